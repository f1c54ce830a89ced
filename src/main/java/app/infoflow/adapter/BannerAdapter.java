/*
 * Shows one info-flow list entity as a single banner row inside a vlayout DelegateAdapter list,
 * with one view type and a SingleLayoutHelper. Binding hands the entity and the clicked flag to
 * InfoFlowViewHolder.bindBanner and wires up two actions. The holder's item action calls
 * removeSelf. A tap on the content view opens the entity's direct target, marks the row clicked
 * and rebinds it. With the five-argument constructor, the adapter shares siblings, managerItems
 * and listManager with the code that built the feed, and removeSelf edits all three.
 */
package app.infoflow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.Forum.ForumPlateActivity;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowListEntity;

import app.common.util.ActivityTracker;
import app.base.adapter.BaseRecyclerAdapter;
import app.home.infoflow.InfoFlowViewHolder;
import app.util.DensityUtils;
import app.forum.core.util.StatisticsUtils;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import java.util.List;

/**
 * <p>
 * Banner
 */

public class BannerAdapter extends BaseRecyclerAdapter<InfoFlowListEntity, InfoFlowViewHolder> {
    public Context context;
    public InfoFlowListEntity entity;
    /**
     * Set on the first tap and never reset here; each bind passes it to bindBanner, so the row
     * keeps its clicked state for as long as this adapter lives.
     */
    public boolean clicked = false;
    public List<BaseRecyclerAdapter> siblings;
    public List<DelegateAdapter.Adapter> managerItems;
    public DelegateAdapter listManager;

    /**
     * Leaves listManager, siblings and managerItems null, so removeSelf on an adapter built this
     * way changes nothing.
     */
    public BannerAdapter(Context context, InfoFlowListEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    /**
     * The two lists and listManager are stored by reference, so removals made by removeSelf are
     * seen by the caller that owns them.
     */
    public BannerAdapter(Context context, InfoFlowListEntity entity,
                             DelegateAdapter listManager,
                             List<BaseRecyclerAdapter> siblings,
                             List<DelegateAdapter.Adapter> managerItems) {
        this(context, entity);
        this.listManager = listManager;
        this.siblings = siblings;
        this.managerItems = managerItems;
    }

    /**
     * Removes this banner, plus the InfoFlowDividerAdapter right after it if there is one, from
     * both lists and from listManager. If this adapter is last in a list, or missing from one, no
     * divider is removed from that list.
     */
    public void removeSelf() {
        // listManager is only dereferenced inside these checks, so it must be non-null whenever
        // either list is set.
        if (siblings != null) {
            int index = siblings.indexOf(this);
            // The neighbour is looked up before anything is removed; e.g. with siblings [A, this,
            // divider], index is 1 and next is the divider at 2. With index -1, or with this as
            // the last entry, next is null and the instanceof test fails.
            BaseRecyclerAdapter next = index >= 0 && index + 1 < siblings.size() ? siblings.get(index + 1) : null;
            if (next instanceof InfoFlowDividerAdapter) {
                siblings.remove(next);
                listManager.removeAdapter(next);
            }
            siblings.remove(this);
            listManager.removeAdapter(this);
        }
        if (managerItems != null) {
            int index = managerItems.indexOf(this);
            DelegateAdapter.Adapter next = index >= 0 && index + 1 < managerItems.size() ? managerItems.get(index + 1) : null;
            if (next instanceof InfoFlowDividerAdapter) {
                managerItems.remove(next);
                listManager.removeAdapter(next);
            }
            managerItems.remove(this);
            listManager.removeAdapter(this);
        }
    }

    @Override
    public InfoFlowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_info_flow_banner, parent, false);
        return new InfoFlowViewHolder(view);
    }

    @Override
    public LayoutHelper getHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public InfoFlowListEntity getData() {
        return entity;
    }

    @Override
    public void bindViewHolder(InfoFlowViewHolder holder, final int position, int offsetTotal) {
        holder.bindBanner(context, clicked, entity, new InfoFlowViewHolder.ItemActionCallback() {
            @Override
            public void onAction(View view) {
                // Taking the adapter out of the lists and listManager is what drops the row from
                // the feed.
                removeSelf();
            }
        });
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DensityUtils.openDirect(context, entity.getDirect(), entity.getNeed_login());
                // notifyItemChanged makes the list rebind this row, and that bind passes clicked
                // as true to bindBanner.
                clicked = true;
                notifyItemChanged(position);
                // Only advertised entries, those with a non-zero advert id, send a statistics
                // event keyed by the entity id.
                if (entity.getAdvert_id() != 0) {
                    String  remark  = "4_2";
                    // The remark changes from its default only when the activity tracker's current
                    // activity is a ForumPlateActivity.
                    if (ActivityTracker.getCurrentActivity() != null && ActivityTracker.getCurrentActivity() instanceof ForumPlateActivity) { //版块
                        remark = "8_3";
                    }
                    StatisticsUtils.recordEvent(context, 0, remark, String.valueOf(entity.getId()));
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same fixed type, since the adapter has a single row.
        return 114;
    }
}
