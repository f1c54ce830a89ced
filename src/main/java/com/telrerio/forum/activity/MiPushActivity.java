/*
 * Handles a push notification click. onMessage reads the body extra and passes it to
 * messageHandler, which parses it as JSON into a UMessage. A message with extras is routed by
 * UmengAliasManager, while one without extras, or a body that fails to parse, opens
 * MainTabActivity. The finally block finishes the activity after handling in every case.
 */
package com.telrerio.forum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.telrerio.forum.MainTabActivity;
import com.telrerio.forum.R;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import f.forum.core.util.UmengAliasManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MiPushActivity extends UmengNotifyClickActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mipush);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        // Parsing and navigation run in messageHandler on the thread that created it, not inside
        // onMessage itself.
        Message message = Message.obtain();
        message.obj = body;
        messageHandler.sendMessage(message);
    }


    public Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String body = (String) msg.obj;
            try {
                JSONObject jsonMessage = new JSONObject(body);
                UMessage umMessage = new UMessage(jsonMessage);
                if (umMessage.extra != null) {
                    UmengAliasManager.handleNotification(MiPushActivity.this, umMessage, true);
                }else {
                    startActivity(new Intent(MiPushActivity.this, MainTabActivity.class));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                startActivity(new Intent(MiPushActivity.this, MainTabActivity.class));
            } finally {
                finish();
            }
            return false;
        }
    });
}
