package com.telrerio.forum.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.qianfanyun.skinlibrary.bean.config.Module;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.Chat.ChatFriendActivity;
import com.telrerio.forum.activity.Chat.MessageCommentActivity;
import com.telrerio.forum.activity.Chat.MessageLikeActivity;
import com.telrerio.forum.fragment.chat.ChatContactsFragment;
import com.telrerio.forum.wedgit.MainTabBar;

import app.base.BaseFragment2;

/**
 * The "message" tab: the notices on top (likes, comments, each with the unread count of its chat
 * conversation, "like" or "comment"; make-friends messages), each opening its list; then the user's contacts (fixed entries such as system messages and service
 * accounts, then the contacts by initial, with a search panel), shown by ChatContactsFragment,
 * which loads them. While the search panel is open the tab is "editing": a back press closes it.
 */
public class ChatFragment extends BaseFragment2 {

    public MainTabBar tabBar;
    public ChatContactsFragment contactsFragment;
    /** Where the page is shown (1: a bottom tab). */
    public int type;

    /**
     * Type travels in the arguments so it survives recreation. initData reads it back, and 0 is
     * used when it is absent.
     */
    public static ChatFragment newInstance(int type) {
        ChatFragment fragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat;
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            type = getArguments().getInt("type", 0);
        }
    }

    @Override
    public void initView() {
        tabBar = getRootView().findViewById(R.id.mainTabBar);
        openOnClick(R.id.tv_notice_like, MessageLikeActivity.class);
        openOnClick(R.id.tv_notice_comment, MessageCommentActivity.class);
        openOnClick(R.id.tv_notice_friend, ChatFriendActivity.class);
        showNoticeCounts();
        // After recreation the child manager has already restored the contacts fragment, and
        // adding a new one would stack two lists in fl_chat_content. commitAllowingStateLoss does
        // not throw once state is saved, but the add may then be lost.
        contactsFragment = (ChatContactsFragment) getChildFragmentManager().findFragmentById(R.id.fl_chat_content);
        if (contactsFragment == null) {
            contactsFragment = new ChatContactsFragment();
            getChildFragmentManager().beginTransaction().add(R.id.fl_chat_content, contactsFragment).commitAllowingStateLoss();
        }
    }

    /**
     * The screen is opened with no extras.
     */
    private void openOnClick(int id, final Class<?> screen) {
        getRootView().findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), screen));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume can come before the view exists. Counts are refreshed each time the tab
        // returns, such as after reading a list.
        if (getRootView() != null) {
            showNoticeCounts();
        }
    }

    /** The likes and comments entries with the unread count of their conversations. */
    public void showNoticeCounts() {
        showNoticeCount(R.id.tv_notice_like, R.string.message_like_title, "like");
        showNoticeCount(R.id.tv_notice_comment, R.string.message_comment_title, "comment");
    }

    private void showNoticeCount(int id, int title, String conversationId) {
        // Passing false does not create a missing conversation. A missing one counts as 0 unread.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationId, EMConversation.EMConversationType.Chat, false);
        // Example: 3 unread likes show chat_notice_count filled with the like title and 3. With 0
        // unread, only the title is shown.
        int unread = conversation == null ? 0 : conversation.getUnreadMsgCount();
        ((TextView) getRootView().findViewById(id)).setText(unread > 0 ? getString(R.string.chat_notice_count, getString(title), unread) : getString(title));
    }

    /** Whether the contacts' search panel is open. */
    public boolean isEditing() {
        // Without a view the child is not created yet or is already torn down, and the tab counts
        // as not editing.
        return contactsFragment != null && contactsFragment.getView() != null && contactsFragment.isSearchVisible();
    }

    /** Closes the contacts' search panel. */
    public void cancelEditing() {
        if (contactsFragment != null && contactsFragment.getView() != null) {
            contactsFragment.hideSearchPanel();
        }
    }

    @Override
    public void applyModule(Module module) {
        // Ignored before initView has found the tab bar, or when module is null.
        if (tabBar != null && module != null) {
            tabBar.setModule(module);
        }
    }

    @Override
    public void clearCache() {
    }

    @Override
    public void backToTop() {
        if (contactsFragment != null && contactsFragment.getView() != null) {
            contactsFragment.scrollToTopAndRefresh();
        }
    }

    @Override
    public void onHomeDoubleTap() {
        backToTop();
    }
}
