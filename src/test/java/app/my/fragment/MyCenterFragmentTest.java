/*
 * Checks that the "my" tab shows its modules from user/center for a logged-in user and shows them
 * again when a later load fails. With nothing kept, a failed load must show an error state whose
 * tap retries. openMyTab builds a fresh main screen each time, opens bottom tab 4, and waits until
 * both the refresh layout and the fragment's adapter exist. ForumServer.failNext is set before
 * opening the tab, so the next user/center request fails.
 */
package app.my.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.MainTabActivity;
import com.telrerio.forum.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import forum.server.ForumServer;

/** The "my" tab (HomeTabFactory "my" → MyCenterFragment): its modules from user/center, cached per user. */
@RunWith(RobolectricTestRunner.class)
public class MyCenterFragmentTest {

    @Before
    public void setUp() throws Exception {
        // Every test runs logged in as user 1.
        ForumTestSupport.login(1, "test");
    }

    /** Launches the main screen and opens its "my" tab; answers the tab's content. */
    private static View openMyTab() throws Exception {
        final MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        final ViewGroup tabs = activity.findViewById(R.id.bottomTabLayout);
        ForumTestSupport.waitUntil(() -> tabs.getChildCount() == 6);
        tabs.getChildAt(4).performClick();
        // Both the refresh layout and the adapter must exist before callers look for text.
        ForumTestSupport.waitUntil(() -> activity.findViewById(R.id.fl_maintab).findViewById(R.id.swiperefreshlayout) != null
                && ((MyCenterFragment) ((com.samluys.tablib.QFBottomTabLayout) tabs).getCurrentFragment()).adapter != null);
        return activity.findViewById(R.id.fl_maintab);
    }

    @Test
    public void theTabShowsTheServersModulesAndKeepsThemForWhenTheServerFails() throws Exception {
        final View content = openMyTab();
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(content, "设置") != null);
        List<String> shown = ForumTestSupport.visibleTexts(content);
        System.out.println("My tab: " + shown);
        assertTrue(shown.toString(), shown.indexOf("我的收藏") < shown.indexOf("设置"));

        // the next launch cannot reach the server: the kept page shows
        ForumServer.failNext("user/center");
        // A new activity, so the settings shown here must come from what the first launch kept.
        final View again = openMyTab();
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(again, "设置") != null);
        assertNull(ForumTestSupport.findText(again, "加载失败(500)，点击重试"));
    }

    @Test
    public void withNothingKeptAFailedLoadShowsTheErrorStateAndRetryLoads() throws Exception {
        // Set before the first launch, so no page is kept yet and the failure reaches the screen.
        ForumServer.failNext("user/center");
        final View content = openMyTab();
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(content, "加载失败(500)，点击重试") != null);
        assertNull(ForumTestSupport.findText(content, "设置"));
        // Tapping the error text must load the modules and remove the error.
        ForumTestSupport.clickText(content, "加载失败(500)，点击重试");
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(content, "设置") != null);
        assertEquals(null, ForumTestSupport.findText(content, "加载失败(500)，点击重试"));
    }
}
