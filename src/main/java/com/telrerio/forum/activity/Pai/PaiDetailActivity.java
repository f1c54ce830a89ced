package com.telrerio.forum.activity.Pai;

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
 * One pai (圈子) post, by the extra "id" (side/view): its author and time, its text, its topics,
 * and its like and reply counts.
 */
public class PaiDetailActivity extends BaseActivity {

    public String id;
    public LinearLayout rows;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.tv_screen_title)).setText(R.string.pai_detail_title);
        findViewById(R.id.tv_screen_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rows = (LinearLayout) findViewById(R.id.ll_screen_rows);
        id = getIntent().getStringExtra("id");
        app.util.ViewHistory.record(app.util.ViewHistory.TYPE_PAI, id); // the browse history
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
        HttpRequest.get(ApiPaths.side_view).param("id", id).execute(new JsonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject reply) {
                JSONObject side = reply.getJSONObject("data");
                if (reply.getIntValue("ret") != 0 || side == null) {
                    loadingView.showFailed(reply.getIntValue("ret"));
                    return;
                }
                loadingView.dismissLoadingView();
                rows.removeAllViews();
                addRow(side.getString("nickname") + "  " + side.getString("created_at"));
                addRow(side.getString("content"));
                JSONArray tags = side.getJSONArray("tags");
                if (tags != null) {
                    for (int i = 0; i < tags.size(); i++) {
                        addRow("#" + tags.getJSONObject(i).getString("name") + "#");
                    }
                }
                addRow("赞 " + side.getIntValue("like_num") + "  评论 " + side.getIntValue("reply_num"));
            }

            @Override
            public void onError(HttpRequest request, Exception e, int id) {
                loadingView.showFailed(id);
            }
        });
    }

    public void addRow(String text) {
        TextView row = new TextView(this);
        row.setText(text);
        row.setTextSize(15);
        row.setPadding(0, 16, 0, 16);
        rows.addView(row);
    }
}
