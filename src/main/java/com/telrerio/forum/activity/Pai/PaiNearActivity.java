/*
 * Fills a plain screen with one text row for each person nearby, taken from the first page of the
 * near list. The rows container is handed to RowsCallback, and onRow is overridden to build each
 * row's text. The failure view's retry loads the same page again.
 */
package com.telrerio.forum.activity.Pai;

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
 * People nearby (user/near-list): one row each with name, distance and signature.
 */
public class PaiNearActivity extends BaseActivity {

    /**
     * The container the people rows go into; it is given to RowsCallback and also to addRow.
     */
    public LinearLayout rows;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.tv_screen_title)).setText(R.string.pai_near_title);
        findViewById(R.id.tv_screen_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rows = (LinearLayout) findViewById(R.id.ll_screen_rows);
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        // Loaded once on open; after that, only the retry loads again.
        loadData();
    }

    /** Loads the first page of people nearby. */
    public void loadData() {
        loadingView.showLoading();
        // Only page 1 is requested; this screen does no paging.
        HttpRequest.get(ApiPaths.user_near_list).param("page", 1).execute(new RowsCallback(rows) {
            @Override
            public void onRow(int place, final JSONObject item) {
                // Each row is the name, two spaces and the distance, with the signature on a
                // second line; a missing field shows as the text null because of string
                // concatenation.
                addRow(rows, item.getString("user_name") + "  " + item.getString("distance") + "\n" + item.getString("sign"));
            }
        });
    }
}
