/*
 * Drives the share sheet of a circle-tab post end to end under Robolectric. showPai launches the
 * main screen and opens the circle tab. share finds a post by its text and taps that post's share
 * button. tap scrolls the sheet's two rows until an item with the given title is laid out, then
 * taps its icon. showPai sets the activity field, which the tests later read to see which screen
 * the app asked to start, so it must run before any such check. Each test first gives a stored
 * post a direct link, then checks the sheet's titles, toasts, dialogs, started intents, clipboard
 * and stored rows.
 */
package app.share.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMTextMessageBody;
import com.samluys.tablib.QFBottomTabLayout;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.MainTabActivity;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.Chat.ShareContactsActivity;
import com.telrerio.forum.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import forum.server.ForumServer;

/**
 * The share sheet that a pai post's share button opens (the circle tab): its targets (ShareAdapter) and
 * the post's actions (ShareDialogAdapter).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ShareDialogAdaptersTest {
    /**
     * Set by showPai and read for started intents, so it is null until showPai has run.
     */
    private MainTabActivity activity;

    /** The circle tab of the main screen, its posts shown. */
    private View showPai() throws Exception {
        // setup() runs create, start and resume, so the bottom tab layout exists before it is
        // searched.
        activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        final QFBottomTabLayout tabs = activity.findViewById(R.id.bottomTabLayout);
        // Waiting for the circle tab's label first means clickText finds it; otherwise clickText
        // fails with an AssertionError listing the texts shown.
        ForumTestSupport.waitForText(tabs, "圈子");
        ForumTestSupport.clickText(tabs, "圈子");
        // The tab's fragment gets its view later on the main looper, so the page is read only once
        // that view is non-null.
        ForumTestSupport.waitUntil(() -> tabs.getCurrentFragment().getView() != null);
        View page = tabs.getCurrentFragment().getView();
        // The second post's text showing means the feed has loaded; the tests use posts 1 and 2.
        ForumTestSupport.waitForText(page, "圈子动态内容 2");
        return page;
    }

    /** Taps the share button of the post showing text; the sheet it opens. */
    private static Dialog share(View page, String text) {
        // findText returns the text view itself. Climbing parents to the first ancestor that
        // contains R.id.tv_share reaches this post's own row, so the button tapped belongs to this
        // post. A text not shown leaves row null and throws a NullPointerException.
        View row = ForumTestSupport.findText(page, text);
        while (row.findViewById(R.id.tv_share) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.tv_share).performClick();
        // Idling the main looper lets the click's posted work show the dialog before
        // getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // A sheet dismissed earlier fails isShowing, so only the sheet just opened passes.
        assertTrue(sheet instanceof ShareDialog && sheet.isShowing());
        return sheet;
    }

    /** Taps the icon of the item titled title in a row of the sheet, scrolling the row to it as a user would. */
    private static void tap(Dialog sheet, String title) {
        // Searches the targets row first, then the actions row, and keeps the first view whose
        // text equals title.
        View item = null;
        for (int row : new int[]{R.id.rv_share_targets, R.id.rv_share_actions}) {
            RecyclerView list = sheet.findViewById(row);
            // The list lays out items lazily, so each position is scrolled to and the looper idled
            // before searching. Once item is found the inner condition fails, so the actions row
            // is not searched after a hit in the targets row.
            for (int i = 0; item == null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                item = ForumTestSupport.findText(list, title);
            }
        }
        // As in share, the title climbs to the ancestor holding R.id.icon_share, the item's
        // tappable icon. A title in neither row leaves item null and throws here.
        while (item.findViewById(R.id.icon_share) == null) {
            item = (View) item.getParent();
        }
        item.findViewById(R.id.icon_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Flattens ForumTestSupport.rowTexts, which scrolls row by row, into one list of titles in
     * adapter order. An item whose holder is not found adds nothing.
     */
    private static List<String> titles(Dialog sheet, int row) {
        List<String> titles = new ArrayList<>();
        for (List<String> item : ForumTestSupport.rowTexts((RecyclerView) sheet.findViewById(row))) {
            titles.addAll(item);
        }
        return titles;
    }

    @Test
    public void thePlatformsAreNotInstalledMomentsAsksAStrangerToLogInAndAChatGetsThePost() throws Exception {
        // Post 201 shows text 1. The final assertion shows chat share sends its text, one space,
        // then this direct link.
        ForumTestSupport.storedRow("sides", "id", 201).put("direct", "http://127.0.0.1:18080/wap/side?id=201");
        View page = showPai();
        Dialog sheet = share(page, "圈子动态内容 1");
        // Seven targets in this order; tap searches this row before the actions row.
        assertEquals(Arrays.asList("微信好友", "朋友圈", "QQ好友", "QQ空间", "新浪微博", "分享到聊天", "浏览器"), titles(sheet, R.id.rv_share_targets));
        tap(sheet, "微信好友");
        // The sheet closes as soon as a target is tapped. The share's failure appears later as a
        // toast, hence the wait.
        assertFalse(sheet.isShowing());
        ForumTestSupport.waitUntil(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));

        // A new sheet is opened for each tap because the previous one was dismissed.
        tap(share(page, "圈子动态内容 1"), "朋友圈");
        // With nobody logged in, this target shows a login prompt dialog instead of sharing. Its
        // login button starts LoginActivity from the activity.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ForumTestSupport.visibleTexts(ask.getWindow().getDecorView()).contains("登录后去分享，才能拿到现金红包哦！"));
        ForumTestSupport.clickText(ask.getWindow().getDecorView(), "去登录");
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // logged in, with the main screen's chat login
        ForumTestSupport.login(1, "test");
        // login only writes the local session. loginIM(true) starts the main screen's chat login,
        // and the next line waits for it, so the chat target below runs with a chat session.
        activity.loginIM(true);
        ForumTestSupport.waitUntil(() -> EMClient.getInstance().isLoggedInBefore());
        tap(share(page, "圈子动态内容 1"), "分享到聊天");
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareContactsActivity.class.getName(), chat.getComponent().getClassName());
        // Building the picker from the started intent runs it as the app would have launched it.
        final ShareContactsActivity picker = Robolectric.buildActivity(ShareContactsActivity.class, chat).setup().get();
        ForumTestSupport.waitForText(picker.recyclerView, "论坛小助手");
        ForumTestSupport.clickText(picker.recyclerView, "论坛小助手");
        shadowOf(Looper.getMainLooper()).idle();
        // The message lands in conversation "21", the picked contact's. Its body is the post text,
        // one space, then the direct link set above.
        assertEquals("圈子动态内容 1 http://127.0.0.1:18080/wap/side?id=201", ((EMTextMessageBody) EMClient.getInstance().chatManager()
                .getConversation("21", null, false).getLastMessage().getBody()).getMessage());
    }

    /**
     * Logged in as uid 1, author of post 2 but not of post 1. Delete is offered only for post 2,
     * and copy, collect and delete each change the clipboard, the stored row or the feed.
     */
    @Test
    public void theAuthorCopiesTheLinkCollectsAndDeletesThePostOnTheServerAndFromTheFeed() throws Exception {
        ForumTestSupport.login(1, "test");
        ForumTestSupport.storedRow("sides", "id", 202).put("direct", "http://127.0.0.1:18080/wap/side?id=202");
        View page = showPai();
        assertFalse("another's post cannot be deleted", titles(share(page, "圈子动态内容 1"), R.id.rv_share_actions).contains("删除"));
        // The sheet opened by the assertion is still showing, so it is dismissed before the next
        // share.
        ShadowDialog.getLatestDialog().dismiss();

        Dialog sheet = share(page, "圈子动态内容 2");
        // The author's sheet lists exactly these three actions, in this order.
        assertEquals(Arrays.asList("复制链接", "收藏", "删除"), titles(sheet, R.id.rv_share_actions));
        tap(sheet, "复制链接");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the direct link set above into the clipboard as its first item.
        assertEquals("http://127.0.0.1:18080/wap/side?id=202", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        tap(share(page, "圈子动态内容 2"), "收藏");
        ForumTestSupport.waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Collect is checked on the server: the stored row's is_collect becomes 1. A sheet opened
        // afterwards offers to cancel the collection instead.
        assertEquals(1, ForumTestSupport.storedRow("sides", "id", 202).getIntValue("is_collect"));
        assertTrue(titles(share(page, "圈子动态内容 2"), R.id.rv_share_actions).contains("取消收藏"));

        // The sheet opened by the line above is still showing, so delete is tapped there. Delete
        // asks in a second dialog, which is confirmed by its button label.
        tap(ShadowDialog.getLatestDialog(), "删除");
        ForumTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定删除");
        ForumTestSupport.waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Deleting removes the row with id 202 from the server's sides list rather than marking
        // it.
        for (Object o : ForumServer.store().getJSONArray("sides")) {
            assertFalse(((JSONObject) o).getIntValue("id") == 202);
        }
        // and the row leaves the feed
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(page, "圈子动态内容 2") == null);
    }
}
