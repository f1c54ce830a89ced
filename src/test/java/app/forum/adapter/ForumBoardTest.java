/*
 * Exercises a board page, reached both from the main screen's "forum" tab (board 1) and from the
 * directory in its own ForumPlateActivity. All data comes from the ForumServer store, which tests
 * change before the screen loads (pinned threads, default order, extra boards, threads) or read
 * afterwards to confirm server effects. showBoard builds the main activity and returns the loaded
 * tab view, keeping the activity in a one-slot array so intents it starts can be read back. touch
 * synthesizes a real tap at a character of a title so span handling in the row is exercised
 * instead of a plain performClick. Each test seeds first, then opens the screen, then acts.
 */
package app.forum.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.samluys.tablib.QFBottomTabLayout;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.MainTabActivity;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.Forum.ForumPlateActivity;
import com.telrerio.forum.activity.Forum.PostActivity;
import com.telrerio.forum.activity.Forum.SelectTypeActivity;
import com.telrerio.forum.activity.LoginActivity;
import com.telrerio.forum.activity.My.PersonHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import forum.server.ForumServer;

/**
 * J11: a board page (ForumPlateFragment, forum/get-forum), the "forum" bottom tab of board 1 or a board opened
 * from a list (ForumPlateActivity): its header with the collect button, moderators, active users, pinned
 * threads, order tabs and publish button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class ForumBoardTest {

    /**
     * Board 1 is index 0 of "forums"; the live object the server reads and updates.
     */
    static JSONObject board() {
        return ForumServer.store().getJSONArray("forums").getJSONObject(0);
    }

    /** The main screen with its "forum" tab (board 1) shown; the tab's view. */
    static View showBoard(MainTabActivity[] started) throws Exception {
        // The activity goes out through started[0], since the method returns the page view.
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        started[0] = activity;
        final QFBottomTabLayout tabs = activity.findViewById(R.id.bottomTabLayout);
        ForumTestSupport.waitForText(tabs, "论坛");
        ForumTestSupport.clickText(tabs, "论坛");
        ForumTestSupport.waitUntil(() -> tabs.getCurrentFragment().getView() != null);
        View page = tabs.getCurrentFragment().getView();
        // 本地生活 is the board's name in its header, so seeing it means the board data has loaded.
        ForumTestSupport.waitForText(page, "本地生活");
        return page;
    }

    @Test
    public void theBoardShowsItsHeaderModeratorsPinnedThreadsThatExpandAndOrderTabs() throws Exception {
        // Two extra pinned threads (tids 13 and 14) are appended to the board's topped list before
        // the page loads, so the list needs its expand control.
        JSONArray topped = board().getJSONArray("topped");
        for (int tid = 13; tid <= 14; tid++) {
            JSONObject thread = new JSONObject(true);
            thread.put("tid", tid);
            thread.put("subject", "置顶 " + tid);
            topped.add(thread);
        }
        MainTabActivity[] started = new MainTabActivity[1];
        final View page = showBoard(started);
        List<String> shown = ForumTestSupport.visibleTexts(page);
        // Expected top-to-bottom order: name, collect count, description, moderator, then the
        // pinned threads, expand control, and order tabs.
        String[] inOrder = {"本地生活", "收藏：3", "本地吃喝玩乐", "test", "本地生活版规", "本地生活精华导读", "置顶 13", "展开",
                "最新回复", "最新发表", "热门"};
        // Each text must appear after the previous one; indexOf returns -1 for a missing text,
        // which also fails the check.
        int last = -1;
        for (String text : inOrder) {
            assertTrue(text + " in " + shown, shown.indexOf(text) > last);
            last = shown.indexOf(text);
        }
        // With the list collapsed, 置顶 13 is visible but 置顶 14 is not.
        assertNull(ForumTestSupport.findText(page, "置顶 14"));

        ForumTestSupport.clickText(page, "展开");
        ForumTestSupport.waitForText(page, "置顶 14");
        ForumTestSupport.clickText(page, "收起");
        // Collapsing removes the row from the view, so the wait is on findText returning null
        // rather than on a text appearing.
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(page, "置顶 14") == null);

        ForumTestSupport.clickText(page, "本地生活精华导读");
        Intent post = shadowOf(started[0]).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
        // The digest thread carries tid 12 in the store, passed as a string extra.
        assertEquals("12", post.getStringExtra("tid"));
    }

    @Test
    public void aBoardOpenedFromTheDirectoryShowsItsPageWithActiveUsersInItsDefaultOrderAndPublishesThere() throws Exception {
        // Set before the directory opens the board; default_order 3 is expected to land the order
        // pager on item 2.
        board().put("default_order", 3);
        ForumTestSupport.siteConfigWith("{type:'all_forum',tab_name:'版块',"
                + "tab_icon:{select:'icon_tab_forum_select',unselect:'icon_tab_forum_unselect'}}");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        final QFBottomTabLayout tabs = main.findViewById(R.id.bottomTabLayout);
        ForumTestSupport.waitForText(tabs, "版块");
        ForumTestSupport.clickText(tabs, "版块");
        ForumTestSupport.waitUntil(() -> tabs.getCurrentFragment().getView() != null);
        ForumTestSupport.waitForText(tabs.getCurrentFragment().getView(), "本地生活");
        ForumTestSupport.clickText(tabs.getCurrentFragment().getView(), "本地生活");

        // The intent recorded from the directory tap is not run by Robolectric, so the next line
        // builds ForumPlateActivity from it.
        Intent opened = shadowOf(main).getNextStartedActivity();
        ForumPlateActivity plate = Robolectric.buildActivity(ForumPlateActivity.class, opened).setup().get();
        final View page = plate.getWindow().getDecorView();
        ForumTestSupport.waitForText(page, "本地生活版规");
        List<String> shown = ForumTestSupport.visibleTexts(page);
        // This page lists moderators and active users under their headings, above the rules
        // thread.
        String[] inOrder = {"本地生活", "收藏：3", "版主", "test", "活跃用户", "小明", "本地生活版规"};
        int last = -1;
        for (String text : inOrder) {
            assertTrue(text + " in " + shown, shown.indexOf(text) > last);
            last = shown.indexOf(text);
        }
        android.support.v4.view.ViewPager pager = page.findViewById(R.id.vp_plate);
        // The pager may be positioned after the first layout, so this waits rather than asserting
        // straight away.
        ForumTestSupport.waitUntil(() -> pager.getCurrentItem() == 2);

        ForumTestSupport.clickText(page, "小明");
        Intent user = shadowOf(plate).getNextStartedActivity();
        assertEquals(PersonHomeActivity.class.getName(), user.getComponent().getClassName());
        // 小明 is user 2 in the store.
        assertEquals("2", user.getStringExtra("uid"));

        page.findViewById(R.id.tv_plate_publish).performClick();
        Intent publish = shadowOf(plate).getNextStartedActivity();
        assertEquals(SelectTypeActivity.class.getName(), publish.getComponent().getClassName());
        // Publishing passes the board's fid and name so the next screen knows where to post.
        assertEquals("1", publish.getStringExtra("fid"));
        assertEquals("本地生活", publish.getStringExtra("fname"));
    }

    @Test
    public void theHotSectionPagesTheMostCollectedBoardsEightAtATimeAndListsTheMostViewedThreadsOfAllBoards() throws Exception {
        // Six boards, fid 5 to 10, are added under one group with favors = fid - 5, so 版块10 has 5
        // and 版块5 has 0.
        for (int fid = 5; fid <= 10; fid++) {
            JSONObject extra = new JSONObject(true);
            extra.put("fid", fid);
            extra.put("gid", 300);
            extra.put("name", "版块" + fid);
            extra.put("favors", fid - 5);
            ForumServer.store().getJSONArray("forums").add(extra);
        }
        MainTabActivity[] started = new MainTabActivity[1];
        View page = showBoard(started);
        final android.support.v4.view.ViewPager hot = page.findViewById(R.id.vp_plate_hot);
        ForumTestSupport.waitForText(hot, "读书");
        // The order of the hot pager's child views need not match page order, so the child that is
        // itself a ViewPager is taken as the boards page.
        View platPage = hot.getChildAt(0) instanceof android.support.v4.view.ViewPager ? hot.getChildAt(0) : hot.getChildAt(1);
        android.support.v4.view.ViewPager boards = (android.support.v4.view.ViewPager) platPage;
        // Fids 1 to 4 plus the six added boards make ten, and at eight per page that gives two
        // pages.
        assertEquals(2, boards.getAdapter().getCount());
        List<String> first = ForumTestSupport.visibleTexts(boards.getChildAt(0));
        // The first page holds the eight most collected: the three ranked above 版块10 (favors 5),
        // then 版块9 (4), 本地生活 (3, as its header shows), 版块8 (3) and 版块7 (2); 版块6 and 版块5 fall to
        // page two.
        assertEquals(java.util.Arrays.asList("读书", "摄影", "二手市场", "版块10", "版块9", "本地生活", "版块8", "版块7"), first);
        ForumTestSupport.clickText(boards, "读书");
        Intent board = shadowOf(started[0]).getNextStartedActivity();
        assertEquals(ForumPlateActivity.class.getName(), board.getComponent().getClassName());
        assertEquals("4", board.getStringExtra("fid"));

        ((View) ForumTestSupport.findText(page.findViewById(R.id.tab_plate_hot), "热门帖子").getParent()).performClick();
        // Clicking the tab's parent view switches the hot pager to its second page, the
        // most-viewed threads.
        ForumTestSupport.waitUntil(() -> hot.getCurrentItem() == 1);
        ForumTestSupport.waitForText(hot, "出一辆九成新自行车");
        List<String> threads = ForumTestSupport.visibleTexts(hot);
        // Threads from every board are listed, ordered by views.
        assertTrue(threads.toString(), threads.indexOf("新开的火锅店味道怎么样") < threads.indexOf("周末去哪儿玩？推荐几个好地方")
                && threads.indexOf("小区停车位问题讨论") < threads.indexOf("出一辆九成新自行车"));
    }

    @Test
    public void collectingTheBoardNeedsALoginThenTheServerHoldsItAndASecondTapTakesItBack() throws Exception {
        MainTabActivity[] started = new MainTabActivity[1];
        View page = showBoard(started);
        // Kept as one reference, because the header button is not rebuilt between taps.
        final View collect = page.findViewById(R.id.btn_collect_plat);
        collect.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(started[0]).getNextStartedActivity().getComponent().getClassName());
        // Without a login the tap opens LoginActivity and does not reach the server.
        assertEquals(0, board().getIntValue("isfavor"));

        ForumTestSupport.login(1, "test");
        collect.performClick();
        ForumTestSupport.waitUntil(() -> board().getIntValue("isfavor") == 1
                && shadowOf(collect.getBackground()).getCreatedFromResId() == R.mipmap.icon_plat_has_collected);
        // The collect count rises from the 3 shown in the header to 4.
        assertEquals(4, board().getIntValue("favors"));
        collect.performClick();
        ForumTestSupport.waitUntil(() -> board().getIntValue("isfavor") == 0
                && shadowOf(collect.getBackground()).getCreatedFromResId() == R.drawable.selector_plat_collect);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theLatestReplyTabListsTheBoardsThreadsPagedWithARetryAndOpensAuthorAndBoard() throws Exception {
        // The short 640dp screen keeps later pages out of view until the list is scrolled.
        JSONArray threads = ForumServer.store().getJSONArray("threads");
        for (int tid = 101; tid <= 110; tid++) {
            JSONObject thread = new JSONObject(true);
            thread.put("tid", tid);
            thread.put("fid", 1);
            thread.put("uid", 2);
            thread.put("title", "旧帖 " + tid);
            thread.put("hits", tid);
            thread.put("replies", 1);
            // lastpost falls as tid rises, so among the added threads 101 is the most recent and
            // 110 the oldest, which puts 旧帖 110 on a later page.
            thread.put("lastpost", 1700000000 - tid);
            threads.add(thread);
        }
        MainTabActivity[] started = new MainTabActivity[1];
        View page = showBoard(started);
        android.support.v4.view.ViewPager pager = page.findViewById(R.id.vp_plate);
        ForumTestSupport.waitForText(pager, "小区停车位问题讨论");
        final android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) ForumTestSupport
                .findText(pager, "小区停车位问题讨论").getParent().getParent();
        List<String> shown = ForumTestSupport.visibleTexts(list);
        assertTrue(shown.toString(), shown.indexOf("小区停车位问题讨论") < shown.indexOf("周末去哪儿玩？推荐几个好地方")
                && shown.indexOf("周末去哪儿玩？推荐几个好地方") < shown.indexOf("新开的火锅店味道怎么样"));
        // Each row shows its view and reply counts and the board's name.
        assertTrue(shown.toString(), shown.contains("150人浏览") && shown.contains("48人更贴") && shown.contains("本地生活"));

        ((View) ForumTestSupport.findText(list, "test").getParent()).findViewById(R.id.sdv_head).performClick();
        Intent author = shadowOf(started[0]).getNextStartedActivity();
        assertEquals(PersonHomeActivity.class.getName(), author.getComponent().getClassName());
        // The author of this row is user 1.
        assertEquals("1", author.getStringExtra("uid"));
        ForumTestSupport.clickText(list, "本地生活");
        Intent board = shadowOf(started[0]).getNextStartedActivity();
        assertEquals(ForumPlateActivity.class.getName(), board.getComponent().getClassName());
        assertEquals("1", board.getStringExtra("fid"));

        // page 2 fails: the footer offers a retry, which loads it
        ForumServer.failNext("forum/get-threads");
        // Read from resources so the check follows the app's own text for the footer.
        final String retry = started[0].getString(R.string.footer_retry);
        // Scrolling to the end asks for the next page, which fails once; the scroll repeats inside
        // the wait because a load may need further layout passes before the footer shows.
        ForumTestSupport.waitUntil(() -> {
            list.scrollBy(0, 100000);
            return ForumTestSupport.findText(list, retry) != null;
        });
        ForumTestSupport.clickText(list, retry);
        ForumTestSupport.waitUntil(() -> {
            list.scrollBy(0, 100000);
            return ForumTestSupport.findText(list, "旧帖 110") != null;
        });
    }

    /** A finger's tap on the character at offset of title (scrolled into view), sent to its window as the screen sends it. */
    static void touch(TextView title, int offset) {
        // Scrolls the title on screen so that its window coordinates point at a visible spot.
        title.requestRectangleOnScreen(new android.graphics.Rect(0, 0, title.getWidth(), title.getHeight()), true);
        // Runs pending main-thread work so that the scroll and layout finish before positions are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        title.getLocationInWindow(at);
        android.text.Layout layout = title.getLayout();
        // x is the window position plus the left padding plus the character's horizontal offset,
        // with 0.5 added so the point falls inside the glyph rather than on its edge.
        float x = at[0] + title.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset) + 0.5f;
        // y is one pixel above the baseline of the character's line, which keeps it inside that
        // line.
        float y = at[1] + title.getTotalPaddingTop() + layout.getLineBaseline(layout.getLineForOffset(offset)) - 1;
        // DOWN then UP sent to the root view so the touch passes through the window's dispatch as
        // a real finger would.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            title.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTouchOnAThreadTitleOpensTheThreadAndOnItsLinkTheLinkInAReusedRowToo() throws Exception {
        ForumTestSupport.installBrowser();
        JSONObject thread = new JSONObject(true);
        thread.put("tid", 120);
        thread.put("fid", 1);
        // The title holds plain text followed by a link, so one row contains two tap targets.
        thread.put("title", "新帖 120 https://example.com/a");
        ForumServer.store().getJSONArray("threads").add(thread);
        MainTabActivity[] started = new MainTabActivity[1];
        View pager = showBoard(started).findViewById(R.id.vp_plate);
        ForumTestSupport.waitForText(pager, "新帖 120 https://example.com/a");
        // Offset 1 is 帖, in the plain text, so the tap opens the thread.
        touch(ForumTestSupport.findText(pager, "新帖 120 https://example.com/a"), 1);
        Intent post = shadowOf(started[0]).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("120", post.getStringExtra("tid"));
        // In "新帖 120 " the link starts at offset 7, so offset 15 lands inside it and opens the
        // link.
        touch(ForumTestSupport.findText(pager, "新帖 120 https://example.com/a"), 15);
        assertEquals("https://example.com/a", shadowOf(started[0]).getNextStartedActivity().getDataString());
        // The link tap must start only the browser intent and not open the thread as well.
        assertNull(shadowOf(started[0]).getNextStartedActivity());

        // the tab tapped again reloads the list: the row shows the thread's new title, without a link
        thread.put("title", "新帖 120");
        // Tapping the bottom tab that is already shown reloads its list.
        ForumTestSupport.clickText(started[0].findViewById(R.id.bottomTabLayout), "论坛");
        ForumTestSupport.waitForText(pager, "新帖 120");
        // After the reload the row shows the title without a link, and a tap at offset 1 opens the
        // thread, so the row keeps nothing from its earlier link.
        touch(ForumTestSupport.findText(pager, "新帖 120"), 1);
        assertEquals("120", shadowOf(started[0]).getNextStartedActivity().getStringExtra("tid"));
    }
}
