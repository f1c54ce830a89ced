/*
 * Builds its screen on the shared list layout: the scroll rows are hidden, a ListView for the
 * letter-grouped contacts is added beside the RecyclerView, and the RecyclerView is reused for
 * search results. loadData fills contacts, which both the grouped adapter and search read. Typing
 * in the search box filters contacts by nickname and swaps which of the two lists is visible.
 * Either list leads to invite, which posts the contact's uid to the group and finishes the screen
 * only when the server answers ret 0.
 */
package com.telrerio.forum.activity.Chat;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.entity.chat.ContactsDetailEntity;
import com.telrerio.forum.entity.my.SelectContactsEntity;

import java.util.ArrayList;
import java.util.List;

import adapter.album.ContactsAdapter;
import adapter.album.ContactsAdapter2;
import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import lib.http.request.HttpRequest;

/**
 * Adds a member to a group (extra "groupId"): the user's contacts not in it yet
 * (group/follow-user-list), by initial letter in ContactsAdapter2; its search row opens a search
 * box whose matches show in ContactsAdapter. A tap on a contact invites them (group/invite-user)
 * and, once done, closes the screen.
 */
public class GroupMemberAddActivity extends BaseActivity {

    public int groupId;
    public ListView contactList;
    public ContactsAdapter2 contactsAdapter;
    public EditText searchEdit;
    public RecyclerView searchList;
    public ContactsAdapter searchAdapter;
    public List<SelectContactsEntity.ContactsEntity> contacts = new ArrayList<>();

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_list_screen);
        groupId = getIntent().getIntExtra("groupId", 0);
        ((TextView) findViewById(R.id.tv_list_title)).setText(R.string.group_member_add_title);
        findViewById(R.id.tv_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The list layout's scroll rows are not used here, so they are hidden to leave room for
        // the contacts list.
        findViewById(R.id.sv_list_rows).setVisibility(View.GONE);
        // Added to rv_list's parent with zero height and weight 1, so in a vertical LinearLayout
        // it fills the space left over.
        contactList = new ListView(this);
        ((ViewGroup) findViewById(R.id.rv_list).getParent()).addView(contactList, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        contactsAdapter = new ContactsAdapter2(this);
        contactsAdapter.setContactListener(new ContactsAdapter2.ContactClickListener() {
            @Override
            public void onContactClick(ContactsDetailEntity contact) {
                invite(contact);
            }
        });
        contactsAdapter.setSearchListener(new ContactsAdapter2.SearchClickListener() {
            @Override
            public void onSearchClick() {
                // searchEdit is created further down in init, but this only runs on a click, after
                // init has finished, so it is set by then.
                findViewById(R.id.ll_list_form).setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        });
        contactList.setAdapter(contactsAdapter);

        searchEdit = new EditText(this);
        searchEdit.setHint(R.string.contacts_search);
        ((LinearLayout) findViewById(R.id.ll_list_form)).addView(searchEdit);
        // rv_list from the layout serves as the search results list.
        searchList = (RecyclerView) findViewById(R.id.rv_list);
        searchList.setLayoutManager(new LinearLayoutManager(this));
        searchAdapter = new ContactsAdapter(this);
        searchAdapter.setOnItemClickListener(new ContactsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ContactsDetailEntity model) {
                invite(model);
            }
        });
        searchList.setAdapter(searchAdapter);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit reruns the whole search on the trimmed text.
                search(s.toString().trim());
            }
        });
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        loadData();
    }

    public void loadData() {
        loadingView.showLoading();
        HttpRequest.get(ApiPaths.group_follow_user_list).param("gid", groupId).execute(new ScreenCallback() {
            @Override
            public void onData(JSONObject reply) {
                // Replaces the contacts field, so later searches look through this list; before
                // the first load it is empty and searches find nothing.
                contacts = JSON.parseArray(reply.getString("data"), SelectContactsEntity.ContactsEntity.class);
                // An empty reply shows the empty view and leaves the adapter unfilled.
                if (contacts.isEmpty()) {
                    loadingView.showEmpty();
                    return;
                }
                loadingView.dismissLoadingView();
                contactsAdapter.setContacts(contacts);
            }
        });
    }

    /** Shows the contacts whose nickname holds the text in place of the whole list; empty text shows the list again. */
    public void search(String text) {
        // Walks every letter group and each contact in it. Matching is String.contains, so it is
        // case-sensitive: a nickname "xiaoli" is found by "ao" but not by "AO".
        List<ContactsDetailEntity> found = new ArrayList<>();
        for (SelectContactsEntity.ContactsEntity letter : contacts) {
            for (ContactsDetailEntity contact : letter.getList()) {
                // Empty text matches nothing, so found stays empty while the full list comes back.
                if (!text.isEmpty() && contact.getNickname().contains(text)) {
                    found.add(contact);
                }
            }
        }
        searchAdapter.setItems(found);
        // Exactly one list is visible: empty text shows the grouped contacts, any other text shows
        // the results, even when there are none.
        searchList.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
        contactList.setVisibility(text.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Invites the contact into the group; once done says so and closes the screen. */
    public void invite(final ContactsDetailEntity contact) {
        // Only this one contact's uid goes in the uids parameter.
        HttpRequest.post(ApiPaths.group_invite_user).param("gid", groupId).param("uids", contact.getUid()).execute(new JsonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject reply) {
                // A non-zero ret shows the server's text and keeps the screen open for another
                // pick.
                if (reply.getIntValue("ret") != 0) {
                    Toast.makeText(GroupMemberAddActivity.this, reply.getString("text"), Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(GroupMemberAddActivity.this, getString(R.string.group_member_added, contact.getNickname()), Toast.LENGTH_SHORT).show();
                // The screen closes only after a successful invite.
                finish();
            }

            @Override
            public void onError(HttpRequest request, Exception e, int id) {
                // A failed request only shows request_failed; the screen stays open.
                Toast.makeText(GroupMemberAddActivity.this, R.string.request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
