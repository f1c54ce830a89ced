/*
 * Checks the content rows of the home feed. These are built from modules stored in the test
 * server's home_head, followed by the server's own feed rows, such as the one titled 帖子标题 1. The
 * static helpers module, entry and showHome are shared: the other feed tests import module and
 * call showHome. Each test stores its head modules first, then launches the main screen. It reads
 * the visible texts of the main tab container in order, and taps rows to check the started intent
 * and the row's colour.
 */
package app.infoflow.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.MainTabActivity;
import com.telrerio.forum.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import forum.server.ForumServer;

/**
 * J1 of the info flow: the content rows of the home feed (the "dynamic" tab, HomeFragment), from
 * the head modules and feed of home/tab-data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class HomeFeedRowsTest {

    @Before
    public void setUp() throws Exception {
        ForumTestSupport.installBrowser();
    }

    /** A home module: type, divider line, data. */
    static JSONObject module(int type, int line, JSONObject data) {
        // new JSONObject(true) keeps keys in insertion order, as in every builder in these tests.
        JSONObject item = new JSONObject(true);
        item.put("type", type);
        item.put("line", line);
        item.put("data", data);
        return item;
    }

    /**
     * Builds a post entry whose direct link ends in tid= followed by id, so id 902 gives tid=902.
     * desc_tag_text is the tag the first test checks beside the title.
     */
    static JSONObject entry(int id, String title, String tag) {
        JSONObject data = new JSONObject(true);
        data.put("id", id);
        data.put("title", title);
        data.put("desc_tag_text", tag);
        data.put("direct", "http://127.0.0.1:18080/wap/view-thread?tid=" + id);
        data.put("need_login", false);
        return data;
    }

    /** Starts the main screen (its first tab is the home feed) and waits until text is shown. */
    static MainTabActivity showHome(final String text) throws Exception {
        // setup() moves the activity through create, start and resume, so the first tab begins
        // loading here. waitForText then blocks until the given text shows in the tab container.
        final MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        final View content = activity.findViewById(R.id.fl_maintab);
        ForumTestSupport.waitForText(content, text);
        return activity;
    }

    @Test
    public void theFeedShowsPinnedImageAndBannerRowsAndATappedRowOpensItsLinkAndTurnsGrey() throws Exception {
        JSONArray head = new JSONArray();
        // Four head modules of types 110, 112, 113 and 114; only the first and third carry tags.
        head.add(module(110, 0, entry(901, "置顶帖子", "顶")));
        head.add(module(112, 1, entry(902, "一图帖子", "")));
        head.add(module(113, 1, entry(903, "三图帖子", "热")));
        head.add(module(114, 1, entry(904, "横幅帖子", "")));
        ForumServer.store().put("home_head", head);

        // Waits for the first feed row, which comes from the server's feed rather than from the
        // head stored above.
        MainTabActivity activity = showHome("帖子标题 1");
        View content = activity.findViewById(R.id.fl_maintab);
        List<String> shown = ForumTestSupport.visibleTexts(content);
        int pinned = shown.indexOf("置顶帖子");
        // The pinned row must show its tag just before its title, while the type 113 row must show
        // its tag just after its title.
        assertTrue(shown.toString(), pinned >= 0 && shown.get(pinned - 1).equals("顶"));
        assertTrue(shown.toString(), shown.indexOf("一图帖子") > pinned);
        assertTrue(shown.toString(), shown.indexOf("三图帖子") > shown.indexOf("一图帖子"));
        assertEquals("热", shown.get(shown.indexOf("三图帖子") + 1));
        assertTrue(shown.toString(), shown.indexOf("横幅帖子") > shown.indexOf("三图帖子"));
        // Feed rows must come after every head module.
        assertTrue(shown.toString(), shown.indexOf("帖子标题 1") > shown.indexOf("横幅帖子"));

        // The colour a title is expected to switch to once tapped.
        int grey = ContextCompat.getColor(activity, R.color.info_flow_title_clicked);
        for (String title : new String[]{"帖子标题 1", "一图帖子", "三图帖子", "横幅帖子"}) {
            // Before its tap, each title must not yet be grey, so a colour left from an earlier
            // tap would fail here.
            assertTrue(title, ForumTestSupport.findText(content, title).getCurrentTextColor() != grey);
            ForumTestSupport.clickText(content, title);
            // The always-true condition ends the wait at its first check.
            ForumTestSupport.waitUntil(() -> true);
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertNotNull(title, opened);
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertTrue(opened.getDataString(), opened.getDataString().startsWith("http://127.0.0.1:18080/wap/view-thread?tid="));
            // After the tap, the same title must now use the clicked colour.
            assertEquals(title, grey, ForumTestSupport.findText(content, title).getCurrentTextColor());
        }
        // The pinned row is checked only for its link, not for its colour.
        ForumTestSupport.clickText(content, "置顶帖子");
        assertEquals("http://127.0.0.1:18080/wap/view-thread?tid=901",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aStickTopBlockShowsItsFirstItemsAndTheToggleExpandsAndCollapsesIt() throws Exception {
        // Three pinned entries, ids 911 to 913, each wrapped as a type 110 module inside one block
        // of type 116.
        JSONArray items = new JSONArray();
        for (int i = 1; i <= 3; i++) {
            items.add(module(110, 0, entry(910 + i, "置顶 " + i, "顶")));
        }
        JSONObject stickTop = new JSONObject(true);
        stickTop.put("show", 1);
        stickTop.put("items", items);
        JSONArray head = new JSONArray();
        head.add(module(116, 1, stickTop));
        ForumServer.store().put("home_head", head);

        // Collapsed, the block shows only its first item, so item 2 must be absent until the
        // read-more toggle is clicked.
        MainTabActivity activity = showHome("置顶 1");
        final View content = activity.findViewById(R.id.fl_maintab);
        assertNull(ForumTestSupport.findText(content, "置顶 2"));

        ForumTestSupport.clickText(content, activity.getString(R.string.read_more));
        // Expanding must show all three items in order and switch the toggle to its collapse text.
        ForumTestSupport.waitForText(content, "置顶 3");
        List<String> shown = ForumTestSupport.visibleTexts(content);
        assertTrue(shown.toString(), shown.indexOf("置顶 1") < shown.indexOf("置顶 2") && shown.indexOf("置顶 2") < shown.indexOf("置顶 3"));
        assertNotNull(ForumTestSupport.findText(content, activity.getString(R.string.take_up_all)));

        ForumTestSupport.clickText(content, activity.getString(R.string.take_up_all));
        // Collapsing hides item 2 again, keeps item 1, and brings back the read-more toggle.
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(content, "置顶 2") == null);
        assertNotNull(ForumTestSupport.findText(content, "置顶 1"));
        assertNotNull(ForumTestSupport.findText(content, activity.getString(R.string.read_more)));
    }
}
