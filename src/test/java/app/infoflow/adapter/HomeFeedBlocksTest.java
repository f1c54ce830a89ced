/*
 * Checks how the home feed shows its head blocks and how they respond to clicks. Each test stores
 * a list of modules as the server's home head and opens home through showHead. It then reads the
 * visible texts, clicks links, and checks the data of the intent each click starts. The carousel
 * tests find the page on show with shownPage and use that page's tag, an ImageView, as its close
 * button. Closing the last ad takes the whole pager out while the feed's post stays.
 */
package app.infoflow.adapter;

import static app.infoflow.adapter.HomeFeedRowsTest.module;
import static app.infoflow.adapter.HomeFeedRowsTest.showHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.MainTabActivity;
import com.telrerio.forum.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import forum.server.ForumServer;

/**
 * The home feed's special-topic, picture-mix and ad blocks: home/tab-data modules whose type is the
 * block's view type (1007/1008 the special topic's head and foot, 1015 the picture mix, 1009 and 1010
 * the ad carousels, 5021 and 501 the ad network's banner and native ad).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class HomeFeedBlocksTest {

    @Before
    public void setUp() throws Exception {
        ForumTestSupport.installBrowser();
    }

    /**
     * Stores the given modules, in order, as the home head and opens home, passing the given text
     * on to showHome.
     */
    private static MainTabActivity showHead(String text, Object... modules) throws Exception {
        JSONArray head = new JSONArray();
        for (Object module : modules) {
            head.add(module);
        }
        ForumServer.store().put("home_head", head);
        return showHome(text);
    }

    @Test
    public void aSpecialTopicShowsItsTaggedTitleAndItsFooterAndBothOpenTheTopic() throws Exception {
        // One topic serves both the head (1007) and the foot (1008), so both must open the same
        // link.
        String topic = "{\"id\":7,\"title\":\"五一专题\",\"title_tag_text\":\"专题\",\"title_tag_color\":\"#ff5c36\","
                + "\"direct\":\"http://127.0.0.1:18080/wap/subject?id=7\",\"need_login\":false}";
        MainTabActivity activity = showHead("查看专题全部内容",
                module(1007, 0, JSON.parseObject(topic)), module(1008, 1, JSON.parseObject(topic)));
        View content = activity.findViewById(R.id.fl_maintab);
        List<String> shown = ForumTestSupport.visibleTexts(content);
        // The head's title comes before the foot's text in on-screen order, and the tag image is
        // shown for a title that has a tag text.
        assertTrue(shown.toString(), shown.indexOf("五一专题") < shown.indexOf("查看专题全部内容"));
        assertEquals(View.VISIBLE, content.findViewById(R.id.imv_tag).getVisibility());

        ForumTestSupport.clickText(content, "五一专题");
        assertEquals("http://127.0.0.1:18080/wap/subject?id=7", shadowOf(activity).getNextStartedActivity().getDataString());
        ForumTestSupport.clickText(content, "查看专题全部内容");
        assertEquals("http://127.0.0.1:18080/wap/subject?id=7", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aPictureMixShowsItsTitleAndThreeGoodsWithBadgesAndOpensThem() throws Exception {
        // Four items are sent but the block shows only three: the fourth's title and description
        // are absent.
        MainTabActivity activity = showHead("精选", module(1015, 1, JSON.parseObject("{\"style\":1,\"show_title\":1,\"title\":\"精选\","
                + "\"direct\":\"http://127.0.0.1:18080/wap/mix\",\"items\":["
                + "{\"id\":61,\"title\":\"左图\",\"desc\":\"说明一\",\"subscript\":1,\"direct\":\"http://127.0.0.1:18080/wap/mix?id=61\"},"
                + "{\"id\":62,\"title\":\"右上\",\"desc\":\"说明二\",\"subscript\":2,\"direct\":\"http://127.0.0.1:18080/wap/mix?id=62\"},"
                + "{\"id\":63,\"title\":\"右下\",\"desc\":\"说明三\",\"subscript\":0,\"direct\":\"http://127.0.0.1:18080/wap/mix?id=63\"},"
                + "{\"id\":64,\"title\":\"第四个\",\"desc\":\"不显示\",\"subscript\":0,\"direct\":\"\"}]}")));
        View content = activity.findViewById(R.id.fl_maintab);
        List<String> shown = ForumTestSupport.visibleTexts(content);
        String[] inOrder = {"精选", "左图", "说明一", "右上", "说明二", "右下", "说明三"};
        int last = -1;
        for (String text : inOrder) {
            // Each text must appear after the one before it: the block title, then each item's
            // title and description.
            assertTrue(text + " in " + shown, shown.indexOf(text) > last);
            last = shown.indexOf(text);
        }
        assertFalse(shown.contains("第四个"));

        ForumTestSupport.passTheDoubleTapGuard();
        ForumTestSupport.clickText(content, "左图");
        assertEquals("http://127.0.0.1:18080/wap/mix?id=61", shadowOf(activity).getNextStartedActivity().getDataString());
        // The block title opens the block's own link, not an item's.
        ForumTestSupport.clickText(content, "精选");
        assertEquals("http://127.0.0.1:18080/wap/mix", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void anAdOfTheCarouselOpensItsLinkAndClosesPageByPageTheLastCloseRemovingTheBlock() throws Exception {
        MainTabActivity activity = showHead("广告一", module(1009, 1, JSON.parseObject("{\"items\":["
                + "{\"id\":81,\"title\":\"广告一\",\"image\":\"\",\"advert_show\":1,\"direct\":\"http://127.0.0.1:18080/wap/ad?id=81\"},"
                + "{\"id\":82,\"title\":\"广告二\",\"image\":\"\",\"advert_show\":1,\"direct\":\"http://127.0.0.1:18080/wap/ad?id=82\"}]}")));
        final View content = activity.findViewById(R.id.fl_maintab);
        ((ViewGroup) shownPage(content)).getChildAt(0).performClick();
        assertEquals("http://127.0.0.1:18080/wap/ad?id=81", shadowOf(activity).getNextStartedActivity().getDataString());

        ((ImageView) shownPage(content).getTag()).performClick();
        ForumTestSupport.waitForText(content, "广告二");
        ((ImageView) shownPage(content).getTag()).performClick();
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(content, "广告二") == null);
        assertNull(content.findViewById(R.id.viewpager));
        assertTrue(ForumTestSupport.visibleTexts(content).contains("帖子标题 1"));
    }

    @Test
    public void aPictureCarouselsAdOpensItsLinkAndItsCloseRemovesTheBlock() throws Exception {
        // A picture carousel with a single ad: the test waits for the pager before clicking its
        // page.
        MainTabActivity activity = showHead("帖子标题 1", module(1010, 1, JSON.parseObject("{\"items\":["
                + "{\"id\":83,\"title\":\"\",\"image\":\"\",\"advert_show\":1,\"direct\":\"http://127.0.0.1:18080/wap/ad?id=83\"}]}")));
        final View content = activity.findViewById(R.id.fl_maintab);
        ForumTestSupport.waitUntil(() -> content.findViewById(R.id.viewpager) != null);
        ((ViewGroup) shownPage(content)).getChildAt(0).performClick();
        assertEquals("http://127.0.0.1:18080/wap/ad?id=83", shadowOf(activity).getNextStartedActivity().getDataString());

        ((ImageView) shownPage(content).getTag()).performClick();
        ForumTestSupport.waitUntil(() -> content.findViewById(R.id.viewpager) == null);
        assertTrue(ForumTestSupport.visibleTexts(content).contains("帖子标题 1"));
    }

    @Test
    public void theAdNetworksBannerAndAdShowInTheFeedAndTheAdsCloseTakesItOut() throws Exception {
        // Module 5021 carries ad id 9002 and module 501 carries ad id 9001. The test waits for the
        // text of 9002, clicks the "×" close, and expects the text of 9001 to go while the feed's
        // post stays.
        MainTabActivity activity = showHead("推广内容 9001", module(5021, 1, JSON.parseObject("{\"android_ad_id\":\"9002\"}")),
                module(501, 1, JSON.parseObject("{\"android_ad_id\":\"9001\",\"ad_type\":2}")));
        final View content = activity.findViewById(R.id.fl_maintab);
        ForumTestSupport.waitForText(content, "推广内容 9002");
        ForumTestSupport.clickText(content, "×");
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(content, "推广内容 9001") == null);
        assertTrue(ForumTestSupport.visibleTexts(content).contains("帖子标题 1"));
    }

    /** The ad carousel's page on show. */
    static View shownPage(View content) {
        // A page is on show when its left edge minus the pager's scroll is 0. For example, with
        // the pager scrolled to 360, the page laid out at 360 is the one seen. The test fails if
        // no page matches.
        ViewPager pager = content.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() - pager.getScrollX() == 0) {
                return child;
            }
        }
        throw new AssertionError("no page on show");
    }
}
