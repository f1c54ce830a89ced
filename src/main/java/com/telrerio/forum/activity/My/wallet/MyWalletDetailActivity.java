/*
 * Shows the user's wallet account and reloads it on every resume, so the pay-password row's label
 * is current after returning from the password screen. The reply is read as a raw JSON object:
 * balance is shown as text, gold as an int placed into a format string, and has_pay_password
 * chooses the row's label. The bill row opens the balance records through an app link built from
 * the app_name_pinyin string.
 */
package com.telrerio.forum.activity.My.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.Setting.SetPayPasswordActivity;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.entity.BaseResultEntity;

import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import app.util.DensityUtils;
import lib.account.UserSession;
import lib.http.request.HttpRequest;

/**
 * The user's wallet: balance and gold from wallet/account, the pay-password row (set it when
 * there is none, else reset it) that opens SetPayPasswordActivity, and the row of its balance
 * records (the app link {@code assetbalance}).
 */
public class MyWalletDetailActivity extends BaseActivity {
    public Toolbar toolbar;
    public TextView balanceText;
    public TextView goldText;
    public TextView payPasswordText;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_wallet_detail);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        balanceText = (TextView) findViewById(R.id.tv_balance);
        goldText = (TextView) findViewById(R.id.tv_gold);
        payPasswordText = (TextView) findViewById(R.id.tv_pay_password);
        setBaseBackToolbar(toolbar, getString(R.string.wallet_title));
        payPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same screen opens whether the label says set or reset; only the label
                // reflects the last loaded state.
                startActivity(new Intent(MyWalletDetailActivity.this, SetPayPasswordActivity.class));
            }
        });
        findViewById(R.id.tv_bill_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is the app_name_pinyin string followed by "://assetbalance", opened
                // through DensityUtils.openDirect.
                DensityUtils.openDirect(MyWalletDetailActivity.this, getString(R.string.app_name_pinyin) + "://assetbalance");
            }
        });
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAccount();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume refreshes balance, gold and the pay-password label after
        // returning from the password or bill screens.
        loadAccount();
    }

    public void loadAccount() {
        loadingView.showLoading();
        HttpRequest.get(ApiPaths.wallet_account).param("uid", UserSession.getInstance().getUid()).execute(new JsonCallback<BaseResultEntity<JSONObject>>() {
            @Override
            public void onSuccess(BaseResultEntity<JSONObject> response) {
                // Only ret 0 with data counts as success; otherwise the ret goes to the failure
                // view, whose retry was set in init.
                if (response.getRet() != 0 || response.getData() == null) {
                    loadingView.showFailed(response.getRet());
                    return;
                }
                loadingView.dismissLoadingView();
                JSONObject account = response.getData();
                // Balance is shown exactly as the server's text. Gold is read with getIntValue,
                // which gives 0 for a missing key, so a reply without gold shows the gold string
                // with 0.
                balanceText.setText(account.getString("balance"));
                goldText.setText(getString(R.string.wallet_gold, account.getIntValue("gold")));
                // A value of 1 means a password is set, so the row offers reset; any other value,
                // including a missing key read as 0, offers set.
                payPasswordText.setText(account.getIntValue("has_pay_password") == 1
                        ? R.string.wallet_reset_pay_password : R.string.wallet_set_pay_password);
            }

            @Override
            public void onError(HttpRequest request, Exception e, int id) {
                loadingView.showFailed(id);
            }
        });
    }
}
