/*
 * Shows one horizontally scrolling strip as a single-item section of a vlayout-based list. The
 * section entity and a shared view pool come in through the constructor. The nested row adapter is
 * created once and reused for every bind. On each bind the header is shown or hidden from the
 * entity's show_title flag. The nested RecyclerView is then given the pool, a horizontal layout
 * manager and the shared row adapter, and the row adapter is handed the entity's items.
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

import com.telrerio.forum.R;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowPaiHotEntity;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import app.base.adapter.BaseRecyclerAdapter;
import app.util.DensityUtils;
import app.home.infoflow.InfoFlowViewHolder;

public class PaiHotAdapter extends BaseRecyclerAdapter<InfoFlowPaiHotEntity, InfoFlowViewHolder> {

    private Context context;
    private InfoFlowPaiHotEntity entity;

    /**
     * Created once per section, so every bind attaches this same instance to whichever holder is
     * being bound and only refreshes its items.
     */
    private app.infoflow.adapter2.PaiHotAdapter innerAdapter;
    /**
     * Supplied by the caller and attached to the nested list on each bind, so row holders can be
     * reused across any lists given the same pool.
     */
    private RecyclerView.RecycledViewPool pool;

    public PaiHotAdapter(Context context, InfoFlowPaiHotEntity entity, RecyclerView.RecycledViewPool pool) {
        this.context = context;
        this.entity = entity;
        this.pool = pool;
        innerAdapter = new app.infoflow.adapter2.PaiHotAdapter(this.context);
    }

    @Override
    public LayoutHelper getHelper() {
        // A new helper is returned on every call; the section always holds exactly one item,
        // matching getItemCount.
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is constant, so any holder this adapter creates can be rebound by it.
        return 213;
    }

    @Override
    public InfoFlowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_info_flow_pai_hot, parent, false);
        return new InfoFlowViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(InfoFlowViewHolder holder, int position, int offsetTotal) {
        ConstraintLayout top = holder.getView(R.id.top);
        TextView title = holder.getView(R.id.tv_title);
        RecyclerView recyclerView = holder.getView(R.id.recyclerView);
        if (entity.getShow_title() == 1) {
            top.setVisibility(View.VISIBLE);
            title.setText(entity.getTitle());
        } else {
            top.setVisibility(View.GONE);
        }
        // The header listener is set on every bind whether or not the header is visible, replacing
        // any listener from an earlier bind; login is passed as false.
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DensityUtils.openDirect(context, entity.getDirect(), false);
            }
        });
        recyclerView.setRecycledViewPool(pool);
        // A fresh horizontal layout manager is created on each bind, replacing the one the
        // recycled holder had.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(innerAdapter);
        // Items are set after the adapter is attached, so the nested list shows them on its next
        // layout.
        innerAdapter.setItems(entity.getItems());
    }

    @Override
    public InfoFlowPaiHotEntity getData() {
        return entity;
    }
}
