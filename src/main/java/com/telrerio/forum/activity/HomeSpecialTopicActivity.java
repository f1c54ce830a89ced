package com.telrerio.forum.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.entity.home.HomeSpecialTopicEntity;
import com.telrerio.forum.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.List;

import app.forum.core.api.DataLoader;
import app.forum.core.callback.JsonCallback;
import lib.http.request.HttpRequest;

/**
 * A special topic (专题), by the extra "sid" (subject/new-index): its summary, its tags, and the
 * titles of its first page of items.
 */
public class HomeSpecialTopicActivity extends BaseActivity {

    public int sid;
    public LinearLayout rows;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.tv_screen_title)).setText(R.string.special_topic_title);
        findViewById(R.id.tv_screen_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rows = (LinearLayout) findViewById(R.id.ll_screen_rows);
        sid = getIntent().getIntExtra("sid", 0);
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        loadData();
    }

    /** Loads the topic with all its tags (tag 0), first page. */
    public void loadData() {
        loadingView.showLoading();
        new DataLoader<HomeSpecialTopicEntity>().load(sid, 0, 1, 0, new JsonCallback<HomeSpecialTopicEntity>() {
            @Override
            public void onSuccess(HomeSpecialTopicEntity entity) {
                if (entity.getRet() != 0 || entity.getData() == null) {
                    loadingView.showFailed(entity.getRet());
                    return;
                }
                loadingView.dismissLoadingView();
                rows.removeAllViews();
                HomeSpecialTopicEntity.HomeSpecialTopicData data = entity.getData();
                if (data.getInfo() != null) {
                    addRow("摘 要 | " + data.getInfo().getDesc());
                }
                if (data.getTag() != null && !data.getTag().isEmpty()) {
                    StringBuilder tags = new StringBuilder();
                    for (HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicTag tag : data.getTag()) {
                        tags.append(tags.length() == 0 ? "" : "  ").append(tag.getTag_name());
                    }
                    addRow(tags.toString());
                }
                List<ModuleItemEntity> items = data.getList();
                if (items != null) {
                    for (ModuleItemEntity item : items) {
                        if (item.getData() instanceof JSONObject) {
                            addRow(((JSONObject) item.getData()).getString("title"));
                        }
                    }
                }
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
