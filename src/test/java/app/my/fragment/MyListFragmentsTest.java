package app.my.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.forum.core.event.my.TypeChangedEvent;
import forum.server.ForumServer;

/**
 * The paged lists of the "my" pages that no screen of the build hosts (asset records, rewards, my
 * meets), each shown as its tab page would show it.
 */
@RunWith(RobolectricTestRunner.class)
public class MyListFragmentsTest {

    @Before
    public void setUp() throws Exception {
        ForumTestSupport.startServer();
        ForumTestSupport.login(1, "test");
    }

    @After
    public void tearDown() {
        ForumTestSupport.stopServer();
    }

    /** Shows the fragment as a page of a screen; answers the screen's content. */
    private static View show(Fragment page) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void theAssetRecordsOfTheirTypeShowAndAFailedLoadOffersARetry() throws Exception {
        ForumServer.failNext("wallet/bill-list");
        final View content = show(new AssetBalanceTypeOneFragment());
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(content, "加载失败(500)，点击重试") != null);
        ForumTestSupport.clickText(content, "加载失败(500)，点击重试");
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(content, "签到奖励") != null);
        List<String> shown = ForumTestSupport.visibleTexts(content);
        System.out.println("Asset records: " + shown);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("签到奖励", "+1.00", "打赏帖子", "-2.00")));
        assertTrue("only records of type 1", !shown.contains("收到礼物"));
        assertNull(ForumTestSupport.findText(content, "加载失败(500)，点击重试"));
    }

    @Test
    public void rewardsShowTheirPeopleOrSayThereAreNone() throws Exception {
        final View content = show(new MyRewardBalanceFragment());
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(content, "小明") != null);
        List<String> shown = ForumTestSupport.visibleTexts(content);
        System.out.println("Rewards: " + shown);
        assertTrue(shown.toString(), shown.contains("打赏了你的帖子 2金币"));

        ForumServer.store().getJSONArray("reward_records").clear();
        final View empty = show(new MyRewardBalanceFragment());
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(empty, "还没有任何记录哦～") != null);
    }

    @Test
    public void myMeetsShowThePeopleOfTheirTypeAndReloadWhenTheTypeChanges() throws Exception {
        Bundle args = new Bundle();
        args.putInt("type", 1);
        final View content = show(MyMeetFragment.newInstance(args));
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(content, "小红") != null);
        assertNull(ForumTestSupport.findText(content, "小刚"));

        ForumServer.store().getJSONArray("my_meets").getJSONObject(1).put("type", 1);
        MyApplication.getBus().post(new TypeChangedEvent(2));
        ForumTestSupport.waitUntil(() -> true);
        assertNull("another list's change leaves this one", ForumTestSupport.findText(content, "小刚"));
        MyApplication.getBus().post(new TypeChangedEvent(1));
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(content, "小刚") != null);
        assertEquals(1, ForumTestSupport.visibleTexts(content).stream().filter("小红"::equals).count());
    }
}
