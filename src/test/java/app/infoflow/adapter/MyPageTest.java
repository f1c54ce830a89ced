/*
 * Checks the "my" bottom tab for a user who never logs in. The header and asset modules appended
 * to the server's user_center head must show above the settings, and each tapped area must start
 * the expected activity. The test builds the main screen and waits for the bottom tab bar to hold
 * six children. It then opens the child at index 4 and reads the current fragment's view once the
 * settings row shows.
 */
package app.infoflow.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.samluys.tablib.QFBottomTabLayout;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.MainTabActivity;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.LoginActivity;
import com.telrerio.forum.activity.My.PersonDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import forum.server.ForumServer;

/** J6: the "my" bottom tab as an info flow (MyCenterFragment, user/center): header, assets, settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class MyPageTest {

    @Before
    public void setUp() throws Exception {
        ForumTestSupport.installBrowser();
    }

    @Test
    public void aLoggedOutUserIsAskedToLogInAndSeesTheAssetCardAndSettings() throws Exception {
        // All header fields are empty; in its place the page is expected to show a login prompt.
        JSONObject header = new JSONObject(true);
        header.put("avatar", "");
        header.put("username", "");
        header.put("signature", "");
        header.put("direct", "");
        // assign_status 0 with a sign-in link; the test expects a daily sign-in entry that opens
        // assign_url.
        JSONObject asset = new JSONObject(true);
        asset.put("assign_status", 0);
        asset.put("assign_url", "http://127.0.0.1:18080/wap/sign");
        JSONArray items = new JSONArray();
        // Five asset items. Each direct ends in text= followed by the value, not the label, so the
        // 金币 item links to text=120.
        for (String[] pair : new String[][]{{"120", "金币"}, {"3", "收藏"}, {"8", "关注"}, {"9", "粉丝"}, {"5", "积分"}}) {
            JSONObject item = new JSONObject(true);
            item.put("value", pair[0]);
            item.put("text", pair[1]);
            item.put("direct", "http://127.0.0.1:18080/wap/asset?text=" + pair[0]);
            items.add(item);
        }
        asset.put("items", items);
        // Appends to the stored head instead of replacing it, so the settings modules already
        // there remain after these two.
        JSONArray head = ForumServer.store().getJSONObject("user_center").getJSONArray("head");
        head.add(HomeFeedRowsTest.module(132, 0, header));
        head.add(HomeFeedRowsTest.module(133, 1, asset));

        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        final QFBottomTabLayout tabs = activity.findViewById(R.id.bottomTabLayout);
        // Tab children are polled until all six exist before index 4 is clicked.
        ForumTestSupport.waitUntil(() -> tabs.getChildCount() == 6);
        tabs.getChildAt(4).performClick();
        ForumTestSupport.waitUntil(() -> tabs.getCurrentFragment().getView() != null);
        View page = tabs.getCurrentFragment().getView();
        ForumTestSupport.waitForText(page, "设置");
        List<String> shown = ForumTestSupport.visibleTexts(page);
        // Every text must appear, and each must sit after the previous one.
        String[] inOrder = {"点击登录", "登录后可以进行更多操作", "每日签到", "120", "金币", "3", "收藏", "我的收藏", "设置"};
        int last = -1;
        for (String text : inOrder) {
            assertTrue(text + " in " + shown, shown.indexOf(text) > last);
            last = shown.indexOf(text);
        }

        ForumTestSupport.clickText(page, "点击登录");
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ForumTestSupport.clickText(page, "每日签到");
        assertEquals("http://127.0.0.1:18080/wap/sign", shadowOf(activity).getNextStartedActivity().getDataString());
        ForumTestSupport.clickText(page, "金币");
        assertEquals("http://127.0.0.1:18080/wap/asset?text=120", shadowOf(activity).getNextStartedActivity().getDataString());
        // fl_info is clicked directly; even logged out, it must open the person detail screen.
        page.findViewById(R.id.fl_info).performClick();
        assertEquals(PersonDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // a setting that needs a login asks for it
        ForumTestSupport.clickText(page, "我的收藏");
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
