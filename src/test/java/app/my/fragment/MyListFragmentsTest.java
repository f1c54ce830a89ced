/*
 * Checks the paged lists reached from rows of the "my" tab: wallet balance and gift records,
 * rewards grouped under sections, and meets split by type. Each list shows on one of
 * MyPagesActivity's two tab pages. setUp logs in as user 1 and adds a row for user 2 to each list,
 * so the tests also check that a list holds only the current user's rows. Screens are opened
 * through ForumTestSupport.openMyTabRow, or built from the intent that the wallet's 收支明细 row
 * starts. The last test reaches each list's end twice in quick succession and counts how often a
 * late row shows.
 */
package app.my.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.My.MyPagesActivity;
import com.telrerio.forum.activity.My.wallet.MyWalletDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import forum.server.ForumServer;
import lib.http.request.HttpRequest;

/**
 * The paged lists of the "my" screens (MyPagesActivity's two tabs), each reached from its row of
 * the "我的" tab: the wallet's balance records, my rewards under their sections, my meets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1500dp")
public class MyListFragmentsTest {

    @Before
    public void setUp() throws Exception {
        ForumTestSupport.login(1, "test");
        // the other user's rows, which my lists don't show
        ForumServer.store().getJSONArray("wallet_bills").add(JSON.parseObject("{uid:2,type:1,title:'小明的记录',amount:'+9.00'}"));
        // The rows for user 2 all share one label, which the tests assert is never shown.
        ForumServer.store().getJSONArray("reward_records").add(JSON.parseObject("{uid:2,type:1,section:'2024年05月',username:'小明的记录'}"));
        ForumServer.store().getJSONArray("my_meets").add(JSON.parseObject("{uid:2,type:1,username:'小明的记录'}"));
    }

    /** The content of the screen's tab page i. */
    private static View page(MyPagesActivity screen, int i) {
        // pages holds the screen's tab fragments in tab order; a fragment's getView is null until
        // its view exists.
        return screen.pages.get(i).getView();
    }

    @Test
    public void theWalletsBalanceRecordsShowByType() throws Exception {
        MyWalletDetailActivity wallet = ForumTestSupport.openMyTabRow("我的钱包", MyWalletDetailActivity.class);
        ForumTestSupport.clickText(wallet.findViewById(android.R.id.content), "收支明细");
        Intent link = shadowOf(wallet).getNextStartedActivity();
        // The records screen is built from the intent the wallet row started, so it gets that
        // row's arguments.
        final MyPagesActivity records = Robolectric.buildActivity(MyPagesActivity.class, link).setup().get();
        // The two tabs split records by type: page 0 must hold the type 1 balance records and page
        // 1 the type 2 gift records.
        assertEquals(Arrays.asList("余额明细", "礼物明细"), ForumTestSupport.visibleTexts(records.findViewById(R.id.tabLayout)));
        ForumTestSupport.waitForText(page(records, 0), "签到奖励");
        List<String> shown = ForumTestSupport.visibleTexts(page(records, 0));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("签到奖励", "+1.00", "打赏帖子", "-2.00")));
        assertFalse("only my records of type 1", shown.contains("收到礼物") || shown.contains("小明的记录"));
        // Each page must reach its end marker once no further page exists.
        ForumTestSupport.waitForText(page(records, 0), "没有更多了");
        ForumTestSupport.waitForText(page(records, 1), "收到礼物");
        assertNull(ForumTestSupport.findText(page(records, 1), "签到奖励"));
        ForumTestSupport.waitForText(page(records, 1), "没有更多了");
    }

    @Test
    public void rewardsShowRankedUnderTheirSectionsAndASectionCloses() throws Exception {
        MyPagesActivity rewards = ForumTestSupport.openMyTabRow("我的打赏", MyPagesActivity.class);
        final View received = page(rewards, 0);
        ForumTestSupport.waitForText(received, "小刚");
        List<String> shown = ForumTestSupport.visibleTexts(received);
        // The first fourteen texts: for each section, its header, then for each reward the rank,
        // follow state, name and text. Ranks restart at 1 in each section.
        assertEquals(Arrays.asList("2024年05月", "1", "已关注", "小明", "打赏了你的帖子 2金币", "2", "关注", "Bob", "打赏了你的帖子 1金币",
                "2024年04月", "1", "关注", "小刚", "打赏了你的图片 5金币"), shown.subList(0, 14));
        assertFalse(shown.contains("小明的记录"));
        ForumTestSupport.waitForText(page(rewards, 1), "你打赏了 1金币");

        ((View) ForumTestSupport.findText(received, "2024年04月").getParent()).findViewById(R.id.imv_close).performClick();
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(received, "小刚") == null);
        assertNull(ForumTestSupport.findText(received, "2024年04月"));
        assertTrue(ForumTestSupport.visibleTexts(received).contains("小明"));

        // With every reward cleared, a freshly opened screen must show the empty state.
        ForumServer.store().getJSONArray("reward_records").clear();
        MyPagesActivity none = ForumTestSupport.openMyTabRow("我的打赏", MyPagesActivity.class);
        ForumTestSupport.waitForText(page(none, 0), "还没有任何记录哦～");
    }

    @Test
    public void myMeetsShowThePeopleOfEachType() throws Exception {
        MyPagesActivity meets = ForumTestSupport.openMyTabRow("我的交友", MyPagesActivity.class);
        // Page 0 lists one type and page 1 the other; each person must appear on one page only.
        assertEquals(Arrays.asList("我心动的", "对我心动的"), ForumTestSupport.visibleTexts(meets.findViewById(R.id.tabLayout)));
        ForumTestSupport.waitForText(page(meets, 0), "小红");
        assertNull(ForumTestSupport.findText(page(meets, 0), "小刚"));
        assertNull(ForumTestSupport.findText(page(meets, 0), "小明的记录"));
        ForumTestSupport.waitForText(page(meets, 1), "小刚");
        assertNull(ForumTestSupport.findText(page(meets, 1), "小红"));
    }

    /** The rows of the list on page i that show text, once the user has reached the list's end twice before the next page came. */
    private static int rowsAfterTheEndIsReachedTwice(MyPagesActivity screen, int i, String text) throws Exception {
        RecyclerView list = page(screen, i).findViewById(R.id.recyclerView);
        // More than ten rows must be in before scrolling starts.
        ForumTestSupport.waitUntil(() -> list.getAdapter().getItemCount() > 10);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Idles the main looper for 50 ms so the scroll to the last row is laid out before the end
        // is reached again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Two one-pixel scrolls, each stopped at once, so the end is reached two more times.
        for (int n = 0; n < 2; n++) {
            list.smoothScrollBy(0, 1);
            list.stopScroll();
        }
        // Waits until the HTTP client has no running calls, so every page request is answered,
        // then idles again so the answers reach the list.
        ForumTestSupport.waitUntil(() -> HttpRequest.getClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        int rows = 0;
        // Counts rows whose texts include text; a page added twice would make this 2.
        for (List<String> row : ForumTestSupport.rowTexts(list)) {
            rows += row.contains(text) ? 1 : 0;
        }
        return rows;
    }

    @Test
    public void theNextPageShowsOnceWhenTheEndIsReachedTwice() throws Exception {
        // Ten records of each type for user 1 in both stores, named with n from 0 to 9, so each
        // list has more than ten rows. The name ending in 9 is the one counted.
        for (int n = 0; n < 10; n++) {
            ForumServer.store().getJSONArray("wallet_bills").add(JSON.parseObject("{uid:1,type:1,title:'余额" + n + "'}"));
            ForumServer.store().getJSONArray("wallet_bills").add(JSON.parseObject("{uid:1,type:2,title:'礼物" + n + "'}"));
            ForumServer.store().getJSONArray("reward_records").add(JSON.parseObject("{uid:1,type:1,section:'2024年04月',username:'用户" + n + "'}"));
            ForumServer.store().getJSONArray("reward_records").add(JSON.parseObject("{uid:1,type:2,section:'2024年04月',username:'打赏" + n + "'}"));
        }
        MyWalletDetailActivity wallet = ForumTestSupport.openMyTabRow("我的钱包", MyWalletDetailActivity.class);
        ForumTestSupport.clickText(wallet.findViewById(android.R.id.content), "收支明细");
        MyPagesActivity bills = Robolectric.buildActivity(MyPagesActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
        // Each tab of both screens must show that last record exactly once.
        assertEquals(1, rowsAfterTheEndIsReachedTwice(bills, 0, "余额9"));
        assertEquals(1, rowsAfterTheEndIsReachedTwice(bills, 1, "礼物9"));
        MyPagesActivity rewards = ForumTestSupport.openMyTabRow("我的打赏", MyPagesActivity.class);
        assertEquals(1, rowsAfterTheEndIsReachedTwice(rewards, 0, "用户9"));
        assertEquals(1, rowsAfterTheEndIsReachedTwice(rewards, 1, "打赏9"));
    }
}
