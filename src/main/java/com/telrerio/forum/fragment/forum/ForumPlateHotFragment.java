package com.telrerio.forum.fragment.forum;

/** A plate's hottest threads, most viewed first (tab id 3 of PlateTabPagerAdapter). */
public class ForumPlateHotFragment extends ForumPlateReplyFragment {

    @Override
    public int getOrder() {
        return 3;
    }
}
