/*
 * Renders an InfoFlowTopicRecommendEntity as one row with an optional title header over a
 * horizontal inner list driven by TopicRecommendAdapter2. It inflates the same item_picture_slip
 * layout as CardAdapter. All inner lists share the caller's RecycledViewPool. On bind the header
 * is shown according to show_title and made clickable when direct is set. The inner adapter then
 * receives the items together with a flag taken from show_layer.
 */
package app.infoflow.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.telrerio.forum.R;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowTopicRecommendEntity;

import app.base.adapter.BaseRecyclerAdapter;
import app.util.DensityUtils;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

/**
 * 热门专题
 */
public class TopicRecommendAdapter extends BaseRecyclerAdapter<InfoFlowTopicRecommendEntity, TopicRecommendAdapter.TopicRecommendViewHolder> {

    /**
     * Fixed at 1 by the constructor, so the row count stays at one unless this public field is
     * changed.
     */
    public int itemCount = 0;
    public Context context;
    public LayoutHelper helper;
    public InfoFlowTopicRecommendEntity data;
    /**
     * Shared by every holder's inner list so their item views can be reused across rows.
     */
    public RecyclerView.RecycledViewPool viewPool;
    public LayoutInflater inflater;

    public TopicRecommendAdapter(Context context, InfoFlowTopicRecommendEntity data, RecyclerView.RecycledViewPool viewPool) {
        this.context = context;
        helper = new SingleLayoutHelper();
        itemCount = 1;
        this.data = data;
        this.viewPool = viewPool;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public LayoutHelper getHelper() {
        return helper;
    }

    @Override
    public TopicRecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TopicRecommendViewHolder(inflater.inflate(R.layout.item_picture_slip, parent, false), context, viewPool);
    }

    @Override
    public void bindViewHolder(TopicRecommendViewHolder holder, int position, int offsetTotal) {
        if(data.getShow_title() == 1){
            holder.topLayout.setVisibility(View.VISIBLE);
            holder.titleView.setText(data.getTitle());
            if (!TextUtils.isEmpty(data.getDirect())) {
                holder.rightIcon.setVisibility(View.VISIBLE);
                holder.topLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The third argument is always false here, whereas the other adapters in
                        // this package pass the entity's need-login value.
                        DensityUtils.openDirect(context, data.getDirect(), false);
                    }
                });
            } else {
                holder.rightIcon.setVisibility(View.GONE);
                // a recycled holder drops the header click of an earlier bind
                holder.topLayout.setOnClickListener(null);
            }
        }else {
            // Hiding the header does not clear a listener set by an earlier bind, but a GONE
            // header cannot be tapped.
            holder.topLayout.setVisibility(View.GONE);
        }
        // The flag is true only when show_layer is exactly 0; any other value, e.g. 1, passes
        // false.
        holder.adapter.setItems(data.getItems(), data.getShow_layer() == 0);
    }

    @Override
    public InfoFlowTopicRecommendEntity getData() {
        return data;
    }

    @Override
    public int getItemViewType(int position) {
        return 212;
    }

    /**
     * Built once per created row; the inner adapter and horizontal layout manager survive
     * rebinding, and only the items change.
     */
    public static class TopicRecommendViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;
        public TopicRecommendAdapter2 adapter;
        public ConstraintLayout topLayout;
        public TextView titleView;
        public ImageView rightIcon;

        public TopicRecommendViewHolder(View itemView, Context context, RecyclerView.RecycledViewPool viewPool) {
            super(itemView);
            topLayout = itemView.findViewById(R.id.top);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            titleView = itemView.findViewById(R.id.tv_title);
            rightIcon = itemView.findViewById(R.id.iv_right);
            adapter = new TopicRecommendAdapter2(context);
            recyclerView.setRecycledViewPool(viewPool);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(adapter);
        }

        @Override
        public void finalize() throws Throwable {
            super.finalize();
        }
    }

}
