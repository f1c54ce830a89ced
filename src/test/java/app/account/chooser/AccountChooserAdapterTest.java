/*
 * Robolectric tests of the account rows on the settings screen. The rows come from the logins
 * saved in the device's greenDAO database, and logins go against the local ForumServer. The
 * accounts helper turns the list into user names with the current account in brackets, so one
 * assertion checks the whole list state.
 */
package app.account.chooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.greendao.UserLoginEntityDao;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.Setting.SettingActivity;
import com.wangjing.dbhelper.DbManager;
import com.wangjing.dbhelper.model.UserLoginEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import forum.server.ForumServer;
import lib.account.UserSession;

/**
 * Switching account: the settings that the My tab's "设置" opens list the accounts that logged in on
 * this device (AccountChooserAdapter); one is added through the login screen, a tap logs in as another.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountChooserAdapterTest {

    /** The settings screen, opened by the My tab's row. */
    private static ActivityController<SettingActivity> openSettings() throws Exception {
        // tapMyTabRow answers the intent that the My tab's row would start, and setup() creates
        // and resumes the screen with it.
        return Robolectric.buildActivity(SettingActivity.class, ForumTestSupport.tapMyTabRow("设置")).setup();
    }

    /** The user names of the account rows, the checked one in brackets. */
    private static List<String> accounts(SettingActivity settings) {
        RecyclerView list = settings.findViewById(R.id.rv_list);
        List<String> rows = new ArrayList<>();
        // Position 0 is not an account row: with five saved accounts the adapter holds six items.
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            // Each row is scrolled into view and the looper idled so its view holder exists. The
            // list is scrolled back to the top afterwards.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            String name = ((TextView) row.findViewById(R.id.tv_username)).getText().toString();
            rows.add(row.findViewById(R.id.imv_choose).getVisibility() == View.VISIBLE ? "[" + name + "]" : name);
        }
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        return rows;
    }

    @Test
    public void anAddedAccountIsKeptAndATapSwitchesToAnotherOrShowsTheServersRefusal() throws Exception {
        ForumTestSupport.logIn(null, "test", "123456");
        ActivityController<SettingActivity> controller = openSettings();
        final SettingActivity settings = controller.get();
        // Logging in as test saves it as the only account, and it is the checked one.
        assertEquals(Arrays.asList("[test]"), accounts(settings));

        ForumTestSupport.clickText(settings.getWindow().getDecorView(), "添加账号");
        // The login screen that 添加账号 started is driven to log in as 小明, who becomes the checked
        // account.
        ForumTestSupport.logIn(shadowOf(settings).getNextStartedActivity(), "小明", "654321");
        // Pausing and resuming makes the screen reload its rows from the database.
        controller.pause().resume();
        assertEquals(Arrays.asList("test", "[小明]"), accounts(settings));

        ForumTestSupport.clickText(settings.findViewById(R.id.rv_list), "test");
        ForumTestSupport.waitUntil(() -> "已切换".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("[test]", "小明"), accounts(settings));
        // Switching back to test shows a toast, checks its row and sets the session uid to 1.
        assertEquals(1, UserSession.getInstance().getUid());

        // 小明's password changed on the server: the switch is refused
        ForumServer.store().getJSONArray("users").getJSONObject(1).put("password", "changed");
        ForumTestSupport.clickText(settings.findViewById(R.id.rv_list), "小明");
        ForumTestSupport.waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused switch leaves test checked and the session unchanged.
        assertEquals(Arrays.asList("[test]", "小明"), accounts(settings));
        assertEquals(1, UserSession.getInstance().getUid());
    }

    @Test
    public void noAccountIsAddedOnceTheDeviceKeepsFive() throws Exception {
        UserLoginEntityDao dao = DbManager.getInstance(RuntimeEnvironment.getApplication()).getDaoSession().getUserLoginEntityDao();
        for (int uid = 1; uid <= 5; uid++) {
            // Five saved logins, with uids 1 to 5, reach the device's limit.
            dao.insert(new UserLoginEntity(null, uid, "user" + uid, "", "pw"));
        }
        SettingActivity settings = openSettings().get();
        assertEquals(Arrays.asList("user1", "user2", "user3", "user4", "user5"), accounts(settings));
        ForumTestSupport.clickText(settings.getWindow().getDecorView(), "添加账号");
        // At five accounts, 添加账号 starts no login screen and only shows a toast.
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertEquals("最多只能添加5个账号", ShadowToast.getTextOfLatestToast());
    }
}
