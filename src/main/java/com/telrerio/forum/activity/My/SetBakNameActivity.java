/*
 * Builds a one-field form inside the list screen layout, prefilled with the name passed in. Saving
 * posts the trimmed text as the memo for the target user id under the signed-in uid. A successful
 * save reports RESULT_OK and closes the screen; a refused or failed request keeps it open with a
 * toast, so the user can try again.
 */
package com.telrerio.forum.activity.My;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;

import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import lib.account.UserSession;
import lib.http.request.HttpRequest;

/**
 * Sets the remark name the user gives another user (extras "user_id", "user_name": the current
 * remark, or the user's name on a "first_enter"); saving sends user/memo and closes the screen.
 */
public class SetBakNameActivity extends BaseActivity {

    public int userId;
    public boolean firstEnter;
    public EditText nameEdit;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_list_screen);
        // The target user comes from the "user_id" extra and is 0 when the extra is absent.
        userId = getIntent().getIntExtra("user_id", 0);
        firstEnter = getIntent().getBooleanExtra("first_enter", false);
        ((TextView) findViewById(R.id.tv_list_title)).setText(R.string.set_bak_name_title);
        findViewById(R.id.tv_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The list screen's action text is reused as the save button.
        TextView save = (TextView) findViewById(R.id.tv_list_action);
        save.setText(R.string.save);
        save.setVisibility(View.VISIBLE);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveName();
            }
        });
        LinearLayout form = (LinearLayout) findViewById(R.id.ll_list_form);
        form.setVisibility(View.VISIBLE);
        // The edit field is built in code and appended to the form container made visible just
        // above.
        nameEdit = new EditText(this);
        nameEdit.setHint(R.string.set_bak_name_hint);
        nameEdit.setSingleLine(true);
        String name = getIntent().getStringExtra("user_name");
        // A missing "user_name" extra leaves the field empty instead of showing null.
        nameEdit.setText(name == null ? "" : name);
        form.addView(nameEdit);
    }

    public void saveName() {
        // The memo is trimmed, and an empty memo is still sent.
        HttpRequest.post(ApiPaths.user_memo)
                .param("uid", UserSession.getInstance().getUid())
                .param("user_id", userId)
                .param("memo", nameEdit.getText().toString().trim())
                .execute(new JsonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject reply) {
                        // fastjson's getIntValue yields 0 for a missing "ret", so such a reply
                        // counts as success.
                        if (reply.getIntValue("ret") != 0) {
                            Toast.makeText(SetBakNameActivity.this, reply.getString("text"), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(SetBakNameActivity.this, R.string.set_bak_name_done, Toast.LENGTH_SHORT).show();
                        // RESULT_OK tells a caller that started this screen for a result that the
                        // remark changed.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(HttpRequest request, Exception e, int id) {
                        Toast.makeText(SetBakNameActivity.this, R.string.request_failed, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
