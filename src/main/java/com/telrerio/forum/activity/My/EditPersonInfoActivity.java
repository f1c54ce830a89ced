/*
 * Edits the current user's name and signature. init wires the views, shows or hides the review tip
 * from the "type" extra, and starts loadInfo. loadInfo fills both fields from the server and uses
 * the shared loading view with retry. save checks that the name is present, posts both fields and
 * closes only on success.
 */
package com.telrerio.forum.activity.My;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.entity.BaseResultEntity;

import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import lib.account.UserSession;
import lib.http.request.HttpRequest;

/**
 * Editing the user's profile: name and signature, loaded from user/get-user-info and saved with
 * user/edit. Extra "type" 2 (opened after a failed profile review) shows the review tip.
 */
public class EditPersonInfoActivity extends BaseActivity {
    public Toolbar toolbar;
    public EditText nameEdit;
    public EditText signEdit;
    public TextView tipText;
    public TextView saveText;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_person_info);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        nameEdit = (EditText) findViewById(R.id.et_name);
        signEdit = (EditText) findViewById(R.id.et_sign);
        tipText = (TextView) findViewById(R.id.tv_tips);
        saveText = (TextView) findViewById(R.id.tv_save);
        setBaseBackToolbar(toolbar, getString(R.string.edit_person_info_title));
        // Only type 2 shows the tip; a missing extra defaults to 0 and hides it.
        tipText.setVisibility(getIntent().getIntExtra("type", 0) == 2 ? View.VISIBLE : View.GONE);
        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // Retry repeats the whole profile load.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadInfo();
            }
        });
        loadInfo();
    }

    public void loadInfo() {
        loadingView.showLoading();
        HttpRequest.get(ApiPaths.user_get_user_info).param("uid", UserSession.getInstance().getUid()).execute(new JsonCallback<BaseResultEntity<JSONObject>>() {
            @Override
            public void onSuccess(BaseResultEntity<JSONObject> response) {
                // A nonzero ret or missing data shows the failed view with the server's ret. The
                // fields stay unfilled until a retry succeeds.
                if (response.getRet() != 0 || response.getData() == null) {
                    loadingView.showFailed(response.getRet());
                    return;
                }
                loadingView.dismissLoadingView();
                // A missing key sets a null text, which the EditText shows as empty.
                nameEdit.setText(response.getData().getString("username"));
                signEdit.setText(response.getData().getString("sign"));
            }

            @Override
            public void onError(HttpRequest request, Exception e, int id) {
                loadingView.showFailed(id);
            }
        });
    }

    public void save() {
        String name = nameEdit.getText().toString().trim();
        // Only the name is required. An empty signature is sent as an empty string.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, R.string.edit_person_info_need_name, Toast.LENGTH_SHORT).show();
            return;
        }
        // The values are trimmed, so leading or trailing spaces never reach the server.
        HttpRequest.post(ApiPaths.user_edit).param("uid", UserSession.getInstance().getUid()).param("username", name).param("sign", signEdit.getText().toString().trim())
                .execute(new JsonCallback<BaseResultEntity<Object>>() {
                    @Override
                    public void onSuccess(BaseResultEntity<Object> response) {
                        // Only ret 0 closes the screen. Any other ret shows the server's text and
                        // keeps the edits for another try.
                        if (response.getRet() == 0) {
                            Toast.makeText(EditPersonInfoActivity.this, R.string.saved, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(EditPersonInfoActivity.this, response.getText(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(HttpRequest request, Exception e, int id) {
                        // A transport failure also keeps the screen open with the user's input
                        // intact.
                        Toast.makeText(EditPersonInfoActivity.this, R.string.request_failed, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
