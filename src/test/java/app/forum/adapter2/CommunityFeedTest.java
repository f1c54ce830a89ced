/*
 * Tests the "community" bottom tab, an info-flow forum home with head modules, a search row, a tab
 * bar and one feed per tab. showCommunity writes the site config, builds the main activity and
 * returns the tab's view, keeping the activity for reading started intents. The feed data comes
 * from the store's "forum_index"; tests change it, or make the next "forum/get-forum-index"
 * request fail with failNext, before acting on the UI. Together the tests check per-tab feeds and
 * that a revisited tab keeps its feed. They also check that a failed first load and a failed later
 * page each offer a tap to retry.
 */
package app.forum.adapter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.samluys.tablib.QFBottomTabLayout;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.MainTabActivity;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.Forum.ForumSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import forum.server.ForumServer;

/**
 * J7: the forum home as an info flow with forum tabs (the "community" bottom tab, CommunityFragment,
 * forum/get-forum-index): head modules, a search row, the tab bar and one feed per tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CommunityFeedTest {

    /** The main screen with its second bottom tab configured as "community", that tab shown. */
    static View showCommunity(MainTabActivity[] started) throws Exception {
        // The config has to be written before the activity is built, since the tabs come from it.
        ForumTestSupport.siteConfigWith("{type:'community',tab_name:'社区',"
                + "tab_icon:{select:'icon_tab_forum_select',unselect:'icon_tab_forum_unselect'}}");
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        started[0] = activity;
        final QFBottomTabLayout tabs = activity.findViewById(R.id.bottomTabLayout);
        ForumTestSupport.waitForText(tabs, "社区");
        ForumTestSupport.clickText(tabs, "社区");
        // The fragment's view is created asynchronously.
        ForumTestSupport.waitUntil(() -> tabs.getCurrentFragment().getView() != null);
        return tabs.getCurrentFragment().getView();
    }

    @Test
    public void eachForumTabShowsItsOwnFeedUnderTheSearchRowAndTabBarAndKeepsItWhenSwitchedBack() throws Exception {
        MainTabActivity[] started = new MainTabActivity[1];
        final View content = showCommunity(started);
        ForumTestSupport.waitForText(content, "论坛帖子 2");
        List<String> shown = ForumTestSupport.visibleTexts(content);
        // From top to bottom: search row, tab bar (最新 before 精华), then the feed.
        assertTrue(shown.toString(), shown.indexOf("搜索帖子") < shown.indexOf("最新")
                && shown.indexOf("最新") < shown.indexOf("精华") && shown.indexOf("精华") < shown.indexOf("论坛帖子 2"));
        assertTrue(shown.toString(), shown.indexOf("论坛帖子 2") < shown.indexOf("论坛帖子 4"));
        // 论坛帖子 1 belongs only to the 精华 feed.
        assertTrue(shown.toString(), !shown.contains("论坛帖子 1"));

        ForumTestSupport.clickText(content, "精华");
        ForumTestSupport.waitForText(content, "论坛帖子 1");
        // Each tab has its own feed, so the first tab's items are gone here.
        assertNull(ForumTestSupport.findText(content, "论坛帖子 2"));
        assertTrue(ForumTestSupport.visibleTexts(content).contains("论坛帖子 7"));

        // back on the first tab its feed is there without a new load
        ForumServer.store().getJSONObject("forum_index").put("feed", new JSONArray());
        // With the store's feed now empty, seeing 论坛帖子 2 again shows the tab kept its loaded feed
        // and did not fetch it anew.
        ForumTestSupport.clickText(content, "最新");
        ForumTestSupport.waitForText(content, "论坛帖子 2");
        assertNull(ForumTestSupport.findText(content, "论坛帖子 1"));

        ForumTestSupport.clickText(content, "搜索帖子");
        assertEquals(ForumSearchActivity.class.getName(),
                shadowOf(started[0]).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTabWhoseFirstLoadFailsShowsTheFailureAndATapLoadsItAgain() throws Exception {
        MainTabActivity[] started = new MainTabActivity[1];
        final View content = showCommunity(started);
        ForumTestSupport.waitForText(content, "论坛帖子 2");

        // Only the next index request fails, which is the 精华 tab's first load.
        ForumServer.failNext("forum/get-forum-index");
        ForumTestSupport.clickText(content, "精华");
        // The failure text is formatted with 500, the code the failed request reports.
        String failed = started[0].getString(R.string.loading_view_failed, 500);
        ForumTestSupport.waitForText(content, failed);
        // A failed first load shows only the failure view, with no items.
        assertNull(ForumTestSupport.findText(content, "论坛帖子 1"));

        // The failure view is itself the retry target.
        ForumTestSupport.clickText(content, failed);
        ForumTestSupport.waitForText(content, "论坛帖子 1");
        assertNull(ForumTestSupport.findText(content, failed));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aLaterPageThatFailsShowsRetryInTheFooterAndATapLoadsIt() throws Exception {
        // Twelve more items, 11 to 22, make the feed long enough to need a second page on the
        // short 640dp screen.
        JSONArray feed = ForumServer.store().getJSONObject("forum_index").getJSONArray("feed");
        for (int i = 11; i <= 22; i++) {
            // Each copy is serialized and parsed again, so every item gets its own "data" object;
            // sharing it would give all the copies the last title.
            JSONObject item = JSONObject.parseObject(feed.getJSONObject(1).toJSONString());
            item.getJSONObject("data").put("title", "论坛帖子 " + i);
            feed.add(item);
        }
        MainTabActivity[] started = new MainTabActivity[1];
        final View content = showCommunity(started);
        ForumTestSupport.waitForText(content, "论坛帖子 2");
        final RecyclerView list = content.findViewById(R.id.recyclerView);

        // Arms the failure before scrolling, so it hits the request for page two and not the first
        // load.
        ForumServer.failNext("forum/get-forum-index");
        // Scrolling far past the end reaches the footer, which asks for the next page.
        list.scrollBy(0, 100000);
        String failed = started[0].getString(R.string.banner_host_failed);
        ForumTestSupport.waitForText(content, failed);

        ForumTestSupport.clickText(content, failed);
        // Scrolling repeats inside the wait because the retried page arrives later and its last
        // item must be brought into view.
        ForumTestSupport.waitUntil(() -> {
            list.scrollBy(0, 100000);
            return ForumTestSupport.findText(content, "论坛帖子 22") != null;
        });
        // A successful retry removes the failure footer.
        assertNull(ForumTestSupport.findText(content, failed));
    }
}
