package app.classify.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.greendao.ClassifySearchHistoryEntityDao;
import com.qianfanyun.skinlibrary.ConfigProvider;
import com.qianfanyun.skinlibrary.bean.config.Module;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.MainTabActivity;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.My.wallet.PayActivity;
import com.telrerio.forum.classify.activity.ClassifySearchActivity;
import com.telrerio.forum.classify.activity.MyClassifyActivity;
import com.telrerio.forum.classify.activity.SearchClassifyActivity;
import com.wangjing.dbhelper.DbManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import app.util.DensityUtils;
import forum.server.ForumServer;

/** The classified-ads screens' lists: the home tab (ClassifyListAdapter, ClassifyAdAdapter), the search history, my items. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyAdaptersTest {

    @Before
    public void setUp() throws Exception {
        ForumTestSupport.startServer();
        // the tap guard's last tap may be from an earlier test, whose clock ran further
        DensityUtils.isFastClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @After
    public void tearDown() {
        ForumTestSupport.stopServer();
    }

    @Test
    public void theClassifiedTabShowsItsAdAndItemsTheAdOpensAndClosesAndAnItemOpens() throws Exception {
        ForumTestSupport.installBrowser();
        JSONObject ad = ForumServer.store().getJSONObject("fenlei_ext").getJSONObject("ad");
        ad.put("id", 9);
        ad.put("image", "http://127.0.0.1:18080/img/ad.png");
        ad.put("advert_show", 1);
        ad.put("direct", "http://127.0.0.1:18080/wap/ad?id=9");
        List<Module> modules = ConfigProvider.getInstance(RuntimeEnvironment.getApplication()).getConfig().getLayout_setting().getModules();
        modules.add(5, JSON.parseObject("{type:'category_message',tab_name:'分类',"
                + "tab_icon:{select:'icon_tab_home_select',unselect:'icon_tab_home_unselect'}}", Module.class));
        final MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        final ViewGroup tabs = activity.findViewById(R.id.bottomTabLayout);
        ForumTestSupport.waitUntil(() -> tabs.getChildCount() == 7);
        tabs.getChildAt(5).performClick();
        final View content = activity.findViewById(R.id.fl_maintab);
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(content, "二手 · 分类信息 1") != null);
        final RecyclerView list = listShowing(content, "二手 · 分类信息 1");
        List<List<String>> rows = ForumTestSupport.rowTexts(list);
        System.out.println("Classified tab: " + rows);
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        View adRow = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, adRow.findViewById(R.id.sdv_ad).getVisibility());
        assertEquals(View.VISIBLE, adRow.findViewById(R.id.image_close_ad).getVisibility());
        adRow.findViewById(R.id.sdv_ad).performClick();
        assertEquals("http://127.0.0.1:18080/wap/ad?id=9", shadowOf(activity).getNextStartedActivity().getDataString());

        int count = list.getAdapter().getItemCount();
        adRow.findViewById(R.id.image_close_ad).performClick();
        ForumTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == count - 1);
        assertTrue(list.findViewHolderForAdapterPosition(0) == null
                || list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sdv_ad) == null);

        ForumTestSupport.clickText(list, "二手 · 分类信息 1");
        assertEquals("http://127.0.0.1:18080/wap/fenlei?id=701", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    private static ClassifySearchHistoryEntityDao historyDao() {
        return DbManager.getInstance(RuntimeEnvironment.getApplication()).getDaoSession().getClassifySearchHistoryEntityDao();
    }

    @Test
    public void searchesAreRememberedNewestFirstOnceEachAndTheHistoryClearsAfterAsking() throws Exception {
        ActivityController<ClassifySearchActivity> controller = Robolectric.buildActivity(ClassifySearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ClassifySearchActivity.class).putExtra("search_from", 0)).setup();
        ClassifySearchActivity activity = controller.get();
        for (String keyword : new String[]{"二手", "手机", "二手"}) {
            activity.searchEdit.setText(keyword);
            activity.searchText.performClick();
            Intent search = shadowOf(activity).getNextStartedActivity();
            assertEquals(SearchClassifyActivity.class.getName(), search.getComponent().getClassName());
            assertEquals(keyword, search.getStringExtra("kw"));
        }
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView history = activity.historyList;
        assertEquals(Arrays.asList(Arrays.asList("二手"), Arrays.asList("手机"), Arrays.asList("清除搜索历史")), ForumTestSupport.rowTexts(history));

        ForumTestSupport.clickText(history, "手机");
        assertEquals("手机", shadowOf(activity).getNextStartedActivity().getStringExtra("kw"));

        ForumTestSupport.clickText(history, "清除搜索历史");
        Dialog ask = ShadowDialog.getLatestDialog();
        ForumTestSupport.clickText(ask.getWindow().getDecorView(), "取消");
        assertEquals(2, historyDao().count());
        ForumTestSupport.clickText(history, "清除搜索历史");
        ForumTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, history.getAdapter().getItemCount());
        assertEquals(0, historyDao().count());
    }

    private static RecyclerView myItems(MyClassifyActivity activity, final String shown) throws Exception {
        final View root = activity.getWindow().getDecorView();
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(root, shown) != null);
        return listShowing(root, shown);
    }

    /** The list that shows text. */
    private static RecyclerView listShowing(View root, String text) {
        View view = ForumTestSupport.findText(root, text);
        while (!(view instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return (RecyclerView) view;
    }

    @Test
    public void anUnpaidItemOpensThePaymentOfItsOrderAndAPendingOneSaysItIsUnderReview() throws Exception {
        ForumTestSupport.login(1, "test");
        Intent unpaid = new Intent(RuntimeEnvironment.getApplication(), MyClassifyActivity.class).putExtra("TAB_POSITION", 2);
        MyClassifyActivity activity = Robolectric.buildActivity(MyClassifyActivity.class, unpaid).setup().get();
        RecyclerView list = myItems(activity, "二手 · 分类信息 2");
        ForumTestSupport.clickText(list, "二手 · 分类信息 2");
        assertEquals("请先支付", ShadowToast.getTextOfLatestToast());

        // an order the server no longer has opens nothing
        ForumServer.store().getJSONArray("fenlei_infos").getJSONObject(1).getJSONObject("publish_order").put("id", 899);
        View row = ForumTestSupport.findText(list, "二手 · 分类信息 2");
        while (row.findViewById(R.id.tv_pay) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.tv_pay).performClick();
        ForumTestSupport.waitUntil(() -> true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(activity).getNextStartedActivity());
        ForumServer.store().getJSONArray("fenlei_infos").getJSONObject(1).getJSONObject("publish_order").put("id", 802);
        row.findViewById(R.id.tv_pay).performClick();
        ForumTestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(802, pay.getIntExtra("pay_info", 0));
        assertEquals("MyClassifyFragment3", pay.getStringExtra("tag"));
        assertEquals(3, pay.getIntExtra("status", 0));

        Intent pending = new Intent(RuntimeEnvironment.getApplication(), MyClassifyActivity.class).putExtra("TAB_POSITION", 0);
        MyClassifyActivity review = Robolectric.buildActivity(MyClassifyActivity.class, pending).setup().get();
        ForumTestSupport.clickText(myItems(review, "二手 · 分类信息 4"), "二手 · 分类信息 4");
        assertEquals("内容正在审核中", ShadowToast.getTextOfLatestToast());
    }
}
