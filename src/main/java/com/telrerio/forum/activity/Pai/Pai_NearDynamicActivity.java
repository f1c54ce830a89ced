package com.telrerio.forum.activity.Pai;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
 * The pai posts made near a post (extras "side_id", "address": shown as the title): one page of
 * side/near-user-list, a row per post with author and text; a tap opens the post.
 */
public class Pai_NearDynamicActivity extends BaseActivity {

    public int sideId;
    public String address;
    public LinearLayout rows;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_list_screen);
        sideId = getIntent().getIntExtra("side_id", 0);
        address = getIntent().getStringExtra("address");
        TextView title = (TextView) findViewById(R.id.tv_list_title);
        if (TextUtils.isEmpty(address) || "null".equals(address)) {
            title.setText(R.string.near_dynamic_title);
        } else {
            title.setText(address);
        }
        findViewById(R.id.tv_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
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
        HttpRequest.get(ApiPaths.side_near_user_list).param("side_id", sideId).param("page", 1).execute(new JsonCallback<JSONObject>() {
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
                    TextView row = addRow(item.getString("nickname") + "\n" + item.getString("content"));
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Pai_NearDynamicActivity.this, PaiDetailActivity.class);
                            intent.putExtra("id", "" + item.getIntValue("id"));
                            startActivity(intent);
                        }
                    });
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
