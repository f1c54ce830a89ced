package app.forum.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.qianfan.DisplayRules;

import app.pai.emoji.EmojiFragment;

/**
 * Pages of the emoji table (EmojiFragment), each page built from its index with type 0.
 */
public class ForumPagerAdapter extends FragmentPagerAdapter {
    public ForumPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // pages of 20 entries, rounded up
        return (DisplayRules.getAllByType(0).size() - 1 + 20) / 20;
    }

    @Override
    public EmojiFragment getItem(int position) {
        return new EmojiFragment(position, 0);
    }
}
