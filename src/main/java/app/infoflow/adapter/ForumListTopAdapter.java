/*
 * Shows one pinned row of a forum list as a single-item vlayout section, with a tag text and a
 * title taken from an InfoFlowListEntity. bindViewHolder fills both text views and makes the whole
 * row open the entity's direct target, passing its need_login value. getHelper returns a new
 * SingleLayoutHelper on every call rather than a cached one.
 */
package app.infoflow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.telrerio.forum.R;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowListEntity;

import app.base.adapter.BaseRecyclerAdapter;
import app.util.DensityUtils;
import app.forum.core.util.StatisticsUtils;

public class ForumListTopAdapter extends BaseRecyclerAdapter<InfoFlowListEntity, ForumListTopAdapter.TopViewHolder> {

    public Context context;
    public InfoFlowListEntity entity;
    public ForumListTopAdapter(Context context, InfoFlowListEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public LayoutHelper getHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public TopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_forumlist_top_detail, parent,false);
        return new TopViewHolder(view);
    }

    @Override
    public void bindViewHolder(TopViewHolder holder, final int position, int offsetTotal) {
        holder.dingView.setText(entity.getDesc_tag_text());
        holder.titleView.setText(entity.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DensityUtils.openDirect(context, entity.getDirect(), entity.getNeed_login());
                // After navigating, the row at the position captured when it was bound is rebound.
                notifyItemChanged(position);
                // Only rows with a non-zero advert id record the statistics event 8_2. The event
                // uses type 0 and the entity id, not the advert id.
                if (entity.getAdvert_id()!=0){
                    StatisticsUtils.recordEvent(context,0,"8_2",String.valueOf(entity.getId()));
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed view type 110 for the single row.
        return 110;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public InfoFlowListEntity getData() {
        return entity;
    }

    /**
     * Caches the title and tag text views found in the row layout.
     */
    public static class TopViewHolder extends RecyclerView.ViewHolder{
        public TextView titleView;
        public TextView dingView;
        public TopViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_top_title);
            dingView = (TextView) itemView.findViewById(R.id.img_ding);
        }
        @Override
        public void finalize() throws Throwable {
            super.finalize();
        }
    }
}
