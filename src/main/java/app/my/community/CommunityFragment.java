/*
 * Shows a VirtualLayoutManager list through InfoFlowAdapter, which keeps each tab's page, scroll
 * position and feed, and fills it with pages fetched from the server. initView wires
 * pull-to-refresh, loading at the end of the scroll, footer retry and tab selection, then starts
 * the first load through reload. requestData is the only fetch path. The shared loading flag is
 * set before each request and cleared when it ends, so the scroll and footer triggers cannot start
 * a second request meanwhile. On success, page 1 clears the tab's feed first, and a tab's page
 * counter advances only when the response carried feed items.
 */
package app.my.community;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.qianfanyun.skinlibrary.bean.config.Module;
import com.telrerio.forum.R;
import com.telrerio.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.telrerio.forum.entity.pai.ViewState;
import com.telrerio.forum.wedgit.CommonTabLayout;
import com.telrerio.forum.wedgit.MainTabBar;

import app.base.BaseFragment2;
import app.forum.adapter2.InfoFlowAdapter;
import app.forum.core.base.recycler.BannerHost;
import app.forum.core.callback.JsonCallback;
import app.forum.core.widget.tab.TabSelectListener;
import app.infoflow.adapter.LoadingFooterAdapter;
import app.network.api.ApiPaths;
import lib.http.request.HttpRequest;

/**
 * The "community" tab: the forum home as an info flow (forum/get-forum-index). Its head modules
 * are followed by a bar of forum tabs (when the server names two or more) and one feed per tab;
 * each tab keeps its own page and scroll position, and scrolling to the end loads its next page.
 */
public class CommunityFragment extends BaseFragment2 {

    public MainTabBar tabBar;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public VirtualLayoutManager layoutManager;
    public InfoFlowAdapter adapter;
    /**
     * True from the start of requestData until the request ends. The scroll and footer-retry
     * triggers check it; reload and switchTab do not.
     */
    public boolean loading = false;

    /**
     * The arguments are attached before the fragment is shown, so they survive the fragment being
     * recreated.
     */
    public static CommunityFragment newInstance(Bundle args) {
        CommunityFragment fragment = new CommunityFragment();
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
        adapter = new InfoFlowAdapter(context, recyclerView.getRecycledViewPool(), layoutManager);
        adapter.setTabCallback(new TabSelectListener() {
            @Override
            public boolean interceptTabClick(int position) {
                return false;
            }

            @Override
            public void onTabSelect(int position) {
                // Selecting a tab is the only tab event acted on here; unselect, reselect, publish
                // and define clicks do nothing.
                switchTab(position);
            }

            @Override
            public void onTabUnselect(int position) {
            }

            @Override
            public void onTabReselect(int position) {
            }

            @Override
            public void onPublishClick(int position) {
            }

            @Override
            public void onDefineClick(int position) {
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // A tab bar row that the list builds anew shows the tab whose feed is shown.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // instanceof is false for null, so rows without a tabLayout are skipped.
                View tabs = view.findViewById(R.id.tabLayout);
                if (tabs instanceof CommonTabLayout) {
                    ((CommonTabLayout) tabs).setCurrentTab(adapter.getCurrentTab());
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner already shows progress, so the full-screen loading view is not
                // used here.
                reload(false);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Loads more only when all of these hold: the list is scrolling down, no request
                // is pending, the footer is in the loading-more state (not no-more or failed), and
                // the last visible row is within the last two. Example: with 30 rows, a last
                // visible index of 28 meets 28 >= 28 and loads.
                if (dy > 0 && !loading && adapter.getFootState() == BannerHost.FOOT_LOADING_MORE
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 2) {
                    requestData(adapter.getCurrentTab(), false);
                }
            }
        });
        adapter.setOnItemActionListener(new BannerHost.OnItemActionListener() {
            @Override
            public void onItemAction(int event) {
                // A tap on a failed footer retries the shown tab unless a request is already
                // pending.
                if (event == BannerHost.FOOT_FAILED && !loading) {
                    requestData(adapter.getCurrentTab(), false);
                }
            }
        });
        // The first load of the fragment shows the full-screen loading view.
        reload(true);
    }

    /** Back to page 1 of every tab, then loads the shown one. */
    public void reload(boolean showLoading) {
        int tab = adapter.getCurrentTab();
        adapter.reset();
        // requestData takes the page from the tab's view state, so after reset it asks for page 1,
        // and the success path then clears that tab's old feed before filling it.
        requestData(tab, showLoading);
    }

    /** Shows tab {@code position}, keeping the scroll position of the one left; loads it if it is empty. */
    public void switchTab(int position) {
        // Saves the tab being left: its first visible position and that row's top offset. When the
        // list is empty the position is NO_POSITION, no view is found, and the offset falls back
        // to 0.
        int first = layoutManager.findFirstVisibleItemPosition();
        View firstView = layoutManager.findViewByPosition(first);
        int offset = firstView == null ? 0 : firstView.getTop();
        boolean empty = adapter.updateTab(position, first, offset);
        ViewState state = adapter.getAdjustedState(position);
        // Jumps to the position and offset the adapter returns for the new tab.
        layoutManager.scrollToPositionWithOffset(state.getPosition(), state.getOffset());
        if (empty) {
            // A tab with nothing loaded fetches its current page without the full-screen loading
            // view.
            requestData(position, false);
        }
    }

    /** Loads the current page of tab {@code tab} (its tab id from the server's tab list). */
    public void requestData(final int tab, final boolean showLoading) {
        // The flag is set before the request is built and cleared only in onAfter.
        loading = true;
        // tabid is the server's id for the tab index, and page is that tab's own counter, so tabs
        // page independently of each other.
        HttpRequest.get(ApiPaths.forum_get_forum_index)
                .param("tabid", adapter.getTabId(tab))
                .param("page", adapter.getViewState(tab).getPage())
                .execute(new JsonCallback<ModuleDataEntity>() {
                    @Override
                    public void onBefore(HttpRequest request) {
                        // Only a first load or a retry from full-screen failure shows the
                        // full-screen loading view.
                        if (showLoading) {
                            loadingView.showLoading(false);
                        }
                    }

                    @Override
                    public void onSuccess(ModuleDataEntity result) {
                        // Success requires both ret 0 and non-null data. Anything else goes to
                        // showFailure with ret as the code.
                        if (result.getRet() == 0 && result.getData() != null) {
                            loadingView.dismissLoadingView();
                            ModuleDataEntity.DataEntity data = result.getData();
                            // On page 1 the old feed is cleared before loadData, so a refresh
                            // replaces the rows instead of appending to them.
                            if (adapter.getViewState(tab).getPage() == 1) {
                                adapter.clearFeed(tab);
                            }
                            // A missing or empty feed means the tab has reached its end.
                            boolean hasFeed = data.getFeed() != null && !data.getFeed().isEmpty();
                            adapter.loadData(data, tab);
                            // Only the shown tab's footer changes. A tab that loaded while hidden
                            // only has its page moved on, for example from 2 to 3, and the shown
                            // tab is advanced through nextPage.
                            if (adapter.getCurrentTab() == tab) {
                                adapter.setFootState(hasFeed ? BannerHost.FOOT_LOADING_MORE : BannerHost.FOOT_NO_MORE);
                                if (hasFeed) {
                                    adapter.nextPage();
                                }
                            } else if (hasFeed) {
                                adapter.getViewState(tab).setPage(adapter.getViewState(tab).getPage() + 1);
                            }
                        } else {
                            showFailure(tab, result.getRet());
                        }
                    }

                    @Override
                    public void onError(HttpRequest request, Exception e, int code) {
                        // Network errors take the same failure path, with the HTTP-layer code.
                        showFailure(tab, code);
                    }

                    @Override
                    public void onAfter() {
                        // The flag and the swipe spinner are reset once the request is over, so
                        // the next trigger can fire.
                        loading = false;
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Chooses where a failure shows. An empty adapter gets the full-screen failure, whose retry
     * shows loading again. A shown tab whose first feed row is still the loading footer turns that
     * row into a tappable failure. Any other shown tab marks its footer failed. A failure for a
     * hidden tab in a non-empty list shows nothing.
     */
    public void showFailure(final int tab, int code) {
        if (adapter.getAdapterList().isEmpty()) {
            loadingView.showFailed(code);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestData(tab, true);
                }
            });
        } else if (adapter.getCurrentTab() == tab && !adapter.getFeedList(tab).isEmpty()
                && adapter.getFeedList(tab).get(0) instanceof LoadingFooterAdapter) {
            // the tab has nothing yet: its loading row turns into the failure, a tap loads again
            adapter.setHeadClickListener(code, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestData(tab, false);
                }
            });
        } else if (adapter.getCurrentTab() == tab) {
            adapter.setFootState(BannerHost.FOOT_FAILED);
        }
    }

    @Override
    public void applyModule(Module module) {
        // tabBar stays null until initView runs, so a module applied earlier is ignored.
        if (tabBar != null && module != null) {
            tabBar.setModule(module);
        }
    }

    @Override
    public void clearCache() {
    }

    @Override
    public void backToTop() {
        // Also guards against being called before initView.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            // The spinner is started by hand because setRefreshing does not call the refresh
            // listener. The check stops a repeated tap from starting a second reload while one is
            // running.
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
