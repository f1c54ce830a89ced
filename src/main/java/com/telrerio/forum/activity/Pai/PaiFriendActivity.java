package com.telrerio.forum.activity.Pai;

import android.os.Bundle;
import android.view.View;

import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.fragment.pai.PaiFriendFragment;

/**
 * Make friends (交友, push type 80): the meet cards of the "make_friend" tab, {@link PaiFriendFragment},
 * under the screen's own title bar.
 */
public class PaiFriendActivity extends BaseActivity {

    public PaiFriendFragment fragment;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // the fragment shows its own loading and failure states
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_pai_friend);
        findViewById(R.id.tv_screen_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A new fragment on every init. replace puts it in place of any fragment restored into the
        // container.
        fragment = new PaiFriendFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_pai_friend, fragment).commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // the fragment's view is made by now; the screen's title bar stands for the tab's bar, which has no module here
        if (fragment.tabBar != null) {
            // The tab bar can be null when the fragment has not built it, and it is then left
            // alone.
            fragment.tabBar.setVisibility(View.GONE);
        }
    }
}
