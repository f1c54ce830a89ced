/*
 * Renders one section-recommendation row: an optional header with a title and arrow, above a
 * horizontal list of the entity's items. Each SectionViewHolder builds its own inner RecyclerView
 * with a horizontal LinearLayoutManager and a SectionRecommendAdapter. It also plugs in the
 * RecycledViewPool given to this adapter, so item views can be reused across the inner lists that
 * share the pool. bindViewHolder then only sets the header and pushes entity.getItems() into the
 * holder's inner adapter.
 */
package app.infoflow.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.RecycledViewPool;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.telrerio.forum.R;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowSectionRecommendEntity;

import app.base.adapter.BaseRecyclerAdapter;
import app.util.DensityUtils;

public class SectionRecommendAdapter2 extends BaseRecyclerAdapter<InfoFlowSectionRecommendEntity, SectionRecommendAdapter2.SectionViewHolder> {
    public InfoFlowSectionRecommendEntity entity;
    public Context context;
    public int itemCount = 0;
    public LayoutInflater inflater;
    public LayoutHelper layoutHelper;
    /**
     * Supplied by the caller and passed to every holder this adapter creates; all of their inner
     * lists draw recycled views from it.
     */
    public RecycledViewPool viewPool;

    public SectionRecommendAdapter2(Context context, InfoFlowSectionRecommendEntity entity, RecycledViewPool viewPool) {
        this.context = context;
        layoutHelper = new SingleLayoutHelper();
        // One row per adapter; getItemCount returns this value.
        itemCount = 1;
        this.entity = entity;
        this.viewPool = viewPool;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public LayoutHelper getHelper() {
        return layoutHelper;
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_picture_slip, parent, false);
        return new SectionViewHolder(view, context, viewPool);
    }

    @Override
    public void bindViewHolder(SectionViewHolder holder, int position, int offsetTotal) {

        // A show_title of 1 shows the header; any other value hides it.
        if (entity.getShow_title() == 1) {
            holder.topLayout.setVisibility(View.VISIBLE);
            holder.titleView.setText(entity.getTitle());
            // The arrow and the header click listener appear only when a direct target exists. If
            // a recycled holder later binds an entity without one, the old listener is cleared.
            if (!TextUtils.isEmpty(entity.getDirect())) {
                holder.arrowView.setVisibility(View.VISIBLE);
                holder.topLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DensityUtils.openDirect(context, entity.getDirect(), false);
                    }
                });
            } else {
                holder.arrowView.setVisibility(View.GONE);
                holder.topLayout.setOnClickListener(null);
            }
        } else {
            holder.topLayout.setVisibility(View.GONE);
        }
        // The inner adapter is refilled on every bind, so a recycled holder shows the current
        // entity's items rather than the previous ones.
        holder.adapter.setItems(entity.getItems());
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed view type 214.
        return 214;
    }

    @Override
    public InfoFlowSectionRecommendEntity getData() {
        return entity;
    }


    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout topLayout;
        public RecyclerView recyclerView;
        public SectionRecommendAdapter adapter;
        public TextView titleView;
        public ImageView arrowView;


        public SectionViewHolder(View itemView, Context context, RecycledViewPool pool) {
            super(itemView);
            topLayout = (ConstraintLayout) itemView.findViewById(R.id.top);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_right);
            // Created once per holder; later binds only replace its items.
            adapter = new SectionRecommendAdapter(context);
            recyclerView.setRecycledViewPool(pool);
            // A horizontal, non-reversed layout lets the items scroll sideways within the row.
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(adapter);
        }

        @Override
        public void finalize() throws Throwable {
            super.finalize();
        }
    }
}
