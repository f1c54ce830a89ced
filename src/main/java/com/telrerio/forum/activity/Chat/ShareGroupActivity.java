/*
 * Sends the share to one or more of the user's group chats. init reads the extras and shows the
 * done action only for multi-choice. It then gives GroupShareAdapter the handler, the shared
 * selectedChats list, the ids already chosen and chooseNum. The adapter drives the screen through
 * the handler: message 1 updates the done count from selectedChats, and message 100 shares to a
 * single picked group. shareTo sends one group message per chosen chat, then closes with
 * RESULT_OK.
 */
package com.telrerio.forum.activity.Chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.entity.chat.ChatRecentlyEntity;
import com.telrerio.forum.entity.chat.MyGroupEntity;
import com.telrerio.forum.entity.webview.ShareEntity;

import java.util.ArrayList;
import java.util.List;

import app.chat.adapter.GroupShareAdapter;
import app.network.api.ApiPaths;
import lib.account.UserSession;
import lib.http.request.HttpRequest;

/**
 * Picks the group chats to share the entity with (extras "isMultiChoose", "entity": ids already
 * chosen, "chooseNum": picks made before, "shareEntity"): the user's groups (group/my-group) in
 * GroupShareAdapter. A single pick, or "done" after several, sends the share to each group and
 * returns RESULT_OK.
 */
public class ShareGroupActivity extends BaseActivity {

    public boolean multiChoose;
    public ShareEntity shareEntity;
    /**
     * Filled by the adapter, and read by the handler's count and by the done action.
     */
    public List<ChatRecentlyEntity> selectedChats = new ArrayList<>();
    public GroupShareAdapter adapter;
    public TextView doneView;

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // With three groups picked, the action shows its label followed by "(3)".
                doneView.setText(getString(R.string.photo_commit) + "(" + selectedChats.size() + ")");
            } else if (msg.what == 100) {
                List<ChatRecentlyEntity> one = new ArrayList<>();
                one.add((ChatRecentlyEntity) msg.obj);
                // A single pick goes through the same shareTo as a multi-choice batch.
                shareTo(one);
            }
        }
    };

    @Override
    public void setAppTheme() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_list_screen);
        multiChoose = getIntent().getBooleanExtra("isMultiChoose", false);
        shareEntity = (ShareEntity) getIntent().getSerializableExtra("shareEntity");
        // The "entity" extra holds the ids already chosen; if it is missing, an empty list is used
        // below.
        ArrayList<String> existing = (ArrayList<String>) getIntent().getSerializableExtra("entity");
        // Number of picks made before this screen, 0 when absent, passed to the adapter.
        int chooseNum = getIntent().getIntExtra("chooseNum", 0);
        ((TextView) findViewById(R.id.tv_list_title)).setText(R.string.share_group_title);
        findViewById(R.id.tv_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        doneView = (TextView) findViewById(R.id.tv_list_action);
        doneView.setText(R.string.photo_commit);
        // Done appears only in multi-choice mode; in single-choice mode the pick itself shares.
        doneView.setVisibility(multiChoose ? View.VISIBLE : View.GONE);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing done with nothing picked does nothing.
                if (!selectedChats.isEmpty()) {
                    shareTo(selectedChats);
                }
            }
        });
        adapter = new GroupShareAdapter(this, multiChoose, handler, selectedChats,
                existing == null ? new ArrayList<String>() : existing, chooseNum);
        RecyclerView recyclerView = showList(new LinearLayoutManager(this), adapter);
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
        HttpRequest.get(ApiPaths.group_my_group).param("uid", UserSession.getInstance().getUid()).execute(new ScreenCallback() {
            @Override
            public void onData(JSONObject reply) {
                // The reply's data.list is read as MyGroupData items.
                List<MyGroupEntity.MyGroupList.MyGroupData> groups = reply.getJSONObject("data").getJSONArray("list")
                        .toJavaList(MyGroupEntity.MyGroupList.MyGroupData.class);
                // With no groups, the empty view is shown instead of an empty list.
                if (groups.isEmpty()) {
                    loadingView.showEmpty();
                    return;
                }
                loadingView.dismissLoadingView();
                adapter.setGroups(groups);
            }
        });
    }

    /** Sends the share to each group's chat, then returns RESULT_OK. */
    public void shareTo(List<ChatRecentlyEntity> groups) {
        for (ChatRecentlyEntity group : groups) {
            // Every chat is sent as a group chat, whatever its type, with the same text
            // ShareContactsActivity builds.
            EMMessage message = EMMessage.createTxtSendMessage(ShareContactsActivity.shareText(shareEntity), group.getUid());
            message.setChatType(EMMessage.ChatType.GroupChat);
            EMClient.getInstance().chatManager().sendMessage(message);
        }
        // One toast covers the whole batch; ShareContactsActivity's onActivityResult then takes
        // the RESULT_OK as a finished share.
        Toast.makeText(this, R.string.share_done, Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }
}
