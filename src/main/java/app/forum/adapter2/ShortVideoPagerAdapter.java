/*
 * Two-tab fragment pager showing short-video lists for userId: position 0 is the recommended list,
 * and any other position is the followed list. The titles array sets both the tab count and the
 * tab labels. getItem creates each fragment at most once. instantiateItem overwrites the fields
 * with whatever fragment the FragmentManager returns, which may be a restored instance, so
 * refreshPage reaches the fragment actually on screen.
 */
package app.forum.adapter2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.telrerio.forum.fragment.pai.ShortVideoListFragment;
import com.telrerio.forum.util.StaticUtil;

public class ShortVideoPagerAdapter extends FragmentPagerAdapter {

    public String userId;
    public String[] titles;

    public ShortVideoListFragment followFragment;
    public ShortVideoListFragment recommendFragment;

    public ShortVideoPagerAdapter(FragmentManager fm,String [] titles,String userId) {
        super(fm);
        this.titles = titles;
        this.userId = userId;
    }

    /**
     * The page must already be instantiated, since both fields stay null until then; positions
     * other than 0 and 1 are ignored.
     */
    public void refreshPage(int position) {
        if (position == 0) {
            recommendFragment.refresh();
        } else if (position == 1) {
            followFragment.refresh();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The FragmentManager may return a fragment it already holds instead of calling getItem,
        // so the field is updated from the result.
        Object item = super.instantiateItem(container, position);
        if (position == 0) {
            recommendFragment = (ShortVideoListFragment) item;
        } else {
            followFragment = (ShortVideoListFragment) item;
        }
        return item;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Every position except 0 shares the single follow fragment, so titles longer than two
        // entries all map to it.
        if (position == 0) {
            if (recommendFragment == null) {
                recommendFragment = ShortVideoListFragment.newInstance(StaticUtil.ShortVideoListFragment.LIST_TYPE.RECOMMEND, userId);
            }
            return recommendFragment;
        } else {
            if (followFragment == null) {
                followFragment = ShortVideoListFragment.newInstance(StaticUtil.ShortVideoListFragment.LIST_TYPE.FOLLOW, userId);
            }
            return followFragment;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read by position, so the array's order must match the page order.
        return titles[position];
    }

}
