/*
 * Acts as a single block in a vlayout page: it shows one company group-chat entry whose inner
 * RecyclerView lists the entry's chats. The entity, the context and a shared view pool are passed
 * in once at construction. Each bind builds a fresh layout manager and GroupChatListAdapter over
 * item.getList() and attaches them to the holder's nested list.
 */
package adapter.album;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.my.CompanyGroupChatItemEntity;

import app.forum.common.ui.entrance.GroupChatListAdapter;
import app.base.adapter.BaseRecyclerAdapter;

public class GroupChatItemDelegate extends BaseRecyclerAdapter<CompanyGroupChatItemEntity, GroupChatItemDelegate.GroupChatViewHolder> {

    public Context context;
    /**
     * May be null; in that case binding leaves the nested list unchanged.
     */
    public CompanyGroupChatItemEntity item;
    /**
     * Shared with other nested lists, so rows of the same view type can be reused between them
     * instead of being inflated again.
     */
    public RecyclerView.RecycledViewPool recycledPool;

    public GroupChatItemDelegate(Context context, CompanyGroupChatItemEntity item, RecyclerView.RecycledViewPool recycledPool) {
        this.context = context;
        this.item = item;
        this.recycledPool = recycledPool;
        // fails unless the context is an Activity
        Activity activity = (Activity) this.context;
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper getHelper() {
        return new com.alibaba.android.vlayout.layout.SingleLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same fixed type, so this delegate's holders are recycled only
        // as holders of that type.
        return 137;
    }

    @Override
    public int getItemCount() {
        // The block is always exactly one row, whether or not item is null.
        return 1;
    }

    @Override
    public GroupChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_company_chat, parent, false);
        return new GroupChatViewHolder(view);
    }

    @Override
    public void bindViewHolder(GroupChatViewHolder holder, int position, int offset) {
        if (item != null) {
            // A new layout manager and adapter are made on every bind, because a layout manager
            // can be attached to only one RecyclerView.
            LinearLayoutManager llm = new LinearLayoutManager(context);
            GroupChatListAdapter groupChatListAdapter = new GroupChatListAdapter(context,
                    R.layout.item_company_group_chat,item.getList());
            // The pool is set before the adapter so that the first layout can already take views
            // from the shared pool.
            holder.chatList.setRecycledViewPool(recycledPool);
            holder.chatList.setLayoutManager(llm);
            holder.chatList.setAdapter(groupChatListAdapter);
        }
    }

    @Override
    public CompanyGroupChatItemEntity getData() {
        return item;
    }

    public static class GroupChatViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView chatList;

        public GroupChatViewHolder(View itemView) {
            super(itemView);
            chatList = itemView.findViewById(R.id.rv_group_chat);
        }
    }
}
