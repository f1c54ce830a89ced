package app.pai.detail.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.LoginActivity;
import com.telrerio.forum.activity.Pai.PaiDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import forum.server.ForumServer;

/**
 * The pai parts of app/pai/detail/video where the program shows them: the video detail that a pai push
 * (type 30) opens (VideoDetailAdapter, with the recommended videos).
 */
@RunWith(RobolectricTestRunner.class)
public class PaiAdaptersTest {

    @Before
    public void setUp() throws Exception {
        ForumTestSupport.startServer();
    }

    @After
    public void tearDown() {
        ForumTestSupport.stopServer();
    }

    /** Puts a video post of user 11 (whom nobody follows) into the store. */
    static JSONObject videoPost(int id, int likes) {
        JSONObject side = JSON.parseObject("{id:" + id + ",user_id:11,nickname:'用户11',avatar:'',created_at:'2024-05-06 10:00',"
                + "content:'短视频 " + id + "',tags:[{id:1,name:'美食'}],like_num:" + likes + ",reply_num:0,"
                + "attaches:[{url:'',origin_url:'',width:720,height:1280}]}");
        ForumServer.store().getJSONArray("sides").add(side);
        return side;
    }

    /** The video detail that a tapped pai push for post id opens, loaded. */
    static PaiDetailActivity openPushed(int id) throws Exception {
        Intent intent = ForumTestSupport.pushTarget("30", "" + id);
        final PaiDetailActivity activity = Robolectric.buildActivity(PaiDetailActivity.class, intent).setup().get();
        ForumTestSupport.waitUntil(() -> page(activity) != null);
        return activity;
    }

    static VideoDetailAdapter.VideoViewHolder page(PaiDetailActivity activity) {
        return (VideoDetailAdapter.VideoViewHolder) activity.recyclerView.findViewHolderForAdapterPosition(0);
    }

    @Test
    public void aPushedVideoIsLikedAndUnlikedAndItsAuthorFollowedOnTheServer() throws Exception {
        final JSONObject stored = videoPost(206, 1);
        final PaiDetailActivity activity = openPushed(206);
        final VideoDetailAdapter.VideoViewHolder page = page(activity);
        assertEquals("1", page.likeCountView.getText().toString());
        assertEquals("用户11", page.usernameView.getText().toString());
        assertEquals("美食", page.topicView.getText().toString());

        ForumTestSupport.passTheDoubleTapGuard();
        page.likeLayout.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ForumTestSupport.login(1, "test");

        ForumTestSupport.passTheDoubleTapGuard();
        page.likeLayout.performClick();
        ForumTestSupport.waitUntil(() -> stored.getIntValue("like_num") == 2 && page.likeLayout.isEnabled());
        assertEquals("2", page.likeCountView.getText().toString());
        assertEquals(1, stored.getIntValue("is_liked"));
        // a second tap at once is ignored, and the button still takes the next tap
        page.likeLayout.performClick();
        ForumTestSupport.passTheDoubleTapGuard();
        assertEquals(2, stored.getIntValue("like_num"));
        page.likeLayout.performClick();
        ForumTestSupport.waitUntil(() -> stored.getIntValue("is_liked") == 0 && page.likeLayout.isEnabled());
        assertEquals("1", page.likeCountView.getText().toString());

        page.followButton.performClick();
        ForumTestSupport.waitUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, page.followButton.getVisibility());
        assertTrue(ForumServer.store().getJSONArray("followed_uids").contains(11));
    }

    @Test
    public void aReplyIsStoredAndCountedAndARecommendedVideoOpensItsPage() throws Exception {
        videoPost(206, 0);
        videoPost(207, 0);
        ForumTestSupport.login(1, "test");
        final PaiDetailActivity activity = openPushed(206);
        final VideoDetailAdapter.VideoViewHolder page = page(activity);
        assertEquals("评论", page.replyCountView.getText().toString());

        page.saySomethingLayout.performClick();
        ForumTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        findEditText(box).setText("好看");
        ForumTestSupport.clickText(box, "发送");
        ForumTestSupport.waitUntil(() -> "1".equals(page.replyCountView.getText().toString()));
        JSONArray replies = ForumServer.store().getJSONArray("side_replies");
        JSONObject reply = replies.getJSONObject(replies.size() - 1);
        assertEquals("好看", reply.getString("content"));
        assertEquals(206, reply.getIntValue("side_id"));
        assertEquals(1, reply.getJSONObject("user").getIntValue("uid"));

        // the other video post is recommended below
        assertEquals(View.VISIBLE, activity.recommendLayout.getVisibility());
        RecyclerView recommended = activity.findViewById(R.id.rv_recommend);
        assertEquals(1, recommended.getAdapter().getItemCount());
        recommended.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaiDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("207", next.getStringExtra("id"));
    }

    static EditText findEditText(View root) {
        if (root instanceof EditText) {
            return (EditText) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                EditText found = findEditText(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
