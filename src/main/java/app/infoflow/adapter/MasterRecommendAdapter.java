/*
 * Drives a horizontal list of recommended users, each showing an avatar, a name and a follow icon.
 * Tapping the icon does one of two things. If a user is signed in, it sends a follow request
 * through FollowRequest, shows a spinner dialog while it runs and flips the icon on success.
 * Otherwise it opens LoginActivity. Tapping the rest of the cell hands the item's direct value and
 * need_login flag to DensityUtils.openDirect. The dialog and requester are created on the first
 * follow and reused afterwards.
 */
package app.infoflow.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.activity.LoginActivity;
import com.telrerio.forum.entity.SimpleReplyEntity;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowMasterEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import app.api.FollowRequest;
import app.forum.core.callback.JsonCallback;
import app.util.DensityUtils;
import lib.account.UserSession;
import app.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

//大咖推荐
public class MasterRecommendAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Owned by the adapter: setItems copies into this list rather than keeping the caller's list.
     */
    private List<InfoFlowMasterEntity.ItemsBean> items;
    private LayoutInflater inflater;

    private ProgressDialog progressDialog;
    private FollowRequest<SimpleReplyEntity> followRequester;

    public MasterRecommendAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 1003;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MasterViewHolder viewHolder = (MasterViewHolder) holder;

        final InfoFlowMasterEntity.ItemsBean item = items.get(position);
        viewHolder.nameView.setText(item.getUsername());
        // Concatenating with "" always passes a String to ImageLoader. A null avatar becomes the
        // text "null".
        ImageLoader.load(viewHolder.avatar, "" + item.getAvatar(), 100, 100);
        // The icon is reset from the item's isFollow flag on every bind, so a recycled view never
        // keeps another user's icon.
        setFollowIcon(item.isFollow(), viewHolder.followButton);

        viewHolder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is ignored when isFastClick reports true.
                if (DensityUtils.isFastClick()) {
                    return;
                }
                if (UserSession.getInstance().isLogin()) {
                    // Tapping the icon of an already-followed user does nothing; there is no
                    // unfollow path here.
                    if (!item.isFollow()) {
                        // The closure captures the bind-time position. The success callback uses
                        // it to mark items.get(position) as followed.
                        requestFollow(item.getUser_id(), viewHolder.followButton, position);
                    }
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });

        //外链跳转
        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DensityUtils.isFastClick()) {
                    return;
                }
                DensityUtils.openDirect(context, item.getDirect(), item.getNeed_login());
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MasterViewHolder(inflater.inflate(R.layout.item_master_recommend, parent, false));
    }

    /**
     * Picks the followed or not-followed mipmap. Both binding and the follow success callback use
     * it.
     */
    private void setFollowIcon(boolean isFollow, ImageView icon) {
        if (!isFollow) {
            icon.setImageResource(R.mipmap.icon_info_follow);
        } else {
            icon.setImageResource(R.mipmap.icon_info_followed);
        }
    }

    public void setItems(List<InfoFlowMasterEntity.ItemsBean> items) {
        // The list is cleared and refilled, not replaced. A null argument would throw in addAll.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    //关注网络请求
    private void requestFollow(int uid, final ImageView icon, final int position) {
        // The dialog is built once with a spinner style and a fixed message, then shown again on
        // each follow.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("正在关注...");
        }
        progressDialog.show();

        if (followRequester == null) {
            followRequester = new FollowRequest<>();
        }
        // The uid is sent as its decimal string, with 1 as the second argument.
        followRequester.follow(String.valueOf(uid), 1, new JsonCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity data) {
                super.onSuccess(data);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Only ret 0 counts as success. On success the item is marked followed and the
                // icon is set directly, without notifying the adapter. Any other ret leaves the
                // icon as it was.
                if (data.getRet() == 0) {
                    items.get(position).setFollow(true);
                    setFollowIcon(true, icon);
                }
            }

            @Override
            public void onError(lib.http.request.HttpRequest request, Exception e, int code) {
                // On error only the dialog is closed. The item stays not followed, so the user can
                // tap again.
                super.onError(request, e, code);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Holds the views from item_master_recommend. root is the whole item view, which receives the
     * open-link tap.
     */
    private class MasterViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView avatar;
        public TextView nameView;
        public ImageView followButton;
        public View root;

        public MasterViewHolder(View itemView) {
            super(itemView);
            followButton = (ImageView) itemView.findViewById(R.id.tv_follow);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            nameView = (TextView) itemView.findViewById(R.id.tv_title);
            root = itemView;
        }
    }
}
