/*
 * Lists the categories that match a search keyword under a header with the formatted total, and
 * sends each tap to a screen chosen by the category's kind. init reads category_id, kw and the
 * home flag. initViews creates the request object, and loadData then fetches and shows the list,
 * an empty state or a failure that can be retried. A category with children opens the
 * child-category screen. Otherwise the tap opens a search result list when home was set, or the
 * category's plain list when it was not.
 */
package com.telrerio.forum.classify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

import java.text.DecimalFormat;
import java.util.List;

/**
 * Describle: 选择分类页面
 */
public class SearchClassifyActivity extends BaseActivity {

    public RecyclerView recyclerView;

    public SearchCategoryAdapter categoryAdapter;

    public int categoryId;
    public String keyword;
    public ClassifyApi<SearchResultEntity> searchRequest;
    /**
     * Set only from the "home" extra in init, and false when that extra is absent; it decides
     * which screen a category without children opens.
     */
    public boolean fromHome;

    @Override
    public void init(Bundle bundle) {
        setContentView(R.layout.activity_search_classify);
        setSlidrCanBack();
        if (getIntent() != null) {
            categoryId = getIntent().getIntExtra("category_id", 0);
            keyword = getIntent().getStringExtra("kw");
            fromHome = getIntent().getBooleanExtra("home", false);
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

    /**
     * Inflates against the list's parent so that the parent's layout parameters apply without
     * attaching the view there; the adapter then adds it as a header.
     */
    public final View createHeaderView(int total) {
        View heardView = LayoutInflater.from(context).inflate(R.layout.item_search_classify_header, (ViewGroup) recyclerView.getParent(), false);
        TextView tvTotal = (TextView) heardView.findViewById(R.id.tv_total);
        // The pattern groups digits in threes using the default locale's separator; with a comma
        // separator, 1234567 becomes "1,234,567".
        DecimalFormat numberFormat = new DecimalFormat("###,###");
        String result_total = numberFormat.format(total);
        tvTotal.setText(getResources().getString(R.string.classify_total, result_total));
        return heardView;
    }


    /**
     * Shows the loading view and requests the categories. Success fills the list, a null data
     * object or an empty list shows the empty state, and a ret other than 0 only dismisses the
     * loading view.
     */
    public final void loadData() {
        loadingView.showLoading(true);
        searchRequest.searchCategories(String.valueOf(categoryId), keyword, new JsonCallback<SearchResultEntity>() {
            @Override
            public void onSuccess(SearchResultEntity result) {
                super.onSuccess(result);
                loadingView.dismissLoadingView();
                if (result.getRet() == 0) {
                    if (result.getData() != null) {
                        final List<SearchCategoriesEntity> categories = result.getData().getCategories();
                        if (categories != null && categories.size() > 0) {
                            categoryAdapter = new SearchCategoryAdapter(R.layout.item_search_classify, categories);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setAdapter(categoryAdapter);
                            // The header takes the overall total from the response, not a sum of
                            // the listed categories.
                            categoryAdapter.addHeaderView(createHeaderView(result.getData().getTotal()));
                            categoryAdapter.setOnItemClickListener(new BaseAdapter2.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    SearchCategoriesEntity category = categoryAdapter.getData().get(position);
                                    // A category with children leads to another selection level,
                                    // and only the id and keyword are passed on.
                                    if (category.isHasChildren()) {
                                        //如果有子分类
                                        Intent intent = new Intent(context, SearchChildClassifyActivity.class);
                                        intent.putExtra("category_id", category.getId());
                                        intent.putExtra("kw", keyword);
                                        context.startActivity(intent);
                                    } else {
                                        // Only this route passes on name, total and has_children;
                                        // has_children is true when the list holds two or more
                                        // categories.
                                        if (fromHome) {
                                            Intent intent = new Intent(context, SearchResultListActivity.class);
                                            intent.putExtra("category_id", category.getId());
                                            intent.putExtra("kw", keyword);
                                            intent.putExtra("category_name", category.getName());
                                            intent.putExtra("search_total", category.getTotal());
                                            intent.putExtra("has_children", categories.size() > 1);
                                            context.startActivity(intent);
                                        } else {
                                            // When home is not set, a category without children
                                            // opens ClassifyListActivity with only the id and
                                            // keyword.
                                            Intent intent = new Intent(context, ClassifyListActivity.class);
                                            intent.putExtra("category_id", category.getId());
                                            intent.putExtra("kw", keyword);
                                            context.startActivity(intent);
                                        }
                                    }
                                }
                            });
                        } else {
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
                // On failure the error code is shown, and tapping the failed view runs loadData
                // again from the loading state.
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
     * Creates the request object, so it must run before loadData.
     */
    public final void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);
        setBaseBackToolbar(toolbar, "请选择分类");
        searchRequest = new ClassifyApi<>();
    }

}
