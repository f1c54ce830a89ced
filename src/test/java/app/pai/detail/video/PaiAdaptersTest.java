package app.pai.detail.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.LoginActivity;
import com.telrerio.forum.activity.Pai.PaiDetailActivity;
import com.telrerio.forum.activity.Pai.PaiTagActivity;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.telrerio.forum.entity.pai.newpai.PaiNewDetailEntity;
import com.telrerio.forum.entity.pai.PaiNewTopicEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.DensityUtils;
import forum.server.ForumServer;

/**
 * The pai lists that no screen of the build hosts (the pai feed, the new-topics list, the vertical
 * video detail), driven directly with the server's posts and topics.
 */
@RunWith(RobolectricTestRunner.class)
public class PaiAdaptersTest {
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        ForumTestSupport.startServer();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // the tap guard's last tap may be from an earlier test, whose clock ran further
        DensityUtils.isFastClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @After
    public void tearDown() {
        ForumTestSupport.stopServer();
    }

    private static JSONObject side(int id) {
        for (Object o : ForumServer.store().getJSONArray("sides")) {
            if (((JSONObject) o).getIntValue("id") == id) {
                return (JSONObject) o;
            }
        }
        throw new AssertionError("no side " + id);
    }

    private static FeedItem feedItem(JSONObject side) {
        FeedItem item = new FeedItem();
        item.setEntity(JSON.parseObject(side.toJSONString(), InfoFlowPaiEntity.class));
        return item;
    }

    private static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
    }

    @Test
    public void theFeedShowsPostsFilledAfterItWasMadeAndItsTextOpensThePostOnce() throws Exception {
        List<FeedItem> items = new ArrayList<>();
        FeedAdapter adapter = new FeedAdapter(items, activity.getSupportFragmentManager());
        RecyclerView list = ForumTestSupport.showList(activity, adapter);
        // a page arrives after the list was made
        items.add(feedItem(side(201)));
        items.add(feedItem(side(202)));
        adapter.notifyDataSetChanged();
        List<List<String>> rows = ForumTestSupport.rowTexts(list);
        assertTrue(rows.toString(), rows.get(0).containsAll(Arrays.asList("用户2", "2024-05-01 10:00")));
        assertTrue(rows.toString(), rows.get(1).containsAll(Arrays.asList("用户1", "2024-05-02 10:00")));

        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        View text = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.expandable_text);
        pause();
        text.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaiDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("201", detail.getStringExtra("id"));
        // a second tap at once (a double tap) does not open it again
        text.performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anAdInTheFeedHidesShareAndItsTextOpensTheAdvertisersLink() throws Exception {
        ForumTestSupport.installBrowser();
        JSONObject ad = (JSONObject) side(201).clone();
        ad.put("id", 299);
        ad.put("is_ad", 1);
        ad.put("show_ad", 1);
        ad.put("to_url", "http://127.0.0.1:18080/wap/ad?id=9");
        FeedAdapter adapter = new FeedAdapter(new ArrayList<>(Arrays.asList(feedItem(ad))), activity.getSupportFragmentManager());
        RecyclerView list = ForumTestSupport.showList(activity, adapter);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.GONE, row.findViewById(R.id.share_layout).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imv_tuiguang).getVisibility());
        row.findViewById(R.id.expandable_text).performClick();
        assertEquals("http://127.0.0.1:18080/wap/ad?id=9", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    private static PaiNewTopicEntity.DataEntity topic(int id, String name, int following) {
        PaiNewTopicEntity.DataEntity topic = new PaiNewTopicEntity.DataEntity();
        topic.setId(id);
        topic.setName(name);
        topic.setIcon("");
        topic.setNum_str("3人参与");
        topic.setIs_follow(following);
        return topic;
    }

    @Test
    public void followingATopicFlipsItsButtonAndTheServerAndARowOpensTheTopic() throws Exception {
        final List<Integer> handled = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                handled.add(msg.what);
            }
        };
        TopicAdapter adapter = new TopicAdapter(activity, new ArrayList<>(Arrays.asList(topic(1, "美食", 0), topic(2, "旅行", 1))), handler);
        RecyclerView list = ForumTestSupport.showList(activity, adapter);
        adapter.setFooterState(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(Arrays.asList("美食", "3人参与", "关注"), Arrays.asList("旅行", "3人参与", "已关注"),
                Arrays.asList("没有更多了")), ForumTestSupport.rowTexts(list));

        final TextView follow = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_follow);
        pause();
        follow.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ForumTestSupport.login(1, "test");
        pause();
        follow.performClick();
        ForumTestSupport.waitUntil(() -> "已关注".equals(((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_follow)).getText().toString()));
        assertEquals(1, ForumServer.store().getJSONArray("topics").getJSONObject(0).getIntValue("is_follow"));

        // a failed follow leaves the button as it was
        ForumServer.failNext("side/follow-topic");
        pause();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_follow).performClick();
        ForumTestSupport.waitUntil(() -> !adapter.progressDialog.isShowing());
        assertEquals("已关注", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_follow)).getText().toString());

        ForumTestSupport.clickText(list, "旅行");
        Intent tag = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaiTagActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals("2", tag.getStringExtra("tag_id"));
        assertEquals(1, tag.getIntExtra("pai_follow_topic", 0));

        adapter.setFooterState(3);
        shadowOf(Looper.getMainLooper()).idle();
        ForumTestSupport.clickText(list, "加载失败，点击重试");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(2), handled);
    }

    private static PaiNewDetailEntity video(int id, int authorUid, int likes) {
        return JSON.parseObject("{id:" + id + ",content:'短视频 " + id + "',like_num:" + likes + ",is_liked:0,reply_num:0,"
                + "author:{uid:" + authorUid + ",username:'用户" + authorUid + "',avatar:'',is_followed:0},"
                + "attaches:[{url:'',width:720,height:1280,origin_url:''}],topics:[]}", PaiNewDetailEntity.class);
    }

    @Test
    public void aVideoIsLikedAndItsAuthorFollowedOnTheServerAndTheLikeButtonStaysUsable() throws Exception {
        ForumTestSupport.login(1, "test");
        JSONObject stored = side(201);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(activity));
        VideoDetailAdapter adapter = new VideoDetailAdapter(activity, list, activity, activity.getSupportFragmentManager());
        list.setAdapter(adapter);
        activity.setContentView(list);
        adapter.appendItems(Arrays.asList(video(201, 11, 1), video(203, 11, 3)));
        shadowOf(Looper.getMainLooper()).idle();
        final VideoDetailAdapter.VideoViewHolder holder = (VideoDetailAdapter.VideoViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("1", holder.likeCountView.getText().toString());
        assertEquals("用户11", holder.usernameView.getText().toString());

        pause();
        holder.likeLayout.performClick();
        ForumTestSupport.waitUntil(() -> stored.getIntValue("like_num") == 2 && holder.likeLayout.isEnabled());
        assertEquals("2", holder.likeCountView.getText().toString());
        // tapped again at once: the tap is ignored, and the button still takes the next tap
        holder.likeLayout.performClick();
        pause();
        assertEquals(2, stored.getIntValue("like_num"));
        assertTrue(holder.likeLayout.isClickable());

        holder.followButton.performClick();
        ForumTestSupport.waitUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, holder.followButton.getVisibility());
        assertTrue(ForumServer.store().getJSONArray("followed_uids").contains(11));
        // the author's next video shows them followed too
        list.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, ((VideoDetailAdapter.VideoViewHolder) list.findViewHolderForAdapterPosition(1)).followButton.getVisibility());
    }
}
