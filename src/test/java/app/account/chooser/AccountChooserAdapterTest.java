package app.account.chooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.greendao.UserLoginEntityDao;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.LoginActivity;
import com.wangjing.dbhelper.DbManager;
import com.wangjing.dbhelper.model.UserDataEntity;
import com.wangjing.dbhelper.model.UserLoginEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.common.db.CityDbManager;
import forum.server.ForumServer;
import lib.account.UserSession;

/** The account chooser: no screen of the build hosts AccountChooserAdapter, so it is driven directly. */
@RunWith(RobolectricTestRunner.class)
public class AccountChooserAdapterTest {
    private Activity activity;
    private RecyclerView list;
    private AccountChooserAdapter adapter;

    @Before
    public void setUp() throws Exception {
        ForumTestSupport.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new AccountChooserAdapter(activity);
        list.setAdapter(adapter);
        activity.setContentView(list);
    }

    @After
    public void tearDown() {
        ForumTestSupport.stopServer();
    }

    private static UserLoginEntityDao loginDao() {
        return DbManager.getInstance(RuntimeEnvironment.getApplication()).getDaoSession().getUserLoginEntityDao();
    }

    private void showAccounts(final int rows) throws Exception {
        adapter.setAccounts(CityDbManager.getInstance().getUserLoginQueryBuilder().list());
        ForumTestSupport.waitUntil(() -> list.getChildCount() == rows);
    }

    private boolean checked(int row) {
        return list.getChildAt(row).findViewById(R.id.imv_choose).getVisibility() == View.VISIBLE;
    }

    @Test
    public void tappingAnotherAccountSwitchesToItOrShowsTheServersRefusal() throws Exception {
        loginDao().insert(new UserLoginEntity(null, 1, "test", "", "123456"));
        loginDao().insert(new UserLoginEntity(null, 2, "小明", "", "654321"));
        UserDataEntity current = new UserDataEntity();
        current.setUid(1);
        current.setUserName("test");
        UserSession.getInstance().login(current);
        showAccounts(3);
        assertEquals("test", ((TextView) list.getChildAt(1).findViewById(R.id.tv_username)).getText().toString());
        assertEquals("小明", ((TextView) list.getChildAt(2).findViewById(R.id.tv_username)).getText().toString());
        assertTrue(checked(1));
        assertFalse(checked(2));

        list.getChildAt(2).findViewById(R.id.rl_choose_account).performClick();
        ForumTestSupport.waitUntil(() -> "已切换".equals(ShadowToast.getTextOfLatestToast()));
        ForumTestSupport.waitUntil(() -> checked(2) && !checked(1));
        assertEquals(2, UserSession.getInstance().getUid());
        assertFalse(adapter.progressDialog.isShowing());

        // the first account's password changed on the server: the switch back is refused
        ForumServer.store().getJSONArray("users").getJSONObject(0).put("password", "changed");
        list.getChildAt(1).findViewById(R.id.rl_choose_account).performClick();
        ForumTestSupport.waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(checked(2));
        assertEquals(2, UserSession.getInstance().getUid());
        assertFalse(adapter.progressDialog.isShowing());
    }

    @Test
    public void theAddAccountRowOpensAFreshLoginUntilTheDeviceKeepsFiveAccounts() throws Exception {
        for (int uid = 1; uid <= 4; uid++) {
            loginDao().insert(new UserLoginEntity(null, uid, "user" + uid, "", "pw"));
        }
        showAccounts(5);
        list.getChildAt(0).findViewById(R.id.ll_add_account).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(login.getBooleanExtra("fill_account", true));
        assertFalse(login.getBooleanExtra("check_login", true));
        // while someone is logged in, that login screen stays open with an empty name field
        UserDataEntity current = new UserDataEntity();
        current.setUid(1);
        UserSession.getInstance().login(current);
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ForumTestSupport.waitUntil(() -> screen.findViewById(R.id.et_login_username) != null);
        assertFalse(screen.isFinishing());
        assertEquals("", ((TextView) screen.findViewById(R.id.et_login_username)).getText().toString());

        loginDao().insert(new UserLoginEntity(null, 5, "user5", "", "pw"));
        showAccounts(6);
        list.getChildAt(0).findViewById(R.id.ll_add_account).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("最多只能添加5个账号", ShadowToast.getTextOfLatestToast());
    }
}
