package app.chat.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.Chat.GroupMemberAddActivity;
import com.telrerio.forum.activity.Chat.GroupMemberDeleteActivity;
import com.telrerio.forum.activity.Chat.JoinGroupConfirmActivity;
import com.telrerio.forum.activity.LoginActivity;
import com.telrerio.forum.activity.My.PersonHomeActivity;
import com.telrerio.forum.entity.chat.ChatFriendEntity;
import com.telrerio.forum.entity.chat.ChatGroupConnectedHomePageEntity;
import com.telrerio.forum.entity.chat.ContactsDetailEntity;
import com.telrerio.forum.entity.chat.GroupsEntity;
import com.telrerio.forum.entity.chat.service.ServicePushMixedEntity;
import com.telrerio.forum.entity.chat.service.ServicePushTemplateEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import forum.server.ForumServer;

/**
 * The chat lists that no screen of the build hosts (group join / members / relate, make-friends
 * messages, service-account push cards), driven directly with their entities.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatListAdaptersTest {
    private Activity activity;
    private final List<Integer> handled = new ArrayList<>();
    private Handler handler;

    @Before
    public void setUp() throws Exception {
        ForumTestSupport.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the tap guard's last tap may be from an earlier test, whose clock ran further
        app.util.DensityUtils.isFastClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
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

    private static GroupsEntity.GroupsList.GroupsData group(int gid, String name, int isMax) {
        GroupsEntity.GroupsList.GroupsData group = new GroupsEntity.GroupsList.GroupsData();
        group.setGid(gid);
        group.setEid("group-" + gid);
        group.setName(name);
        group.setDesc(name + "的介绍");
        group.setCover("");
        group.setIs_max(isMax);
        return group;
    }

    @Test
    public void joiningAGroupAsksTheServerAndOpensTheConfirmOrSaysItIsFull() throws Exception {
        GroupJoinAdapter adapter = new GroupJoinAdapter(activity, handler);
        RecyclerView list = ForumTestSupport.showList(activity, adapter);
        adapter.setGroups(Arrays.asList(group(1, "周末户外群", 0), group(2, "美食分享群", 1)));
        adapter.setFooterState(1105);
        List<List<String>> rows = ForumTestSupport.rowTexts(list);
        assertEquals(Arrays.asList(Arrays.asList("周末户外群", "周末户外群的介绍"), Arrays.asList("美食分享群", "美食分享群的介绍", "已满"),
                Arrays.asList("没有更多了")), rows);
        View fullJoin = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imv_join_group);
        assertFalse(fullJoin.isEnabled());

        // logged out: the join button asks for a login first
        View join = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imv_join_group);
        join.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ForumTestSupport.login(1, "test");
        join.performClick();
        ForumTestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent confirm = shadowOf(activity).getNextStartedActivity();
        assertEquals(JoinGroupConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals(1, confirm.getIntExtra("gid", 0));

        // the group filled up since the list was loaded
        ForumServer.store().getJSONArray("groups").getJSONObject(0).put("max_num", 3);
        join.performClick();
        ForumTestSupport.waitUntil(() -> "啊哦~你来晚了一步，看看别的群吧！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(join.isEnabled());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // a row tap opens the group's page; a failed page load offers a retry that asks the host to load again
        ForumTestSupport.clickText(list, "美食分享群");
        assertEquals(2, shadowOf(activity).getNextStartedActivity().getIntExtra("gid", 0));
        adapter.setFooterState(1106);
        shadowOf(Looper.getMainLooper()).idle();
        ForumTestSupport.clickText(list, "加载失败，点击重试");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(1103), handled);
    }

    private static ContactsDetailEntity member(int uid, String name, int admin) {
        ContactsDetailEntity member = new ContactsDetailEntity();
        member.setUid(uid);
        member.setUser_id(uid);
        member.setNickname(name);
        member.setAvatar("");
        member.setIs_admin(admin);
        return member;
    }

    @Test
    public void theMemberListOfAManagedGroupOffersAddAndRemoveAndOpensProfiles() throws Exception {
        GroupMemberAdapter adapter = new GroupMemberAdapter(activity, 1, handler, 1, 1, 2);
        RecyclerView list = ForumTestSupport.showList(activity, adapter);
        adapter.addMembers(Arrays.asList(member(2, "小明", 1), member(1, "test", 0)), 1);
        adapter.setFooterState(1105);
        List<List<String>> rows = ForumTestSupport.rowTexts(list);
        assertEquals(Arrays.asList(Arrays.asList("搜索"), Arrays.asList("小明"), Arrays.asList("test"),
                Arrays.asList("+", "添加"), Arrays.asList("-", "删除"), Arrays.asList("没有更多了")), rows);
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_group_owner).getVisibility());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_group_owner).getVisibility());

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.smv_avater).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonHomeActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("2", profile.getStringExtra("uid"));
        ForumTestSupport.clickText(list, "添加");
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupMemberAddActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(1, add.getIntExtra("groupId", 0));
        ForumTestSupport.clickText(list, "删除");
        assertEquals(GroupMemberDeleteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // a plain member's view (mode 0) has neither button
        GroupMemberAdapter plain = new GroupMemberAdapter(activity, 1, handler, 0, 1, 1);
        list = ForumTestSupport.showList(activity, plain);
        plain.addMembers(Arrays.asList(member(2, "小明", 1)), 1);
        assertEquals(3, ForumTestSupport.rowTexts(list).size());
    }

    @Test
    public void onlyAnUnrelatedGroupOffersToBeRelated() throws Exception {
        GroupRelateAdapter adapter = new GroupRelateAdapter(activity);
        final List<Integer> related = new ArrayList<>();
        adapter.setListener((position, gid) -> related.add(gid));
        RecyclerView list = ForumTestSupport.showList(activity, adapter);
        ChatGroupConnectedHomePageEntity.DataEntity.GroupChatDataList one = new ChatGroupConnectedHomePageEntity.DataEntity.GroupChatDataList();
        one.setGid(1);
        one.setName("周末户外群");
        one.setDesc("周末一起去爬山");
        one.setCover("");
        one.setRelate(0);
        ChatGroupConnectedHomePageEntity.DataEntity.GroupChatDataList two = new ChatGroupConnectedHomePageEntity.DataEntity.GroupChatDataList();
        two.setGid(2);
        two.setName("美食分享群");
        two.setDesc("分享身边的美食");
        two.setCover("");
        two.setRelate(1);
        adapter.updateGroups(Arrays.asList(one, two), false);
        assertEquals(Arrays.asList(Arrays.asList("周末户外群", "周末一起去爬山", "关联"), Arrays.asList("美食分享群", "分享身边的美食", "已关联")),
                ForumTestSupport.rowTexts(list));
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_add_group).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_add_group).performClick();
        assertEquals(Arrays.asList(1), related);
    }

    @Test
    public void aMakeFriendsMessageOpensTheSendersPageOrTheLogin() throws Exception {
        ChatFriendEntity.ChatFriendData data = new ChatFriendEntity.ChatFriendData();
        data.setUser_id(11);
        data.setUser_name("小红");
        data.setUser_icon("");
        data.setContent("你好，交个朋友吧");
        data.setCreated_at("5分钟前");
        ChatFriendAdapter adapter = new ChatFriendAdapter(activity, new ArrayList<>(Arrays.asList(data)), handler);
        RecyclerView list = ForumTestSupport.showList(activity, adapter);
        adapter.setFooterState(ChatFriendAdapter.FOOTER_VIEW_STATE_NOMORE);
        assertEquals(Arrays.asList(Arrays.asList("小红", "5分钟前", "你好，交个朋友吧"), Arrays.asList("没有更多了")), ForumTestSupport.rowTexts(list));

        ForumTestSupport.clickText(list, "小红");
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ForumTestSupport.login(1, "test");
        ForumTestSupport.clickText(list, "小红");
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("11", home.getStringExtra("uid"));
        assertEquals("enter_jiayou", home.getStringExtra("enter_type"));

        adapter.setFooterState(ChatFriendAdapter.FOOTER_VIEW_STATE_RETRY);
        shadowOf(Looper.getMainLooper()).idle();
        ForumTestSupport.clickText(list, "加载失败，点击重试");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(ChatFriendAdapter.FOOTER_VIEW_STATE_LOADING), handled);
    }

    @Test
    public void aServicePushCardListsItsItemsAndATemplateItsKeyValueLines() throws Exception {
        ServicePushMixedEntity first = new ServicePushMixedEntity();
        first.setTitle("论坛五月活动开始报名");
        first.setIcon("");
        first.setDirect("http://127.0.0.1:18080/wap/activity?id=1");
        ServicePushMixedEntity second = new ServicePushMixedEntity();
        second.setTitle("新版本上线");
        second.setIcon("");
        second.setDirect("http://127.0.0.1:18080/wap/news?id=2");
        ServicePushAdapter cards = new ServicePushAdapter(activity);
        RecyclerView list = ForumTestSupport.showList(activity, cards);
        cards.setServices(Arrays.asList(first, second));
        assertEquals(Arrays.asList(Arrays.asList("论坛五月活动开始报名"), Arrays.asList("新版本上线")), ForumTestSupport.rowTexts(list));
        ForumTestSupport.installBrowser();
        ForumTestSupport.clickText(list, "新版本上线");
        assertEquals("http://127.0.0.1:18080/wap/news?id=2", shadowOf(activity).getNextStartedActivity().getDataString());

        ServicePushTemplateEntity.Setting order = new ServicePushTemplateEntity.Setting();
        order.setSetKey("订单号");
        order.setSetValue("801");
        ServicePushTemplateEntity.Setting state = new ServicePushTemplateEntity.Setting();
        state.setSetKey("状态");
        state.setSetValue("已支付");
        ServicePushSettingAdapter settings = new ServicePushSettingAdapter(activity);
        list = ForumTestSupport.showList(activity, settings);
        settings.setSettings(Arrays.asList(order, state));
        assertEquals(Arrays.asList(Arrays.asList("订单号：", "801"), Arrays.asList("状态：", "已支付")), ForumTestSupport.rowTexts(list));
    }
}
