/*
 * Opens the classified-ads tab named by a site config and checks its list: search bar, category
 * chips, an ad row that can be closed, and item rows that open their links, with a chip switching
 * the list to its category. Separately, ClassifySearchActivity is driven directly to check its
 * search history, which is read back from the database through historyDao. setUp moves the main
 * looper clock forward a second so taps from earlier tests don't make the first tap count as too
 * fast.
 */
package app.classify.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.greendao.ClassifySearchHistoryEntityDao;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.MainTabActivity;
import com.telrerio.forum.R;
import com.telrerio.forum.classify.activity.ClassifySearchActivity;
import com.telrerio.forum.classify.activity.SearchClassifyActivity;
import com.wangjing.dbhelper.DbManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import app.util.DensityUtils;
import forum.server.ForumServer;

/** The classified-ads tab (its search bar, category chips, ad and items) and the search box's history. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyAdaptersTest {

    @Before
    public void setUp() throws Exception {
        // the tap guard's last tap may be from an earlier test, whose clock ran further
        DensityUtils.isFastClick();
        // Advances the clock after resetting the tap guard so the next tap is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The launcher with the classified tab that a site's config names, opened. */
    private static View openClassifiedTab() throws Exception {
        // The config adds a bottom tab of type category_message labelled "分类", which the helper
        // then taps.
        ForumTestSupport.siteConfigWith("{type:'category_message',tab_name:'分类',"
                + "tab_icon:{select:'icon_tab_home_select',unselect:'icon_tab_home_unselect'}}");
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        final ViewGroup tabs = activity.findViewById(R.id.bottomTabLayout);
        ForumTestSupport.waitForText(tabs, "分类");
        ForumTestSupport.clickText(tabs, "分类");
        final View content = activity.findViewById(R.id.fl_maintab);
        // Waits for the first stored item so the tab's list has loaded before callers look for it.
        ForumTestSupport.waitForText(content, "二手 · 分类信息 1");
        return content;
    }

    @Test
    public void theClassifiedTabShowsItsSearchBarCategoriesAdAndItemsAndAChipShowsItsCategory() throws Exception {
        ForumTestSupport.installBrowser();
        // The stored ad is given an id, image, link and advert_show 1 so its row is shown and can
        // be tapped and closed.
        JSONObject ad = ForumServer.store().getJSONObject("fenlei_ext").getJSONObject("ad");
        ad.put("id", 9);
        ad.put("image", "http://127.0.0.1:18080/img/ad.png");
        ad.put("advert_show", 1);
        ad.put("direct", "http://127.0.0.1:18080/wap/ad?id=9");
        // Item 901 is in category 21 (租房), which is under chip "房产"; its row text joins the
        // category name and the newest log's content with " · ".
        ForumServer.store().getJSONArray("fenlei_infos").add(JSON.parseObject("{info_id:901,status:2,"
                + "direct:'http://127.0.0.1:18080/wap/fenlei?id=901',category:{id:21,name:'租房'},newestLogs:[{pretty_content:'南山两室一厅'}]}"));
        View content = openClassifiedTab();
        final RecyclerView list = listShowing(content, "二手 · 分类信息 1");
        Activity activity = (Activity) list.getContext();
        List<List<String>> rows = ForumTestSupport.rowTexts(list);
        System.out.println("Classified tab: " + rows);
        // Row 0 is the search bar and row 1 holds the chips, with "全部" first.
        assertEquals(Arrays.asList("搜索"), rows.get(0));
        assertEquals(Arrays.asList("全部", "二手", "房产"), rows.get(1));
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        TextView all = ForumTestSupport.findText(list, "全部");
        // "全部" starts as the selected chip.
        assertEquals(shadowOf(all.getBackground()).getCreatedFromResId(), R.drawable.bg_classify_type_select);

        // the search bar opens the search of the classified home
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClassifySearchActivity.class.getName(), search.getComponent().getClassName());
        // The search opened from the tab passes search_from 0.
        assertEquals(0, search.getIntExtra("search_from", -1));

        // Position 2 is the ad row, which shows its close button.
        View adRow = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(View.VISIBLE, adRow.findViewById(R.id.image_close_ad).getVisibility());
        adRow.findViewById(R.id.sdv_ad).performClick();
        assertEquals("http://127.0.0.1:18080/wap/ad?id=9", shadowOf(activity).getNextStartedActivity().getDataString());
        int count = list.getAdapter().getItemCount();
        adRow.findViewById(R.id.image_close_ad).performClick();
        // Closing the ad removes exactly one row from the list.
        ForumTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == count - 1);

        ForumTestSupport.clickText(list, "二手 · 分类信息 1");
        // The first stored item opens its own link, for id 701.
        assertEquals("http://127.0.0.1:18080/wap/fenlei?id=701", shadowOf(activity).getNextStartedActivity().getDataString());

        // a chip shows the items of its category (and its sub-categories), itself marked
        ForumTestSupport.clickText(list, "房产");
        // After "房产" is tapped, only items of that category show and the previous item is gone.
        ForumTestSupport.waitForText(list, "租房 · 南山两室一厅");
        assertNull(ForumTestSupport.findText(list, "二手 · 分类信息 1"));
        // The tapped chip takes the selected background and "全部" goes back to the normal one.
        assertEquals(shadowOf(ForumTestSupport.findText(list, "房产").getBackground()).getCreatedFromResId(), R.drawable.bg_classify_type_select);
        assertEquals(shadowOf(ForumTestSupport.findText(list, "全部").getBackground()).getCreatedFromResId(), R.drawable.bg_classify_type_normal);
    }

    private static ClassifySearchHistoryEntityDao historyDao() {
        // Reads history from the app's database, so counts reflect what was stored, not only what
        // the list shows.
        return DbManager.getInstance(RuntimeEnvironment.getApplication()).getDaoSession().getClassifySearchHistoryEntityDao();
    }

    @Test
    public void searchesAreRememberedNewestFirstOnceEachAndTheHistoryClearsAfterAsking() throws Exception {
        ActivityController<ClassifySearchActivity> controller = Robolectric.buildActivity(ClassifySearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ClassifySearchActivity.class).putExtra("search_from", 0)).setup();
        ClassifySearchActivity activity = controller.get();
        // "二手" is searched twice, the second time last, to check that repeats are stored once and
        // the latest search comes first.
        for (String keyword : new String[]{"二手", "手机", "二手"}) {
            activity.searchEdit.setText(keyword);
            activity.searchText.performClick();
            Intent search = shadowOf(activity).getNextStartedActivity();
            assertEquals(SearchClassifyActivity.class.getName(), search.getComponent().getClassName());
            assertEquals(keyword, search.getStringExtra("kw"));
            assertTrue(search.getBooleanExtra("home", false));
        }
        // Pausing and resuming is what reloads the history list after the searches.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView history = activity.historyList;
        // Two entries, "二手" (searched last) before "手机", then the clear row.
        assertEquals(Arrays.asList(Arrays.asList("二手"), Arrays.asList("手机"), Arrays.asList("清除搜索历史")), ForumTestSupport.rowTexts(history));

        ForumTestSupport.clickText(history, "手机");
        assertEquals("手机", shadowOf(activity).getNextStartedActivity().getStringExtra("kw"));

        ForumTestSupport.clickText(history, "清除搜索历史");
        Dialog ask = ShadowDialog.getLatestDialog();
        // Cancelling the confirm dialog leaves both stored entries in place.
        ForumTestSupport.clickText(ask.getWindow().getDecorView(), "取消");
        assertEquals(2, historyDao().count());
        ForumTestSupport.clickText(history, "清除搜索历史");
        ForumTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        shadowOf(Looper.getMainLooper()).idle();
        // After confirming, the list is empty, with no clear row left either, and the database
        // holds no entries.
        assertEquals(0, history.getAdapter().getItemCount());
        assertEquals(0, historyDao().count());
    }

    /** The list that shows text. */
    private static RecyclerView listShowing(View root, String text) {
        View view = ForumTestSupport.findText(root, text);
        // Climbs parents from the text's view to the nearest RecyclerView; a missing text or no
        // RecyclerView ancestor ends in an exception, never a null result.
        while (!(view instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return (RecyclerView) view;
    }
}
