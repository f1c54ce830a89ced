package com.telrerio.forum.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.telrerio.forum.MyApplication;
import com.telrerio.forum.R;
import com.telrerio.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.telrerio.forum.entity.infoflowmodule.base.ModuleItemEntity;

import app.base.FeedListFragment;
import app.forum.core.base.recycler.BannerHost;
import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import f.f.a.c.h.infoflow.InfoFlowAdapter;
import lib.http.request.HttpRequest;
import modules.app.core.event.ClickEvent;

/**
 * The "dynamic" (home) tab: the home feed of info-flow modules from home/tab-data, page by page.
 * Page 1 brings the head modules and the first feed items; scrolling to the end loads the next
 * page. A back press while the feed is scrolled down goes back to the top first.
 */
public class HomeFragment extends FeedListFragment<InfoFlowAdapter> {

    public static HomeFragment newInstance(Bundle args) {
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
    }

    @Override
    public InfoFlowAdapter createAdapter(RecyclerView.RecycledViewPool pool, VirtualLayoutManager layoutManager) {
        return new InfoFlowAdapter(context, pool, layoutManager);
    }

    @Override
    public void initView() {
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        super.initView();
    }

    /** Loads page {@link #page}; page 1 replaces the feed, later pages are appended. */
    @Override
    public void requestData(final boolean showLoading) {
        loading = true;
        HttpRequest.get(ApiPaths.home_tab_data).param("page", page).execute(new JsonCallback<ModuleDataEntity>() {
            @Override
            public void onBefore(HttpRequest request) {
                if (showLoading) {
                    loadingView.showLoading(false);
                }
                if (page > 1) {
                    adapter.setFootState(BannerHost.FOOT_LOADING);
                }
            }

            @Override
            public void onSuccess(ModuleDataEntity result) {
                if (result.getRet() == 0 && result.getData() != null) {
                    loadingView.dismissLoadingView();
                    showPage(result.getData());
                } else {
                    showFailure(result.getRet());
                }
            }

            @Override
            public void onError(HttpRequest request, Exception e, int code) {
                showFailure(code);
            }

            @Override
            public void onAfter() {
                onRequestDone();
            }
        });
    }

    public void showPage(ModuleDataEntity.DataEntity data) {
        if (page == 1) {
            adapter.clearData();
            if (data.getHead() != null) {
                for (ModuleItemEntity item : data.getHead()) {
                    adapter.addModuleItem(item);
                }
            }
        }
        boolean hasFeed = data.getFeed() != null && !data.getFeed().isEmpty();
        adapter.addData(data);
        adapter.setFootState(hasFeed ? BannerHost.FOOT_LOADING_MORE : BannerHost.FOOT_NO_MORE);
        if (hasFeed) {
            page++;
        }
    }

    /** Whether a back press should be taken by the feed: it is scrolled away from the top. */
    public boolean shouldHandleBack() {
        return recyclerView != null && layoutManager != null && layoutManager.findFirstVisibleItemPosition() > 0;
    }

    /** The main screen's "click_back" (see {@link #shouldHandleBack()}): back to the top of the feed. */
    public void onEventMainThread(ClickEvent event) {
        if ("click_back".equals(event.getAction()) && recyclerView != null && isVisible()) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void clearCache() {
        page = 1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }
}
