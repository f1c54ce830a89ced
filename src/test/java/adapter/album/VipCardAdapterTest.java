package adapter.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.My.EditPersonInfoActivity;
import com.telrerio.forum.activity.My.wallet.PayActivity;
import com.telrerio.forum.entity.wallet.PrivilegesPayPriceEntity;
import com.wangjing.dbhelper.model.UserDataEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.List;

import forum.server.ForumServer;
import lib.account.UserSession;

/**
 * Buying VIP cards of the dating platform (VipCardAdapter, BuyClickListener, PayCallback and the
 * dialog's listeners). No screen of the app shows the card, so it is driven directly in a list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1500dp")
public class VipCardAdapterTest {

    private Activity activity;
    private VipCardAdapter.CardViewHolder card;

    @Before
    public void setUp() throws Exception {
        ForumTestSupport.startServer();
        // screens that are not in the manifest can't be opened, as on a phone
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    @After
    public void tearDown() {
        ForumTestSupport.stopServer();
    }

    /** The card for prices like the server's VIP cards, the user's VIP state and validity end. */
    private List<String> show(int isMeetVip, int joined, String validity) {
        JSONObject price = new JSONObject();
        price.put("vip_month_price", "30.00");
        price.put("vip_quarter_price", "80.00");
        price.put("vip_year_price", "288.00");
        price.put("vip_quarter_price_per_month", "26.67");
        price.put("vip_year_price_per_month", "24.00");
        price.put("vip_validity_time", validity);
        price.put("is_meet_vip", isMeetVip);
        price.put("join_status_me", joined);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        VipCardAdapter adapter = new VipCardAdapter(activity);
        list.setAdapter(adapter);
        activity.setContentView(list);
        adapter.setPriceData(JSON.toJavaObject(price, PrivilegesPayPriceEntity.PriceData.class));
        shadowOf(Looper.getMainLooper()).idle();
        card = (VipCardAdapter.CardViewHolder) list.findViewHolderForAdapterPosition(0);
        return ForumTestSupport.visibleTexts(list);
    }

    /** A tap after a pause, as a user taps. */
    private static void tap(View view) throws Exception {
        ForumTestSupport.passTheDoubleTapGuard();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String daysFromToday(int days) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String today = format.format(System.currentTimeMillis());
        try {
            return today + "至" + format.format(VipCardAdapter.addDays(format.parse(today), days));
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONArray orders() {
        return ForumServer.store().getJSONArray("orders");
    }

    @Test
    public void buyingTwoQuarterCardsOrdersThemAndOpensThePayScreenForTheOrder() throws Exception {
        List<String> shown = show(0, 1, "0");
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("￥288.00", "￥80.00", "￥30.00",
                "月均24.00元", "月均26.67元", "月均30.00元", daysFromToday(365), "立即购买")));
        tap(card.rlQuarterCard);
        assertEquals(daysFromToday(90), card.tvValidityDate.getText().toString());
        tap(card.accountSub.getChildAt(2)); // "+"
        assertEquals(2, card.accountSub.getNumber());
        assertEquals(daysFromToday(180), card.tvValidityDate.getText().toString());

        tap(card.btnOpenImmediately);
        ForumTestSupport.waitUntil(() -> orders().size() == 2);
        JSONObject order = orders().getJSONObject(1);
        assertEquals(2, order.getIntValue("card_type"));
        assertEquals(2, order.getJSONArray("goods").getJSONObject(0).getIntValue("num"));
        ForumTestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(order.getIntValue("order_id"), pay.getIntExtra("pay_info", 0));

        final PayActivity payScreen = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        ForumTestSupport.waitUntil(() -> ForumTestSupport.visibleTexts(payScreen.findViewById(R.id.recyclerView)).contains("VIP季卡"));
        assertTrue(ForumTestSupport.visibleTexts(payScreen.findViewById(R.id.recyclerView)).containsAll(java.util.Arrays.asList("x2", "160.00")));
    }

    @Test
    public void aRenewingVipBuysOnFromTheEndOfTheCurrentCard() throws Exception {
        List<String> shown = show(1, 1, "2030-01-01");
        assertTrue(shown.toString(), shown.contains(daysFromToday(0).substring(0, 11) + "2031-01-01"));
        tap(card.rlMonthCard);
        assertEquals(daysFromToday(0).substring(0, 11) + "2030-01-31", card.tvValidityDate.getText().toString());
        assertEquals("续费购买", card.btnOpenImmediately.getText().toString());
    }

    @Test
    public void someoneWhoNeverHadACardCanBuyOne() throws Exception {
        // a user who never was a VIP has no validity end
        show(0, 1, "");
        tap(card.rlMonthCard);
        assertEquals(daysFromToday(30), card.tvValidityDate.getText().toString());
        tap(card.btnOpenImmediately);
        ForumTestSupport.waitUntil(() -> orders().size() == 2);
        assertEquals(1, orders().getJSONObject(1).getIntValue("card_type"));
    }

    @Test
    public void noOrderIsPlacedForNoCardsOrWhenTheServerRefuses() throws Exception {
        show(0, 1, "0");
        tap(card.accountSub.getChildAt(0)); // "-"
        assertEquals(0, card.accountSub.getNumber());
        assertFalse(card.btnOpenImmediately.isClickable());
        tap(card.btnOpenImmediately);

        tap(card.accountSub.getChildAt(2));
        assertTrue(card.btnOpenImmediately.isClickable());
        ForumServer.failNext("order/create-order", 1, "会员卡已下架");
        tap(card.btnOpenImmediately);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, orders().size());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void someoneNotOnTheDatingPlatformIsAskedToCompleteTheProfileFirst() throws Exception {
        UserDataEntity user = new UserDataEntity();
        user.setUid(1);
        user.setUserName("test");
        UserSession.getInstance().login(user);
        show(0, 0, "0");
        tap(card.btnOpenImmediately);
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = ForumTestSupport.visibleTexts(dialog.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("您尚未入驻交友平台，需要先完善自己的交友资料哦！", "去完善", "取消")));
        tap(dialog.findViewById(R.id.confirm_dialog_cancel));
        assertFalse(dialog.isShowing());
        assertEquals(1, orders().size());

        tap(card.btnOpenImmediately);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm));
        assertEquals(EditPersonInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // an enterprise account can't edit a dating profile
        user.setIs_enterprise(1);
        UserSession.getInstance().login(user);
        tap(card.btnOpenImmediately);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm));
        assertEquals("企业账号暂不支持修改资料", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
