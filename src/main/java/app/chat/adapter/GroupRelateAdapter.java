/*
 * Lists group chats, each with a button that shows whether the group is already linked. Taps on
 * unlinked groups are reported to an OnRelateClickListener with the row position and gid.
 * updateGroups either appends a page or replaces the list, then rebinds everything. The adapter
 * never changes a group's relate flag itself; the caller must update the data and call
 * updateGroups.
 */
package app.chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.chat.ChatGroupConnectedHomePageEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import app.util.DensityUtils;
import app.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GroupRelateAdapter extends RecyclerView.Adapter<GroupRelateAdapter.GroupViewHolder> {

    public Context context;
    public List<ChatGroupConnectedHomePageEntity.DataEntity.GroupChatDataList> groups;

    public GroupRelateAdapter(Context context){
        this.context = context;

        if (groups == null) {
            groups = new ArrayList<>();
        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, final int position) {
        final ChatGroupConnectedHomePageEntity.DataEntity.GroupChatDataList group = groups.get(position);

        // A null entry skips binding entirely, so the row keeps whatever a recycled holder last
        // showed.
        if (group==null){
            return;
        }

        ImageLoader.load(context,holder.cover,group.getCover());
        holder.nameView.setText(group.getName());
        holder.descView.setText(group.getDesc());
        // relate is captured at bind time. A value of 1 gives the grey "已关联" style, and any other
        // value gives the blue "关联" style.
        final int relate = group.getRelate();
        if (relate ==1){//已关联
            holder.actionButton.setText("已关联");
            holder.actionButton.setTextColor(context.getResources().getColor(R.color.color_cccccc));
            holder.actionButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.corner_cccccc_hollow));
        }else {//未关联
            holder.actionButton.setText("关联");
            holder.actionButton.setTextColor(context.getResources().getColor(R.color.color_4c9ee8));
            holder.actionButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.corner_4c9ee8_hollow));
        }
        final int gid = group.getGid();

        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps for which DensityUtils.isFastClick returns true are dropped.
                if (DensityUtils.isFastClick()){
                    return;
                }

                //判断是否关联
                if (relate == 0) {//只有未关联时才回调
                    // Only relate == 0 reaches the listener, so a relate value other than 0 or 1
                    // shows "关联" but a tap does nothing. When no listener is set, a tap also does
                    // nothing.
                    if (listener != null) {
                        listener.onRelateClick(position,gid);
                    }
                }
            }
        });


    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View root = LayoutInflater.from(context).inflate(R.layout.item_company_relate_chat,parent,false);
        return  new GroupViewHolder(root);
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView cover;
        public TextView nameView;
        public TextView descView;
        public TextView actionButton;

        public GroupViewHolder(View itemView) {
            super(itemView);
            cover = (SimpleDraweeView) itemView.findViewById(R.id.sdv_cover);
            nameView = (TextView) itemView.findViewById(R.id.tv_group_name);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
            actionButton = (TextView) itemView.findViewById(R.id.btn_add_group);
        }
    }


    /**
     * When isAdd is true the new groups are appended; when false the list is cleared first. A null
     * list adds nothing in either case, so updateGroups(null, false) empties the adapter.
     */
    public void updateGroups(List<ChatGroupConnectedHomePageEntity.DataEntity.GroupChatDataList> groups,boolean isAdd){

        if (isAdd){//添加数据
            if (groups != null) {
                this.groups.addAll(groups);
            }
        }else {
            this.groups.clear();
            if (groups != null) {
                this.groups.addAll(groups);
            }
        }

        notifyDataSetChanged();
    }


    /**
     * Returns the adapter's live list, not a copy.
     */
    public List<ChatGroupConnectedHomePageEntity.DataEntity.GroupChatDataList> getGroups() {
        return groups;
    }


    /*--------------------------------点击关联回调-------------------------------------*/

    public void setListener(OnRelateClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stays null until setListener is called; onBindViewHolder checks it before calling back.
     */
    public OnRelateClickListener listener;

    public interface OnRelateClickListener {
        /**
         * 点击关联按钮，回调
         * @param position
         * @param gid
         */
        void onRelateClick(int position,int gid);
    }
}
