/*
 * Tests of ServiceDetailActivity opened with service_id 1, checked against the first entry of the
 * store's service_accounts. open() waits until the header name is shown before returning. menu()
 * opens the ⋯ sheet, idles the main looper, reads the sheet's items and taps one. After each
 * action, tests read ignore_notice, followers and followed_uids back from the store. The tall
 * screen qualifier lays out the whole list; the paging test uses a shorter screen so that
 * scrolling is needed.
 */
package com.telrerio.forum.activity.Chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.My.PersonHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import forum.server.ForumServer;

/** A service account's page, as ServiceAccountListActivity opens it: its pushed messages, notices and follow. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ServiceDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        ForumTestSupport.login(1, "test");
        // ButterKnife's tap guard is static: a tap of an earlier test whose re-enable never ran leaves it shut.
        java.lang.reflect.Field guard = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        guard.setAccessible(true);
        guard.set(null, true);
    }

    private static JSONObject account() {
        // The tests treat this first account as the one service_id 1 opens.
        return ForumServer.store().getJSONArray("service_accounts").getJSONObject(0);
    }

    private static ServiceDetailActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceDetailActivity.class).putExtra("service_id", 1);
        final ServiceDetailActivity activity = Robolectric.buildActivity(ServiceDetailActivity.class, intent).setup().get();
        // The list loads asynchronously, and its header shows the account name once the info has
        // arrived.
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(activity.recyclerView, "论坛小助手") != null);
        return activity;
    }

    /** Opens the ⋯ menu and taps the item; answers the menu's items. */
    private static java.util.List<String> menu(ServiceDetailActivity activity, String item) {
        activity.findViewById(R.id.rl_expand).performClick();
        // lets ButterKnife's tap guard open again
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The sheet just opened by rl_expand is the latest dialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        View root = sheet.getWindow().getDecorView();
        // Items are read before the tap, so the caller sees the menu as it was offered.
        java.util.List<String> items = ForumTestSupport.visibleTexts(root);
        if (item != null) {
            ForumTestSupport.clickText(root, item);
        }
        return items;
    }

    @Test
    public void theAccountShowsItsPushedMessagesUnderItsHeader() throws Exception {
        ServiceDetailActivity activity = open();
        java.util.List<String> shown = ForumTestSupport.visibleTexts(activity.recyclerView);
        System.out.println("Service account: " + shown);
        assertTrue(shown.toString(), shown.contains("论坛的新功能和活动通知"));
        // The check passes when the May event message is listed above the new-version message.
        assertTrue(shown.toString(), shown.indexOf("论坛五月活动开始报名") < shown.indexOf("新版本上线：圈子支持视频"));
        assertTrue(shown.toString(), shown.contains("发帖可以选择分类了"));
        // The spacing inside this header text must match exactly.
        assertTrue(shown.toString(), shown.contains("推送过2条内容   120个用户关注"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_expand).getVisibility());
    }

    @Test
    public void theMenuTurnsNoticesOffAndOnAndOpensTheAuthorsHomePage() throws Exception {
        ServiceDetailActivity activity = open();
        // The user does not follow the account, so the menu offers no unfollow. Turning notices
        // off sets ignore_notice to 1.
        assertFalse(menu(activity, "关闭消息通知").contains("取消关注"));
        ForumTestSupport.waitUntil(() -> account().getIntValue("ignore_notice") == 1);
        // The menu is reopened only after the request's progress dialog has closed.
        ForumTestSupport.waitUntil(() -> !activity.progressDialog.isShowing());

        // After turning notices off, the menu offers to turn them on again.
        assertTrue(menu(activity, "开启消息通知").contains("开启消息通知"));
        ForumTestSupport.waitUntil(() -> account().getIntValue("ignore_notice") == 0);

        menu(activity, "查看主页");
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonHomeActivity.class.getName(), home.getComponent().getClassName());
        // The author's uid is 21, the same uid the unfollow test adds to followed_uids.
        assertEquals("21", home.getStringExtra("uid"));
    }

    @Test
    public void unfollowingUpdatesTheServerAndTheFollowerCount() throws Exception {
        // Following uid 21 adds the unfollow item to the menu. The header starts at 120 followers,
        // so 119 must not be shown yet.
        ForumServer.store().getJSONArray("followed_uids").add(21);
        final ServiceDetailActivity activity = open();
        assertNull(ForumTestSupport.findText(activity.recyclerView, "推送过2条内容   119个用户关注"));

        menu(activity, "取消关注");
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(activity.recyclerView, "推送过2条内容   119个用户关注") != null);
        assertFalse(ForumServer.store().getJSONArray("followed_uids").contains(21));
        // Unfollowing lowers the count from 120 to 119 on the server as well as in the header.
        assertEquals(119, account().getIntValue("followers"));
        assertFalse(menu(activity, null).contains("取消关注"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void scrollingToTheEndLoadsTheNextPageOfMessages() throws Exception {
        JSONArray messages = account().getJSONArray("messages");
        // Adds messages "通知 3" to "通知 12". Their day is 30 − i, for example 27 for i = 3 and 18
        // for i = 12, so higher numbers are older.
        for (int i = 3; i <= 12; i++) {
            messages.add(JSON.parseObject("{\"type\":0,\"pushAt\":\"2024-04-" + (30 - i) + " 09:00\",\"items\":[{\"title\":\"通知 " + i + "\"}]}"));
        }
        final ServiceDetailActivity activity = open();
        // On the shorter screen, "通知 11" is not laid out before any scrolling.
        assertNull(ForumTestSupport.findText(activity.recyclerView, "通知 11"));

        activity.recyclerView.scrollBy(0, 100000);
        // The adapter holds 13 items once the next page has been appended.
        ForumTestSupport.waitUntil(() -> activity.adapter.getItems().size() == 13);
        // A second scroll brings the newly appended end into view.
        activity.recyclerView.scrollBy(0, 100000);
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(activity.recyclerView, "通知 12") != null);
        java.util.List<String> shown = ForumTestSupport.visibleTexts(activity.recyclerView);
        assertTrue(shown.toString(), shown.contains("通知 11") && shown.indexOf("通知 11") < shown.indexOf("通知 12"));
    }

    @Test
    public void aFailedLoadShowsTheErrorStateAndRetryLoadsAgain() throws Exception {
        // Only the first info request fails, and the error text carries the status 500.
        ForumServer.failNext("user/service-account-info");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceDetailActivity.class).putExtra("service_id", 1);
        final ServiceDetailActivity activity = Robolectric.buildActivity(ServiceDetailActivity.class, intent).setup().get();
        ForumTestSupport.waitUntil(() -> activity.loadingView.isError());
        assertEquals("加载失败(500)，点击重试", ForumTestSupport.visibleTexts(activity.loadingView).get(0));

        // Tapping the error view loads again, and this time the request succeeds.
        activity.loadingView.performClick();
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(activity.recyclerView, "论坛五月活动开始报名") != null);
        assertFalse(activity.loadingView.isShowing());
    }
}
