/*
 * Shows a strip of recommended users as one vlayout cell. It has an optional title row with a link
 * arrow above a horizontal RecyclerView fed by MasterRecommendAdapter. Each holder creates its own
 * inner adapter and attaches the RecycledViewPool given to the section. Every bind pushes the
 * entity's items into that adapter. The title row appears only when show_title is 1, and the arrow
 * and header click only when the entity has a non-empty direct value.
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
import com.telrerio.forum.entity.infoflowmodule.InfoFlowMasterEntity;

import app.base.adapter.BaseRecyclerAdapter;
import app.util.DensityUtils;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

public class PictureSlipSection extends BaseRecyclerAdapter<InfoFlowMasterEntity, PictureSlipSection.PictureSlipViewHolder> {

    private InfoFlowMasterEntity entity;
    private Context context;
    /**
     * Built once in the constructor and returned on every getHelper call.
     */
    private LayoutHelper layoutHelper;
    private LayoutInflater inflater;
    /**
     * Set to 1 in the constructor and not changed afterwards, so the section holds exactly one
     * cell.
     */
    private int itemCount = 0;
    private RecyclerView.RecycledViewPool viewPool;

    public PictureSlipSection(Context context, InfoFlowMasterEntity entity, RecyclerView.RecycledViewPool viewPool) {
        this.context = context;
        layoutHelper = new SingleLayoutHelper();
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
    public PictureSlipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PictureSlipViewHolder(inflater.inflate(R.layout.item_picture_slip, parent, false), context, viewPool);
    }

    @Override
    public void bindViewHolder(PictureSlipViewHolder holder, int position, int nestedPosition) {
        // Only a show_title of 1 shows the header. Any other value hides the whole container,
        // arrow included.
        if (entity.getShow_title() == 1) {//有标题
            holder.container.setVisibility(View.VISIBLE);
            holder.titleView.setText(entity.getTitle());

            //右箭头
            if (!TextUtils.isEmpty(entity.getDirect())) { //有外链
                holder.arrowView.setVisibility(View.VISIBLE);
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DensityUtils.openDirect(context, entity.getDirect(), entity.getNeed_login());
                    }
                });
            } else { //无外链
                holder.arrowView.setVisibility(View.GONE);
                // Clearing the listener stops a recycled holder from keeping the link of an
                // earlier entity.
                holder.container.setOnClickListener(null);
            }

        } else {//无标题
            holder.container.setVisibility(View.GONE);
        }

        // setItems copies the list into the inner adapter, so a null items list would throw here.
        holder.adapter.setItems(entity.getItems());
    }

    @Override
    public InfoFlowMasterEntity getData() {
        return entity;
    }

    @Override
    public int getItemViewType(int position) {
        return 211;
    }

    public static class PictureSlipViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout container;
        public TextView titleView;
        public ImageView arrowView;

        public RecyclerView recyclerView;
        public MasterRecommendAdapter adapter;

        /**
         * Every inner list uses the pool passed to the section, so strips in different cells can
         * reuse each other's user item views.
         */
        public PictureSlipViewHolder(View itemView, final Context context, RecyclerView.RecycledViewPool pool) {
            super(itemView);
            container = itemView.findViewById(com.easemob.R.id.top);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_right);
            adapter = new MasterRecommendAdapter(context);

            recyclerView.setRecycledViewPool(pool);
            // A horizontal, non-reversed layout, so users scroll left to right in list order.
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(adapter);
        }

        @Override
        public void finalize() throws Throwable {
            super.finalize();
        }
    }
}
