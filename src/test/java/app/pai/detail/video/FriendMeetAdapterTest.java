/*
 * Drives the meet-card list from two entry points against the in-process ForumServer: a type 80
 * push opening PaiFriendActivity, and the make_friend tab of MainTabActivity. The tests check what
 * each card shows, that a failed load can be retried, and that a refresh racing a next-page load
 * leaves one page. Each test builds its activity, then polls with ForumTestSupport.waitUntil until
 * the list, or the fragment's meets and loading fields, reach the expected state.
 */
package app.pai.detail.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.samluys.tablib.QFBottomTabLayout;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.MainTabActivity;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.Pai.PaiFriendActivity;
import com.telrerio.forum.fragment.pai.PaiFriendFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import forum.server.ForumServer;

/** The meet cards (FriendMeetAdapter in PaiFriendFragment): the screen push type 80 opens, and the "make_friend" tab. */
@RunWith(RobolectricTestRunner.class)
public class FriendMeetAdapterTest {

    @Test
    public void aMeetPushOpensTheCardsShowingEachPersonAndHidingWhatTheyLeftOut() throws Exception {
        PaiFriendActivity activity = Robolectric.buildActivity(PaiFriendActivity.class, ForumTestSupport.pushTarget("80", "")).setup().get();
        final ListView list = activity.findViewById(R.id.listView);
        // The list fills from an asynchronous load, so the wait needs both the two items and at
        // least one child view before getChildAt can be used.
        ForumTestSupport.waitUntil(() -> list.getCount() == 2 && list.getChildCount() > 0);
        assertTrue(ForumTestSupport.findText(activity.getWindow().getDecorView(), "交友") != null);
        View first = list.getChildAt(0);
        assertEquals(Arrays.asList("1.2km", "小红", "12", "24岁", "165cm", "白羊座"), ForumTestSupport.visibleTexts(first));
        assertEquals(View.GONE, first.findViewById(R.id.imv_play).getVisibility());
        list.setSelection(1);
        ForumTestSupport.waitUntil(() -> list.getLastVisiblePosition() >= 1);
        // getChildAt counts visible children, not adapter positions, so the first visible position
        // is subtracted to reach the row of item 1 after the selection scrolls.
        View second = list.getChildAt(1 - list.getFirstVisiblePosition());
        // no age ("0岁") and no height: both hidden with their separators; a video avatar shows the play icon
        assertEquals(Arrays.asList("3.5km", "小刚", "3", "天秤座"), ForumTestSupport.visibleTexts(second));
        assertEquals(View.GONE, second.findViewById(R.id.line2).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.imv_play).getVisibility());
    }

    @Test
    public void aSitesMakeFriendTabRetriesAFailedLoad() throws Exception {
        ForumTestSupport.siteConfigWith("{type:'make_friend',tab_name:'交友',"
                + "tab_icon:{select:'icon_tab_home_select',unselect:'icon_tab_home_unselect'}}");
        // failNext makes only the first meet/list request fail, so the tab opens on the retry
        // prompt and the retry click's second request fills the list.
        ForumServer.failNext("meet/list");
        final MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        final QFBottomTabLayout tabs = activity.findViewById(R.id.bottomTabLayout);
        ForumTestSupport.waitForText(tabs, "交友");
        ForumTestSupport.clickText(tabs, "交友");
        ForumTestSupport.waitUntil(() -> activity.findViewById(R.id.listView) != null);
        final ListView list = activity.findViewById(R.id.listView);
        final View root = activity.getWindow().getDecorView();
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(root, "加载失败(500)，点击重试") != null);
        ForumTestSupport.clickText(root, "加载失败(500)，点击重试");
        ForumTestSupport.waitUntil(() -> list.getCount() == 2);
        assertTrue(ForumTestSupport.findText(root, "加载失败(500)，点击重试") == null);
    }

    @Test
    public void aRefreshWhileTheNextPageLoadsShowsTheFirstPageOnly() throws Exception {
        // Nine copies of the first stored user are appended, so the store holds more users than
        // the ten the first load brings, leaving a next page to ask for.
        for (int i = 0; i < 9; i++) {
            ForumServer.store().getJSONArray("meet_users").add(ForumServer.store().getJSONArray("meet_users").get(0));
        }
        PaiFriendActivity activity = Robolectric.buildActivity(PaiFriendActivity.class, ForumTestSupport.pushTarget("80", "")).setup().get();
        final PaiFriendFragment cards = activity.fragment;
        ForumTestSupport.waitUntil(() -> cards.meets.size() == 10);
        // the next page, as scrolling to the end asks; its answer waits on the main thread while the user refreshes
        cards.requestData(false);
        // The pause lets the next-page request go out before backToTop starts the refresh, so both
        // answers are outstanding together.
        Thread.sleep(500);
        cards.backToTop();
        ForumTestSupport.waitUntil(() -> cards.meets.size() >= 10 && !cards.loading);
        // One more always-true wait gives any page answer still queued a pass, so a late append
        // would show in the count of ten asserted next.
        ForumTestSupport.waitUntil(() -> true);
        assertEquals(10, cards.meets.size());
    }
}
