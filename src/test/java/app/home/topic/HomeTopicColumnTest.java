/*
 * Drives the home tab against the test forum server to check its topic columns. The first test
 * stores two tab entries, opens the main activity, switches between the recommended feed and the
 * topic column, and follows the topic header's click to the topic screen. The second test pads the
 * store with twelve extra posts and makes one page request fail. It then checks that the failed
 * page is fetched by its footer's retry and is not lost to a later scroll.
 */
package app.home.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.MainTabActivity;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.Pai.PaiTagActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import forum.server.ForumServer;

/** J2: a topic column of the home tab (home/get-tabs names it): the topic's header and its posts, the header opening the topic. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class HomeTopicColumnTest {

    @Test
    public void aTopicColumnShowsTheTopicAndItsPostsAndItsHeaderOpensTheTopic() throws Exception {
        // Only the entry of type topic becomes a column. With two entries stored, the bar ends up
        // with two tabs: the fixed "推荐" first and "美食" second, so the video entry is left out.
        ForumServer.store().put("home_tabs", JSON.parseArray("[{\"id\":1,\"name\":\"美食\",\"type\":\"topic\"},"
                + "{\"id\":3,\"name\":\"未知\",\"type\":\"video\"}]"));
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        final View home = activity.findViewById(R.id.fl_maintab);
        ForumTestSupport.waitForText(home, "帖子标题 1");
        final TabLayout columns = home.findViewById(R.id.tl_home_column);
        // The column bar's tabs are counted only once the bar is visible.
        ForumTestSupport.waitUntil(() -> columns.getVisibility() == View.VISIBLE);
        assertEquals(2, columns.getTabCount());
        assertEquals("推荐", columns.getTabAt(0).getText().toString());
        assertEquals("美食", columns.getTabAt(1).getText().toString());

        columns.getTabAt(1).select();
        final View column = home.findViewById(R.id.fl_home_column);
        ForumTestSupport.waitForText(column, "圈子动态内容 1");
        assertTrue(ForumTestSupport.visibleTexts(column).containsAll(java.util.Arrays.asList("美食", "3人参与", "圈子动态内容 3")));
        // The column lists only the posts the server gives for topic 1: posts 1 and 3 show, post 2
        // does not.
        assertNull(ForumTestSupport.findText(column, "圈子动态内容 2"));
        // The recommended feed's post is gone while the topic column is selected.
        assertNull(ForumTestSupport.findText(home, "帖子标题 1"));

        column.findViewById(R.id.ll_topic_top).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaiTagActivity.class.getName(), opened.getComponent().getClassName());
        // The topic screen is given the column's id as a string extra.
        assertEquals("1", opened.getStringExtra("tag_id"));

        // Going back to the first tab brings the feed back and takes the column's posts away.
        columns.getTabAt(0).select();
        ForumTestSupport.waitForText(home, "帖子标题 1");
        assertNull(ForumTestSupport.findText(home, "圈子动态内容 1"));
    }

    @Test
    @Config(qualifiers = "w360dp-h500dp")
    public void aPageThatFailsIsLoadedAgainFromItsFooterAndNotSkippedByTheNextScroll() throws Exception {
        ForumServer.store().put("home_tabs", JSON.parseArray("[{\"id\":1,\"name\":\"美食\",\"type\":\"topic\"}]"));
        // Twelve more posts, ids 300 to 311, each a clone of the third stored post with its own id
        // and text, give the column more than one page to load.
        for (int i = 0; i < 12; i++) {
            com.alibaba.fastjson.JSONObject post = (com.alibaba.fastjson.JSONObject) ForumServer.store().getJSONArray("sides").getJSONObject(2).clone();
            post.put("id", 300 + i);
            post.put("content", "美食帖子 " + i);
            ForumServer.store().getJSONArray("sides").add(post);
        }
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        final View home = activity.findViewById(R.id.fl_maintab);
        final TabLayout columns = home.findViewById(R.id.tl_home_column);
        ForumTestSupport.waitUntil(() -> columns.getTabCount() == 2);
        columns.getTabAt(1).select();
        ForumTestSupport.waitForText(home, "圈子动态内容 1");
        final android.support.v7.widget.RecyclerView list = home.findViewById(R.id.recyclerview_topic);

        // The next page request is set to fail. The scroll to the end asks for that page, the wait
        // lasts until the failure is used up, and the footer then offers a retry.
        ForumServer.failNext("side/topic-new-list");
        list.scrollBy(0, 100000);
        ForumTestSupport.waitUntil(() -> !ForumServer.failurePending("side/topic-new-list"));
        ForumTestSupport.waitForText(list, activity.getString(R.string.footer_retry));
        // A small scroll back and another scroll to the end must not move past the failed page;
        // the retry click then loads it.
        list.scrollBy(0, -10);
        list.scrollBy(0, 100000);
        ForumTestSupport.waitUntil(() -> true);
        ForumTestSupport.clickText(list, activity.getString(R.string.footer_retry));
        // the posts of the failed page follow the first ten
        ForumTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 16);
    }
}
