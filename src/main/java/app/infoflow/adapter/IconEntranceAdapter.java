/*
 * Shows one icon-entrance entity as a single-item section in a vlayout list. It inflates
 * item_info_flow_icon_entrance and leaves all binding to IconEntranceHolder.bind, passing the
 * context, the entity and the RecycledViewPool received at construction.
 */
package app.infoflow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowIconEntranceEntity;

import app.base.adapter.BaseRecyclerAdapter;
import app.home.infoflow.IconEntranceHolder;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

public class IconEntranceAdapter extends BaseRecyclerAdapter<InfoFlowIconEntranceEntity,IconEntranceHolder>{

    public Context context;
    public InfoFlowIconEntranceEntity entity;
    public RecyclerView.RecycledViewPool pool;
    /**
     * The pool is not used here directly; it is only kept to hand to the holder on every bind.
     */
    public IconEntranceAdapter(Context context, InfoFlowIconEntranceEntity entity, RecyclerView.RecycledViewPool pool) {
        this.context=context;
        this.entity=entity;
        this.pool=pool;
    }

    @Override
    public LayoutHelper getHelper() {
        // A new SingleLayoutHelper is created on each call rather than kept in a field.
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Constant view type for the one item this adapter reports.
        return 201;
    }

    @Override
    public InfoFlowIconEntranceEntity getData() {
        return entity;
    }

    @Override
    public IconEntranceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(context).inflate(R.layout.item_info_flow_icon_entrance
                ,parent,false);
        return new IconEntranceHolder(itemView);
    }

    @Override
    public void bindViewHolder(IconEntranceHolder holder, int position, int itemViewType) {
            // Every bind passes the same entity, so rebinding a reused holder redraws the same
            // content.
            holder.bind(context,entity,pool);
    }
}
