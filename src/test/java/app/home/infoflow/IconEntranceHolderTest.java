/*
 * Robolectric tests for the home feed's icon-entrance module: each test writes a module of type
 * 201 into the fake server's home_head, launches MainTabActivity, finds the rendered block and
 * checks how many pages its pager holds. icon builds one entry, storeEntrance wraps the entries
 * with their grid size, and blockOf waits for an icon title to appear and climbs to the module's
 * root view. The first test also follows clicks through the entry link, the new badge and the
 * login and WeChat checks of a mini-program entry.
 */
package app.home.infoflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.MainTabActivity;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import forum.server.ForumServer;

/** J7: the icon-entrance module (type 201) of the home feed, bound by IconEntranceHolder. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class IconEntranceHolderTest {

    @Before
    public void setUp() throws Exception {
        ForumTestSupport.installBrowser();
    }

    /**
     * One entry as the server sends it: subscript 1 marks the new badge, jump_type 3 with a mini
     * description marks a mini-program entry, and direct is the link a plain click opens.
     * JSONObject(true) keeps the keys in insertion order.
     */
    private static JSONObject icon(int id, String title, int subscript, int jumpType, String mini) {
        JSONObject item = new JSONObject(true);
        item.put("id", id);
        item.put("title", title);
        item.put("icon", "");
        item.put("subscript", subscript);
        item.put("jump_type", jumpType);
        item.put("mini", mini);
        item.put("direct", "http://127.0.0.1:18080/wap/entrance?id=" + id);
        item.put("need_login", 0);
        return item;
    }

    /** The home feed's head holds one icon-entrance module of these icons. */
    private static void storeEntrance(int itemsPerRow, int rowNum, JSONArray items) {
        // show_title 0 hides the module title, so this title text must not appear; item_per_row
        // times row_num gives the number of icons one page holds.
        JSONObject entrance = new JSONObject(true);
        entrance.put("show_title", 0);
        entrance.put("title", "不显示的标题");
        entrance.put("item_per_row", itemsPerRow);
        entrance.put("row_num", rowNum);
        entrance.put("icon_style", 1);
        entrance.put("items", items);
        JSONObject module = new JSONObject(true);
        module.put("type", 201);
        module.put("line", 1);
        module.put("data", entrance);
        JSONArray head = new JSONArray();
        head.add(module);
        // Stored before the activity is built, so the feed's first load reads this head.
        ForumServer.store().put("home_head", head);
    }

    /** The entrance block around the shown icon {@code title}. */
    private static View blockOf(View content, String title) throws Exception {
        // The feed loads asynchronously, so the title is polled for before the view tree is
        // walked.
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(content, title) != null);
        View block = ForumTestSupport.findText(content, title);
        // Climbs from the title's view to the first ancestor holding the page dots, which is the
        // module's block; this relies on the title sitting inside such a block.
        while (block.findViewById(R.id.circleIndicator) == null) {
            block = (View) block.getParent();
        }
        return block;
    }

    @Test
    public void iconsArePagedOpenTheirLinkClearTheNewBadgeAndAMiniProgramNeedsALogin() throws Exception {
        JSONArray items = new JSONArray();
        items.add(icon(51, "新入口", 1, 0, null));
        items.add(icon(52, "小程序", 0, 3, "{\"gid\":\"gh_1\",\"path\":\"pages/index\"}"));
        for (int i = 3; i <= 6; i++) {
            items.add(icon(50 + i, "入口" + i, 0, 0, null));
        }
        storeEntrance(4, 1, items);

        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        final View content = activity.findViewById(R.id.fl_maintab);
        View block = blockOf(content, "新入口");
        // 6 icons, 4 a page: two pages, so the dots show; the title is switched off
        assertEquals(2, ((ViewPager) block.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, block.findViewById(R.id.circleIndicator).getVisibility());
        assertEquals(View.GONE, block.findViewById(com.easemob.R.id.top).getVisibility());
        // The icon's item view is the title's parent; its new badge is visible because subscript
        // was 1.
        View fresh = (View) ForumTestSupport.findText(content, "新入口").getParent();
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.imv_new).getVisibility());

        // Called before each click so the click is not dropped as a repeat of the previous tap.
        ForumTestSupport.passTheDoubleTapGuard();
        ForumTestSupport.clickText(content, "新入口");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://127.0.0.1:18080/wap/entrance?id=51", opened.getDataString());
        // Polled rather than checked once, because the badge is cleared after the click has been
        // handled.
        ForumTestSupport.waitUntil(() -> ((View) ForumTestSupport.findText(content, "新入口").getParent())
                .findViewById(R.id.imv_new).getVisibility() == View.GONE);

        ForumTestSupport.passTheDoubleTapGuard();
        // Not logged in yet, so the mini-program entry sends the user to LoginActivity instead of
        // opening anything.
        ForumTestSupport.clickText(content, "小程序");
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ForumTestSupport.login(1, "test");
        ForumTestSupport.passTheDoubleTapGuard();
        ForumTestSupport.clickText(content, "小程序");
        // Logged in now, but no WeChat package is installed in the test, so the entry only shows
        // this toast and starts nothing.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
    }

    @Test
    public void aModuleWithRowsButNoItemsPerRowShowsOneIconARow() throws Exception {
        JSONArray items = new JSONArray();
        for (int i = 1; i <= 3; i++) {
            items.add(icon(60 + i, "入口" + i, 0, 0, null));
        }
        // item_per_row 0 is taken as one icon a row: 1 × 2 rows = 2 icons a page, so 3 icons need
        // two pages.
        storeEntrance(0, 2, items);

        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        View block = blockOf(activity.findViewById(R.id.fl_maintab), "入口1");
        // two rows of one a page: two pages
        assertEquals(2, ((ViewPager) block.findViewById(R.id.viewpager)).getAdapter().getCount());
    }
}
