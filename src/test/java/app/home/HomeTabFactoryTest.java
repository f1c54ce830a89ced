/*
 * Checks that the bottom tabs follow the site config's layout modules. The test adds a link tab, a
 * second circle tab and one of an unknown type to the six shipped tabs, and waits until nine tabs
 * exist. It then taps tabs by index and reads the current tab and its fragment. tap clicks the
 * child view at the index and lets waitUntil run once before anything is read.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.samluys.tablib.QFBottomTabLayout;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.MainTabActivity;
import com.telrerio.forum.R;
import com.telrerio.forum.fragment.PaiCustomFragment;
import com.telrerio.forum.webviewlibrary.SystemWebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J1: the bottom tabs and their screens come from the config's layout modules (HomeTabFactory). */
@RunWith(RobolectricTestRunner.class)
public class HomeTabFactoryTest {

    @Test
    public void publishAndLinkTabsTakeNoScreenAndTheTabsAfterThemShowTheirOwn() throws Exception {
        // 首页, 论坛, 圈子, 消息, 我的, the shipped [发布], then the site's [链接], 圈子, 未知
        ForumTestSupport.siteConfigWith("{type:'define',tab_name:'链接',define_direct_type:2,define_direct_url:'http://127.0.0.1/x',"
                + "tab_icon:{select:'icon_tab_home_select',unselect:'icon_tab_home_unselect'}}",
                "{type:'quanzi',tab_name:'圈子2',tab_icon:{select:'icon_tab_home_select',unselect:'icon_tab_home_unselect'}}",
                "{type:'someday',tab_name:'未知',tab_icon:{select:'icon_tab_home_select',unselect:'icon_tab_home_unselect'}}");

        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        final QFBottomTabLayout tabs = activity.findViewById(R.id.bottomTabLayout);
        // Six shipped tabs plus three from the config give nine.
        ForumTestSupport.waitUntil(() -> tabs.getChildCount() == 9);

        // Index 7 is the quanzi tab named 圈子2, shown by PaiCustomFragment.
        tap(tabs, 7);
        assertEquals(7, tabs.getCurrentTab());
        assertTrue(tabs.getCurrentFragment() instanceof PaiCustomFragment);
        // Index 8 has the type someday and is shown by SystemWebViewFragment.
        tap(tabs, 8);
        assertTrue(tabs.getCurrentFragment() instanceof SystemWebViewFragment);
        // the link tab opens its page but stays unselected
        tap(tabs, 6);
        // The current tab stays 8 after the link tab at index 6 is tapped.
        assertEquals(8, tabs.getCurrentTab());
    }

    private static void tap(QFBottomTabLayout tabs, int index) throws Exception {
        ((ViewGroup) tabs).getChildAt(index).performClick();
        // The condition is always true, so waitUntil returns on its first check.
        ForumTestSupport.waitUntil(() -> true);
    }
}
