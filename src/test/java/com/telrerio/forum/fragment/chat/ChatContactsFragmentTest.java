/*
 * Exercises the message tab's contacts list for logged-in user 1. The first test reads the rows
 * group by group and follows a contact and the fixed entries to the screens they start. The second
 * test drives the in-place search panel, and the third recovers from a failed contacts load.
 * openMessageTab sets the activity field, and later clicks read their started intents from that
 * activity's shadow, so each test opens the tab before asserting on intents.
 */
package com.telrerio.forum.fragment.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.MainTabActivity;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.Chat.ChatActivity;
import com.telrerio.forum.activity.Chat.ChatSysMessageActivity;
import com.telrerio.forum.activity.Chat.ServiceAccountListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import forum.server.ForumServer;

/** The message tab's contacts (ChatFragment → ChatContactsFragment → ContactsAdapter, TopContactsAdapter, ContactsDetailAdapter). */
@RunWith(RobolectricTestRunner.class)
public class ChatContactsFragmentTest {
    /**
     * Set by openMessageTab; shadowOf(activity) on it gives the intents started by clicks on the
     * list.
     */
    private MainTabActivity activity;

    /** Opens the message tab and returns its content root. */
    private View openMessageTab() throws Exception {
        activity = ForumTestSupport.openMessageTab();
        return activity.findViewById(R.id.fl_maintab);
    }

    @Test
    public void theContactsShowFixedEntriesThenLetterGroupsAndOpenTheChatsTheyName() throws Exception {
        ForumTestSupport.login(1, "test");
        final View content = openMessageTab();
        final RecyclerView list = content.findViewById(R.id.listview);
        // More than one item means the contacts have arrived; in the failure test the adapter
        // holds a single item while in its error state.
        ForumTestSupport.waitUntil(() -> list.getAdapter().getItemCount() > 1);
        // rowTexts gives one list of texts per row: row 0 holds the fixed entries, and rows 1 to 4
        // each hold a letter group's header, the name, and the remark label prefixed to the name.
        List<List<String>> rows = ForumTestSupport.rowTexts(list);
        System.out.println("Contacts: " + rows);
        assertEquals(Arrays.asList("搜索", "论坛小助手", "系统消息", "我的群组", "服务号", "本地生活"), rows.get(0));
        String remark = activity.getString(R.string.text_bak_name);
        assertEquals(Arrays.asList("A", "Alice", remark + "Alice"), rows.get(1));
        assertEquals(Arrays.asList("B", "Bob", remark + "Bob"), rows.get(2));
        assertEquals(Arrays.asList("C", "Carol", remark + "Carol"), rows.get(3));
        // "张三" falls under "#" after the Latin letters, and the total of five rows leaves room for
        // no other group.
        assertEquals(Arrays.asList("#", "张三", remark + "张三"), rows.get(4));
        assertEquals(5, rows.size());

        ForumTestSupport.clickRow(list, "Alice");
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The uid is passed as a String: "12" for Alice here, "14" for Carol in the search test.
        assertEquals("12", chat.getStringExtra("uid"));
        assertEquals("Alice", chat.getStringExtra("nickname"));

        ForumTestSupport.clickRow(list, "服务号");
        assertEquals(ServiceAccountListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // each pinned chat opens its own conversation
        ForumTestSupport.clickRow(list, "本地生活");
        Intent pinned = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), pinned.getComponent().getClassName());
        assertEquals("22", pinned.getStringExtra("uid"));
        assertEquals("本地生活", pinned.getStringExtra("nickname"));

        // 系统消息 lists the user's own system messages, not another user's
        ForumServer.store().getJSONArray("messages").add(com.alibaba.fastjson.JSON.parseObject(
                "{id:4,to_uid:2,type:1,title:'系统通知',content:'给小明的通知',created_at:'2024-05-03 09:00'}"));
        // The message added just above has to_uid 2, so for user 1 it must not appear; the
        // asserted child count of 2 checks that it did not add a row.
        ForumTestSupport.clickRow(list, "系统消息");
        final ChatSysMessageActivity system = ForumTestSupport.openNext(activity, ChatSysMessageActivity.class);
        // The expected text joins title, content and time with newlines, so this assert depends on
        // how a row builds its text.
        ForumTestSupport.waitForText(system.rows, "系统通知\n欢迎加入本论坛\n2024-05-01 09:00");
        assertEquals(2, system.rows.getChildCount());
    }

    @Test
    public void searchingFiltersTheContactsByNameOrSaysNothingFound() throws Exception {
        ForumTestSupport.login(1, "test");
        final View content = openMessageTab();
        final RecyclerView list = content.findViewById(R.id.listview);
        ForumTestSupport.waitUntil(() -> list.getAdapter().getItemCount() > 1);
        // "搜索" shows an in-place panel rather than starting a screen, hence the check of the
        // panel's visibility.
        ForumTestSupport.clickText(content, "搜索");
        final View panel = content.findViewById(R.id.ll_search_contacts);
        assertEquals(View.VISIBLE, panel.getVisibility());

        ((EditText) content.findViewById(R.id.edit_contacts_name)).setText("Ca");
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(panel.findViewById(R.id.recyclerView), "Carol") != null);
        List<String> found = ForumTestSupport.visibleTexts(panel.findViewById(R.id.recyclerView));
        assertEquals(found.toString(), 1, found.size());
        ForumTestSupport.clickText(panel.findViewById(R.id.recyclerView), "Carol");
        assertEquals("14", shadowOf(activity).getNextStartedActivity().getStringExtra("uid"));

        ((EditText) content.findViewById(R.id.edit_contacts_name)).setText("zz");
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(content, "没有搜索结果") != null);
        ForumTestSupport.clickText(content, "取消");
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void aFailedLoadShowsTheErrorStateAndRetryLoadsTheContacts() throws Exception {
        ForumTestSupport.login(1, "test");
        // Armed before the tab opens, so the first "user/contacts" load is the one that ends in
        // the error text, whose "(500)" the text asserted below carries.
        ForumServer.failNext("user/contacts");
        final View content = openMessageTab();
        final RecyclerView list = content.findViewById(R.id.listview);
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(content, "加载失败(500)，点击重试") != null);
        // In the error state the adapter holds one item; after the retry it holds five, the same
        // count as the five rows read in the first test.
        assertEquals(1, list.getAdapter().getItemCount());
        ForumTestSupport.clickText(content, "加载失败(500)，点击重试");
        ForumTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 5);
        assertEquals(null, ForumTestSupport.findText(content, "加载失败(500)，点击重试"));
    }
}
