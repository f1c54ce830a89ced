package app.infoflow.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.R;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowPictureMixEntity;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowSpecialEntity;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowViewPagerAdEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.base.adapter.BaseRecyclerAdapter;
import app.forum.core.base.recycler.BannerHost;

/**
 * Info-flow blocks that no screen of the app creates (no module type of a host maps to them):
 * driven directly in an info-flow list, with their entities.
 */
@RunWith(RobolectricTestRunner.class)
public class UnhostedBlocksTest {

    private Activity activity;
    private BannerHost host;
    private RecyclerView list;

    @Before
    public void setUp() {
        ForumTestSupport.installBrowser();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);
        list.setLayoutManager(layoutManager);
        host = new BannerHost(activity, list.getRecycledViewPool(), layoutManager);
        list.setAdapter(host);
        activity.setContentView(list);
    }

    void show(BaseRecyclerAdapter... blocks) throws Exception {
        for (BaseRecyclerAdapter block : blocks) {
            host.getAdapterList().add(block);
        }
        host.applyAdapters(host.getAdapterList());
        host.notifyDataSetChanged();
        ForumTestSupport.waitUntil(() -> list.getChildCount() > blocks.length - 1);
    }

    @Test
    public void aSpecialTopicShowsItsTaggedTitleAndItsFooterAndBothOpenTheTopic() throws Exception {
        InfoFlowSpecialEntity topic = JSON.parseObject("{\"id\":7,\"title\":\"五一专题\",\"title_tag_text\":\"专题\","
                + "\"title_tag_color\":\"#ff5c36\",\"direct\":\"http://127.0.0.1:18080/wap/subject?id=7\",\"need_login\":false}",
                InfoFlowSpecialEntity.class);
        show(new InfoFlowSpecialAdapter(activity, topic), new SpecialTopicFootAdapter(activity, topic));
        List<String> shown = ForumTestSupport.visibleTexts(list);
        assertTrue(shown.toString(), shown.indexOf("五一专题") < shown.indexOf("查看专题全部内容"));
        assertEquals(View.VISIBLE, list.findViewById(R.id.imv_tag).getVisibility());

        ForumTestSupport.clickText(list, "五一专题");
        assertEquals(topic.getDirect(), shadowOf(activity).getNextStartedActivity().getDataString());
        ForumTestSupport.clickText(list, "查看专题全部内容");
        assertEquals(topic.getDirect(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aPictureMixShowsItsTitleAndThreeGoodsWithBadgesAndOpensThem() throws Exception {
        InfoFlowPictureMixEntity mix = JSON.parseObject("{\"style\":1,\"show_title\":1,\"title\":\"精选\","
                + "\"direct\":\"http://127.0.0.1:18080/wap/mix\",\"items\":["
                + "{\"id\":61,\"title\":\"左图\",\"desc\":\"说明一\",\"subscript\":1,\"direct\":\"http://127.0.0.1:18080/wap/mix?id=61\"},"
                + "{\"id\":62,\"title\":\"右上\",\"desc\":\"说明二\",\"subscript\":2,\"direct\":\"http://127.0.0.1:18080/wap/mix?id=62\"},"
                + "{\"id\":63,\"title\":\"右下\",\"desc\":\"说明三\",\"subscript\":0,\"direct\":\"http://127.0.0.1:18080/wap/mix?id=63\"},"
                + "{\"id\":64,\"title\":\"第四个\",\"desc\":\"不显示\",\"subscript\":0,\"direct\":\"\"}]}", InfoFlowPictureMixEntity.class);
        show(new PictureMixAdapter(activity, mix));
        List<String> shown = ForumTestSupport.visibleTexts(list);
        String[] inOrder = {"精选", "左图", "说明一", "右上", "说明二", "右下", "说明三"};
        int last = -1;
        for (String text : inOrder) {
            assertTrue(text + " in " + shown, shown.indexOf(text) > last);
            last = shown.indexOf(text);
        }
        assertFalse(shown.contains("第四个"));

        ForumTestSupport.passTheDoubleTapGuard();
        ForumTestSupport.clickText(list, "左图");
        assertEquals("http://127.0.0.1:18080/wap/mix?id=61", shadowOf(activity).getNextStartedActivity().getDataString());
        ForumTestSupport.clickText(list, "精选");
        assertEquals("http://127.0.0.1:18080/wap/mix", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void anAdCarouselClosesPageByPageAndTheLastCloseRemovesTheBlock() throws Exception {
        InfoFlowViewPagerAdEntity ads = JSON.parseObject("{\"items\":["
                + "{\"id\":81,\"title\":\"广告一\",\"image\":\"\",\"advert_show\":1,\"direct\":\"http://127.0.0.1:18080/wap/ad?id=81\"},"
                + "{\"id\":82,\"title\":\"广告二\",\"image\":\"\",\"advert_show\":1,\"direct\":\"http://127.0.0.1:18080/wap/ad?id=82\"}]}",
                InfoFlowViewPagerAdEntity.class);
        AdBannerAdapter carousel = new AdBannerAdapter(activity, ads, host, host.getAdapterList());
        show(carousel);
        ForumTestSupport.waitForText(list, "广告一");

        closeShownAd();
        ForumTestSupport.waitForText(list, "广告二");
        assertEquals(1, ads.getItems().size());
        closeShownAd();
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(list, "广告二") == null);
        assertFalse(host.getAdapterList().contains(carousel));
        assertNull(ForumTestSupport.findText(list, "广告一"));
    }

    /** Taps the close button of the ad page on show. */
    void closeShownAd() {
        android.support.v4.view.ViewPager pager = list.findViewById(R.id.viewpager);
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() - pager.getScrollX() == 0) {
                page = child;
            }
        }
        ((ImageView) page.getTag()).performClick();
    }
}
