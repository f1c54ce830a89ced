/*
 * Fills the classify home tab from fenlei/index, one page per request, in a vlayout list with two
 * header adapters: the search bar and the category chips. page always holds the next page to ask
 * for. A chip tap stores the category, resets page to 1 and reloads, and the loading flag keeps
 * taps from starting a second request. Page 1 rebuilds the list and the chips; later pages append
 * and set the footer; onAfter hands back to FeedListFragment through onRequestDone.
 */
package com.telrerio.forum.classify.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.telrerio.forum.R;
import com.telrerio.forum.classify.entity.CategoryEntity;
import com.telrerio.forum.classify.entity.ClassifyListEntity;

import app.base.FeedListFragment;
import app.classify.adapter.ClassifyCategoriesAdapter;
import app.classify.adapter.ClassifyListAdapter;
import app.classify.adapter.ClassifySearchAdapter;
import app.forum.core.base.recycler.BannerHost;
import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import lib.http.request.HttpRequest;

/**
 * The "category_message" tab: the classified-ads home (fenlei/index): the search bar
 * (ClassifySearchAdapter) and the server's category chips (a tap shows the items of that category),
 * then its ad and its modules (statistics, the classified items in their styles), paged on as the
 * list reaches its end.
 */
public class ClassifyHomeFragment extends FeedListFragment<ClassifyListAdapter> {

    /** The "type" argument (1 for the home tab). */
    public int type;
    /** The category chosen among the chips (0: all). */
    public int categoryId;
    /**
     * Both header adapters are created in createAdapter and sit above the feed.
     */
    public ClassifySearchAdapter searchAdapter;
    public ClassifyCategoriesAdapter categoriesAdapter;

    public static ClassifyHomeFragment newInstance(Bundle args) {
        ClassifyHomeFragment fragment = new ClassifyHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        // Without arguments type stays 0 and is sent as such.
        if (getArguments() != null) {
            type = getArguments().getInt("type", 0);
        }
    }

    @Override
    public ClassifyListAdapter createAdapter(RecyclerView.RecycledViewPool pool, VirtualLayoutManager layoutManager) {
        ClassifyListAdapter listAdapter = new ClassifyListAdapter(context, pool, layoutManager);
        searchAdapter = new ClassifySearchAdapter(context);
        categoriesAdapter = new ClassifyCategoriesAdapter(context, new ClassifyCategoriesAdapter.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(CategoryEntity category) {
                // Taps arriving while a request is running are dropped, so categoryId and page
                // never change under an open request.
                if (!loading) {
                    categoryId = category.getId();
                    page = 1;
                    // false skips the spinner, so the current list stays visible while the
                    // category's first page loads.
                    requestData(false);
                }
            }
        });
        // Insertion order sets display order: search bar first, chips below it.
        listAdapter.headerAdapters.add(searchAdapter);
        listAdapter.headerAdapters.add(categoriesAdapter);
        return listAdapter;
    }

    /** Loads page {@link #page}; page 1 rebuilds the list, later pages are appended. */
    @Override
    public void requestData(final boolean showLoading) {
        loading = true;
        // Sends the current page; it advances only after a non-empty feed, so a failed or empty
        // request is asked for again with the same page.
        HttpRequest.get(ApiPaths.fenlei_index).param("type", type).param("category_id", categoryId).param("page", page).execute(new JsonCallback<ClassifyListEntity>() {
            @Override
            public void onBefore(HttpRequest request) {
                if (showLoading) {
                    loadingView.showLoading(false);
                }
            }

            @Override
            public void onSuccess(ClassifyListEntity result) {
                if (result.getRet() == 0 && result.getData() != null) {
                    loadingView.dismissLoadingView();
                    ClassifyListEntity.DataEntity data = result.getData();
                    boolean hasFeed = data.getFeed() != null && !data.getFeed().isEmpty();
                    // A non-empty page puts the footer back to loading-more before the branches
                    // below.
                    if (hasFeed) {
                        adapter.setFootState(BannerHost.FOOT_LOADING_MORE);
                    }
                    if (page == 1) {
                        // Chips are replaced only on page 1; a missing ext hands the chip adapter
                        // null.
                        categoriesAdapter.setCategories(data.getExt() == null ? null : data.getExt().getCategories());
                        adapter.showEntity(data);
                    } else {
                        // Later pages always go to appendFeed, even with a null or empty feed;
                        // only the footer change below marks the end.
                        adapter.appendFeed(data.getFeed());
                        if (!hasFeed) {
                            adapter.setFootState(BannerHost.FOOT_NO_MORE);
                        }
                    }
                    // Example: page 1 with items makes page 2; an empty page 2 leaves page at 2
                    // and sets FOOT_NO_MORE.
                    if (hasFeed) {
                        page++;
                    }
                } else {
                    // A non-zero ret or missing data goes to the same failure path as a network
                    // error, with the ret as code.
                    showFailure(result.getRet());
                }
            }

            @Override
            public void onError(HttpRequest request, Exception e, int code) {
                showFailure(code);
            }

            @Override
            public void onAfter() {
                onRequestDone();
            }
        });
    }

    @Override
    public void clearCache() {
    }
}
