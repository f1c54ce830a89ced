/*
 * Renders one picture-slip section: an optional header above a horizontal list of cards. It is
 * always a single item in the outer layout. Each holder creates its own card adapter and wires its
 * nested list once, with the shared pool and a horizontal layout manager. Binding therefore only
 * updates the header and passes the entity's items, together with a loading flag derived from
 * show_layer, to that holder's adapter.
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
import com.telrerio.forum.entity.infoflowmodule.InfoFlowPictureSlipEntity;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import app.base.adapter.BaseRecyclerAdapter;
import app.util.DensityUtils;

/**
 * 图片滑动
 */

public class PictureSlipSectionAdapter extends BaseRecyclerAdapter<InfoFlowPictureSlipEntity, PictureSlipSectionAdapter.PictureSlipHolder> {

    private Context context;

    private LayoutHelper layoutHelper;
    private int itemCount = 0;

    private InfoFlowPictureSlipEntity entity;//data
    private LayoutInflater inflater;
    /**
     * Passed to every holder this adapter creates, so their nested lists all share one pool of
     * card holders.
     */
    private RecyclerView.RecycledViewPool pool;

    public PictureSlipSectionAdapter(Context context, InfoFlowPictureSlipEntity entity, RecyclerView.RecycledViewPool pool) {
        this.context = context;
        layoutHelper = new SingleLayoutHelper();
        // Fixed at one; the whole section is one outer list item.
        itemCount = 1;
        this.entity = entity;
        this.pool=pool;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        return 202;
    }

    @Override
    public LayoutHelper getHelper() {
        return layoutHelper;
    }

    @Override
    public PictureSlipHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The holder needs the context and pool in its constructor because it builds and attaches
        // its nested adapter there, not at bind time.
        return new PictureSlipHolder(inflater.inflate(R.layout.item_picture_slip, viewGroup, false),context,pool);
    }

    @Override
    public void bindViewHolder(PictureSlipHolder holder, final int position, int offsetTotal) {
        if (entity.getShow_title() == 1) {
            holder.top.setVisibility(View.VISIBLE);
            holder.title.setText(entity.getTitle());
            // The arrow and the header click only appear when a target is set. With no target, a
            // recycled holder drops any listener it had before.
            if (!TextUtils.isEmpty(entity.getDirect())) {//判断是否跳转
                holder.rightIcon.setVisibility(View.VISIBLE);
                holder.top.setOnClickListener(new View.OnClickListener() {//点击跳转
                    @Override
                    public void onClick(View v) {
                        DensityUtils.openDirect(context, entity.getDirect(), entity.getNeed_login());
                    }
                });
            }else{
                holder.rightIcon.setVisibility(View.GONE);
                holder.top.setOnClickListener(null);
            }
        } else {
            // When the header is hidden, the arrow and the header listener keep whatever an
            // earlier bind set.
            holder.top.setVisibility(View.GONE);
        }
        // A show_layer of 0 passes loading as true, so cards appear without covers or titles and
        // with grey placeholders; any other value shows them fully.
        holder.adapter.setItems(entity.getItems(),entity.getShow_layer()==0?true:false);
    }


    @Override
    public InfoFlowPictureSlipEntity getData() {
        return entity;
    }

    /**
     * Each holder owns its own card adapter, so a recycled holder keeps its nested list setup and
     * bind only replaces the cards.
     */
    public static class PictureSlipHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout top;
        public RecyclerView list;
        public TextView title;
        public ImageView rightIcon;

        public PictureSlipAdapter adapter;

        public PictureSlipHolder(View view,Context context, RecyclerView.RecycledViewPool pool) {
            super(view);
            top = view.findViewById(R.id.top);
            list = view.findViewById(R.id.recyclerView);
            title = view.findViewById(R.id.tv_title);
            rightIcon = view.findViewById(R.id.iv_right);
            adapter=new PictureSlipAdapter(context);
            list.setRecycledViewPool(pool);
            list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            list.setAdapter(adapter);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }

}
