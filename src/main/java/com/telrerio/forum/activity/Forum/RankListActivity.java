/*
 * Shows one page of reward/reward-list for the "tid" and "type" extras, one text row per item,
 * added to a LinearLayout. The loading view's retry calls loadData again. The reward button
 * appears only when the "data" extra holds a RewardDataEntity, and that data is passed on to
 * RewardActivity.
 */
package com.telrerio.forum.activity.Forum;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.Pai.RewardActivity;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.entity.reward.RewardDataEntity;

import app.network.api.ApiPaths;
import lib.http.request.HttpRequest;

/**
 * Who rewarded a post, most gold first (extras "tid", "type", "data": the RewardDataEntity of the
 * post): one page of reward/reward-list; "reward" opens RewardActivity with the data.
 */
public class RankListActivity extends BaseActivity {

    public int tid;
    public int type;
    public RewardDataEntity data;
    public LinearLayout rows;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_list_screen);
        // tid and type fall back to 0 when their extras are missing.
        tid = getIntent().getIntExtra("tid", 0);
        type = getIntent().getIntExtra("type", 0);
        data = (RewardDataEntity) getIntent().getSerializableExtra("data");
        ((TextView) findViewById(R.id.tv_list_title)).setText(R.string.rank_list_title);
        findViewById(R.id.tv_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Without data there is nothing to hand to RewardActivity, so the action text stays
        // hidden.
        if (data != null) {
            TextView reward = (TextView) findViewById(R.id.tv_list_action);
            reward.setText(R.string.reward_button);
            reward.setVisibility(View.VISIBLE);
            reward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RankListActivity.this, RewardActivity.class);
                    intent.putExtra("data", data);
                    startActivity(intent);
                }
            });
        }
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
        // Each load, including a retry, shows the loading view first.
        loadingView.showLoading();
        // Always page 1, so only the first page of rewarders is listed.
        HttpRequest.get(ApiPaths.reward_reward_list).param("tid", tid).param("type", type).param("page", 1).execute(new RowsCallback(rows) {
            @Override
            public void onRow(int place, final JSONObject item) {
                // The row shows place + 1, so a place of 0 reads as rank 1, followed by the
                // username and the gold amount.
                addRow(rows, getString(R.string.rank_list_row, place + 1, item.getString("username"), item.getIntValue("gold")));
            }
        });
    }
}
