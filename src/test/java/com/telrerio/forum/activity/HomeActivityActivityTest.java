/*
 * Exercises HomeActivityActivity against ForumServer: the first page, paging on scroll, the
 * footer's retry after a failed page, the full-screen error state with HTTP and reply error codes,
 * the move to a spare host after a refused connection, and the back button when the screen is
 * opened from its link. The open and shown helpers keep each test to the steps it checks.
 * clickText taps the footer's retry text.
 */
package com.telrerio.forum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.telrerio.forum.MainTabActivity;

import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.network.api.SpareHostSwitcher;
import forum.server.ForumServer;

/**
 * The activities list, opened by its link (the My tab's row): what the server holds reaches the screen page by page, and its errors reach the
 * screen's error states (this is also the test of the network layer: request, reply, error).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityActivityTest {

    @After
    public void tearDown() {
        // SpareHostSwitcher keeps the switched host in a static field, so without this reset the
        // spare-host test would send later tests' requests to the spare host.
        SpareHostSwitcher.setCurrentHost(RuntimeEnvironment.getApplication().getString(R.string.host));
    }

    /** The list as its link opens it (the My tab's row "活动"). */
    private static HomeActivityActivity open() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("forum://activities"));
        return Robolectric.buildActivity(HomeActivityActivity.class, link).setup().get();
    }

    private static List<String> shown(HomeActivityActivity activity) {
        return ForumTestSupport.visibleTexts(activity.getWindow().getDecorView());
    }

    @Test
    public void theServersActivitiesShowAndScrollingToTheEndLoadsTheNextPage() throws Exception {
        // Opened with the Intent that tapping the My tab's 活动 row produces, rather than the link
        // used by open.
        final HomeActivityActivity activity = Robolectric.buildActivity(HomeActivityActivity.class, ForumTestSupport.tapMyTabRow("活动")).setup().get();
        ForumTestSupport.waitUntil(() -> shown(activity).contains("活动1"));
        assertTrue(shown(activity).toString(), shown(activity).contains("2024-02-01 至 2024-02-28"));
        assertTrue(shown(activity).contains("会展中心1号馆"));
        // The count is checked again after the failed page to show that a failure adds no rows.
        assertEquals(11, activity.adapter.getItemCount());

        // the next page fails once: the footer offers to try again, and a tap loads it
        ForumServer.failNext("home/activities");
        // Scrolling to the last item is what asks for the next page.
        activity.recyclerView.smoothScrollToPosition(activity.adapter.getItemCount() - 1);
        ForumTestSupport.waitUntil(() -> shown(activity).contains("加载失败，点击重试"));
        assertEquals(11, activity.adapter.getItemCount());
        clickText(activity, "加载失败，点击重试");
        // The retried page brings the count from 11 to 13.
        ForumTestSupport.waitUntil(() -> activity.adapter.getItemCount() == 13);
        // Index 12 is the last item at a count of 13, where the end-of-list footer is expected.
        activity.recyclerView.smoothScrollToPosition(12);
        ForumTestSupport.waitUntil(() -> shown(activity).contains("已经到底了"));
        assertTrue(shown(activity).toString(), shown(activity).contains("活动12"));
    }

    @Test
    public void aFailedLoadShowsTheErrorStateAndRetryLoadsAgain() throws Exception {
        ForumServer.failNext("home/activities");
        final HomeActivityActivity activity = open();
        ForumTestSupport.waitUntil(() -> activity.loadingView.isError());
        // failNext without a code gives HTTP status 500, shown in the parentheses.
        assertTrue(shown(activity).toString(), shown(activity).contains("加载失败(500)，点击重试"));
        assertFalse(shown(activity).contains("活动1"));

        // a reply with an error code shows that code
        ForumServer.failNext("home/activities", 7, "busy");
        activity.loadingView.performClick();
        ForumTestSupport.waitUntil(() -> shown(activity).contains("加载失败(7)，点击重试"));

        // The failures above each covered one request, so this third load succeeds and the error
        // view hides.
        activity.loadingView.performClick();
        ForumTestSupport.waitUntil(() -> shown(activity).contains("活动1"));
        assertFalse(activity.loadingView.isShowing());
    }

    @Test
    public void aRefusedConnectionMovesRequestsToTheSpareHost() throws Exception {
        // nothing listens on the default host; the server runs on the first spare host
        String[] spare = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.spare_host);
        // The server listens on the first spare host's port, so requests to the default host are
        // refused.
        ForumServer.start(Uri.parse(spare[0]).getPort());
        final HomeActivityActivity activity = open();
        ForumTestSupport.waitUntil(() -> activity.loadingView.isError());
        // A refused connection is shown as -1, and the switcher has already moved to spare[0], so
        // the retry below reaches the server.
        assertTrue(shown(activity).toString(), shown(activity).contains("加载失败(-1)，点击重试"));
        assertEquals(spare[0], SpareHostSwitcher.currentHost);

        activity.loadingView.performClick();
        ForumTestSupport.waitUntil(() -> shown(activity).contains("活动1"));
    }

    @Test
    public void openedByItsLinkAsTheFirstScreenBackGoesToTheMainScreen() throws Exception {
        HomeActivityActivity activity = open();
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
        // Opened from its link as the first screen, back both finishes the activity and starts
        // MainTabActivity.
        assertEquals(MainTabActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Only tv_footer_again views in the list's attached children are searched, so the footer has
     * to be on screen; otherwise the error lists what is shown.
     */
    private static void clickText(HomeActivityActivity activity, String text) {
        for (int i = 0; i < activity.recyclerView.getChildCount(); i++) {
            TextView view = activity.recyclerView.getChildAt(i).findViewById(R.id.tv_footer_again);
            if (view != null && text.equals(view.getText().toString())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + shown(activity));
    }
}
