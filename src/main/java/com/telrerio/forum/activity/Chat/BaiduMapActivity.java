/*
 * Reads a place from the intent extras and shows it as two text rows under the list screen's
 * title. The first row is the address, or a fixed string when it is empty or missing; the second
 * is the raw latitude and longitude. The back button just finishes.
 */
package com.telrerio.forum.activity.Chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;

/**
 * Shows a place (extras "latitude", "longitude" as doubles, "address"): its address and
 * coordinates. "close_choose_address" / "close_search" (view only) are read; the screen offers
 * neither choosing nor searching.
 */
public class BaiduMapActivity extends BaseActivity {

    public double latitude;
    public double longitude;
    public String address;
    public boolean closeChooseAddress;
    public boolean closeSearch;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_list_screen);
        // Missing coordinates default to 0, so an intent without them shows "0.0, 0.0".
        latitude = getIntent().getDoubleExtra("latitude", 0);
        longitude = getIntent().getDoubleExtra("longitude", 0);
        address = getIntent().getStringExtra("address");
        closeChooseAddress = getIntent().getBooleanExtra("close_choose_address", false);
        closeSearch = getIntent().getBooleanExtra("close_search", false);
        ((TextView) findViewById(R.id.tv_list_title)).setText(R.string.map_title);
        findViewById(R.id.tv_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayout rows = (LinearLayout) findViewById(R.id.ll_list_rows);
        TextView addressView = new TextView(this);
        addressView.setTextSize(16);
        // TextUtils.isEmpty covers both null and "", so either falls back to the map_no_address
        // string.
        addressView.setText(TextUtils.isEmpty(address) ? getString(R.string.map_no_address) : address);
        rows.addView(addressView);
        TextView coordinates = new TextView(this);
        coordinates.setTextSize(13);
        // The 12 here is raw pixels, not dp.
        coordinates.setPadding(0, 12, 0, 0);
        // Doubles print with Java's default formatting, e.g. 31.23 and 121.47 give "31.23,
        // 121.47".
        coordinates.setText(latitude + ", " + longitude);
        rows.addView(coordinates);
    }
}
