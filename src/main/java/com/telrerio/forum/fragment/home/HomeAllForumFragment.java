/*
 * Two linked lists share one Handler: the parent-forum adapter and the sub-forum adapter post
 * messages to it, and it turns them into selectParent or requestSubForums calls. requestParents
 * rebuilds the left column and the fid list in the same order, then selects a parent, which resets
 * paging and starts the first sub-forum request. The fields selected, page and loading carry the
 * state between these calls, and requestSubForums drops answers that arrive after the selection
 * has moved to another fid.
 */
package com.telrerio.forum.fragment.home;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qianfanyun.skinlibrary.bean.config.Module;
import com.telrerio.forum.R;
import com.telrerio.forum.entity.forum.ResultAllForumEntity;
import com.telrerio.forum.wedgit.MainTabBar;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseFragment2;
import app.forum.adapter.AllForumAdapter;
import app.forum.adapter.ParentForumAdapter;
import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import lib.http.request.HttpRequest;

/**
 * The "all_forum" tab: the forum directory. The left column lists the parent forums
 * (forum/forums); choosing one lists its sub-forums on the right (forum/get-subforums, a page at
 * a time behind a "load more" button), where each can be opened or collected.
 */
public class HomeAllForumFragment extends BaseFragment2 {

    public MainTabBar tabBar;
    public RecyclerView parentView;
    public RecyclerView subView;
    public ParentForumAdapter parentAdapter;
    public AllForumAdapter subAdapter;
    /** The fid of each parent forum, in the order of the left column. */
    public List<Integer> parentFids = new ArrayList<>();
    /**
     * Index into parentFids and the left column; kept across reloads and clamped to the new list
     * size.
     */
    public int selected = 0;
    /**
     * The sub-forum page the next request asks for; it moves on only after a non-empty answer.
     */
    public int page = 1;
    /**
     * True while a sub-forum request is out; only the "load more" message checks it.
     */
    public boolean loading = false;

    /**
     * The adapters' messages: 0 a parent forum was chosen (arg1 its position), 1 a sub-forum was
     * collected or uncollected (already shown by the list), 2 "load more" was tapped.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    selectParent(msg.arg1);
                    break;
                case 2:
                    // A tap during a running request is dropped instead of asking for the same
                    // page twice.
                    if (!loading) {
                        requestSubForums();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_all_forum;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        tabBar = getRootView().findViewById(R.id.mainTabBar);
        parentView = getRootView().findViewById(R.id.rv_parent_forum);
        subView = getRootView().findViewById(R.id.rv_sub_forum);
        // Both adapters get the same handler, their only link to this fragment.
        parentAdapter = new ParentForumAdapter(context, handler);
        subAdapter = new AllForumAdapter(context, handler);
        parentView.setLayoutManager(new LinearLayoutManager(context));
        parentView.setAdapter(parentAdapter);
        subView.setLayoutManager(new LinearLayoutManager(context));
        subView.setAdapter(subAdapter);
        requestParents(true);
    }

    /** Loads the parent forums, then the sub-forums of the chosen one. */
    public void requestParents(final boolean showLoading) {
        HttpRequest.get(ApiPaths.forum_forums).execute(new JsonCallback<JSONObject>() {
            @Override
            public void onBefore(HttpRequest request) {
                if (showLoading) {
                    loadingView.showLoading(false);
                }
            }

            @Override
            public void onSuccess(JSONObject result) {
                int ret = result.getIntValue("ret");
                JSONArray data = result.getJSONArray("data");
                // A missing ret reads as 0, so only a nonzero ret or a missing data array counts
                // as failure.
                if (ret != 0 || data == null) {
                    showFailure(ret);
                    return;
                }
                loadingView.dismissLoadingView();
                List<ResultAllForumEntity.DataEntity.ForumsEntity> parents = new ArrayList<>();
                parentFids.clear();
                for (int i = 0; i < data.size(); i++) {
                    JSONObject item = data.getJSONObject(i);
                    // Only the name goes into each entity; the fid goes into parentFids at the
                    // same index, which is how a row position maps to a fid.
                    ResultAllForumEntity.DataEntity.ForumsEntity parent = new ResultAllForumEntity.DataEntity.ForumsEntity();
                    parent.setName(item.getString("name"));
                    parents.add(parent);
                    parentFids.add(item.getIntValue("fid"));
                }
                parentAdapter.clear();
                parentAdapter.addData(parents);
                if (parents.isEmpty()) {
                    // With no parents the empty view shows and no sub-forum request runs.
                    loadingView.showEmpty(false);
                } else {
                    // Keeps the chosen parent across reloads; for example, selected 4 with 3 new
                    // parents picks position 2.
                    selectParent(Math.min(selected, parents.size() - 1));
                }
            }

            @Override
            public void onError(HttpRequest request, Exception e, int code) {
                showFailure(code);
            }
        });
    }

    /** Marks parent forum {@code position} as chosen and lists its sub-forums from page 1. */
    public void selectParent(int position) {
        selected = position;
        for (int i = 0; i < parentAdapter.forums.size(); i++) {
            // Each row's flag is reset so only the chosen position stays marked.
            parentAdapter.forums.get(i).setSelected(i == position);
        }
        parentAdapter.notifyDataSetChanged();
        page = 1;
        // The old sub-forums are cleared and paging reset before the request, so the right column
        // never mixes two parents.
        subAdapter.clearForums();
        subAdapter.setLoadMoreState(0);
        requestSubForums();
    }

    /** Loads page {@link #page} of the chosen parent's sub-forums. */
    public void requestSubForums() {
        // Guards against an empty or shorter parent list, where get would throw.
        if (selected >= parentFids.size()) {
            return;
        }
        loading = true;
        // The fid is captured now so the answer can be matched to the selection it was made for.
        final int fid = parentFids.get(selected);
        HttpRequest.get(ApiPaths.forum_get_subforums).param("fid", fid).param("page", page).execute(new JsonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // Drops an answer whose parent is no longer chosen, for example when parent 0 was
                // asked and parent 1 was picked before the answer came back.
                if (selected >= parentFids.size() || parentFids.get(selected) != fid) {
                    return;
                }
                JSONArray data = result.getJSONArray("data");
                if (result.getIntValue("ret") != 0 || data == null) {
                    subAdapter.setLoadMoreState(1);
                    return;
                }
                List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> forums =
                        data.toJavaList(ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity.class);
                subAdapter.appendForums(forums);
                if (!forums.isEmpty()) {
                    // An empty page leaves page unchanged, so another "load more" asks for the
                    // same page.
                    page++;
                }
                // Example: 8 forums set state 1 and move page from 1 to 2; an empty page sets
                // state 0, the state selectParent starts with.
                subAdapter.setLoadMoreState(forums.isEmpty() ? 0 : 1);
            }

            @Override
            public void onError(HttpRequest request, Exception e, int code) {
                // A failure keeps page as it is, so "load more" retries the same page.
                subAdapter.setLoadMoreState(1);
            }

            @Override
            public void onAfter() {
                loading = false;
            }
        });
    }

    public void showFailure(int code) {
        loadingView.showFailed(code);
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry starts over from the parent list, with the loading view.
                requestParents(true);
            }
        });
    }

    @Override
    public void applyModule(Module module) {
        if (tabBar != null && module != null) {
            tabBar.setModule(module);
        }
    }

    @Override
    public void clearCache() {
    }

    @Override
    public void backToTop() {
        if (parentView != null) {
            // Both columns go to the top; the reload keeps the selected index, and selectParent
            // then clears and refetches its sub-forums.
            parentView.scrollToPosition(0);
            subView.scrollToPosition(0);
            requestParents(false);
        }
    }

    @Override
    public void onHomeDoubleTap() {
        backToTop();
    }
}
