package com.telrerio.forum.activity.Forum;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.fragment.forum.ForumPlateFragment;

/**
 * A forum plate (版块) opened from a list: the board page of {@link ForumPlateFragment} (header,
 * moderators, active users, pinned threads, order tabs) under a toolbar titled with the plate's
 * name. Extras: "fid", "FNAME", and "f_default_order" (the tab id shown first; from the
 * all-forums list).
 */
public class ForumPlateActivity extends BaseActivity {
    public ForumPlateFragment fragment;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_forum_plate);
        String forumName = getIntent().getStringExtra("FNAME");
        setBaseBackToolbar((Toolbar) findViewById(R.id.toolbar), forumName == null ? "" : forumName);
        int fid;
        try {
            // A missing "fid" falls into this catch as well, because Integer.parseInt(null) throws
            // NumberFormatException. Any "fid" that is not a number opens plate 0.
            fid = Integer.parseInt(getIntent().getStringExtra("fid"));
        } catch (NumberFormatException e) {
            fid = 0;
        }
        fragment = ForumPlateFragment.newInstance(fid, false);
        // The first order tab is added to the arguments from newInstance before loadRootFragment
        // attaches the fragment, so the fragment has it when it is created.
        fragment.getArguments().putInt("f_default_order", getIntent().getIntExtra("f_default_order", 0));
        loadRootFragment(R.id.fl_plate, fragment);
    }
}
