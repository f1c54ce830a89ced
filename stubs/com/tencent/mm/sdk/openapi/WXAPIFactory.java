// Stand-in for the WeChat SDK (com.tencent.mm.sdk; no WeChat app). A payment always ends unpaid, as
// when the user cancels in WeChat (errCode -2), unless a test has called
// letNextPaymentSucceedForTest() first; then that one payment succeeds (errCode 0). The answer is
// delivered to the app's <package>.wxapi.WXPayEntryActivity, as WeChat does.
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.concurrent.atomic.AtomicBoolean;

public class WXAPIFactory {

    private static final String EXTRA_ERR_CODE = "stub_wx_resp_err_code";
    private static final String EXTRA_PREPAY_ID = "stub_wx_resp_prepay_id";
    private static final String EXTRA_EXT_DATA = "stub_wx_resp_ext_data";

    private static final AtomicBoolean nextPaymentSucceeds = new AtomicBoolean(false);

    /** For tests only: the next payment sent through an IWXAPI (and only that one) succeeds. */
    public static void letNextPaymentSucceedForTest() {
        nextPaymentSucceeds.set(true);
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StubApi(context, appId);
    }

    private static final class StubApi implements IWXAPI {

        private final Context context;
        private String appId;

        StubApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return appId != null && !appId.isEmpty();
        }

        @Override
        public boolean sendReq(PayReq req) {
            // No field of req is checked here; the WeChat SDK returns false when the request fails
            // checkArgs().
            if (appId == null || appId.isEmpty()) {
                return false;
            }
            String packageName = context.getPackageName();
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity"));
            if (context.getPackageManager().resolveActivity(intent, 0) == null) {
                return false;
            }
            boolean paid = nextPaymentSucceeds.getAndSet(false);
            intent.putExtra(EXTRA_ERR_CODE, paid ? BaseResp.ERR_OK : BaseResp.ERR_USER_CANCEL);
            intent.putExtra(EXTRA_PREPAY_ID, req.prepayId);
            intent.putExtra(EXTRA_EXT_DATA, req.extData);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            // Only the stub extras written by sendReq are read; an Intent from WeChat itself gives
            // false here.
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ERR_USER_CANCEL);
            resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
            resp.extData = intent.getStringExtra(EXTRA_EXT_DATA);
            handler.onResp(resp);
            return true;
        }
    }
}
