/*
 * Puts a phone change behind a code sent to the currently bound number. On start it fills in the
 * number from the user's record. The send button asks the server to send a code, and the commit
 * button posts the typed code. Only a ret of 0 from the check opens BindPhoneActivity, and this
 * screen finishes so back does not return to it. Every request uses the signed-in uid.
 */
package com.telrerio.forum.activity.My;

import android.content.Intent;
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
 * Before changing the bound phone: shows the bound number (user/get-user-info), sends a code to it
 * (user/send-my-verify-code) and checks the typed code (user/verify-my-phone-code); a right code
 * opens BindPhoneActivity for the new number.
 */
public class VerifyBindPhoneActivity extends BaseActivity {
    public Toolbar toolbar;
    public TextView phoneText;
    public EditText codeEdit;
    public TextView sendCodeText;
    public TextView commitText;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_verify_bind_phone);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        codeEdit = (EditText) findViewById(R.id.et_code);
        sendCodeText = (TextView) findViewById(R.id.tv_send_code);
        commitText = (TextView) findViewById(R.id.tv_commit);
        setBaseBackToolbar(toolbar, getString(R.string.verify_phone_title));
        sendCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends a new request. The toast shows the code_sent string on ret 0 and
                // the server's text otherwise.
                HttpRequest.post(ApiPaths.user_send_my_verify_code).param("uid", UserSession.getInstance().getUid()).execute(new JsonCallback<BaseResultEntity<Object>>() {
                    @Override
                    public void onSuccess(BaseResultEntity<Object> response) {
                        Toast.makeText(VerifyBindPhoneActivity.this, response.getRet() == 0 ? getString(R.string.code_sent) : response.getText(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        commitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verify();
            }
        });
        // The number is shown only when the reply has ret 0 and a data object; the "phone" field
        // of data is displayed as given.
        HttpRequest.get(ApiPaths.user_get_user_info).param("uid", UserSession.getInstance().getUid()).execute(new JsonCallback<BaseResultEntity<JSONObject>>() {
            @Override
            public void onSuccess(BaseResultEntity<JSONObject> response) {
                if (response.getRet() == 0 && response.getData() != null) {
                    phoneText.setText(response.getData().getString("phone"));
                }
            }
        });
    }

    /**
     * Trims the code and rejects an empty one with a toast, so no request is made for blank input.
     */
    public void verify() {
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, R.string.phone_need_code, Toast.LENGTH_SHORT).show();
            return;
        }
        HttpRequest.post(ApiPaths.user_verify_my_phone_code).param("uid", UserSession.getInstance().getUid()).param("code", code)
                .execute(new JsonCallback<BaseResultEntity<Object>>() {
                    @Override
                    public void onSuccess(BaseResultEntity<Object> response) {
                        // BindPhoneActivity is started before finish, so the new screen takes this
                        // one's place on the back stack.
                        if (response.getRet() == 0) {
                            startActivity(new Intent(VerifyBindPhoneActivity.this, BindPhoneActivity.class));
                            finish();
                        } else {
                            // A non-zero ret shows the server's text and keeps the typed code for
                            // editing.
                            Toast.makeText(VerifyBindPhoneActivity.this, response.getText(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(HttpRequest request, Exception e, int id) {
                        // A network failure shows a generic message; the user can press commit
                        // again.
                        Toast.makeText(VerifyBindPhoneActivity.this, R.string.request_failed, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
