package com.telrerio.forum.activity.photo;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;

/**
 * The QR code scanner (扫一扫). This build has no camera preview or code decoder, so it shows the
 * scanner's title and hint only.
 */
public class CaptureActivity extends BaseActivity {

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Nothing loads here, so no loading view is used.
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.tv_screen_title)).setText(R.string.capture_title);
        findViewById(R.id.tv_screen_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The hint is the screen's only row.
        TextView hint = new TextView(this);
        hint.setText(R.string.capture_hint);
        ((LinearLayout) findViewById(R.id.ll_screen_rows)).addView(hint);
    }
}
