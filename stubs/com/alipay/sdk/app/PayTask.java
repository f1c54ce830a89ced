// Stand-in for the Alipay SDK (no Alipay app or server): a payment always ends unpaid, as when the
// user cancels in Alipay (resultStatus "6001"), unless a test has called
// letNextPaymentSucceedForTest() first; then that one payment succeeds (resultStatus "9000").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class PayTask {

    private static final AtomicBoolean nextPaymentSucceeds = new AtomicBoolean(false);

    /** For tests only: the next payV2 call (and only that one) reports a successful payment. */
    public static void letNextPaymentSucceedForTest() {
        nextPaymentSucceeds.set(true);
    }

    public PayTask(Activity activity) {
    }

    /** Pays the order; blocks like the real call. Answers resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> answer = new HashMap<>();
        if (nextPaymentSucceeds.getAndSet(false)) {
            answer.put("resultStatus", "9000");
            answer.put("result", orderInfo);
            answer.put("memo", "");
        } else {
            answer.put("resultStatus", "6001");
            answer.put("result", "");
            answer.put("memo", "用户取消");
        }
        return answer;
    }
}
