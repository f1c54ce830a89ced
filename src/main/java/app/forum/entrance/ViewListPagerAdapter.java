/*
 * Pages through a fixed list of views that were already built, showing each view as its own page.
 */
package app.forum.entrance;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {

    private List<View> pages;

    public ViewListPagerAdapter(List<View> views) {
        pages = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {

        // Detaching the view lets instantiateItem add it again later, since a View can have only
        // one parent.
        container.removeView(pages.get(position));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Returns the view itself as the page key, which is what isViewFromObject compares by
        // identity.
        container.addView(pages.get(position), 0);
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
