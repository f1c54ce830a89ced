/*
 * Opens pai screens the way a tapped push or a tab tap would, and checks them against
 * ForumServer's store. The tests seed the store beforehand and read it afterwards to confirm what
 * a like, follow, reply or topic follow wrote. videoPost and openPushed add a video post by user
 * 11 and open its detail from a type 30 push; page reads the holder at position 0. Taps go through
 * ForumTestSupport.passTheDoubleTapGuard first, because the screens drop a second tap made right
 * after the first. Started activities are read back from the Robolectric shadow rather than
 * launched, and are built by hand when their screen is checked.
 */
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
import com.telrerio.forum.activity.Forum.RankListActivity;
import com.telrerio.forum.activity.LoginActivity;
import com.telrerio.forum.activity.Pai.PaiDetailActivity;
import com.telrerio.forum.activity.Pai.PaiNewTopicActivity;
import com.telrerio.forum.activity.Pai.PaiTagActivity;
import com.telrerio.forum.activity.Pai.Pai_NearDynamicActivity;
import com.telrerio.forum.MainTabActivity;
import com.samluys.tablib.QFBottomTabLayout;
import android.widget.TextView;
import java.util.Arrays;
import java.util.List;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import forum.server.ForumServer;

/**
 * The pai parts of app/pai/detail/video where the program shows them: the video detail that a pai push
 * (type 30) opens (VideoDetailAdapter, with the recommended videos), the topic page of a topic push
 * (type 40, FeedAdapter), and the newest topics that the circle tab's hot-topics header opens (TopicAdapter).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class PaiAdaptersTest {

    /** Puts a video post of user 11 (whom nobody follows) into the store. */
    static JSONObject videoPost(int id, int likes) {
        // reply_num 0 is why the detail first shows the reply label rather than a count, and the
        // single tag is what topicView shows.
        JSONObject side = JSON.parseObject("{id:" + id + ",user_id:11,nickname:'用户11',avatar:'',created_at:'2024-05-06 10:00',"
                + "content:'短视频 " + id + "',tags:[{id:1,name:'美食'}],like_num:" + likes + ",reply_num:0,"
                + "attaches:[{url:'',origin_url:'',width:720,height:1280}]}");
        // The returned object is the very one added to the store, so tests can add fields to it or
        // read like_num and is_liked after the app's requests change it.
        ForumServer.store().getJSONArray("sides").add(side);
        return side;
    }

    /** The video detail that a tapped pai push for post id opens, loaded. */
    static PaiDetailActivity openPushed(int id) throws Exception {
        // pushTarget takes the type and id as strings, so the int id is concatenated onto an empty
        // string.
        Intent intent = ForumTestSupport.pushTarget("30", "" + id);
        final PaiDetailActivity activity = Robolectric.buildActivity(PaiDetailActivity.class, intent).setup().get();
        // setup only starts the load; the wait holds until the RecyclerView has bound position 0,
        // which page returns as null before that.
        ForumTestSupport.waitUntil(() -> page(activity) != null);
        return activity;
    }

    static VideoDetailAdapter.VideoViewHolder page(PaiDetailActivity activity) {
        // The cast throws if the holder at position 0 is not a VideoViewHolder; it is null while
        // nothing is bound there.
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

        // This first like tap comes before login, so it is expected to open LoginActivity instead
        // of liking.
        ForumTestSupport.passTheDoubleTapGuard();
        page.likeLayout.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ForumTestSupport.login(1, "test");

        ForumTestSupport.passTheDoubleTapGuard();
        page.likeLayout.performClick();
        // The wait needs the layout enabled again as well as the stored count at 2, so the
        // following taps are not dropped while the first request is outstanding.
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
        // The author's uid 11 from videoPost is the value the follow is expected to record in
        // followed_uids.
        assertTrue(ForumServer.store().getJSONArray("followed_uids").contains(11));
    }

    @Test
    public void aReplyIsStoredAndCountedAndARecommendedVideoOrThePlaceOpensItsPosts() throws Exception {
        // Both posts share an address, so the place page opened later has another post, 207, to
        // list.
        videoPost(206, 0).put("address", "人民广场");
        videoPost(207, 0).put("address", "人民广场");
        ForumTestSupport.login(1, "test");
        final PaiDetailActivity activity = openPushed(206);
        final VideoDetailAdapter.VideoViewHolder page = page(activity);
        assertEquals("评论", page.replyCountView.getText().toString());

        page.saySomethingLayout.performClick();
        // The reply box is a dialog shown after the tap, so its window's decor view is searched
        // for the input and the send button.
        ForumTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        findEditText(box).setText("好看");
        ForumTestSupport.clickText(box, "发送");
        // The count turns from the label into 1 once the reply is stored; the newest reply is then
        // the last entry of side_replies.
        ForumTestSupport.waitUntil(() -> "1".equals(page.replyCountView.getText().toString()));
        JSONArray replies = ForumServer.store().getJSONArray("side_replies");
        JSONObject reply = replies.getJSONObject(replies.size() - 1);
        assertEquals("好看", reply.getString("content"));
        assertEquals(206, reply.getIntValue("side_id"));
        assertEquals(1, reply.getJSONObject("user").getIntValue("uid"));

        // the other video posts are recommended below, newest first
        assertEquals(View.VISIBLE, activity.recommendLayout.getVisibility());
        RecyclerView recommended = activity.findViewById(R.id.rv_recommend);
        assertEquals(2, recommended.getAdapter().getItemCount());
        // Newest first puts 207, the post added last, at child 0, so its tap must start a detail
        // with id 207 as a string extra.
        recommended.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaiDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("207", next.getStringExtra("id"));

        // the place opens the other posts made there
        page.locationLayout.performClick();
        // The started intent is only recorded by Robolectric, so the place screen is built from it
        // by hand to check its list.
        Intent near = shadowOf(activity).getNextStartedActivity();
        assertEquals(Pai_NearDynamicActivity.class.getName(), near.getComponent().getClassName());
        final Pai_NearDynamicActivity place = Robolectric.buildActivity(Pai_NearDynamicActivity.class, near).setup().get();
        ForumTestSupport.waitForText(place.recyclerView, "短视频 207");
        // Only 207 is listed: the place page shows the other posts at the address and leaves out
        // 206, which opened it.
        assertEquals(1, place.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void aPostWithRewardsShowsTheirPileWhoseTapOpensTheRanks() throws Exception {
        // Post 201 is not added here, so its rewards come from the data ForumServer starts with.
        final PaiDetailActivity activity = openPushed(201);
        VideoDetailAdapter.VideoViewHolder page = page(activity);
        ForumTestSupport.waitForText(page.pileLayout, "2人打赏");
        page.pileLayout.performClick();
        Intent ranks = shadowOf(activity).getNextStartedActivity();
        assertEquals(RankListActivity.class.getName(), ranks.getComponent().getClassName());
        assertEquals(201, ranks.getIntExtra("tid", 0));
        final RankListActivity list = Robolectric.buildActivity(RankListActivity.class, ranks).setup().get();
        // The rank rows load asynchronously; waiting for the first row comes before reading all
        // rows in order.
        ForumTestSupport.waitForText(list.rows, "1. Bob 50金币");
        assertEquals(Arrays.asList("1. Bob 50金币", "2. 小明 20金币"), ForumTestSupport.visibleTexts(list.rows));
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null when the tree has
     * none; it reaches the reply dialog's input.
     */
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

    @Test
    public void aTopicPushShowsItsPostsWhoseTextOpensAPostOnceAndAnAdItsLink() throws Exception {
        // The ad row's tap is expected to start a view intent for its to_url, so a browser is
        // installed to handle it.
        ForumTestSupport.installBrowser();
        // The ad clones stored post 201 under a new id 299 with ad flags set, keeping 201's other
        // fields so it shows on the same topic page.
        JSONObject ad = ForumTestSupport.storedRow("sides", "id", 201).clone();
        ad.put("id", 299);
        ad.put("content", "推广内容");
        ad.put("is_ad", 1);
        ad.put("show_ad", 1);
        ad.put("to_url", "http://127.0.0.1:18080/wap/ad?id=9");
        ForumServer.store().getJSONArray("sides").add(ad);
        final PaiTagActivity activity = Robolectric.buildActivity(PaiTagActivity.class, ForumTestSupport.pushTarget("40", "1")).setup().get();
        final RecyclerView list = activity.recyclerView;
        // The wait for four items covers the posts of topic 1 plus the cloned ad, which the checks
        // below find at position 3.
        ForumTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("#美食#", ((TextView) activity.findViewById(R.id.tv_list_title)).getText().toString());
        List<List<String>> rows = ForumTestSupport.rowTexts(list);
        assertTrue(rows.toString(), rows.get(0).containsAll(Arrays.asList("用户2", "2024-05-01 10:00", "圈子动态内容 1")));
        assertTrue(rows.toString(), rows.get(1).contains("圈子动态内容 3"));

        // findViewHolderForAdapterPosition returns null for an unbound position, so the list is
        // scrolled there first.
        list.scrollToPosition(0);
        ForumTestSupport.passTheDoubleTapGuard();
        View text = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.expandable_text);
        text.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaiDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("201", detail.getStringExtra("id"));
        // a second tap at once (a double tap) does not open it again
        text.performClick();
        // getNextStartedActivity consumes each recorded intent, so null here means the second tap
        // started nothing new.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        list.scrollToPosition(3);
        ForumTestSupport.passTheDoubleTapGuard();
        View adRow = list.findViewHolderForAdapterPosition(3).itemView;
        // An ad row hides sharing and shows the promotion icon instead.
        assertEquals(View.GONE, adRow.findViewById(R.id.share_layout).getVisibility());
        assertEquals(View.VISIBLE, adRow.findViewById(R.id.imv_tuiguang).getVisibility());
        adRow.findViewById(R.id.expandable_text).performClick();
        // The ad's tap starts an intent carrying the to_url set above rather than a
        // PaiDetailActivity.
        assertEquals("http://127.0.0.1:18080/wap/ad?id=9", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void theHotTopicsHeaderOpensTheNewestTopicsWhichRetryFollowAndOpenATopic() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        final QFBottomTabLayout tabs = main.findViewById(R.id.bottomTabLayout);
        ForumTestSupport.waitForText(tabs, "圈子");
        ForumTestSupport.clickText(tabs, "圈子");
        final View content = main.findViewById(R.id.fl_maintab);
        ForumTestSupport.waitForText(content, "热门话题");
        // Draining the intents recorded at launch leaves the header click's intent as the next one
        // returned.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the launch itself started
        }
        ForumTestSupport.clickText(content, "热门话题");
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(PaiNewTopicActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);

        // Only the first new-topics request fails, so the list shows the retry row; its click
        // reloads the two topics and the end-of-list row follows.
        ForumServer.failNext("side/new-topics");
        final PaiNewTopicActivity activity = Robolectric.buildActivity(PaiNewTopicActivity.class, link).setup().get();
        final RecyclerView list = activity.recyclerView;
        ForumTestSupport.waitForText(list, "加载失败，点击重试");
        ForumTestSupport.clickText(list, "加载失败，点击重试");
        ForumTestSupport.waitForText(list, "没有更多了");
        assertEquals(Arrays.asList(Arrays.asList("旅行", "2人参与", "关注"), Arrays.asList("美食", "3人参与", "关注"),
                Arrays.asList("没有更多了")), ForumTestSupport.rowTexts(list));

        list.scrollToPosition(0);
        ForumTestSupport.passTheDoubleTapGuard();
        // Following while logged out opens LoginActivity; after login, the second attempt clicks
        // the first row's tv_follow directly.
        ForumTestSupport.clickText(list, "关注");
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ForumTestSupport.login(1, "test");
        ForumTestSupport.passTheDoubleTapGuard();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_follow).performClick();
        ForumTestSupport.waitUntil(() -> "已关注".equals(((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_follow)).getText().toString()));
        // Row 0 is checked against stored topic index 1, so the list order differs from the order
        // of the store.
        assertEquals(1, ForumServer.store().getJSONArray("topics").getJSONObject(1).getIntValue("is_follow"));

        ForumTestSupport.clickText(list, "旅行");
        Intent tag = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaiTagActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals("2", tag.getStringExtra("tag_id"));
        // The topic page is expected to get the tag id as a string and a pai_follow_topic flag of
        // 1.
        assertEquals(1, tag.getIntExtra("pai_follow_topic", 0));
    }
}
