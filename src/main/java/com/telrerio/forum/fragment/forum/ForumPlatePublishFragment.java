package com.telrerio.forum.fragment.forum;

/** A plate's threads by latest post (tab id 2 of PlateTabPagerAdapter). */
public class ForumPlatePublishFragment extends ForumPlateReplyFragment {

    @Override
    public int getOrder() {
        return 2;
    }
}
