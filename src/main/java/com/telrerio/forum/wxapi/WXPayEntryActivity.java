package com.telrerio.forum.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.telrerio.forum.MyApplication;
import com.telrerio.forum.base.BaseActivity;

import forum.common.base.event.WxPayEvent;

/**
 * WeChat's answer to a payment: WeChat starts this screen by name; it hands its Intent to the
 * IWXAPI, posts the answer as a WxPayEvent on the app's bus (the pay screen acts on it) and closes.
 * It shows nothing and decides nothing about the order.
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    public IWXAPI api;

    /**
     * This screen shows nothing, so it sets no theme.
     */
    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        api = WXAPIFactory.createWXAPI(this, null);
        // An Intent the IWXAPI cannot handle closes the screen at once, and no event is posted.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This makes getIntent() return the newest Intent.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // Every answer is posted, failed or cancelled too; the receiver reads resp to decide.
        MyApplication.getBus().post(new WxPayEvent(resp));
        finish();
    }
}
