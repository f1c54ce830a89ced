/*
 * Tests ReplyDialog, the sheet that the comment button of a post in the circle tab opens.
 * storeReply seeds side_replies before the sheet opens, so the sheet's first load sees them.
 * openReplies builds MainTabActivity, keeps it in the activity field, opens the sheet and waits
 * until loading has ended or shows an error. card and replyBox both read that field, so
 * openReplies runs first in every test. replyBox finds the reply box as a child fragment of the
 * circle tab's fragment, and findFirst reaches its text field and send button without ids.
 */
package app.home.reply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.samluys.tablib.QFBottomTabLayout;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.MainTabActivity;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.LoginActivity;
import com.telrerio.forum.wedgit.LoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import forum.server.ForumServer;

/** J4-J6: the reply sheet a pai post's comment button opens in the circle tab (CommentClickListener → ReplyDialog). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ReplyDialogTest {

    /**
     * Set by openReplies, and read by card and replyBox.
     */
    private MainTabActivity activity;

    /**
     * The reply holds its author as a nested user object. Passing true to the JSONObject
     * constructor keeps the keys in the order they are put. The row is appended to the end of
     * side_replies.
     */
    private static void storeReply(int id, int sideId, int uid, String name, String content) {
        JSONObject user = new JSONObject();
        user.put("uid", uid);
        user.put("username", name);
        JSONObject reply = new JSONObject(true);
        reply.put("id", id);
        reply.put("side_id", sideId);
        reply.put("content", content);
        reply.put("user", user);
        ForumServer.store().getJSONArray("side_replies").add(reply);
    }

    /** Opens the circle tab and taps the comment button of the post showing content; the sheet that opens. */
    private View openReplies(String content) throws Exception {
        activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        final ViewGroup tabs = activity.findViewById(R.id.bottomTabLayout);
        // The shipped config gives six tabs, and index 2 is the circle tab.
        ForumTestSupport.waitUntil(() -> tabs.getChildCount() == 6);
        tabs.getChildAt(2).performClick();
        final View list = activity.findViewById(R.id.fl_maintab);
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(list, content) != null);
        card(content).findViewById(R.id.tv_pinglun).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails the test if the comment button opened any other dialog, or none.
        assertTrue(dialog instanceof ReplyDialog && dialog.isShowing());
        final View sheet = dialog.findViewById(R.id.rl_content);
        // Returns once loading has ended, or once the loading view shows an error, so the
        // failed-load test gets its sheet too.
        ForumTestSupport.waitUntil(() -> !((LoadingView) sheet.findViewById(R.id.loadingView)).isShowing()
                || ((LoadingView) sheet.findViewById(R.id.loadingView)).isError());
        return sheet;
    }

    private View card(String content) {
        View view = ForumTestSupport.findText(activity.findViewById(R.id.fl_maintab), content);
        // Climbs the same way as the card helper of the feed tests, to the first ancestor
        // containing the comment button.
        while (view.findViewById(R.id.tv_pinglun) == null) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static String count(View sheet) {
        return ((TextView) sheet.findViewById(R.id.tv_reply_num)).getText().toString();
    }

    private static List<String> replies(View sheet) {
        // Includes both the names and the texts of the replies, in the order they are shown.
        return ForumTestSupport.visibleTexts(sheet.findViewById(R.id.recyclerView));
    }

    @Test
    public void theCommentButtonOpensTheSheetWithThePostsRepliesNewestFirst() throws Exception {
        storeReply(1, 201, 1, "test", "第一条回复");
        // A reply to post 202, which must not show on post 201's sheet.
        storeReply(2, 202, 1, "test", "别的帖子的回复");
        storeReply(3, 201, 2, "小明", "第二条回复");
        View sheet = openReplies("圈子动态内容 1");
        // Two replies belong to post 201, so the sheet shows 2条评论.
        assertEquals("2条评论", count(sheet));
        ForumTestSupport.waitUntil(() -> replies(sheet).contains("第一条回复"));
        List<String> shown = replies(sheet);
        // Reply 3 is above reply 1: the newest comes first.
        assertTrue(shown.toString(), shown.indexOf("第二条回复") >= 0 && shown.indexOf("第二条回复") < shown.indexOf("第一条回复"));
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("小明", "test")));
        assertTrue(shown.toString(), !shown.contains("别的帖子的回复"));

        sheet.findViewById(R.id.rl_close).performClick();
        // The close control dismisses the sheet.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFailedFirstPageShowsTheErrorAndATapLoadsItAgain() throws Exception {
        storeReply(1, 201, 1, "test", "第一条回复");
        // Only the first reply-list request fails, so the retry that the tap starts succeeds.
        ForumServer.failNext("side/reply-list");
        View sheet = openReplies("圈子动态内容 1");
        LoadingView loading = sheet.findViewById(R.id.loadingView);
        assertTrue(loading.isError());

        loading.performClick();
        ForumTestSupport.waitUntil(() -> replies(sheet).contains("第一条回复"));
        assertTrue(!loading.isShowing());
    }

    @Test
    public void aReplySentFromTheSheetGoesOnTopAndCountsOnTheSheetTheCardAndTheServer() throws Exception {
        storeReply(1, 201, 2, "小明", "第一条回复");
        View sheet = openReplies("圈子动态内容 1");
        ForumTestSupport.waitUntil(() -> replies(sheet).contains("第一条回复"));
        // logged out: the reply box asks for the login first
        sheet.findViewById(R.id.ll_reply).performClick();
        // Logged out, the reply row starts LoginActivity and opens no box.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ForumTestSupport.login(1, "test");
        sheet.findViewById(R.id.ll_reply).performClick();
        ForumTestSupport.waitUntil(() -> replyBox() != null && replyBox().getView() != null);
        View box = replyBox().getView();
        ((EditText) findFirst(box, EditText.class)).setText("新的回复");
        findFirst(box, Button.class).performClick();
        ForumTestSupport.waitUntil(() -> replies(sheet).contains("新的回复"));

        // The sent reply is put at the top of the list.
        assertEquals("新的回复", replies(sheet).get(0));
        // The sheet's count and the card's comment count both rise by one, from 2 to 3.
        assertEquals("3条评论", count(sheet));
        assertEquals("3", ((TextView) card("圈子动态内容 1").findViewById(R.id.tv_pinglun)).getText().toString());
        // One reply was seeded before, so the new one is the second row of the store.
        JSONObject stored = ForumServer.store().getJSONArray("side_replies").getJSONObject(1);
        assertEquals("新的回复", stored.getString("content"));
        assertEquals(201, stored.getIntValue("side_id"));
        assertEquals(1, stored.getJSONObject("user").getIntValue("uid"));
    }

    @Test
    public void anEmptySheetOffersTheFirstReplyOnlyToALoggedInUser() throws Exception {
        View sheet = openReplies("圈子动态内容 2");
        // An empty sheet shows the banner_host_empty text as its only row.
        ForumTestSupport.waitUntil(() -> replies(sheet).contains(activity.getString(R.string.banner_host_empty)));
        ForumTestSupport.clickText(sheet, activity.getString(R.string.banner_host_empty));
        // Logged out, tapping that row starts LoginActivity and opens no reply box.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(replyBox());

        ForumTestSupport.login(1, "test");
        ForumTestSupport.clickText(sheet, activity.getString(R.string.banner_host_empty));
        ForumTestSupport.waitUntil(() -> replyBox() != null);
    }

    @Test
    public void aReplyThatFailsAfterItsBoxIsClosedLeavesTheAppRunning() throws Exception {
        // Logged in before opening, so the reply row opens the box at once.
        ForumTestSupport.login(1, "test");
        View sheet = openReplies("圈子动态内容 1");
        sheet.findViewById(R.id.ll_reply).performClick();
        ForumTestSupport.waitUntil(() -> replyBox() != null && replyBox().getView() != null);
        DialogFragment box = replyBox();
        ((EditText) findFirst(box.getView(), EditText.class)).setText("新的回复");
        ForumServer.failNext("side/reply");
        findFirst(box.getView(), Button.class).performClick();
        // The box is closed before the failing answer arrives. executePendingTransactions
        // completes the dismissal straight away rather than leaving it queued.
        box.dismiss();
        box.getFragmentManager().executePendingTransactions();
        // Waits until the failure has been used up, so the failing answer has been handled after
        // the box was gone.
        ForumTestSupport.waitUntil(() -> !ForumServer.failurePending("side/reply"));
        ForumTestSupport.waitUntil(() -> true);
        assertNull(replyBox());
    }

    /** Long-presses the reply row showing content; whether the row took the long press. */
    private static boolean longPress(View sheet, String content) {
        View row = ForumTestSupport.findText(sheet.findViewById(R.id.recyclerView), content);
        // Climbs to the first ancestor that takes long presses, and returns whether that view
        // handled the press.
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        return row.performLongClick();
    }

    @Test
    public void deletingOnesOwnReplyTakesItFromTheSheetTheCardAndTheServerButAnothersOffersNoDelete() throws Exception {
        storeReply(1, 201, 1, "test", "我的回复");
        storeReply(2, 201, 2, "小明", "别人的回复");
        ForumTestSupport.login(1, "test");
        View sheet = openReplies("圈子动态内容 1");
        ForumTestSupport.waitUntil(() -> replies(sheet).contains("我的回复"));

        // Another user's reply does not take the long press, and no delete dialog appears.
        assertTrue(!longPress(sheet, "别人的回复"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        assertTrue(longPress(sheet, "我的回复"));
        // The first item of the dialog deletes the reply.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ForumTestSupport.waitUntil(() -> !replies(sheet).contains("我的回复"));
        assertTrue(replies(sheet).contains("别人的回复"));
        assertEquals("1条评论", count(sheet));
        // The sheet's count, the card and the store all drop from 2 to 1.
        assertEquals("1", ((TextView) card("圈子动态内容 1").findViewById(R.id.tv_pinglun)).getText().toString());
        assertEquals(1, ForumServer.store().getJSONArray("side_replies").size());
        // reply_num is read from the first row of sides, the row of post 201.
        assertEquals(1, ForumServer.store().getJSONArray("sides").getJSONObject(0).getIntValue("reply_num"));
    }

    @Test
    public void deletingTheOnlyReplyLeavesTheSheetOfferingTheFirstReply() throws Exception {
        storeReply(1, 202, 1, "test", "唯一的回复");
        ForumTestSupport.login(1, "test");
        View sheet = openReplies("圈子动态内容 2");
        ForumTestSupport.waitUntil(() -> replies(sheet).contains("唯一的回复"));
        longPress(sheet, "唯一的回复");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Once the only reply is deleted, the sheet falls back to the empty row that offers the
        // first reply.
        ForumTestSupport.waitUntil(() -> replies(sheet).contains(activity.getString(R.string.banner_host_empty)));
        assertTrue(!replies(sheet).contains("唯一的回复"));
    }

    /** The first view of that type under root. */
    private static View findFirst(View root, Class<?> type) {
        // Depth-first and in child order, with the root itself checked first. Returns null when no
        // view of that type is found.
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findFirst(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The reply box (PaiNewReplyView) shown by the circle tab's screen, or null. */
    private DialogFragment replyBox() {
        // The box lives in the child fragment manager of the circle tab's current fragment under
        // the tag PaiNewReplyView. The isAdded check makes a box that has been dismissed count as
        // absent.
        Fragment circle = ((QFBottomTabLayout) activity.findViewById(R.id.bottomTabLayout)).getCurrentFragment();
        Fragment box = circle.getChildFragmentManager().findFragmentByTag("PaiNewReplyView");
        return box != null && box.isAdded() ? (DialogFragment) box : null;
    }
}
