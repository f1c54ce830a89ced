package com.telrerio.forum.wedgit.dialog.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.entity.gift.GiftSourceEntity;
import com.wangjing.dbhelper.model.UserDataEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import forum.server.ForumServer;
import lib.account.UserSession;

/** The gift picker's pages (GiftDialog with GiftPagerAdapter): at most two rows of four gifts a page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class GiftDialogPagesTest {

    @Before
    public void setUp() throws Exception {
        ForumTestSupport.startServer();
    }

    @After
    public void tearDown() {
        ForumTestSupport.stopServer();
    }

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
        for (int id = 5; id <= 9; id++) {
            JSONObject gift = new JSONObject();
            gift.put("id", id);
            gift.put("name", "礼物" + id);
            gift.put("image", "");
            gift.put("gold", id * 10);
            gifts.add(gift);
        }
        UserDataEntity user = new UserDataEntity();
        user.setUid(1);
        user.setUserName("test");
        UserSession.getInstance().login(user);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // as a video post's gift icon opens it
        GiftSourceEntity source = new GiftSourceEntity();
        source.setTargetId(201);
        source.setToUid(2);
        source.setType(2);
        final GiftDialog dialog = new GiftDialog();
        dialog.show(activity.getSupportFragmentManager(), source);
        shadowOf(Looper.getMainLooper()).idle();
        final View root = dialog.getDialog().getWindow().getDecorView();
        ForumTestSupport.waitUntil(() -> pager(root).getAdapter() != null);
        ViewPager pager = pager(root);
        assertEquals(2, pager.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView first = (RecyclerView) pager.getChildAt(0);
        assertEquals(8, first.getAdapter().getItemCount());
        assertTrue(ForumTestSupport.visibleTexts(first).containsAll(java.util.Arrays.asList("鲜花", "10金币", "礼物8")));

        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView second = (RecyclerView) pager.getChildAt(1);
        assertEquals(1, second.getAdapter().getItemCount());
        assertEquals(java.util.Arrays.asList("礼物9", "90金币"), ForumTestSupport.visibleTexts(second));

        second.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(second.getChildAt(0).isSelected());
        findText(root, "赠送").performClick();
        ForumTestSupport.waitUntil(() -> "赠送成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONArray given = ForumServer.store().getJSONArray("side_gifts");
        assertEquals("礼物9", given.getJSONObject(given.size() - 1).getString("gift_name"));
        assertEquals(2, given.getJSONObject(given.size() - 1).getIntValue("to_uid"));
    }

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
