/*
 * Single-row vlayout adapter for a pinned block of info-flow items that can be expanded and
 * collapsed. Its one holder carries a nested RecyclerView whose InfoFlowSimpleAdapter is cleared
 * and refilled on each bind, with either the first initialCount items or all of them. The fields
 * expanded, moreState and currentCount keep the toggle state across rebinds. Collapsing posts a
 * StickTopCollapseEvent on the application bus, carrying the position given to the constructor.
 */
package app.infoflow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.telrerio.forum.MyApplication;
import com.telrerio.forum.R;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowStickTopEntity;
import com.telrerio.forum.wedgit.CustomRecyclerView;

import app.base.adapter.BaseRecyclerAdapter;
import app.event.infoflow.StickTopCollapseEvent;
import f.f.a.c.h.infoflow.InfoFlowSimpleAdapter;

public class InfoFlowStickTopAdapter extends BaseRecyclerAdapter<InfoFlowStickTopEntity, InfoFlowStickTopAdapter.StickTopViewHolder> {

    private com.alibaba.android.vlayout.LayoutHelper adapterHelper;
    private LayoutInflater inflater;
    private Context context;
    private InfoFlowStickTopEntity topEntity;
    private RecyclerView.RecycledViewPool recycledPool;
    /**
     * initialCount is how many items show while collapsed; currentCount is how many showed after
     * the last toggle click.
     */
    private int initialCount;
    private int currentCount;

    /**
     * Stays false until the first toggle click and never goes back. Before that click, the toggle
     * row shows only when there are more items than initialCount.
     */
    private boolean expanded ;
    private int moreState = 1;//1：收起状态，点击展开
    /**
     * Position sent in the collapse event. bindViewHolder's own position parameter hides this
     * field, so the click handler reaches it through the qualified form.
     */
    private int position;

    public InfoFlowStickTopAdapter(Context context, InfoFlowStickTopEntity topEntity, RecyclerView.RecycledViewPool recycledPool, int initialCount, int position) {
        this.context = context;
        // SingleLayoutHelper lays out this adapter's single row.
        this.adapterHelper = new com.alibaba.android.vlayout.layout.SingleLayoutHelper();
        this.topEntity = topEntity;
        this.initialCount = initialCount;
        this.currentCount = initialCount;
        this.position = position;
        this.recycledPool = recycledPool;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        return 116;
    }

    @Override
    public int getItemCount() {
        // Always one row for the whole block; the individual items live in the nested list.
        return 1;
    }

    @Override
    public StickTopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StickTopViewHolder(inflater.inflate(R.layout.item_info_flow_stick_top, parent, false),
                context, recycledPool);
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper getHelper() {
        return adapterHelper;
    }

    @Override
    public InfoFlowStickTopEntity getData() {
        return topEntity;
    }

    @Override
    public void bindViewHolder(final StickTopViewHolder holder, int position, int offsetTotal) {
        // The inner list is emptied first so a rebind never appends to the previous contents.
        holder.innerAdapter.clearData();
        int size = topEntity.getItems().size();
        // Worked example with 8 items and initialCount 3. The first bind shows 3 with read-more. A
        // click shows all 8, sets currentCount to 8 and moreState to 0. A rebind then shows all 8,
        // since 8 is not greater than 8. Another click returns to 3, resets currentCount to 3 and
        // posts the collapse event.
        if (!expanded) {
            if (size>initialCount) {
                holder.innerAdapter.
                        addData(topEntity.getItems().subList(0,initialCount));
                holder.topLayout.setVisibility(View.VISIBLE);
                holder.moreText.setText(context.getString(R.string.read_more));
                holder.arrowIcon.setImageResource(R.mipmap.icon_more_down);
                moreState = 1;
            } else {
                holder.innerAdapter.
                        addData(topEntity.getItems());
                // When everything already fits, the toggle row is hidden and cannot be clicked.
                holder.topLayout.setVisibility(View.GONE);
                holder.moreText.setText(context.getString(R.string.take_up_all));
                holder.arrowIcon.setImageResource(R.mipmap.icon_more_up);
                moreState = 0;
            }
        } else {
            holder.topLayout.setVisibility(View.VISIBLE);
            if (size>currentCount) {
                holder.innerAdapter.
                        addData(topEntity.getItems().subList(0,initialCount));

                holder.moreText.setText(context.getString(R.string.read_more));
                holder.arrowIcon.setImageResource(R.mipmap.icon_more_down);
                moreState = 1;
            } else {
                moreState = 0;
                holder.moreText.setText(context.getString(R.string.take_up_all));
                holder.arrowIcon.setImageResource(R.mipmap.icon_more_up);
                holder.innerAdapter.
                        addData(topEntity.getItems());
            }
        }
        // Every click sets expanded, so later binds follow the currentCount branch. moreState 0
        // means all items show and a click collapses; 1 means the list is cut and a click expands.
        holder.topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = true;
                if (moreState == 0) {
                    holder.moreText.setText(context.getString(R.string.read_more));
                    holder.arrowIcon.setImageResource(R.mipmap.icon_more_down);
                    moreState = 1;
                    holder.innerAdapter.clearData();
                    holder.innerAdapter.
                            addData(topEntity.getItems().subList(0,initialCount));
                    currentCount = initialCount;
                    // Only collapsing is announced on the bus; expanding posts nothing.
                    MyApplication.getBus().post(new StickTopCollapseEvent(InfoFlowStickTopAdapter.this.position));

                } else {
                    holder.moreText.setText(context.getString(R.string.take_up_all));
                    holder.arrowIcon.setImageResource(R.mipmap.icon_more_up);
                    moreState = 0;
                    currentCount = topEntity.getItems().size();
                    holder.innerAdapter.clearData();
                    holder.innerAdapter.
                            addData(topEntity.getItems());
                }
            }
        });
    }

    public static class StickTopViewHolder extends RecyclerView.ViewHolder {
        TextView moreText;
        ImageView arrowIcon;
        LinearLayout topLayout;
        CustomRecyclerView contentList;
        InfoFlowSimpleAdapter innerAdapter;
        VirtualLayoutManager layoutManager;

        public StickTopViewHolder(View itemView, Context context, RecyclerView.RecycledViewPool recycledPool) {
            super(itemView);
            topLayout = itemView.findViewById(R.id.ll_top);
            contentList = itemView.findViewById(R.id.rv_content);
            moreText = itemView.findViewById(R.id.tv_view_more);
            arrowIcon = itemView.findViewById(R.id.img_down);
            layoutManager = new VirtualLayoutManager(context);
            contentList.setLayoutManager(layoutManager);

            // The outer recycled pool goes both to the inner adapter and to the nested
            // RecyclerView, so the nested list takes its views from the same pool as the outer
            // one.
            innerAdapter = new InfoFlowSimpleAdapter(context, recycledPool, layoutManager);
            contentList.setAdapter(innerAdapter);
            contentList.setRecycledViewPool(recycledPool);
        }


        @Override
        public void finalize() throws Throwable {
            super.finalize();
        }
    }
}
