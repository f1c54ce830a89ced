/*
 * Fetches the signed-in user's record on start and again on each retry tap. Each successful
 * reply's "data" object is turned into a plain column of labelled text rows.
 */
package com.telrerio.forum.activity.My;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;

import app.network.api.ApiPaths;
import lib.account.UserSession;
import lib.http.request.HttpRequest;

/**
 * The logged-in user's own details (user/get-user-info): name, level, phone and signature, one row
 * each.
 */
public class PersonDetailActivity extends BaseActivity {

    /**
     * Holds the generated rows; it is emptied and refilled on every successful load.
     */
    public LinearLayout rows;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setListScreen(R.string.person_detail_title);
        rows = (LinearLayout) findViewById(R.id.ll_list_rows);
        // A failed load wires the retry tap back to loadData, so a retry goes through the same
        // request and row building as the first load.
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
        HttpRequest.get(ApiPaths.user_get_user_info).param("uid", UserSession.getInstance().getUid()).execute(new ScreenCallback() {
            @Override
            public void onData(JSONObject reply) {
                loadingView.dismissLoadingView();
                JSONObject user = reply.getJSONObject("data");
                // Clearing first keeps a retry from stacking a second set of four rows under the
                // first set.
                rows.removeAllViews();
                addRow("用户名：" + user.getString("username"));
                addRow("等级：" + user.getString("u_level_name"));
                // A missing phone or signature shows only its label, for example "手机：" rather than
                // the text null.
                addRow("手机：" + (user.getString("phone") == null ? "" : user.getString("phone")));
                addRow("签名：" + (user.getString("sign") == null ? "" : user.getString("sign")));
            }
        });
    }

    /**
     * Each row is a new TextView with text size 15 and 16 px of top and bottom padding, appended
     * in call order.
     */
    public void addRow(String text) {
        TextView row = new TextView(this);
        row.setText(text);
        row.setTextSize(15);
        row.setPadding(0, 16, 0, 16);
        rows.addView(row);
    }
}
