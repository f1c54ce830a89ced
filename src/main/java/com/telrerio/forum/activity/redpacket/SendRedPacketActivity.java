/*
 * Builds a form of three inputs and a send button inside the shared list layout, then posts the
 * trimmed values to the red packet endpoint, adding the target from the passed SendPacketEntity
 * when there is one. A reply with ret 0 carries an order id, which is handed with the same entity
 * to PayActivity; this screen then returns RESULT_OK and closes. Any other ret shows the reply's
 * text in a toast, and a failed call shows a generic failure toast while the form stays open.
 */
package com.telrerio.forum.activity.redpacket;

import android.content.Intent;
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
import com.telrerio.forum.activity.My.wallet.PayActivity;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.entity.packet.SendPacketEntity;

import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import lib.account.UserSession;
import lib.http.request.HttpRequest;

/**
 * Sends a red packet to what the extra "red_packet_entity" (SendPacketEntity) names: total amount,
 * number of shares and a wish, sent to evnelope/consume, which answers the order that pays it;
 * the pay screen (PayActivity) then takes the payment, and this screen closes.
 */
public class SendRedPacketActivity extends BaseActivity {

    /**
     * Null when the opener passed no "red_packet_entity"; the reads of its fields below check for
     * null first.
     */
    public SendPacketEntity packetEntity;
    public EditText amountEdit;
    public EditText numEdit;
    public EditText wishEdit;
    public Button sendButton;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Must run before setContentView, since BaseActivity's setContentView wraps the layout
        // with a LoadingView only while this flag is true, so this screen has no loadingView to
        // call.
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_list_screen);
        packetEntity = (SendPacketEntity) getIntent().getSerializableExtra("red_packet_entity");
        ((TextView) findViewById(R.id.tv_list_title)).setText(R.string.send_red_packet_title);
        findViewById(R.id.tv_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayout form = (LinearLayout) findViewById(R.id.ll_list_form);
        form.setVisibility(View.VISIBLE);
        // The decimal flag lets the amount take a point, e.g. 5.20; the count field uses the
        // number class without it.
        amountEdit = addEdit(form, R.string.send_red_packet_amount, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        numEdit = addEdit(form, R.string.send_red_packet_num, InputType.TYPE_CLASS_NUMBER);
        wishEdit = addEdit(form, R.string.send_red_packet_wish, InputType.TYPE_CLASS_TEXT);
        // The entity's message, when set, prefills the wish so the user can send it as is or edit
        // it.
        if (packetEntity != null && packetEntity.getPacketMsg() != null) {
            wishEdit.setText(packetEntity.getPacketMsg());
        }
        sendButton = new Button(this);
        sendButton.setText(R.string.send_red_packet_button);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        form.addView(sendButton);
    }

    /**
     * Each call appends a new single-line field below the previous ones, so call order sets the
     * form order: amount, count, wish.
     */
    public EditText addEdit(LinearLayout form, int hint, int inputType) {
        EditText edit = new EditText(this);
        edit.setHint(hint);
        edit.setInputType(inputType);
        edit.setSingleLine(true);
        form.addView(edit);
        return edit;
    }

    /**
     * Values go out as the trimmed strings typed; the server's reply decides whether they are
     * accepted, and a rejection comes back as a nonzero ret with a text.
     */
    public void send() {
        HttpRequest request = HttpRequest.post(ApiPaths.evnelope_consume)
                .param("uid", UserSession.getInstance().getUid())
                .param("amt", amountEdit.getText().toString().trim())
                .param("num", numEdit.getText().toString().trim())
                .param("msg", wishEdit.getText().toString().trim());
        // Without an entity the request carries no target_type or target_id.
        if (packetEntity != null) {
            request.param("target_type", packetEntity.getTargetType()).param("target_id", packetEntity.getTargetId());
        }
        request.execute(new JsonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject reply) {
                if (reply.getIntValue("ret") != 0) {
                    Toast.makeText(SendRedPacketActivity.this, reply.getString("text"), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent pay = new Intent(SendRedPacketActivity.this, PayActivity.class);
                // Only the integer order_id from the reply's data object is passed on, under the
                // key "pay_info".
                pay.putExtra("pay_info", reply.getJSONObject("data").getIntValue("order_id"));
                pay.putExtra("red_packet_entity", packetEntity);
                startActivity(pay);
                // RESULT_OK is set before finish so the screen that opened this one for a result
                // learns the order was created, even though payment happens later in PayActivity.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(HttpRequest request, Exception e, int id) {
                // A failed call leaves the form filled so the user can tap send again.
                Toast.makeText(SendRedPacketActivity.this, R.string.request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
