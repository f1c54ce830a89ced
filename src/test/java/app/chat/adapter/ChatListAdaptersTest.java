/*
 * Drives the message tab's group, member-picker, make-friends and service-push lists through real
 * activities, with user 1 logged in before each test. openEntry opens the message tab, waits for
 * its contacts list to load, then taps an entry by its text and leaves the tab in main for
 * openGroups and the tests to start the next screen from. Tests change rows in ForumServer's store
 * before opening screens, then check both the rows shown and the stored rows that taps change.
 */
package app.chat.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.MainTabActivity;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.Chat.ChatActivity;
import com.telrerio.forum.activity.Chat.ChatFriendActivity;
import com.telrerio.forum.activity.Chat.GroupMemberAddActivity;
import com.telrerio.forum.activity.Chat.GroupMemberDeleteActivity;
import com.telrerio.forum.activity.Chat.JoinGroupConfirmActivity;
import com.telrerio.forum.activity.Chat.MyGroupActivity;
import com.telrerio.forum.activity.My.PersonHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import forum.server.ForumServer;

/**
 * The chat lists reached from the message tab: the groups (GroupJoinAdapter, GroupRelateAdapter),
 * a group's page (GroupMemberAdapter) and its member pickers (ContactsAdapter2, ContactsAdapter),
 * the make-friends messages (ChatFriendAdapter) and a service account's pushes in its chat
 * (ServicePushAdapter, ServicePushSettingAdapter).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ChatListAdaptersTest {
    /**
     * Set by openEntry; openGroups and the tests use it as the activity the next screen is
     * expected to start from.
     */
    private MainTabActivity main;
    /**
     * The message tab's contacts list, found again on each openEntry call.
     */
    private RecyclerView contacts;

    @Before
    public void setUp() throws Exception {
        // User 1 is the one the assertions expect: joins add uid 1 to members, and owner_uid is
        // set to 1 to make this user the owner.
        ForumTestSupport.login(1, "test");
    }

    /** Taps an entry of the contacts list of the message tab. */
    private void openEntry(String entry) throws Exception {
        main = ForumTestSupport.openMessageTab();
        contacts = main.findViewById(R.id.listview);
        // The click waits until the adapter holds more than one row; before that the entry's text
        // may not be in the list to tap.
        ForumTestSupport.waitUntil(() -> contacts.getAdapter().getItemCount() > 1);
        ForumTestSupport.clickRow(contacts, entry);
    }

    /** The groups screen of the message tab's "我的群组", its groups shown. */
    private MyGroupActivity openGroups() throws Exception {
        openEntry("我的群组");
        final MyGroupActivity groups = ForumTestSupport.openNext(main, MyGroupActivity.class);
        // Waits for the first stored group's name so callers read a loaded list rather than an
        // empty one.
        ForumTestSupport.waitForText(groups.groupList, "周末户外群");
        return groups;
    }

    @Test
    public void aGroupWithRoomIsJoinedFromTheListAndAFullOneSaysSo() throws Exception {
        // A third group with max_num 1 and one member (uid 2) is full before the test starts, so
        // its row must show "已满".
        ForumServer.store().getJSONArray("groups").add(JSON.parseObject(
                "{\"gid\":3,\"eid\":\"group-3\",\"name\":\"装备交流群\",\"cover\":\"\",\"desc\":\"聊聊登山装备\",\"owner_uid\":2,\"max_num\":1,\"members\":[2]}"));
        MyGroupActivity groups = openGroups();
        List<List<String>> rows = ForumTestSupport.rowTexts(groups.groupList);
        // Rows are the two stored groups, the full one with its "已满" label, then the footer row
        // "没有更多了".
        assertEquals(Arrays.asList(Arrays.asList("周末户外群", "周末一起去爬山"), Arrays.asList("美食分享群", "分享身边的美食"),
                Arrays.asList("装备交流群", "聊聊登山装备", "已满"), Arrays.asList("没有更多了")), rows);
        // Position 2 is the full group, whose join button is disabled.
        assertFalse(groups.groupList.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imv_join_group).isEnabled());

        // Position 1 is "美食分享群"; its join view is kept and tapped again after the join.
        final View join = groups.groupList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imv_join_group);
        join.performClick();
        // The confirm screen starts only after the tap's work finishes, so the test polls for a
        // started activity instead of reading it at once.
        ForumTestSupport.waitUntil(() -> shadowOf(groups).peekNextStartedActivity() != null);
        final JoinGroupConfirmActivity confirm = ForumTestSupport.openNext(groups, JoinGroupConfirmActivity.class);
        // "2/3人" is 2 members of 3 places; once uid 1 joins the group holds 3 of 3, which is why
        // the second tap on the same button reports it full.
        ForumTestSupport.waitForText(confirm.rows, "2/3人");
        assertEquals(Arrays.asList("美食分享群", "分享身边的美食", "2/3人"), ForumTestSupport.visibleTexts(confirm.rows));
        ForumTestSupport.clickText(confirm.joinButton, "申请加入");
        ForumTestSupport.waitUntil(() -> "已加入群聊".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ForumTestSupport.storedRow("groups", "gid", 2).getJSONArray("members").contains(1));
        // Joining closes the confirm screen.
        assertTrue(confirm.isFinishing());

        // the group is full now
        join.performClick();
        // With 3 of 3 places taken, the same join view now shows the too-late toast and becomes
        // disabled.
        ForumTestSupport.waitUntil(() -> "啊哦~你来晚了一步，看看别的群吧！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(join.isEnabled());
    }

    @Test
    public void theOwnerOfAGroupAddsAContactToItAndRemovesAMember() throws Exception {
        // Making uid 1 the owner of group 1 gives its page the "+ 添加" and "- 删除" rows.
        ForumTestSupport.storedRow("groups", "gid", 1).put("owner_uid", 1);
        MyGroupActivity groups = openGroups();
        ForumTestSupport.clickRow(groups.groupList, "周末户外群");
        final JoinGroupConfirmActivity page = ForumTestSupport.openNext(groups, JoinGroupConfirmActivity.class);
        ForumTestSupport.waitForText(page.memberList, "Bob");
        // The member list holds a search row, the three members, the add and remove rows, and the
        // footer.
        assertEquals(Arrays.asList("搜索", "小明", "test", "Bob", "+", "添加", "-", "删除", "没有更多了"),
                ForumTestSupport.visibleTexts(page.memberList));
        // Position 2 is "test", user 1, who is now the owner and so shows the owner badge.
        assertEquals(View.VISIBLE, page.memberList.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_group_owner).getVisibility());
        // a member enters the group's chat
        ForumTestSupport.clickText(page.joinButton, "进入群聊");
        // The chat is opened with the group's eid ("group-1") as its "uid" extra, not with its
        // gid.
        assertEquals("group-1", shadowOf(page).getNextStartedActivity().getStringExtra("uid"));

        ForumTestSupport.clickText(page.memberList, "添加");
        final GroupMemberAddActivity add = ForumTestSupport.openNext(page, GroupMemberAddActivity.class);
        ForumTestSupport.waitForText(add.contactList, "Alice");
        // Contacts are grouped under letter headers, and a name with no Latin letter goes under
        // "#".
        assertEquals(Arrays.asList("搜索", "A", "Alice", "C", "Carol", "#", "张三"), ForumTestSupport.visibleTexts(add.contactList));
        // Alice, last of A, ends her letter with the long line
        assertEquals(View.VISIBLE, add.contactList.getChildAt(2).findViewById(R.id.divider_long).getVisibility());
        ForumTestSupport.clickText(add.contactList, "搜索");
        add.searchEdit.setText("Car");
        // Typing "Car" filters the search list down to the one matching contact.
        assertEquals(Arrays.asList(Arrays.asList("Carol")), ForumTestSupport.rowTexts(add.searchList));
        ForumTestSupport.clickText(add.searchList, "Carol");
        ForumTestSupport.waitUntil(() -> "已添加 Carol".equals(ShadowToast.getTextOfLatestToast()));
        // Adding appends uid 14 to the end of the stored members, giving [2, 1, 11, 14].
        assertEquals(Arrays.asList(2, 1, 11, 14), ForumTestSupport.storedRow("groups", "gid", 1).getJSONArray("members"));
        assertTrue(add.isFinishing());

        ForumTestSupport.clickText(page.memberList, "删除");
        final GroupMemberDeleteActivity delete = ForumTestSupport.openNext(page, GroupMemberDeleteActivity.class);
        ForumTestSupport.waitForText(delete.memberList, "Carol");
        // The removal list shows every member except "test", the owner doing the removing.
        assertEquals(Arrays.asList("小明", "Bob", "Carol"), ForumTestSupport.visibleTexts(delete.memberList));
        ForumTestSupport.clickText(delete.memberList, "Bob");
        ForumTestSupport.waitUntil(() -> "已删除 Bob".equals(ShadowToast.getTextOfLatestToast()));
        // The removed row leaves the list only after the request completes, hence the wait.
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(delete.memberList, "Bob") == null);
        // Removing drops uid 11, leaving [2, 1, 14] in the same order.
        assertEquals(Arrays.asList(2, 1, 14), ForumTestSupport.storedRow("groups", "gid", 1).getJSONArray("members"));
    }

    @Test
    public void aGroupTheUserOwnsIsRelatedToTheirHomePage() throws Exception {
        // Only a group the user owns appears in the relate list, so group 1 is given to uid 1.
        ForumTestSupport.storedRow("groups", "gid", 1).put("owner_uid", 1);
        final MyGroupActivity groups = openGroups();
        ForumTestSupport.waitForText(groups.relateList, "关联");
        // The relate list holds a single row: the owned group with its "关联" button.
        assertEquals(Arrays.asList(Arrays.asList("周末户外群", "周末一起去爬山", "关联")), ForumTestSupport.rowTexts(groups.relateList));
        ForumTestSupport.clickText(groups.relateList, "关联");
        // The button's label changes to "已关联" once the request succeeds.
        ForumTestSupport.waitForText(groups.relateList, "已关联");

        // the group now shows on the user's home page, which the user's avatar on the group's page opens
        ForumTestSupport.clickRow(groups.groupList, "周末户外群");
        JoinGroupConfirmActivity page = ForumTestSupport.openNext(groups, JoinGroupConfirmActivity.class);
        ForumTestSupport.waitForText(page.memberList, "test");
        // Position 2 is user 1's row; tapping its avatar opens that user's home page.
        page.memberList.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.smv_avater).performClick();
        Intent home = shadowOf(page).peekNextStartedActivity();
        // The home page is opened with the uid as a string extra, "1".
        assertEquals("1", home.getStringExtra("uid"));
        PersonHomeActivity person = ForumTestSupport.openNext(page, PersonHomeActivity.class);
        // The related group now appears on the user's home page.
        ForumTestSupport.waitForText(person.recyclerView, "周末户外群");
    }

    @Test
    public void theMakeFriendsMessagesListTheUsersAndOpenTheirPages() throws Exception {
        // The added message is addressed to uid 2, not to logged-in user 1, so the expected rows
        // leave it out.
        JSONArray friends = ForumServer.store().getJSONArray("friend_messages");
        friends.add(JSON.parseObject("{\"id\":2,\"to_uid\":2,\"user_id\":12,\"user_name\":\"Alice\",\"user_icon\":\"\",\"content\":\"嗨\",\"created_at\":\"刚刚\"}"));
        main = ForumTestSupport.openMessageTab();
        ForumTestSupport.clickText(main.findViewById(R.id.ll_chat_notices), "交友消息");
        final ChatFriendActivity activity = ForumTestSupport.openNext(main, ChatFriendActivity.class);
        ForumTestSupport.waitForText(activity.recyclerView, "小红");
        // The one stored message for user 1 shows the sender's name, its time and its text,
        // followed by the footer row.
        assertEquals(Arrays.asList(Arrays.asList("小红", "2024-05-05 12:00", "你好，交个朋友吧"), Arrays.asList("没有更多了")),
                ForumTestSupport.rowTexts(activity.recyclerView));

        ForumTestSupport.clickText(activity.recyclerView, "小红");
        // Tapping the sender's name opens their home page with uid "11" and enter_type
        // "enter_jiayou".
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("11", home.getStringExtra("uid"));
        assertEquals("enter_jiayou", home.getStringExtra("enter_type"));
    }

    @Test
    public void aServiceAccountsPushesShowTheirArticlesAndTheKeyValueLinesOfATemplate() throws Exception {
        openEntry("论坛小助手");
        final ChatActivity chat = ForumTestSupport.openNext(main, ChatActivity.class);
        // Both pushes are received from account "21" with an empty text body; what the row shows
        // comes only from the ATTR_SERVICE_PUSH attribute's JSON.
        EMMessage mixed = EMMessage.createReceiveMessage("21", "1", new EMTextMessageBody(""));
        mixed.setAttribute(MessageAdapter.ATTR_SERVICE_PUSH, "{\"type\":\"mixed\",\"items\":[{\"title\":\"论坛五月活动开始报名\",\"icon\":\"\","
                + "\"direct\":\"http://127.0.0.1:18080/wap/activity?id=1\"},{\"title\":\"新版本上线\",\"icon\":\"\",\"direct\":\"http://127.0.0.1:18080/wap/news?id=2\"}]}");
        EMMessage template = EMMessage.createReceiveMessage("21", "1", new EMTextMessageBody(""));
        template.setAttribute(MessageAdapter.ATTR_SERVICE_PUSH, "{\"type\":\"template\",\"title\":\"订单支付成功\","
                + "\"settings\":[{\"setKey\":\"订单号\",\"setValue\":\"801\"},{\"setKey\":\"状态\",\"setValue\":\"已支付\"}]}");
        EMClient.getInstance().chatManager().deliverIncomingMessage(mixed);
        EMClient.getInstance().chatManager().deliverIncomingMessage(template);
        ForumTestSupport.waitForText(chat.recyclerView, "订单支付成功");
        // A "mixed" push shows one title per item; a "template" push shows its title, then each
        // setKey with "：" appended followed by its setValue.
        assertEquals(Arrays.asList(Arrays.asList("论坛五月活动开始报名", "新版本上线"), Arrays.asList("订单支付成功", "订单号：", "801", "状态：", "已支付")),
                ForumTestSupport.rowTexts(chat.recyclerView));

        // A browser is installed so the item's web link resolves to a startable activity.
        ForumTestSupport.installBrowser();
        ForumTestSupport.clickText(chat.recyclerView, "新版本上线");
        // The click's work runs on the main looper, so it is drained before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping an item opens its "direct" link as the intent's data.
        assertEquals("http://127.0.0.1:18080/wap/news?id=2", shadowOf(chat).getNextStartedActivity().getDataString());
    }
}
