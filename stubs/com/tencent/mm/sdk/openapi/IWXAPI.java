// Stand-in for the WeChat SDK (com.tencent.mm.sdk; no WeChat app): the app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    /**
     * Hands a payment to WeChat. The answer comes back as WeChat would send it: it starts the app's
     * {@code <package>.wxapi.WXPayEntryActivity}, which passes its Intent to handleIntent.
     * Returns false when the request could not be handed over.
     */
    boolean sendReq(PayReq req);

    /** Reads WeChat's answer from the Intent and gives it to the handler; false when there is none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
