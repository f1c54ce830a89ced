/*
 * Pages a category's info list into an adapter laid out by a VirtualLayoutManager. The first page
 * hands the whole data object to the adapter and drives the full-screen loading view; later pages
 * append their feed and report through the adapter's footer state. A scroll listener asks for page
 * + 1 when the footer is in its load-more state and the last item is on screen. The loading flag
 * and the page field, changed only in the request callbacks, keep loads from overlapping or
 * skipping pages.
 */
package com.telrerio.forum.classify.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.classify.entity.ClassifyListEntity;

import app.classify.adapter.ClassifyListAdapter;
import app.forum.core.base.recycler.BannerHost;
import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import lib.http.request.HttpRequest;

/**
 * The classified infos of one category (extras "category_id", and "kw" to keep only those
 * matching a keyword), pages of fenlei/info-list shown with ClassifyListAdapter; scrolling to the
 * end loads the next page.
 */
public class ClassifyListActivity extends BaseActivity {
    public int categoryId;
    public String keyword;
    /**
     * The last page loaded successfully; it moves only in onSuccess, so after a failed page the
     * next request asks for that same page again.
     */
    public int page = 1;
    /**
     * True from the start of loadPage until onAfter; onScrolled fires many times during one fling
     * and would otherwise send the same page several times.
     */
    public boolean loading;
    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public VirtualLayoutManager layoutManager;
    public ClassifyListAdapter adapter;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_classify_list);
        categoryId = getIntent().getIntExtra("category_id", 0);
        keyword = getIntent().getStringExtra("kw");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);
        // With a keyword, the toolbar shows the keyword instead of the generic title.
        setBaseBackToolbar(toolbar, TextUtils.isEmpty(keyword) ? getString(R.string.classify_list_title) : keyword);
        layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ClassifyListAdapter(this, recyclerView.getRecycledViewPool(), layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Loads only when idle, with the footer in its load-more state and the last
                // adapter position visible: with 21 items, seeing position 20 after page 2 asks
                // for page 3.
                if (!loading && adapter.getFootState() == BannerHost.FOOT_LOADING_MORE
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loadPage(page + 1);
                }
            }
        });
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying from the failed screen restarts at page 1.
                loadPage(1);
            }
        });
        loadingView.showLoading();
        loadPage(1);
    }

    public void loadPage(final int pageToLoad) {
        loading = true;
        HttpRequest.get(ApiPaths.fenlei_info_list)
                .param("category_id", categoryId)
                .param("kw", keyword == null ? "" : keyword)
                .param("page", pageToLoad)
                .execute(new JsonCallback<ClassifyListEntity>() {
                    @Override
                    public void onSuccess(ClassifyListEntity response) {
                        // On page 1 the failure fills the screen with the ret code; on later pages
                        // only the footer shows it, and the items already loaded stay.
                        if (response.getRet() != 0 || response.getData() == null) {
                            if (pageToLoad == 1) {
                                loadingView.showFailed(response.getRet());
                            } else {
                                adapter.setFootState(BannerHost.FOOT_FAILED);
                            }
                            return;
                        }
                        loadingView.dismissLoadingView();
                        page = pageToLoad;
                        // An empty or missing feed marks the end: the footer becomes no-more, so
                        // scrolling stops asking, while page 1 still hands its data to the
                        // adapter.
                        boolean more = response.getData().getFeed() != null && !response.getData().getFeed().isEmpty();
                        // Page 1 passes the whole data object; later pages pass only their feed
                        // items, and only when there are any.
                        if (pageToLoad == 1) {
                            adapter.showEntity(response.getData());
                        } else if (more) {
                            adapter.appendFeed(response.getData().getFeed());
                        }
                        adapter.setFootState(more ? BannerHost.FOOT_LOADING_MORE : BannerHost.FOOT_NO_MORE);
                    }

                    @Override
                    public void onError(HttpRequest request, Exception e, int id) {
                        if (pageToLoad == 1) {
                            loadingView.showFailed(id);
                        } else {
                            adapter.setFootState(BannerHost.FOOT_FAILED);
                        }
                    }

                    @Override
                    public void onAfter() {
                        // Cleared here rather than in onSuccess or onError, so either path lets
                        // the next scroll load again.
                        loading = false;
                    }
                });
    }
}
