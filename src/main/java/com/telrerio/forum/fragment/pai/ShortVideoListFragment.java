/*
 * Feeds a two-span staggered RecyclerView through ShortVideoAdapter, which keeps the video list
 * and a footer whose state this class sets. A load starts on first layout, on a pull or refresh
 * (both reset page to 1), on scrolling down near the end, and on a footer or failed-view retry.
 * Each request takes a new number from requestSeq, and each callback of an older request returns
 * early, so only the newest request changes the list, page, loading and the spinner. page is the
 * next page to ask for and moves on only after a non-empty page; hasMore stops scroll loads after
 * an empty one.
 */
package com.telrerio.forum.fragment.pai;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.R;
import com.telrerio.forum.entity.infoflowmodule.ShortVideoEntity;
import com.telrerio.forum.util.StaticUtil;

import java.util.List;

import app.forum.adapter2.ShortVideoAdapter;
import app.forum.core.base.BaseFragment;
import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import lib.http.request.HttpRequest;

/**
 * A two-column grid of short videos (side/video-list): the recommended ones or those of the
 * people the user follows (StaticUtil.ShortVideoListFragment.LIST_TYPE), optionally of one user.
 * Scrolling to the end loads the next page; the footer shows loading, no more, or a retry.
 */
public class ShortVideoListFragment extends BaseFragment {

    /** Footer states of {@link ShortVideoAdapter}. */
    public static final int FOOT_LOADING = 1103;
    /**
     * Set once an empty page arrives, until a later success sets the footer again.
     */
    public static final int FOOT_NO_MORE = 1105;
    /**
     * Set when a load fails while videos are shown or past page 1; the adapter's retry listener
     * then asks for the same page again.
     */
    public static final int FOOT_FAILED = 1106;

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public StaggeredGridLayoutManager layoutManager;
    public ShortVideoAdapter adapter;
    /**
     * Read from the arguments in initView, so it holds RECOMMEND until then.
     */
    public int listType = StaticUtil.ShortVideoListFragment.LIST_TYPE.RECOMMEND;
    /**
     * Sent as uid; an empty string is sent when no user is given or the value is null.
     */
    public String userId = "";
    public int page = 1;
    public boolean loading = false;
    public boolean hasMore = true;
    /**
     * Number of the newest request; each requestData increments it and its callbacks compare their
     * own number with it.
     */
    private int requestSeq = 0;

    /**
     * The arguments are read back in initView, with RECOMMEND and an empty id as defaults.
     */
    public static ShortVideoListFragment newInstance(int listType, String userId) {
        ShortVideoListFragment fragment = new ShortVideoListFragment();
        Bundle args = new Bundle();
        args.putInt("list_type", listType);
        args.putString("user_id", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_refresh_list;
    }

    @Override
    public void initView() {
        if (getArguments() != null) {
            listType = getArguments().getInt("list_type", StaticUtil.ShortVideoListFragment.LIST_TYPE.RECOMMEND);
            userId = getArguments().getString("user_id", "");
        }
        refreshLayout = getContentView().findViewById(R.id.swiperefreshlayout);
        recyclerView = getContentView().findViewById(R.id.recyclerView);
        refreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        adapter = new ShortVideoAdapter(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setRetryListener(new ShortVideoAdapter.RetryListener() {
            @Override
            public void onRetry() {
                // page is not advanced on failure, so this asks for the page that failed; a tap
                // while a load is pending is ignored.
                if (!loading) {
                    requestData(false);
                }
            }
        });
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
                // Only downward scrolls count, and nothing is asked for while a load is pending or
                // after the last page.
                if (dy <= 0 || loading || !hasMore) {
                    return;
                }
                // A staggered grid reports one last visible position per span; the largest is the
                // furthest item shown.
                int[] last = layoutManager.findLastVisibleItemPositions(null);
                int max = 0;
                for (int p : last) {
                    max = Math.max(max, p);
                }
                // Loads when the furthest shown item is within two of the end, e.g. with 20 items
                // a last position of 18 or 19 starts the next page.
                if (max >= adapter.getItemCount() - 2) {
                    requestData(false);
                }
            }
        });
        requestData(true);
    }

    /** Scrolls back to the top and reloads from page 1. */
    public void refresh() {
        // Before initView there is no view to scroll or refresh.
        if (recyclerView == null) {
            return;
        }
        recyclerView.scrollToPosition(0);
        refreshLayout.setRefreshing(true);
        page = 1;
        requestData(false);
    }

    public void requestData(final boolean showLoading) {
        loading = true;
        // A new number makes every pending older request stale, e.g. a refresh during a page-3
        // load leaves only the page-1 answer applied.
        final int seq = ++requestSeq;
        HttpRequest.get(ApiPaths.side_video_list)
                .param("type", listType)
                .param("uid", userId == null ? "" : userId)
                .param("page", page)
                .execute(new JsonCallback<JSONObject>() {
                    @Override
                    public void onBefore(HttpRequest request) {
                        if (showLoading) {
                            loadingView.showLoading(false);
                        } else if (page > 1) {
                            adapter.setFooterState(FOOT_LOADING);
                        }
                    }

                    @Override
                    public void onSuccess(JSONObject result) {
                        if (seq != requestSeq) {
                            return;
                        }
                        int ret = result.getIntValue("ret");
                        JSONArray data = result.getJSONArray("data");
                        if (ret != 0 || data == null) {
                            showFailure(ret);
                            return;
                        }
                        List<ShortVideoEntity> videos = data.toJavaList(ShortVideoEntity.class);
                        // Because older requests return early above, page still equals the page
                        // this request asked for.
                        if (page == 1) {
                            adapter.replaceVideos(videos);
                        } else {
                            adapter.appendVideos(videos);
                        }
                        // An empty page ends paging and page stays put, e.g. after pages 1 and 2
                        // with videos and an empty page 3, page remains 3.
                        hasMore = !videos.isEmpty();
                        if (hasMore) {
                            page++;
                        }
                        adapter.setFooterState(hasMore ? FOOT_LOADING : FOOT_NO_MORE);
                        // The empty view covers the screen only when the adapter holds no videos
                        // at all.
                        if (adapter.getVideoList().isEmpty()) {
                            loadingView.showEmpty(false);
                        } else {
                            loadingView.dismissLoadingView();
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
                        // Only the newest request clears loading, so it stays true while a newer
                        // request is still out.
                        if (seq != requestSeq) {
                            return;
                        }
                        loading = false;
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    public void showFailure(int code) {
        // Only a first page with nothing shown gets the full-screen failure; otherwise the videos
        // stay and the footer offers a retry.
        if (page == 1 && adapter.getVideoList().isEmpty()) {
            loadingView.showFailed(code);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // page was 1 when this view was shown, so the retry asks for the first page
                    // with the loading view.
                    requestData(true);
                }
            });
        } else {
            adapter.setFooterState(FOOT_FAILED);
        }
    }
}
