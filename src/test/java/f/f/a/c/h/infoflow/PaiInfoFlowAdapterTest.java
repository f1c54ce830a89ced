/*
 * Drives the circle feed on the third bottom tab. showCircle opens it and waits for the first
 * post, selectTab switches between its latest and friends tabs, and shown reads the visible texts
 * so that list positions give layout order. The tests check that the head modules precede the tabs
 * and posts and that the friends tab prompts a logged-out user. They also check that returning to
 * the latest tab keeps its posts, that a login event fills the friends tab with followed users'
 * posts, and that a delete still under way leaves the friends tab showing.
 */
package f.f.a.c.h.infoflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;

import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.MainTabActivity;
import com.telrerio.forum.MyApplication;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.event.LoginSuccessEvent;
import forum.server.ForumServer;

/** J9: the circle tab's feed (PaiCustomFragment → PaiInfoFlowAdapter): head modules, then the "latest / friends" tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class PaiInfoFlowAdapterTest {

    private MainTabActivity activity;
    private View content;

    private void showCircle() throws Exception {
        activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        final ViewGroup tabs = activity.findViewById(R.id.bottomTabLayout);
        // Clicking before all six tab views exist could miss the circle tab at index 2.
        ForumTestSupport.waitUntil(() -> tabs.getChildCount() == 6);
        tabs.getChildAt(2).performClick();
        content = activity.findViewById(R.id.fl_maintab);
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(content, "圈子动态内容 1") != null);
    }

    private void selectTab(int index) throws Exception {
        TabLayout tabLayout = content.findViewById(R.id.tabLayout);
        tabLayout.getTabAt(index).select();
        ForumTestSupport.waitUntil(() -> true);
    }

    private List<String> shown() {
        return ForumTestSupport.visibleTexts(content);
    }

    @Test
    public void theHeadAndTheTabsComeFirstAndTheFriendsTabAsksALoggedOutUserToLogIn() throws Exception {
        showCircle();
        List<String> shown = shown();
        // Positions among the visible texts stand for order on screen: the head's "热门话题" must come
        // before the tab title "最新动态", and the tab "好友动态" before the first post.
        assertTrue(shown.toString(), shown.indexOf("热门话题") >= 0 && shown.indexOf("热门话题") < shown.indexOf("最新动态"));
        assertTrue(shown.toString(), shown.indexOf("好友动态") < shown.indexOf("圈子动态内容 1"));
        assertTrue(shown.toString(), shown.contains("圈子动态内容 2"));

        selectTab(1);
        String prompt = activity.getString(R.string.pai_friend_dynamic_not_loading);
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(content, prompt) != null);
        // The friends tab shows the login prompt in place of the latest posts, so post 1 is no
        // longer found.
        assertNull(ForumTestSupport.findText(content, "圈子动态内容 1"));
        ForumTestSupport.clickText(content, prompt);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // back on the first tab, its posts are there again without a new load
        ForumServer.failNext("side/index");
        // "side/index" was armed to fail just before, so finding "圈子动态内容 2" again shows that the
        // tab reused its earlier posts rather than loading them.
        selectTab(0);
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(content, "圈子动态内容 2") != null);
        assertNull(ForumTestSupport.findText(content, prompt));
    }

    @Test
    public void afterALoginTheFriendsTabShowsOnlyThePostsOfThePeopleFollowed() throws Exception {
        showCircle();
        selectTab(1);
        String prompt = activity.getString(R.string.pai_friend_dynamic_not_loading);
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(content, prompt) != null);

        // what LoginFragment does once the server accepts the password
        ForumTestSupport.login(1, "test");
        // The event on MyApplication's bus refills the friends tab; posts 1, 3 and 5 then show and
        // 2 and 4 do not, which matches the followed users' posts in the seeded store.
        MyApplication.getBus().post(new LoginSuccessEvent());
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(content, "圈子动态内容 3") != null);
        List<String> shown = shown();
        assertTrue(shown.toString(), shown.contains("圈子动态内容 1") && shown.contains("圈子动态内容 5"));
        assertTrue(shown.toString(), !shown.contains("圈子动态内容 2") && !shown.contains("圈子动态内容 4") && !shown.contains(prompt));

        selectTab(0);
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(content, "圈子动态内容 2") != null);
    }

    @Test
    public void aPostDeletedAsTheFriendsTabOpensLeavesThatTabShown() throws Exception {
        ForumTestSupport.login(1, "test");
        showCircle();
        // Climbs from the text to the first ancestor holding a tv_share view, which is that post's
        // row, so that post's share button is the one clicked.
        View row = ForumTestSupport.findText(content, "圈子动态内容 2");
        while (row.findViewById(R.id.tv_share) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.tv_share).performClick();
        ForumTestSupport.waitUntil(() -> true);
        // The same climb inside the share dialog, from the "删除" label up to the item holding
        // icon_share, whose click leads to the "确定删除" confirm.
        View item = ForumTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        while (item.findViewById(R.id.icon_share) == null) {
            item = (View) item.getParent();
        }
        item.findViewById(R.id.icon_share).performClick();
        ForumTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定删除");
        // the delete is still on its way when the user opens the friends tab
        ((TabLayout) content.findViewById(R.id.tabLayout)).getTabAt(1).select();
        ForumTestSupport.waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(content, "圈子动态内容 3") != null);
    }
}
