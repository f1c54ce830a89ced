/*
 * Turns module items of type 503 into ad rows and ignores all other types. The override of
 * addCustomAdapters parses the item's data as a QfAdEntity, then appends an AdAdapter and the
 * item's line; an item whose data does not parse is skipped without a line. The value stored
 * through setAdPosition is copied into each AdAdapter when it is built, so it must be set before
 * items are added.
 */
package f.f.a.c.h.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.telrerio.forum.entity.QfAdEntity;
import com.telrerio.forum.entity.infoflowmodule.base.ModuleItemEntity;

import app.forum.core.base.recycler.BannerHost;
import app.base.adapter.BaseRecyclerAdapter;
import app.infoflow.adapter.AdAdapter;

import java.util.List;

/**
 * 广告信息流适配器
 */
public class AdInfoFlowAdapter extends BannerHost {

    /**
     * Kept from the constructor and passed to every AdAdapter this class creates.
     */
    public Context context;
    /**
     * Starts at 0 and changes only through setAdPosition. Each AdAdapter receives a copy of the
     * value when it is created, so later changes do not reach adapters already built.
     */
    public int adPosition;

    public AdInfoFlowAdapter(Context context, RecyclerView.RecycledViewPool itemViewPool, VirtualLayoutManager virtualLayoutManager) {
        super(context, itemViewPool, virtualLayoutManager);
        this.context = context;
    }

    @Override
    public void addCustomAdapters(List<BaseRecyclerAdapter> adapters, ModuleItemEntity itemEntity) {
        int type = itemEntity.getType();

        if (type == 503) {
            QfAdEntity qfAdEntity = parseData(itemEntity.getData(), QfAdEntity.class);
            if (qfAdEntity == null) {
                return;
            }

            int position = qfAdEntity.getPosition();
            // Besides the entity, the adapter gets this host and the same list that is being
            // filled.
            adapters.add(new AdAdapter(context, qfAdEntity, adPosition, this, adapters));
            addLine(adapters, itemEntity.getLine());
        }

    }

    public void setAdPosition(int position) {
        // Zero or negative values are ignored and the old value stays; setAdPosition(0) after
        // setAdPosition(3) leaves 3.
        if (position > 0) {
            adPosition = position;
        }
    }

    public int getAdIndex() {
        return indexOfAdapter(AdAdapter.class);
    }
}
