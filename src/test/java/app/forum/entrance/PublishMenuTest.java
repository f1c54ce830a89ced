package app.forum.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.qianfanyun.skinlibrary.ConfigProvider;
import com.qianfanyun.skinlibrary.bean.config.Module;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.MainTabActivity;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * J13: the publish menu (PublishListDialog with PublishListAdapter) that a "publish" bottom tab
 * of type 1 opens: its entries, and a press released on an entry opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishMenuTest {

    @Before
    public void setUp() throws Exception {
        ForumTestSupport.startServer();
        ForumTestSupport.installBrowser();
    }

    @After
    public void tearDown() {
        ForumTestSupport.stopServer();
    }

    static void press(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void thePublishTabOpensTheMenuAndAReleasedEntryOpensItsLinkOnceLoggedIn() throws Exception {
        List<Module> modules = ConfigProvider.getInstance(RuntimeEnvironment.getApplication()).getConfig()
                .getLayout_setting().getModules();
        modules.add(2, JSON.parseObject("{\"type\":\"publish\",\"tab_name\":\"\",\"publish\":{\"icon\":\"icon_publish\",\"type\":1,"
                + "\"publish_list\":[{\"text\":\"发帖子\",\"icon\":\"icon_publish_post\",\"direct\":\"http://127.0.0.1:18080/wap/publish?type=post\"},"
                + "{\"text\":\"发动态\",\"icon\":\"icon_publish_pai\",\"direct\":\"http://127.0.0.1:18080/wap/publish?type=pai\"}]}}", Module.class));
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        final ViewGroup tabs = activity.findViewById(R.id.bottomTabLayout);
        ForumTestSupport.waitUntil(() -> tabs.getChildCount() == 6);
        View menuView = openMenu(activity, tabs);
        List<String> shown = ForumTestSupport.visibleTexts(menuView);
        assertTrue(shown.toString(), shown.indexOf("发帖子") < shown.indexOf("发动态"));

        release(menuView, "发动态");
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ForumTestSupport.waitUntil(() -> menu(activity) == null);

        ForumTestSupport.login(1, "test");
        release(openMenu(activity, tabs), "发动态");
        assertEquals("http://127.0.0.1:18080/wap/publish?type=pai", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    static View openMenu(final MainTabActivity activity, ViewGroup tabs) throws Exception {
        ForumTestSupport.passTheDoubleTapGuard();
        tabs.getChildAt(2).performClick();
        ForumTestSupport.waitUntil(() -> menu(activity) != null);
        View menuView = menu(activity).getDialog().getWindow().getDecorView();
        ForumTestSupport.waitForText(menuView, "发动态");
        return menuView;
    }

    /** A finger pressed on the entry and lifted on it. */
    static void release(View menuView, String entry) {
        View item = (View) ForumTestSupport.findText(menuView, entry).getParent();
        press(item, MotionEvent.ACTION_DOWN);
        press(item, MotionEvent.ACTION_UP);
    }

    /** The publish menu on show, or null. */
    static DialogFragment menu(MainTabActivity activity) {
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                return (DialogFragment) fragment;
            }
        }
        return null;
    }
}
