/*
 * Pages fragments in a pager tab by tab, with each tab's text as its title.
 */
package app.forum.entrance;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telrerio.forum.entity.my.CompanyActivityEntity;

import app.forum.fragment.TabPage;

import java.util.List;

public class CompanyTabsAdapter extends FragmentPagerAdapter {

    /**
     * The page count comes from this list. fragments must have an entry at every index it has, or
     * getItem fails.
     */
    private List<CompanyActivityEntity.ExtItemEntity.TabsBean> tabs;
    private List<TabPage> fragments;

    public CompanyTabsAdapter(FragmentManager fm,List<CompanyActivityEntity.ExtItemEntity.TabsBean> tabList,List<TabPage> fragmentList) {
        super(fm);
        tabs = tabList;
        fragments = fragmentList;
    }

    @Override
    public int getCount() {
        // The fragment list is never checked against this count.
        return tabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getText();

    }

}
