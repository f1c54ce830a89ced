/*
 * Checks the pai feed's two top tabs. The friends tab asks a logged-out user to log in and, after
 * login, shows only some posts, while the latest tab shows everyone. showPai launches the main
 * screen, opens bottom tab 2 and waits for a known post. It stores the activity in a field the
 * tests use for strings and started intents. tabLayout finds the page's TabLayout. The last test
 * drives PaiCustomFragment's paging directly, to check that a refresh replaces a pending next
 * page.
 */
package app.infoflow.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.samluys.tablib.QFBottomTabLayout;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.MainTabActivity;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.LoginActivity;
import com.telrerio.forum.fragment.PaiCustomFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import forum.server.ForumServer;

/** J8: the pai feed's "最新动态 / 好友动态" tabs (the "quanzi" bottom tab, PaiCustomFragment, side/index). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class PaiTabsTest {

    /**
     * Set by showPai; every test reads it only after that call.
     */
    private MainTabActivity activity;

    /** The main screen with its pai tab shown; the tab's view. */
    View showPai() throws Exception {
        activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        final QFBottomTabLayout tabs = activity.findViewById(R.id.bottomTabLayout);
        ForumTestSupport.waitUntil(() -> tabs.getChildCount() == 6);
        // Child 2 is the pai tab; the fragment's view is then polled until it exists.
        tabs.getChildAt(2).performClick();
        ForumTestSupport.waitUntil(() -> tabs.getCurrentFragment().getView() != null);
        View page = tabs.getCurrentFragment().getView();
        ForumTestSupport.waitForText(page, "圈子动态内容 2");
        return page;
    }

    /**
     * Depth-first search, the given view included, that returns the first TabLayout found, or null
     * when there is none; the tests assume one exists.
     */
    static TabLayout tabLayout(View view) {
        if (view instanceof TabLayout) {
            return (TabLayout) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TabLayout found = tabLayout(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theFriendsTabAsksALoggedOutUserToLogInAndTheLatestTabStillShowsEveryone() throws Exception {
        final View page = showPai();
        // Index 1 is the friends tab, index 0 the latest tab.
        tabLayout(page).getTabAt(1).select();
        String prompt = activity.getString(R.string.pai_friend_dynamic_not_loading);
        ForumTestSupport.waitForText(page, prompt);
        // Logged out, the friends tab must show the prompt and none of the posts.
        assertNull(ForumTestSupport.findText(page, "圈子动态内容 1"));
        ForumTestSupport.clickText(page, prompt);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        tabLayout(page).getTabAt(0).select();
        ForumTestSupport.waitForText(page, "圈子动态内容 2");
        assertEquals(0, tabLayout(page).getSelectedTabPosition());
    }

    @Test
    public void theFriendsTabShowsOnlyThePostsOfTheFollowedUsers() throws Exception {
        // Logs in as user 1 before the activity is built.
        ForumTestSupport.login(1, "test");
        final View page = showPai();
        tabLayout(page).getTabAt(1).select();
        // Post 2 must vanish from the friends tab while posts 1 and 3 show, and the selected tab
        // must stay at 1.
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(page, "圈子动态内容 2") == null);
        ForumTestSupport.waitForText(page, "圈子动态内容 1");
        ForumTestSupport.waitForText(page, "圈子动态内容 3");
        assertEquals(1, tabLayout(page).getSelectedTabPosition());

        tabLayout(page).getTabAt(0).select();
        ForumTestSupport.waitForText(page, "圈子动态内容 2");
    }

    @Test
    public void aRefreshWhileTheNextPageLoadsShowsTheFirstPageOnly() throws Exception {
        // Adds six posts by user 2, ids 206 to 211, so the feed has more posts to page through.
        for (int id = 206; id <= 211; id++) {
            ForumServer.store().getJSONArray("sides").add(JSON.parseObject("{id:" + id + ",user_id:2,nickname:'用户2',avatar:'',"
                    + "content:'更多内容 " + id + "',tags:[],like_num:0,reply_num:0,attaches:[]}"));
        }
        showPai();
        final PaiCustomFragment pai = (PaiCustomFragment) ((QFBottomTabLayout) activity.findViewById(R.id.bottomTabLayout)).getCurrentFragment();
        // the next page, as scrolling to the end asks; its answer waits on the main thread while the user pulls to refresh
        pai.requestData(1, false);
        // Real-time pause so the page request is under way before the refresh starts.
        Thread.sleep(500);
        pai.reload(false);
        // Waits until there are at least ten sections and loading has ended. Then exactly ten must
        // exist, so the pending page's items were not added on top, and the first view state must
        // report page 2.
        ForumTestSupport.waitUntil(() -> pai.adapter.getItemsOfType(PaiSection.class).size() >= 10);
        ForumTestSupport.waitUntil(() -> !pai.loading);
        assertEquals(10, pai.adapter.getItemsOfType(PaiSection.class).size());
        assertEquals(2, pai.adapter.firstViewState.getPage());
    }
}
