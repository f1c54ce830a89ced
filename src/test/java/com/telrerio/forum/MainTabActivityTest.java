/*
 * Checks the main screen's own behaviour, one case per test: back key, privacy dialog, token and
 * site checks, update offer, pushes, message tab badge and login gate, deep links, chat session
 * loss and shortcuts. Most tests start through launch, which sets up MainTabActivity and waits
 * until the first tab shows more than three texts and the settings have loaded, so launch requests
 * are answered before any assertion. Server behaviour is set beforehand through
 * ForumServer.store() or ForumServer.failNext. Dialogs are found by a shown text with
 * shownDialogWith and tapped by label with click. Started screens are read from the shadow of the
 * activity or of the application.
 */
package com.telrerio.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.samluys.tablib.QFBottomTabLayout;
import com.telrerio.forum.activity.Chat.ChatActivity;
import com.telrerio.forum.activity.Chat.RadarActivity;
import com.telrerio.forum.activity.Forum.PostActivity;
import com.telrerio.forum.activity.LoginActivity;
import com.telrerio.forum.activity.My.ViewHistoryActivity;
import com.telrerio.forum.activity.Pai.PaiDetailActivity;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.forum.core.util.UserManager;
import app.lib.util.PreferenceHelper;
import forum.server.ForumServer;
import lib.account.UserSession;
import modules.app.core.event.MessageReceivedEvent;

/** The launcher's own jobs (A.md J1-J11): tab bar, exit, version check, base settings, privacy policy, chat badge, pushes, forced logout, shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {
    /**
     * Child index of the message tab in the bottom tab layout, used both to click it and to read
     * its badge.
     */
    private static final int MESSAGE_TAB = 3;

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        MainTabActivity activity = launch().get();
        // The first press only warns with a toast and keeps the activity open.
        pressBack(activity);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // a second press more than 2 s later (the app times presses on the wall clock) only warns again
        final long warned = System.currentTimeMillis();
        // waitUntil idles the looper in 50 ms steps and sleeps between checks, so real time
        // passes. 2100 ms leaves a margin over the 2 s window.
        ForumTestSupport.waitUntil(() -> System.currentTimeMillis() - warned > 2100);
        // Reset so that the assertion sees a new toast, not the warning left from the first press.
        ShadowToast.reset();
        pressBack(activity);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // This press comes within 2 s of the one before, so the activity finishes.
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePrivacyPolicyShowsOnLaunchUntilAgreedTo() throws Exception {
        final String policy = "测试政策：只收集提供服务所必需的信息。";
        // The server returns this exact text, so each policy dialog below can be found by it.
        ForumServer.store().put("privacy_policy", policy);
        // a failed load shows nothing and does not count as agreed
        ForumServer.failNext("home/privacy-policy");
        // failNext makes the next home/privacy-policy request fail, so this launch gets no policy.
        ActivityController<MainTabActivity> first = launch();
        assertNull(shownDialogWith(policy));
        // Closing runs pause, stop and destroy before the next launch builds a new activity.
        close(first);

        ActivityController<MainTabActivity> second = launch();
        ForumTestSupport.waitUntil(() -> shownDialogWith(policy) != null);
        Dialog dialog = shownDialogWith(policy);
        List<String> texts = ForumTestSupport.visibleTexts(dialog.getWindow().getDecorView());
        // Title, policy, then the refuse and agree buttons, in layout order.
        assertEquals(Arrays.asList("隐私政策", policy, "不同意", "同意"), texts);
        // refusing is not agreeing: the policy shows again on the next launch
        click(dialog, "不同意");
        assertFalse(dialog.isShowing());
        close(second);

        ActivityController<MainTabActivity> third = launch();
        ForumTestSupport.waitUntil(() -> shownDialogWith(policy) != null);
        dialog = shownDialogWith(policy);
        // Agreeing dismisses the dialog; unlike refusing, it is remembered past this activity.
        click(dialog, "同意");
        assertFalse(dialog.isShowing());
        close(third);

        launch();
        // A fourth launch after agreeing shows no policy dialog.
        assertNull(shownDialogWith(policy));
    }

    @Test
    public void aLoginTheServerNoLongerAcceptsIsClearedWithTheTokenDialog() throws Exception {
        // login_status 0 in the server settings marks the stored login as no longer accepted.
        ForumServer.store().getJSONObject("settings").put("login_status", 0);
        // nobody logged in: nothing to clear
        close(launch());
        // With nobody logged in, the launch shows no alert dialog at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // logIn goes through the login screen as user test, so the launch below starts with a
        // stored login.
        ForumTestSupport.logIn(null, "test", "123456");
        launch();
        ForumTestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("登录失效", shadowOf(dialog).getTitle().toString());
        assertEquals("您的登录状态已失效，请重新登录", shadowOf(dialog).getMessage().toString());
        // The session is already cleared while the dialog shows; its positive button only
        // dismisses it.
        assertFalse(UserSession.getInstance().isLogin());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aClosedSiteShowsTheServersTipAndItsButtonCloses() throws Exception {
        JSONObject settings = ForumServer.store().getJSONObject("settings");
        // open_site 0 together with a tip makes the launch show that tip in a dialog.
        settings.put("open_site", 0);
        settings.put("close_site_tip", "站点维护中，请稍后再来");
        MainTabActivity activity = launch().get();
        ForumTestSupport.waitUntil(() -> shownDialogWith("站点维护中，请稍后再来") != null);
        Dialog dialog = shownDialogWith("站点维护中，请稍后再来");
        // Back on the dialog leaves it showing, so the notice cannot be dismissed that way.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        click(dialog, "知道了");
        // The button finishes the main screen itself, not just the dialog.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNewerVersionIsOfferedOnBackAndAskedForOnlyOnceADay() throws Exception {
        JSONObject version = ForumServer.store().getJSONObject("version");
        // Version 2 with a download url makes the launch prepare the update. readyToInstall is the
        // activity flag the wait polls.
        version.put("version_code", 2);
        version.put("version_name", "2.0");
        version.put("url", "http://127.0.0.1:18080/download/forum");
        version.put("content", "修复了一些问题");
        ActivityController<MainTabActivity> first = launch();
        ForumTestSupport.waitUntil(() -> first.get().readyToInstall);
        // Once the update is ready, back shows the update dialog instead of the exit warning. Its
        // text is the heading and the content joined by a newline.
        pressBack(first.get());
        assertNotNull(shownDialogWith("发现新版本\n修复了一些问题"));
        assertFalse(first.get().isFinishing());
        close(first);

        // the same day: not asked again, back warns of the exit
        ShadowDialog.reset();
        ActivityController<MainTabActivity> second = launch();
        // On the same day, back gives the exit toast and no update dialog.
        pressBack(second.get());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertNull(shownDialogWith("发现新版本\n修复了一些问题"));
        close(second);

        // last asked on an earlier day: asked again
        PreferenceHelper.getInstance().putString("key_time_download_show", "2000-01-01");
        final MainTabActivity third = launch().get();
        ForumTestSupport.waitUntil(() -> third.readyToInstall);
    }

    @Test
    public void aPushWhileOpenIsShownOnResumeAndViewOpensItsTarget() throws Exception {
        ActivityController<MainTabActivity> controller = launch();
        MainTabActivity activity = controller.get();
        // a push with neither title nor text is not shown
        MyApplication.getBus().post(new MessageReceivedEvent(push("{\"extra\":{\"type\":\"10\",\"id\":\"7\"}}")));
        // Pausing and resuming is what shows a push received while open.
        controller.pause().resume();
        // No showing dialog has a view button, so the push without title or text was not shown.
        assertNull(shownDialogWith("查看"));

        MyApplication.getBus().post(new MessageReceivedEvent(
                push("{\"body\":{\"title\":\"热帖推荐\",\"text\":\"快来看看\"},\"extra\":{\"type\":\"10\",\"id\":\"5\"}}")));
        controller.pause().resume();
        Dialog dialog = shownDialogWith("热帖推荐");
        // Title, text, then the cancel and view buttons, in layout order.
        assertEquals(Arrays.asList("热帖推荐", "快来看看", "取消", "查看"),
                ForumTestSupport.visibleTexts(dialog.getWindow().getDecorView()));
        click(dialog, "查看");
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Type 10 opens PostActivity with the push's id as the tid extra.
        assertEquals(PostActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("5", started.getStringExtra("tid"));
    }

    @Test
    public void theMessageTabBadgeCountsUnreadChatsButNotNoticesOrMutedGroups() throws Exception {
        // The first launch logs into chat and mutes group g1, then closes, so the messages below
        // arrive while no screen is open.
        ForumTestSupport.logIn(null, "test", "123456");
        ActivityController<MainTabActivity> first = launch();
        ForumTestSupport.waitUntil(() -> EMClient.getInstance().isLoggedInBefore());
        EMClient.getInstance().pushManager().updatePushServiceForGroup(Collections.singletonList("g1"), true);
        close(first);

        // messages that came while the app was closed
        deliver(EMMessage.createReceiveMessage("2", "1", new EMTextMessageBody("在吗")));
        deliver(EMMessage.createReceiveMessage("2", "1", new EMTextMessageBody("明天见")));
        // A message from notice, which the badge must not count.
        deliver(EMMessage.createReceiveMessage("notice", "1", new EMTextMessageBody("系统通知")));
        // A group chat message in g1, the group muted above.
        EMMessage group = EMMessage.createReceiveMessage("3", "g1", new EMTextMessageBody("群消息"));
        group.setChatType(EMMessage.ChatType.GroupChat);
        deliver(group);

        MainTabActivity activity = launch().get();
        final ViewGroup messageTab = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.bottomTabLayout)).getChildAt(MESSAGE_TAB);
        // The tab's texts are its label, then the badge. 2 counts only the two messages from user
        // 2, so the notice and the muted group add nothing.
        ForumTestSupport.waitUntil(() -> ForumTestSupport.visibleTexts(messageTab).equals(Arrays.asList("消息", "2")));

        // one more while it is open
        deliver(EMMessage.createReceiveMessage("4", "1", new EMTextMessageBody("你好")));
        // A message arriving while the app is open updates the badge to 3.
        ForumTestSupport.waitUntil(() -> ForumTestSupport.visibleTexts(messageTab).equals(Arrays.asList("消息", "3")));
    }

    @Test
    public void theMessageTabAsksAStrangerToLogInAndOpensOnceLoggedIn() throws Exception {
        MainTabActivity activity = launch().get();
        QFBottomTabLayout tabs = activity.findViewById(R.id.bottomTabLayout);
        tabs.getChildAt(MESSAGE_TAB).performClick();
        // The tab click starts LoginActivity, read from the application's shadow, and the selected
        // tab stays the first.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, tabs.getCurrentTab());

        // Logging in through the intent the tab started lets a second click select the message
        // tab.
        ForumTestSupport.logIn(started, "test", "123456");
        tabs.getChildAt(MESSAGE_TAB).performClick();
        assertEquals(MESSAGE_TAB, tabs.getCurrentTab());
    }

    @Test
    public void theAppLinksOpenAnAdsTargetByItsTypeTheMyTabAPushsLinkAndTheCustomerService() throws Exception {
        // an ad with no URL opens the link of its type and id (DensityUtils.jump), here a pai's
        Intent ad = new Intent(Intent.ACTION_VIEW, Uri.parse("forum://ad?type=30&id=201"));
        assertEquals(MainTabActivity.class.getName(), resolve(ad));
        ActivityController<MainTabActivity> controller = launch(ad);
        MainTabActivity activity = controller.get();
        // Type 30 with id 201 opens PaiDetailActivity with the id as a string extra.
        Intent pai = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaiDetailActivity.class.getName(), pai.getComponent().getClassName());
        assertEquals("201", pai.getStringExtra("id"));

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("forum://usercenter")));
        assertEquals(4, ((QFBottomTabLayout) activity.findViewById(R.id.bottomTabLayout)).getCurrentTab());

        // a push of type 50 opens the link it carries
        MyApplication.getBus().post(new MessageReceivedEvent(
                push("{\"body\":{\"title\":\"看看你的足迹\",\"text\":\"浏览历史\"},\"extra\":{\"type\":\"50\",\"id\":\"forum://viewhistory\"}}")));
        controller.pause().resume();
        click(shownDialogWith("看看你的足迹"), "查看");
        // Resolving the started intent through the package manager shows the carried link reaches
        // ViewHistoryActivity.
        assertEquals(ViewHistoryActivity.class.getName(), resolve(shadowOf(activity).getNextStartedActivity()));

        // the customer service's link (DensityUtils.openCustomerService) opens the chat with the site's account
        Intent service = new Intent(Intent.ACTION_VIEW, Uri.parse("forum://customerservice"));
        assertEquals(ChatActivity.class.getName(), resolve(service));
        // ChatActivity built from the service link titles its chat as the service.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, service).setup().get();
        assertEquals("客服", ((TextView) chat.findViewById(R.id.tv_chat_title)).getText().toString());
    }

    /** The activity that an Intent of the app opens. */
    private static String resolve(Intent intent) {
        // Resolves through the manifest's intent filters, so a link intent is matched the way the
        // system would match it.
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    @Test
    public void aChatLoginOfTheAccountOnAnotherDeviceShowsTheNoticeAndReLoginUsesTheKeptAccount() throws Exception {
        ForumTestSupport.logIn(null, "test", "123456");
        ActivityController<MainTabActivity> controller = launch();
        ForumTestSupport.waitUntil(() -> EMClient.getInstance().isLoggedInBefore());
        // Logging the same chat user in on another device makes the app start MainTabActivity with
        // a notice intent, read from the application's shadow.
        EMClient.anotherDeviceForTest().login("1", "chat-password", ForumTestSupport.IGNORED);
        Intent notice = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), notice.getComponent().getClassName());
        // Handing that intent to the running activity with newIntent shows the offline notice and
        // clears the session.
        controller.newIntent(notice);
        Dialog dialog = shownDialogWith("下线通知");
        assertNotNull(dialog);
        assertFalse(UserSession.getInstance().isLogin());

        // Re-login uses the kept account: both sessions return with user name test and no login
        // screen.
        click(dialog, "重新登录");
        assertFalse(dialog.isShowing());
        ForumTestSupport.waitUntil(() -> UserSession.getInstance().isLogin() && EMClient.getInstance().isLoggedInBefore());
        assertEquals("test", UserSession.getInstance().getUserName());

        // the chat server removes the account
        EMClient.removeUserForTest("1");
        // The removal also restarts the main screen with an intent, handled the same way.
        controller.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNotNull(shownDialogWith("您的账号已被移除，请重新登录或使用其他账号"));
        assertFalse(UserSession.getInstance().isLogin());
    }

    @Test
    public void aChatLoginThatCannotBeVerifiedAsksToLogInAgainAndABarredOneLogsOutToTheLogin() throws Exception {
        ForumTestSupport.logIn(null, "test", "123456");
        ActivityController<MainTabActivity> controller = launch();
        ForumTestSupport.waitUntil(() -> EMClient.getInstance().isLoggedInBefore());
        // Ending the chat session with USER_AUTHENTICATION_FAILED shows the dialog that asks to
        // log in again, found below by its full text.
        EMClient.endSessionForTest("1", EMError.USER_AUTHENTICATION_FAILED);
        controller.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Dialog dialog = shownDialogWith("无法验证您的账号登录状态，需要麻烦您重新登录一下下(\u256f\ufe4f\u2570\uff09");
        assertNotNull(dialog);
        assertFalse(UserSession.getInstance().isLogin());

        click(dialog, "重新登录");
        ForumTestSupport.waitUntil(() -> UserSession.getInstance().isLogin() && EMClient.getInstance().isLoggedInBefore());
        // USER_FORBIDDEN starts LoginActivity with account_freeze true instead of showing a
        // dialog.
        EMClient.endSessionForTest("1", EMError.USER_FORBIDDEN);
        Intent barred = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller.newIntent(barred);
        Intent login = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("account_freeze", false));
        assertFalse(UserSession.getInstance().isLogin());
        // The login screen built from that intent stays open.
        assertFalse(Robolectric.buildActivity(LoginActivity.class, login).setup().get().isFinishing());

        // the same notice starting the main screen fresh logs out as well
        controller.pause().stop().destroy();
        ForumTestSupport.logIn(null, "test", "123456");
        // Launching fresh with the barred intent logs out and opens the login screen as well.
        login = shadowOf(launch(barred).get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(UserSession.getInstance().isLogin());
        assertFalse(Robolectric.buildActivity(LoginActivity.class, login).setup().get().isFinishing());
    }

    @Test
    public void aLoggedInUserWithoutALevelGetsItsLevelFromTheServer() throws Exception {
        // Logged in locally as uid 2 without level data; the launch fetches the level, so the name
        // and level number come from the server's row for uid 2.
        ForumTestSupport.login(2, "小明");
        launch();
        ForumTestSupport.waitUntil(() -> "常客".equals(UserSession.getInstance().getLevelName()));
        assertEquals(120, UserSession.getInstance().getUserData().getU_level_num());
    }

    @Test
    public void theHomeScreenShortcutsOpenTheirScreens() throws Exception {
        launch();
        List<ShortcutInfo> shortcuts = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class).getDynamicShortcuts();
        // The launch publishes exactly four dynamic shortcuts; the nearby one is picked by its
        // label.
        assertEquals(4, shortcuts.size());
        ShortcutInfo nearby = null;
        for (ShortcutInfo shortcut : shortcuts) {
            if ("查看附近".equals(shortcut.getShortLabel().toString())) {
                nearby = shortcut;
            }
        }
        assertNotNull(nearby);

        // the seeded settings say nearby_mode 1: the radar
        ActivityController<MainTabActivity> fromShortcut = Robolectric.buildActivity(MainTabActivity.class, nearby.getIntent()).setup();
        // The shortcut's intent makes MainTabActivity start RadarActivity at once.
        Intent started = shadowOf(fromShortcut.get()).getNextStartedActivity();
        assertEquals(RadarActivity.class.getName(), started.getComponent().getClassName());
    }

    /** The launcher started as from the home screen, once its first tab shows the feed (its requests are answered). */
    private static ActivityController<MainTabActivity> launch() throws Exception {
        return launch(null);
    }

    private static ActivityController<MainTabActivity> launch(Intent intent) throws Exception {
        // A null intent builds the activity as if started from the home screen.
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class, intent).setup();
        final View content = controller.get().findViewById(R.id.fl_maintab);
        // Both conditions are needed: feed rows prove the first tab loaded, and non-null settings
        // prove the settings request finished.
        ForumTestSupport.waitUntil(() -> ForumTestSupport.visibleTexts(content).size() > 3
                && UserManager.getInstance().getSettingData() != null);
        return controller;
    }

    private static void close(ActivityController<MainTabActivity> controller) {
        controller.pause().stop().destroy();
    }

    private static void pressBack(MainTabActivity activity) {
        // Calls onKeyDown directly with a down event, so the activity's own back handling runs.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static UMessage push(String json) throws Exception {
        // UMessage is built from an org.json object whose body and extra hold the push's title,
        // text, type and id.
        return new UMessage(new org.json.JSONObject(json));
    }

    /** What the chat SDK does when a message comes in from the chat server. */
    private static void deliver(EMMessage message) {
        EMClient.getInstance().chatManager().deliverIncomingMessage(message);
    }

    /** The showing dialog that shows this text, or null. */
    private static Dialog shownDialogWith(String text) {
        // Walks every dialog shown so far and skips dismissed ones, so a closed dialog never
        // matches.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && ForumTestSupport.visibleTexts(dialog.getWindow().getDecorView()).contains(text)) {
                return dialog;
            }
        }
        return null;
    }

    private static void click(Dialog dialog, String text) {
        // Unlike ForumTestSupport.clickText, this clicks the text view itself without climbing to
        // a clickable parent. viewWithText also searches hidden views.
        View view = viewWithText(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        view.performClick();
    }

    private static View viewWithText(View view, String text) {
        // Depth-first: a view's own text is checked before its children, and the first match in
        // child order is returned.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
