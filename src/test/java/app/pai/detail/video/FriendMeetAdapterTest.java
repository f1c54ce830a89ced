package app.pai.detail.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.qianfanyun.skinlibrary.ConfigProvider;
import com.qianfanyun.skinlibrary.bean.config.Module;
import com.samluys.tablib.QFBottomTabLayout;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.MainTabActivity;
import com.telrerio.forum.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import forum.server.ForumServer;

/** The make-friends tab (HomeTabFactory "make_friend" → PaiFriendFragment → FriendMeetAdapter). */
@RunWith(RobolectricTestRunner.class)
public class FriendMeetAdapterTest {

    @Before
    public void setUp() throws Exception {
        ForumTestSupport.startServer();
    }

    @After
    public void tearDown() {
        ForumTestSupport.stopServer();
    }

    /** The main screen with a make-friends tab added after the configured five, shown. */
    private static ListView openMeetTab() throws Exception {
        List<Module> modules = ConfigProvider.getInstance(RuntimeEnvironment.getApplication()).getConfig().getLayout_setting().getModules();
        modules.add(5, JSON.parseObject("{type:'make_friend',tab_name:'交友',"
                + "tab_icon:{select:'icon_tab_home_select',unselect:'icon_tab_home_unselect'}}", Module.class));
        final MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        final QFBottomTabLayout tabs = activity.findViewById(R.id.bottomTabLayout);
        ForumTestSupport.waitUntil(() -> tabs.getChildCount() == 7);
        ((ViewGroup) tabs).getChildAt(5).performClick();
        ForumTestSupport.waitUntil(() -> activity.findViewById(R.id.listView) != null);
        return activity.findViewById(R.id.listView);
    }

    @Test
    public void theMeetCardsShowEachPersonAndHideWhatTheyLeftOut() throws Exception {
        final ListView list = openMeetTab();
        ForumTestSupport.waitUntil(() -> list.getCount() == 2 && list.getChildCount() > 0);
        View first = list.getChildAt(0);
        assertEquals(Arrays.asList("1.2km", "小红", "12", "24岁", "165cm", "白羊座"), ForumTestSupport.visibleTexts(first));
        assertEquals(View.GONE, first.findViewById(R.id.imv_play).getVisibility());
        list.setSelection(1);
        ForumTestSupport.waitUntil(() -> list.getFirstVisiblePosition() == 1);
        View second = list.getChildAt(0);
        // no age ("0岁") and no height: both hidden with their separators; a video avatar shows the play icon
        assertEquals(Arrays.asList("3.5km", "小刚", "3", "天秤座"), ForumTestSupport.visibleTexts(second));
        assertEquals(View.GONE, second.findViewById(R.id.line2).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.imv_play).getVisibility());
    }

    @Test
    public void aFailedLoadShowsTheErrorStateAndRetryLoadsTheCards() throws Exception {
        ForumServer.failNext("meet/list");
        final ListView list = openMeetTab();
        final View content = (View) list.getParent().getParent();
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(content.getRootView(), "加载失败(500)，点击重试") != null);
        ForumTestSupport.clickText(content.getRootView(), "加载失败(500)，点击重试");
        ForumTestSupport.waitUntil(() -> list.getCount() == 2);
        assertTrue(ForumTestSupport.findText(content.getRootView(), "加载失败(500)，点击重试") == null);
    }
}
