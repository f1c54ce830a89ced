/*
 * Drives the two-tab pai feed. PaiInfoFlowAdapter holds the list, the tab type shown and one
 * ViewState per tab with its page, cursor and footer state, and this fragment requests pages of
 * side/index for a tab. reload increments reloadCount and resets the adapter; every response
 * compares the count it started with, so answers from before a reload are dropped. New pages are
 * requested by scrolling near the end, by tapping a failed footer, and by switching to an empty
 * tab; the scroll and footer triggers first check the loading flag. It registers on the
 * application bus in initView to hear logins and reply deletions, and unregisters in onDestroy.
 */
package com.telrerio.forum.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.qianfanyun.skinlibrary.bean.config.Module;
import com.telrerio.forum.MyApplication;
import com.telrerio.forum.R;
import com.telrerio.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.telrerio.forum.entity.pai.ViewState;
import com.telrerio.forum.wedgit.MainTabBar;

import app.base.BaseFragment2;
import app.event.LoginSuccessEvent;
import app.event.reply.ReplyDeletedEvent;
import app.forum.core.base.recycler.BannerHost;
import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import f.f.a.c.h.infoflow.PaiInfoFlowAdapter;
import lib.http.request.HttpRequest;

/**
 * The "quanzi" (circle) tab: the pai feed of side/index. Its head modules are followed by the
 * "latest / friends" tabs (tab 1: everyone's posts, tab 2: the posts of the people the user
 * follows, which asks a logged-out user to log in); each tab pages on with the cursor the server
 * gives.
 */
public class PaiCustomFragment extends BaseFragment2 {

    public MainTabBar tabBar;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public VirtualLayoutManager layoutManager;
    public PaiInfoFlowAdapter adapter;
    public boolean loading = false;
    /**
     * Generation counter: each reload increments it, and each request remembers the value it
     * started under.
     */
    private int reloadCount = 0;

    public static PaiCustomFragment newInstance(Bundle args) {
        PaiCustomFragment fragment = new PaiCustomFragment();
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
        // initView can run again for a new view, so the fragment registers only when it is not
        // registered yet.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        tabBar = getRootView().findViewById(R.id.mainTabBar);
        refreshLayout = getRootView().findViewById(R.id.swiperefreshlayout);
        recyclerView = getRootView().findViewById(R.id.recyclerView);
        refreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        layoutManager = new VirtualLayoutManager(context);
        adapter = new PaiInfoFlowAdapter(context, recyclerView.getRecycledViewPool(), layoutManager, getChildFragmentManager());
        adapter.setTabListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions start at 0 and tab types at 1, so position 0 is type 1. Selecting
                // the tab whose feed is already shown does nothing, which also covers the select()
                // made by the attach listener below.
                if (tab.getPosition() + 1 != adapter.getTabType()) {
                    switchTab(tab.getPosition() + 1);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // A tab row that the list builds anew shows the tab whose feed is shown.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                View tabs = view.findViewById(R.id.tabLayout);
                if (tabs instanceof TabLayout) {
                    // Type 2 maps to tab index 1; getTabAt returns null when the row has no tab at
                    // that index.
                    TabLayout.Tab tab = ((TabLayout) tabs).getTabAt(adapter.getTabType() - 1);
                    if (tab != null && !tab.isSelected()) {
                        tab.select();
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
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
                // Triggers only on a downward scroll, with no request running and the footer in
                // its load-more state, once the last visible item is within two of the end; with
                // 20 items, item 18 being visible is enough.
                if (dy > 0 && !loading && adapter.getFootState() == BannerHost.FOOT_LOADING_MORE
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 2) {
                    requestData(adapter.getTabType(), false);
                }
            }
        });
        adapter.setOnItemActionListener(new BannerHost.OnItemActionListener() {
            @Override
            public void onItemAction(int event) {
                // Tapping a failed footer retries the next page of the tab shown.
                if (event == BannerHost.FOOT_FAILED && !loading) {
                    requestData(adapter.getTabType(), false);
                }
            }
        });
        // First load, shown with the full-screen loading view.
        reload(true);
    }

    /** Back to page 1 of both tabs, then loads the shown one. */
    public void reload(boolean showLoading) {
        // Incremented before reset, so a request still running from before this reload is ignored
        // when it returns.
        reloadCount++;
        adapter.reset();
        requestData(adapter.getTabType(), showLoading);
    }

    /** Shows tab {@code tabType} (1 or 2), keeping the scroll position of the one left; loads it if it is empty. */
    public void switchTab(int tabType) {
        // The first visible position and its pixel offset go to the adapter, which keeps them for
        // the tab being left. The adapter reports whether the new tab is empty.
        int first = layoutManager.findFirstVisibleItemPosition();
        View firstView = layoutManager.findViewByPosition(first);
        // When no view exists for that position, the offset is taken as 0.
        int offset = firstView == null ? 0 : firstView.getTop();
        boolean empty = adapter.switchTab(tabType, first, offset);
        ViewState state = adapter.getViewState();
        // Moves the list to the scroll place stored for the tab now shown.
        layoutManager.scrollToPositionWithOffset(state.getPosition(), state.getOffset());
        if (empty) {
            requestData(tabType, false);
        }
    }

    /** Loads the next page of tab {@code tabType}, after the cursor of its last page. */
    public void requestData(final int tabType, final boolean showLoading) {
        loading = true;
        final int generation = reloadCount;
        // The tab's state object is captured, so the callback updates the tab that was asked for
        // even if the user switches tabs in the meantime.
        final ViewState state = tabType == 1 ? adapter.firstViewState : adapter.secondViewState;
        HttpRequest.get(ApiPaths.side_index)
                .param("type", tabType)
                .param("page", state.getPage())
                .param("cursor", state.getCursor())
                .execute(new JsonCallback<ModuleDataEntity>() {
                    @Override
                    public void onBefore(HttpRequest request) {
                        if (showLoading) {
                            loadingView.showLoading(false);
                        }
                    }

                    @Override
                    public void onSuccess(ModuleDataEntity result) {
                        // A response from before the latest reload is dropped. Its onAfter also
                        // leaves loading and the refresh spinner alone, because the newer request
                        // owns them.
                        if (generation != reloadCount) {
                            return;
                        }
                        if (result.getRet() == 0 && result.getData() != null) {
                            loadingView.dismissLoadingView();
                            ModuleDataEntity.DataEntity data = result.getData();
                            boolean hasFeed = data.getFeed() != null && !data.getFeed().isEmpty();
                            // Page 1 replaces this tab's feed instead of appending to it.
                            if (state.getPage() == 1) {
                                adapter.clearFeedItems(tabType);
                            }
                            // An empty or missing feed ends paging for this tab, and the page
                            // number then stays where it is.
                            state.setFootState(hasFeed ? BannerHost.FOOT_LOADING_MORE : BannerHost.FOOT_NO_MORE);
                            adapter.setCursorFor(data.getCursor(), tabType);
                            adapter.bindData(data, tabType);
                            // The page advances only when items arrived; page 3 with posts becomes
                            // page 4.
                            if (hasFeed) {
                                state.setPage(state.getPage() + 1);
                            }
                        } else {
                            showFailure(tabType, result.getRet());
                        }
                    }

                    @Override
                    public void onError(HttpRequest request, Exception e, int code) {
                        if (generation != reloadCount) {
                            return;
                        }
                        showFailure(tabType, code);
                    }

                    @Override
                    public void onAfter() {
                        if (generation != reloadCount) {
                            return;
                        }
                        loading = false;
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    public void showFailure(final int tabType, int code) {
        // With nothing listed, the full-screen failure view appears, and its retry asks for the
        // same tab with the loading view. Otherwise the footer shows failure only when the failing
        // tab is the one on screen.
        if (adapter.getAdapterList().isEmpty()) {
            loadingView.showFailed(code);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestData(tabType, true);
                }
            });
        } else if (adapter.getTabType() == tabType) {
            adapter.setFootState(BannerHost.FOOT_FAILED);
            adapter.notifyDataSetChanged();
        }
    }

    /** A login lets the friends tab load: its login prompt goes, and it loads now when it is shown. */
    public void onEvent(LoginSuccessEvent event) {
        // The bus can deliver an event before initView has built the adapter.
        if (adapter == null) {
            return;
        }
        // The friends tab is emptied and set back to page 1 with cursor 0, so its next load starts
        // over for the user who just logged in. The latest tab is left as it is.
        adapter.clearFeedItems(2);
        adapter.secondViewState.setPage(1);
        adapter.secondViewState.setCursor(0);
        if (adapter.getTabType() == 2) {
            requestData(2, false);
        }
    }

    /** A reply deleted in a post's reply list leaves that post's card too. */
    public void onEvent(ReplyDeletedEvent event) {
        if (adapter != null) {
            adapter.removePaiReply(event.getModuleId(), event.getReplyId());
        }
    }

    @Override
    public void applyModule(Module module) {
        // tabBar is null until initView has run, and module may be null.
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
            // If a refresh is already running, only the scroll happens. Otherwise the spinner is
            // shown and a reload starts, just as a pull would.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the registration in initView.
        MyApplication.getBus().unregister(this);
    }
}
