/*
 * Maps module items of type 110 to a ForumListTopAdapter and items of type 116 to an
 * InfoFlowStickTopAdapter, appending the item's line after each, and ignores all other types. It
 * uses the same parse checks as InfoFlowAdapter. It keeps no pending ids and no source type, and
 * the stick-top adapter always receives 0 in the argument that InfoFlowAdapter fills from its
 * sourceType.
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

import java.util.List;

/**
 * 信息流适配器
 */
public class InfoFlowSimpleAdapter extends BannerHost {

    public InfoFlowSimpleAdapter(Context context, RecyclerView.RecycledViewPool itemViewPool, VirtualLayoutManager virtualLayoutManager) {
        super(context, itemViewPool, virtualLayoutManager);
    }

    @Override
    public void addCustomAdapters(List<BaseRecyclerAdapter> list, ModuleItemEntity itemEntity) {
        switch (itemEntity.getType()) {
            case 110:
                InfoFlowListEntity forumListEntity = parseData(itemEntity.getData(), InfoFlowListEntity.class);
                // The adapter and its line are added only when the data parses.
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
                    // A show count of 0 or below skips the item completely, with no line either.
                    if (showCount > 0) {
                        // The shared pool may keep up to 10 recycled views of view type 1017
                        // before it is handed to the stick-top adapter.
                        getRecycledViewPool().setMaxRecycledViews(1017, 10);
                        list.add(new InfoFlowStickTopAdapter(context, forumTopListEntity, getRecycledViewPool(),
                                showCount, 0));

                        addLine(list, itemEntity.getLine());
                    }
                }
            }
            break;
        }
    }

}
