/*
 * Drives the login screen under Robolectric, with the shared UserSession singleton and the
 * saved-accounts table as the state every test reads back. open builds and sets up LoginActivity
 * and waits until its fragment container holds a child, so the form views exist before a test
 * looks them up. The tests fill the username and password fields, click buttons, and then read the
 * latest toast, the session and the saved rows through CityDbManager or the greenDAO
 * UserLoginEntityDao from loginDao. The drop-down test seeds two accounts before opening, then
 * reaches the popup's ListView through rows and the depth-first findList, and reads each row's
 * name with rowName.
 */
package com.telrerio.forum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.greendao.UserLoginEntityDao;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.R;
import com.wangjing.dbhelper.DbManager;
import com.wangjing.dbhelper.model.UserDataEntity;
import com.wangjing.dbhelper.model.UserLoginEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.common.db.CityDbManager;
import lib.account.UserSession;

/** The login screen as the app opens it (LoginActivity hosting LoginFragment or LoginWxFragment). */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Returning only once fl_container exists and has at least one child means later findViewById
     * calls run against an inflated login fragment rather than an empty container.
     */
    private static LoginActivity open() throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ForumTestSupport.waitUntil(() -> activity.findViewById(R.id.fl_container) != null
                && ((ViewGroup) activity.findViewById(R.id.fl_container)).getChildCount() > 0);
        return activity;
    }

    /**
     * Gives direct access to the greenDAO table of saved accounts through the application's
     * DbManager session, so a test can insert rows before the screen opens and reads them.
     */
    private static UserLoginEntityDao loginDao() {
        return DbManager.getInstance(RuntimeEnvironment.getApplication()).getDaoSession().getUserLoginEntityDao();
    }

    @Test
    public void aWrongPasswordShowsTheServersTextAndTheRightOneLogsInAndCloses() throws Exception {
        final LoginActivity activity = open();
        EditText name = activity.findViewById(R.id.et_login_username);
        EditText password = activity.findViewById(R.id.et_login_password);
        final Button login = activity.findViewById(R.id.btn_login);

        name.setText("test");
        password.setText("wrong");
        // The first attempt uses a wrong password: the server's error text must arrive as a toast,
        // the screen must stay open with nobody logged in, and the button must be enabled again
        // with its idle label so a second try is possible.
        login.performClick();
        ForumTestSupport.waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(UserSession.getInstance().isLogin());
        assertTrue(login.isEnabled());
        assertEquals("登录", login.getText().toString());

        // The same fields and button are reused, so the right password after a failure must finish
        // the activity and set uid 1 and name test in UserSession.
        password.setText("123456");
        login.performClick();
        ForumTestSupport.waitUntil(activity::isFinishing);
        assertEquals(1, UserSession.getInstance().getUid());
        assertEquals("test", UserSession.getInstance().getUserName());
        // the account is kept on the device for the drop-down
        List<UserLoginEntity> kept = CityDbManager.getInstance().getUserLoginQueryBuilder().list();
        // Two attempts were made with the same name, yet exactly one saved row must exist
        // afterwards.
        assertEquals(1, kept.size());
        assertEquals("test", kept.get(0).getUserName());
    }

    @Test
    public void openingItWhileLoggedInClosesAtOnce() throws Exception {
        UserDataEntity user = new UserDataEntity();
        user.setUid(1);
        user.setUserName("test");
        // Logging in before the activity is built moves the check into setup, so the activity is
        // already finishing when buildActivity returns and the toast is read without any wait.
        UserSession.getInstance().login(user);

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals("您已登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theWechatFormReportsThatWechatIsNotInstalled() throws Exception {
        // With login_mode set to 2 the WeChat form is shown instead of the password form, so
        // btn_login cannot be found and findViewById returns null.
        ForumTestSupport.siteConfigSetting("$.other_setting.system.login_mode", 2);
        final LoginActivity activity = open();
        assertEquals(null, activity.findViewById(R.id.btn_login));

        activity.findViewById(R.id.btn_login_wx).performClick();
        // The wait accepts any toast and the full text is compared afterwards, so a wrong message
        // fails on the assert instead of timing out.
        ForumTestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("微信登录失败：Wechat client is not installed", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(UserSession.getInstance().isLogin());

        // the link to the password form, and back returns to the WeChat form
        activity.findViewById(R.id.tv_login_with_password).performClick();
        ForumTestSupport.waitUntil(() -> activity.findViewById(R.id.btn_login) != null);
        // Back from the password form must return to the WeChat form rather than close the
        // activity, which the three checks after the wait confirm.
        activity.onBackPressed();
        ForumTestSupport.waitUntil(() -> activity.findViewById(R.id.btn_login_wx) != null);
        assertEquals(null, activity.findViewById(R.id.btn_login));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theSavedAccountsDropDownPicksAndDeletesByPosition() throws Exception {
        // Both ids are null so greenDAO assigns them; the screen pre-fills the account inserted
        // last, and the drop-down lists the accounts in insertion order.
        loginDao().insert(new UserLoginEntity(null, 1, "test", "", "123456"));
        loginDao().insert(new UserLoginEntity(null, 2, "小明", "", "654321"));
        final LoginActivity activity = open();
        EditText name = activity.findViewById(R.id.et_login_username);
        EditText password = activity.findViewById(R.id.et_login_password);
        // the last saved account is filled in
        assertEquals("小明", name.getText().toString());

        activity.findViewById(R.id.tv_login_accounts).performClick();
        // The popup is taken from the application shadow right after the click, and its rows are
        // read inside the wait because ListView creates child views only once it has been laid
        // out.
        final PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ForumTestSupport.waitUntil(() -> popup.isShowing() && rows(popup).size() == 2);
        assertEquals("test", rowName(rows(popup).get(0)));
        assertEquals("小明", rowName(rows(popup).get(1)));

        // delete the first one: it leaves the list and the database
        rows(popup).get(0).findViewById(R.id.delete).performClick();
        // Deleting position 0 through that row's own delete icon must shrink both the list and the
        // database to the second account alone.
        ForumTestSupport.waitUntil(() -> rows(popup).size() == 1);
        assertEquals("小明", rowName(rows(popup).get(0)));
        List<UserLoginEntity> kept = CityDbManager.getInstance().getUserLoginQueryBuilder().list();
        assertEquals(1, kept.size());
        assertEquals("小明", kept.get(0).getUserName());

        // pick the one left: its name and password fill the form
        name.setText("");
        // The name field was cleared just before this, and it had already been pre-filled with the
        // same name, so the pick is what puts it back.
        rows(popup).get(0).findViewById(R.id.linear_phone).performClick();
        assertEquals("小明", name.getText().toString());
        assertEquals("654321", password.getText().toString());
        // Picking a row also dismisses the popup.
        assertFalse(popup.isShowing());
    }

    /** The shown rows of the drop-down's list. */
    private static List<View> rows(PopupWindow popup) {
        List<View> rows = new ArrayList<>();
        // findList can return null; the loop condition then yields an empty list, so a wait
        // condition keeps polling instead of throwing. Only laid-out child views are collected,
        // not every adapter item.
        ListView list = findList(popup.getContentView());
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /**
     * Searches the view tree depth-first for the first ListView, testing a view before its
     * children and visiting the children in index order; returns null when there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Each row shows its account name in the textview child, and the cast fails if a row has none.
     */
    private static String rowName(View row) {
        return ((TextView) row.findViewById(R.id.textview)).getText().toString();
    }
}
