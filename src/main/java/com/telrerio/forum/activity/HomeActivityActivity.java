/*
 * Shows a paged, vertically scrolling list of activity entries, with pull-to-refresh and loading
 * more at the bottom. init sets the layout, binds views, runs initView and fetches the first page.
 * loadPage asks DataLoader for a page. Its callback clears the adapter for page 1, appends the
 * rows, sets the footer state and uses isLoadingMore to decide whether another page may be
 * requested. The page field is shared by the refresh listener, the scroll listener, the retry
 * handler and the failed-view click, so each of them reloads whatever page it holds at that
 * moment.
 */
package com.telrerio.forum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.entity.home.HomeActivitysEntity;

import app.common.log.Logger;
import app.forum.core.api.DataLoader;
import f.forum.core.list.adapter.HomeActivitysAdapter;
import app.forum.core.callback.JsonCallback;
import lib.http.request.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class HomeActivityActivity extends BaseActivity {
    /**
     * Message code that loadHandler answers by reloading the current page; the handler is passed
     * to the adapter.
     */
    public static final int TRYAGAIN = 1;
    /**
     * When true, back navigation calls goToMain instead of only finishing.
     */
    public boolean isGoToMain = false;
    public int page = 1;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swiperefreshlayout;
    public RelativeLayout btn_back;
    public Toolbar toolbar;
    public HomeActivitysAdapter adapter;
    public List<HomeActivitysEntity.DataEntity> dataList = new ArrayList<>();
    /**
     * Gate for loading more: it starts true, so scrolling cannot request page 2 until a first page
     * of 10 or more rows arrives, and it is set true again while a request is in flight or after a
     * short page.
     */
    public boolean isLoadingMore = true;
    public DataLoader<HomeActivitysEntity> requestHelper;
    public LinearLayoutManager layoutManager;

    public final void initView() {
        toolbar.setContentInsetsAbsolute(0,0);
        isGoToMain = getIntent().getBooleanExtra("isGoToMain", false);
        // An ACTION_VIEW launch overrides the extra: go to main only when this activity is the
        // root of its task.
        if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            if (isTaskRoot()){
                isGoToMain = true;
            }else {
                isGoToMain = false;
            }
        }
        requestHelper = new DataLoader<>();
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts from page 1, which makes the success callback clear the
                // adapter before adding rows.
                page = 1;
                loadPage(page);
            }
        });
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(HomeActivityActivity.this, OrientationHelper.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public int lastVisiblePosition;// 屏幕上最后一个可见的item的下标
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // newState 0 is the idle state, so more is loaded only once scrolling has stopped
                // with the last item visible; e.g. an item count of 11 and a last visible index of
                // 10 gives 10+1 == 11.
                if (newState == 0 && lastVisiblePosition+1 == adapter.getItemCount()) {
                    if (!isLoadingMore) {
                        // Set before the request so further idle events at the bottom do not start
                        // another request while this one runs.
                        isLoadingMore = true;
                        page++;
                        loadPage(page);
                        Logger.log("onScrollStateChanged==》","到底啦");
                    }

                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The adapter shares dataList and receives loadHandler, through which a TRYAGAIN message
        // reloads the current page.
        adapter = new HomeActivitysAdapter(HomeActivityActivity.this, dataList,loadHandler);
        recyclerView.setAdapter(adapter);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back button takes the same route as the system back key.
                onBackPressed();
            }
        });
    }

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_homeactivity);
        ButterKnife.bind(this);
        setSlidrCanBack();
        initView();
        // page is still 1 here, so the first load clears the adapter and may show the empty view.
        loadPage(page);
    }

    @Override
    public void onBackPressed() {
        /**
         * 判断当前是否应该返回到首页
         */
        if (isGoToMain) {
            goToMain();
        }else {
            finish();
        }
    }

    // 点击返回顶部,滑动到第20条数据后直接跳回顶部,不再一条条回顶部
    public void scrollToTop() {
        if (recyclerView!=null) {
            // Example: with the first visible item at 150, it jumps to 20 and then animates from
            // 20 to 0; at 15, only the smooth scroll runs.
            if (layoutManager.findFirstVisibleItemPosition()>20){
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
        }
    }


    /**
     * Created with the activity on the main thread, so TRYAGAIN messages run loadPage there.
     */
    public Handler loadHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case TRYAGAIN:
                    loadPage(page);
                    break;
            }
        }
    };

    /**
     * The parameter shadows the field: the callbacks test this request's page, while the
     * failed-view retry reads the field, which may have moved on since.
     */
    public final void loadPage(final int page) {
        requestHelper.getActivityList(page,new JsonCallback<HomeActivitysEntity>(){

            @Override
            public void onSuccess(HomeActivitysEntity result) {
                super.onSuccess(result);
                try {
                    loadingView.dismissLoadingView();
                    // Only ret 0 counts as success; any other ret sets the failure footer, and for
                    // page 1 it also shows the failed view with that code.
                    if (result.getRet()==0) {
                        final int retSize = result.getData().size();
                        if (page == 1) {
                            adapter.clear();
                            if (retSize == 0) {
                                loadingView.showEmpty();
                            }
                        }
                        // Rows are appended at the current item count, so page 1 lands in the
                        // just-cleared adapter and later pages follow the earlier ones.
                        adapter.addData(result.getData(), adapter.getItemCount());
                        updateFooter(result.getData().size());
                        // A page of fewer than 10 rows is taken as the last one: 7 rows keeps
                        // isLoadingMore true so scrolling stops asking, while 10 rows clears it so
                        // the next page may be fetched.
                        if (retSize < 10) {
                            isLoadingMore = true;
                        } else {
                            isLoadingMore = false;
                        }
                    } else {
                        // For a failed later page only the footer changes and the rows already
                        // loaded stay.
                        adapter.setFooterState(3);
                        if (page == 1) {
                            loadingView.showFailed(result.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadPage(HomeActivityActivity.this.page);
                                }
                            });
                        }
                    }
                    if (swiperefreshlayout != null) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(HttpRequest request, Exception e, int errorCode) {
                // Network errors stop the refresh spinner first, then mark the footer as failed.
                swiperefreshlayout.setRefreshing(false);
                adapter.setFooterState(3);
                if (page == 1) {
                    loadingView.showFailed(errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                      loadPage(HomeActivityActivity.this.page);
                    }
                });
            }
            }
        });
    }

    /**
     * Maps a page size to a footer state: 10 or more gives 1, 0 to 9 gives 2, and a negative size
     * leaves the footer unchanged; the threshold of 10 matches the one loadPage uses.
     */
    public final void updateFooter(int size) {
        if (size >= 10) {
            adapter.setFooterState(1);
        } else if (size>= 0 && size<10) {
            adapter.setFooterState(2);
        }
    }
}
