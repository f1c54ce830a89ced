/*
 * Checks the titled sideways strips of the home feed. Titles and items must show in the expected
 * order, and taps must open the item link, the login screen or the strip's own link. strip builds
 * a module's data with a title and a link built from that title. item builds one entry whose text
 * sits under whichever key the module reads. HomeFeedRowsTest.module wraps both with a type. The
 * head is stored for the test server, and the main screen is launched through
 * HomeFeedRowsTest.showHome. The visible texts are then checked against one expected order.
 */
package app.infoflow.adapter;

import static app.infoflow.adapter.HomeFeedRowsTest.module;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import forum.server.ForumServer;

/** J3 of the info flow: the titled strips of the home feed that scroll sideways. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class HomeFeedStripsTest {

    @Before
    public void setUp() throws Exception {
        ForumTestSupport.installBrowser();
    }

    /** A strip: a title with an arrow to its link, and its items. */
    static JSONObject strip(String title, JSONObject... items) {
        JSONObject strip = new JSONObject(true);
        strip.put("show_title", 1);
        strip.put("show_layer", 1);
        strip.put("title", title);
        strip.put("direct", "http://127.0.0.1:18080/wap/strip?title=" + title);
        strip.put("need_login", false);
        JSONArray list = new JSONArray();
        for (JSONObject item : items) {
            list.add(item);
        }
        strip.put("items", list);
        return strip;
    }

    /**
     * key is the field that holds text (title, name or author here), and direct ends in ?id=
     * followed by id. icon and image are empty strings.
     */
    static JSONObject item(int id, String key, String text, int subscript) {
        JSONObject item = new JSONObject(true);
        item.put("id", id);
        item.put(key, text);
        item.put("subscript", subscript);
        item.put("icon", "");
        item.put("image", "");
        item.put("direct", "http://127.0.0.1:18080/wap/item?id=" + id);
        item.put("need_login", false);
        return item;
    }

    @Test
    public void eachStripShowsItsTitleAndItemsAndATappedItemOpensItsLinkAndLosesItsNewBadge() throws Exception {
        // Some items get extra fields: descriptions for the card and topic, price and tag for the
        // goods item, and a user link for the author item.
        JSONObject card = item(51, "title", "卡片一", 1);
        card.put("desc", "卡片说明");
        JSONObject topic = item(53, "name", "春游", 0);
        topic.put("desc", "话题说明");
        JSONObject goods = item(56, "title", "好物", 0);
        goods.put("price", "¥9.90");
        goods.put("tag_text", "特价");
        goods.put("tag_color", "#ff5c36");
        JSONObject pai = item(54, "author", "拍客", 0);
        pai.put("user_direct", "http://127.0.0.1:18080/wap/user?id=2");
        JSONArray head = new JSONArray();
        // Seven strips, one per module type; the last holds three items, all expected in order.
        head.add(module(202, 1, strip("图片推荐", item(50, "title", "图片一", 2))));
        head.add(module(204, 1, strip("卡片推荐", card)));
        head.add(module(212, 1, strip("热门话题", topic)));
        head.add(module(213, 1, strip("今日热拍", pai)));
        head.add(module(214, 1, strip("板块推荐", item(55, "name", "本地生活", 0))));
        head.add(module(215, 1, strip("好物推荐", goods)));
        head.add(module(216, 1, strip("每日任务", item(57, "title", "签到", 0), item(58, "title", "发帖", 0), item(59, "title", "回帖", 0))));
        ForumServer.store().put("home_head", head);

        MainTabActivity activity = HomeFeedRowsTest.showHome("每日任务");
        final View content = activity.findViewById(R.id.fl_maintab);
        List<String> shown = ForumTestSupport.visibleTexts(content);
        // Expected order across all strips. The topic name shows wrapped as #春游#. Subscript 2 puts
        // 最热 after its item, and subscript 1 puts 最新 before the card title.
        String[] inOrder = {"图片推荐", "图片一", "最热", "卡片推荐", "最新", "卡片一", "卡片说明", "热门话题", "#春游#", "话题说明",
                "今日热拍", "拍客", "板块推荐", "本地生活", "好物推荐", "特价", "好物", "¥9.90", "每日任务", "签到", "发帖", "回帖"};
        // Each text must sit at a higher index than the previous one. A missing text gives -1,
        // which fails both the first check (needs more than -1) and any later one.
        int last = -1;
        for (String text : inOrder) {
            int at = shown.indexOf(text);
            assertTrue(text + " in " + shown, at > last);
            last = at;
        }

        ForumTestSupport.clickText(content, "卡片一");
        assertEquals("http://127.0.0.1:18080/wap/item?id=51", shadowOf(activity).getNextStartedActivity().getDataString());
        // Tapping the card must clear its 最新 label, the only one expected on screen, so the
        // label's absence is polled.
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(content, "最新") == null);
        // an author's page needs a login
        ForumTestSupport.clickText(content, "拍客");
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Tapping a strip title must open the strip's own link.
        ForumTestSupport.clickText(content, "好物推荐");
        assertEquals("http://127.0.0.1:18080/wap/strip?title=好物推荐", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
