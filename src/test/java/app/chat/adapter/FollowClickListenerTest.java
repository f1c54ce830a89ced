/*
 * Opens a service account's page from the message tab's service-account list and checks its
 * header's follow and enter buttons. A follow request made to fail leaves the button, the follower
 * count and the stored follows unchanged; a successful follow hides the button, adds one to the
 * count, stores the account's uid and sets the adapter's follow flag. The enter button then starts
 * a chat with the account.
 */
package app.chat.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.MainTabActivity;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.Chat.ChatActivity;
import com.telrerio.forum.activity.Chat.ServiceAccountListActivity;
import com.telrerio.forum.activity.Chat.ServiceDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import forum.server.ForumServer;

/**
 * The header of a service account's page (ServiceDetailAdapter), reached from the message tab's
 * service accounts: its follow (FollowClickListener, FollowCallback) and enter buttons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class FollowClickListenerTest {

    @Before
    public void setUp() throws Exception {
        // Follows are made as user 1.
        ForumTestSupport.login(1, "test");
    }

    @Test
    public void followingTheAccountHidesTheButtonCountsTheFollowerAndEnterOpensItsChat() throws Exception {
        MainTabActivity main = ForumTestSupport.openMessageTab();
        final RecyclerView contacts = main.findViewById(R.id.listview);
        ForumTestSupport.waitUntil(() -> contacts.getAdapter().getItemCount() > 1);
        ForumTestSupport.clickRow(contacts, "服务号");
        final ServiceAccountListActivity accounts = ForumTestSupport.openNext(main, ServiceAccountListActivity.class);
        // An account row's text is its name and its description joined by a newline.
        ForumTestSupport.waitForText(accounts.rows, "论坛小助手\n论坛的新功能和活动通知");
        ForumTestSupport.clickText(accounts.rows, "论坛小助手\n论坛的新功能和活动通知");
        final ServiceDetailActivity activity = ForumTestSupport.openNext(accounts, ServiceDetailActivity.class);
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(activity.recyclerView, "论坛小助手") != null);
        // The header line reads the push count and the follower count, 2 and 120 before following.
        assertTrue(ForumTestSupport.visibleTexts(activity.recyclerView).contains("推送过2条内容   120个用户关注"));

        // a failed follow changes nothing
        ForumServer.failNext("user/follow");
        ForumTestSupport.clickText(activity.recyclerView, "关注");
        // The test waits for the progress dialog to close, which marks the failed request as
        // handled.
        ForumTestSupport.waitUntil(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ForumTestSupport.findText(activity.recyclerView, "关注") != null);
        assertFalse(ForumServer.store().getJSONArray("followed_uids").contains(21));

        ForumTestSupport.clickText(activity.recyclerView, "关注");
        ForumTestSupport.waitUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ForumTestSupport.findText(activity.recyclerView, "关注"));
        // A successful follow raises the shown count from 120 to 121 without reloading the page.
        assertTrue(ForumTestSupport.visibleTexts(activity.recyclerView).contains("推送过2条内容   121个用户关注"));
        assertTrue(ForumServer.store().getJSONArray("followed_uids").contains(21));
        // The adapter's own copy of the account detail is updated too, with its follow flag set to
        // 1.
        assertEquals(1, activity.adapter.getServiceDetail().getIsFollow());

        ForumTestSupport.clickText(activity.recyclerView, "进入服务号");
        // The chat is opened with the account's uid "21" and its name as the nickname extra.
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("21", chat.getStringExtra("uid"));
        assertEquals("论坛小助手", chat.getStringExtra("nickname"));
    }
}
