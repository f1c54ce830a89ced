/*
 * Shows the app name on the plain screen with its back button hidden. After SHOW_MILLIS it runs a
 * one-time switch to MainTabActivity and finishes itself, and onDestroy drops the switch if it is
 * still pending.
 */
package com.telrerio.forum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.telrerio.forum.MainTabActivity;
import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;

/**
 * The start screen: shows the app's name for a moment, then opens the main screen and closes.
 */
public class StartActivity extends BaseActivity {

    /**
     * One second, in milliseconds, as postDelayed expects.
     */
    private static final long SHOW_MILLIS = 1000;

    public Handler handler = new Handler();

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.tv_screen_title)).setText(R.string.app_name);
        findViewById(R.id.tv_screen_back).setVisibility(View.GONE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(StartActivity.this, MainTabActivity.class));
                finish();
            }
        }, SHOW_MILLIS);
    }

    @Override
    public void onDestroy() {
        // Dropping every pending callback keeps the delayed switch from opening the main screen
        // after this screen is gone, for example when the user leaves during the wait.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
