/*
 * Tests the publish tab of the shipped config. A click on the sixth tab opens a menu dialog, and
 * the test releases entries in it with synthetic touches. Logged out, an entry starts
 * LoginActivity. Logged in, each entry's intent resolves to its own publish screen. The last
 * intent is then used to build PaiPublishActivity, which publishes a text that must show up in the
 * store's sides. openMenu, release and menu share no state. They find the showing menu anew each
 * time, so the menu can be closed and opened again between steps.
 */
package app.forum.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.MainTabActivity;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.Forum.ForumPublishActivity;
import com.telrerio.forum.activity.LoginActivity;
import com.telrerio.forum.activity.Pai.PaiPublishActivity;
import com.telrerio.forum.classify.activity.ClassifyPublishActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import forum.server.ForumServer;

/**
 * The publish tab of the shipped config: its menu (PublishListDialog with PublishListAdapter), an
 * entry released opens its publish screen through its link once logged in, and a pai is published.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishMenuTest {

    /**
     * Builds a single-pointer event at the centre of the view, with the current uptime as both
     * down time and event time. A 100-pixel-wide view gets x = 50.0. The event is dispatched to
     * the view directly and then recycled back into the event pool.
     */
    static void press(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aReleasedEntryOpensItsPublishScreenOnceLoggedInAndAPaiIsPublished() throws Exception {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        final ViewGroup tabs = activity.findViewById(R.id.bottomTabLayout);
        // The shipped config gives six tabs, and the publish tab is the last, index 5.
        ForumTestSupport.waitUntil(() -> tabs.getChildCount() == 6);
        View menuView = openMenu(activity, tabs);
        List<String> shown = ForumTestSupport.visibleTexts(menuView);
        // The three entries are listed in this order.
        assertTrue(shown.toString(), shown.indexOf("发帖子") < shown.indexOf("发动态") && shown.indexOf("发动态") < shown.indexOf("发分类信息"));

        // Logged out, releasing an entry starts LoginActivity and closes the menu.
        release(menuView, "发动态");
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ForumTestSupport.waitUntil(() -> menu(activity) == null);

        ForumTestSupport.login(1, "test");
        // each entry's link opens its publish screen; the last one, the pai's, is then used
        List<Class<?>> screens = Arrays.<Class<?>>asList(ForumPublishActivity.class, ClassifyPublishActivity.class, PaiPublishActivity.class);
        // Paired by index with screens, so entries[i] must open screens.get(i).
        String[] entries = {"发帖子", "发分类信息", "发动态"};
        // After the loop this holds the intent started by 发动态, the last entry, which builds the
        // pai publish screen.
        Intent link = null;
        for (int i = 0; i < entries.length; i++) {
            release(openMenu(activity, tabs), entries[i]);
            link = shadowOf(activity).getNextStartedActivity();
            // The started activity is found by resolving the intent through the package manager
            // rather than by reading its component, so an intent addressed by its link is matched
            // too. The entry's name is the failure message.
            assertEquals(entries[i], screens.get(i).getName(), RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(link, 0).activityInfo.name);
            // The menu has to close before openMenu can wait for it to show again.
            ForumTestSupport.waitUntil(() -> menu(activity) == null);
        }

        // The publish screen is built from the very intent the menu started, so it gets that
        // intent's extras.
        final PaiPublishActivity publish = Robolectric.buildActivity(PaiPublishActivity.class, link).setup().get();
        ((EditText) ((ViewGroup) publish.findViewById(R.id.ll_list_form)).getChildAt(0)).setText("今天天气不错");
        ForumTestSupport.clickText(publish.getWindow().getDecorView(), "发布");
        // The screen finishes once publishing is done.
        ForumTestSupport.waitUntil(publish::isFinishing);
        // The new post is the first row of sides, written by user 1 with the text typed above.
        JSONObject side = ForumServer.store().getJSONArray("sides").getJSONObject(0);
        assertEquals("今天天气不错", side.getString("content"));
        assertEquals(1, side.getIntValue("user_id"));
    }

    static View openMenu(final MainTabActivity activity, ViewGroup tabs) throws Exception {
        // The guard is passed before every tab click, including the first.
        ForumTestSupport.passTheDoubleTapGuard();
        tabs.getChildAt(5).performClick();
        // Waits for the dialog to show, then for 发动态 inside it, so the entries are bound before
        // anyone reads or touches them.
        ForumTestSupport.waitUntil(() -> menu(activity) != null);
        View menuView = menu(activity).getDialog().getWindow().getDecorView();
        ForumTestSupport.waitForText(menuView, "发动态");
        return menuView;
    }

    /** A finger pressed on the entry and lifted on it. */
    static void release(View menuView, String entry) {
        // The parent of the entry's text is the row that takes the touches: a down and then an up
        // at its centre.
        View item = (View) ForumTestSupport.findText(menuView, entry).getParent();
        press(item, MotionEvent.ACTION_DOWN);
        press(item, MotionEvent.ACTION_UP);
    }

    /** The publish menu on show, or null. */
    static DialogFragment menu(MainTabActivity activity) {
        // Takes the first fragment of the activity that is a DialogFragment whose dialog exists
        // and is showing. It returns null when there is none, which is what the tests wait for
        // after a release.
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                return (DialogFragment) fragment;
            }
        }
        return null;
    }
}
