package com.telrerio.forum.activity.Pai;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.entity.pai.newpai.PaiNewDetailEntity;
import com.telrerio.forum.entity.pai.newpai.PaiRecommendVideoEntity;
import com.telrerio.forum.entity.webview.LocalShareEntity;
import com.telrerio.forum.entity.webview.ShareEntity;

import java.util.ArrayList;
import java.util.List;

import app.forum.entrance.VideoRecommendAdapter;
import app.network.api.ApiPaths;
import app.pai.detail.video.VideoDetailAdapter;
import app.share.dialog.ShareDialog;
import lib.account.UserSession;
import lib.http.request.HttpRequest;

/**
 * One pai (圈子) post as a video page, by the extra "id" (side/view): {@link VideoDetailAdapter} shows its
 * video, author, text, topic and place, and its like, follow, reply, share and gift or reward buttons; the
 * recommended videos ({@link VideoRecommendAdapter}) open their own page. The share button opens the
 * share sheet, and the gift list's result (request 564) or a login asked for by follow or like reloads it.
 */
public class PaiDetailActivity extends BaseActivity {

    /**
     * The request code of the gift list, checked in onActivityResult.
     */
    public static final int REQUEST_GIFT_LIST = 564;

    public String id;
    public RecyclerView recyclerView;
    public VideoDetailAdapter adapter;
    public View recommendLayout;
    public List<PaiRecommendVideoEntity> recommends = new ArrayList<>();
    public VideoRecommendAdapter recommendAdapter;
    /** The pai's link, from the server: what the share sheet hands on. */
    public String direct;
    /** Kept while the screen shows the pai, so that a collect shows when the share sheet opens again. */
    public LocalShareEntity localShareEntity = new LocalShareEntity();

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_detail);
        findViewById(R.id.tv_screen_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        id = getIntent().getStringExtra("id");
        app.util.ViewHistory.record(app.util.ViewHistory.TYPE_PAI, id); // the browse history
        recyclerView = findViewById(R.id.rv_pai_detail);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Snaps the list to one full page per swipe.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        adapter = new VideoDetailAdapter(this, recyclerView, this, getSupportFragmentManager());
        adapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(v);
                // The holder can have no adapter position while the list is changing. A tap then
                // opens no share sheet.
                if (holder != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    share(adapter.getItem(holder.getAdapterPosition()));
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recommendLayout = findViewById(R.id.ll_recommend);
        RecyclerView recommendView = findViewById(R.id.rv_recommend);
        recommendView.setLayoutManager(new GridLayoutManager(this, 3));
        recommendAdapter = new VideoRecommendAdapter(this, recommends);
        recommendView.setAdapter(recommendAdapter);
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
        HttpRequest.get(ApiPaths.side_view).param("id", id).execute(new ScreenCallback() {
            @Override
            public void onData(JSONObject reply) {
                JSONObject side = reply.getJSONObject("data");
                // A reply without data shows the failed state with code 0.
                if (side == null) {
                    loadingView.showFailed(0);
                    return;
                }
                loadingView.dismissLoadingView();
                // The pai has loaded: here its view is recorded for the browse history.
                direct = side.getString("direct");
                adapter.setSingleItem(side.toJavaObject(PaiNewDetailEntity.class));
                // Posted so it runs after the RecyclerView has laid out the new item. Called at
                // once, findViewHolderForAdapterPosition would return null and nothing would play.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        play(0);
                    }
                });
                // The list is shared with recommendAdapter, so it is cleared and refilled in
                // place. Clearing it first keeps a reload from doubling the recommendations.
                recommends.clear();
                JSONArray recommend = side.getJSONArray("recommend");
                if (recommend != null) {
                    recommends.addAll(recommend.toJavaList(PaiRecommendVideoEntity.class));
                }
                recommendAdapter.notifyDataSetChanged();
                // The section is hidden when the pai has no recommendations.
                recommendLayout.setVisibility(recommends.isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
    }

    /** Starts the video of the page at position, when the page is shown and has one. */
    public void play(int position) {
        // The holder is null while the page is not laid out. play then does nothing and can be
        // called again later.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        // A position past the end gives an empty url, which also leaves play doing nothing.
        String url = position < adapter.getItemCount() ? adapter.getOriginUrl(position) : "";
        if (holder instanceof VideoDetailAdapter.VideoViewHolder && !TextUtils.isEmpty(url)) {
            VideoDetailAdapter.VideoViewHolder page = (VideoDetailAdapter.VideoViewHolder) holder;
            page.videoView.setVideoPath(url);
            page.videoView.start();
            page.playIcon.setVisibility(View.GONE);
        }
    }

    /** Opens the share sheet of the pai: its text and link, and the pai actions; deleting it closes the screen. */
    public void share(PaiNewDetailEntity pai) {
        ShareEntity share = new ShareEntity();
        share.setTid("" + pai.getId());
        share.setTitle(pai.getContent());
        share.setContent(pai.getContent());
        share.setLink(direct);
        share.setDirect(direct);
        if (pai.getAttaches() != null && !pai.getAttaches().isEmpty()) {
            share.setImageUrl(pai.getAttaches().get(0).getUrl());
        }
        share.setFrom(2);
        // Without a red package the status sent is 0.
        share.setRedPacketStatus(pai.getRedpackage() == null ? 0 : pai.getRedpackage().getStatus());
        // The local entity carries the same from, tid and link as the share above.
        localShareEntity.setFrom(2);
        localShareEntity.setTid("" + pai.getId());
        localShareEntity.setLink(direct);
        localShareEntity.setVideoUrl(adapter.getOriginUrl(adapter.indexOfId(pai.getId())));
        // The pai actions offered depend on the author's uid.
        new ShareDialog(this).show(share, localShareEntity, ShareDialog.paiActions(pai.getAuthor().getUid()), new ShareDialog.ActionListener() {
            @Override
            public void onAction(Message message) {
                // Message 4 ends the screen, as the pai is gone.
                if (message.what == 4) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the gift list reloads the pai, whatever its result code.
        if (requestCode == REQUEST_GIFT_LIST) {
            loadData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // back from the login that follow or like asked for: the pai as the user now sees it
        if ((adapter.isLoginPending() || adapter.isLoginPendingLike()) && UserSession.getInstance().isLogin()) {
            // The flags are cleared before the reload, so a later resume does not reload again.
            adapter.resetFlags();
            loadData();
        }
    }
}
