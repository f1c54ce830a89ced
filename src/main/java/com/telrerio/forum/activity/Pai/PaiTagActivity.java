/*
 * Shows one pai tag's posts. init reads the tag from the intent, builds the list screen around a
 * FeedAdapter that holds the posts list itself, and calls loadData; the failed view's retry calls
 * loadData as well. loadData asks for page 1 of the topic, puts the topic's name and participation
 * text in the header, and passes the returned posts to showPosts. showPosts refills the shared
 * list and notifies the adapter. The loading view then ends on the list, the empty view or the
 * failed view.
 */
package com.telrerio.forum.activity.Pai;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.entity.home.HomeTopicEntity;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowPaiEntity;

import java.util.ArrayList;
import java.util.List;

import app.forum.core.api.DataLoader;
import app.forum.core.callback.JsonCallback;
import app.pai.detail.video.FeedAdapter;
import app.pai.detail.video.FeedItem;
import lib.http.request.HttpRequest;

/**
 * A pai topic (tag), by the extras "tag_id" and "tag_name" (side/topic-new-list): its name and
 * participation, then its newest posts in the pai feed ({@link FeedAdapter}).
 */
public class PaiTagActivity extends BaseActivity {

    public int tagId;
    public TextView titleView;
    public TextView joinView;
    public RecyclerView recyclerView;
    /**
     * The FeedAdapter is built on this same list, so showPosts changes it in place and only has to
     * call notifyDataSetChanged.
     */
    public List<FeedItem> posts = new ArrayList<>();
    public FeedAdapter adapter;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_list_screen);
        titleView = (TextView) findViewById(R.id.tv_list_title);
        String tagName = getIntent().getStringExtra("tag_name");
        // A null or empty tag_name falls back to the generic title until the topic loads and
        // replaces it with "#name#".
        titleView.setText(TextUtils.isEmpty(tagName) ? getString(R.string.pai_tag_title) : tagName);
        findViewById(R.id.tv_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayout form = (LinearLayout) findViewById(R.id.ll_list_form);
        form.setVisibility(View.VISIBLE);
        // The participation text sits in the form above the list and stays empty until loadData
        // fills it.
        joinView = new TextView(this);
        form.addView(joinView);
        adapter = new FeedAdapter(posts, getSupportFragmentManager());
        recyclerView = showList(new LinearLayoutManager(this), adapter);
        // tag_id arrives as a string extra and is parsed before the first load, which sends it.
        tagId = Integer.parseInt(getIntent().getStringExtra("tag_id"));
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        loadData();
    }

    /** Loads the topic and the first page of its posts. */
    public void loadData() {
        loadingView.showLoading();
        new DataLoader<HomeTopicEntity>().requestHomeTopic(tagId, 1, new JsonCallback<HomeTopicEntity>() {
            @Override
            public void onSuccess(HomeTopicEntity entity) {
                // A nonzero ret or a missing data block counts as a failure, and ret is passed to
                // the failed view.
                if (entity.getRet() != 0 || entity.getData() == null) {
                    loadingView.showFailed(entity.getRet());
                    return;
                }
                HomeTopicEntity.DataEntity.HomeTopicData topic = entity.getData().getTopic();
                titleView.setText("#" + topic.getName() + "#");
                joinView.setText(topic.getJoin_img_numStr());
                showPosts(posts, entity.getData().getList(), adapter);
                // This is checked after showPosts, so a topic with no posts, or a null list, ends
                // on the empty view instead of a blank list.
                if (posts.isEmpty()) {
                    loadingView.showEmpty();
                } else {
                    loadingView.dismissLoadingView();
                }
            }

            @Override
            public void onError(HttpRequest request, Exception e, int id) {
                loadingView.showFailed(id);
            }
        });
    }

    /** Shows the pai posts in the feed: a video post in the video row (type 1), the others in the image row (type 0). */
    public static void showPosts(List<FeedItem> items, List<InfoFlowPaiEntity> posts, FeedAdapter adapter) {
        // Clearing first makes each load replace the rows instead of appending to them. A null
        // posts list leaves the list empty, and the adapter is still notified so the old rows
        // disappear.
        items.clear();
        if (posts != null) {
            for (InfoFlowPaiEntity post : posts) {
                FeedItem item = new FeedItem();
                item.setEntity(post);
                item.setItemType(post.getVideo() != null ? 1 : 0);
                items.add(item);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
