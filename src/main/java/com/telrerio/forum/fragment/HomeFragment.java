package com.telrerio.forum.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.telrerio.forum.MyApplication;
import com.telrerio.forum.R;
import com.telrerio.forum.entity.home.HomeColumnEntity;
import com.telrerio.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.telrerio.forum.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseFragment2;
import app.base.FeedListFragment;
import app.forum.core.base.recycler.BannerHost;
import app.forum.core.callback.JsonCallback;
import app.home.topic.HomeTopicFragment;
import app.network.api.ApiPaths;
import f.f.a.c.h.infoflow.InfoFlowAdapter;
import lib.http.request.HttpRequest;
import modules.app.core.event.ClickEvent;

/**
 * The "dynamic" (home) tab: the home feed of info-flow modules from home/tab-data, page by page.
 * Page 1 brings the head modules and the first feed items; scrolling to the end loads the next
 * page. A back press while the feed is scrolled down goes back to the top first. When the server
 * names columns beside the feed (home/get-tabs), tabs over the feed switch between the feed and
 * each column (a topic column: {@link HomeTopicFragment}).
 */
public class HomeFragment extends FeedListFragment<InfoFlowAdapter> {

    public static HomeFragment newInstance(Bundle args) {
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public TabLayout columnTabs;
    public View columnContainer;
    /** The columns shown after the feed's tab. */
    public List<HomeColumnEntity.DataEntity> columns = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initData() {
    }

    @Override
    public InfoFlowAdapter createAdapter(RecyclerView.RecycledViewPool pool, VirtualLayoutManager layoutManager) {
        return new InfoFlowAdapter(context, pool, layoutManager);
    }

    @Override
    public void initView() {
        // Registration is guarded because initView can run again while the fragment lives. It is
        // paired with unregister in onDestroy, not onDestroyView.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        columnTabs = getRootView().findViewById(R.id.tl_home_column);
        columnContainer = getRootView().findViewById(R.id.fl_home_column);
        super.initView();
        requestColumns();
    }

    /** The home tab's columns (home/get-tabs); none leaves the feed alone. */
    public void requestColumns() {
        // No onError: a failed or empty answer leaves no tabs, and the feed shows alone.
        HttpRequest.get(ApiPaths.home_get_tabs).execute(new JsonCallback<HomeColumnEntity>() {
            @Override
            public void onSuccess(HomeColumnEntity result) {
                if (result.getRet() == 0 && result.getData() != null) {
                    showColumns(result.getData());
                }
            }
        });
    }

    /** A tab for the feed, then one for each column of a type this tab shows. */
    public void showColumns(List<HomeColumnEntity.DataEntity> list) {
        // Only "topic" columns get a tab, so tab n always maps to columns[n - 1], and the feed
        // keeps tab 0. With none left, the method returns before touching the tabs.
        columns.clear();
        for (HomeColumnEntity.DataEntity column : list) {
            if ("topic".equals(column.getType())) {
                columns.add(column);
            }
        }
        if (columns.isEmpty()) {
            return;
        }
        // Old listeners and tabs are removed before the rebuild, so a repeat call neither
        // duplicates tabs nor fires a stale listener. The listener is added only after all tabs
        // exist, so the first tab being selected automatically while tabs are added does not run
        // showColumn.
        columnTabs.clearOnTabSelectedListeners();
        columnTabs.removeAllTabs();
        columnTabs.addTab(columnTabs.newTab().setText(R.string.home_column_feed));
        for (HomeColumnEntity.DataEntity column : columns) {
            columnTabs.addTab(columnTabs.newTab().setText(column.getName()));
        }
        columnTabs.setVisibility(View.VISIBLE);
        columnTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showColumn(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /** Tab 0 shows the feed, tab n the n-th column (made the first time it is shown). */
    public void showColumn(int position) {
        // Each column's fragment is tagged "column" + id, so it is found again after its first
        // add. One transaction shows the chosen column and hides every other. Example: position 2
        // shows columns[1] and hides columns[0]; position 0 hides them all.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < columns.size(); i++) {
            String tag = "column" + columns.get(i).getId();
            Fragment column = getChildFragmentManager().findFragmentByTag(tag);
            if (i == position - 1) {
                if (column == null) {
                    transaction.add(R.id.fl_home_column, HomeTopicFragment.newInstance(columns.get(i).getId()), tag);
                } else {
                    transaction.show(column);
                }
            } else if (column != null) {
                transaction.hide(column);
            }
        }
        transaction.commit();
        // Exactly one of the feed and the column container is visible at a time.
        refreshLayout.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        columnContainer.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }

    /** The column shown instead of the feed, or null. */
    public BaseFragment2 shownColumn() {
        // A position of 0 is the feed tab, and -1 means there are no tabs; both give null. A
        // column added by showColumn may also be looked up as null until the transaction has run,
        // and the feed is then used.
        if (columnTabs == null || columnTabs.getSelectedTabPosition() <= 0) {
            return null;
        }
        return (BaseFragment2) getChildFragmentManager().findFragmentByTag("column" + columns.get(columnTabs.getSelectedTabPosition() - 1).getId());
    }

    /** Tapping the home tab again goes back to the top of what is shown: the column or the feed. */
    @Override
    public void backToTop() {
        BaseFragment2 column = shownColumn();
        if (column != null) {
            column.backToTop();
        } else {
            super.backToTop();
        }
    }

    /** Loads page {@link #page}; page 1 replaces the feed, later pages are appended. */
    @Override
    public void requestData(final boolean showLoading) {
        // loading is set before the request goes out. onAfter hands back to onRequestDone.
        loading = true;
        HttpRequest.get(ApiPaths.home_tab_data).param("page", page).execute(new JsonCallback<ModuleDataEntity>() {
            @Override
            public void onBefore(HttpRequest request) {
                if (showLoading) {
                    loadingView.showLoading(false);
                }
                // The footer spinner is only for later pages; page 1 uses the loading view, and
                // only when showLoading is set.
                if (page > 1) {
                    adapter.setFootState(BannerHost.FOOT_LOADING);
                }
            }

            @Override
            public void onSuccess(ModuleDataEntity result) {
                // A non-zero ret or missing data is shown as a failure with the ret. A network
                // error is shown with its code.
                if (result.getRet() == 0 && result.getData() != null) {
                    loadingView.dismissLoadingView();
                    showPage(result.getData());
                } else {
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

    public void showPage(ModuleDataEntity.DataEntity data) {
        // Page 1 clears the adapter and adds the head modules first, so they stay above the feed
        // items that addData appends.
        if (page == 1) {
            adapter.clearData();
            if (data.getHead() != null) {
                for (ModuleItemEntity item : data.getHead()) {
                    adapter.addModuleItem(item);
                }
            }
        }
        // The page number advances only when this page brought feed items. An empty page sets the
        // footer to "no more" and keeps the number. Example: page 3 with items makes the next
        // request page 4. An empty page 3 stays at 3.
        boolean hasFeed = data.getFeed() != null && !data.getFeed().isEmpty();
        adapter.addData(data);
        adapter.setFootState(hasFeed ? BannerHost.FOOT_LOADING_MORE : BannerHost.FOOT_NO_MORE);
        if (hasFeed) {
            page++;
        }
    }

    /** Whether a back press should be taken by the feed: it is scrolled away from the top. */
    public boolean shouldHandleBack() {
        // True once the first visible item is past position 0. The main screen then gets
        // "click_back" instead of leaving.
        return recyclerView != null && layoutManager != null && layoutManager.findFirstVisibleItemPosition() > 0;
    }

    /** The main screen's "click_back" (see {@link #shouldHandleBack()}): back to the top of the feed. */
    public void onEventMainThread(ClickEvent event) {
        // Only acts while this tab is visible, so a back press meant for another tab does not move
        // this feed. The jump to the top has no animation.
        if ("click_back".equals(event.getAction()) && recyclerView != null && isVisible()) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void clearCache() {
        // Page 1 makes the next request replace the feed. The items themselves are cleared in
        // showPage.
        page = 1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }
}
