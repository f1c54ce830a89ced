package app.chat.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.Chat.ShareContactsActivity;
import com.telrerio.forum.activity.Chat.ShareGroupActivity;
import com.telrerio.forum.entity.webview.ShareEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.ChatNavigator;

/** Sharing a post into a chat: the contact picker (ShareContactsAdapter) and the group picker (GroupShareAdapter). */
@RunWith(RobolectricTestRunner.class)
public class ShareContactsAdapterTest {
    private final ShareEntity share = new ShareEntity();

    @Before
    public void setUp() throws Exception {
        ForumTestSupport.startServer();
        ForumTestSupport.login(1, "test");
        // the tap guard's last tap may be from an earlier test, whose clock ran further
        app.util.DensityUtils.isFastClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        EMClient.getInstance().login("1", "pwd", new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        share.setTitle("圈子动态内容 1");
        share.setLink("http://127.0.0.1:18080/wap/side?id=201");
    }

    @After
    public void tearDown() {
        ForumTestSupport.stopServer();
    }

    /** The last message of a conversation, as text. */
    private static String lastText(String conversation) {
        EMMessage last = EMClient.getInstance().chatManager().getConversation(conversation, null, false).getLastMessage();
        return ((EMTextMessageBody) last.getBody()).getMessage();
    }

    /** The screen that ChatNavigator.shareToChat (the share dialog's "chat" target) opens. */
    private Intent pickerIntent() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ChatNavigator.shareToChat(from, share);
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void pickingAContactSendsThePostToTheirChatAndGroupsOpenTheGroupPicker() throws Exception {
        final ShareContactsActivity activity = Robolectric.buildActivity(ShareContactsActivity.class, pickerIntent()).setup().get();
        final RecyclerView list = activity.recyclerView;
        ForumTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 5);
        List<List<String>> rows = ForumTestSupport.rowTexts(list);
        assertEquals(Arrays.asList("群聊", "论坛小助手"), rows.get(0));
        assertEquals("Alice", rows.get(1).get(1));
        assertEquals("张三", rows.get(4).get(1));

        list.scrollToPosition(0);
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(list, "群聊") != null);
        ForumTestSupport.clickText(list, "群聊");
        Intent groups = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareGroupActivity.class.getName(), groups.getComponent().getClassName());
        assertFalse(groups.getBooleanExtra("isMultiChoose", true));
        assertEquals("圈子动态内容 1", ((ShareEntity) groups.getSerializableExtra("shareEntity")).getTitle());

        ForumTestSupport.clickText(list, "论坛小助手");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("圈子动态内容 1 http://127.0.0.1:18080/wap/side?id=201", lastText("21"));
        assertEquals("已分享", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theGroupPickerSendsToOneGroupOrToSeveralWithinTheLimitOfNine() throws Exception {
        Intent single = new Intent(RuntimeEnvironment.getApplication(), ShareGroupActivity.class)
                .putExtra("isMultiChoose", false).putExtra("entity", new ArrayList<String>()).putExtra("chooseNum", 0).putExtra("shareEntity", share);
        final ShareGroupActivity one = Robolectric.buildActivity(ShareGroupActivity.class, single).setup().get();
        final RecyclerView oneList = one.findViewById(R.id.rv_list);
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(oneList, "周末户外群") != null);
        assertEquals(Arrays.asList(Arrays.asList("周末户外群")), ForumTestSupport.rowTexts(oneList));
        ForumTestSupport.clickText(oneList, "周末户外群");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("圈子动态内容 1 http://127.0.0.1:18080/wap/side?id=201", lastText("group-1"));
        assertEquals(Activity.RESULT_OK, shadowOf(one).getResultCode());

        // eight contacts chosen already: one group more is allowed, not with nine
        Intent full = new Intent(single).putExtra("isMultiChoose", true).putExtra("chooseNum", 9);
        final ShareGroupActivity none = Robolectric.buildActivity(ShareGroupActivity.class, full).setup().get();
        final RecyclerView noneList = none.findViewById(R.id.rv_list);
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(noneList, "周末户外群") != null);
        ForumTestSupport.clickText(noneList, "周末户外群");
        assertEquals("一次最多只能选9个联系人", ShadowToast.getTextOfLatestToast());
        assertTrue(none.selectedChats.isEmpty());

        Intent room = new Intent(single).putExtra("isMultiChoose", true).putExtra("chooseNum", 8);
        final ShareGroupActivity several = Robolectric.buildActivity(ShareGroupActivity.class, room).setup().get();
        final RecyclerView severalList = several.findViewById(R.id.rv_list);
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(severalList, "周末户外群") != null);
        ForumTestSupport.clickText(severalList, "周末户外群");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ForumTestSupport.clickText(several.getWindow().getDecorView(), "完成(1)");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, EMClient.getInstance().chatManager().getConversation("group-1", null, false).getAllMessages().size());
        assertTrue(several.isFinishing());
    }
}
