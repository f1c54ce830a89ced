/*
 * Keeps one list of meet cards that a ListView shows through a FriendMeetAdapter, filled page by
 * page from the meet/list endpoint. A load starts on the first layout with the full-screen loading
 * view, on a pull, a back-to-top or a failed-view retry (each of these resets page to 1), and on
 * scrolling to the last row. The fields page, loading and hasMore are shared by all of them: page
 * is the next page to ask for, loading holds back scroll loads while one is pending, and hasMore
 * stops paging after an empty page. A response for a page other than the current one is dropped.
 */
package com.telrerio.forum.fragment.pai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qianfanyun.skinlibrary.bean.config.Module;
import com.telrerio.forum.R;
import com.telrerio.forum.entity.pai.PaiFriendMeetEntity;
import com.telrerio.forum.wedgit.MainTabBar;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseFragment2;
import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import app.pai.detail.video.FriendMeetAdapter;
import lib.http.request.HttpRequest;

/**
 * The "make_friend" tab: the people to meet (meet/list), a card per person (avatar, name, age,
 * height, constellation, distance, heart count), paged on as the list reaches its end.
 */
public class PaiFriendFragment extends BaseFragment2 {

    public MainTabBar tabBar;
    public SwipeRefreshLayout refreshLayout;
    public ListView listView;
    public FriendMeetAdapter adapter;
    /**
     * Handed to the adapter in initView and only changed in place (clear, addAll), never
     * reassigned.
     */
    public List<PaiFriendMeetEntity.PaiFriendMeetData.PaiFriendMeetList> meets = new ArrayList<>();
    /**
     * Next page to request; it moves on only after a non-empty page, so once pages 1 and 2 have
     * come back with cards it is 3.
     */
    public int page = 1;
    /**
     * True from the start of requestData until onAfter; only the scroll listener checks it.
     */
    public boolean loading = false;
    /**
     * Set on each successful response: false after an empty page, true again after any non-empty
     * one.
     */
    public boolean hasMore = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_friend;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        tabBar = getRootView().findViewById(R.id.mainTabBar);
        refreshLayout = getRootView().findViewById(R.id.swiperefreshlayout);
        listView = getRootView().findViewById(R.id.listView);
        refreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        adapter = new FriendMeetAdapter(context, meets);
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull starts over from page 1 without the full-screen loading view, since the
                // swipe spinner shows progress.
                page = 1;
                requestData(false);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is on screen, e.g. first 8 plus 5 visible reaches 13
                // total; totalItemCount > 0 keeps it from firing on the empty list before the
                // first page arrives.
                if (!loading && hasMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    requestData(false);
                }
            }
        });
        requestData(true);
    }

    /** Loads page {@link #page} of the meet list; page 1 replaces the cards. */
    public void requestData(final boolean showLoading) {
        loading = true;
        // Captured so onSuccess can tell whether page moved, by a refresh resetting it, while this
        // request was out.
        final int requestPage = page;
        HttpRequest.get(ApiPaths.meet_list).param("page", requestPage).execute(new JsonCallback<JSONObject>() {
            @Override
            public void onBefore(HttpRequest request) {
                if (showLoading) {
                    loadingView.showLoading(false);
                }
            }

            @Override
            public void onSuccess(JSONObject result) {
                // E.g. page 3 was requested and then a pull set page to 1: the page-3 cards are
                // dropped rather than appended to the new list.
                if (requestPage != page) {
                    return;
                }
                int ret = result.getIntValue("ret");
                JSONArray list = result.getJSONArray("data");
                // A nonzero ret or a missing data array counts as a failure, with ret as the code.
                if (ret != 0 || list == null) {
                    showFailure(ret);
                    return;
                }
                List<PaiFriendMeetEntity.PaiFriendMeetData.PaiFriendMeetList> pageMeets =
                        list.toJavaList(PaiFriendMeetEntity.PaiFriendMeetData.PaiFriendMeetList.class);
                // Page 1 replaces the cards, so a refresh clears the old ones only once new ones
                // have arrived.
                if (requestPage == 1) {
                    meets.clear();
                }
                meets.addAll(pageMeets);
                adapter.notifyDataSetChanged();
                // An empty page ends paging and leaves page as it is.
                hasMore = !pageMeets.isEmpty();
                if (hasMore) {
                    page++;
                }
                // With no cards at all the empty view covers the screen; otherwise any loading or
                // failed view is removed.
                if (meets.isEmpty()) {
                    loadingView.showEmpty(false);
                } else {
                    loadingView.dismissLoadingView();
                }
            }

            @Override
            public void onError(HttpRequest request, Exception e, int code) {
                showFailure(code);
            }

            @Override
            public void onAfter() {
                // Runs after success or error, so the next scroll can load again and the pull
                // spinner stops.
                loading = false;
                refreshLayout.setRefreshing(false);
            }
        });
    }

    public void showFailure(int code) {
        // With cards already shown a failure leaves them in place and shows nothing; the next
        // scroll to the end asks for the same page again.
        if (meets.isEmpty()) {
            loadingView.showFailed(code);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry starts over from page 1 with the loading view.
                    page = 1;
                    requestData(true);
                }
            });
        }
    }

    @Override
    public void applyModule(Module module) {
        // tabBar is null until initView runs, so a module applied earlier is ignored.
        if (tabBar != null && module != null) {
            tabBar.setModule(module);
        }
    }

    @Override
    public void clearCache() {
    }

    @Override
    public void backToTop() {
        if (listView != null) {
            listView.setSelection(0);
            // listView is null before initView; the reload from page 1 is started only when no
            // refresh is already spinning.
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
