package com.telrerio.forum.activity.Pai;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.entity.home.HomeTopicEntity;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowPaiEntity;

import java.util.List;

import app.forum.core.api.DataLoader;
import app.forum.core.callback.JsonCallback;
import lib.http.request.HttpRequest;

/**
 * A pai topic (tag), by the extras "tag_id" and "tag_name" (side/topic-new-list): its name and
 * participation, then its newest posts, one row each with author and text.
 */
public class PaiTagActivity extends BaseActivity {

    public int tagId;
    public TextView titleView;
    public LinearLayout rows;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_plain_screen);
        titleView = (TextView) findViewById(R.id.tv_screen_title);
        String tagName = getIntent().getStringExtra("tag_name");
        titleView.setText(TextUtils.isEmpty(tagName) ? getString(R.string.pai_tag_title) : tagName);
        findViewById(R.id.tv_screen_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rows = (LinearLayout) findViewById(R.id.ll_screen_rows);
        tagId = Integer.parseInt(getIntent().getStringExtra("tag_id"));
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        loadData();
    }

    /** Loads the topic and the first page of its posts. */
    public void loadData() {
        loadingView.showLoading();
        new DataLoader<HomeTopicEntity>().requestHomeTopic(tagId, 1, new JsonCallback<HomeTopicEntity>() {
            @Override
            public void onSuccess(HomeTopicEntity entity) {
                if (entity.getRet() != 0 || entity.getData() == null) {
                    loadingView.showFailed(entity.getRet());
                    return;
                }
                loadingView.dismissLoadingView();
                rows.removeAllViews();
                HomeTopicEntity.DataEntity.HomeTopicData topic = entity.getData().getTopic();
                titleView.setText("#" + topic.getName() + "#");
                addRow(topic.getJoin_img_numStr());
                List<InfoFlowPaiEntity> posts = entity.getData().getList();
                if (posts == null || posts.isEmpty()) {
                    addRow(getString(R.string.screen_empty));
                    return;
                }
                for (InfoFlowPaiEntity post : posts) {
                    addRow(post.getNickname() + "\n" + post.getContent());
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
