/*
 * Checks the follow buttons of the home feed's recommended-user and master blocks against the test
 * server. The test stores two head modules and opens home. It clicks the recommended user's button
 * first logged out, then logged in; after the server records the follow, the same button opens a
 * chat. The master block's button is then clicked and must switch from its follow icon to its
 * followed icon.
 */
package app.infoflow.adapter;

import static app.infoflow.adapter.HomeFeedRowsTest.module;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.MainTabActivity;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.Chat.ChatActivity;
import com.telrerio.forum.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import forum.server.ForumServer;

/** J5 of the info flow: following a recommended user from the home feed (user/follow). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class FollowFromFeedTest {

    /**
     * Returns the resource id that the image's current drawable was made from, read through
     * Robolectric's shadow, so tests can tell which icon a button shows.
     */
    static int imageRes(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void followingAUserNeedsALoginThenTheServerHoldsItAndTheButtonTurnsToChat() throws Exception {
        JSONObject friend = new JSONObject(true);
        friend.put("user_id", 3);
        friend.put("user_name", "推荐用户");
        friend.put("user_icon", "");
        friend.put("is_followed", 0);
        friend.put("num_str", "发帖 12");
        friend.put("img", new JSONArray());
        JSONObject master = new JSONObject(true);
        master.put("user_id", 4);
        master.put("username", "大咖");
        master.put("avatar", "");
        master.put("follow", false);
        master.put("direct", "http://127.0.0.1:18080/wap/user?id=4");
        JSONObject masters = new JSONObject(true);
        masters.put("show_title", 1);
        masters.put("title", "大咖推荐");
        masters.put("items", new JSONArray());
        masters.getJSONArray("items").add(master);
        JSONArray head = new JSONArray();
        // Both modules go into the home head in this order: first the user with is_followed 0,
        // then the master block whose only item has follow false.
        head.add(module(122, 1, friend));
        head.add(module(211, 1, masters));
        ForumServer.store().put("home_head", head);

        MainTabActivity activity = HomeFeedRowsTest.showHome("大咖");
        View content = activity.findViewById(R.id.fl_maintab);
        // The text right after the user's name, in on-screen order, is its count.
        assertEquals("发帖 12", ForumTestSupport.visibleTexts(content).get(ForumTestSupport.visibleTexts(content).indexOf("推荐用户") + 1));
        final ImageView follow = content.findViewById(R.id.follow_participate);
        follow.performClick();
        // Logged out, the click opens the login screen instead of following.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ForumTestSupport.login(1, "test");
        final JSONArray followed = ForumServer.store().getJSONArray("followed_uids");
        // The server's followed list is checked before and after the logged-in click.
        assertFalse(followed.contains(3));
        follow.performClick();
        ForumTestSupport.waitUntil(() -> followed.contains(3) && "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // Once the follow has gone through, the button's drawable becomes the chat selector.
        ForumTestSupport.waitUntil(() -> imageRes((ImageView) content.findViewById(R.id.follow_participate)) == R.drawable.selector_btn_chat);
        content.findViewById(R.id.follow_participate).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen gets the followed user's id as a string extra.
        assertEquals("3", chat.getStringExtra("uid"));

        ImageView masterFollow = content.findViewById(R.id.tv_follow);
        // Master 4 starts with the follow icon because its follow flag is false.
        assertEquals(R.mipmap.icon_info_follow, imageRes(masterFollow));
        ForumTestSupport.passTheDoubleTapGuard();
        masterFollow.performClick();
        ForumTestSupport.waitUntil(() -> followed.contains(4));
        ForumTestSupport.waitUntil(() -> imageRes((ImageView) content.findViewById(R.id.tv_follow)) == R.mipmap.icon_info_followed);
    }
}
