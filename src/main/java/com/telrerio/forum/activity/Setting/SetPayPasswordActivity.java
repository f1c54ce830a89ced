/*
 * Uses two requests. The send-code text posts the user id so a code is sent, then shows either a
 * sent message or the reply's text. commit checks the code and password locally, then posts the
 * user id, code and password. On success it saves, sets RESULT_OK and closes; a failed ret shows
 * the reply's text and keeps the screen open.
 */
package com.telrerio.forum.activity.Setting;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.entity.BaseResultEntity;

import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import lib.account.UserSession;
import lib.http.request.HttpRequest;

/**
 * Setting (or finding back) the wallet's 6-digit pay password: a code sent to the bound phone
 * (user/send-my-verify-code) and the new password twice go to wallet/find-payment-key. On success
 * the screen closes with RESULT_OK (the pay screen starts it for a result).
 */
public class SetPayPasswordActivity extends BaseActivity {
    public Toolbar toolbar;
    public EditText codeEdit;
    public EditText passwordEdit;
    public EditText confirmEdit;
    public TextView sendCodeText;
    public TextView commitText;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_pay_password);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        codeEdit = (EditText) findViewById(R.id.et_code);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        confirmEdit = (EditText) findViewById(R.id.et_confirm_password);
        sendCodeText = (TextView) findViewById(R.id.tv_send_code);
        commitText = (TextView) findViewById(R.id.tv_commit);
        setBaseBackToolbar(toolbar, getString(R.string.pay_password_title));
        sendCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the success reply is handled for the code request, and each tap posts a new
                // request.
                HttpRequest.post(ApiPaths.user_send_my_verify_code).param("uid", UserSession.getInstance().getUid()).execute(new JsonCallback<BaseResultEntity<Object>>() {
                    @Override
                    public void onSuccess(BaseResultEntity<Object> response) {
                        Toast.makeText(SetPayPasswordActivity.this, response.getRet() == 0 ? getString(R.string.code_sent) : response.getText(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        commitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    public void commit() {
        // The code is trimmed but the password is not, so a space in the password fails the digits
        // check below.
        String code = codeEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        // The password must be exactly six digits: "123456" passes, "12345" fails on length and
        // "12345a" fails isDigitsOnly. An empty code fails whatever the password is.
        if (TextUtils.isEmpty(code) || password.length() != 6 || !TextUtils.isDigitsOnly(password)) {
            Toast.makeText(this, R.string.pay_password_rule, Toast.LENGTH_SHORT).show();
            return;
        }
        // This is compared only after the rule holds, so a mismatch is reported only for a valid
        // six-digit password.
        if (!password.equals(confirmEdit.getText().toString())) {
            Toast.makeText(this, R.string.password_not_same, Toast.LENGTH_SHORT).show();
            return;
        }
        HttpRequest.post(ApiPaths.wallet_find_payment_key).param("uid", UserSession.getInstance().getUid()).param("code", code).param("password", password)
                .execute(new JsonCallback<BaseResultEntity<Object>>() {
                    @Override
                    public void onSuccess(BaseResultEntity<Object> response) {
                        if (response.getRet() == 0) {
                            Toast.makeText(SetPayPasswordActivity.this, R.string.saved, Toast.LENGTH_SHORT).show();
                            // setResult comes before finish so the screen that started this one
                            // for a result receives RESULT_OK. On a failed ret no result is set
                            // and the screen stays open.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Toast.makeText(SetPayPasswordActivity.this, response.getText(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(HttpRequest request, Exception e, int id) {
                        Toast.makeText(SetPayPasswordActivity.this, R.string.request_failed, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
