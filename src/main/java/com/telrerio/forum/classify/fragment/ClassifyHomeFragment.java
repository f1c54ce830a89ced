package com.telrerio.forum.classify.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.qianfanyun.skinlibrary.bean.config.Module;
import com.telrerio.forum.R;
import com.telrerio.forum.classify.entity.ClassifyListEntity;
import com.telrerio.forum.wedgit.MainTabBar;

import app.base.BaseFragment2;
import app.classify.adapter.ClassifyListAdapter;
import app.forum.core.base.recycler.BannerHost;
import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import lib.http.request.HttpRequest;

/**
 * The "category_message" tab: the classified-ads home (fenlei/index): its ad, then its modules
 * (statistics, the classified items in their styles), paged on as the list reaches its end.
 */
public class ClassifyHomeFragment extends BaseFragment2 {

    public MainTabBar tabBar;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public VirtualLayoutManager layoutManager;
    public ClassifyListAdapter adapter;
    /** The "type" argument (1 for the home tab). */
    public int type;
    public int page = 1;
    public boolean loading = false;

    public static ClassifyHomeFragment newInstance(Bundle args) {
        ClassifyHomeFragment fragment = new ClassifyHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_list;
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            type = getArguments().getInt("type", 0);
        }
    }

    @Override
    public void initView() {
        tabBar = getRootView().findViewById(R.id.mainTabBar);
        refreshLayout = getRootView().findViewById(R.id.swiperefreshlayout);
        recyclerView = getRootView().findViewById(R.id.recyclerView);
        refreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        layoutManager = new VirtualLayoutManager(context);
        adapter = new ClassifyListAdapter(context, recyclerView.getRecycledViewPool(), layoutManager);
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

    /** Loads page {@link #page}; page 1 rebuilds the list, later pages are appended. */
    public void requestData(final boolean showLoading) {
        loading = true;
        HttpRequest.get(ApiPaths.fenlei_index).param("type", type).param("page", page).execute(new JsonCallback<ClassifyListEntity>() {
            @Override
            public void onBefore(HttpRequest request) {
                if (showLoading) {
                    loadingView.showLoading(false);
                }
            }

            @Override
            public void onSuccess(ClassifyListEntity result) {
                if (result.getRet() == 0 && result.getData() != null) {
                    loadingView.dismissLoadingView();
                    ClassifyListEntity.DataEntity data = result.getData();
                    boolean hasFeed = data.getFeed() != null && !data.getFeed().isEmpty();
                    if (hasFeed) {
                        adapter.setFootState(BannerHost.FOOT_LOADING_MORE);
                    }
                    if (page == 1) {
                        adapter.showEntity(data);
                    } else {
                        adapter.appendFeed(data.getFeed());
                        if (!hasFeed) {
                            adapter.setFootState(BannerHost.FOOT_NO_MORE);
                        }
                    }
                    if (hasFeed) {
                        page++;
                    }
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

    public void showFailure(int code) {
        if (page == 1) {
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
}
