package com.telrerio.forum.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.qianfanyun.skinlibrary.bean.config.Module;
import com.telrerio.forum.MyApplication;
import com.telrerio.forum.R;
import com.telrerio.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.telrerio.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.telrerio.forum.wedgit.MainTabBar;

import app.base.BaseFragment2;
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
public class HomeFragment extends BaseFragment2 {

    public MainTabBar tabBar;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public VirtualLayoutManager layoutManager;
    public InfoFlowAdapter adapter;
    public int page = 1;
    public boolean loading = false;

    public static HomeFragment newInstance(Bundle args) {
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_list;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        tabBar = getRootView().findViewById(R.id.mainTabBar);
        refreshLayout = getRootView().findViewById(R.id.swiperefreshlayout);
        recyclerView = getRootView().findViewById(R.id.recyclerView);
        refreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        layoutManager = new VirtualLayoutManager(context);
        adapter = new InfoFlowAdapter(context, recyclerView.getRecycledViewPool(), layoutManager);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                requestData(false);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0 && !loading && adapter.getFootState() == BannerHost.FOOT_LOADING_MORE
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 2) {
                    requestData(false);
                }
            }
        });
        adapter.setOnItemActionListener(new BannerHost.OnItemActionListener() {
            @Override
            public void onItemAction(int event) {
                if (event == BannerHost.FOOT_FAILED && !loading) {
                    requestData(false);
                }
            }
        });
        requestData(true);
    }

    /** Loads page {@link #page}; page 1 replaces the feed, later pages are appended. */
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
                loading = false;
                refreshLayout.setRefreshing(false);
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

    /** The first page failing shows the failed view (tap to retry); a later page, the footer's retry. */
    public void showFailure(int code) {
        if (page == 1 && adapter.getAdapterList().isEmpty()) {
            loadingView.showFailed(code);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestData(true);
                }
            });
        } else {
            adapter.setFootState(BannerHost.FOOT_FAILED);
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
    public void applyModule(Module module) {
        if (tabBar != null && module != null) {
            tabBar.setModule(module);
        }
    }

    @Override
    public void clearCache() {
        page = 1;
    }

    @Override
    public void backToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            if (!refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(true);
                page = 1;
                requestData(false);
            }
        }
    }

    @Override
    public void onHomeDoubleTap() {
        backToTop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }
}
