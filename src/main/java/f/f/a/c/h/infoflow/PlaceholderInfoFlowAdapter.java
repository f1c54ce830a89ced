/*
 * A BannerHost variant whose addCustomAdapters adds nothing for any module item, so it contributes
 * no adapters of its own. The constructor only forwards its arguments to the base.
 */
package f.f.a.c.h.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.telrerio.forum.entity.infoflowmodule.base.ModuleItemEntity;

import app.forum.core.base.recycler.BannerHost;
import app.base.adapter.BaseRecyclerAdapter;

import java.util.List;

/**
 * 不添加任何特殊适配器的信息流适配器
 */
public class PlaceholderInfoFlowAdapter extends BannerHost {

    public PlaceholderInfoFlowAdapter(Context context, RecyclerView.RecycledViewPool itemViewPool, VirtualLayoutManager virtualLayoutManager) {
        super(context, itemViewPool, virtualLayoutManager);
    }

    /**
     * The list is never touched and itemEntity is never read, so any item, even null, passes
     * through without effect.
     */
    @Override
    public void addCustomAdapters(List<BaseRecyclerAdapter> list, ModuleItemEntity itemEntity) {
        //不需要任何的适配器
    }
}
