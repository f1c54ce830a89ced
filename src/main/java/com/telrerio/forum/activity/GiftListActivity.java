/*
 * Lists the gifts sent to one target as text rows. init reads the int extras and wires back and
 * retry. loadData requests the first page of the gift list for targetId, and the callback adds one
 * text row per returned item.
 */
package com.telrerio.forum.activity;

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
 * The gifts given to a post (extras "target_id", "author_id", "from_type"; 2: a pai post): one
 * page of side/gift-list, a row per gift with giver, gift and count.
 */
public class GiftListActivity extends BaseActivity {

    /**
     * Missing int extras default to 0, so a missing "target_id" requests target 0.
     */
    public int targetId;
    public int authorId;
    public int fromType;
    public LinearLayout rows;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_list_screen);
        targetId = getIntent().getIntExtra("target_id", 0);
        authorId = getIntent().getIntExtra("author_id", 0);
        fromType = getIntent().getIntExtra("from_type", 0);
        ((TextView) findViewById(R.id.tv_list_title)).setText(R.string.gift_list_title);
        findViewById(R.id.tv_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rows = (LinearLayout) findViewById(R.id.ll_list_rows);
        // Retry repeats the same first-page request.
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
        // The request is fixed to page 1, and the callback is built with the rows container.
        HttpRequest.get(ApiPaths.side_gift_list).param("target_id", targetId).param("page", 1).execute(new RowsCallback(rows) {
            @Override
            public void onRow(int place, final JSONObject item) {
                // Each row is the formatted giver, gift name and count, then the time on a second
                // line. getIntValue gives 0 when "num" is absent.
                addRow(rows, getString(R.string.gift_list_row, item.getString("username"), item.getString("gift_name"), item.getIntValue("num")) + "\n" + item.getString("time"));
            }
        });
    }
}
