/*
 * Binds a phone number in two steps. Sending a code posts the number, and binding posts the number
 * with the code. Both requests go through ToastCallback, which shows the server's message on
 * failure. On success it either reports that the code was sent and stays open, or confirms the
 * binding and closes. The flag passed in decides which.
 */
package com.telrerio.forum.activity.My;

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
 * Binding a (new) phone number to the account: the code sent to the number (user/send-verify-code)
 * and the number go to user/change-mobile; the screen closes once the server bound it.
 */
public class BindPhoneActivity extends BaseActivity {
    public Toolbar toolbar;
    public EditText phoneEdit;
    public EditText codeEdit;
    public TextView sendCodeText;
    public TextView commitText;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bind_phone);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        codeEdit = (EditText) findViewById(R.id.et_code);
        sendCodeText = (TextView) findViewById(R.id.tv_send_code);
        commitText = (TextView) findViewById(R.id.tv_commit);
        setBaseBackToolbar(toolbar, getString(R.string.bind_phone_title));
        sendCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        commitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind();
            }
        });
    }

    public void sendCode() {
        // Trimmed, so input of only spaces counts as empty and never reaches the server.
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, R.string.phone_need_number, Toast.LENGTH_SHORT).show();
            return;
        }
        // false keeps the screen open after success so the user can type the code.
        HttpRequest.post(ApiPaths.user_send_verify_code).param("uid", UserSession.getInstance().getUid()).param("phone", phone).execute(new ToastCallback(false));
    }

    public void bind() {
        String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        // Both fields are required. No request is sent if either is empty after trimming.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            Toast.makeText(this, R.string.phone_need_number_and_code, Toast.LENGTH_SHORT).show();
            return;
        }
        // true closes the screen after a successful bind.
        HttpRequest.post(ApiPaths.user_change_mobile).param("uid", UserSession.getInstance().getUid()).param("phone", phone).param("code", code)
                .execute(new ToastCallback(true));
    }

    /** Shows the server's answer; closes the screen on success when finishOnSuccess. */
    private class ToastCallback extends JsonCallback<BaseResultEntity<Object>> {
        /**
         * Chooses the success path: close the screen (bind) or only report the sent code (send
         * code).
         */
        private final boolean finishOnSuccess;

        ToastCallback(boolean finishOnSuccess) {
            this.finishOnSuccess = finishOnSuccess;
        }

        @Override
        public void onSuccess(BaseResultEntity<Object> response) {
            // Any nonzero ret shows the server's own text and keeps the screen open, whichever
            // step made the request.
            if (response.getRet() != 0) {
                Toast.makeText(BindPhoneActivity.this, response.getText(), Toast.LENGTH_SHORT).show();
            } else if (finishOnSuccess) {
                Toast.makeText(BindPhoneActivity.this, R.string.bind_phone_done, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(BindPhoneActivity.this, R.string.code_sent, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(HttpRequest request, Exception e, int id) {
            // Transport failures show one generic message. The screen stays open, so either step
            // can be repeated.
            Toast.makeText(BindPhoneActivity.this, R.string.request_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
