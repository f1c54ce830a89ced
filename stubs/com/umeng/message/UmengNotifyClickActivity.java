// Stand-in for the Umeng push SDK (no push server): the screen that a tapped vendor-channel push
// notification opens. The push arrives as the "body" extra (the message JSON) of the starting
// Intent and is handed to onMessage(Intent).
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengNotifyClickActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.getStringExtra("body") != null) {
            onMessage(intent);
        }
    }

    /** Called with the Intent that carries the push message. */
    public void onMessage(Intent intent) {
    }
}
