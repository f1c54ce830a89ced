/*
 * Seeds gifts and a video post 206 owned by user 2, opens PaiDetailActivity from a push target as
 * user 1, and works the GiftDialog opened by the first row's gift icon. The first test checks the
 * two pages, sending the chosen gift and the pile count after the post's gift list returns. The
 * second test checks that the recreated dialog builds its pager again. pager and findText walk the
 * dialog's decor view depth first and return the first match.
 */
package com.telrerio.forum.wedgit.dialog.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.ForumTestSupport;
import com.alibaba.fastjson.JSON;
import com.telrerio.forum.activity.Pai.PaiDetailActivity;

import app.pai.detail.video.VideoDetailAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import forum.server.ForumServer;

/** The gift picker of the video detail's gift icon (GiftDialog with GiftPagerAdapter): at most two rows of four gifts a page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class GiftDialogPagesTest {

    /**
     * Visits children in index order and returns the first ViewPager it meets, or null when the
     * tree has none.
     */
    private static ViewPager pager(View root) {
        if (root instanceof ViewPager) {
            return (ViewPager) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ViewPager found = pager(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void nineGiftsFillTwoPagesAndTheChosenGiftIsSent() throws Exception {
        JSONArray gifts = ForumServer.store().getJSONArray("gifts");
        // Ids 5 to 9 add five gifts priced at id × 10 gold; with the store's own gifts they make
        // nine in all, so page one holds 8 and page two holds "礼物9" at 90.
        for (int id = 5; id <= 9; id++) {
            JSONObject gift = new JSONObject();
            gift.put("id", id);
            gift.put("name", "礼物" + id);
            gift.put("image", "");
            gift.put("gold", id * 10);
            gifts.add(gift);
        }
        // Post 206 by user 2 is the target that the pushTarget intent below names; its one
        // attachment is 720 by 1280.
        ForumServer.store().getJSONArray("sides").add(JSON.parseObject("{id:206,user_id:2,nickname:'用户2',avatar:'',"
                + "content:'短视频',tags:[],like_num:0,reply_num:0,attaches:[{url:'',origin_url:'',width:720,height:1280}]}"));
        ForumTestSupport.login(1, "test");
        // the gift icon of the video detail that a pai push opens
        Intent intent = ForumTestSupport.pushTarget("30", "206");
        final PaiDetailActivity activity = Robolectric.buildActivity(PaiDetailActivity.class, intent).setup().get();
        // The detail loads asynchronously, so the test waits for row 0's holder before casting it
        // to VideoDetailAdapter.VideoViewHolder.
        ForumTestSupport.waitUntil(() -> activity.recyclerView.findViewHolderForAdapterPosition(0) != null);
        ((VideoDetailAdapter.VideoViewHolder) activity.recyclerView.findViewHolderForAdapterPosition(0)).giftIcon.performClick();
        // Running the main looper's queued work attaches the dialog fragment the click committed
        // before it is looked up by the tag "gift".
        shadowOf(Looper.getMainLooper()).idle();
        final GiftDialog dialog = (GiftDialog) activity.getSupportFragmentManager().findFragmentByTag("gift");
        final View root = dialog.getDialog().getWindow().getDecorView();
        ForumTestSupport.waitUntil(() -> pager(root).getAdapter() != null);
        ViewPager pager = pager(root);
        // Nine gifts at eight a page give ceil(9 / 8) = 2 pages.
        assertEquals(2, pager.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        // Child 0 of the pager is taken as page one's RecyclerView, and later child 1 as page
        // two's.
        RecyclerView first = (RecyclerView) pager.getChildAt(0);
        assertEquals(8, first.getAdapter().getItemCount());
        assertTrue(ForumTestSupport.visibleTexts(first).containsAll(java.util.Arrays.asList("鲜花", "10金币", "礼物8")));

        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView second = (RecyclerView) pager.getChildAt(1);
        assertEquals(1, second.getAdapter().getItemCount());
        assertEquals(java.util.Arrays.asList("礼物9", "90金币"), ForumTestSupport.visibleTexts(second));

        // Clicking a gift marks it selected, and that selected gift is the one "赠送" sends.
        second.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(second.getChildAt(0).isSelected());
        findText(root, "赠送").performClick();
        // The send is asynchronous, so the test waits for the toast; the last "side_gifts" entry
        // then records the gift name, the post owner 2 as to_uid and post 206 as target_id.
        ForumTestSupport.waitUntil(() -> "赠送成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONArray given = ForumServer.store().getJSONArray("side_gifts");
        assertEquals("礼物9", given.getJSONObject(given.size() - 1).getString("gift_name"));
        assertEquals(2, given.getJSONObject(given.size() - 1).getIntValue("to_uid"));
        assertEquals(206, given.getJSONObject(given.size() - 1).getIntValue("target_id"));
        // back from the list of the post's gifts (request 564), its gift pile counts the gift
        ((VideoDetailAdapter.VideoViewHolder) activity.recyclerView.findViewHolderForAdapterPosition(0)).pileLayout.performClick();
        // Clicking the pile starts the post's gift list with target_id 206; receiveResult returns
        // RESULT_OK with no data, after which the row shows "1个礼物".
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(206, list.getIntExtra("target_id", 0));
        shadowOf(activity).receiveResult(list, android.app.Activity.RESULT_OK, null);
        ForumTestSupport.waitForText(activity.recyclerView, "1个礼物");
    }

    @Test
    public void theGiftsShowAgainAfterTheScreenIsRecreated() throws Exception {
        ForumServer.store().getJSONArray("sides").add(JSON.parseObject("{id:206,user_id:2,nickname:'用户2',avatar:'',"
                + "content:'短视频',tags:[],like_num:0,reply_num:0,attaches:[{url:'',origin_url:'',width:720,height:1280}]}"));
        ForumTestSupport.login(1, "test");
        // The controller is kept because recreate() is called on it, and get() afterwards returns
        // the new activity instance.
        org.robolectric.android.controller.ActivityController<PaiDetailActivity> controller =
                Robolectric.buildActivity(PaiDetailActivity.class, ForumTestSupport.pushTarget("30", "206")).setup();
        ForumTestSupport.waitUntil(() -> controller.get().recyclerView.findViewHolderForAdapterPosition(0) != null);
        ((VideoDetailAdapter.VideoViewHolder) controller.get().recyclerView.findViewHolderForAdapterPosition(0)).giftIcon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // e.g. the device turned: the dialog is made anew from its saved state
        controller.recreate();
        // The fragment is looked up on the recreated activity's manager; the wait passes once the
        // restored dialog has given its pager an adapter again.
        final GiftDialog dialog = (GiftDialog) controller.get().getSupportFragmentManager().findFragmentByTag("gift");
        ForumTestSupport.waitUntil(() -> pager(dialog.getDialog().getWindow().getDecorView()).getAdapter() != null);
    }

    /**
     * Returns the first TextView, depth first, whose whole text equals text, or null; the first
     * test uses it to find the dialog's "赠送" button.
     */
    private static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
