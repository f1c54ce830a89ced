package app.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.qianfanyun.skinlibrary.bean.config.Module;
import com.telrerio.forum.R;
import com.telrerio.forum.wedgit.MainTabBar;

import app.forum.core.base.recycler.BannerHost;

/**
 * A tab whose content is one paged list of modules under the tab's title bar: pull to refresh, the next page
 * when the list reaches its end, the failed view (first page) or the footer's retry (later pages).
 */
public abstract class FeedListFragment<A extends BannerHost> extends BaseFragment2 {

    public MainTabBar tabBar;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public VirtualLayoutManager layoutManager;
    public A adapter;
    /**
     * Page numbers start at 1. requestData loads the page held here, and a refresh sets it back to
     * 1.
     */
    public int page = 1;
    public boolean loading = false;

    /** The list's adapter on the list's pool and layout manager. */
    public abstract A createAdapter(RecyclerView.RecycledViewPool pool, VirtualLayoutManager layoutManager);

    /** Loads page {@link #page}, showing the loading view when asked. */
    public abstract void requestData(boolean showLoading);

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_list;
    }

    @Override
    public void initView() {
        tabBar = getRootView().findViewById(R.id.mainTabBar);
        refreshLayout = getRootView().findViewById(R.id.swiperefreshlayout);
        recyclerView = getRootView().findViewById(R.id.recyclerView);
        refreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        layoutManager = new VirtualLayoutManager(context);
        adapter = createAdapter(recyclerView.getRecycledViewPool(), layoutManager);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull restarts at the first page. The swipe spinner shows progress, so the
                // loading view stays hidden.
                page = 1;
                requestData(false);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Loads only when scrolling down, with no request running and the footer set to
                // load more. It fires once the last or second-to-last row is visible: with 20
                // rows, when row 18 or 19 shows.
                if (dy > 0 && !loading && adapter.getFootState() == BannerHost.FOOT_LOADING_MORE
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 2) {
                    requestData(false);
                }
            }
        });
        adapter.setOnItemActionListener(new BannerHost.OnItemActionListener() {
            @Override
            public void onItemAction(int event) {
                // A tap on the footer's retry loads the same page again, unless a request is
                // already running.
                if (event == BannerHost.FOOT_FAILED && !loading) {
                    requestData(false);
                }
            }
        });
        // The first load covers the list with the loading view.
        requestData(true);
    }

    /** The first page failing shows the failed view (tap to retry); a later page, the footer's retry. */
    public void showFailure(int code) {
        // The full-screen failed view appears only while the list shows nothing. Otherwise the
        // rows stay and only the footer turns into a retry.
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

    /** Request done: the list may load again, the refresh spinner stops. */
    public void onRequestDone() {
        loading = false;
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void applyModule(Module module) {
        // The tab bar is found in initView, and the module may be null.
        if (tabBar != null && module != null) {
            tabBar.setModule(module);
        }
    }

    @Override
    public void backToTop() {
        // Nothing happens before initView has made the list.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            // While a refresh is already running, the list only scrolls to the top and no second
            // request starts.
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
