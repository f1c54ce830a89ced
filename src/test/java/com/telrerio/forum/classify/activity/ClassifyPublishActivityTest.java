package com.telrerio.forum.classify.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.ForumTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import forum.server.ForumServer;

/** Publishing a classified info (ClassifyPublishActivity, as the publish link forum://publishclassify opens it). */
@RunWith(RobolectricTestRunner.class)
public class ClassifyPublishActivityTest {

    @Before
    public void setUp() throws Exception {
        ForumTestSupport.login(1, "test");
    }

    @Test
    public void anInfoIsStoredWithTheCategoryChosenItsTitleAndTextAndWaitsForReview() throws Exception {
        // setClass makes the intent explicit, while the data still carries the link the screen is
        // opened with.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("forum://publishclassify"))
                .setClass(RuntimeEnvironment.getApplication(), ClassifyPublishActivity.class);
        final ClassifyPublishActivity activity = Robolectric.buildActivity(ClassifyPublishActivity.class, link).setup().get();
        // The categories load after setup, so the test waits for the last expected one to appear.
        ForumTestSupport.waitForText(activity.categoryList, "二手房");
        // the categories without sub-categories
        assertEquals(Arrays.asList("二手", "租房", "二手房"), ForumTestSupport.visibleTexts(activity.categoryList));

        activity.titleEdit.setText("南山两室一厅");
        activity.contentEdit.setText("近地铁，拎包入住");
        activity.publishText.performClick();
        // Title and text are already filled, so the only thing missing is a category, and the
        // toast names it.
        assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());

        ForumTestSupport.clickText(activity.categoryList, "租房");
        activity.publishText.performClick();
        // The screen finishes once the server accepts the info, so after this wait the store can
        // be read.
        ForumTestSupport.waitUntil(activity::isFinishing);
        JSONArray infos = ForumServer.store().getJSONArray("fenlei_infos");
        // The new info is appended, so it is the last element of "fenlei_infos".
        JSONObject stored = infos.getJSONObject(infos.size() - 1);
        assertEquals(1, stored.getIntValue("uid"));
        assertEquals(1, stored.getIntValue("status"));
        // The chosen "租房" is stored with id 21, as the server's category list gives it.
        assertEquals(21, stored.getJSONObject("category").getIntValue("id"));
        assertEquals("租房", stored.getJSONObject("category").getString("name"));
        assertEquals("南山两室一厅", stored.getString("title"));
        // The text is stored as the pretty_content of the first entry in newestLogs.
        assertEquals("近地铁，拎包入住", stored.getJSONArray("newestLogs").getJSONObject(0).getString("pretty_content"));
        // its link, which a tap on its row opens
        assertEquals(stored.getString("direct"), stored.getString("link"));
        Intent mine = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyClassifyActivity.class.getName(), mine.getComponent().getClassName());
        // After publishing, the screen opens MyClassifyActivity on tab 0, the same tab a post
        // returns to after editing.
        assertEquals(0, mine.getIntExtra("TAB_POSITION", -1));
    }
}
