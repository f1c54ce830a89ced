package com.telrerio.forum.activity;

import android.os.Bundle;
import android.view.View;

import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;

import app.home.topic.HomeSpecialTopicChildFragment;

/**
 * A special topic (专题), by the extra "sid": a title bar over the topic page,
 * {@link HomeSpecialTopicChildFragment} for that topic (its summary, cover banner, tag tabs and
 * each tag's blocks).
 */
public class HomeSpecialTopicActivity extends BaseActivity {

    public HomeSpecialTopicChildFragment topicFragment;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // the topic page shows its own loading and failed views
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_home_special_topic);
        findViewById(R.id.tv_screen_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // After recreation the fragment manager restores the fragment itself. Looking it up first
        // avoids adding a second copy.
        topicFragment = (HomeSpecialTopicChildFragment) getSupportFragmentManager().findFragmentById(R.id.fl_special_topic);
        if (topicFragment == null) {
            // "sid" is 0 when the extra is absent.
            topicFragment = HomeSpecialTopicChildFragment.newInstance(getIntent().getIntExtra("sid", 0));
            getSupportFragmentManager().beginTransaction().add(R.id.fl_special_topic, topicFragment).commit();
        }
    }
}
