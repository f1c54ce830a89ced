/*
 * Shows a chat group's details and members and lets the user join the group or open its chat. init
 * builds the views once: a container for text rows, and a join button that stays hidden until data
 * arrives. Each time the screen comes to the front, onResume calls loadData, which fetches the
 * group, passes it to showGroup and then calls loadMembers. showGroup stores the reply in group
 * and builds a new GroupMemberAdapter, and loadMembers fills whichever adapter is current when it
 * starts. The adapter can ask for a member reload by posting message 1103 to the handler; the
 * button's click reads group to decide what to do.
 */
package com.telrerio.forum.activity.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.entity.chat.ContactsDetailEntity;

import java.util.List;

import app.chat.adapter.GroupMemberAdapter;
import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import lib.account.UserSession;
import lib.http.request.HttpRequest;

/**
 * A chat group's page (extra "gid"): its name, description and member count
 * (group/info-for-apply), its members (group/group-user-list) in GroupMemberAdapter, which offers
 * its owner to add and remove members, and a button: for one not in it, it joins the group
 * (group/apply-add) and closes the screen; for a member, it opens the group's chat. Coming back to
 * it shows the members again.
 */
public class JoinGroupConfirmActivity extends BaseActivity {

    /**
     * Number of columns in the member grid; the span lookup in showGroup also uses it as the width
     * of items that take a full row.
     */
    private static final int SPAN = 5;

    /**
     * Read from the "gid" extra in init, 0 when the extra is absent, and sent unchanged with every
     * request.
     */
    public int gid;
    public LinearLayout rows;
    public Button joinButton;
    /** The group as the server sent it last. */
    public JSONObject group;
    public RecyclerView memberList;
    public GroupMemberAdapter memberAdapter;

    /**
     * Handed to each GroupMemberAdapter; a message with what 1103 reloads the member list on the
     * main thread, so the adapter can refresh the list after it changes the members.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1103) {
                loadMembers();
            }
        }
    };

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_list_screen);
        gid = getIntent().getIntExtra("gid", 0);
        ((TextView) findViewById(R.id.tv_list_title)).setText(R.string.join_group_title);
        findViewById(R.id.tv_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.sv_list_rows).setVisibility(View.GONE);
        LinearLayout form = (LinearLayout) findViewById(R.id.ll_list_form);
        form.setVisibility(View.VISIBLE);
        rows = new LinearLayout(this);
        rows.setOrientation(LinearLayout.VERTICAL);
        form.addView(rows);
        joinButton = new Button(this);
        // Hidden until showGroup has stored group, so the click handler below never reads a null
        // group.
        joinButton.setVisibility(View.GONE);
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An is_member of 1 opens the group's chat, passing the group's eid as the chat id
                // along with its name and cover; any other value joins the group instead.
                if (group.getIntValue("is_member") == 1) {
                    Intent intent = new Intent(JoinGroupConfirmActivity.this, ChatActivity.class);
                    intent.putExtra("uid", group.getString("eid"));
                    intent.putExtra("nickname", group.getString("name"));
                    intent.putExtra("headimagename", group.getString("cover"));
                    startActivity(intent);
                } else {
                    join();
                }
            }
        });
        form.addView(joinButton);
        memberList = (RecyclerView) findViewById(R.id.rv_list);
        memberList.setVisibility(View.VISIBLE);
        // After a failed load, the loading view's retry runs the whole load again.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        // Only shows the spinner; the requests themselves are made by loadData, which onResume
        // calls.
        loadingView.showLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    /** The group, then its members. */
    public void loadData() {
        HttpRequest.get(ApiPaths.group_info_for_apply).param("gid", gid).param("uid", UserSession.getInstance().getUid())
                .execute(new ScreenCallback() {
                    @Override
                    public void onData(JSONObject reply) {
                        loadingView.dismissLoadingView();
                        showGroup(reply.getJSONObject("data"));
                        // Members load only after the group is shown, because loadMembers works on
                        // the adapter that showGroup has just created.
                        loadMembers();
                    }
                });
    }

    public void showGroup(JSONObject group) {
        this.group = group;
        // The rows are rebuilt on each load, so coming back to the screen replaces them instead of
        // adding a second set.
        rows.removeAllViews();
        addRow(group.getString("name"));
        addRow(group.getString("desc"));
        // The members row passes member_num and max_num as the string's two arguments.
        addRow(getString(R.string.join_group_members, group.getIntValue("member_num"), group.getIntValue("max_num")));
        joinButton.setVisibility(View.VISIBLE);
        joinButton.setText(group.getIntValue("is_member") == 1 ? R.string.group_enter_chat : R.string.join_group_button);
        // the owner may add members while the group has room, and remove them
        int mode = group.getIntValue("owner_uid") == UserSession.getInstance().getUid() ? 1 : 0;
        // Every load replaces the adapter with a new one, so it always has the latest counts and
        // owner mode.
        memberAdapter = new GroupMemberAdapter(this, gid, handler, mode, group.getIntValue("member_num"), group.getIntValue("max_num"));
        GridLayoutManager layoutManager = new GridLayoutManager(this, SPAN);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The first and last items take the full row and every other item takes one
                // column. With 12 items, positions 0 and 11 each fill a row, and positions 1 to 10
                // make two rows of five. getItemCount is read at layout time, so the last position
                // follows the list as it grows.
                return position == 0 || position == memberAdapter.getItemCount() - 1 ? SPAN : 1;
            }
        });
        memberList.setLayoutManager(layoutManager);
        memberList.setAdapter(memberAdapter);
    }

    public void loadMembers() {
        // Kept in a local variable so the reply updates the adapter this request was started for,
        // even if a later showGroup has replaced memberAdapter in the meantime.
        final GroupMemberAdapter adapter = memberAdapter;
        // The footer shows state 1103 while the request runs, 1106 on any failure and 1105 once
        // the list is filled.
        adapter.setFooterState(1103);
        HttpRequest.get(ApiPaths.group_group_user_list).param("gid", gid).execute(new JsonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject reply) {
                // A non-zero ret is treated as a failure, the same as a network error.
                if (reply.getIntValue("ret") != 0) {
                    adapter.setFooterState(1106);
                    return;
                }
                List<ContactsDetailEntity> members = reply.getJSONArray("data").toJavaList(ContactsDetailEntity.class);
                // Clearing first keeps a reload from listing the members twice.
                adapter.clearMembers();
                adapter.addMembers(members, 1);
                adapter.setFooterState(1105);
            }

            @Override
            public void onError(HttpRequest request, Exception e, int id) {
                adapter.setFooterState(1106);
            }
        });
    }

    /** Joins the group; on success says so and closes the screen. */
    public void join() {
        HttpRequest.post(ApiPaths.group_apply_add).param("gid", gid).param("uid", UserSession.getInstance().getUid())
                .execute(new JsonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject reply) {
                        // A refused join shows the server's text and keeps the screen open, so the
                        // user can try again.
                        if (reply.getIntValue("ret") != 0) {
                            Toast.makeText(JoinGroupConfirmActivity.this, reply.getString("text"), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(JoinGroupConfirmActivity.this, R.string.join_group_done, Toast.LENGTH_SHORT).show();
                        // After a successful join the user leaves the screen; it is not updated to
                        // show membership.
                        finish();
                    }

                    @Override
                    public void onError(HttpRequest request, Exception e, int id) {
                        // A network failure keeps the screen open and shows a generic message.
                        Toast.makeText(JoinGroupConfirmActivity.this, R.string.request_failed, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Appends one line of text to rows. The text size is in sp and the vertical padding of 8 is in
     * pixels, which is how these TextView calls take their values.
     */
    public void addRow(String text) {
        TextView row = new TextView(this);
        row.setText(text);
        row.setTextSize(15);
        row.setPadding(0, 8, 0, 8);
        rows.addView(row);
    }
}
