package com.telrerio.forum.activity.Setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;

import app.account.chooser.AccountChooserAdapter;
import app.common.db.CityDbManager;
import app.util.DensityUtils;
import lib.account.UserSession;

/**
 * The settings (link setting, from the My tab): the account settings, and the accounts that
 * logged in on this device, to switch to one or add another (AccountChooserAdapter).
 */
public class SettingActivity extends BaseActivity {

    public AccountChooserAdapter accountAdapter;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setIsShowLoadingView(false);
        setListScreen(R.string.setting_title);
        LinearLayout form = (LinearLayout) findViewById(R.id.ll_list_form);
        form.setVisibility(View.VISIBLE);
        TextView account = addRow(form, R.string.setting_account);
        account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Account settings open only when checkLogin returns true.
                if (DensityUtils.checkLogin(SettingActivity.this, 0)) {
                    startActivity(new Intent(SettingActivity.this, SettingAccountActivity.class));
                }
            }
        });
        // The switch-account row has no click listener; it is a grey label over the account list.
        addRow(form, R.string.setting_switch_account).setTextColor(0xff999999);
        accountAdapter = new AccountChooserAdapter(this);
        RecyclerView accounts = showList(new LinearLayoutManager(this), accountAdapter);
    }

    /** The kept accounts, with the logged-in one checked (none while nobody is logged in). */
    @Override
    public void onResume() {
        super.onResume();
        // The accounts reload on every resume, so an account added or switched to on another
        // screen shows on return.
        accountAdapter.setAccounts(CityDbManager.getInstance().getUserLoginQueryBuilder().list());
        // The selection is cleared first, so nothing stays checked once nobody is logged in.
        accountAdapter.selectedIndex = -1;
        if (UserSession.getInstance().isLogin()) {
            accountAdapter.selectAccount(UserSession.getInstance().getUid());
        }
    }

    /** A list screen's row, taller as a tap target. */
    private TextView addRow(LinearLayout form, int text) {
        TextView row = addRow(form, getString(text));
        // setPadding takes pixels: 24 above and below, and it also sets the left and right padding
        // to 0.
        row.setPadding(0, 24, 0, 24);
        return row;
    }
}
