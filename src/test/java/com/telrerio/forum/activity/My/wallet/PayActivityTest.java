/*
 * Robolectric tests for PayActivity against the fake ForumServer: each test may first edit the
 * first stored order or wallet, opens the screen for pay_info 1, waits for the goods to show, then
 * drives taps and checks both the screen and the server's stored order. Alipay and WeChat answers
 * come from test hooks that make the next payment succeed; without a hook the answer is unpaid.
 * WeChat's reply is delivered by building WXPayEntryActivity from the intent the screen started,
 * and the wallet path goes through the pay-password dialog.
 */
package com.telrerio.forum.activity.My.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.LoginActivity;
import com.telrerio.forum.entity.wallet.MyShippingAddressEntity;
import com.telrerio.forum.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import forum.server.ForumServer;

/** Paying an order (PayActivity with PayOrderAdapter): the order from the server, the pay methods, the SDK answers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PayActivityTest {

    private static JSONObject order() {
        // The first stored order, the one pay_info 1 opens; tests change it before opening the
        // screen and read it back afterwards to see what the app sent.
        return ForumServer.store().getJSONArray("orders").getJSONObject(0);
    }

    private static PayActivity open() throws Exception {
        return openScreen().get();
    }

    private static ActivityController<PayActivity> openScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("pay_info", 1);
        final ActivityController<PayActivity> screen = Robolectric.buildActivity(PayActivity.class, intent).setup();
        // The list loads asynchronously; the first goods title showing marks that the order has
        // arrived.
        ForumTestSupport.waitUntil(() -> texts(screen.get()).contains("户外保温杯"));
        return screen;
    }

    private static List<String> texts(PayActivity activity) {
        return ForumTestSupport.visibleTexts(activity.findViewById(R.id.recyclerView));
    }

    /** A tap after a pause, as a user taps. */
    private static void tap(View view) throws Exception {
        ForumTestSupport.passTheDoubleTapGuard();
        // Fails the test if no click listener handled the tap; idle then runs the work the click
        // posted.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapPay(PayActivity activity) throws Exception {
        tap(activity.findViewById(R.id.btn_pay));
    }

    @Test
    public void theOrderShowsItsAddressGoodsTotalAndPayMethodsWithAlipayChosen() throws Exception {
        PayActivity activity = open();
        List<String> shown = texts(activity);
        System.out.println("Pay screen: " + shown);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("张三", "13800000001",
                "收货地址:广东省深圳市南山区科技园1号", "户外保温杯", "¥25.00", "x2", "颜色：黑色",
                "登山手套", "¥10.00", "2024-12-31前领取", "快递配送", "60.00", "支付宝支付", "微信支付", "确认支付")));
        ImageView aliIcon = activity.findViewById(R.id.iv_pay_choose);
        // Alipay is chosen before any tap, shown by the filled round icon.
        assertEquals(R.mipmap.icon_round_choose, shadowOf(aliIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anAlipayPaymentThatSucceedsMarksTheOrderPaidAndLeaves() throws Exception {
        final PayActivity activity = open();
        // Without this hook the fake Alipay answers unpaid, as the next test relies on.
        PayTask.letNextPaymentSucceedForTest();
        tapPay(activity);
        // status 1 on the server is the paid state; the screen finishes once the payment is
        // confirmed.
        ForumTestSupport.waitUntil(() -> order().getIntValue("status") == 1 && activity.isFinishing());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnpaidAlipayAnswerLeavesTheOrderUnpaidAndTheScreenOpen() throws Exception {
        final PayActivity activity = open();
        tapPay(activity);
        // the app tells the server Alipay's answer
        ForumTestSupport.waitUntil(() -> order().containsKey("pay_result"));
        // pay_result 0 is the unpaid answer; the order stays at status 0 and the screen stays open
        // with a cancel toast.
        assertEquals(0, order().getIntValue("pay_result"));
        assertEquals(0, order().getIntValue("status"));
        assertFalse(activity.isFinishing());
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aScreenDestroyedWhileItsPaymentRunsStillTellsTheServerAlipaysAnswer() throws Exception {
        final List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Records exceptions thrown on any thread, such as the payment's worker, so a crash after
        // the screen is gone is caught here; the finally block restores the previous handler for
        // later tests.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            ActivityController<PayActivity> screen = openScreen();
            // The fake server's answer is held back while this lock is held, so the payment's
            // callback runs against an already destroyed activity.
            synchronized (ForumServer.class) {
                // the server answers once the system has destroyed the screen; then Alipay runs
                tapPay(screen.get());
                screen.pause().stop().destroy();
            }
            // Stops at the first crash or at the reported answer; the assertion below then shows
            // any crash instead of waiting out a timeout.
            ForumTestSupport.waitUntil(() -> !crashes.isEmpty() || order().containsKey("pay_result"));
            assertEquals(new ArrayList<Throwable>(), crashes);
            assertEquals(0, order().getIntValue("pay_result"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void aWeChatPaymentGoesThroughWeChatAndItsAnswerPaysTheOrder() throws Exception {
        final PayActivity activity = open();
        // Switches the choice to WeChat; the filled icon moves to its row.
        tap(activity.findViewById(R.id.rl_wx));
        ImageView wxIcon = activity.findViewById(R.id.iv_wx_choose);
        assertEquals(R.mipmap.icon_round_choose, shadowOf(wxIcon.getDrawable()).getCreatedFromResId());

        // without WeChat on the phone nothing is sent
        tapPay(activity);
        // With no com.tencent.mm package installed, a second of idling sends nothing, so the order
        // still has no message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(null, order().getString("message"));

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing a package named com.tencent.mm makes the app treat WeChat as present.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        WXAPIFactory.letNextPaymentSucceedForTest();
        tapPay(activity);
        // peekNextStartedActivity leaves the intent queued so it can be taken below to start
        // WXPayEntryActivity.
        ForumTestSupport.waitUntil(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(WXPayEntryActivity.class.getName());
        });
        // Still unpaid: the order is marked paid only once WeChat's answer comes back through
        // WXPayEntryActivity.
        assertEquals(0, order().getIntValue("status"));
        // WeChat answers by starting the app's WXPayEntryActivity
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        ForumTestSupport.waitUntil(() -> order().getIntValue("status") == 1 && activity.isFinishing());
    }

    @Test
    public void anUnpaidWeChatAnswerLeavesTheOrderUnpaid() throws Exception {
        final PayActivity activity = open();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        tap(activity.findViewById(R.id.rl_wx));
        tapPay(activity);
        ForumTestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Without the success hook, the answer delivered here is unpaid: pay_result is written,
        // but status stays 0 and the screen stays open.
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        ForumTestSupport.waitUntil(() -> order().containsKey("pay_result"));
        assertEquals(0, order().getIntValue("status"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theWalletPaysWithThePayPasswordAndAWrongOneLeavesTheOrderUnpaid() throws Exception {
        // A set pay password makes the wallet row choosable; the stored balance of 100.00 covers
        // the 60.00 total.
        ForumServer.store().getJSONArray("wallets").getJSONObject(0).put("pay_password", "135790");
        final PayActivity activity = open();
        assertTrue(texts(activity).contains("余额支付（100.00元）"));
        tap(activity.findViewById(R.id.rl_balance));

        tapPay(activity);
        Dialog passwordDialog = ShadowDialog.getLatestDialog();
        assertTrue(passwordDialog.isShowing());
        // Filling in all six digits submits the password with no button tap; the wrong one leaves
        // the order and the balance unchanged.
        activity.payPwdDialog.getPwdEditText().setText("000000");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, order().getIntValue("status"));
        assertEquals("100.00", ForumServer.store().getJSONArray("wallets").getJSONObject(0).getString("balance"));

        tapPay(activity);
        activity.payPwdDialog.getPwdEditText().setText("135790");
        ForumTestSupport.waitUntil(() -> order().getIntValue("status") == 1 && activity.isFinishing());
        // 100.00 − 60.00 = 40.00 left in the wallet after the order is paid.
        assertEquals("40.00", ForumServer.store().getJSONArray("wallets").getJSONObject(0).getString("balance"));
    }

    @Test
    public void theWalletRowFollowsThePasswordTheBalanceAndTheOrdersPayMethods() throws Exception {
        // no pay password: the row leads to setting one (after login)
        PayActivity activity = open();
        // With no pay password the choosable row is hidden and the rl_balance_no row stands in;
        // tapping it while logged out leads to LoginActivity first.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_balance).getVisibility());
        tap(activity.findViewById(R.id.rl_balance_no));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.finish();

        // a balance that does not cover the total: shown, but it cannot be chosen
        ForumServer.store().getJSONArray("wallets").getJSONObject(0).put("pay_password", "135790");
        // 12.50 is below the 60.00 total, so the row shows the shortfall text and is disabled.
        ForumServer.store().getJSONArray("wallets").getJSONObject(0).put("balance", "12.50");
        activity = open();
        assertTrue(texts(activity).toString(), texts(activity).contains("余额支付（12.50元）余额不足，请选择其他支付方式"));
        assertFalse(activity.findViewById(R.id.rl_balance_no).isEnabled());
        activity.finish();

        // an order the wallet may not pay: no wallet row at all
        order().getJSONArray("pay_types").getJSONObject(0).put("balance", 0);
        activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.rl_balance).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_balance_no).getVisibility());
    }

    @Test
    public void anOrderWithoutAddressAsksForOneAndPaysWithTheChosenAddress() throws Exception {
        // send_type 3 with address_id 0 is an order to be delivered that has no address, so paying
        // first asks for one.
        order().put("send_type", 3);
        order().put("address_id", 0);
        final PayActivity activity = open();
        tapPay(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(ForumTestSupport.visibleTexts(dialog.getWindow().getDecorView()).contains("尚未填写收货地址"));
        tap(dialog.findViewById(R.id.confirm_dialog_confirm));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyShippingAddressActivity.class.getName(), chooser.getComponent().getClassName());

        MyShippingAddressEntity.MyShippingAddressData address = new MyShippingAddressEntity.MyShippingAddressData();
        address.setAid(1);
        address.setName("张三");
        address.setMobile("13800000001");
        address.setProvince("广东省");
        address.setCity("深圳市");
        address.setDetail("南山区科技园1号");
        // The chooser's result comes back with result code 107 and the chosen address in
        // address_detail.
        shadowOf(activity).receiveResult(chooser, 107, new Intent().putExtra("address_detail", address));
        ForumTestSupport.waitUntil(() -> texts(activity).contains("收货地址:广东省深圳市南山区科技园1号"));

        PayTask.letNextPaymentSucceedForTest();
        tapPay(activity);
        ForumTestSupport.waitUntil(() -> order().getIntValue("status") == 1);
        // The address chosen on the phone, aid 1, is what the server stored with the paid order.
        assertEquals(1, order().getIntValue("address_id"));
    }

    @Test
    public void leavingThePayScreenClosesTheOrder() throws Exception {
        PayActivity activity = open();
        // Back asks for confirmation; confirming closes the order on the server with status 2 and
        // finishes the screen.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(ForumTestSupport.visibleTexts(dialog.getWindow().getDecorView()).contains("是否退出支付？"));
        tap(dialog.findViewById(R.id.confirm_dialog_confirm));
        ForumTestSupport.waitUntil(() -> order().getIntValue("status") == 2);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedLoadShowsTheErrorStateAndRetryLoadsAgain() throws Exception {
        // Makes the next request to this endpoint fail, so the first load shows the error state;
        // tapping the loading view retries.
        ForumServer.failNext("order/get-order-for-pay");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("pay_info", 1);
        final PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        ForumTestSupport.waitUntil(() -> activity.loadingView.isError());
        activity.loadingView.performClick();
        ForumTestSupport.waitUntil(() -> texts(activity).contains("户外保温杯"));
        assertFalse(activity.loadingView.isShowing());

        // an order that is paid already is not offered again
        order().put("status", 1);
        final PayActivity again = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        ForumTestSupport.waitUntil(() -> again.loadingView.isError());
    }
}
