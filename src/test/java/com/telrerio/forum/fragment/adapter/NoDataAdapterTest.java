package com.telrerio.forum.fragment.adapter;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.classify.activity.MyClassifyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import forum.server.ForumServer;

/** An empty list's row (NoDataAdapter): my classified posts, opened by the My tab's link, with none shown. */
@RunWith(RobolectricTestRunner.class)
public class NoDataAdapterTest {

    @Before
    public void setUp() throws Exception {
        ForumTestSupport.login(1, "test");
    }

    @Test
    public void aPageOfMyPostsWithNoneSaysSo() throws Exception {
        // Only entries with status 2 are removed; infos with any other status stay in the store.
        ForumServer.store().getJSONArray("fenlei_infos").removeIf(o -> ((JSONObject) o).getIntValue("status") == 2);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("forum://myclassify"));
        MyClassifyActivity activity = Robolectric.buildActivity(MyClassifyActivity.class, link).setup().get();
        View root = activity.getWindow().getDecorView();
        ForumTestSupport.waitForText(root, "这里还没有分类信息");
        assertTrue(ForumTestSupport.visibleTexts(activity.tabLayout).contains("显示中(0)"));
    }
}
