package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.qianfanyun.skinlibrary.ConfigProvider;
import com.qianfanyun.skinlibrary.bean.config.Module;
import com.samluys.tablib.QFBottomTabLayout;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.MainTabActivity;
import com.telrerio.forum.R;
import com.telrerio.forum.fragment.PaiCustomFragment;
import com.telrerio.forum.fragment.forum.ForumPlateFragment;
import com.telrerio.forum.webviewlibrary.SystemWebViewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** J1: the bottom tabs and their screens come from the config's layout modules (HomeTabFactory). */
@RunWith(RobolectricTestRunner.class)
public class HomeTabFactoryTest {

    @Before
    public void setUp() throws Exception {
        ForumTestSupport.startServer();
    }

    @After
    public void tearDown() {
        ForumTestSupport.stopServer();
    }

    @Test
    public void publishAndLinkTabsTakeNoScreenAndTheTabsAfterThemShowTheirOwn() throws Exception {
        List<Module> modules = ConfigProvider.getInstance(RuntimeEnvironment.getApplication()).getConfig().getLayout_setting().getModules();
        // 首页, [发布], 论坛, [链接], 圈子, 消息, 我的, 未知, and the shipped [发布]
        modules.add(1, module("{type:'publish',tab_name:'',publish:{icon:'icon_tab_home_select',type:2,direct:''},"
                + "tab_icon:{select:'icon_tab_home_select',unselect:'icon_tab_home_unselect'}}"));
        modules.add(3, module("{type:'define',tab_name:'链接',define_direct_type:2,define_direct_url:'http://127.0.0.1/x',"
                + "tab_icon:{select:'icon_tab_home_select',unselect:'icon_tab_home_unselect'}}"));
        modules.add(7, module("{type:'someday',tab_name:'未知',"
                + "tab_icon:{select:'icon_tab_home_select',unselect:'icon_tab_home_unselect'}}"));

        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        final QFBottomTabLayout tabs = activity.findViewById(R.id.bottomTabLayout);
        ForumTestSupport.waitUntil(() -> tabs.getChildCount() == 9);

        tap(tabs, 2);
        assertEquals(2, tabs.getCurrentTab());
        assertTrue(tabs.getCurrentFragment() instanceof ForumPlateFragment);
        tap(tabs, 4);
        assertEquals(4, tabs.getCurrentTab());
        assertTrue(tabs.getCurrentFragment() instanceof PaiCustomFragment);
        tap(tabs, 7);
        assertTrue(tabs.getCurrentFragment() instanceof SystemWebViewFragment);
        // the link tab opens its page but stays unselected
        tap(tabs, 3);
        assertEquals(7, tabs.getCurrentTab());
    }

    private static Module module(String json) {
        return JSON.parseObject(json, Module.class);
    }

    private static void tap(QFBottomTabLayout tabs, int index) throws Exception {
        ((ViewGroup) tabs).getChildAt(index).performClick();
        ForumTestSupport.waitUntil(() -> true);
    }
}
