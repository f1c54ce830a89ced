/*
 * Places one InfoFlowTxtEntranceEntity in the feed as a single row and leaves all view setup to
 * TxtEntranceViewHolder. Binding passes the context, the entity and this adapter itself to
 * holder.bind, so the holder can reach back to the adapter.
 */
package app.infoflow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.telrerio.forum.R;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowTxtEntranceEntity;

import app.base.adapter.BaseRecyclerAdapter;
import app.home.infoflow.TxtEntranceViewHolder;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

/**
 * 图文入口
 */

public class TxtEntranceAdapter extends BaseRecyclerAdapter<InfoFlowTxtEntranceEntity, TxtEntranceViewHolder> {
    public Context context;
    public InfoFlowTxtEntranceEntity entity;

    public TxtEntranceAdapter(Context context, InfoFlowTxtEntranceEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public LayoutHelper getHelper() {
        // A new SingleLayoutHelper is built on every call instead of being kept in a field.
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public InfoFlowTxtEntranceEntity getData() {
        return entity;
    }

    @Override
    public void bindViewHolder(TxtEntranceViewHolder holder, int position, int offsetTotal) {
        // The same entity is bound whatever the position, since the adapter reports a single item.
        holder.bind(context, entity, this);
    }

    @Override
    public int getItemViewType(int position) {
        return 205;
    }

    @Override
    public TxtEntranceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is fetched from the stored context on each call; the view is inflated
        // without attaching it, so the RecyclerView adds it.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_info_flow_txt_entrance, parent, false);
        return new TxtEntranceViewHolder(view);
    }
}
