package com.telrerio.forum.activity.photo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;

/**
 * Picks photos from the device for a post (extras "from_type" (CameraConfig.CAMERA_USE_MODE),
 * "show_take_photo", "PHOTO_NUM"). This build has no gallery grid yet: the screen shows its
 * title only and returns nothing.
 */
public class PhotoActivity extends BaseActivity {

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.tv_screen_title)).setText(R.string.photo_title);
        findViewById(R.id.tv_screen_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
