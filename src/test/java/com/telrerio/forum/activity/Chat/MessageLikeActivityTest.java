package com.telrerio.forum.activity.Chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import forum.server.ForumServer;

/**
 * The likes notices (MessageLikeActivity, message/message-list type 0). No line of the program opens this
 * screen yet; it is opened here as its code reads it (no extras).
 */
@RunWith(RobolectricTestRunner.class)
public class MessageLikeActivityTest {

    @Before
    public void setUp() throws Exception {
        ForumTestSupport.startServer();
        ForumTestSupport.login(1, "test");
    }

    @After
    public void tearDown() {
        ForumTestSupport.stopServer();
    }

    private static MessageLikeActivity open() {
        return Robolectric.buildActivity(MessageLikeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageLikeActivity.class)).setup().get();
    }

    private static int likesOnServer() {
        int count = 0;
        for (Object o : ForumServer.store().getJSONArray("messages")) {
            count += ((JSONObject) o).getIntValue("type") == 0 ? 1 : 0;
        }
        return count;
    }

    @Test
    public void theLikesShowNewestFirstAndClearingEmptiesThemOnTheServer() throws Exception {
        final MessageLikeActivity activity = open();
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(activity.recyclerView, "赞了你的动态") != null);
        List<String> shown = ForumTestSupport.visibleTexts(activity.recyclerView);
        assertTrue(shown.toString(), shown.indexOf("赞了你的帖子") < shown.indexOf("赞了你的动态"));
        assertTrue(shown.contains("Bob"));
        assertEquals(View.VISIBLE, activity.rl_clean.getVisibility());

        activity.rl_clean.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(ForumTestSupport.visibleTexts(confirm.getWindow().getDecorView()).contains("确定清空？"));
        ForumTestSupport.clickText(confirm.getWindow().getDecorView(), "确定");
        ForumTestSupport.waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, likesOnServer());
        assertNull(ForumTestSupport.findText(activity.recyclerView, "赞了你的动态"));
    }

    @Test
    public void noLikesSaysSoAndAFailedLoadRetries() throws Exception {
        ForumServer.store().getJSONArray("messages").removeIf(o -> ((JSONObject) o).getIntValue("type") == 0);
        final MessageLikeActivity empty = open();
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(empty.loadingView, "暂无内容") != null);
        assertEquals(View.INVISIBLE, empty.rl_clean.getVisibility());

        ForumServer.store().getJSONArray("messages").add(com.alibaba.fastjson.JSON.parseObject(
                "{\"id\":20,\"type\":0,\"user_id\":2,\"username\":\"小明\",\"content\":\"赞了你的回复\",\"time\":\"刚刚\"}"));
        ForumServer.failNext("message/message-list");
        final MessageLikeActivity failed = open();
        ForumTestSupport.waitUntil(() -> failed.loadingView.isError());
        failed.loadingView.performClick();
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(failed.recyclerView, "赞了你的回复") != null);
        assertEquals(View.GONE, failed.loadingView.getVisibility());
    }
}
