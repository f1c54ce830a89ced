/*
 * Pages a fixed list of views, one per title, adding each one to the ViewPager when it is needed
 * and removing it when it is released.
 */
package app.forum.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

// PagerAdapter
public class HeaderPagerAdapter extends PagerAdapter {
    private List<String> titles;
    private List<View> views;

    /**
     * views and titles are parallel lists: page i shows views.get(i) under titles.get(i), so views
     * needs at least as many entries as titles.
     */
    public HeaderPagerAdapter(List<View> views, List<String> titles) {
        this.titles = titles;
        this.views = views;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position), 0);
        // The view itself is the page key, which is why isViewFromObject compares by identity.
        return views.get(position);
    }

}
