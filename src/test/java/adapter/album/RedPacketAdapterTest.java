/*
 * Robolectric tests that drive the red-packet screens against the local ForumServer, whose store
 * holds the user's packets, the red packets sent and the orders. Each test logs in as uid 1, opens
 * the list from the My tab and checks both the rows shown and the store's records after taps. The
 * helpers find rows by adapter position, search view trees by text, read the state image's
 * resource id, and tap and then drain the main looper, so UI work has finished before each
 * assertion. The tests pair row i with packet(i + 1).
 */
package adapter.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.My.wallet.PayActivity;
import com.telrerio.forum.activity.redpacket.MyRedPacketActivity;
import com.telrerio.forum.activity.redpacket.SendRedPacketActivity;
import com.telrerio.forum.entity.packet.SendPacketEntity;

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
import java.util.Arrays;
import java.util.List;

import forum.server.ForumServer;

/**
 * Red packets: the user's own (MyRedPacketActivity, the "我的红包" row of the "我的" tab, with
 * RedPacketAdapter, RedPacketViewHolder and the claim listeners): open one, confirm a prize; and
 * sending one on a pai (SendRedPacketActivity as the share dialog opens it), paid on the pay screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class RedPacketAdapterTest {

    /**
     * Set by openMyRedPackets, or directly by the first test. row() and dialogFragmentView read
     * these fields, so a list must be opened before they are used.
     */
    private MyRedPacketActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // The list shows only store packets whose uid matches this login: the first test moves one
        // packet to uid 2 and then counts four rows.
        ForumTestSupport.login(1, "test");
    }

    private void openMyRedPackets() throws Exception {
        activity = ForumTestSupport.openMyTabRow("我的红包", MyRedPacketActivity.class);
        list = activity.findViewById(R.id.rv_list);
        // Waits until all five packets are loaded and the last row is bound, because row() reads
        // view holders that exist only for laid-out positions. The tall screen in @Config lets
        // every row fit.
        ForumTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 5 && list.findViewHolderForAdapterPosition(4) != null);
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition answers null for a position that is not laid out, so
        // this throws for a row off screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static JSONObject packet(int userEnvelopeId) {
        // The store's array is zero-based, so user envelope id 1 is index 0.
        return ForumServer.store().getJSONArray("user_red_packets").getJSONObject(userEnvelopeId - 1);
    }

    private static void tap(View view) {
        // Asserts that a click listener ran, then drains the main looper so work posted by the
        // click finishes before the next step.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view under root whose text is text. */
    private static View withText(View root, String text) {
        // A depth-first search in child order: the first exact match wins, and null means no view
        // under root has this text.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View dialogFragmentView() {
        // The opening dialog is a DialogFragment added under the tag "list". This throws if none
        // is shown.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("list");
        return dialog.getDialog().getWindow().getDecorView();
    }

    private int stateImage(int position) {
        ImageView state = row(position).findViewById(R.id.imv_state);
        // Answers the drawable's resource id while the image is visible and 0 while it is hidden,
        // so waiting for a resource id also waits for the image to be visible.
        return state.getVisibility() == View.VISIBLE ? shadowOf(state.getDrawable()).getCreatedFromResId() : 0;
    }

    @Test
    public void eachPacketShowsTheDetailsItHasAndTheActionOfItsState() throws Exception {
        // Index 3 is the fourth packet. Giving it another user's uid takes it out of this user's
        // list, which leaves four rows.
        ForumServer.store().getJSONArray("user_red_packets").getJSONObject(3).put("uid", 2); // someone else's
        activity = ForumTestSupport.openMyTabRow("我的红包", MyRedPacketActivity.class);
        list = activity.findViewById(R.id.rv_list);
        ForumTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 4 && list.findViewHolderForAdapterPosition(3) != null);
        // The footer text appears once loading has reached the end of the list.
        ForumTestSupport.waitForText(list, "没有更多了");
        List<String> unopened = ForumTestSupport.visibleTexts(row(0));
        assertTrue(unopened.toString(), unopened.containsAll(Arrays.asList("新春红包", "论坛活动", "2024-05-01 10:00")));
        // An unopened packet offers only the open control: the reward, address and confirm views
        // are hidden.
        assertEquals(View.GONE, row(0).findViewById(R.id.ll_reward).getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.ll_address).getVisibility());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.ll_receive).getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.tv_confirm_receive).getVisibility());

        List<String> prize = ForumTestSupport.visibleTexts(row(1));
        // A prize row shows the item, the expiry and the delivery details, and offers confirmation
        // instead of opening.
        assertTrue(prize.toString(), prize.containsAll(Arrays.asList("保温杯", "2024-06-30", "李四", "13900000000", "深圳市南山区科技园")));
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.tv_confirm_receive).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.ll_receive).getVisibility());

        // Restoring uid 1 and reopening brings the fourth packet back, and its state image is the
        // expired one.
        ForumServer.store().getJSONArray("user_red_packets").getJSONObject(3).put("uid", 1);
        openMyRedPackets();
        assertEquals(R.mipmap.icon_red_packet_expire, stateImage(3));
    }

    @Test
    public void openingAPacketShowsWhatItHeld() throws Exception {
        openMyRedPackets();
        tap(row(0).findViewById(R.id.ll_receive));
        View dialog = dialogFragmentView();
        assertTrue(ForumTestSupport.visibleTexts(dialog).contains("新春红包"));
        // Opening goes through the server and the row updates asynchronously, so the test waits
        // for the arrive-account image rather than asserting at once.
        tap(withText(dialog, "开"));
        ForumTestSupport.waitUntil(() -> stateImage(0) == R.mipmap.icon_red_packet_arrive_account);
        // After opening, the store's status for the packet is 3, and the row shows the cash amount
        // and the open time the server recorded.
        assertEquals(3, packet(1).getIntValue("status"));
        assertEquals(View.GONE, row(0).findViewById(R.id.ll_receive).getVisibility());
        assertTrue(ForumTestSupport.visibleTexts(row(0)).containsAll(Arrays.asList("现金5元", packet(1).getString("open_time"))));
    }

    @Test
    public void confirmingAPrizeReceivesItAndTheRowShowsItReceived() throws Exception {
        openMyRedPackets();
        tap(row(1).findViewById(R.id.tv_confirm_receive));
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = ForumTestSupport.visibleTexts(dialog.getWindow().getDecorView());
        // The confirmation is a two-button dialog with a title and a warning that the choice can't
        // be changed.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("提示", "确认领取？一旦确认，无法修改", "确定", "取消")));
        tap(dialog.findViewById(R.id.confirm_dialog_confirm));
        assertFalse(dialog.isShowing());
        // A confirmed prize gets the received image, and the store's status moves from 4 to 5.
        ForumTestSupport.waitUntil(() -> stateImage(1) == R.mipmap.icon_received_red_packet);
        assertEquals(5, packet(2).getIntValue("status"));
        assertEquals(View.GONE, row(1).findViewById(R.id.tv_confirm_receive).getVisibility());
    }

    @Test
    public void aFailedClaimLeavesThePrizeToBeConfirmed() throws Exception {
        openMyRedPackets();
        final RedPacketViewHolder holder = (RedPacketViewHolder) list.findViewHolderForAdapterPosition(1);
        // Only the next request to this route fails; later requests succeed again.
        ForumServer.failNext("evnelope/confirm-receive");
        tap(row(1).findViewById(R.id.tv_confirm_receive));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm));
        // The holder's loading dialog closes when the request ends. After the failure the status
        // stays 4 and the confirm button stays visible.
        ForumTestSupport.waitUntil(() -> !holder.loadingDialog.isShowing());
        assertEquals(4, packet(2).getIntValue("status"));
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.tv_confirm_receive).getVisibility());

        packet(2).put("status", 5); // claimed meanwhile elsewhere: the server refuses
        tap(row(1).findViewById(R.id.tv_confirm_receive));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm));
        ForumTestSupport.waitUntil(() -> !holder.loadingDialog.isShowing());
        // Idles one more second so that any delayed UI change after the refusal has run before the
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.tv_confirm_receive).getVisibility());
    }

    @Test
    public void aPrizeWithACheckCodeIsReceivedOnlyWithTheRightCode() throws Exception {
        openMyRedPackets();
        tap(row(2).findViewById(R.id.tv_confirm_receive));
        EditText code = null;
        View dialog = dialogFragmentView();
        // The code field is found as an EditText sibling of the 确认 button inside the dialog
        // fragment's view. The loop keeps the last EditText it meets.
        for (int i = 0; i < ((ViewGroup) withText(dialog, "确认").getParent()).getChildCount(); i++) {
            View child = ((ViewGroup) withText(dialog, "确认").getParent()).getChildAt(i);
            if (child instanceof EditText) {
                code = (EditText) child;
            }
        }
        code.setText("1234");
        tap(withText(dialog, "确认"));
        // A wrong code brings a toast and leaves the store's status at 4.
        ForumTestSupport.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, packet(3).getIntValue("status"));

        // With the code that this store accepts, the prize is received and the status becomes 5.
        code.setText("8888");
        tap(withText(dialog, "确认"));
        ForumTestSupport.waitUntil(() -> stateImage(2) == R.mipmap.icon_received_red_packet);
        assertEquals(5, packet(3).getIntValue("status"));
    }

    @Test
    public void aRedPacketSentOnAPaiIsSentOnlyOnceItsOrderIsPaid() throws Exception {
        // as the share dialog of pai 1 opens it
        Intent send = new Intent(RuntimeEnvironment.getApplication(), SendRedPacketActivity.class)
                .putExtra("red_packet_entity", new SendPacketEntity(SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_PAI, 1));
        // setup() runs create, start and resume, so the amount, count and send views are ready to
        // use.
        SendRedPacketActivity sender = Robolectric.buildActivity(SendRedPacketActivity.class, send).setup().get();
        sender.amountEdit.setText("10");
        sender.numEdit.setText("5");
        // A total of 10 split over 5 packets. Sending creates a red packet and an order on the
        // server, starts the pay screen and finishes the sender.
        tap(sender.sendButton);
        ForumTestSupport.waitUntil(() -> shadowOf(sender).peekNextStartedActivity() != null);
        Intent payIntent = shadowOf(sender).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), payIntent.getComponent().getClassName());
        assertTrue(sender.isFinishing());
        // The store's second red packet is the one this send created, as its target id 1 (pai 1)
        // and target type 2 show.
        final JSONObject packet = ForumServer.store().getJSONArray("red_packets").getJSONObject(1);
        assertEquals(2, packet.getIntValue("target_type"));
        assertEquals(1, packet.getIntValue("target_id"));
        final JSONObject order = ForumServer.store().getJSONArray("orders").getJSONObject(1);
        // The pay screen gets the order id under pay_info.
        assertEquals(order.getIntValue("order_id"), payIntent.getIntExtra("pay_info", 0));

        final PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
        ForumTestSupport.waitUntil(() -> ForumTestSupport.visibleTexts(pay.findViewById(R.id.recyclerView)).containsAll(Arrays.asList("红包", "10.00")));
        // Waits out the guard against quick repeat taps, which would otherwise ignore this tap.
        ForumTestSupport.passTheDoubleTapGuard();
        tap(pay.findViewById(R.id.btn_pay));
        // The payment stub answers unpaid by default, so the packet stays unpaid.
        ForumTestSupport.waitUntil(() -> order.containsKey("pay_result"));
        assertEquals(0, packet.getIntValue("paid"));

        // Only the next payment succeeds. The order's status then becomes 1, the packet is marked
        // paid, and the pay screen finishes.
        PayTask.letNextPaymentSucceedForTest();
        ForumTestSupport.passTheDoubleTapGuard();
        tap(pay.findViewById(R.id.btn_pay));
        ForumTestSupport.waitUntil(() -> packet.getIntValue("paid") == 1 && pay.isFinishing());
        assertEquals(1, order.getIntValue("status"));
    }
}
