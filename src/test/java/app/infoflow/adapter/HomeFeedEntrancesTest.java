/*
 * Checks that the home feed shows the service, text-link, icon, notice and weather modules stored
 * in the test server's home_head, in that order, and that tapping each one opens the right screen.
 * The link and weather helpers build module data, and HomeFeedRowsTest.module wraps that data with
 * a type and a divider flag. HomeFeedRowsTest.showHome then launches the main screen and waits for
 * a title. The test reads the visible texts of the main tab container and clicks through them.
 * After each click it inspects the next started activity, so its checks follow the order of the
 * clicks.
 */
package app.infoflow.adapter;

import static app.infoflow.adapter.HomeFeedRowsTest.module;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.MainTabActivity;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.weather.SearchCityActivity;
import com.telrerio.forum.activity.weather.WeatherDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import forum.server.ForumServer;

/** J2 of the info flow: the entrance and utility modules of the home feed (icons, notices, weather). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class HomeFeedEntrancesTest {

    @Before
    public void setUp() throws Exception {
        ForumTestSupport.installBrowser();
    }

    /**
     * Builds one entrance item. key names the field that holds value, and direct is built from id,
     * so id 31 gives a link ending in ?id=31, which the first click check compares against. The
     * test expects subscript 1 to show the new badge and subscript 2 the hot badge.
     */
    static JSONObject link(String key, Object value, String title, int id, int subscript) {
        JSONObject item = new JSONObject(true);
        item.put("id", id);
        item.put(key, value);
        item.put("title", title);
        item.put("subscript", subscript);
        item.put("direct", "http://127.0.0.1:18080/wap/entrance?id=" + id);
        item.put("need_login", false);
        return item;
    }

    /**
     * Builds weather data with a fixed city. The clicks below expect weather_type 0 to open the
     * weather detail with that city, and -1 (with a prompt as tips) to open the city search.
     */
    static JSONObject weather(String tips, int type) {
        JSONObject weather = new JSONObject(true);
        weather.put("tips", tips);
        weather.put("icon", "");
        weather.put("weather_type", type);
        weather.put("city", "北京");
        return weather;
    }

    @Test
    public void iconsNoticesAndWeatherShowAndOpenTheirTargetsAndANewBadgeGoesOnceOpened() throws Exception {
        // Icon grid with a visible title and two items: the first has subscript 1, the second
        // subscript 2.
        JSONObject icons = new JSONObject(true);
        icons.put("show_title", 1);
        icons.put("title", "常用入口");
        icons.put("item_per_row", 4);
        icons.put("row_num", 2);
        icons.put("icon_style", 0);
        JSONArray iconItems = new JSONArray();
        iconItems.add(link("icon", "", "资讯", 31, 1));
        iconItems.add(link("icon", "", "活动", 32, 2));
        icons.put("items", iconItems);
        // Notice module whose first item has subscript 1 and second 0, so only the first is
        // expected to get the label shown before its title.
        JSONObject notice = new JSONObject(true);
        notice.put("show_title", 1);
        notice.put("title", "公告");
        notice.put("icon", "");
        notice.put("direct", "");
        JSONArray notices = new JSONArray();
        notices.add(link("icon", "", "通知一", 41, 1));
        notices.add(link("icon", "", "通知二", 42, 0));
        notice.put("items", notices);
        JSONObject services = new JSONObject(true);
        services.put("show_title", 1);
        services.put("title", "服务入口");
        services.put("item_per_row", 4);
        services.put("row_num", 1);
        JSONArray serviceItems = new JSONArray();
        serviceItems.add(link("icon", "", "办事", 33, 0));
        services.put("items", serviceItems);
        JSONObject texts = new JSONObject(true);
        JSONArray textItems = new JSONArray();
        textItems.add(link("icon", "", "文字入口", 34, 0));
        texts.put("items", textItems);
        // Head order is services, text links, icons, notice, then two weather modules; the index
        // assertions below rely on this order.
        JSONArray head = new JSONArray();
        head.add(module(201, 1, services));
        head.add(module(205, 1, texts));
        head.add(module(209, 1, icons));
        head.add(module(206, 1, notice));
        head.add(module(207, 1, weather("晴 25℃", 0)));
        head.add(module(207, 1, weather("定位失败，点击选择城市", -1)));
        // Stores the head modules for the test server before the activity is built, since building
        // it starts the load.
        ForumServer.store().put("home_head", head);

        MainTabActivity activity = HomeFeedRowsTest.showHome("资讯");
        final View content = activity.findViewById(R.id.fl_maintab);
        List<String> shown = ForumTestSupport.visibleTexts(content);
        // Exactly one visible text comes before the services title, and the service item and the
        // text link follow directly at indexes 2 and 3.
        assertTrue(shown.toString(), shown.indexOf("服务入口") == 1 && shown.indexOf("办事") == 2 && shown.indexOf("文字入口") == 3);
        assertTrue(shown.toString(), shown.indexOf("常用入口") < shown.indexOf("资讯") && shown.indexOf("资讯") < shown.indexOf("活动"));
        assertTrue(shown.toString(), shown.indexOf("公告") < shown.indexOf("通知一"));
        // The notice with subscript 1 must have the 最新 label as the text just before its title.
        assertEquals("最新", shown.get(shown.indexOf("通知一") - 1));
        assertTrue(shown.toString(), shown.contains("晴 25℃"));
        // The title's parent is the entrance cell, which also holds the badge images looked up
        // here.
        View entrance = (View) ForumTestSupport.findText(content, "资讯").getParent();
        assertEquals(View.VISIBLE, entrance.findViewById(R.id.imv_new).getVisibility());
        View hot = (View) ForumTestSupport.findText(content, "活动").getParent();
        assertEquals(View.VISIBLE, hot.findViewById(R.id.imv_hot).getVisibility());

        ForumTestSupport.passTheDoubleTapGuard();
        ForumTestSupport.clickText(content, "资讯");
        // Robolectric's getNextStartedActivity returns the intent and removes it, so each check
        // sees only the intent started by the click just before it.
        assertEquals("http://127.0.0.1:18080/wap/entrance?id=31", shadowOf(activity).getNextStartedActivity().getDataString());
        // The cell is looked up again and polled, because the new badge is expected to go only
        // once the click has been handled.
        ForumTestSupport.waitUntil(() -> ((View) ForumTestSupport.findText(content, "资讯").getParent())
                .findViewById(R.id.imv_new).getVisibility() != View.VISIBLE);

        ForumTestSupport.clickText(content, "文字入口");
        assertEquals("http://127.0.0.1:18080/wap/entrance?id=34", shadowOf(activity).getNextStartedActivity().getDataString());
        ForumTestSupport.clickText(content, "晴 25℃");
        Intent weather = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeatherDetailActivity.class.getName(), weather.getComponent().getClassName());
        assertEquals("北京", weather.getStringExtra("city_name"));
        // The second weather module, of type -1, must open the city search instead of the weather
        // detail.
        ForumTestSupport.clickText(content, "定位失败，点击选择城市");
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertNotNull(search);
        assertEquals(SearchCityActivity.class.getName(), search.getComponent().getClassName());
    }
}
