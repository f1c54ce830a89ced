/*
 * Fetches one board by its fid and splits the answer over several views, each built from its own
 * key: a detail list, the pinned-thread list, an optional two-page hot section and the pager of
 * order tabs. The hot section and the tab pager are built at most once, from the first answer that
 * carries them. Later loads from backToTop or the retry rebuild the detail and pinned lists, but
 * only ask the current tab to refresh. The hot threads have their own request, made when the hot
 * section is built and again from its footer's retry. forumName is taken from the answer so the
 * publish button can pass it on.
 */
package com.telrerio.forum.fragment.forum;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qianfanyun.skinlibrary.bean.config.Module;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.Forum.SelectTypeActivity;
import com.telrerio.forum.entity.forum.ForumListActivityEntity;
import com.telrerio.forum.entity.forum.ForumResultEntity;
import com.telrerio.forum.entity.forum.Forum_48HotActivityEntity;
import com.telrerio.forum.entity.forum.ResultForumHotPlatEntity;
import com.telrerio.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.telrerio.forum.wedgit.MainTabBar;
import com.telrerio.forum.wedgit.WrapContentHeightViewPager;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseFragment2;
import app.forum.adapter.ForumDetailAdapter;
import app.forum.adapter.ForumTopAdapter;
import app.forum.adapter.HeaderPagerAdapter;
import app.forum.adapter.ThreadAdapter;
import app.forum.adapter2.HotPlatPagerAdapter;
import app.forum.adapter2.PlateTabPagerAdapter;
import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import lib.http.request.HttpRequest;

/**
 * A forum board (plate) page: the board's header (logo, name, collect count and button,
 * description, moderators, active users), its pinned threads (collapsed to {@link #TOPPED_SHOWN}),
 * the hot section (the most collected boards and the most viewed threads), then one tab per thread
 * order the server names (new replies, new posts, hot), each a list of the board's threads, and a
 * button to publish in the board. The board comes from forum/get-forum by its fid.
 */
public class ForumPlateFragment extends BaseFragment2 {

    /** Pinned threads shown before "view more". */
    public static final int TOPPED_SHOWN = 3;

    public MainTabBar tabBar;
    public RecyclerView detailView;
    public RecyclerView toppedView;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ForumDetailAdapter detailAdapter;
    public ForumTopAdapter topAdapter;
    public PlateTabPagerAdapter pagerAdapter;
    /** The hot section: hot boards (HotPlatPagerAdapter) and hot threads (ThreadAdapter), two titled pages. */
    public HeaderPagerAdapter hotAdapter;
    public HotPlatPagerAdapter hotPlatAdapter;
    public ThreadAdapter hotThreadAdapter;
    /**
     * Shared with hotThreadAdapter: requestHotThreads refills this list in place and then notifies
     * the adapter, so it has to stay the same list object.
     */
    public List<Forum_48HotActivityEntity.DataEntity> hotThreads = new ArrayList<>();
    /**
     * Read from the "fid" argument, 0 if absent, and sent unchanged to the board request and to
     * the tab pages as a string.
     */
    public int forumId;
    /** Whether the page is a bottom tab of the main screen (it then shows the tab's top bar). */
    public boolean isHomeTab;
    /** The order tab (its tab_id) to show first; 0: the first tab. */
    public int defaultOrder;
    /**
     * Stays empty until an answer with a forum block arrives, so a publish tap before that sends
     * an empty name.
     */
    public String forumName = "";

    /**
     * This factory never sets the f_default_order key that initData reads, so defaultOrder stays 0
     * for fragments made here.
     */
    public static ForumPlateFragment newInstance(int forumId, boolean isHomeTab) {
        ForumPlateFragment fragment = new ForumPlateFragment();
        Bundle args = new Bundle();
        args.putInt("fid", forumId);
        args.putBoolean("is_home_tab", isHomeTab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_forum_plate;
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            forumId = getArguments().getInt("fid", 0);
            isHomeTab = getArguments().getBoolean("is_home_tab", false);
            defaultOrder = getArguments().getInt("f_default_order", 0);
        }
    }

    @Override
    public void initView() {
        tabBar = getRootView().findViewById(R.id.mainTabBar);
        detailView = getRootView().findViewById(R.id.rv_forum_detail);
        toppedView = getRootView().findViewById(R.id.rv_forum_top);
        tabLayout = getRootView().findViewById(R.id.tab_plate);
        viewPager = getRootView().findViewById(R.id.vp_plate);
        // Outside the home screen the top bar is hidden, yet applyModule still gives it its
        // module.
        tabBar.setVisibility(isHomeTab ? View.VISIBLE : View.GONE);
        detailView.setLayoutManager(new LinearLayoutManager(context));
        toppedView.setLayoutManager(new LinearLayoutManager(context));
        getRootView().findViewById(R.id.tv_plate_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // publishing in this board: its post types first
                Intent intent = new Intent(context, SelectTypeActivity.class);
                // The fid goes as a String extra, and the name is whatever the last board answer
                // set.
                intent.putExtra("fid", String.valueOf(forumId));
                intent.putExtra("fname", forumName);
                startActivity(intent);
            }
        });
        // The first load shows the full-screen loading view.
        requestData(true);
    }

    /** Loads the board: its header, moderators, active users, pinned threads and tabs. */
    public void requestData(final boolean showLoading) {
        HttpRequest.get(ApiPaths.forum_get_forum).param("fid", forumId).execute(new JsonCallback<JSONObject>() {
            @Override
            public void onBefore(HttpRequest request) {
                if (showLoading) {
                    loadingView.showLoading(false);
                }
            }

            @Override
            public void onSuccess(JSONObject result) {
                // fastjson's getIntValue gives 0 for a missing key, so an answer with data but no
                // ret counts as success.
                int ret = result.getIntValue("ret");
                JSONObject data = result.getJSONObject("data");
                if (ret == 0 && data != null) {
                    loadingView.dismissLoadingView();
                    showForum(data);
                } else {
                    showFailure(ret);
                }
            }

            @Override
            public void onError(HttpRequest request, Exception e, int code) {
                showFailure(code);
            }
        });
    }

    public void showForum(JSONObject data) {
        // The whole data object maps to the thread entity; its active users and masters are copied
        // into new lists, so a null array becomes an empty list for the adapter.
        ForumResultEntity.ForumThreadEntity thread = data.toJavaObject(ForumResultEntity.ForumThreadEntity.class);
        List<ForumResultEntity.ForumThreadEntity.ActiveuserEntity> activeUsers = new ArrayList<>();
        if (thread.getActiveuser() != null) {
            activeUsers.addAll(thread.getActiveuser());
        }
        List<ForumResultEntity.ForumThreadEntity.MasterEntity> masters = new ArrayList<>();
        if (thread.getMaster() != null) {
            masters.addAll(thread.getMaster());
        }
        // Without a forum block the name keeps its earlier value, and the detail adapter gets a
        // null forum.
        if (thread.getForum() != null) {
            forumName = thread.getForum().getName();
        }
        // A new adapter on every load replaces the old header instead of patching it.
        detailAdapter = new ForumDetailAdapter(context, activeUsers, masters, thread.getForum());
        detailView.setAdapter(detailAdapter);

        // Rebuilt on every load, so reloaded pinned threads replace the old ones; with no "topped"
        // array the list stays empty.
        topAdapter = new ForumTopAdapter(context);
        toppedView.setAdapter(topAdapter);
        JSONArray topped = data.getJSONArray("topped");
        if (topped != null) {
            topAdapter.addTopped(topped.toJavaList(ForumListActivityEntity.DataEntity.Topped.class), TOPPED_SHOWN);
        }

        JSONArray hotPlats = data.getJSONArray("hot_plats");
        // A non-null hotAdapter means the section is built, so it is built at most once; an answer
        // with a missing or empty hot_plats leaves it hidden until a later answer has some.
        if (hotAdapter == null && hotPlats != null && !hotPlats.isEmpty()) {
            showHot(hotPlats.toJavaList(ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity.class));
        }

        JSONArray tabs = data.getJSONArray("tabs");
        // The tab pager follows the same once-only rule: the first answer with a non-empty tabs
        // array builds it, and later answers only refresh the current tab.
        if (pagerAdapter == null && tabs != null && !tabs.isEmpty()) {
            ArrayList<ModuleDataEntity.DataEntity.ExtEntity.Tabs> tabList =
                    new ArrayList<>(tabs.toJavaList(ModuleDataEntity.DataEntity.ExtEntity.Tabs.class));
            String[] titles = new String[tabList.size()];
            for (int i = 0; i < tabList.size(); i++) {
                titles[i] = tabList.get(i).getTab_name();
            }
            pagerAdapter = new PlateTabPagerAdapter(getChildFragmentManager(), String.valueOf(forumId), titles, -1, tabList);
            // the adapter makes its pages in order: all of them at the first layout, then the default one is shown
            viewPager.setOffscreenPageLimit(tabList.size());
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
            for (int i = 0; i < tabList.size(); i++) {
                // Example: with tab_ids 1, 2, 3 and defaultOrder 2, index 1 is posted; if no
                // tab_id matches, the pager stays on index 0.
                if (tabList.get(i).getTab_id() == defaultOrder) {
                    final int shown = i;
                    // Posting delays the switch until after the pager has handled the adapter it
                    // was just given.
                    viewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(shown);
                        }
                    });
                }
            }
        } else if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
            // On a reload only the visible tab refreshes; the other tabs keep their lists.
            pagerAdapter.refreshTab(viewPager.getCurrentItem());
        }
    }

    /** The hot section the board's answer names: its hot boards, eight a page, and the hot threads. */
    public void showHot(List<ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity> plats) {
        // Every view of the hot section except its pager and tab strip is made in code, not taken
        // from the layout.
        WrapContentHeightViewPager platPager = new WrapContentHeightViewPager(context);
        hotPlatAdapter = new HotPlatPagerAdapter(context);
        hotPlatAdapter.plats.addAll(plats);
        // buildPages is called only after the boards are in the adapter's list.
        hotPlatAdapter.buildPages();
        platPager.setAdapter(hotPlatAdapter);
        RecyclerView threadList = new RecyclerView(context);
        threadList.setLayoutManager(new LinearLayoutManager(context));
        // The handler is bound to the main looper, so the retry's request and setLoadState run on
        // the UI thread.
        hotThreadAdapter = new ThreadAdapter(context, hotThreads, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // the footer's retry
                if (msg.what == 1) {
                    // Sets the footer to state 1 before asking again; requestHotThreads then sets
                    // 2 on a good answer or 3 on a failure.
                    hotThreadAdapter.setLoadState(1);
                    requestHotThreads();
                }
            }
        });
        threadList.setAdapter(hotThreadAdapter);
        ViewPager hotPager = getRootView().findViewById(R.id.vp_plate_hot);
        TabLayout hotTabs = getRootView().findViewById(R.id.tab_plate_hot);
        hotAdapter = new HeaderPagerAdapter(java.util.Arrays.<View>asList(platPager, threadList),
                java.util.Arrays.asList(getString(R.string.plate_hot_plats), getString(R.string.plate_hot_threads)));
        hotPager.setAdapter(hotAdapter);
        hotTabs.setupWithViewPager(hotPager);
        // The hot pager and its tabs are made visible only once the section is built.
        hotPager.setVisibility(View.VISIBLE);
        hotTabs.setVisibility(View.VISIBLE);
        requestHotThreads();
    }

    /** The most viewed threads of all boards (forum/get-hot-threads), their first page. */
    public void requestHotThreads() {
        // Always page 1: each load replaces the hot list rather than extending it.
        HttpRequest.get(ApiPaths.forum_get_hot_threads).param("page", 1).execute(new JsonCallback<Forum_48HotActivityEntity>() {
            @Override
            public void onSuccess(Forum_48HotActivityEntity response) {
                if (response.getRet() != 0 || response.getData() == null) {
                    hotThreadAdapter.setLoadState(3);
                    return;
                }
                // The shared list is cleared and refilled in place so hotThreadAdapter, which
                // holds it, sees the new items.
                hotThreads.clear();
                hotThreads.addAll(response.getData());
                hotThreadAdapter.notifyDataSetChanged();
                hotThreadAdapter.setLoadState(2);
            }

            @Override
            public void onError(HttpRequest request, Exception e, int code) {
                hotThreadAdapter.setLoadState(3);
            }
        });
    }

    public void showFailure(int code) {
        loadingView.showFailed(code);
        // The retry reloads the whole board with the loading view.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData(true);
            }
        });
    }

    @Override
    public void applyModule(Module module) {
        if (tabBar != null && module != null) {
            tabBar.setModule(module);
        }
    }

    @Override
    public void clearCache() {
    }

    @Override
    public void backToTop() {
        // detailView is set in initView, so this skips the reload before the view exists; the
        // reload runs without the loading view, and once the tabs exist it refreshes only the
        // current one.
        if (detailView != null) {
            requestData(false);
        }
    }

    @Override
    public void onHomeDoubleTap() {
        backToTop();
    }
}
