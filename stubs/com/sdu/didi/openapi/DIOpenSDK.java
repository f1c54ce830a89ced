// Stand-in for the DiDi ride-hailing open SDK (no DiDi service). a(Context, key, secret) registers
// the app's key; a(Context, params) would open DiDi's ride page, which this build does not have,
// so it only logs why nothing opens.
package com.sdu.didi.openapi;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class DIOpenSDK {

    private static final String TAG = "DIOpenSDK";

    private static String appKey;
    private static String secret;

    /** Registers the app's DiDi key and secret. */
    public static void a(Context context, String appKey, String secret) {
        DIOpenSDK.appKey = appKey;
        DIOpenSDK.secret = secret;
    }

    /** Opens the DiDi ride page with the given parameters. */
    public static void a(Context context, HashMap<String, String> params) {
        if (appKey == null || appKey.isEmpty() || secret == null) {
            Log.w(TAG, "not registered: no DiDi key");
            return;
        }
        Log.w(TAG, "no DiDi ride page in this build; not opened: " + params);
    }
}
