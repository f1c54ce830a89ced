/*
 * Supplies a view pager with ThreadListFragment pages, each built from its page position and type
 * 0. The page count follows the type-0 DisplayRules list: 41 entries give (41 - 1 + 20) / 20 = 3
 * pages, and an empty list gives 0.
 */
package app.forum.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.qianfan.DisplayRules;

import app.fragment.ThreadListFragment;

public class HotThreadPagerAdapter extends FragmentPagerAdapter {
    public HotThreadPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // pages of 20 entries, rounded up
        return (DisplayRules.getAllByType(0).size() - 1 + 20) / 20;
    }

    @Override
    public ThreadListFragment getItem(int position) {
        return new ThreadListFragment(position, 0);
    }
}
