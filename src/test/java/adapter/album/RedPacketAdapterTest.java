package adapter.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.MyApplication;
import com.telrerio.forum.R;
import com.telrerio.forum.entity.my.RedPacketListEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import app.forum.core.event.RedPacketRefreshEvent;
import forum.server.ForumServer;

/**
 * The user's red packets (RedPacketAdapter, RedPacketViewHolder and the claim listeners). No screen
 * of the app lists them, so the list is driven directly with the server's packets; the host's part,
 * applying a RedPacketRefreshEvent with updateStatus, is played by {@link Host}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class RedPacketAdapterTest {

    private FragmentActivity activity;
    private RecyclerView list;
    private RedPacketAdapter adapter;
    private Host host;

    /** What the list's screen does with the bus's refresh: the row takes the new status. */
    public static class Host {
        final RedPacketAdapter adapter;

        Host(RedPacketAdapter adapter) {
            this.adapter = adapter;
        }

        public void onEvent(RedPacketRefreshEvent event) {
            adapter.updateStatus(event.getUserEnvelopeId(), event.getStatus());
        }
    }

    @Before
    public void setUp() throws Exception {
        ForumTestSupport.startServer();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new RedPacketAdapter(activity, new Handler(Looper.getMainLooper()));
        list.setAdapter(adapter);
        activity.setContentView(list);
        adapter.setRedPackets(JSON.parseArray(ForumServer.store().getJSONArray("user_red_packets").toJSONString(),
                RedPacketListEntity.RedPacketEntity.class));
        host = new Host(adapter);
        MyApplication.getBus().register(host);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        MyApplication.getBus().unregister(host);
        ForumTestSupport.stopServer();
    }

    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static JSONObject packet(int userEnvelopeId) {
        return ForumServer.store().getJSONArray("user_red_packets").getJSONObject(userEnvelopeId - 1);
    }

    private static void tap(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view under root whose text is text. */
    private static View withText(View root, String text) {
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
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("list");
        return dialog.getDialog().getWindow().getDecorView();
    }

    private int stateImage(int position) {
        ImageView state = row(position).findViewById(R.id.imv_state);
        return state.getVisibility() == View.VISIBLE ? shadowOf(state.getDrawable()).getCreatedFromResId() : 0;
    }

    @Test
    public void eachPacketShowsTheDetailsItHasAndTheActionOfItsState() {
        assertEquals(5, adapter.getItemCount());
        List<String> unopened = ForumTestSupport.visibleTexts(row(0));
        assertTrue(unopened.toString(), unopened.containsAll(java.util.Arrays.asList("新春红包", "论坛活动", "2024-05-01 10:00")));
        assertEquals(View.GONE, row(0).findViewById(R.id.ll_reward).getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.ll_address).getVisibility());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.ll_receive).getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.tv_confirm_receive).getVisibility());

        List<String> prize = ForumTestSupport.visibleTexts(row(1));
        assertTrue(prize.toString(), prize.containsAll(java.util.Arrays.asList("保温杯", "2024-06-30", "李四", "13900000000", "深圳市南山区科技园")));
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.tv_confirm_receive).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.ll_receive).getVisibility());

        assertEquals(R.mipmap.icon_red_packet_expire, stateImage(3));
        assertEquals(View.VISIBLE, row(4).findViewById(R.id.pro_footer).getVisibility());
    }

    @Test
    public void confirmingAPrizeReceivesItAndTheRowShowsItReceived() throws Exception {
        tap(row(1).findViewById(R.id.tv_confirm_receive));
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = ForumTestSupport.visibleTexts(dialog.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("提示", "确认领取？一旦确认，无法修改", "确定", "取消")));
        tap(dialog.findViewById(R.id.confirm_dialog_confirm));
        assertFalse(dialog.isShowing());
        ForumTestSupport.waitUntil(() -> stateImage(1) == R.mipmap.icon_received_red_packet);
        assertEquals(5, packet(2).getIntValue("status"));
        assertEquals(View.GONE, row(1).findViewById(R.id.tv_confirm_receive).getVisibility());
    }

    @Test
    public void aFailedClaimLeavesThePrizeToBeConfirmed() throws Exception {
        final RedPacketViewHolder holder = (RedPacketViewHolder) list.findViewHolderForAdapterPosition(1);
        ForumServer.failNext("evnelope/confirm-receive");
        tap(row(1).findViewById(R.id.tv_confirm_receive));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm));
        ForumTestSupport.waitUntil(() -> !holder.loadingDialog.isShowing());
        assertEquals(4, packet(2).getIntValue("status"));
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.tv_confirm_receive).getVisibility());

        packet(2).put("status", 5); // claimed meanwhile elsewhere: the server refuses
        tap(row(1).findViewById(R.id.tv_confirm_receive));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm));
        ForumTestSupport.waitUntil(() -> !holder.loadingDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.tv_confirm_receive).getVisibility());
    }

    @Test
    public void aPrizeWithACheckCodeIsReceivedOnlyWithTheRightCode() throws Exception {
        tap(row(2).findViewById(R.id.tv_confirm_receive));
        EditText code = null;
        View dialog = dialogFragmentView();
        for (int i = 0; i < ((ViewGroup) withText(dialog, "确认").getParent()).getChildCount(); i++) {
            View child = ((ViewGroup) withText(dialog, "确认").getParent()).getChildAt(i);
            if (child instanceof EditText) {
                code = (EditText) child;
            }
        }
        code.setText("1234");
        tap(withText(dialog, "确认"));
        ForumTestSupport.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, packet(3).getIntValue("status"));

        code.setText("8888");
        tap(withText(dialog, "确认"));
        ForumTestSupport.waitUntil(() -> stateImage(2) == R.mipmap.icon_received_red_packet);
        assertEquals(5, packet(3).getIntValue("status"));
    }

    @Test
    public void openingAPacketShowsWhatItHeld() throws Exception {
        tap(row(0).findViewById(R.id.ll_receive));
        View dialog = dialogFragmentView();
        assertTrue(ForumTestSupport.visibleTexts(dialog).contains("新春红包"));
        tap(withText(dialog, "开"));
        ForumTestSupport.waitUntil(() -> stateImage(0) == R.mipmap.icon_red_packet_arrive_account);
        assertEquals(3, packet(1).getIntValue("status"));
        assertEquals(View.GONE, row(0).findViewById(R.id.ll_receive).getVisibility());
    }
}
