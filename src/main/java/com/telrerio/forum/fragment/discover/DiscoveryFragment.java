/*
 * Loads the discover module data from one endpoint into a virtual-layout adapter. Pull-to-refresh,
 * backToTop and the failure view's retry all call requestData again. Only the first load from
 * initView and the retry show the full-screen loading view; the other loads rely on the swipe
 * spinner, which onAfter stops. Each good answer replaces the adapter's content, so reloads never
 * append.
 */
package com.telrerio.forum.fragment.discover;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.qianfanyun.skinlibrary.bean.config.Module;
import com.telrerio.forum.R;
import com.telrerio.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.telrerio.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.telrerio.forum.wedgit.MainTabBar;

import app.base.BaseFragment2;
import app.forum.core.base.recycler.BannerHost;
import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import f.f.a.c.h.infoflow.PlaceholderInfoFlowAdapter;
import lib.http.request.HttpRequest;

/**
 * The "find" tab: the site's discover page (site/discover), a single page of info-flow modules
 * (entrances, recommendations ...) shown through the module host.
 */
public class DiscoveryFragment extends BaseFragment2 {

    public MainTabBar tabBar;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public VirtualLayoutManager layoutManager;
    public PlaceholderInfoFlowAdapter adapter;

    public static DiscoveryFragment newInstance(Bundle args) {
        DiscoveryFragment fragment = new DiscoveryFragment();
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
        tabBar = getRootView().findViewById(R.id.mainTabBar);
        refreshLayout = getRootView().findViewById(R.id.swiperefreshlayout);
        recyclerView = getRootView().findViewById(R.id.recyclerView);
        refreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        layoutManager = new VirtualLayoutManager(context);
        // The adapter is built with the same layout manager the RecyclerView gets and with the
        // RecyclerView's recycled view pool.
        adapter = new PlaceholderInfoFlowAdapter(context, recyclerView.getRecycledViewPool(), layoutManager);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe already shows its own spinner, so no full-screen loading view is needed.
                requestData(false);
            }
        });
        requestData(true);
    }

    public void requestData(final boolean showLoading) {
        HttpRequest.get(ApiPaths.site_discover).execute(new JsonCallback<ModuleDataEntity>() {
            @Override
            public void onBefore(HttpRequest request) {
                if (showLoading) {
                    loadingView.showLoading(false);
                }
            }

            @Override
            public void onSuccess(ModuleDataEntity result) {
                // Success needs both ret 0 and a data block; anything else shows the failure view
                // with ret as its code.
                if (result.getRet() == 0 && result.getData() != null) {
                    loadingView.dismissLoadingView();
                    // Clearing first makes a refresh replace the modules instead of adding a
                    // second copy after the old ones.
                    adapter.getAdapterList().clear();
                    if (result.getData().getHead() != null) {
                        for (ModuleItemEntity item : result.getData().getHead()) {
                            // Head modules go in one by one before the rest of the data, so they
                            // sit above the body modules.
                            adapter.addModuleItem(item);
                        }
                    }
                    adapter.addData(result.getData());
                    // The discover page comes as one answer with no paging, so the footer goes
                    // straight to "no more".
                    adapter.setFootState(BannerHost.FOOT_NO_MORE);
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
                // Stops the swipe spinner whether the load came from a swipe or from backToTop.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    public void showFailure(int code) {
        loadingView.showFailed(code);
        // The retry repeats the load with the full-screen loading view.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData(true);
            }
        });
    }

    @Override
    public void applyModule(Module module) {
        if (tabBar != null && module != null) {
            tabBar.setModule(module);
        }
    }

    @Override
    public void clearCache() {
    }

    @Override
    public void backToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            // While a refresh is running, only the scroll happens, so no second request starts;
            // otherwise the spinner is turned on by hand, because setRefreshing does not call the
            // refresh listener.
            if (!refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(true);
                requestData(false);
            }
        }
    }

    @Override
    public void onHomeDoubleTap() {
        backToTop();
    }
}
