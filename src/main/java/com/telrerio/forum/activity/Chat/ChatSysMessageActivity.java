/*
 * Fetches the first page of type-1 notices in one request and adds one text row per item to the
 * list screen's row container. A failed load can be retried from the loading view.
 */
package com.telrerio.forum.activity.Chat;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;

import app.network.api.ApiPaths;
import lib.http.request.HttpRequest;

/**
 * The system notices (message/message-list, type 1): one row each with title, text and time.
 */
public class ChatSysMessageActivity extends BaseActivity {

    public LinearLayout rows;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setListScreen(R.string.chat_sys_message_title);
        rows = (LinearLayout) findViewById(R.id.ll_list_rows);
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        loadData();
    }

    public void loadData() {
        loadingView.showLoading();
        // Only page 1 is asked for, so notices beyond it are not shown.
        HttpRequest.get(ApiPaths.message_message_list).param("type", 1).param("page", 1).execute(new RowsCallback(rows) {
            @Override
            public void onRow(int place, final JSONObject item) {
                // Row text is title, content and created_at on three lines.
                addRow(rows, item.getString("title") + "\n" + item.getString("content") + "\n" + item.getString("created_at"));
            }
        });
    }
}
