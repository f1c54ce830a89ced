/*
 * Builds a small reward form in code inside the list screen's form area and posts it. init reads
 * the RewardDataEntity, or makes an empty one when the extra is missing, then adds the author
 * text, the gold and message fields and the button. The button calls reward, which sends the
 * current user, the target user, the target post and its type, and the two field values. A nonzero
 * ret shows the server's text and keeps the screen open for another try; a network error shows a
 * generic failure.
 */
package com.telrerio.forum.activity.Pai;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.entity.reward.RewardDataEntity;

import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import lib.account.UserSession;
import lib.http.request.HttpRequest;

/**
 * Rewards a post's author with gold (extra "data": RewardDataEntity, the author and the post):
 * the author's name and description, the gold (the first gold step to start with) and a message
 * (the default reply), sent to reward/reward; on success it says so and closes.
 */
public class RewardActivity extends BaseActivity {

    public RewardDataEntity data;
    public EditText goldEdit;
    public EditText msgEdit;
    public Button rewardButton;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The form is built at once with nothing to fetch, so no loading view is shown.
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_list_screen);
        data = (RewardDataEntity) getIntent().getSerializableExtra("data");
        // Falling back to an empty entity keeps the getters below from being called on null; the
        // request then goes out with whatever the empty entity's fields hold.
        if (data == null) {
            data = new RewardDataEntity();
        }
        ((TextView) findViewById(R.id.tv_list_title)).setText(R.string.reward_title);
        findViewById(R.id.tv_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayout form = (LinearLayout) findViewById(R.id.ll_list_form);
        form.setVisibility(View.VISIBLE);
        TextView author = new TextView(this);
        author.setTextSize(16);
        // Each missing part is left out. A null name gives "", and a null description adds no line
        // break, so name N with description D shows as two lines, N then D.
        author.setText((data.getUserName() == null ? "" : data.getUserName())
                + (data.getDesc() == null ? "" : "\n" + data.getDesc()));
        form.addView(author);
        goldEdit = new EditText(this);
        goldEdit.setHint(R.string.reward_gold_hint);
        goldEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Only a non-empty gold step array fills the field, using its first step cast to int;
        // otherwise the field shows its hint.
        if (data.getGoldStep() != null && data.getGoldStep().length > 0) {
            goldEdit.setText(String.valueOf((int) data.getGoldStep()[0]));
        }
        form.addView(goldEdit);
        msgEdit = new EditText(this);
        msgEdit.setHint(R.string.reward_msg_hint);
        if (data.getDefaultReply() != null) {
            msgEdit.setText(data.getDefaultReply());
        }
        form.addView(msgEdit);
        rewardButton = new Button(this);
        rewardButton.setText(R.string.reward_button);
        rewardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reward();
            }
        });
        form.addView(rewardButton);
    }

    public void reward() {
        HttpRequest.post(ApiPaths.reward_reward)
                .param("uid", UserSession.getInstance().getUid())
                .param("to_uid", data.getToUid())
                .param("tid", data.getTargetTid())
                .param("type", data.getTargetType())
                .param("gold", goldEdit.getText().toString().trim())
                .param("msg", msgEdit.getText().toString().trim())
                .execute(new JsonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject reply) {
                        // A nonzero ret shows the reply's "text" and keeps the form open, so the
                        // user can change the gold and try again.
                        if (reply.getIntValue("ret") != 0) {
                            Toast.makeText(RewardActivity.this, reply.getString("text"), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(RewardActivity.this, R.string.reward_done, Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onError(HttpRequest request, Exception e, int id) {
                        Toast.makeText(RewardActivity.this, R.string.request_failed, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
