/*
 * Lists the service accounts as text rows, built by RowsCallback's onRow, and opens the detail
 * screen of the account the user taps.
 */
package com.telrerio.forum.activity.Chat;

import android.content.Intent;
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
 * The service accounts (user/service-account-list): one row each with name and description; a tap
 * opens the account's ServiceDetailActivity.
 */
public class ServiceAccountListActivity extends BaseActivity {

    public LinearLayout rows;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setListScreen(R.string.service_account_title);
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
        // Every load, including a retry from the failure view, starts by showing the spinner.
        loadingView.showLoading();
        HttpRequest.get(ApiPaths.user_service_account_list).execute(new RowsCallback(rows) {
            @Override
            public void onRow(int place, final JSONObject item) {
                // The name and description go on two lines of one row.
                TextView row = addRow(rows, item.getString("name") + "\n" + item.getString("desc"));
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ServiceAccountListActivity.this, ServiceDetailActivity.class);
                        // The account's sid is sent as the "service_id" extra; item is final so
                        // the click listener can read it.
                        intent.putExtra("service_id", item.getIntValue("sid"));
                        startActivity(intent);
                    }
                });
            }
        });
    }
}
