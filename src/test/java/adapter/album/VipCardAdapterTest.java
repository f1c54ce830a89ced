/*
 * Robolectric tests of the dating VIP shop against the local ForumServer. They open the shop from
 * the My tab, work the first card's controls through its view holder, and check the store's orders
 * and user record as well as the pay screen the shop starts. Validity strings are built from
 * today's date, with 至 between the start and the end, the same way the card shows them.
 */
package adapter.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.My.EditPersonInfoActivity;
import com.telrerio.forum.activity.My.wallet.MeetVipActivity;
import com.telrerio.forum.activity.My.wallet.PayActivity;
import com.wangjing.dbhelper.model.UserDataEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import forum.server.ForumServer;
import lib.account.UserSession;

/**
 * Buying VIP cards of the dating platform in the VIP shop (MeetVipActivity, the "交友VIP" row of
 * the "我的" tab): VipRightsAdapter, VipCardAdapter, BuyClickListener, PayCallback and the
 * join-first dialog's listeners, then the pay screen for the order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1500dp")
public class VipCardAdapterTest {

    /**
     * Both fields are set by openShop. The card is the view holder at adapter position 0.
     */
    private MeetVipActivity shop;
    private VipCardAdapter.CardViewHolder card;

    @Before
    public void setUp() throws Exception {
        ForumTestSupport.login(1, "test");
        // screens that are not in the manifest can't be opened, as on a phone
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    /** Opens the shop from the "我的" tab; answers what it shows once the card is there. */
    private List<String> openShop() throws Exception {
        shop = ForumTestSupport.openMyTabRow("交友VIP", MeetVipActivity.class);
        // Waits until the first card is bound before its holder is cast.
        ForumTestSupport.waitUntil(() -> shop.cardList.findViewHolderForAdapterPosition(0) != null);
        card = (VipCardAdapter.CardViewHolder) shop.cardList.findViewHolderForAdapterPosition(0);
        return ForumTestSupport.visibleTexts(shop.findViewById(R.id.ll_list_rows));
    }

    /** A tap after a pause, as a user taps. */
    private static void tap(View view) throws Exception {
        // Taps that come too close together are ignored by the app's guard, so each tap first
        // waits it out.
        ForumTestSupport.passTheDoubleTapGuard();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String fromToday(int days) {
        return LocalDate.now() + "至" + LocalDate.now().plusDays(days);
    }

    private static JSONArray orders() {
        return ForumServer.store().getJSONArray("orders");
    }

    private static JSONObject user() {
        // The store's first user is the one whose VIP validity the tests check after paying.
        return ForumServer.store().getJSONArray("users").getJSONObject(0);
    }

    @Test
    public void buyingTwoQuarterCardsOrdersThemAndOnlyAPaidOrderMakesTheUserAVip() throws Exception {
        List<String> shown = openShop();
        // The yearly card is shown selected at first, valid for 365 days. The monthly averages are
        // the price divided by the months: 288/12 = 24.00, 80/3 = 26.67 and 30/1 = 30.00.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("VIP特权", "查看交友资料", "￥288.00", "￥80.00", "￥30.00",
                "月均24.00元", "月均26.67元", "月均30.00元", fromToday(365), "立即购买")));
        tap(card.rlQuarterCard);
        // A quarter card lasts 90 days, so two cards give 180 days.
        assertEquals(fromToday(90), card.tvValidityDate.getText().toString());
        tap(card.accountSub.getChildAt(2)); // "+"
        assertEquals(2, card.accountSub.getNumber());
        assertEquals(fromToday(180), card.tvValidityDate.getText().toString());

        tap(card.btnOpenImmediately);
        // The store begins with one order, so the second one is the new order. Its card_type 2 is
        // the quarter card chosen here.
        ForumTestSupport.waitUntil(() -> orders().size() == 2);
        JSONObject order = orders().getJSONObject(1);
        assertEquals(2, order.getIntValue("card_type"));
        assertEquals(1, order.getIntValue("uid"));
        ForumTestSupport.waitUntil(() -> shadowOf(shop).peekNextStartedActivity() != null);
        Intent payIntent = shadowOf(shop).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), payIntent.getComponent().getClassName());
        assertEquals(order.getIntValue("order_id"), payIntent.getIntExtra("pay_info", 0));

        final PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
        ForumTestSupport.waitUntil(() -> ForumTestSupport.visibleTexts(pay.findViewById(R.id.recyclerView)).contains("VIP季卡"));
        // Two cards at 80.00 each: the pay screen shows x2 and 160.00.
        assertTrue(ForumTestSupport.visibleTexts(pay.findViewById(R.id.recyclerView)).containsAll(Arrays.asList("x2", "160.00")));
        // Alipay's stand-in answers unpaid: no VIP
        tap(pay.findViewById(R.id.btn_pay));
        // The payment stub answers unpaid by default, so the order keeps status 0 and the user's
        // validity stays empty.
        ForumTestSupport.waitUntil(() -> order.containsKey("pay_result"));
        assertEquals(0, order.getIntValue("status"));
        assertEquals("", user().getString("meet_vip_validity_time"));

        // Only the next payment succeeds: the order's status becomes 1 and the validity becomes
        // today plus 180 days.
        PayTask.letNextPaymentSucceedForTest();
        tap(pay.findViewById(R.id.btn_pay));
        ForumTestSupport.waitUntil(() -> order.getIntValue("status") == 1 && pay.isFinishing());
        assertEquals(LocalDate.now().plusDays(180).toString(), user().getString("meet_vip_validity_time"));

        // back in the shop: the VIP buys on from the end of the cards bought
        openShop();
        // A new purchase starts from the end of the current validity: the 180 days already held
        // plus the yearly card's 365.
        assertEquals(LocalDate.now() + "至" + LocalDate.now().plusDays(180 + 365), card.tvValidityDate.getText().toString());
        tap(card.rlMonthCard);
        // A user who is already a VIP sees the renewal label on the buy button.
        assertEquals("续费购买", card.btnOpenImmediately.getText().toString());
    }

    @Test
    public void noOrderIsPlacedForNoCardsOrWhenTheServerRefuses() throws Exception {
        openShop();
        tap(card.accountSub.getChildAt(0)); // "-"
        assertEquals(0, card.accountSub.getNumber());
        // One card minus one leaves zero. The buy button then stops being clickable, and the tap
        // below places no order.
        assertFalse(card.btnOpenImmediately.isClickable());
        tap(card.btnOpenImmediately);

        tap(card.accountSub.getChildAt(2));
        assertTrue(card.btnOpenImmediately.isClickable());
        // The next create-order call fails with code 1 and this message. Two seconds of idling let
        // the refusal be handled before the test checks that no order was added and no pay screen
        // started.
        ForumServer.failNext("order/create-order", 1, "会员卡已下架");
        tap(card.btnOpenImmediately);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, orders().size());
        assertNull(shadowOf(shop).getNextStartedActivity());
    }

    @Test
    public void someoneNotOnTheDatingPlatformIsAskedToCompleteTheProfileFirst() throws Exception {
        // The store user is marked as not joined, and the session is logged in again with a fresh
        // entity for uid 1.
        user().put("meet_join_status", 0);
        UserDataEntity me = new UserDataEntity();
        me.setUid(1);
        me.setUserName("test");
        UserSession.getInstance().login(me);
        openShop();
        tap(card.btnOpenImmediately);
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = ForumTestSupport.visibleTexts(dialog.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("您尚未入驻交友平台，需要先完善自己的交友资料哦！", "去完善", "取消")));
        // Cancel closes the dialog and places no order.
        tap(dialog.findViewById(R.id.confirm_dialog_cancel));
        assertFalse(dialog.isShowing());
        assertEquals(1, orders().size());

        tap(card.btnOpenImmediately);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm));
        // Confirm opens the profile editor.
        assertEquals(EditPersonInfoActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());

        // an enterprise account can't edit a dating profile
        me.setIs_enterprise(1);
        // After logging in again with the enterprise flag, confirm shows a toast and starts no
        // screen.
        UserSession.getInstance().login(me);
        tap(card.btnOpenImmediately);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm));
        assertEquals("企业账号暂不支持修改资料", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(shop).getNextStartedActivity());
    }
}
