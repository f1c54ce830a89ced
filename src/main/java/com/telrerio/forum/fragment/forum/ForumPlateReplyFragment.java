/*
 * Loads a board's thread list page by page into one RecyclerView made in code, sorted by the order
 * getOrder gives, so subclasses change only that. Three paths call loadPage: page 1 on view
 * creation, the next page from the scroll listener or the footer's retry, and page 1 again from
 * refresh. The loading flag keeps the scroll trigger from firing while a request is out, and page
 * moves on only once an answer arrives.
 */
package com.telrerio.forum.fragment.forum;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrerio.forum.entity.forum.Forum_48HotActivityEntity;

import java.util.ArrayList;
import java.util.List;

import app.forum.adapter.ThreadAdapter;
import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import lib.http.request.HttpRequest;

/**
 * A plate's threads by latest reply (tab id 1 of PlateTabPagerAdapter): pages of forum/get-threads
 * for the arguments' "fid" and "typeid", shown with ThreadAdapter; scrolling to the end loads the
 * next page, the footer's retry reloads it. The other order tabs extend this with their order.
 */
public class ForumPlateReplyFragment extends Fragment {
    /**
     * An answer with fewer items than this marks the end of the list.
     */
    private static final int PAGE_SIZE = 10;

    public String fid;
    /**
     * Stays -1 when the arguments carry no typeid, and is still sent as the typeid parameter.
     */
    public int typeId = -1;
    public int page = 1;
    public boolean loading;
    public List<Forum_48HotActivityEntity.DataEntity> threads = new ArrayList<>();
    public ThreadAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;

    /** The list order the server sorts by: 1 latest reply, 2 latest post, 3 hot. */
    public int getOrder() {
        return 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read here so fid and typeId are set before the first request below.
        if (getArguments() != null) {
            fid = getArguments().getString("fid");
            typeId = getArguments().getInt("typeid", -1);
        }
        recyclerView = new RecyclerView(inflater.getContext());
        layoutManager = new LinearLayoutManager(inflater.getContext());
        recyclerView.setLayoutManager(layoutManager);
        // A Handler made without a looper uses the looper of the thread creating the view, the UI
        // thread.
        adapter = new ThreadAdapter(inflater.getContext(), threads, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    adapter.setLoadState(1);
                    // Retries the page after the last one loaded, since page advances only on
                    // success.
                    loadPage(page + 1);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Loads more only when no request is out, the footer is in state 1, the list has
                // items and the last adapter row is on screen; for example, with 11 adapter items,
                // row 10 coming into view loads page + 1.
                if (!loading && adapter.loadState == 1 && !threads.isEmpty()
                        && layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    loadPage(page + 1);
                }
            }
        });
        loadPage(1);
        return recyclerView;
    }

    /** Reloads the list from its first page. */
    public void refresh() {
        // The adapter is null until onCreateView has run.
        if (adapter != null) {
            loadPage(1);
        }
    }

    public void loadPage(final int pageToLoad) {
        // Set before the request so a scroll during the wait cannot start a second load.
        loading = true;
        HttpRequest.get(ApiPaths.forum_get_threads)
                .param("fid", fid == null ? "" : fid)
                .param("typeid", typeId)
                .param("order", getOrder())
                .param("page", pageToLoad)
                .execute(new JsonCallback<Forum_48HotActivityEntity>() {
                    @Override
                    public void onSuccess(Forum_48HotActivityEntity response) {
                        // A bad answer keeps the old list and page; only the footer changes, to 3.
                        if (response.getRet() != 0 || response.getData() == null) {
                            adapter.setLoadState(3);
                            return;
                        }
                        // Page 1 replaces the list, so a refresh does not duplicate threads; later
                        // pages append.
                        if (pageToLoad == 1) {
                            threads.clear();
                        }
                        threads.addAll(response.getData());
                        page = pageToLoad;
                        adapter.notifyDataSetChanged();
                        // Example: 10 items keep state 1 so scrolling can load more; 7 items set
                        // state 2, which stops the scroll trigger.
                        adapter.setLoadState(response.getData().size() < PAGE_SIZE ? 2 : 1);
                    }

                    @Override
                    public void onError(HttpRequest request, Exception e, int id) {
                        adapter.setLoadState(3);
                    }

                    @Override
                    public void onAfter() {
                        // Cleared here so the scroll listener can start the next load.
                        loading = false;
                    }
                });
    }
}
