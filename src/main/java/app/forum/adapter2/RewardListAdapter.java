package app.forum.adapter2;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrerio.forum.R;
import com.telrerio.forum.entity.BaseResultEntity;
import com.telrerio.forum.entity.my.MyRewardBalanceEntity;

import java.util.ArrayList;
import java.util.List;

import app.api.FollowRequest;
import app.base.holder.BaseViewHolder;
import app.forum.core.callback.JsonCallback;
import app.forum.core.ui.pai.listener.UserProfileClickListener;

/**
 * The reward list of the user: one ranked row per record (rank, avatar, name, what was rewarded,
 * and a follow button), then the footer row. The footer shows the load state (1103 to 1106); a
 * tap on its retry text sends 1103 to the handler, which loads the page again.
 */
public class RewardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** View types: a record, and the footer (the only row of an empty list). */
    public static final int TYPE_ITEM = 1201;
    public static final int TYPE_FOOTER = 1203;

    private final Context context;
    private final Handler handler;
    /** Which list this is (as the screen names it). */
    private final int type;
    private final List<MyRewardBalanceEntity.DataEntity> records = new ArrayList<>();
    private int footerState = BaseViewHolder.FOOTER_LOADING_MORE;

    public RewardListAdapter(Context context, Handler handler, int type) {
        this.context = context;
        this.handler = handler;
        this.type = type;
    }

    /** Shows {@code data} in place of the records shown. */
    public void setData(List<MyRewardBalanceEntity.DataEntity> data) {
        records.clear();
        addData(data);
    }

    /** Adds {@code data} after the records shown. */
    public void addData(List<MyRewardBalanceEntity.DataEntity> data) {
        if (data != null) {
            records.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setFooterState(int state) {
        footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        return records.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == records.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_FOOTER) {
            return new BaseViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
        }
        return new ItemViewHolder(inflater.inflate(R.layout.item_reward_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).bind(footerState, handler);
            return;
        }
        final ItemViewHolder item = (ItemViewHolder) holder;
        final MyRewardBalanceEntity.DataEntity record = records.get(position);
        item.tvRank.setText(String.valueOf(position + 1));
        item.dvHead.setImageURI(record.getAvatar());
        item.tvNickname.setText(record.getUsername());
        item.tvRewardContent.setText(record.getContent());
        item.rlItemContainer.setOnClickListener(new UserProfileClickListener(context, record.getUser_id()));
        item.tvFocus.setText(record.getIs_followed() == 1 ? "已关注" : "关注");
        item.llFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int follow = record.getIs_followed() == 1 ? 0 : 1;
                new FollowRequest<BaseResultEntity>().follow("" + record.getUser_id(), follow, new JsonCallback<BaseResultEntity>() {
                    @Override
                    public void onSuccess(BaseResultEntity response) {
                        if (response.getRet() == 0) {
                            record.setIs_followed(follow);
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    /** A record row. */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView tvRank;
        public SimpleDraweeView dvHead;
        public TextView tvNickname;
        public TextView tvRewardContent;
        public ImageView imvFocus;
        public TextView tvFocus;
        public LinearLayout llFocus;
        public RelativeLayout rlItemContainer;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvRank = (TextView) itemView.findViewById(R.id.tv_rank);
            dvHead = (SimpleDraweeView) itemView.findViewById(R.id.dv_head);
            tvNickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            tvRewardContent = (TextView) itemView.findViewById(R.id.tv_reward_content);
            imvFocus = (ImageView) itemView.findViewById(R.id.imv_focus);
            tvFocus = (TextView) itemView.findViewById(R.id.tv_focus);
            llFocus = (LinearLayout) itemView.findViewById(R.id.ll_focus);
            rlItemContainer = (RelativeLayout) itemView.findViewById(R.id.rl_item_container);
        }
    }
}
