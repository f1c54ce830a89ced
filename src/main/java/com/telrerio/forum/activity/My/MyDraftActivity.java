/*
 * Lists locally stored unsent drafts and opens a chosen one for editing. onResume reloads the
 * drafts and rebuilds the list every time the screen returns. The click handler reads the drafts
 * field at the tapped position, so the rows and that field must come from the same load.
 */
package com.telrerio.forum.activity.My;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telrerio.forum.R;
import com.telrerio.forum.activity.Forum.SelectTypeActivity;
import com.telrerio.forum.base.BaseActivity;
import com.wangjing.dbhelper.model.MyDraftEntity;

import java.util.ArrayList;
import java.util.List;

import app.data.ChatCleanup;

/**
 * The user's unsent post drafts, kept in the local database. Tapping one reopens publishing with
 * it (SelectTypeActivity with "edit_draft_forum" and "edit_draft_database_id").
 */
public class MyDraftActivity extends BaseActivity {
    public Toolbar toolbar;
    public ListView listView;
    /**
     * Starts empty and is replaced on each onResume. Row positions index into it.
     */
    public List<MyDraftEntity> drafts = new ArrayList<>();

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_draft);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        listView = (ListView) findViewById(R.id.lv_content);
        setBaseBackToolbar(toolbar, getString(R.string.my_draft_title));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyDraftActivity.this, SelectTypeActivity.class);
                intent.putExtra("edit_draft_forum", true);
                // The draft's database id is passed as a long. getId() must not be null, or the
                // unboxing throws.
                intent.putExtra("edit_draft_database_id", drafts.get(position).getId().longValue());
                startActivity(intent);
            }
        });
    }

    /**
     * Reloading on every resume picks up drafts that were sent, deleted or added while another
     * screen was open.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The loop below builds the rows in the same order as drafts, so a tapped position maps to
        // the matching draft.
        drafts = ChatCleanup.getUnSendList();
        List<String> rows = new ArrayList<>();
        for (MyDraftEntity draft : drafts) {
            // Each row shows only the draft's id, formatted by the string resource.
            rows.add(getString(R.string.my_draft_row, draft.getId()));
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        // The empty state cannot be dismissed by the user (false), and it shows whenever the
        // reloaded list is empty.
        if (drafts.isEmpty()) {
            loadingView.showEmpty(getString(R.string.my_draft_empty), false);
        } else {
            loadingView.dismissLoadingView();
        }
    }
}
