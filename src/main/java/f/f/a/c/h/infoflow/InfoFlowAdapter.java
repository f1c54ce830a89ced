/*
 * Builds rows for two module types. A type 110 item becomes a ForumListTopAdapter, and a type 116
 * item becomes an InfoFlowStickTopAdapter, each followed by the item's line, but only when the
 * item's data parses into its entity. A stick-top item whose show count is zero or below adds
 * nothing at all. The sourceType set through setSourceType is passed into each stick-top adapter
 * when it is created, so it must be set before data is bound. clearData empties pendingIds before
 * the base clears its own data.
 */
package f.f.a.c.h.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowListEntity;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowStickTopEntity;
import com.telrerio.forum.entity.infoflowmodule.base.ModuleItemEntity;

import app.forum.core.base.recycler.BannerHost;
import app.base.adapter.BaseRecyclerAdapter;
import app.infoflow.adapter.ForumListTopAdapter;
import app.infoflow.adapter.InfoFlowStickTopAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息流适配器
 */
public class InfoFlowAdapter extends BannerHost {
    public int sourceType;
    /**
     * Created empty in the constructor and emptied together with the base data in clearData.
     */
    public List<Integer> pendingIds;

    public InfoFlowAdapter(Context context, RecyclerView.RecycledViewPool itemViewPool, VirtualLayoutManager virtualLayoutManager) {
        super(context, itemViewPool, virtualLayoutManager);
        pendingIds = new ArrayList<Integer>();
    }


    @Override
    public void addCustomAdapters(List<BaseRecyclerAdapter> list, ModuleItemEntity itemEntity) {
        switch (itemEntity.getType()) {
            case 110:
                InfoFlowListEntity forumListEntity = parseData(itemEntity.getData(), InfoFlowListEntity.class);
                // If the data does not parse, neither the adapter nor the line is added.
                if (forumListEntity != null) {
                    list.add(new ForumListTopAdapter(context, forumListEntity));

                    addLine(list, itemEntity.getLine());
                }
                break;

            case 116: {
                InfoFlowStickTopEntity forumTopListEntity =
                        parseData(itemEntity.getData(), InfoFlowStickTopEntity.class);
                if (forumTopListEntity != null) {
                    int showCount = forumTopListEntity.getShow();
                    // A show count of 0 or less means no adapter and no line for this item.
                    if (showCount > 0) {
                        // Before the stick-top adapter is built with the same shared pool, the
                        // pool is allowed to keep up to 10 recycled views of view type 1017.
                        getRecycledViewPool().setMaxRecycledViews(1017, 10);
                        // sourceType is read here, so a later setSourceType call does not change
                        // adapters already created.
                        list.add(new InfoFlowStickTopAdapter(context, forumTopListEntity, getRecycledViewPool(),
                                showCount, sourceType));

                        addLine(list, itemEntity.getLine());
                    }
                }
            }
            break;
        }
    }


    @Override
    public void clearData() {
        // Local ids are cleared first, then the base clearing runs.
        pendingIds.clear();
        super.clearData();
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

}
