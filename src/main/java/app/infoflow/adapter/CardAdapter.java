/*
 * Renders an InfoFlowCardEntity as one row with an optional header over a horizontally scrolling
 * inner list. Each CardViewHolder builds its own InfoFlowCardAdapter and horizontal
 * LinearLayoutManager once. All inner lists share the RecycledViewPool passed to the constructor,
 * so inner item views can move between cards. bindViewHolder sets up the header from show_title
 * and direct, then pushes the entity's items into the holder's inner adapter.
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
import com.telrerio.forum.entity.infoflowmodule.InfoFlowCardEntity;

import app.base.adapter.BaseRecyclerAdapter;
import app.util.DensityUtils;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

public class CardAdapter extends BaseRecyclerAdapter<InfoFlowCardEntity, CardAdapter.CardViewHolder> {

    /**
     * Set to 1 by the constructor, so the adapter contributes one row unless this public field is
     * changed.
     */
    public int itemCount = 0;
    public Context context;
    /**
     * Created once and returned on every getHelper call, so the layout manager always sees the
     * same helper instance.
     */
    public LayoutHelper helper;
    public InfoFlowCardEntity entity;
    /**
     * Supplied by the caller and attached to each holder's inner RecyclerView; sharing it lets
     * card item views be reused across holders.
     */
    public RecyclerView.RecycledViewPool viewPool;
    public LayoutInflater inflater;

    public CardAdapter(Context context, InfoFlowCardEntity entity, RecyclerView.RecycledViewPool viewPool) {
        this.context = context;
        helper = new SingleLayoutHelper();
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
        return helper;
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardViewHolder(inflater.inflate(R.layout.item_picture_slip, parent, false), context, viewPool);
    }

    @Override
    public void bindViewHolder(CardViewHolder holder, int position, int offsetTotal) {
        // The header shows only when show_title is 1. When direct is empty a listener from an
        // earlier bind is cleared from the header.
        if (entity.getShow_title() == 1) {
            holder.topLayout.setVisibility(View.VISIBLE);
            holder.titleView.setText(entity.getTitle());
            if (!TextUtils.isEmpty(entity.getDirect())) {
                holder.rightIcon.setVisibility(View.VISIBLE);
                holder.topLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DensityUtils.openDirect(context, entity.getDirect(), entity.getNeed_login());
                    }
                });
            } else {
                holder.rightIcon.setVisibility(View.GONE);
                holder.topLayout.setOnClickListener(null);
            }
        } else {
            // Hiding the header leaves any click listener from an earlier bind attached, but the
            // header cannot be tapped while it is GONE.
            holder.topLayout.setVisibility(View.GONE);
        }
        // The inner adapter gets this entity's items on every bind, which matters when a recycled
        // holder last showed another card.
        holder.adapter.updateItems(entity.getItems());
    }

    @Override
    public InfoFlowCardEntity getData() {
        return entity;
    }

    @Override
    public int getItemViewType(int position) {
        return 204;
    }

    /**
     * Constructed only from onCreateViewHolder, so the inner adapter and layout manager are made
     * once per holder and kept through rebinding.
     */
    public static class CardViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView recyclerView;
        public InfoFlowCardAdapter adapter;
        public ConstraintLayout topLayout;
        public TextView titleView;
        public ImageView rightIcon;

        public CardViewHolder(View itemView, Context context, RecyclerView.RecycledViewPool viewPool) {
            super(itemView);
            topLayout = itemView.findViewById(R.id.top);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            titleView = itemView.findViewById(R.id.tv_title);
            rightIcon = itemView.findViewById(R.id.iv_right);
            adapter = new InfoFlowCardAdapter(context);
            recyclerView.setRecycledViewPool(viewPool);
            // HORIZONTAL with reverseLayout false lays the items out left to right in list order.
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(adapter);
        }

        @Override
        public void finalize() throws Throwable {
            super.finalize();
        }
    }
}
