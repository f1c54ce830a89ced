/*
 * Drives the classified-info search screens through Robolectric against the in-process ForumServer
 * store. setUp seeds three infos whose titles contain the keyword "出租". The first test searches
 * with the "home" flag and follows each category row either to the result list or to the
 * sub-category screen and from there to a result list. The second test checks the empty message
 * and a retry after a failed group search. Each next screen is the Intent the previous one
 * started, opened again with open, so the extras handed on are asserted at every hop.
 */
package com.telrerio.forum.classify.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.telrerio.forum.ForumTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import forum.server.ForumServer;

/**
 * A classified-info search from the classified home (ClassifySearchActivity opens SearchClassifyActivity with "kw"
 * and "home"): pick the category of the results, then its results.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchClassifyActivityTest {

    @Before
    public void setUp() throws Exception {
        // Category ids 1, 21 and 22 get one info each; the first test expects 1 to be counted
        // under "二手" and 21 and 22 together as 2 under "房产", so changing an id changes those
        // counts.
        info(1, "自行车出租");
        info(21, "南山两室一厅出租");
        info(22, "科技园整套出租");
    }

    /**
     * Appends one info to the store's "fenlei_infos" array, with info_id set to 900 plus the
     * category id (category 21 gives 921), so the seeded ids stay distinct only while the category
     * ids do; status 2 is the value NoDataAdapterTest removes to empty the shown list.
     */
    private static void info(int categoryId, String title) {
        ForumServer.store().getJSONArray("fenlei_infos").add(JSON.parseObject("{\"info_id\":" + (900 + categoryId)
                + ",\"status\":2,\"title\":\"" + title + "\",\"category\":{\"id\":" + categoryId + "},"
                + "\"newestLogs\":[{\"pretty_content\":\"" + title + "\"}]}"));
    }

    /**
     * Asserts with a named message that the manifest resolves the intent before building, so an
     * undeclared screen fails here; setup() then runs the lifecycle through resume, which starts
     * the screen's loading.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertNotNull(screen.getSimpleName() + " is declared", RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void theResultsArePerCategoryAndACategoryOpensItsSubCategoriesOrItsList() throws Exception {
        // Only this search carries the "home" flag; the second test's intent has the keyword
        // alone.
        Intent search = new Intent(RuntimeEnvironment.getApplication(), SearchClassifyActivity.class).putExtra("kw", "出租").putExtra("home", true);
        final SearchClassifyActivity activity = open(SearchClassifyActivity.class, search);
        final View list = activity.recyclerView;
        // The list fills asynchronously, so the test waits for the last expected category name
        // before reading the rows.
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(list, "房产") != null);
        List<String> shown = ForumTestSupport.visibleTexts(list);
        // The expected order is the total line, then each category name followed by its count:
        // "二手" with 1, "房产" with 2.
        assertEquals(Arrays.asList("共找到3条信息", "二手", "1", "房产", "2"), shown);

        // In this flow "二手" goes straight to SearchResultListActivity, carrying the category id
        // and the keyword.
        ForumTestSupport.clickText(list, "二手");
        Intent leaf = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultListActivity.class.getName(), leaf.getComponent().getClassName());
        assertEquals(1, leaf.getIntExtra("category_id", 0));
        assertEquals("出租", leaf.getStringExtra("kw"));
        // Robolectric records a started activity without launching it, so the recorded Intent is
        // built into its own screen here.
        final SearchResultListActivity results = open(SearchResultListActivity.class, leaf);
        ForumTestSupport.waitForText(results.rv_content, "自行车出租");
        assertEquals("在“二手”中找到1条结果", results.tv_content.getText().toString());
        assertEquals(View.VISIBLE, results.tv_change_classify.getVisibility());

        // The search screen was never left, so its list can be clicked again;
        // getNextStartedActivity takes the next recorded intent, which is the one from this "房产"
        // click.
        ForumTestSupport.clickText(list, "房产");
        Intent children = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchChildClassifyActivity.class.getName(), children.getComponent().getClassName());
        assertEquals(2, children.getIntExtra("category_id", 0));

        final SearchChildClassifyActivity child = open(SearchChildClassifyActivity.class, children);
        final View childList = child.contentRecyclerView;
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(childList, "二手房") != null);
        assertTrue(ForumTestSupport.visibleTexts(childList).contains("租房"));
        ForumTestSupport.clickText(childList, "二手房");
        Intent childLeaf = shadowOf(child).getNextStartedActivity();
        assertEquals(SearchResultListActivity.class.getName(), childLeaf.getComponent().getClassName());
        // The child click hands on the sub-category's own id 22 together with its name and its
        // result count 1.
        assertEquals(22, childLeaf.getIntExtra("category_id", 0));
        assertEquals("出租", childLeaf.getStringExtra("kw"));
        assertEquals("二手房", childLeaf.getStringExtra("category_name"));
        assertEquals(1, childLeaf.getIntExtra("search_total", 0));
    }

    @Test
    public void nothingFoundSaysSoAndAFailedLoadRetries() throws Exception {
        // No seeded title contains "游艇", so this screen ends on the loading view's empty message.
        Intent search = new Intent(RuntimeEnvironment.getApplication(), SearchClassifyActivity.class).putExtra("kw", "游艇");
        final SearchClassifyActivity empty = open(SearchClassifyActivity.class, search);
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(empty.loadingView, "没有找到相关内容") != null);

        // Armed only after the empty screen has loaded, so that the second screen's group search
        // is the load expected to fail.
        ForumServer.failNext("fenlei/search-group");
        // putExtra changes the same Intent in place, replacing "kw" with "出租" while the class
        // stays the same.
        final SearchClassifyActivity failed = open(SearchClassifyActivity.class, search.putExtra("kw", "出租"));
        ForumTestSupport.waitUntil(() -> failed.loadingView.isError());
        // Clicking the loading view in its error state is the retry; afterwards the categories
        // show and the loading view is GONE.
        failed.loadingView.performClick();
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(failed.recyclerView, "房产") != null);
        assertEquals(View.GONE, failed.loadingView.getVisibility());
    }
}
