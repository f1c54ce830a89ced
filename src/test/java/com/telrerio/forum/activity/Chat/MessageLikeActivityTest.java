/*
 * Tests of the like and comment notice lists on the message tab, run against the ForumServer
 * store, which tests edit before they open screens. Each test logs in, opens the message tab and
 * taps an entry inside ll_chat_notices. openNext then returns the activity that tap started, and
 * the test waits for the list to load. After the clear action, messagesOnServer checks the store
 * so the test can see what the server actually deleted.
 */
package com.telrerio.forum.activity.Chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.MainTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import forum.server.ForumServer;

/** The message tab's notices: likes (MessageLikeActivity, message type 0) and comments (MessageCommentActivity, type 3). */
@RunWith(RobolectricTestRunner.class)
public class MessageLikeActivityTest {

    @Before
    public void setUp() throws Exception {
        // Every test runs as uid 1, and messagesOnServer(0, 1) below counts that user's likes.
        ForumTestSupport.login(1, "test");
    }

    /**
     * Counts rows in the store's messages array that match both type and to_uid. For example,
     * after the clear, likes to uid 1 give 0, while row 30 (to_uid 2) still gives 1 for uid 2.
     */
    private static int messagesOnServer(int type, int toUid) {
        int count = 0;
        for (Object o : ForumServer.store().getJSONArray("messages")) {
            JSONObject row = (JSONObject) o;
            count += row.getIntValue("type") == type && row.getIntValue("to_uid") == toUid ? 1 : 0;
        }
        return count;
    }

    @Test
    public void theLikesEntryCountsTheNewOnesListsTheUsersLikesNewestFirstAndClearingEmptiesThem() throws Exception {
        // a like of another user is neither shown nor cleared
        ForumServer.store().getJSONArray("messages").add(JSON.parseObject(
                "{\"id\":30,\"to_uid\":2,\"type\":0,\"user_id\":1,\"username\":\"test\",\"content\":\"赞了小明的回复\",\"time\":\"刚刚\"}"));
        EMClient.getInstance().chatManager().deliverIncomingMessage(EMMessage.createReceiveMessage("like", "1", new EMTextMessageBody("赞")));
        MainTabActivity main = ForumTestSupport.openMessageTab();
        View notices = main.findViewById(com.telrerio.forum.R.id.ll_chat_notices);
        ForumTestSupport.clickText(notices, "赞 1");

        final MessageLikeActivity activity = ForumTestSupport.openNext(main, MessageLikeActivity.class);
        assertEquals(0, EMClient.getInstance().chatManager().getConversation("like", null, false).getUnreadMsgCount());
        // The list loads asynchronously, so texts are read only after the older like has appeared.
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(activity.recyclerView, "赞了你的动态") != null);
        List<String> shown = ForumTestSupport.visibleTexts(activity.recyclerView);
        assertTrue(shown.toString(), shown.indexOf("赞了你的帖子") < shown.indexOf("赞了你的动态"));
        assertTrue(shown.contains("Bob"));
        // Row 30 is addressed to uid 2, so it must not show up in uid 1's list.
        assertTrue(!shown.contains("赞了小明的回复"));
        assertEquals(View.VISIBLE, activity.rl_clean.getVisibility());

        // Clearing first asks for confirmation, and the latest dialog is that prompt.
        activity.rl_clean.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(ForumTestSupport.visibleTexts(confirm.getWindow().getDecorView()).contains("确定清空？"));
        ForumTestSupport.clickText(confirm.getWindow().getDecorView(), "确定");
        // The delete is asynchronous, so the store is checked only after the success toast.
        ForumTestSupport.waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, messagesOnServer(0, 1));
        assertEquals(1, messagesOnServer(0, 2));
        assertNull(ForumTestSupport.findText(activity.recyclerView, "赞了你的动态"));
    }

    @Test
    public void theCommentsEntryListsTheCommentsOnTheUsersPosts() throws Exception {
        MainTabActivity main = ForumTestSupport.openMessageTab();
        ForumTestSupport.clickText(main.findViewById(com.telrerio.forum.R.id.ll_chat_notices), "评论");
        final MessageCommentActivity activity = ForumTestSupport.openNext(main, MessageCommentActivity.class);
        ForumTestSupport.waitForText(activity.recyclerView, "评论了你：拍得真好");
        assertTrue(ForumTestSupport.visibleTexts(activity.recyclerView).contains("小明"));
    }

    @Test
    public void noLikesSaysSoAndAFailedLoadRetries() throws Exception {
        // Removes the likes of every user, so the list has nothing to load.
        ForumServer.store().getJSONArray("messages").removeIf(o -> ((JSONObject) o).getIntValue("type") == 0);
        MainTabActivity main = ForumTestSupport.openMessageTab();
        View notices = main.findViewById(com.telrerio.forum.R.id.ll_chat_notices);
        // No unread like was delivered, so the entry shows no count.
        ForumTestSupport.clickText(notices, "赞");
        final MessageLikeActivity empty = ForumTestSupport.openNext(main, MessageLikeActivity.class);
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(empty.loadingView, "暂无内容") != null);
        // When empty, the clear button is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, empty.rl_clean.getVisibility());

        ForumServer.store().getJSONArray("messages").add(JSON.parseObject(
                "{\"id\":20,\"to_uid\":1,\"type\":0,\"user_id\":2,\"username\":\"小明\",\"content\":\"赞了你的回复\",\"time\":\"刚刚\"}"));
        // Only the next request to this path fails, so the first load errors and the retry at 200
        // succeeds with row 20 now in the store.
        ForumServer.failNext("message/message-list");
        ForumTestSupport.clickText(notices, "赞");
        final MessageLikeActivity failed = ForumTestSupport.openNext(main, MessageLikeActivity.class);
        ForumTestSupport.waitUntil(() -> failed.loadingView.isError());
        failed.loadingView.performClick();
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(failed.recyclerView, "赞了你的回复") != null);
        assertEquals(View.GONE, failed.loadingView.getVisibility());
    }
}
