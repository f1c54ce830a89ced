/*
 * Pages through the newest topics. page starts at 1 and goes up only after a page that has topics,
 * and the topics list, shared with the adapter, only grows. The scroll listener starts a load when
 * the last row is visible, no request is running and the footer is in state 1. An empty page sets
 * the footer to 2 and a failure sets it to 3, and either stops scroll loads. Handler message 2
 * sets state 1 again and loads.
 */
package com.telrerio.forum.activity.Pai;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.entity.BaseResultEntity;
import com.telrerio.forum.entity.pai.PaiNewTopicEntity;

import java.util.ArrayList;
import java.util.List;

import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import app.pai.detail.video.TopicAdapter;
import lib.http.request.HttpRequest;

/**
 * The newest pai topics (side/new-topics), a page at a time as the list reaches its end: the rows of
 * {@link TopicAdapter}, each with its follow button, opening the topic. Opened by the link painewtopic
 * (the circle tab's hot-topics header); the footer's retry asks again (message 2).
 */
public class PaiNewTopicActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public List<PaiNewTopicEntity.DataEntity> topics = new ArrayList<>();
    public TopicAdapter adapter;
    /**
     * The next page to request; it goes up only after a page with topics, so a failed or empty
     * page is requested again on retry.
     */
    public int page = 1;
    /**
     * Set in loadData and cleared in onAfter; while it is true, scroll events start no further
     * request.
     */
    public boolean loading = false;

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message 2 is the footer's retry: the footer goes back to state 1 and the same page
            // is requested again.
            if (msg.what == 2) {
                adapter.setFooterState(1);
                loadData();
            }
        }
    };

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setListScreen(R.string.pai_new_topic_title);
        layoutManager = new LinearLayoutManager(this);
        adapter = new TopicAdapter(this, topics, handler);
        recyclerView = showList(layoutManager, adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Runs on every scroll event; a last visible position equal to itemCount - 1 means
                // the final row is on screen, e.g. 20 items with position 19 visible.
                if (!loading && adapter.footerState == 1 && layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    loadData();
                }
            }
        });
        // The first page loads here, before any scrolling.
        loadData();
    }

    /** Loads the next page of topics; an empty page means there are no more. */
    public void loadData() {
        loading = true;
        HttpRequest.get(ApiPaths.side_new_topics).param("page", page).execute(new JsonCallback<BaseResultEntity<List<PaiNewTopicEntity.DataEntity>>>() {
            @Override
            public void onSuccess(BaseResultEntity<List<PaiNewTopicEntity.DataEntity>> reply) {
                // A bad ret or missing data sets the footer to 3, which stops scroll loads until
                // the retry message arrives.
                if (reply.getRet() != 0 || reply.getData() == null) {
                    adapter.setFooterState(3);
                    return;
                }
                // An empty page ends paging: the footer goes to 2 and page stays the same.
                if (reply.getData().isEmpty()) {
                    adapter.setFooterState(2);
                    return;
                }
                topics.addAll(reply.getData());
                // After page 1 returns topics, for example, page becomes 2 for the next scroll
                // load.
                page++;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(HttpRequest request, Exception e, int id) {
                adapter.setFooterState(3);
            }

            @Override
            public void onAfter() {
                // Clearing the flag here lets the next scroll event start a load.
                loading = false;
            }
        });
    }
}
