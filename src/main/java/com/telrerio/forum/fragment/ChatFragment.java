package com.telrerio.forum.fragment;

import android.os.Bundle;

import com.qianfanyun.skinlibrary.bean.config.Module;
import com.telrerio.forum.R;
import com.telrerio.forum.fragment.chat.ChatContactsFragment;
import com.telrerio.forum.wedgit.MainTabBar;

import app.base.BaseFragment2;

/**
 * The "message" tab: the user's contacts (fixed entries such as system messages and service
 * accounts, then the contacts by initial, with a search panel), shown by ChatContactsFragment,
 * which loads them. While the search panel is open the tab is "editing": a back press closes it.
 */
public class ChatFragment extends BaseFragment2 {

    public MainTabBar tabBar;
    public ChatContactsFragment contactsFragment;
    /** Where the page is shown (1: a bottom tab). */
    public int type;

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
        contactsFragment = (ChatContactsFragment) getChildFragmentManager().findFragmentById(R.id.fl_chat_content);
        if (contactsFragment == null) {
            contactsFragment = new ChatContactsFragment();
            getChildFragmentManager().beginTransaction().add(R.id.fl_chat_content, contactsFragment).commitAllowingStateLoss();
        }
    }

    /** Whether the contacts' search panel is open. */
    public boolean isEditing() {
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
