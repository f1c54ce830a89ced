/*
 * Opens the special topic screen the way a push does and checks what it shows from the forum
 * server's stored subjects. Each test posts a push of type 90 to the main activity, taps the
 * dialog's "查看" button, and starts the topic screen with the intent that tap produced. The tests
 * cover the summary, the cover banner, the per-tag tabs and their blocks, and the failed state
 * with its tap to reload. They also reopen a topic seen once before, while the server fails or
 * after its data changes.
 */
package app.home.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.MainTabActivity;
import com.telrerio.forum.MyApplication;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.HomeSpecialTopicActivity;
import com.telrerio.forum.wedgit.LoadingView;
import com.telrerio.forum.wedgit.autoviewpager.AutoViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import forum.server.ForumServer;
import modules.app.core.event.MessageReceivedEvent;

/** J3: the special topic a push of type 90 opens (MainTabActivity.openPushTarget → HomeSpecialTopicActivity, "sid"). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class SpecialTopicPageTest {

    @Before
    public void setUp() throws Exception {
        ForumTestSupport.installBrowser();
    }

    /** The main screen gets a push for topic sid, the user taps "查看": the screen that opens. */
    private static HomeSpecialTopicActivity openFromPush(int sid) throws Exception {
        // The push carries type 90 and the topic id in its extra. The dialog is read after a pause
        // and resume of the main activity, and the check that follows fails the test if the tap
        // did not start the topic screen.
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
        MyApplication.getBus().post(new MessageReceivedEvent(new com.umeng.message.entity.UMessage(new org.json.JSONObject(
                "{\"body\":{\"title\":\"专题推荐\",\"text\":\"去看看\"},\"extra\":{\"type\":\"90\",\"id\":\"" + sid + "\"}}"))));
        main.pause().resume();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ForumTestSupport.clickText(dialog.getWindow().getDecorView(), "查看");
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(HomeSpecialTopicActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the started intent, so the topic screen is built from it by
        // hand, and setup takes it through to resumed.
        return Robolectric.buildActivity(HomeSpecialTopicActivity.class, intent).setup().get();
    }

    /**
     * One entry of a topic's list holds the tag it belongs to, its type and its data, in an
     * ordered object with line fixed at 0.
     */
    private static JSONObject item(int tagId, int type, String data) {
        JSONObject item = new JSONObject(true);
        item.put("tag_id", tagId);
        item.put("type", type);
        item.put("line", 0);
        item.put("data", JSON.parseObject(data));
        return item;
    }

    @Test
    public void aTopicShowsItsSummaryCoversTabsAndBlocksAndEachTabOnlyItsOwn() throws Exception {
        // Topic 9 has three covers and three tags, the third with an empty name. Its list starts
        // empty and the next lines fill it: two entries for tag 11 and one for tag 12, so tag 13
        // has none.
        JSONObject topic = JSON.parseObject("{\"id\":9,\"info\":{\"desc\":\"五一去哪儿\",\"covers\":["
                + "{\"url\":\"http://127.0.0.1:18080/c1.png\",\"width\":750,\"height\":300},"
                + "{\"url\":\"http://127.0.0.1:18080/c2.png\",\"width\":750,\"height\":300},"
                + "{\"url\":\"http://127.0.0.1:18080/c3.png\",\"width\":750,\"height\":300}]},"
                + "\"tag\":[{\"tag_id\":11,\"tag_name\":\"本地\"},{\"tag_id\":12,\"tag_name\":\"活动\"},{\"tag_id\":13,\"tag_name\":\"\"}],\"list\":[]}");
        topic.getJSONArray("list").add(item(11, 111, "{\"id\":301,\"title\":\"本地好去处\",\"direct\":\"http://127.0.0.1:18080/wap/view-thread?tid=301\"}"));
        topic.getJSONArray("list").add(item(11, 503, "{\"ad_id\":5,\"name\":\"专题广告\",\"show_ad\":1,\"desc\":\"赞助\","
                + "\"direct\":\"http://127.0.0.1:18080/wap/ad?id=5\",\"attach\":[{\"url\":\"http://127.0.0.1:18080/ad5.png\"}]}"));
        topic.getJSONArray("list").add(item(12, 111, "{\"id\":302,\"title\":\"五一音乐节\",\"direct\":\"http://127.0.0.1:18080/wap/view-thread?tid=302\"}"));
        ForumServer.store().getJSONArray("subjects").add(topic);

        final HomeSpecialTopicActivity page = openFromPush(9);
        View content = page.findViewById(R.id.fl_special_topic);
        ForumTestSupport.waitForText(content, "本地好去处");
        // The message of this check is the list of visible texts, so a failure shows what was on
        // screen.
        assertTrue(ForumTestSupport.visibleTexts(content).toString(),
                ForumTestSupport.visibleTexts(content).contains("摘  要   |   五一去哪儿"));
        // the cover banner: three covers and their counter
        assertEquals(3, ((AutoViewPager) content.findViewById(R.id.topviewpager)).getAutoAdapter().getRealCount());
        // The counter starts at the first of three covers, giving "1/3".
        assertEquals("1/3", ((android.widget.TextView) content.findViewById(R.id.tv_ad_title)).getText().toString());
        TabLayout tabs = content.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("本地", tabs.getTabAt(0).getText().toString());
        assertEquals("活动", tabs.getTabAt(1).getText().toString());
        // A tag with an empty name gets a tab title from its position: the third tab, index 2,
        // reads "专题2".
        assertEquals("专题2", tabs.getTabAt(2).getText().toString());
        // The first tab's page holds only tag 11's entries, so tag 12's post is absent.
        assertNull(ForumTestSupport.findText(page.topicFragment.qfAdapters.get(0).getView(), "五一音乐节"));

        // a block of the first tag: the ad card opens its link
        ForumTestSupport.waitForText(content, "专题广告");
        View card = ForumTestSupport.findText(content, "专题广告");
        // From the ad's name, walk up to the first ancestor holding the image, then click the
        // image.
        while (card.findViewById(R.id.simpleDraweeView) == null) {
            card = (View) card.getParent();
        }
        card.findViewById(R.id.simpleDraweeView).performClick();
        // The click starts an activity whose data is the ad's link.
        assertEquals("http://127.0.0.1:18080/wap/ad?id=5", shadowOf(page).getNextStartedActivity().getDataString());

        tabs.getTabAt(1).select();
        final View second = page.topicFragment.qfAdapters.get(1).getView();
        ForumTestSupport.waitForText(second, "五一音乐节");
        // The second tab's page shows tag 12's post and not tag 11's.
        assertNull(ForumTestSupport.findText(second, "本地好去处"));

        // a tag with nothing in it shows the empty block
        tabs.getTabAt(2).select();
        // The third tab's page view may not exist right after selection, so the test waits for it
        // before looking for the empty text.
        ForumTestSupport.waitUntil(() -> page.topicFragment.qfAdapters.get(2).getView() != null);
        ForumTestSupport.waitForText(page.topicFragment.qfAdapters.get(2).getView(), "暂无内容");
    }

    @Test
    public void aTopicTheServerCannotFindShowsTheFailedViewAndATapLoadsItOnceItIsThere() throws Exception {
        // No subject 9 is stored yet, so loading fails and the loading view goes to its error
        // state.
        HomeSpecialTopicActivity page = openFromPush(9);
        final LoadingView loading = page.topicFragment.loadingView;
        ForumTestSupport.waitUntil(loading::isError);

        // Once the subject is stored, a tap on the error view loads it: the post shows and the
        // loading view is hidden. This subject has no tags, and its list entry has no tag_id.
        ForumServer.store().getJSONArray("subjects").add(JSON.parseObject("{\"id\":9,\"info\":{\"desc\":\"新专题\",\"covers\":[]},"
                + "\"tag\":[],\"list\":[{\"type\":111,\"line\":0,\"data\":{\"id\":303,\"title\":\"新专题帖子\"}}]}"));
        loading.performClick();
        View content = page.findViewById(R.id.fl_special_topic);
        ForumTestSupport.waitForText(content, "新专题帖子");
        assertTrue(!loading.isShowing());
    }

    @Test
    public void aTopicSeenBeforeKeepsItsSummaryWhenTheServerFailsLater() throws Exception {
        ForumServer.store().getJSONArray("subjects").add(JSON.parseObject("{\"id\":9,\"info\":{\"desc\":\"看过的专题\",\"covers\":[]},"
                + "\"tag\":[],\"list\":[{\"type\":111,\"line\":0,\"data\":{\"id\":304,\"title\":\"看过的帖子\"}}]}"));
        // A first open that succeeds is followed by a second open whose subject request fails.
        HomeSpecialTopicActivity first = openFromPush(9);
        ForumTestSupport.waitForText(first.findViewById(R.id.fl_special_topic), "看过的帖子");

        ForumServer.failNext("subject/new-index");
        HomeSpecialTopicActivity again = openFromPush(9);
        ForumTestSupport.waitUntil(() -> !ForumServer.failurePending("subject/new-index"));
        ForumTestSupport.waitUntil(() -> true);
        // The second screen still shows the summary from the first visit and is not in its error
        // state.
        assertTrue(ForumTestSupport.visibleTexts(again.findViewById(R.id.fl_special_topic)).contains("摘  要   |   看过的专题"));
        assertTrue(!again.topicFragment.loadingView.isError());
    }

    @Test
    public void aTopicSeenBeforeWithoutTagsLinksTheTagsItGainsAndItsOldCoversStillTurn() throws Exception {
        // On the first visit the topic has two covers and no tags, with one post under tag 12.
        JSONObject topic = JSON.parseObject("{\"id\":9,\"info\":{\"desc\":\"看过的专题\",\"covers\":["
                + "{\"url\":\"http://127.0.0.1:18080/c1.png\",\"width\":750,\"height\":300},"
                + "{\"url\":\"http://127.0.0.1:18080/c2.png\",\"width\":750,\"height\":300}]},\"tag\":[],\"list\":[]}");
        topic.getJSONArray("list").add(item(12, 111, "{\"id\":302,\"title\":\"五一音乐节\"}"));
        ForumServer.store().getJSONArray("subjects").add(topic);
        ForumTestSupport.waitForText(openFromPush(9).findViewById(R.id.fl_special_topic), "五一音乐节");

        // The stored topic is then changed in place: its covers are removed and two tags are
        // added.
        topic.getJSONObject("info").remove("covers");
        topic.put("tag", JSON.parseArray("[{\"tag_id\":11,\"tag_name\":\"本地\"},{\"tag_id\":12,\"tag_name\":\"活动\"}]"));
        final HomeSpecialTopicActivity again = openFromPush(9);
        final TabLayout tabs = again.findViewById(R.id.tabLayout);
        ForumTestSupport.waitUntil(() -> tabs.getTabCount() == 2);
        ((AutoViewPager) again.findViewById(R.id.topviewpager)).setCurrentItem(1);
        tabs.getTabAt(1).select();
        ForumTestSupport.waitForText(again.topicFragment.qfAdapters.get(1).getView(), "五一音乐节");
    }
}
