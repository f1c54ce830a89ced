/*
 * Builds the classify list from a server data entity as a sequence of vlayout sub-adapters held in
 * the BannerHost's adapter list. showEntity clears that list, puts the ad adapter first and then
 * adds each feed module through addModuleItem, while appendFeed adds further modules without
 * clearing. Both finish with applyAdapters and notifyDataSetChanged so the layout reflects the
 * rebuilt list. addCustomAdapters, the override of the host hook, turns module types 301 and 311
 * to 316 into their adapters, each followed by a separator line. clickedIds records items already
 * opened, so a rebuilt item can be shown as clicked.
 */
package app.classify.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.telrerio.forum.classify.adapter.ClassifyStatisticsAdapter;
import com.telrerio.forum.classify.entity.ClassifyItemEntity;
import com.telrerio.forum.classify.entity.ClassifyListEntity;
import com.telrerio.forum.classify.entity.ClassifyStatisticsEntity;
import com.telrerio.forum.entity.infoflowmodule.base.ModuleItemEntity;

import app.forum.core.base.recycler.BannerHost;
import app.base.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 目录
 * 满足目录各种状态下的展示
 */
public class ClassifyListAdapter extends BannerHost {

    // 点过的放这里
    public List<Integer> clickedIds = new ArrayList<>();

    /**
     * Passes the shared view pool and layout manager straight to BannerHost.
     */
    public ClassifyListAdapter(Context context, RecyclerView.RecycledViewPool pool,
                               VirtualLayoutManager layoutManager) {
        super(context, pool, layoutManager);
    }


    /**
     * dataEntity must not be null, since its feed is read directly below.
     */
    public void showEntity(ClassifyListEntity.DataEntity dataEntity) {
        // Clearing first makes showEntity replace the whole list; the ad adapter is always placed
        // at index 0 and receives the same list so its close button can remove it.
        getAdapterList().clear();
        //  广告
        ClassifyAdAdapter adAdapter = new ClassifyAdAdapter(context, dataEntity, this, getAdapterList());
        getAdapterList().add(adAdapter);


        // A null or empty feed sets the footer state FOOT_NO_MORE, which the footer shows as "no more".
        if (dataEntity.getFeed() != null && dataEntity.getFeed().size() > 0) {
            List<ModuleItemEntity> entities = dataEntity.getFeed();
            for (int i = 0; i < entities.size(); i++) {
                ModuleItemEntity itemEntity = entities.get(i);
                addModuleItem(itemEntity);
            }
        } else {
            // 没有更多
            setFootState(FOOT_NO_MORE);
        }

        // 刷新
        applyAdapters(getAdapterList());
        notifyDataSetChanged();
    }

    /**
     * 追加
     */
    public void appendFeed(List<ModuleItemEntity> moduleItems) {
        // A null list adds nothing but still re-applies the existing adapters; unlike showEntity,
        // an empty append leaves the footer state unchanged.
        if (moduleItems != null) {
            for (int i = 0; i < moduleItems.size(); i++) {
                ModuleItemEntity itemEntity = moduleItems.get(i);
                addModuleItem(itemEntity);
            }
        }
        // 追加刷新
        applyAdapters(getAdapterList());
        notifyDataSetChanged();
    }

    @Override
    public void addCustomAdapters(List<BaseRecyclerAdapter> items, ModuleItemEntity item) {
        // Module types other than the cases below add nothing.
        int type = item.getType();
        switch (type) {
            case 301:
                // When parsing yields null the module is skipped together with its separator line.
                ClassifyStatisticsEntity statisticsEntity = parseData(
                        item.getData(), ClassifyStatisticsEntity.class);
                if (statisticsEntity != null) {
                    getAdapterList().add(new ClassifyStatisticsAdapter(context, statisticsEntity));
                    addLine(getAdapterList(), item.getLine());
                }
                break;
            case 311:
            case 312:
            case 313:
            case 314:
            case 315:
            case 316:

                ClassifyItemEntity entity = parseData(item.getData(), ClassifyItemEntity.class);
                if (entity != null) {
                    // The clicked flag is copied from clickedIds when the adapter is built, so a
                    // later setClickedIds does not change items already in the list.
                    entity.setClicked(isClicked(entity.getInfo_id()));
                    // 每种样式对应各自的适配器
                    BaseRecyclerAdapter itemAdapter;
                    switch (type) {
                        case 311:
                            itemAdapter = new ClassifyItem311Adapter(context, entity);
                            break;
                        case 312:
                            itemAdapter = new ClassifyItem312Adapter(context, entity);
                            break;
                        case 313:
                            itemAdapter = new ClassifyItem313Adapter(context, entity);
                            break;
                        case 314:
                            itemAdapter = new ClassifyItem314Adapter(context, entity);
                            break;
                        case 315:
                            itemAdapter = new ClassifyItem315Adapter(context, entity);
                            break;
                        case 316:
                        // The outer cases only let 311 to 316 reach here, so default only shares
                        // the 316 branch.
                        default:
                            itemAdapter = new ClassifyItem316Adapter(context, entity);
                            break;
                    }
                    getAdapterList().add(itemAdapter);
                    addLine(getAdapterList(), item.getLine());
                }
                break;
        }
    }

    public void setClickedIds(List<Integer> clickedIds) {
        // Copies the ids into this adapter's own list; a null argument makes addAll throw.
        this.clickedIds.clear();
        this.clickedIds.addAll(clickedIds);
    }

    public final boolean isClicked(int id) {
        // The int id is boxed to Integer, so contains matches by value.
        return clickedIds != null && clickedIds.size() > 0 && clickedIds.contains(id);
    }
}
