/*
 * Robolectric tests that drive the short-video tab of MainTabActivity against the in-memory
 * ForumServer store. showVideos adds a tiny_video tab to the site config, starts the activity,
 * switches to that tab and waits for the first card. The tests then click the like control on that
 * card and wait until the card's count and the store row agree. card climbs from a text to its
 * grid row, likes reads that row's count, and video reads the store row by id. showVideos sets the
 * activity field that the tests use to read started intents, so it must run before those checks.
 */
package app.forum.adapter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.samluys.tablib.QFBottomTabLayout;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.MainTabActivity;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.LoginActivity;
import com.telrerio.forum.fragment.pai.ShortVideoListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import forum.server.ForumServer;

/**
 * J9: the short-video grid (a site's "tiny_video" bottom tab, ShortVideoFragment and its
 * ShortVideoListFragment, side/video-list) and liking a video from its card (side/like, type 2).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class ShortVideoLikeTest {

    /**
     * Set by showVideos; stays null until that runs, so any check on started activities must come
     * after it.
     */
    private MainTabActivity activity;

    /**
     * Finds the store row by offset from the first id. Id 301 is index 0 and id 307 is index 6, so
     * the store's short_videos array must hold the videos in id order with no gaps.
     */
    static JSONObject video(int id) {
        return ForumServer.store().getJSONArray("short_videos").getJSONObject(id - 301);
    }

    /**
     * The site config is set before the activity is built, so the tab bar that the activity
     * creates includes the short-video tab.
     */
    View showVideos() throws Exception {
        ForumTestSupport.siteConfigWith("{type:'tiny_video',tab_name:'短视频',"
                + "tab_icon:{select:'icon_tab_home_select',unselect:'icon_tab_home_unselect'}}");
        activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        final QFBottomTabLayout tabs = activity.findViewById(R.id.bottomTabLayout);
        ForumTestSupport.waitForText(tabs, "短视频");
        ForumTestSupport.clickText(tabs, "短视频");
        // The tab's fragment may exist before its view does, so the test waits for the view rather
        // than reading it at once.
        ForumTestSupport.waitUntil(() -> tabs.getCurrentFragment().getView() != null);
        View page = tabs.getCurrentFragment().getView();
        // The text of the first card appears only after the first page of the list has loaded and
        // been bound.
        ForumTestSupport.waitForText(page, "短视频 1");
        return page;
    }

    /** The card (a row of the grid) that shows text. */
    static View card(View page, String text) {
        // Null if no view shows the text, which makes the first getParent call throw a
        // NullPointerException.
        View view = ForumTestSupport.findText(page, text);
        // Stops at the direct child of the RecyclerView, which is the row's item view, so
        // findViewById on the result searches only that card.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    static String likes(View page) {
        // Looks the card up again on every call, so it follows whichever row currently shows that
        // title even after the grid rebinds.
        return ((TextView) card(page, "短视频 1").findViewById(R.id.tv_like_num)).getText().toString();
    }

    @Test
    public void aCardShowsTheVideoAndItsHeartLikesAndUnlikesItOnTheServer() throws Exception {
        final View page = showVideos();
        List<String> shown = ForumTestSupport.visibleTexts(card(page, "短视频 1"));
        // Before any click the card shows the author 用户2 and a like count of 1.
        assertTrue(shown.toString(), shown.contains("用户2") && shown.contains("1"));

        // Logged out, the click starts LoginActivity and does not like the video.
        card(page, "短视频 1").findViewById(R.id.ll_like).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ForumTestSupport.login(1, "test");
        // passTheDoubleTapGuard comes before each like click that is expected to take effect.
        ForumTestSupport.passTheDoubleTapGuard();
        card(page, "短视频 1").findViewById(R.id.ll_like).performClick();
        // Waits until the screen and the store agree: the count goes from 1 to 2 and is_liked
        // becomes 1.
        ForumTestSupport.waitUntil(() -> "2".equals(likes(page)) && video(301).getIntValue("is_liked") == 1);
        assertEquals(2, video(301).getIntValue("like_num"));

        ForumTestSupport.passTheDoubleTapGuard();
        // A second click on a liked video unlikes it, so the count falls back to 1 and is_liked
        // returns to 0.
        card(page, "短视频 1").findViewById(R.id.ll_like).performClick();
        ForumTestSupport.waitUntil(() -> "1".equals(likes(page)) && video(301).getIntValue("is_liked") == 0);
    }

    @Test
    public void aLikeTheServerRefusesIsTakenBackSoTheNextLikeCountsFromTheRightNumber() throws Exception {
        ForumTestSupport.login(1, "test");
        final View page = showVideos();
        // The next side/like request is answered as a failure with code 1 and the given message.
        ForumServer.failNext("side/like", 1, "操作失败");
        ForumTestSupport.passTheDoubleTapGuard();
        card(page, "短视频 1").findViewById(R.id.ll_like).performClick();
        // refused: the count goes back once the answer is in
        ForumTestSupport.waitUntil(() -> !ForumServer.failurePending("side/like") && "1".equals(likes(page))
                && card(page, "短视频 1").findViewById(R.id.ll_like).isClickable());
        // The refused like left the store untouched.
        assertEquals(0, video(301).getIntValue("is_liked"));

        ForumTestSupport.passTheDoubleTapGuard();
        // If the refused increment had stayed on the card, this like would show 3. The expected 2
        // proves that the card counts again from 1.
        card(page, "短视频 1").findViewById(R.id.ll_like).performClick();
        ForumTestSupport.waitUntil(() -> video(301).getIntValue("is_liked") == 1);
        ForumTestSupport.waitUntil(() -> "2".equals(likes(page)));
    }

    /**
     * Builds a list long enough for two pages, refreshes while the second page is still loading,
     * and checks that the list ends with only the first page.
     */
    @Test
    public void aRefreshWhileTheNextPageLoadsShowsTheFirstPageOnly() throws Exception {
        // Adds five copies of video 301 with ids 307 to 311. Each clone keeps every other field of
        // 301, so only the id tells them apart.
        for (int id = 307; id <= 311; id++) {
            JSONObject more = (JSONObject) video(301).clone();
            more.put("id", id);
            ForumServer.store().getJSONArray("short_videos").add(more);
        }
        showVideos();
        // The grid is the first child fragment of the short-video tab's fragment.
        final ShortVideoListFragment list = (ShortVideoListFragment) ((QFBottomTabLayout) activity.findViewById(R.id.bottomTabLayout))
                .getCurrentFragment().getChildFragmentManager().getFragments().get(0);
        // the next page, as scrolling to the end asks; its answer waits on the main thread while the user pulls to refresh
        list.requestData(false);
        // The half-second pause lets the next-page request reach the server before the refresh
        // starts, so the two answers overlap.
        Thread.sleep(500);
        list.refresh();
        // The list is waited on in two steps, first for at least ten videos and then for loading
        // to end, so that the exact check below runs only when nothing else can arrive.
        ForumTestSupport.waitUntil(() -> list.adapter.getVideoList().size() >= 10);
        ForumTestSupport.waitUntil(() -> !list.loading);
        // Exactly ten videos and page 2 mean that the late next-page answer was not appended after
        // the refresh.
        assertEquals(10, list.adapter.getVideoList().size());
        assertEquals(2, list.page);
    }
}
