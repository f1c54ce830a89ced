/*
 * Shows an optional title over a nested list of user setting entries, as one row of the feed. Each
 * holder builds its own inner RecyclerView with a vertical LinearLayoutManager and a
 * UserSettingAdapter, using the view pool passed in at construction. bindViewHolder hands the
 * entity's items to that inner adapter.
 */
package app.infoflow.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.telrerio.forum.R;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowUserSettingEntity;
import com.telrerio.forum.wedgit.CustomRecyclerView;

import app.base.adapter.BaseRecyclerAdapter;
import app.infoflow.adapter2.UserSettingAdapter;

public class UserEntranceAdapter extends BaseRecyclerAdapter<InfoFlowUserSettingEntity, UserEntranceAdapter.EntranceViewHolder> {
    public Context context;
    public LayoutHelper itemState;
    public int itemCount;
    public LayoutInflater inflater;
    public InfoFlowUserSettingEntity entity;
    /**
     * Pool handed to every inner list this adapter creates, so those lists draw recycled item
     * views from one shared pool.
     */
    public RecyclerView.RecycledViewPool recycledPool;

    public UserEntranceAdapter(Context context, InfoFlowUserSettingEntity entity, RecyclerView.RecycledViewPool recycledPool) {
        this.context = context;
        itemState = new SingleLayoutHelper();
        this.recycledPool = recycledPool;
        itemCount = 1;
        this.entity = entity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public LayoutHelper getHelper() {
        return itemState;
    }

    @Override
    public EntranceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EntranceViewHolder(inflater.inflate(R.layout.item_info_flow_user_entrance, parent, false));
    }

    @Override
    public void bindViewHolder(EntranceViewHolder holder, int position, int itemType) {
        // Only a show_title of 1 shows the header. Any other value sets the header container to
        // GONE, so it takes no space.
        if (entity.getShow_title() == 1) {
            holder.container.setVisibility(View.VISIBLE);
            holder.titleView.setText(entity.getTitle());
        } else {
            holder.container.setVisibility(View.GONE);
        }
        // Refreshes the inner list on every bind, so a recycled holder shows this entity's items.
        holder.itemAdapter.setItems(entity.getItems());
    }

    @Override
    public InfoFlowUserSettingEntity getData() {
        return entity;
    }

    @Override
    public int getItemViewType(int position) {
        return 208;
    }

    /**
     * Inner, non-static class, because it reads the outer context and the shared pool while
     * building the nested list.
     */
    public class EntranceViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ConstraintLayout container;
        public CustomRecyclerView recyclerView;
        public UserSettingAdapter itemAdapter;

        public EntranceViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(com.easemob.R.id.top);
            titleView = itemView.findViewById(R.id.tv_title);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            recyclerView.setRecycledViewPool(recycledPool);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            itemAdapter = new UserSettingAdapter(context);
            recyclerView.setAdapter(itemAdapter);
        }
    }
}
