/*
 * Shows the signed-in user's classified posts in four tab pages, each backed by a
 * ClassifyFragment, and keeps the tab titles in step with counts that arrive on the application's
 * event bus. When no user is signed in, init sends the user to login and stops there. Otherwise it
 * registers for events, reads the starting tab and a tip count from the intent, and builds the
 * pager through initView. onNewIntent repeats the registration, the intent reading and the view
 * building. onEvent rewrites the titles, onResume shows a tip dialog while newRefresh is nonzero,
 * and onDestroy unregisters from the bus.
 */
package com.telrerio.forum.classify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.telrerio.forum.MyApplication;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.LoginActivity;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.classify.entity.ClassifyCountExt;
import com.telrerio.forum.wedgit.CommonTabLayout;

import com.app.base.dialog.tip.TipDialog;
import lib.forum.base.ui.fragment.ClassifyFragment;
import data.db.user.manager.UserDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Describle:我的分类页面
 * 1.展示提示
 */
public class MyClassifyActivity extends BaseActivity {

    public CommonTabLayout tabLayout;

    /**
     * Index of the page opened first; 1 selects the second page (getItem case 1) unless the intent
     * says otherwise.
     */
    public int tabPosition = 1;
    /**
     * Number placed in the first-publish tip; zero means onResume shows no dialog.
     */
    public int newRefresh;
    /**
     * Created lazily in onResume and reused on later resumes.
     */
    public TipDialog publishTipDialog;

    @Override
    public void init(Bundle bundle) {
        setContentView(R.layout.activity_my_classify);
        // Without a signed-in user the activity opens LoginActivity and finishes, so this path
        // sets up neither the bus registration nor the views.
        if (!UserDataManager.getInstance().isLogin()) {
            context.startActivity(new Intent(context, LoginActivity.class));
            finish();
        } else {
            setSlidrCanBack();
            // The check avoids a second registration, because onNewIntent runs the same
            // registration on an existing instance.
            if (!MyApplication.getBus().isRegistered(this)) {
                MyApplication.getBus().register(this);
            }
            if (getIntent() != null) {
                // A missing TAB_POSITION opens page 1, and a missing new_refresh leaves the tip
                // off.
                tabPosition = getIntent().getIntExtra("TAB_POSITION", 1);
                newRefresh = getIntent().getIntExtra("new_refresh", 0);
            }
            initView();
        }
    }

    @Override
    public void setAppTheme() {

    }

    /**
     * Installs a fresh ClassifyPagerAdapter on every call, so a call from onNewIntent replaces the
     * adapter and its cached fragments. tabPosition must be set first, because it selects both the
     * pager page and the highlighted tab.
     */
    public final void initView() {
        Toolbar toolBar = (Toolbar) findViewById(R.id.tool_bar);
        tabLayout = (CommonTabLayout) findViewById(R.id.tabLayout);
        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);

        setBaseBackToolbar(toolBar, "我的分类");

        ClassifyPagerAdapter pagerAdapter = new ClassifyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(pager);
        pager.setCurrentItem(tabPosition);
        tabLayout.setCurrentTab(tabPosition);
        tabLayout.setIsFirstDraw(true);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * 用于接收数量
     */
    public void onEvent(ClassifyCountExt event) {
        // Titles are added in the adapter's page order (pending, alive, waitPay, outdate at
        // indexes 0 to 3), so each count lands on its own tab. For example, a pending count of 3
        // gives the first tab the title ending in (3). A null event leaves the titles unchanged.
        if (event != null) {
            List<String> totalList = new ArrayList<>();
            totalList.add("审核中(" + event.getPending() + ")");
            totalList.add("显示中(" + event.getAlive() + ")");
            totalList.add("未支付(" + event.getWaitPay() + ")");
            totalList.add("已过期(" + event.getOutdate() + ")");
            tabLayout.setTabTitles(totalList);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        if (intent != null) {
            // Here a missing TAB_POSITION falls back to 0, the first page, while init falls back
            // to 1.
            tabPosition = intent.getIntExtra("TAB_POSITION", 0);
            newRefresh = intent.getIntExtra("new_refresh", 0);
        }
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check runs on every resume, so the tip is shown each time the activity returns to
        // the front while newRefresh stays nonzero.
        if (newRefresh != 0) {
            if (publishTipDialog == null) {
                publishTipDialog = new TipDialog(this);
            }
            String title = getResources().getString(R.string.first_publish_title);
            // The count fills the resource's placeholder as a string; for example, newRefresh 2
            // gives "2".
            String content = getResources().getString(R.string.first_publish_content, "" + newRefresh);
            publishTipDialog.showInfo(title, content);
            publishTipDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    publishTipDialog.dismiss();
                }
            });
        }

    }

    /**
     * Supplies the four pages. getCount takes its value from the length of tabTitles, and each
     * page's fragment is built once and then cached in a field.
     */
    public class ClassifyPagerAdapter extends FragmentStatePagerAdapter {

        public ClassifyFragment pendingFragment;
        public ClassifyFragment aliveFragment;
        public ClassifyFragment outdateFragment;
        public ClassifyFragment waitPayFragment;

        /**
         * Default titles with zero counts, read by getPageTitle; live counts go straight to the
         * tab layout in onEvent.
         */
        public String[] tabTitles = new String[]{"审核中(0)", "显示中(0)", "未支付(0)", "已过期(0)"};


        public ClassifyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    if (pendingFragment == null) {
                        Bundle bundle = new Bundle();
                        // The fragment receives a value one higher than the page index: page 0
                        // gets 1 and page 3 gets 4.
                        bundle.putInt("position", 1);
                        pendingFragment = ClassifyFragment.newInstance(bundle);
                    }
                    return (Fragment) pendingFragment;
                case 1:
                    if (aliveFragment == null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", 2);
                        aliveFragment = ClassifyFragment.newInstance(bundle);
                    }
                    return (Fragment) aliveFragment;
                case 2:
                    if (waitPayFragment == null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", 3);
                        waitPayFragment = ClassifyFragment.newInstance(bundle);
                    }
                    return (Fragment) waitPayFragment;
                case 3:
                    if (outdateFragment == null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", 4);
                        outdateFragment = ClassifyFragment.newInstance(bundle);
                    }
                    return (Fragment) outdateFragment;
                // getCount is 4, so the pager asks only for indexes 0 to 3; any other index gets
                // the pending fragment.
                default:
                    if (pendingFragment == null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", 1);
                        pendingFragment = ClassifyFragment.newInstance(bundle);
                    }
                    return (Fragment) pendingFragment;
            }
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // After the superclass handling, the fragment is also removed in a transaction on its
            // own manager. The cached field still holds the instance, so a later getItem for that
            // index returns the same object.
            super.destroyItem(container, position, object);
            Fragment fragment = (Fragment) object;
            android.support.v4.app.FragmentTransaction trans = fragment.getFragmentManager().beginTransaction();
            trans.remove(fragment);
            trans.commit();
        }

    }
}
