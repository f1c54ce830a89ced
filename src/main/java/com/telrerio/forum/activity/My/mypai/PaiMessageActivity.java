package com.telrerio.forum.activity.My.mypai;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;

import app.network.api.ApiPaths;
import lib.http.request.HttpRequest;

/**
 * The user's messages of one kind (message/message-list by "type"): one row each with title, text and time.
 */
public class PaiMessageActivity extends BaseActivity {

    public LinearLayout rows;
    /** The kind of messages shown (extra "type"; 1 the site's notices). */
    public int type;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.tv_screen_title)).setText(R.string.pai_message_title);
        findViewById(R.id.tv_screen_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rows = (LinearLayout) findViewById(R.id.ll_screen_rows);
        // With no "type" extra, type 1 (the site's notices) is shown.
        type = getIntent().getIntExtra("type", 1);
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        loadData();
    }

    /** Loads the first page of messages of the type. */
    public void loadData() {
        loadingView.showLoading();
        // Only page 1 is requested; this screen loads no further pages.
        HttpRequest.get(ApiPaths.message_message_list).param("type", type).param("page", 1).execute(new RowsCallback(rows) {
            @Override
            public void onRow(int place, final JSONObject item) {
                // A field missing from the item shows as "null" on its line.
                addRow(rows, item.getString("title") + "\n" + item.getString("content") + "\n" + item.getString("created_at"));
            }
        });
    }
}
