/*
 * Builds a two-tab screen whose tabs depend on the host of the intent's data URI. init picks a
 * title and two fragments for the host, then gives them to a FragmentPagerAdapter and links a
 * CommonTabLayout to the pager. titles and pages are filled in pairs by addPage, so one index
 * gives both a tab's label and its fragment.
 */
package com.telrerio.forum.activity.My;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.wedgit.CommonTabLayout;

import java.util.ArrayList;
import java.util.List;

import app.my.fragment.AssetBalanceTypeOneFragment;
import app.my.fragment.AssetBalanceTypeTwoFragment;
import app.my.fragment.MyMeetFragment;
import app.my.fragment.MyRewardBalanceFragment;
import app.my.fragment.MyRewardRecordFragment;

/**
 * A "my" screen of two tabbed lists, named by the host of the app link that opens it: the wallet's
 * balance records ({@code assetbalance}, types 1 and 2), my rewards ({@code myreward}: received and
 * given) or my meets ({@code mymeet}, types 1 and 2).
 */
public class MyPagesActivity extends BaseActivity {

    public CommonTabLayout tabLayout;
    public ViewPager pager;
    /**
     * Kept parallel to pages: index i is the label of page i. Only addPage should add to either
     * list.
     */
    public final List<String> titles = new ArrayList<>();
    public final List<Fragment> pages = new ArrayList<>();

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_my_pages);
        Uri link = getIntent().getData();
        // With no data URI the host is "". That, or any unknown or null host, falls through to the
        // meets branch.
        String host = link == null ? "" : link.getHost();
        int title;
        // The literal is the receiver of equals, so a null host from getHost is safe to compare.
        if ("assetbalance".equals(host)) {
            title = R.string.wallet_bill_list;
            addPage(R.string.asset_balance_type_one, new AssetBalanceTypeOneFragment());
            addPage(R.string.asset_balance_type_two, new AssetBalanceTypeTwoFragment());
        } else if ("myreward".equals(host)) {
            title = R.string.my_reward_title;
            addPage(R.string.my_reward_balance, new MyRewardBalanceFragment());
            addPage(R.string.my_reward_record, new MyRewardRecordFragment());
        } else {
            title = R.string.my_meet_title;
            addPage(R.string.my_meet_type_one, meetPage(1));
            addPage(R.string.my_meet_type_two, meetPage(2));
        }
        setBaseBackToolbar((Toolbar) findViewById(R.id.tool_bar), getString(title));
        tabLayout = (CommonTabLayout) findViewById(R.id.tabLayout);
        pager = (ViewPager) findViewById(R.id.viewpager);
        // The count and titles come from the lists filled above, so every page is added before the
        // adapter is set.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // Called after setAdapter, so the tab layout can read the pager's two pages and titles.
        tabLayout.setViewPager(pager);
    }

    private void addPage(int title, Fragment page) {
        titles.add(getString(title));
        pages.add(page);
    }

    /**
     * Both meet tabs use the same fragment class, told apart only by the "type" argument (1 or 2).
     */
    private static Fragment meetPage(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        return MyMeetFragment.newInstance(args);
    }
}
