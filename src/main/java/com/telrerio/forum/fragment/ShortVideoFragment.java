/*
 * Builds a two-page tab screen whose pages come from a pager adapter, binds the tab strip to the
 * pager, and sends every refresh request to that adapter's refreshPage for the page on screen. The
 * views and the adapter are set in initView, so they stay null until the view is built. The "type"
 * argument is only stored here.
 */
package com.telrerio.forum.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.qianfanyun.skinlibrary.bean.config.Module;
import com.telrerio.forum.R;
import com.telrerio.forum.wedgit.MainTabBar;

import app.base.BaseFragment2;
import app.forum.adapter2.ShortVideoPagerAdapter;

/**
 * The "tiny_video" tab: short videos in two pages, "recommended" and "following", each a grid
 * (ShortVideoListFragment). Tapping the shown page's tab again reloads it.
 */
public class ShortVideoFragment extends BaseFragment2 {

    public MainTabBar tabBar;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ShortVideoPagerAdapter pagerAdapter;
    /** Where the page is shown (StaticUtil.ShortVideoFragment.TYPE). */
    public int type;

    /**
     * The placement goes into the arguments bundle so it survives the platform recreating the
     * fragment; initData reads it back under the same "type" key.
     */
    public static ShortVideoFragment newInstance(int type) {
        ShortVideoFragment fragment = new ShortVideoFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_short_video;
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            // A missing bundle or missing key leaves type at 0.
            type = getArguments().getInt("type", 0);
        }
    }

    @Override
    public void initView() {
        tabBar = getRootView().findViewById(R.id.mainTabBar);
        tabLayout = getRootView().findViewById(R.id.tab_short_video);
        viewPager = getRootView().findViewById(R.id.vp_short_video);
        String[] titles = new String[]{getString(R.string.short_video_recommend), getString(R.string.short_video_follow)};
        // No user id: the videos of everyone (recommended) or of the people followed.
        pagerAdapter = new ShortVideoPagerAdapter(getChildFragmentManager(), titles, "");
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // A reselect fires only for the tab already showing, so this reloads the visible
                // page; picking another tab just switches pages.
                pagerAdapter.refreshPage(tab.getPosition());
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
        // The adapter is null until initView has run, for example when the home screen asks before
        // the view exists.
        if (pagerAdapter != null) {
            pagerAdapter.refreshPage(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onHomeDoubleTap() {
        // A home double tap reloads the current page rather than scrolling it.
        backToTop();
    }
}
