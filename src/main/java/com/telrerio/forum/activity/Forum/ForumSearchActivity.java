/*
 * Searches thread subjects for the trimmed text of the search box. A search starts from the
 * button, the keyboard's search action, or handler message 1 from the adapter. Results always come
 * from page 1 and replace the previous ones. The adapter's load state is set to 1 while a request
 * runs, 2 after results, and 3 after a failed answer or an error. The loading view shows an empty
 * message when nothing matched.
 */
package com.telrerio.forum.activity.Forum;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.entity.forum.Forum_48HotActivityEntity;

import java.util.ArrayList;
import java.util.List;

import app.forum.adapter.ThreadAdapter;
import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import lib.http.request.HttpRequest;

/**
 * Forum search (from the info-flow search bar): the threads of all plates whose subject holds the
 * typed keyword (forum/get-threads with "kw"), shown with ThreadAdapter; one page of results.
 */
public class ForumSearchActivity extends BaseActivity {
    public Toolbar toolbar;
    public EditText searchEdit;
    public TextView searchButton;
    public RecyclerView recyclerView;
    public ThreadAdapter adapter;
    public List<Forum_48HotActivityEntity.DataEntity> threads = new ArrayList<>();
    /**
     * Holds the last keyword searched, taken from the box on each search.
     */
    public String keyword = "";

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forum_search);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        searchEdit = (EditText) findViewById(R.id.et_search);
        searchButton = (TextView) findViewById(R.id.tv_search);
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);
        setBaseBackToolbar(toolbar, "");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ThreadAdapter(this, threads, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message 1 from the adapter repeats the search with the box's current text.
                if (msg.what == 1) {
                    search();
                }
            }
        });
        // Set straight on the field before any search, so the list starts in state 2 with no rows.
        adapter.loadState = 2;
        recyclerView.setAdapter(adapter);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    public void search() {
        // Trimmed, so a box holding only spaces counts as empty and nothing is sent.
        keyword = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        closeKeyboard();
        adapter.setLoadState(1);
        // Always page 1, so a new search replaces the results rather than appending to them.
        HttpRequest.get(ApiPaths.forum_get_threads).param("kw", keyword).param("page", 1)
                .execute(new JsonCallback<Forum_48HotActivityEntity>() {
                    @Override
                    public void onSuccess(Forum_48HotActivityEntity response) {
                        // A non-zero ret or missing data leaves the earlier results in the list
                        // and only changes the load state.
                        if (response.getRet() != 0 || response.getData() == null) {
                            adapter.setLoadState(3);
                            return;
                        }
                        // The list is shared with the adapter, so it is refilled in place and then
                        // notified.
                        threads.clear();
                        threads.addAll(response.getData());
                        adapter.notifyDataSetChanged();
                        adapter.setLoadState(2);
                        // No match shows the empty message, and any match dismisses the loading
                        // view.
                        if (threads.isEmpty()) {
                            loadingView.showEmpty(getString(R.string.forum_search_empty), true);
                        } else {
                            loadingView.dismissLoadingView();
                        }
                    }

                    @Override
                    public void onError(HttpRequest request, Exception e, int id) {
                        adapter.setLoadState(3);
                    }
                });
    }
}
