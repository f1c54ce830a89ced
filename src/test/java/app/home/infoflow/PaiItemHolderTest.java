/*
 * Tests the pai post card in the circle tab, the third of the six shipped tabs. Most tests edit
 * rows of the ForumServer store first, to give a post an address, photos or an ad flag, and then
 * call showCircle. showCircle builds MainTabActivity, switches to that tab and waits for a given
 * post's text. card climbs from a text to the card that holds it. The tests then check the card's
 * views, the intents that clicks start, the dialogs and popups that appear, and the store.
 */
package app.home.infoflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.MainTabActivity;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.LoginActivity;
import com.telrerio.forum.activity.Pai.Pai_NearDynamicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

import forum.server.ForumServer;

/** J8: the pai post card of the circle tab (PaiCustomFragment → PaiInfoFlowAdapter → PaiSection → PaiItemHolder). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class PaiItemHolderTest {

    /** The main screen with its circle tab (the third) shown, once text is on it. */
    static MainTabActivity showCircle(String text) throws Exception {
        // A new activity for each call, so store edits made before the call are what the feed
        // loads.
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        final ViewGroup tabs = activity.findViewById(R.id.bottomTabLayout);
        ForumTestSupport.waitUntil(() -> tabs.getChildCount() == 6);
        // Index 2 is the circle tab.
        tabs.getChildAt(2).performClick();
        final View content = activity.findViewById(R.id.fl_maintab);
        // The caller names the text to wait for, usually the last post it needs, so that every
        // card it uses is bound.
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(content, text) != null);
        return activity;
    }

    /** The card (the row of the list) that shows text. */
    static View card(View content, String text) {
        View view = ForumTestSupport.findText(content, text);
        // The failure message lists every visible text, so a missing post shows what was on
        // screen.
        assertNotNull(ForumTestSupport.visibleTexts(content).toString(), view);
        // findViewById searches the view and all its children, so the climb stops at the first
        // ancestor that contains the comment count, taken as the card.
        while (view.findViewById(R.id.tv_pinglun) == null) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void theCardShowsThePostAndItsLikeCountsAtOnceAndOnTheServer() throws Exception {
        MainTabActivity activity = showCircle("圈子动态内容 1");
        View content = activity.findViewById(R.id.fl_maintab);
        View card = card(content, "圈子动态内容 1");
        // Author, time, a comment count of 2 and a like count of 1.
        assertTrue(ForumTestSupport.visibleTexts(card).containsAll(java.util.Arrays.asList("用户2", "2024-05-01 10:00", "2", "1")));
        // logged out: a like asks for the login first
        card.findViewById(R.id.ll_zan_operation).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The refused like leaves the count at 1.
        assertEquals("1", ((android.widget.TextView) card.findViewById(R.id.tv_like_num)).getText().toString());

        ForumTestSupport.login(1, "test");
        ForumTestSupport.passTheDoubleTapGuard();
        card.findViewById(R.id.ll_zan_operation).performClick();
        // Checked right after the click, so the count of 2 and the selected heart appear before
        // the server answers.
        assertEquals("2", ((android.widget.TextView) card.findViewById(R.id.tv_like_num)).getText().toString());
        assertTrue(card.findViewById(R.id.img_zan).isSelected());
        // The server then records the like as well.
        ForumTestSupport.waitUntil(() -> ForumTestSupport.storedRow("sides", "id", 201).getIntValue("like_num") == 2);
        ForumTestSupport.waitUntil(() -> true);
        // The card is looked up again, so the count is read from whatever view shows the post
        // after the list updates.
        assertEquals("2", ((android.widget.TextView) card(content, "圈子动态内容 1").findViewById(R.id.tv_like_num)).getText().toString());
    }

    @Test
    public void thePhotosOfAPostShowAtTheirRatioOrSquare() throws Exception {
        // The first photo is 400 by 200. The second has no size.
        ForumTestSupport.storedRow("sides", "id", 201).put("attaches", com.alibaba.fastjson.JSON.parseArray("[{width:400,height:200},{}]"));
        MainTabActivity activity = showCircle("圈子动态内容 1");
        ViewGroup photos = card(activity.findViewById(R.id.fl_maintab), "圈子动态内容 1").findViewById(R.id.imageLayout);
        assertEquals(2, photos.getChildCount());
        // Checks that layout has run. With a width of 0, both height checks would pass at 0.
        assertTrue(photos.getWidth() > 1);
        // The first photo keeps its 200/400 ratio: a 600-pixel width gives a height of 300. The
        // second, having no size, is square.
        assertEquals(photos.getWidth() / 2, photos.getChildAt(0).getHeight());
        assertEquals(photos.getWidth(), photos.getChildAt(1).getHeight());
    }

    @Test
    public void thePlaceOfAPostOpensTheOtherPostsMadeThere() throws Exception {
        // Only post 202 gets an address, so post 201 keeps its address row hidden.
        ForumTestSupport.storedRow("sides", "id", 202).put("address", "人民广场");
        MainTabActivity activity = showCircle("圈子动态内容 2");
        View content = activity.findViewById(R.id.fl_maintab);
        assertEquals(View.GONE, card(content, "圈子动态内容 1").findViewById(R.id.address_Layout).getVisibility());

        ForumTestSupport.clickText(content, "人民广场");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Pai_NearDynamicActivity.class.getName(), opened.getComponent().getClassName());
        // The opened screen gets the post's id and its address.
        assertEquals(202, opened.getIntExtra("side_id", 0));
        assertEquals("人民广场", opened.getStringExtra("address"));
    }

    @Test
    public void theMoreMenuDropsAPostOrEveryPostOfItsAuthor() throws Exception {
        // Post 5 is waited for, so every card from 1 to 5 is bound.
        MainTabActivity activity = showCircle("圈子动态内容 5");
        View content = activity.findViewById(R.id.fl_maintab);
        card(content, "圈子动态内容 2").findViewById(R.id.ll_below).performClick();
        // 不感兴趣 removes only that post, and post 4 stays.
        ForumTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不感兴趣");
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(content, "圈子动态内容 2") == null);
        assertNotNull(ForumTestSupport.findText(content, "圈子动态内容 4"));

        // the first post of the feed is by user 2, as are the third and the fifth
        card(content, "圈子动态内容 1").findViewById(R.id.ll_below).performClick();
        // 屏蔽此人 removes every post by the author of post 1.
        ForumTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "屏蔽此人");
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(content, "圈子动态内容 1") == null);
        assertNull(ForumTestSupport.findText(content, "圈子动态内容 3"));
        assertNull(ForumTestSupport.findText(content, "圈子动态内容 5"));
        assertNotNull(ForumTestSupport.findText(content, "圈子动态内容 4"));
    }

    @Test
    public void anAdPostShowsItsTagWithoutShareAndHidingItRemovesItFromTheList() throws Exception {
        // A copy of post 201 becomes the ad 299, with its own text, the ad flags and a link.
        JSONObject ad = ForumTestSupport.storedRow("sides", "id", 201).clone();
        ad.put("id", 299);
        ad.put("content", "推广内容");
        ad.put("is_ad", 1);
        ad.put("show_ad", 1);
        ad.put("to_url", "http://127.0.0.1:18080/wap/ad?id=9");
        ForumTestSupport.installBrowser();
        // Put first in sides, so the ad comes before the ordinary posts.
        ForumServer.store().getJSONArray("sides").add(0, ad);
        MainTabActivity activity = showCircle("推广内容");
        View content = activity.findViewById(R.id.fl_maintab);
        View adCard = card(content, "推广内容");
        // The ad card hides its share row, while an ordinary card hides the ad tag.
        assertEquals(View.GONE, adCard.findViewById(R.id.share_layout).getVisibility());
        assertEquals(View.GONE, card(content, "圈子动态内容 1").findViewById(R.id.imv_tuiguang).getVisibility());
        // a tap on its text opens the ad's link
        adCard.findViewById(R.id.expandable_text).performClick();
        assertEquals("http://127.0.0.1:18080/wap/ad?id=9", shadowOf(activity).getNextStartedActivity().getDataString());
        View tag = adCard.findViewById(R.id.imv_tuiguang);
        assertEquals(View.VISIBLE, tag.getVisibility());

        // The tag opens a popup. Its tv_copy item closes the popup and takes the ad out of the
        // list, while the ordinary posts stay.
        tag.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_copy).performClick();
        assertTrue(!popup.isShowing());
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(content, "推广内容") == null);
        assertNotNull(ForumTestSupport.findText(content, "圈子动态内容 1"));
        assertNotNull(ForumTestSupport.findText(content, "圈子动态内容 5"));
    }
}
