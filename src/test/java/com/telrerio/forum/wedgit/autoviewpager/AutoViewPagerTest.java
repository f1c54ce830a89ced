/*
 * Replaces the home head with a single ad block of type 1009 holding three banner items, then
 * opens the main screen. It checks that the indicator draws one dot per item and that the pager
 * moves on by one page with no input.
 */
package com.telrerio.forum.wedgit.autoviewpager;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.MainTabActivity;
import com.telrerio.forum.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import forum.server.ForumServer;

/** The banner carousel of the home feed's ad block (module 1009, AdBannerAdapter): its dots and its turning by itself. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class AutoViewPagerTest {

    @Test
    public void aBannerOfThreeShowsThreeDotsAndTurnsToTheNextPictureByItself() throws Exception {
        // With true, fastjson keeps keys in insertion order, so the block's fields stay in the
        // order they are put.
        JSONObject block = new JSONObject(true);
        block.put("type", 1009);
        block.put("line", 1);
        // Each image is an empty string; the test reads only the titles.
        block.put("data", JSON.parseObject("{\"items\":[{\"id\":1,\"title\":\"春季活动\",\"image\":\"\"},"
                + "{\"id\":2,\"title\":\"夏季活动\",\"image\":\"\"},{\"id\":3,\"title\":\"秋季活动\",\"image\":\"\"}]}"));
        JSONArray head = new JSONArray();
        head.add(block);
        ForumServer.store().put("home_head", head);

        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        final View content = activity.findViewById(R.id.fl_maintab);
        ForumTestSupport.waitForText(content, "春季活动");
        final AutoViewPager pager = content.findViewById(R.id.viewpager);
        AutoCircleIndicator indicator = content.findViewById(R.id.circleIndicator);
        assertEquals(3, indicator.getChildCount());

        // The first item need not be 0, only a multiple of 3, so the pager may start inside a
        // repeated range; first + 1 then maps to the second item, "夏季活动", which the last wait
        // expects.
        final int first = pager.getCurrentItem();
        assertEquals(0, first % 3);
        ForumTestSupport.waitUntil(() -> pager.getCurrentItem() == first + 1);
        ForumTestSupport.waitForText(content, "夏季活动");
    }
}
