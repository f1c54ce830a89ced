/*
 * Lists the pai posts near a given spot. init reads side_id and address, titles the screen, builds
 * the list around a FeedAdapter over the posts list and loads. loadData fetches page 1 of the
 * near-user list and reuses PaiTagActivity.showPosts to refill the shared list. It then shows the
 * list or the empty view, and a tap on the failed view loads again.
 */
package com.telrerio.forum.activity.Pai;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowPaiEntity;

import java.util.ArrayList;
import java.util.List;

import app.network.api.ApiPaths;
import app.pai.detail.video.FeedAdapter;
import app.pai.detail.video.FeedItem;
import lib.http.request.HttpRequest;

/**
 * The pai posts made near a post (extras "side_id", "address": shown as the title): one page of
 * side/near-user-list in the pai feed ({@link FeedAdapter}), whose text opens a post.
 */
public class Pai_NearDynamicActivity extends BaseActivity {

    public int sideId;
    public String address;
    public RecyclerView recyclerView;
    public List<FeedItem> posts = new ArrayList<>();
    public FeedAdapter adapter;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_list_screen);
        // A missing side_id becomes 0 and is sent as 0.
        sideId = getIntent().getIntExtra("side_id", 0);
        address = getIntent().getStringExtra("address");
        TextView title = (TextView) findViewById(R.id.tv_list_title);
        // Besides null and empty, the literal text "null" also gets the default title, so that
        // string never shows as the title.
        if (TextUtils.isEmpty(address) || "null".equals(address)) {
            title.setText(R.string.near_dynamic_title);
        } else {
            title.setText(address);
        }
        findViewById(R.id.tv_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new FeedAdapter(posts, getSupportFragmentManager());
        recyclerView = showList(new LinearLayoutManager(this), adapter);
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
        // Only page 1 is requested, and no further page is loaded.
        HttpRequest.get(ApiPaths.side_near_user_list).param("side_id", sideId).param("page", 1).execute(new ScreenCallback() {
            @Override
            public void onData(JSONObject reply) {
                JSONArray list = reply.getJSONArray("data");
                // A reply without a "data" array passes null, which showPosts treats as no posts,
                // so the screen ends on the empty view.
                PaiTagActivity.showPosts(posts, list == null ? null : list.toJavaList(InfoFlowPaiEntity.class), adapter);
                if (posts.isEmpty()) {
                    loadingView.showEmpty();
                } else {
                    loadingView.dismissLoadingView();
                }
            }
        });
    }
}
