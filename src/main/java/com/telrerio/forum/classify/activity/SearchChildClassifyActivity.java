/*
 * Lists the subcategories of one parent category that match a search keyword, and opens the result
 * list for the one tapped. init and onNewIntent both read category_id and kw from the intent and
 * then call initViews, which creates the request object. After that, loadData fetches the
 * categories and fills the list, or shows an empty or failed state. loadData must follow
 * initViews, because searchRequest is created only there.
 */
package com.telrerio.forum.classify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.classify.entity.SearchCategoriesEntity;
import com.telrerio.forum.classify.entity.SearchResultEntity;
import com.qianfanyun.skinlibrary.helper.ConfigHelper;

import lib.forum.base.api.ClassifyApi;
import app.forum.core.callback.JsonCallback;
import lib.forum.base.common.adapter.BaseAdapter2;
import lib.forum.base.ui.adapter.SearchCategoryAdapter;
import lib.http.request.HttpRequest;

import java.util.List;

/**
 * Describle: 选择分类页面(针对有子分类)
 */
public class SearchChildClassifyActivity extends BaseActivity {

    public RecyclerView contentRecyclerView;

    public SearchCategoryAdapter categoryAdapter;

    /**
     * Parent category sent with the search; a missing extra gives 0, which is sent as "0".
     */
    public int categoryId;
    public String keyword;
    public ClassifyApi<SearchResultEntity> searchRequest;

    @Override
    public void init(Bundle bundle) {
        setContentView(R.layout.activity_search_classify);
        setSlidrCanBack();
        if (getIntent() != null) {
            categoryId = getIntent().getIntExtra("category_id", 0);
            keyword = getIntent().getStringExtra("kw");
        }
        initViews();
        loadData();
    }

    @Override
    public void setAppTheme() {

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            categoryId = intent.getIntExtra("category_id", 0);
            keyword = intent.getStringExtra("kw");
        }
        initViews();
        loadData();
    }

    /**
     * Shows the loading view, then requests the categories for categoryId and keyword; every later
     * view change happens in the callbacks.
     */
    public final void loadData() {
        loadingView.showLoading(true);
        searchRequest.searchCategories(String.valueOf(categoryId), keyword, new JsonCallback<SearchResultEntity>() {
            @Override
            public void onSuccess(SearchResultEntity result) {
                super.onSuccess(result);
                loadingView.dismissLoadingView();
                // Only a ret of 0 is handled; any other value only dismisses the loading view and
                // leaves the list as it was.
                if (result.getRet() == 0) {
                    if (result.getData() != null) {
                        final List<SearchCategoriesEntity> categories = result.getData().getCategories();
                        if (categories != null && categories.size() > 0) {
                            // Each successful load sets a new adapter and layout manager, which
                            // replace whatever the list showed before.
                            categoryAdapter = new SearchCategoryAdapter(R.layout.item_search_classify, categories);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                            contentRecyclerView.setLayoutManager(layoutManager);
                            contentRecyclerView.setAdapter(categoryAdapter);
                            categoryAdapter.setOnItemClickListener(new BaseAdapter2.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // The tapped category's id, name and total are passed on,
                                    // together with the keyword shared by the whole search.
                                    SearchCategoriesEntity category = categoryAdapter.getData().get(position);
                                    Intent intent = new Intent(context, SearchResultListActivity.class);
                                    intent.putExtra("category_id", category.getId());
                                    intent.putExtra("kw", keyword);
                                    intent.putExtra("category_name", category.getName());
                                    intent.putExtra("search_total", category.getTotal());
                                    // has_children is true when the list holds more than one
                                    // category: three results give true and one gives false.
                                    intent.putExtra("has_children", categories.size() > 1);
                                    context.startActivity(intent);
                                }
                            });
                        } else {
                            // An empty or null category list and a null data object both end in
                            // the same empty state.
                            loadingView.showEmpty(ConfigHelper.getEmptyDrawable(context), getResources().getString(R.string.search_empty), true);
                        }
                    } else {
                        loadingView.showEmpty(ConfigHelper.getEmptyDrawable(context), getResources().getString(R.string.search_empty), true);
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onBefore(HttpRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onError(HttpRequest request, Exception e, int code) {
                super.onError(request, e, code);
                // The failed view shows the error code, and tapping it calls loadData again, which
                // starts from the loading state.
                loadingView.showFailed(code);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }

        });
    }

    /**
     * Binds the toolbar and the list, and creates a new ClassifyApi on every call, including calls
     * from onNewIntent.
     */
    public final void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        contentRecyclerView = (RecyclerView) findViewById(R.id.rv_content);
        setBaseBackToolbar(toolbar, "选择发布分类");
        searchRequest = new ClassifyApi<>();
    }

}
