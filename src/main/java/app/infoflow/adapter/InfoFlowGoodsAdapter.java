/*
 * Shows one goods module as a single-item section in a vlayout list: an optional header with a
 * title and link, above a horizontal RecyclerView of goods driven by a GoodsAdapter. Each holder
 * builds its inner adapter and horizontal LinearLayoutManager once and attaches the
 * RecycledViewPool passed to the outer adapter. Holders given the same pool therefore share
 * recycled item views. A bind only sets the header state and hands the entity's item list to the
 * holder's inner adapter.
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

import com.telrerio.forum.R;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowGoodsEntity;

import app.base.adapter.BaseRecyclerAdapter;
import app.util.DensityUtils;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

public class InfoFlowGoodsAdapter extends BaseRecyclerAdapter<InfoFlowGoodsEntity, InfoFlowGoodsAdapter.GoodsViewHolder> {

    public Context context;
    public InfoFlowGoodsEntity goods;
    /**
     * Set to 1 in the constructor and reported by getItemCount, so the section always has one row.
     */
    public int itemCount = 0;
    public LayoutInflater inflater;
    public LayoutHelper delegate;
    public RecyclerView.RecycledViewPool pool;

    public InfoFlowGoodsAdapter(Context context, InfoFlowGoodsEntity entity, RecyclerView.RecycledViewPool pool) {
        this.context = context;
        delegate = new SingleLayoutHelper();
        itemCount = 1;
        this.goods = entity;
        this.pool = pool;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public LayoutHelper getHelper() {
        return delegate;
    }

    @Override
    public int getItemViewType(int position) {
        return 215;
    }

    @Override
    public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_picture_slip, parent, false);
        return new GoodsViewHolder(itemView, context, pool);
    }

    @Override
    public void bindViewHolder(GoodsViewHolder holder, int position, int itemViewType) {
        // A show_title of 1 shows the header; any other value hides the whole header, and the more
        // icon and click listener keep their earlier state.
        if (goods.getShow_title() == 1) {
            holder.header.setVisibility(View.VISIBLE);
            holder.titleView.setText(goods.getTitle());
            // The more icon and header click appear only when there is a link; with no link the
            // click listener from an earlier bind is cleared from the reused holder.
            if (!TextUtils.isEmpty(goods.getDirect())) {
                holder.moreIcon.setVisibility(View.VISIBLE);
                holder.header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DensityUtils.openDirect(context, goods.getDirect(), goods.getNeed_login());
                    }
                });
            } else {
                holder.moreIcon.setVisibility(View.GONE);
                holder.header.setOnClickListener(null);
            }
        } else {
            holder.header.setVisibility(View.GONE);
        }
        // The item list is handed over on every bind, including when a holder is reused, so the
        // inner list always shows this entity's goods.
        holder.itemsAdapter.setItems(goods.getItems());
    }

    @Override
    public InfoFlowGoodsEntity getData() {
        return goods;
    }

    public static class GoodsViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView list;
        public TextView titleView;
        public ConstraintLayout header;
        public ImageView moreIcon;
        public GoodsAdapter itemsAdapter;

        public GoodsViewHolder(View itemView, Context context, RecyclerView.RecycledViewPool pool) {
            super(itemView);
            header = (ConstraintLayout) itemView.findViewById(com.easemob.R.id.top);
            list = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            moreIcon = (ImageView) itemView.findViewById(R.id.iv_right);
            // The inner adapter and layout manager are made once per holder, so later binds only
            // swap the items.
            itemsAdapter = new GoodsAdapter(context);
            // The inner list takes and returns item views through the pool supplied by the outer
            // adapter, instead of keeping a private pool.
            list.setRecycledViewPool(pool);
            list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            list.setAdapter(itemsAdapter);
        }

        @Override
        public void finalize() throws Throwable {

            super.finalize();
        }
    }
}
