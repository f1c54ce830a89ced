/*
 * Covers the home feed on the first bottom tab. start waits for HomeFragment to finish its first
 * load, scrollUntil pages down by scrolling, and count tells how often a title appears among the
 * visible texts, which shows whether a page was added twice. The tests cover paging on to the
 * no-more footer, an error on the first load and on the next page with their retries, and a reload
 * by tapping the home tab again.
 */
package f.f.a.c.h.infoflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.samluys.tablib.QFBottomTabLayout;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.MainTabActivity;
import com.telrerio.forum.R;
import com.telrerio.forum.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import forum.server.ForumServer;

/** J10: the home feed (the "dynamic" tab's HomeFragment on InfoFlowAdapter): its pages, failures and reload. */
@RunWith(RobolectricTestRunner.class)
public class InfoFlowAdapterTest {

    private MainTabActivity activity;
    private HomeFragment home;

    /**
     * home is read only once the current fragment is a HomeFragment whose loadingView exists and
     * is no longer loading.
     */
    private void start() throws Exception {
        activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        final QFBottomTabLayout tabs = activity.findViewById(R.id.bottomTabLayout);
        ForumTestSupport.waitUntil(() -> tabs.getCurrentFragment() instanceof HomeFragment
                && ((HomeFragment) tabs.getCurrentFragment()).loadingView != null
                && !((HomeFragment) tabs.getCurrentFragment()).loadingView.isLoading());
        home = (HomeFragment) tabs.getCurrentFragment();
    }

    /** Scrolls the feed down until text shows. */
    private void scrollUntil(String text) throws Exception {
        // Each check scrolls 400 px before looking, so the loop keeps pulling the feed down until
        // the text is bound to a visible row.
        ForumTestSupport.waitUntil(() -> {
            home.recyclerView.scrollBy(0, 400);
            return ForumTestSupport.findText(home.recyclerView, text) != null;
        });
    }

    private int count(String text) {
        return Collections.frequency(ForumTestSupport.visibleTexts(home.recyclerView), text);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageThenSaysThereIsNoMore() throws Exception {
        start();
        assertTrue(ForumTestSupport.visibleTexts(home.recyclerView).contains("帖子标题 1"));
        // The first page ends at title 10, as the failure test shows, so title 12 appears only
        // after a next-page load.
        scrollUntil("帖子标题 12");
        scrollUntil(activity.getString(R.string.banner_host_no_more));
        // Exactly one "帖子标题 11" means the second page was added once.
        assertEquals(1, count("帖子标题 11"));
    }

    @Test
    public void aFailedFirstLoadShowsTheErrorAndAFailedNextPageTheFootersRetry() throws Exception {
        // Armed before start, so the first "home/tab-data" load fails and the loading view is
        // already in its error state when start returns.
        ForumServer.failNext("home/tab-data");
        start();
        assertTrue(home.loadingView.isError());
        home.loadingView.performClick();
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(home.recyclerView, "帖子标题 1") != null);
        assertTrue(!home.loadingView.isShowing());

        // Armed after the first page has shown, so the next-page request fails; the failure footer
        // shows and title 11 stays absent until that footer is clicked.
        ForumServer.failNext("home/tab-data", 1, "busy");
        String retry = activity.getString(R.string.banner_host_failed);
        scrollUntil(retry);
        assertNull(ForumTestSupport.findText(home.recyclerView, "帖子标题 11"));
        ForumTestSupport.clickText(home.recyclerView, retry);
        scrollUntil("帖子标题 11");
        assertEquals(1, count("帖子标题 10"));
    }

    @Test
    public void tappingTheHomeTabAgainReloadsTheFeedInPlaceOfTheOldOne() throws Exception {
        start();
        // Changing the first stored item's title before the tap proves the tap fetched anew; the
        // old "帖子标题 1" disappears and "帖子标题 2" shows once, so the new page replaced the list
        // rather than being appended to it.
        ForumServer.store().getJSONArray("home_feed").getJSONObject(0).getJSONObject("data").put("title", "新的头条");
        ((ViewGroup) activity.findViewById(R.id.bottomTabLayout)).getChildAt(0).performClick();
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(home.recyclerView, "新的头条") != null);
        assertNull(ForumTestSupport.findText(home.recyclerView, "帖子标题 1"));
        assertEquals(1, count("帖子标题 2"));
    }
}
