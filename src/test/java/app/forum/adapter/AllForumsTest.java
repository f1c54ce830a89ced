/*
 * Drives the board-directory bottom tab end to end against the in-process ForumServer store. It
 * configures the tab as 'all_forum' and opens it, then checks the parent order and that only the
 * selected parent's boards are listed. It switches parent, opens a board, and collects and
 * uncollects that board as a logged-in user. The store is state shared with the server, so the
 * test reads each board's isfavor from the same JSON the server updates after the UI taps. The
 * steps depend on order: login comes before the collect tap, and uncollecting waits on a confirm
 * dialog.
 */
package app.forum.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.samluys.tablib.QFBottomTabLayout;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.MainTabActivity;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.Forum.ForumPlateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.home.ConfirmDialog;
import forum.server.ForumServer;

/**
 * J10: the board directory, the "all_forum" bottom tab (HomeAllForumFragment): parent forums on the
 * left, their boards on the right, each with a collect button (forum/collect-forum).
 */
@RunWith(RobolectricTestRunner.class)
public class AllForumsTest {

    /**
     * Indexes "forums" by fid - 1, so fid 3 reads index 2; the object returned is the live one the
     * server changes, which lets the waits below see server-side updates.
     */
    static JSONObject board(int fid) {
        return ForumServer.store().getJSONArray("forums").getJSONObject(fid - 1);
    }

    @Test
    public void aParentShowsItsBoardsWhichOpenAndCollectAndUncollectingAsksFirst() throws Exception {
        // The site config has to be in place before the activity is built, because the bottom tabs
        // are created from it during setup.
        ForumTestSupport.siteConfigWith("{type:'all_forum',tab_name:'版块',"
                + "tab_icon:{select:'icon_tab_forum_select',unselect:'icon_tab_forum_unselect'}}");
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        final QFBottomTabLayout tabs = activity.findViewById(R.id.bottomTabLayout);
        ForumTestSupport.waitForText(tabs, "版块");
        ForumTestSupport.clickText(tabs, "版块");
        // The tab's fragment view appears asynchronously, so reading it before this wait could
        // give null.
        ForumTestSupport.waitUntil(() -> tabs.getCurrentFragment().getView() != null);
        final View page = tabs.getCurrentFragment().getView();
        ForumTestSupport.waitForText(page, "二手市场");
        List<String> shown = ForumTestSupport.visibleTexts(page);
        // Left-column parents come before right-column boards in visible order, so 本地生活 sits after
        // both parents; 摄影 is absent because it belongs to a parent that is not selected.
        assertTrue(shown.toString(), shown.indexOf("生活") < shown.indexOf("兴趣") && shown.indexOf("兴趣") < shown.indexOf("本地生活"));
        assertEquals("3", shown.get(shown.indexOf("本地生活") + 1));
        assertTrue(shown.toString(), !shown.contains("摄影"));

        ForumTestSupport.clickText(page, "兴趣");
        ForumTestSupport.waitForText(page, "摄影");
        // Selecting another parent replaces the right list rather than appending to it.
        assertNull(ForumTestSupport.findText(page, "本地生活"));
        ForumTestSupport.clickText(page, "摄影");
        // getNextStartedActivity removes the recorded intent, so each later check sees only the
        // intents that follow.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ForumPlateActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("3", opened.getStringExtra("fid"));
        assertEquals("摄影", opened.getStringExtra("FNAME"));

        ForumTestSupport.login(1, "test");
        final TextView name = ForumTestSupport.findText(page, "摄影");
        // The name's grandparent is the row view that holds the follow button.
        final View row = (View) name.getParent().getParent();
        row.findViewById(R.id.img_btn_follow).performClick();
        ForumTestSupport.waitUntil(() -> board(3).getIntValue("isfavor") == 1);
        // The row is looked up again because the list may rebind after the server answers, and the
        // old row reference would then be stale.
        ForumTestSupport.waitUntil(() -> shadowOf(((View) ForumTestSupport.findText(page, "摄影").getParent().getParent())
                .findViewById(R.id.img_btn_follow).getBackground()).getCreatedFromResId() == R.mipmap.icon_plat_has_collected);

        ((View) ForumTestSupport.findText(page, "摄影").getParent().getParent()).findViewById(R.id.img_btn_follow).performClick();
        // Unlike collecting, uncollecting first opens a ConfirmDialog, and isfavor stays 1 until
        // its confirm button is pressed.
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(ForumTestSupport.visibleTexts(confirm.getWindow().getDecorView()).contains("是否取消关注"));
        assertEquals(1, board(3).getIntValue("isfavor"));
        confirm.getConfirmButton().performClick();
        ForumTestSupport.waitUntil(() -> board(3).getIntValue("isfavor") == 0);
    }
}
