/*
 * Changes the login password. init binds the layout's fields, sets up the back toolbar and makes
 * the commit text run commit. commit checks the input locally, then posts the user id with the old
 * and new passwords. Ret 0 shows a saved message and closes the screen, any other ret shows the
 * reply's text, and a network error shows a generic failure.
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

/** Changing the login password: the old one and the new one twice go to user/change-pwd. */
public class ChangePasswordActivity extends BaseActivity {
    public Toolbar toolbar;
    public EditText oldEdit;
    public EditText newEdit;
    public EditText confirmEdit;
    public TextView commitText;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_password);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        oldEdit = (EditText) findViewById(R.id.et_old_password);
        newEdit = (EditText) findViewById(R.id.et_password);
        confirmEdit = (EditText) findViewById(R.id.et_confirm_password);
        commitText = (TextView) findViewById(R.id.tv_commit);
        setBaseBackToolbar(toolbar, getString(R.string.change_password_title));
        commitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    public void commit() {
        // The passwords are read untrimmed, so leading or trailing spaces count as characters and
        // are sent as typed.
        String oldPassword = oldEdit.getText().toString();
        String newPassword = newEdit.getText().toString();
        // The old password must be non-empty and the new one at least 6 characters long: "abc12"
        // (5 characters) is refused and "abc123" passes. Only the new password's length is
        // checked.
        if (TextUtils.isEmpty(oldPassword) || newPassword.length() < 6) {
            Toast.makeText(this, R.string.password_rule, Toast.LENGTH_SHORT).show();
            return;
        }
        // The confirmation must match exactly, including case and spaces. It is checked after the
        // length rule, so a short password reports the rule first.
        if (!newPassword.equals(confirmEdit.getText().toString())) {
            Toast.makeText(this, R.string.password_not_same, Toast.LENGTH_SHORT).show();
            return;
        }
        HttpRequest.post(ApiPaths.user_change_pwd).param("uid", UserSession.getInstance().getUid()).param("old_pwd", oldPassword).param("new_pwd", newPassword)
                .execute(new JsonCallback<BaseResultEntity<Object>>() {
                    @Override
                    public void onSuccess(BaseResultEntity<Object> response) {
                        if (response.getRet() == 0) {
                            Toast.makeText(ChangePasswordActivity.this, R.string.saved, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(ChangePasswordActivity.this, response.getText(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(HttpRequest request, Exception e, int id) {
                        Toast.makeText(ChangePasswordActivity.this, R.string.request_failed, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
