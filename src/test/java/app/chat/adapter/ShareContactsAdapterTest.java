/*
 * Shares a post into a chat through ChatNavigator.shareToChat, which opens the contact picker over
 * the launcher. Picking a contact or service account sends the post's title and link as a text
 * message to that conversation and closes the picker. The "群聊" entry opens a group picker; picking
 * a group sends there, and the contact picker closes only after receiving the group picker's OK
 * result. setUp logs in and gives the share entity a title and link before each test.
 */
package app.chat.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.MainTabActivity;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.Chat.ShareContactsActivity;
import com.telrerio.forum.activity.Chat.ShareGroupActivity;
import com.telrerio.forum.entity.webview.ShareEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import app.util.ChatNavigator;

/** Sharing a post into a chat from the app: the contact picker (ShareContactsAdapter) and its group picker (GroupShareAdapter). */
@RunWith(RobolectricTestRunner.class)
public class ShareContactsAdapterTest {
    /**
     * The post being shared; setUp gives it a title and link, which together make the sent text.
     */
    private final ShareEntity share = new ShareEntity();

    @Before
    public void setUp() throws Exception {
        ForumTestSupport.login(1, "test");
        // the tap guard's last tap may be from an earlier test, whose clock ran further
        app.util.DensityUtils.isFastClick();
        // Advancing the clock by a second after that call keeps the test's first tap from counting
        // as a fast repeat.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        share.setTitle("圈子动态内容 1");
        share.setLink("http://127.0.0.1:18080/wap/side?id=201");
    }

    /** The last message of a conversation, as text. */
    private static String lastText(String conversation) {
        // The last message is cast to a text body, so the assertion fails with an exception if
        // anything but text was sent last.
        EMMessage last = EMClient.getInstance().chatManager().getConversation(conversation, null, false).getLastMessage();
        return ((EMTextMessageBody) last.getBody()).getMessage();
    }

    /** The contact picker that ChatNavigator.shareToChat (the share dialog's "chat" target) opens over the launcher. */
    private ShareContactsActivity openPicker() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ChatNavigator.shareToChat(main, share);
        final ShareContactsActivity activity = ForumTestSupport.openNext(main, ShareContactsActivity.class);
        // Five rows: the top row holding "群聊" and the service account, then four contacts.
        ForumTestSupport.waitUntil(() -> activity.recyclerView.getAdapter().getItemCount() == 5);
        return activity;
    }

    @Test
    public void pickingAContactSendsThePostToTheirChat() throws Exception {
        final ShareContactsActivity activity = openPicker();
        final RecyclerView list = activity.recyclerView;
        List<List<String>> rows = ForumTestSupport.rowTexts(list);
        assertEquals(Arrays.asList("群聊", "论坛小助手"), rows.get(0));
        // Contact rows carry the name as their second text.
        assertEquals("Alice", rows.get(1).get(1));
        assertEquals("张三", rows.get(4).get(1));

        // Scrolling back to the top puts the first row on screen before its text is searched for.
        list.scrollToPosition(0);
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(list, "论坛小助手") != null);
        ForumTestSupport.clickText(list, "论坛小助手");
        shadowOf(Looper.getMainLooper()).idle();
        // The sent text is the title, a space and the link.
        assertEquals("圈子动态内容 1 http://127.0.0.1:18080/wap/side?id=201", lastText("21"));
        assertEquals("已分享", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theGroupsEntryOpensTheGroupPickerWhosePickSendsThePostToTheGroup() throws Exception {
        final ShareContactsActivity activity = openPicker();
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(activity.recyclerView, "群聊") != null);
        ForumTestSupport.clickText(activity.recyclerView, "群聊");
        final ShareGroupActivity groups = ForumTestSupport.openNext(activity, ShareGroupActivity.class);
        final RecyclerView groupList = groups.findViewById(R.id.rv_list);
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(groupList, "周末户外群") != null);
        assertEquals(Arrays.asList(Arrays.asList("周末户外群")), ForumTestSupport.rowTexts(groupList));
        ForumTestSupport.clickText(groupList, "周末户外群");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("圈子动态内容 1 http://127.0.0.1:18080/wap/side?id=201", lastText("group-1"));
        assertTrue(groups.isFinishing());
        // The group picker's OK result is handed back to the contact picker by hand; only then
        // does the contact picker finish.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }
}
