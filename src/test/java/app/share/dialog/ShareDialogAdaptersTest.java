package app.share.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.Chat.ShareContactsActivity;
import com.telrerio.forum.activity.LoginActivity;
import com.telrerio.forum.entity.webview.ShareEntity;
import com.telrerio.forum.entity.webview.LocalShareEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import forum.server.ForumServer;

/**
 * The two rows of the share sheet (no share dialog of the build hosts them): the share targets
 * (ShareAdapter) and the post actions (ShareDialogAdapter), driven with a post's share data.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogAdaptersTest {
    private Activity activity;
    private final List<Integer> handled = new ArrayList<>();
    private Handler handler;

    @Before
    public void setUp() throws Exception {
        ForumTestSupport.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                handled.add(msg.what);
            }
        };
    }

    @After
    public void tearDown() {
        ForumTestSupport.stopServer();
    }

    /** Taps the icon above the title of a row item. */
    private static void tapItem(RecyclerView list, String title) {
        View item = ForumTestSupport.findText(list, title);
        while (item.findViewById(R.id.icon_share) == null) {
            item = (View) item.getParent();
        }
        item.findViewById(R.id.icon_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (List<String> row : ForumTestSupport.rowTexts(list)) {
            titles.addAll(row);
        }
        return titles;
    }

    private ShareEntity post() {
        ShareEntity share = new ShareEntity();
        share.setTid("201");
        share.setTitle("圈子动态内容 1");
        share.setLink("http://127.0.0.1:18080/wap/side?id=201");
        share.setDirect("http://127.0.0.1:18080/wap/side?id=201");
        share.setFrom(2);
        share.setRedPacketStatus(1);
        return share;
    }

    @Test
    public void theTargetsFollowTheConfiguredOrderAndMomentsAsksAStrangerToLogInFirst() throws Exception {
        ShareAdapter adapter = new ShareAdapter(activity, handler);
        ShareEntity share = post();
        adapter.setShareData(share, null, false, false);
        RecyclerView list = ForumTestSupport.showList(activity, adapter);
        assertEquals(Arrays.asList("微信好友", "朋友圈", "QQ好友", "QQ空间", "新浪微博", "分享到聊天", "浏览器"), titles(list));
        list.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the post carries a share red packet", View.VISIBLE,
                list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imv_red_packet).getVisibility());

        tapItem(list, "朋友圈");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ForumTestSupport.visibleTexts(ask.getWindow().getDecorView()).contains("登录后去分享，才能拿到现金红包哦！"));
        ForumTestSupport.clickText(ask.getWindow().getDecorView(), "去登录");
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        tapItem(list, "分享到聊天");
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareContactsActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("圈子动态内容 1", ((ShareEntity) chat.getSerializableExtra("shareEntity")).getTitle());
        assertTrue(handled.contains(999));

        // without an in-app target the chat target is left out
        share.setDirect("");
        adapter.setShareData(share, null, false, false);
        adapter.notifyDataSetChanged();
        assertFalse(titles(list).contains("分享到聊天"));
    }

    private LocalShareEntity localPost(int from, String tid) {
        LocalShareEntity share = new LocalShareEntity();
        share.setFrom(from);
        share.setTid(tid);
        share.setLink("http://127.0.0.1:18080/wap/thread?tid=" + tid);
        share.setIsCollect(0);
        return share;
    }

    @Test
    public void copyingTheLinkPutsItOnTheClipboardAndCollectingIsKeptByTheServer() throws Exception {
        ShareDialogAdapter adapter = new ShareDialogAdapter(activity, handler, Arrays.asList(2, 7));
        adapter.setShareEntity(localPost(0, "1"));
        RecyclerView list = ForumTestSupport.showList(activity, adapter);
        assertEquals(Arrays.asList("复制链接", "收藏"), titles(list));

        tapItem(list, "复制链接");
        assertEquals("拷贝链接成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://127.0.0.1:18080/wap/thread?tid=1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        tapItem(list, "收藏");
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ForumTestSupport.login(1, "test");
        final JSONObject thread = ForumServer.store().getJSONArray("threads").getJSONObject(0);
        ForumServer.failNext("forum/collect-thread");
        tapItem(list, "收藏");
        ForumTestSupport.waitUntil(() -> true);
        assertEquals("a failed collect changes nothing", 0, thread.getIntValue("is_collect"));
        assertEquals(Arrays.asList("复制链接", "收藏"), titles(list));

        tapItem(list, "收藏");
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(list, "取消收藏") != null);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, thread.getIntValue("is_collect"));
        tapItem(list, "取消收藏");
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(list, "收藏") != null);
        assertEquals(0, thread.getIntValue("is_collect"));
    }

    @Test
    public void deletingAPaiPostAsksFirstThenTheServerDropsIt() throws Exception {
        ForumTestSupport.login(1, "test");
        ShareDialogAdapter adapter = new ShareDialogAdapter(activity, handler, Arrays.asList(4));
        adapter.setShareEntity(localPost(2, "202"));
        RecyclerView list = ForumTestSupport.showList(activity, adapter);
        tapItem(list, "删除");
        Dialog ask = ShadowDialog.getLatestDialog();
        ForumTestSupport.clickText(ask.getWindow().getDecorView(), "我再想想");
        ForumTestSupport.waitUntil(() -> true);
        assertEquals(5, ForumServer.store().getJSONArray("sides").size());

        tapItem(list, "删除");
        ForumTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定删除");
        ForumTestSupport.waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, ForumServer.store().getJSONArray("sides").size());
        for (Object side : ForumServer.store().getJSONArray("sides")) {
            assertFalse(((JSONObject) side).getIntValue("id") == 202);
        }
        assertTrue(handled.contains(4));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
