/*
 * Shows one home column's topics in a two-span staggered grid, with a header for the column's
 * topic, pull-to-refresh, and paging as the user scrolls down. Every load goes through
 * requestData, which asks DataLoader for page `page` of column colId and hands successful data to
 * bindData; page 1 replaces the list and header, and later pages append. The first page is kept in
 * DataCache under a key built from colId, so a cached copy can appear at start, before the network
 * refresh that initViews posts right after. Fields page, canLoad, hasMore and requestSeq are
 * shared by the refresh, scroll and callback paths: canLoad blocks a second scroll load while one
 * is pending, hasMore stops paging once a page comes back empty or a later page fails, and
 * requestSeq turns callbacks of superseded requests into no-ops.
 */
package app.home.topic;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrerio.forum.MyApplication;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.Pai.PaiTagActivity;
import com.telrerio.forum.entity.home.HomeTopicEntity;
import com.telrerio.forum.entity.home.HomeTopicEntity.DataEntity;
import com.telrerio.forum.wedgit.behavior.CommonBehavior;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qianfanyun.skinlibrary.bean.config.Module;

import app.cache.disk.store.DataCache;
import app.base.BaseFragment2;
import app.forum.core.callback.JsonCallback;
import app.event.LoginSuccessEvent;
import app.forum.adapter2.TopicAdapter;
import app.forum.core.api.DataLoader;
import app.home.SpaceItemDecoration;
import lib.http.request.HttpRequest;
import app.common.log.Logger;

public class HomeTopicFragment extends BaseFragment2 implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private StaggeredGridLayoutManager layoutManager;
    private TopicAdapter adapter;
    /**
     * Prefetch distance for scroll paging; bindData sets it to the size of the last page bound,
     * and onScrolled resets it to at most 10 when it is 0 and the adapter holds more than two
     * items.
     */
    private int itemCount;
    private String cacheKey = null;
    private DataCache cache;
    private int colId;
    /**
     * Page to request next; 1 means replace the list, and higher values append.
     */
    private int page = 1;
    /**
     * False while a request is in flight, so scrolling cannot start a second page load; set back
     * by the current request's onAfter or onError.
     */
    private boolean canLoad = true;
    /**
     * True only after bindData received a non-empty list; both scroll paging checks need it.
     */
    private boolean hasMore = false;
    private DataLoader<HomeTopicEntity> topicRequester;
    private LinearLayout topLayout;
    private SimpleDraweeView topicIcon;
    private TextView topicName;
    private TextView topicContent;
    private CommonBehavior behavior;
    private int previousPage;
    /**
     * Incremented by every requestData; callbacks compare it with the value they captured to drop
     * stale responses.
     */
    private int requestSeq = 0;
    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_topic;
    }

    @Override
    public void initView() {
        // The spinner covers the page until data or a cached copy arrives; registering on the bus
        // here is paired with unregistering in onDestroyView.
        loadingView.showLoading(false);
        MyApplication.getBus().register(this);
           initViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MyApplication.getBus().unregister(this);
    }

    /**
     * After a login, reloads page 1; posting to refreshLayout queues the spinner and request on
     * the view's UI thread.
     */
    public void onEvent(LoginSuccessEvent event){
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
    }


    @Override
    public void onRefresh() {
        // canLoad is cleared before the request so scroll paging stays off while page 1 loads;
        // resetting page makes bindData clear the list and rebind the header.
        canLoad = false;
        page = 1;
        requestData();
    }

    @Override
    public void clearCache() {
        if(cache != null){
            // Drops only this column's cached first page; cache is set in initViews, so before
            // that it is null and nothing happens.
            cache.remove(cacheKey);
        }
    }

    @Override
    public void applyModule(Module module) {

    }

    @Override
    public void backToTop() {
        try {
            if (recyclerView != null) {
                // The staggered manager has two spans, so the array holds the first visible
                // position of each; only span 0 is checked.
                int firstItemPositions[] = new int[2];
                firstItemPositions = layoutManager.findFirstVisibleItemPositions(firstItemPositions);
                int position = firstItemPositions[0];
                // From far down, the list jumps to 20 first so the final move to 0 covers a short
                // distance; e.g. at position 150 it snaps to 20, then to 0.
                if (position > 20){
                    recyclerView.scrollToPosition(20);
                }
                recyclerView.scrollToPosition(0);
                if (behavior != null) {
                    behavior.show();
                }
                // The spinner shows at once, but the reload of page 1 waits 500 ms so the scroll
                // settles first; nothing is reloaded if a refresh is already running.
                if (refreshLayout != null && !refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(true);
                            page = 1;
                            previousPage = 0;
                            requestData();
                        }
                    }, 500);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHomeDoubleTap(){
        try {
            if(recyclerView !=null){
                int firstItemPositions[] = new int[2];
                firstItemPositions = layoutManager.findFirstVisibleItemPositions(firstItemPositions);
                int position = firstItemPositions[0];
                if (position > 20){
                    recyclerView.scrollToPosition(20);
                }
                // Same steps as backToTop, except the last move animates to the top instead of
                // jumping.
                recyclerView.smoothScrollToPosition(0);
                if (behavior != null) {
                    behavior.show();
                }
                if (refreshLayout != null && !refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(true);
                            page = 1;
                            previousPage = 0;
                            requestData();
                        }
                    }, 500);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The adapter is built with this handler; a message with what == 1 reloads the current page.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what ==1){
                requestData();
            }
        }
    };

    //获取topic
    public void requestData(){
        if(topicRequester == null){
            topicRequester = new DataLoader<>();
        }
        // Each call captures its own sequence number. Example: a page-2 load gets seq 4, then a
        // pull-to-refresh gets seq 5; when the page-2 reply arrives, 4 != 5 and it is ignored, so
        // it cannot append to the refreshed list.
        final int seq = ++requestSeq;
        topicRequester.requestHomeTopic(colId, page, new JsonCallback<HomeTopicEntity>() {
            @Override
            public void onSuccess(HomeTopicEntity topicEntity) {
                super.onSuccess(topicEntity);
                if(seq != requestSeq){
                    return;
                }
                loadingView.dismissLoadingView();
                if(refreshLayout.isRefreshing()){
                    refreshLayout.setRefreshing(false);
                }
                // A non-zero ret marks a failed reply. For later pages paging stops; for page 1
                // the failure screen appears only when no cached copy exists, with a retry that
                // calls requestData again.
                if(topicEntity.getRet() != 0){
                    adapter.setFooterState(3);
                    if(page > 1){
                        hasMore = false;
                    }
                    if(page ==1 && cache.getAsObject(cacheKey) ==null){
                        loadingView.showFailed(false, topicEntity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadingView.showLoading(false);
                                requestData();
                            }
                        });
                    }
                }else{
                    // bindData is told the data is fresh, so a first page that carries a topic is
                    // written to the cache.
                    if(topicEntity.getData() !=null){
                        DataEntity entity = topicEntity.getData();
                        bindData(entity, true);
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Only the newest request re-enables paging; a stale callback must not clear the
                // flag belonging to the request still pending.
                if(seq == requestSeq){
                    canLoad = true;
                }
            }

            @Override
            public void onBefore(HttpRequest request) {
                super.onBefore(request);
                // Paging stays blocked for as long as this request runs.
                canLoad = false;
            }

            @Override
            public void onError(HttpRequest request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
                if(seq != requestSeq){
                    return;
                }
                canLoad = true;
                if(refreshLayout.isRefreshing()){
                    refreshLayout.setRefreshing(false);
                }
                // Page 1 with a cached copy keeps the cached list on screen and only updates the
                // footer; a failed later page turns paging off.
                if(page ==1){
                    if(cache.getAsObject(cacheKey) == null){
                        loadingView.showFailed(false, errorCode);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadingView.showLoading(false);
                                requestData();
                            }
                        });
                    }else{
                        adapter.setFooterState(3);
                    }
                }else{
                    hasMore = false;
                    adapter.setFooterState(3);
                }
            }
        });
    }

    private void initViews(){
        if(getArguments() != null){
            // Bundle.getInt yields 0 when col_id is absent, so a fragment not made by newInstance
            // loads column 0.
            colId = getArguments().getInt("col_id");
        }
        refreshLayout = getRootView().findViewById(R.id.swiperefreshlayout_topic);
        recyclerView = getRootView().findViewById(R.id.recyclerview_topic);
        topLayout = getRootView().findViewById(R.id.ll_topic_top);
        topicIcon = getRootView().findViewById(R.id.smv_topic);
        topicName = getRootView().findViewById(R.id.tv_topic_name);
        topicContent = getRootView().findViewById(R.id.tv_topic_content);
        TextView topicGoView = getRootView().findViewById(R.id.tv_topic_go);
        adapter = new TopicAdapter(getContext(), handler);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(this);
        // Two vertical columns; calling invalidateSpanAssignments after each scroll state change
        // makes the next layout reassign items to spans.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SpaceItemDecoration(context));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;
            private int dy;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fallback load when scrolling stops with the adapter's last position visible; dy
                // > 0 limits it to downward scrolls.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() &&
                        canLoad && hasMore && dy > 0) {
                    Logger.log("onScrollStateChanged==》", "lastVisibleItem2=" + lastVisibleItem);
                    canLoad = false;
                    page++;
                    requestData();
                }
                super.onScrollStateChanged(recyclerView, newState);
                layoutManager.invalidateSpanAssignments();
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int x, int y) {
                dy = y;
                // Passing null lets the manager allocate the array; the larger of the two spans'
                // last positions is the bottom-most item.
                int[] lastPoi = layoutManager.findLastVisibleItemPositions(null);
                lastVisibleItem = Math.max(lastPoi[0], lastPoi[1]);
                // Pull-to-refresh is enabled only while span 0's first item is fully visible, so
                // it does not fight the list's own upward scroll.
                refreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPositions(null)[0] == 0);
                if (itemCount == 0 && adapter.getItemCount() > 2) {
                    itemCount = adapter.getItemCount() < 10 ? adapter.getItemCount() : 10;
                }
                // Loads ahead of the end. Example: itemCount 10 and 21 adapter items; the first
                // test needs lastVisibleItem >= 10 and the second needs >= 11, so the next page is
                // requested once position 11 is visible, if no request is pending and more pages
                // exist.
                if (lastVisibleItem + 1 >= adapter.getItemCount() - itemCount &&
                        adapter.getItemCount() - lastVisibleItem <= 10 && canLoad && hasMore && dy > 0) {
                    Logger.log("onScrollStateChanged==》", "lastVisibleItem1=" + lastVisibleItem + ",totalCount=" + (adapter.getItemCount() - 1));
                    canLoad = false;
                    page++;
                    requestData();
                }
                super.onScrolled(recyclerView, x, y);
            }
        });
        cache = DataCache.get(context);
        cacheKey = "topic_cache_key" + colId;
        // A cached first page is shown at once with isCache false, so it is not written back; the
        // posted refresh below still fetches fresh data.
        DataEntity entity = (DataEntity) cache.getAsObject(cacheKey);
        if (entity != null) {
            page = 1;
            bindData(entity, false);
            loadingView.dismissLoadingView();
        }

        // Posting delays the spinner and first request until the view has been attached and laid
        // out.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
        behavior = CommonBehavior.from(topLayout).setGravity(Gravity.BOTTOM).setScrollThreshold(100).setDuration(400).setInterpolator(new LinearOutSlowInInterpolator());
    }

    private void bindData(final DataEntity entity, boolean isCache){
        // Page 1 replaces everything: the adapter is emptied and the header is refilled from the
        // topic.
        if(page ==1 ){
            adapter.clear();
            if(entity.getTopic() != null){
                final HomeTopicEntity.DataEntity.HomeTopicData topic = entity.getTopic();
                topicIcon.setImageURI(Uri.parse(topic.getIcon()));
                topicName.setText(topic.getName());
                topicContent.setText(topic.getJoin_img_numStr());
                topLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), PaiTagActivity.class);
                        // tag_id is passed as a string built from the topic id.
                        intent.putExtra("tag_id", topic.getId()+"");
                        startActivity(intent);
                    }
                });
                // Only fresh network data with a topic is cached; cached data passed back in is
                // not rewritten.
                if(isCache){
                    cache.put(cacheKey, entity);
                }
            }else{
                // Without a topic, an empty first page shows the empty view.
                if(entity.getList().size() ==0){
                    loadingView.showEmpty(false);
                }
            }
         }
        adapter.addData(entity.getList());
        // The page size becomes the prefetch distance used by onScrolled.
        itemCount = entity.getList().size();

        // An empty page ends paging; any non-empty page, even a short one, allows one more
        // request.
        if(entity.getList().size() >0){
            hasMore = true;
        }else{
            hasMore = false;
        }
        // The footer state depends only on whether this page had fewer than three items.
        if(entity.getList().size()<3){
            adapter.setFooterState(2);
        }else{
            adapter.setFooterState(1);
        }
    }

    /**
     * Stores the column id under col_id, which initViews reads to choose the column and its cache
     * key.
     */
    public static HomeTopicFragment newInstance(int id){
        Bundle bundle = new Bundle();
        bundle.putInt("col_id", id);
        HomeTopicFragment fragment = new HomeTopicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
