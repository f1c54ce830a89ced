/*
 * Shows one forum thread by its id as plain text rows under a title bar. init reads the extras,
 * wires back and retry, and starts the first load. loadData requests the thread and rebuilds every
 * row from the reply: title, meta line, text, then one row per reply. Back either goes to the main
 * screen or behaves normally, depending on an extra read once in init.
 */
package com.telrerio.forum.activity.Forum;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;

import app.network.api.ApiPaths;
import lib.http.request.HttpRequest;

/**
 * A forum thread (extras from PostActivity: "tid", "reply_id", "isGoToMain", "target_page",
 * "toComment", "point"): its title, author, date, reply count, text and replies (wap/view-thread-advance).
 * Opened from a push with "isGoToMain", back goes to the main screen.
 */
public class SystemPostActivity extends BaseActivity {

    /**
     * Thread id from the "tid" extra. It is sent unchanged on every load and retry.
     */
    public String tid;
    /**
     * Read once in init and checked by onBackPressed. It defaults to false when the extra is
     * missing.
     */
    public boolean goToMain;
    /**
     * Container for the rendered rows. loadData empties it before adding rows again.
     */
    public LinearLayout rows;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_list_screen);
        tid = getIntent().getStringExtra("tid");
        goToMain = getIntent().getBooleanExtra("isGoToMain", false);
        ((TextView) findViewById(R.id.tv_list_title)).setText(R.string.system_post_title);
        findViewById(R.id.tv_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rows = (LinearLayout) findViewById(R.id.ll_list_rows);
        // A failed load can be retried from the loading view. Retrying runs the same loadData as
        // the first load.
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
        // Only the thread id is sent; the other extras named above are not read here.
        HttpRequest.get(ApiPaths.wap_view_thread_advance).param("tid", tid).execute(new ScreenCallback() {
            @Override
            public void onData(JSONObject reply) {
                loadingView.dismissLoadingView();
                JSONObject thread = reply.getJSONObject("data");
                // Clearing first means a retry or a second successful load replaces the rows
                // instead of adding a duplicate set.
                rows.removeAllViews();
                // The row that addRow returns is resized: 18 for the title here, 12 for the meta
                // line below.
                TextView title = addRow(rows, thread.getString("title"));
                title.setTextSize(18);
                addRow(rows, getString(R.string.system_post_meta, thread.getString("author"), thread.getString("postdate"),
                        thread.getIntValue("replies"))).setTextSize(12);
                addRow(rows, thread.getString("content"));
                JSONArray replies = thread.getJSONArray("reply_list");
                // The null check lets a thread with no "reply_list" show just its title, meta and
                // content. For example, a reply array of size 3 adds three rows in server order.
                for (int i = 0; replies != null && i < replies.size(); i++) {
                    addRow(rows, getString(R.string.system_post_reply, replies.getJSONObject(i).getString("author"),
                            replies.getJSONObject(i).getString("content")));
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With goToMain true, the normal back handling is skipped entirely.
        if (goToMain) {
            goToMain();
        } else {
            super.onBackPressed();
        }
    }
}
