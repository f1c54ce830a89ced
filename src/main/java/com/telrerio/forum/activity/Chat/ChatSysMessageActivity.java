package com.telrerio.forum.activity.Chat;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;

import app.forum.core.callback.JsonCallback;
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
        HttpRequest.get(ApiPaths.message_message_list).param("type", 1).param("page", 1).execute(new JsonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject reply) {
                if (reply.getIntValue("ret") != 0) {
                    loadingView.showFailed(reply.getIntValue("ret"));
                    return;
                }
                JSONArray list = reply.getJSONArray("data");
                rows.removeAllViews();
                if (list == null || list.isEmpty()) {
                    loadingView.showEmpty();
                    return;
                }
                loadingView.dismissLoadingView();
                for (int i = 0; i < list.size(); i++) {
                    final JSONObject item = list.getJSONObject(i);
                    TextView row = addRow(item.getString("title") + "\n" + item.getString("content") + "\n" + item.getString("created_at"));
                }
            }

            @Override
            public void onError(HttpRequest request, Exception e, int id) {
                loadingView.showFailed(id);
            }
        });
    }

    public TextView addRow(String text) {
        TextView row = new TextView(this);
        row.setText(text);
        row.setTextSize(15);
        row.setPadding(0, 16, 0, 16);
        rows.addView(row);
        return row;
    }
}
