/*
 * Shows paged search results for a single category, using the extras for the request and the
 * header tip. loadPage drives everything: page 1 replaces the list or shows the full-screen
 * failure, while later pages append or change only the footer. The scroll listener asks for page +
 * 1 only when no request is running, the footer says more may follow, and the last row is on
 * screen. The loading flag, set before each request and cleared in onAfter, keeps scroll events
 * from starting overlapping requests.
 */
package com.telrerio.forum.classify.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.samluys.filtertab.FilterTabView;
import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.classify.entity.ClassifyListEntity;

import app.classify.adapter.ClassifyListAdapter;
import app.forum.core.base.recycler.BannerHost;
import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import lib.http.request.HttpRequest;

/**
 * The classified infos of one category that match a keyword (extras "category_id", "kw",
 * "category_name", "search_total", "has_children"): pages of fenlei/info-list in
 * ClassifyListAdapter, under a tip "found N in the category". The search box and "change
 * category" (shown when the search found several categories) go back to the search.
 */
public class SearchResultListActivity extends BaseActivity {

    public RecyclerView rv_content;
    public LinearLayout ll_back;
    public TextView tv_search;
    public RecyclerView rv_category;
    public FilterTabView ftv_filter;
    public RelativeLayout ll_result_tips;
    public TextView tv_content;
    public TextView tv_change_classify;
    public ImageView iv_arrow;

    public int categoryId;
    public String keyword;
    public VirtualLayoutManager layoutManager;
    public ClassifyListAdapter adapter;
    /**
     * Last page loaded successfully; it changes only on success, so a failed request leaves it
     * pointing at the previous page.
     */
    public int page = 1;
    /**
     * True from the start of a request until onAfter, whichever way the request ends.
     */
    public boolean loading;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_result_list);
        ButterKnife.bind(this);
        categoryId = getIntent().getIntExtra("category_id", 0);
        keyword = getIntent().getStringExtra("kw");
        String categoryName = getIntent().getStringExtra("category_name");
        int total = getIntent().getIntExtra("search_total", 0);
        boolean hasChildren = getIntent().getBooleanExtra("has_children", false);
        tv_search.setText(keyword);
        // A missing category name shows as an empty string in the tip instead of "null".
        tv_content.setText(getString(R.string.search_result_tips, categoryName == null ? "" : categoryName, total));
        // The arrow and "change category" appear together, only when the search found child
        // categories to switch to.
        tv_change_classify.setVisibility(hasChildren ? View.VISIBLE : View.GONE);
        iv_arrow.setVisibility(hasChildren ? View.VISIBLE : View.GONE);
        // The category row and filter tabs of the shared layout are not used here.
        rv_category.setVisibility(View.GONE);
        ftv_filter.setVisibility(View.GONE);
        // Back arrow, search text and "change category" all just finish, returning to whichever
        // screen opened this one.
        View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        ll_back.setOnClickListener(back);
        tv_search.setOnClickListener(back);
        tv_change_classify.setOnClickListener(back);
        layoutManager = new VirtualLayoutManager(this);
        rv_content.setLayoutManager(layoutManager);
        adapter = new ClassifyListAdapter(this, rv_content.getRecycledViewPool(), layoutManager);
        rv_content.setAdapter(adapter);
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // A footer of FOOT_NO_MORE or FOOT_FAILED stops automatic loading, and the loading
                // flag drops scroll events while a page is on its way.
                if (!loading && adapter.getFootState() == BannerHost.FOOT_LOADING_MORE
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loadPage(page + 1);
                }
            }
        });
        // Retry from the failure view always starts over at page 1.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                        if (response.getRet() != 0 || response.getData() == null) {
                            showError(pageToLoad, response.getRet());
                            return;
                        }
                        loadingView.dismissLoadingView();
                        page = pageToLoad;
                        // An empty or missing feed is taken as the end; example: page 3 returning
                        // no items appends nothing, keeps the earlier rows and sets FOOT_NO_MORE.
                        boolean more = response.getData().getFeed() != null && !response.getData().getFeed().isEmpty();
                        if (pageToLoad == 1) {
                            // Page 1 rebuilds the whole list from the answer even when its feed is
                            // empty.
                            adapter.showEntity(response.getData());
                        } else if (more) {
                            adapter.appendFeed(response.getData().getFeed());
                        }
                        adapter.setFootState(more ? BannerHost.FOOT_LOADING_MORE : BannerHost.FOOT_NO_MORE);
                    }

                    @Override
                    public void onError(HttpRequest request, Exception e, int id) {
                        showError(pageToLoad, id);
                    }

                    @Override
                    public void onAfter() {
                        loading = false;
                    }
                });
    }

    /**
     * Only the first page has nothing to show, so it alone gets the full-screen failure; a later
     * page marks the footer failed and keeps loaded rows.
     */
    public void showError(int pageToLoad, int code) {
        if (pageToLoad == 1) {
            loadingView.showFailed(code);
        } else {
            adapter.setFootState(BannerHost.FOOT_FAILED);
        }
    }
}
