/*
 * Shows one recommended user as a single feed row: avatar, name, a rank badge for the first three
 * positions, a VIP mark, tags, a count text, up to four photos, and a button that either follows
 * the user or opens a chat. bindViewHolder fills the row from the entity and wires the clicks. The
 * follow button calls followUser, which sends the request and shows a progress dialog while it
 * runs. On success it marks the entity as followed and redraws the row so the chat button appears.
 * Tapping the row opens the user's home page, and actions that need an account send a logged-out
 * user to the login screen.
 */
package app.infoflow.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.Chat.ChatActivity;
import com.telrerio.forum.activity.LoginActivity;
import com.telrerio.forum.activity.My.PersonHomeActivity;
import com.telrerio.forum.entity.SimpleReplyEntity;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowFriendRecommendEntity;
import com.telrerio.forum.wedgit.UserLevelLayout;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import app.api.FollowRequest;
import app.base.adapter.BaseRecyclerAdapter;
import app.forum.core.callback.JsonCallback;
import app.forum.core.util.ImageUtils;
import app.util.PlaceholderColors;
import app.util.StringUtils;
import lib.account.UserSession;
import app.util.ImageLoader;

import java.util.Random;

public class FriendRecommendAdapter extends BaseRecyclerAdapter<InfoFlowFriendRecommendEntity, FriendRecommendAdapter.FriendViewHolder> {
    public Context context;
    public LayoutHelper itemState;
    /**
     * Row count returned by getItemCount; the constructor sets it to 1.
     */
    public int itemCount = 0;
    public LayoutInflater inflater;
    public InfoFlowFriendRecommendEntity entity;
    /**
     * Created on first use by loadImage to pick placeholder colours.
     */
    public Random random;
    /**
     * Created on the first follow and reused for later ones.
     */
    public FollowRequest<SimpleReplyEntity> followRequest;
    /**
     * Created by the first request's onBefore and reused afterwards; onAfter dismisses it.
     */
    public ProgressDialog progressDialog;

    public FriendRecommendAdapter(Context context, InfoFlowFriendRecommendEntity entity) {
        this.context = context;
        itemState = new SingleLayoutHelper();
        itemCount = 1;
        this.entity = entity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public FriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FriendViewHolder(inflater.inflate(R.layout.item_participate_list_item, parent, false));
    }

    @Override
    public InfoFlowFriendRecommendEntity getData() {
        return entity;
    }

    @Override
    public LayoutHelper getHelper() {
        return itemState;
    }

    @Override
    public void bindViewHolder(FriendViewHolder holder, final int position, int type) {
        holder.nameView.setText(entity.getUser_name());
        // Skips the avatar load when the icon URL is empty.
        if (!StringUtils.isEmpty(entity.getUser_icon()))
            ImageUtils.load(holder.avatar, Uri.parse(entity.getUser_icon()));
        // Positions 0, 1 and 2 get the first three rank badges. Any other position hides the badge
        // but keeps its space, since an INVISIBLE view still takes up layout room.
        switch (position) {
            case 0:
                holder.rankView.setImageResource(R.mipmap.icon_subscribe_rank1);
                holder.rankView.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.rankView.setImageResource(R.mipmap.icon_subscribe_rank2);
                holder.rankView.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.rankView.setImageResource(R.mipmap.icon_subscribe_rank3);
                holder.rankView.setVisibility(View.VISIBLE);
                break;
            default:
                holder.rankView.setVisibility(View.INVISIBLE);
                break;
        }
        // Only a user_vip value of exactly 1 shows the VIP icon.
        if (entity.getUser_vip() == 1) {
            holder.vipIcon.setVisibility(View.VISIBLE);
        } else {
            holder.vipIcon.setVisibility(View.INVISIBLE);
        }
        holder.levelView.setTags(entity.getTags());

        // An is_followed of 0 offers the follow button. Any other value swaps in the chat button
        // with a different click action.
        if (entity.getIs_followed() == 0) {
            holder.followView.setVisibility(View.VISIBLE);
            holder.followView.setImageResource(R.drawable.selector_bg_follow);
            holder.followView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Following needs a session, so a tap while logged out opens the login screen
                    // instead of sending the request.
                    if (UserSession.getInstance().isLogin()) {
                        followUser(position, entity);
                    } else {

                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            holder.followView.setVisibility(View.VISIBLE);
            holder.followView.setImageResource(R.drawable.selector_btn_chat);
            holder.followView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (UserSession.getInstance().isLogin()) {
                        // Passes the user's id, name and icon to the chat screen as strings.
                        Intent intent = new Intent(context, ChatActivity.class);
                        intent.putExtra("uid", "" + entity.getUser_id());
                        intent.putExtra("nickname", "" + entity.getUser_name());
                        intent.putExtra("headimagename", "" + entity.getUser_icon());
                        context.startActivity(intent);
                    } else {

                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        }
        holder.numberView.setText(entity.getNum_str());
        // The photo strip shows one view per image, in list order, for lists of one to four
        // images. An empty list hides the whole strip.
        if (entity.getImg() != null) {
            switch (entity.getImg().size()) {
                case 0:
                    holder.pic1.setVisibility(View.INVISIBLE);
                    holder.pic2.setVisibility(View.INVISIBLE);
                    holder.pic3.setVisibility(View.INVISIBLE);
                    holder.pic4.setVisibility(View.INVISIBLE);
                    holder.picContainer.setVisibility(View.GONE);
                    break;
                case 1:
                    loadImage(entity.getImg().get(0), holder.pic1);
                    holder.pic1.setVisibility(View.VISIBLE);
                    holder.pic2.setVisibility(View.INVISIBLE);
                    holder.pic3.setVisibility(View.INVISIBLE);
                    holder.pic4.setVisibility(View.INVISIBLE);
                    holder.picContainer.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    loadImage(entity.getImg().get(0), holder.pic1);
                    holder.pic1.setVisibility(View.VISIBLE);
                    loadImage(entity.getImg().get(1), holder.pic2);
                    holder.pic2.setVisibility(View.VISIBLE);
                    holder.pic3.setVisibility(View.INVISIBLE);
                    holder.pic4.setVisibility(View.INVISIBLE);
                    holder.picContainer.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    loadImage(entity.getImg().get(0), holder.pic1);
                    holder.pic1.setVisibility(View.VISIBLE);
                    loadImage(entity.getImg().get(1), holder.pic2);
                    holder.pic2.setVisibility(View.VISIBLE);
                    loadImage(entity.getImg().get(2), holder.pic3);
                    holder.pic3.setVisibility(View.VISIBLE);
                    holder.pic4.setVisibility(View.INVISIBLE);
                    holder.picContainer.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    loadImage(entity.getImg().get(0), holder.pic1);
                    holder.pic1.setVisibility(View.VISIBLE);
                    loadImage(entity.getImg().get(1), holder.pic2);
                    holder.pic2.setVisibility(View.VISIBLE);
                    loadImage(entity.getImg().get(2), holder.pic3);
                    holder.pic3.setVisibility(View.VISIBLE);
                    loadImage(entity.getImg().get(3), holder.pic4);
                    holder.pic4.setVisibility(View.VISIBLE);
                    holder.picContainer.setVisibility(View.VISIBLE);
                    break;
            }
        }
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the user's home page with the row position and the enter_from_total_active
                // flag set.
                Intent intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra("uid", "" + entity.getUser_id());
                intent.putExtra("active_position", position);
                intent.putExtra("enter_from_total_active", true);
                context.startActivity(intent);
            }
        });

        // This runs after both follow branches have made the button visible, so it takes
        // precedence: a logged-in user looking at their own entry sees no button.
        if (UserSession.getInstance().isLogin() && UserSession.getInstance().getUid() == entity.getUser_id()) {
            holder.followView.setVisibility(View.GONE);
        } else {
            holder.followView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Sends a follow request for the user's id. The progress dialog spans the request from
     * onBefore to onAfter, and only a reply with ret 0 counts as success.
     */
    public final void followUser(final int position, final InfoFlowFriendRecommendEntity user) {
        if (null == followRequest) {
            followRequest = new FollowRequest<>();
        }
        followRequest.follow("" + user.getUser_id(), 1, new JsonCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity replyEntity) {
                super.onSuccess(replyEntity);
                // Any other ret leaves the entity unchanged and shows no toast, though onAfter
                // still dismisses the dialog.
                if (replyEntity.getRet() == 0) {
                    user.setIs_followed(1);
                    // Redraws this row (the block's only one), which then shows the chat button.
                    notifyItemChanged(position);
                    // Confirms the follow with a short toast.
                    Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onBefore(lib.http.request.HttpRequest request) {
                super.onBefore(request);
                // Built once with a spinner and the following message, then reused for later
                // follows.
                if (null == progressDialog) {
                    progressDialog = new ProgressDialog(context);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMessage(context.getString(R.string.pai_user_following));
                }
                progressDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                progressDialog.dismiss();
            }
        });

    }

    /**
     * Looks up every child view once when the holder is created, so bindViewHolder only has to set
     * content.
     */
    public static class FriendViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView avatar, pic1, pic2, pic3, pic4;
        public TextView nameView, numberView;
        public ImageView rankView, followView, vipIcon;
        public UserLevelLayout levelView;
        public LinearLayout itemContainer;
        public LinearLayout picContainer;

        public FriendViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_head_participate);
            vipIcon = itemView.findViewById(R.id.icon_vip_participate);
            nameView = (TextView) itemView.findViewById(R.id.name_participate);
            levelView = (UserLevelLayout) itemView.findViewById(R.id.level_view);
            numberView = (TextView) itemView.findViewById(R.id.number_participate);
            rankView = (ImageView) itemView.findViewById(R.id.rank_participate);
            followView = (ImageView) itemView.findViewById(R.id.follow_participate);
            picContainer = (LinearLayout) itemView.findViewById(R.id.participate_pic_container);
            pic1 = itemView.findViewById(R.id.participate_list_pic_01);
            pic2 = itemView.findViewById(R.id.participate_list_pic_02);
            pic3 = itemView.findViewById(R.id.participate_list_pic_03);
            pic4 = itemView.findViewById(R.id.participate_list_pic_04);
            itemContainer = (LinearLayout) itemView.findViewById(R.id.participate_List_item_container);
        }

        @Override
        public void finalize() throws Throwable {
            super.finalize();
        }
    }

    /**
     * Gives each photo a random placeholder drawn from the first seven PlaceholderColors drawables
     * (nextInt(7) yields 0 to 6). The same drawable serves while loading and on failure, and the
     * image is then requested at 200 by 200.
     */
    public final void loadImage(String url, SimpleDraweeView imageView) {
        if (null == random)
            random = new Random();
        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        Drawable drawable = PlaceholderColors.drawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(drawable);
        hierarchy.setFailureImage(drawable);
        ImageLoader.load(imageView, "" + url, 200, 200);
    }

    @Override
    public int getItemViewType(int position) {
        // Constant view type for this block's rows.
        return 122;
    }
}
