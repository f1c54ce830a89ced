package com.telrerio.forum.activity.Forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.telrerio.forum.ForumTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A post opened from a push, a list or a link: PostActivity waits for the base settings and hands over to the post screen. */
@RunWith(RobolectricTestRunner.class)
public class PostActivityTest {

    private static PostActivity open(Intent intent) {
        assertNotNull("PostActivity is declared", RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        return Robolectric.buildActivity(PostActivity.class, intent).setup().get();
    }

    @Test
    public void aPushedPostOpensThePostScreenOnceTheSettingsHaveLoaded() throws Exception {
        // as MainTabActivity.openPushTarget("10", id) and the forum's topped list start it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostActivity.class).putExtra("tid", "11");
        final PostActivity activity = open(intent);
        // Finishing marks that the hand-over has happened, so the started Intent can be read after
        // this.
        ForumTestSupport.waitUntil(activity::isFinishing);

        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals(SystemPostActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("11", post.getStringExtra("tid"));
        // With no reply id in the extras, the hand-over fills in the string "0" and page 1.
        assertEquals("0", post.getStringExtra("reply_id"));
        assertEquals(1, post.getIntExtra("target_page", 0));
        // The flag is checked because the post screen is started with FLAG_ACTIVITY_NEW_TASK set.
        assertTrue((post.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void thePostScreenListsTheThreadsRepliesUnderItsText() throws Exception {
        // Adds thread 130 with two replies to the store; the expected rows are title, a header of
        // author, postdate and reply count joined by dots, the text, and then each reply as
        // author：content in list order.
        forum.server.ForumServer.store().getJSONArray("threads").add(com.alibaba.fastjson.JSON.parseObject("{tid:130,uid:2,title:'有回复的帖子',postdate:'2024-06-01',"
                + "content:'正文',replies:2,reply_list:[{author:'小明',content:'第一条回复'},{author:'test',content:'第二条回复'}]}"));
        final PostActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), PostActivity.class).putExtra("tid", "130"));
        ForumTestSupport.waitUntil(activity::isFinishing);
        SystemPostActivity post = ForumTestSupport.openNext(activity, SystemPostActivity.class);
        ForumTestSupport.waitForText(post.rows, "test：第二条回复");
        assertEquals(java.util.Arrays.asList("有回复的帖子", "小明 · 2024-06-01 · 2回复", "正文", "小明：第一条回复", "test：第二条回复"),
                ForumTestSupport.visibleTexts(post.rows));
    }

    @Test
    public void aLinkOpensItsPostAndALinkWithoutAPostIdClosesTheScreen() throws Exception {
        // The query parameters tid and replyid come out as the tid and reply_id extras.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("forum://post?tid=12&replyid=3"));
        link.setClass(RuntimeEnvironment.getApplication(), PostActivity.class);
        final PostActivity activity = open(link);
        ForumTestSupport.waitUntil(activity::isFinishing);
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals("12", post.getStringExtra("tid"));
        assertEquals("3", post.getStringExtra("reply_id"));

        Intent noPost = new Intent(Intent.ACTION_VIEW, Uri.parse("forum://post?replyid=3"));
        noPost.setClass(RuntimeEnvironment.getApplication(), PostActivity.class);
        final PostActivity closed = open(noPost);
        ForumTestSupport.waitUntil(closed::isFinishing);
        // Without tid the activity still finishes, but it starts nothing.
        assertNull("no post screen for a link without tid", shadowOf(closed).getNextStartedActivity());
    }
}
