package com.telrerio.forum.classify.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.MainTabActivity;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.My.wallet.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import forum.server.ForumServer;

/** My classified posts (MyClassifyActivity), opened from the My tab's row: their tabs, opening, editing, paying, deleting, refreshing one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class MyClassifyActivityTest {

    /**
     * Every test runs as user 1, who owns infos 701 to 707 in the store.
     */
    @Before
    public void setUp() throws Exception {
        ForumTestSupport.login(1, "test");
        // another user's post, which my posts don't count or show
        ForumServer.store().getJSONArray("fenlei_infos").add(JSON.parseObject("{info_id:709,uid:2,status:2,"
                + "category:{id:1,name:'二手'},newestLogs:[{pretty_content:'小明的信息'}]}"));
    }

    private static JSONObject info(int infoId) {
        // Returns the stored info with this id. findFirst().get() throws if there is none, which
        // fails the test.
        return (JSONObject) ForumServer.store().getJSONArray("fenlei_infos").stream()
                .filter(o -> ((JSONObject) o).getIntValue("info_id") == infoId).findFirst().get();
    }

    /** The My tab's "我的分类" row, tapped: the screen it opens. */
    private static MyClassifyActivity openFromMyTab() throws Exception {
        // The test waits for six bottom tabs and taps the fifth, index 4, which shows the "我的分类"
        // row.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        final ViewGroup tabs = main.findViewById(R.id.bottomTabLayout);
        ForumTestSupport.waitUntil(() -> tabs.getChildCount() == 6);
        tabs.getChildAt(4).performClick();
        View content = main.findViewById(R.id.fl_maintab);
        ForumTestSupport.waitForText(content, "我的分类");
        ForumTestSupport.clickText(content, "我的分类");
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Uri.parse("forum://myclassify"), link.getData());
        assertEquals(MyClassifyActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        return Robolectric.buildActivity(MyClassifyActivity.class, link).setup().get();
    }

    /** The content of the dialog shown last. */
    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The button (id) of the row of the post showing text, on the page shown. */
    private static View button(MyClassifyActivity activity, String text, int id) throws Exception {
        // Waits for the text and then walks up from its view to the first ancestor containing the
        // id, which is the row holding both.
        View root = activity.getWindow().getDecorView();
        ForumTestSupport.waitForText(root, text);
        View row = ForumTestSupport.findText(root, text);
        // The walk must find the id before it runs out of parents, so the text and button have to
        // be in the same row.
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(id);
    }

    @Test
    public void myShownPostIsEditedAndGoesBackToReview() throws Exception {
        MyClassifyActivity activity = openFromMyTab();
        // Waiting for this row also means the tab titles have their counts.
        View edit = button(activity, "二手 · 分类信息 1", R.id.tv_edit);
        // Each of the four tabs counts two of user 1's posts; info 709 adds to none of them.
        assertTrue(ForumTestSupport.visibleTexts(activity.tabLayout).toString(),
                ForumTestSupport.visibleTexts(activity.tabLayout).containsAll(Arrays.asList("审核中(2)", "显示中(2)", "未支付(2)", "已过期(2)")));
        // findText returns null when no view shows the text, which is how absence is checked here
        // and below.
        assertNull(ForumTestSupport.findText(activity.getWindow().getDecorView(), "二手 · 小明的信息"));
        ForumTestSupport.installBrowser();
        ForumTestSupport.passTheDoubleTapGuard();
        ForumTestSupport.clickText(activity.getWindow().getDecorView(), "二手 · 分类信息 1");
        // Tapping a shown row opens the stored link of info 701 as the intent's data.
        assertEquals(Uri.parse(info(701).getString("link")), shadowOf(activity).getNextStartedActivity().getData());

        ForumTestSupport.passTheDoubleTapGuard();
        edit.performClick();
        // The edit button asks first, and only "确定" starts the publish screen.
        ForumTestSupport.clickText(dialog(), "确定");
        Intent editing = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClassifyPublishActivity.class.getName(), editing.getComponent().getClassName());
        final ClassifyPublishActivity publish = Robolectric.buildActivity(ClassifyPublishActivity.class, editing).setup().get();
        // The wait lasts until the old text is filled in and the categories have loaded, so the
        // highlight check below sees the current category.
        ForumTestSupport.waitUntil(() -> "分类信息 1".equals(publish.contentEdit.getText().toString()) && !publish.categories.isEmpty());
        // The info's current category "二手" is marked with the selected background.
        assertEquals(shadowOf(ForumTestSupport.findText(publish.categoryList, "二手").getBackground()).getCreatedFromResId(),
                R.drawable.bg_classify_type_select);

        ForumTestSupport.clickText(publish.categoryList, "租房");
        publish.titleEdit.setText("九成新自行车");
        publish.contentEdit.setText("九成新自行车，只骑过两次");
        publish.publishText.performClick();
        ForumTestSupport.waitUntil(publish::isFinishing);
        JSONObject edited = info(701);
        // An edited info gets status 1 again, and the new title, text and category are all stored.
        assertEquals(1, edited.getIntValue("status"));
        assertEquals("九成新自行车", edited.getString("title"));
        assertEquals("九成新自行车，只骑过两次", edited.getJSONArray("newestLogs").getJSONObject(0).getString("pretty_content"));
        assertEquals("租房", edited.getJSONObject("category").getString("name"));
        // back to my posts, on the page of those under review
        Intent back = shadowOf(publish).getNextStartedActivity();
        assertEquals(MyClassifyActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(0, back.getIntExtra("TAB_POSITION", -1));
    }

    @Test
    public void anUnpaidPostIsPaidForThroughItsOrderAndGoesToReviewOncePaid() throws Exception {
        // Order 802 belongs to user 1, has status 0 and offers balance payment. Info 702's
        // publish_order is pointed at it below.
        ForumServer.store().getJSONArray("orders").add(JSON.parseObject("{order_id:802,uid:1,status:0,"
                + "goods:[{title:'分类信息发布',subtitle:'',cover:'',price:'¥5.00',num:1,get_expire:''}],total_price:'5.00',"
                + "send_type:0,send_type_str:'',address_id:0,pickup_address:'',has_pay:1,has_msg:0,msg_string:'',"
                + "pay_types:[{ali:1,wx:1,balance:1,default_type:8}]}"));
        // The password set on the first wallet is the one typed into the password dialog later.
        ForumServer.store().getJSONArray("wallets").getJSONObject(0).put("pay_password", "135790");
        MyClassifyActivity activity = openFromMyTab();
        ForumTestSupport.clickText(activity.tabLayout, "审核中(2)");
        ForumTestSupport.waitForText(activity.getWindow().getDecorView(), "二手 · 分类信息 4");
        ForumTestSupport.clickText(activity.getWindow().getDecorView(), "二手 · 分类信息 4");
        // A post under review only shows a toast when tapped.
        assertEquals("内容正在审核中", ShadowToast.getTextOfLatestToast());

        ForumTestSupport.clickText(activity.tabLayout, "未支付(2)");
        View payButton = button(activity, "二手 · 分类信息 2", R.id.tv_pay);
        // an order the server no longer has opens nothing
        info(702).getJSONObject("publish_order").put("id", 899);
        ForumTestSupport.passTheDoubleTapGuard();
        payButton.performClick();
        ForumTestSupport.passTheDoubleTapGuard();
        assertNull(shadowOf(activity).getNextStartedActivity());
        info(702).getJSONObject("publish_order").put("id", 802);
        ForumTestSupport.passTheDoubleTapGuard();
        payButton.performClick();
        // The pay screen starts only after the order is fetched, so the test waits for it.
        ForumTestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(802, pay.getIntExtra("pay_info", 0));
        assertEquals("MyClassifyFragment3", pay.getStringExtra("tag"));
        // The pay intent carries the order id 802, the tag and status 3.
        assertEquals(3, pay.getIntExtra("status", 0));

        final PayActivity payActivity = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        ForumTestSupport.waitForText(payActivity.recyclerView, "分类信息发布");
        ForumTestSupport.passTheDoubleTapGuard();
        payActivity.findViewById(R.id.btn_pay).performClick();
        // Index 1 is the order added above, after the one already in the store.
        final JSONObject order = ForumServer.store().getJSONArray("orders").getJSONObject(1);
        ForumTestSupport.waitUntil(() -> order.containsKey("pay_result"));
        assertEquals(0, order.getIntValue("status"));
        // The first payment, made with the default type, records a pay_result but leaves the order
        // at status 0 and info 702 at status 3, still unpaid.
        assertEquals(3, info(702).getIntValue("status"));

        // paid from the wallet: the open list moves the post from 未支付 to 审核中
        ForumTestSupport.passTheDoubleTapGuard();
        payActivity.findViewById(R.id.rl_balance).performClick();
        ForumTestSupport.passTheDoubleTapGuard();
        payActivity.findViewById(R.id.btn_pay).performClick();
        ForumTestSupport.waitUntil(() -> payActivity.payPwdDialog != null);
        // Typing the full password completes the balance payment with no further tap.
        payActivity.payPwdDialog.getPwdEditText().setText("135790");
        // The list screen is still open and updates itself: review rises to 3 and unpaid drops to
        // 1.
        ForumTestSupport.waitForText(activity.tabLayout, "审核中(3)");
        assertTrue(ForumTestSupport.visibleTexts(activity.tabLayout).contains("未支付(1)"));
        // one row left to pay
        ForumTestSupport.waitUntil(() -> Collections.frequency(ForumTestSupport.visibleTexts(activity.getWindow().getDecorView()), "去支付") == 1);
        ForumTestSupport.clickText(activity.tabLayout, "审核中(3)");
        // Info 702 now appears on the review page.
        ForumTestSupport.waitForText(activity.getWindow().getDecorView(), "二手 · 分类信息 2");
    }

    @Test
    public void anUnpaidPostIsDeleted() throws Exception {
        MyClassifyActivity activity = openFromMyTab();
        ForumTestSupport.clickText(activity.tabLayout, "未支付(2)");
        // Deleting asks no confirmation: the unpaid count drops, the row goes, and info 706 is
        // removed from the store.
        button(activity, "二手 · 分类信息 6", R.id.tv_delete).performClick();
        ForumTestSupport.waitForText(activity.tabLayout, "未支付(1)");
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(activity.getWindow().getDecorView(), "二手 · 分类信息 6") == null);
        assertTrue(ForumServer.store().getJSONArray("fenlei_infos").stream().noneMatch(o -> ((JSONObject) o).getIntValue("info_id") == 706));
        // a short list ends
        ForumTestSupport.waitForText(activity.getWindow().getDecorView(), "没有更多了");
    }

    @Test
    public void anExpiredPostIsRefreshedOnceAndWithNoneLeftItsPanelOpensWhoseRefreshDeletesNothing() throws Exception {
        MyClassifyActivity activity = openFromMyTab();
        ForumTestSupport.clickText(activity.tabLayout, "已过期(2)");
        ForumTestSupport.passTheDoubleTapGuard();
        // Info 703 has one refresh left, so its button asks to use one refresh.
        button(activity, "二手 · 分类信息 3", R.id.tv_refresh).performClick();
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(dialog(), "确定要使用1次刷新？") != null);
        ForumTestSupport.clickText(dialog(), "确定");
        ForumTestSupport.waitForText(activity.tabLayout, "已过期(1)");
        assertEquals(2, info(703).getIntValue("status"));
        // The confirmed refresh sets status 2 and refresh_left 0, and the expired count drops to
        // 1.
        assertEquals(0, info(703).getIntValue("refresh_left"));

        ForumTestSupport.passTheDoubleTapGuard();
        // Info 707 has no refresh left, so its button opens a panel showing its expiry instead of
        // asking.
        button(activity, "二手 · 分类信息 7", R.id.tv_refresh).performClick();
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(dialog(), "有效期至 2024-12-31") != null);
        // A refresh is granted in the store while the panel is open, so the panel's "刷新" succeeds,
        // and the wait below expects status 2.
        info(707).put("refresh_left", 1);
        ForumTestSupport.clickText(dialog(), "刷新");
        ForumTestSupport.waitUntil(() -> info(707).getIntValue("status") == 2);
    }
}
