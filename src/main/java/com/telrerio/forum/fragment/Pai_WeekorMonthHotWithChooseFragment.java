/*
 * Shows one paged list of hot pai posts from side/hot-list, for the week or the month depending on
 * hotType. The list lives in a PaiInfoFlowAdapter that is used with tab type 1 only. The two-tab
 * bar sets hotType and reloads from page 1, and so do pull-to-refresh, the back-to-top action and
 * the failure view. Scrolling near the end or tapping a failed footer requests the next page. Each
 * request takes a number from requestSeq and remembers its hotType, so only the latest response
 * changes the list.
 */
package com.telrerio.forum.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.qianfanyun.skinlibrary.bean.config.Module;
import com.telrerio.forum.R;
import com.telrerio.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.telrerio.forum.wedgit.MainTabBar;

import app.base.BaseFragment2;
import app.forum.core.base.recycler.BannerHost;
import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import f.f.a.c.h.infoflow.PaiInfoFlowAdapter;
import lib.http.request.HttpRequest;

/**
 * The "paihot" tab: the hottest pai posts of the week or of the month (side/hot-list), chosen on
 * a two-tab bar; the list pages on as it is scrolled to its end.
 */
public class Pai_WeekorMonthHotWithChooseFragment extends BaseFragment2 {

    /** The hot list of the week, and of the month. */
    public static final int TYPE_WEEK = 1;
    public static final int TYPE_MONTH = 2;

    public MainTabBar tabBar;
    public TabLayout typeTabs;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public VirtualLayoutManager layoutManager;
    public PaiInfoFlowAdapter adapter;
    /**
     * Defaults to the month list when no argument is given.
     */
    public int hotType = TYPE_MONTH;
    /** Where the page is shown (StaticUtil.Pai_WeekorMonthHotWithChooseFragment.TYPE). */
    public int from;
    /**
     * The next page to request: reload sets it to 1, and it advances only after a page that had
     * items.
     */
    public int page = 1;
    public boolean loading = false;
    /**
     * Numbers the requests; only the most recent one may change the list or clear loading.
     */
    private int requestSeq = 0;

    /**
     * @param hotType the list chosen first: {@link #TYPE_WEEK} or {@link #TYPE_MONTH}
     * @param from    where the page is shown, e.g. StaticUtil.Pai_WeekorMonthHotWithChooseFragment.TYPE.HOME_TAB
     */
    public static Pai_WeekorMonthHotWithChooseFragment newInstance(int hotType, int from) {
        Pai_WeekorMonthHotWithChooseFragment fragment = new Pai_WeekorMonthHotWithChooseFragment();
        Bundle args = new Bundle();
        args.putInt("type", hotType);
        args.putInt("from", from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_hot;
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            // When an argument is missing, the month list and a from of 0 are used.
            hotType = getArguments().getInt("type", TYPE_MONTH);
            from = getArguments().getInt("from", 0);
        }
    }

    @Override
    public void initView() {
        tabBar = getRootView().findViewById(R.id.mainTabBar);
        typeTabs = getRootView().findViewById(R.id.tab_hot_type);
        refreshLayout = getRootView().findViewById(R.id.swiperefreshlayout);
        recyclerView = getRootView().findViewById(R.id.recyclerView);
        refreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        layoutManager = new VirtualLayoutManager(context);
        adapter = new PaiInfoFlowAdapter(context, recyclerView.getRecycledViewPool(), layoutManager, getChildFragmentManager());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The second argument selects the tab as it is added. Any value other than TYPE_WEEK
        // selects the month tab. The listener is attached only after both tabs exist, so this
        // first selection starts no request; the reload at the end of initView does that.
        typeTabs.addTab(typeTabs.newTab().setText(R.string.pai_hot_week), hotType == TYPE_WEEK);
        typeTabs.addTab(typeTabs.newTab().setText(R.string.pai_hot_month), hotType != TYPE_WEEK);
        typeTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is the week list and any other position the month list. Reselecting
                // the tab already shown does not reload.
                hotType = tab.getPosition() == 0 ? TYPE_WEEK : TYPE_MONTH;
                reload(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload(false);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Follows the same rule as the pai feed: a downward scroll with no request
                // running, the footer in its load-more state, and the last visible item within two
                // of the end.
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
        reload(true);
    }

    public void reload(boolean showLoading) {
        page = 1;
        requestData(showLoading);
    }

    public void requestData(final boolean showLoading) {
        loading = true;
        // hotType is captured so the reply can be checked later against the list the screen now
        // shows.
        final int type = hotType;
        // The pre-increment makes this request the newest one at once, so any earlier request
        // still in flight is ignored when it returns.
        final int seq = ++requestSeq;
        HttpRequest.get(ApiPaths.side_hot_list).param("type", type).param("page", page).execute(new JsonCallback<ModuleDataEntity>() {
            @Override
            public void onBefore(HttpRequest request) {
                if (showLoading) {
                    loadingView.showLoading(false);
                }
            }

            @Override
            public void onSuccess(ModuleDataEntity result) {
                // A stale number or a different list type drops the reply. onError and onAfter
                // check only the number.
                if (type != hotType || seq != requestSeq) {
                    return;
                }
                if (result.getRet() == 0 && result.getData() != null) {
                    loadingView.dismissLoadingView();
                    ModuleDataEntity.DataEntity data = result.getData();
                    boolean hasFeed = data.getFeed() != null && !data.getFeed().isEmpty();
                    // Page 1 clears the whole adapter before binding, so a reload or a switch of
                    // type replaces the list.
                    if (page == 1) {
                        adapter.reset();
                    }
                    // Only the first tab's state is used, matching the type 1 passed to bindData.
                    adapter.firstViewState.setFootState(hasFeed ? BannerHost.FOOT_LOADING_MORE : BannerHost.FOOT_NO_MORE);
                    adapter.bindData(data, 1);
                    if (hasFeed) {
                        page++;
                    }
                } else {
                    showFailure(result.getRet());
                }
            }

            @Override
            public void onError(HttpRequest request, Exception e, int code) {
                if (seq != requestSeq) {
                    return;
                }
                showFailure(code);
            }

            @Override
            public void onAfter() {
                if (seq != requestSeq) {
                    return;
                }
                loading = false;
                refreshLayout.setRefreshing(false);
            }
        });
    }

    public void showFailure(int code) {
        // On page 1 the full-screen failure view offers a reload; on later pages a failed footer
        // retries when tapped.
        if (page == 1) {
            loadingView.showFailed(code);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reload(true);
                }
            });
        } else {
            adapter.setFootState(BannerHost.FOOT_FAILED);
            adapter.notifyDataSetChanged();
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
            // If a refresh is already running, only the scroll happens; otherwise the spinner is
            // shown and the list reloads from page 1.
            if (!refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(true);
                reload(false);
            }
        }
    }

    @Override
    public void onHomeDoubleTap() {
        backToTop();
    }
}
