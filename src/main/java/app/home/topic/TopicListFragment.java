package app.home.topic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.telrerio.forum.entity.home.HomeSpecialTopicEntity;
import com.telrerio.forum.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.ArrayList;
import java.util.List;

import app.forum.core.api.DataLoader;
import app.forum.core.base.recycler.BannerHost;
import app.forum.core.callback.JsonCallback;
import app.infoflow.adapter.EmptyAdapter;
import f.f.a.c.h.infoflow.AdInfoFlowAdapter;
import f.f.a.u.scroll.ScrollChecker;
import lib.http.request.HttpRequest;

/**
 * The list of one tag of a special topic (HomeSpecialTopicChildFragment's pager): its info-flow
 * blocks (AdInfoFlowAdapter: the info-flow modules and the topic's ad cards), or the empty block
 * when the tag has none. The first tag's first page is handed in by the topic page ({@link #setData}); the other
 * tags load theirs (subject/new-index) when first shown. Every tag loads its next pages itself,
 * after the last_time of the page before. Its view is the list, which the topic page's scrollable
 * layout asks whether it is at its top.
 */
public class TopicListFragment extends Fragment implements ScrollChecker.ViewProvider {

    public RecyclerView recyclerView;
    public VirtualLayoutManager layoutManager;
    public AdInfoFlowAdapter adapter;
    public DataLoader<HomeSpecialTopicEntity> request;
    public int colId;
    public int tagId;
    /**
     * The server's paging cursor; each request asks for entries after it.
     */
    public int lastTime;
    /**
     * Page 1 replaces the list; later pages are appended.
     */
    public int page = 1;
    /** Whether the page loads its first page itself (all tags but the first). */
    public boolean loadSelf;
    /**
     * Blocks a second request while one is out.
     */
    public boolean loading = false;
    /**
     * Set once a first page is shown, so loadIfShown fetches only once.
     */
    public boolean loaded = false;
    /** A first page handed in before the view was made. */
    public List<ModuleItemEntity> pendingItems;

    public static TopicListFragment create(int colId, int lastTime, int tagId, boolean loadSelf) {
        TopicListFragment fragment = new TopicListFragment();
        Bundle args = new Bundle();
        args.putInt("col_id", colId);
        args.putInt("last_time", lastTime);
        args.putInt("tag_id", tagId);
        args.putBoolean("load_self", loadSelf);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep 0 and false.
        if (getArguments() != null) {
            colId = getArguments().getInt("col_id", 0);
            lastTime = getArguments().getInt("last_time", 0);
            tagId = getArguments().getInt("tag_id", 0);
            loadSelf = getArguments().getBoolean("load_self", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layoutManager = new VirtualLayoutManager(inflater.getContext());
        adapter = new AdInfoFlowAdapter(inflater.getContext(), recyclerView.getRecycledViewPool(), layoutManager);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Pages only while the foot is in its loading-more state; the LOADING, NO_MORE and
                // FAILED states stop scroll paging. The load starts from the second-to-last item.
                if (dy > 0 && !loading && adapter.getFootState() == BannerHost.FOOT_LOADING_MORE
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 2) {
                    requestData();
                }
            }
        });
        adapter.setOnItemActionListener(new BannerHost.OnItemActionListener() {
            @Override
            public void onItemAction(int event) {
                // A tap on the failed foot retries the same page and lastTime, since neither moves
                // on failure.
                if (event == BannerHost.FOOT_FAILED && !loading) {
                    requestData();
                }
            }
        });
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setData came before the view existed (adapter null), so its items are shown now.
        // Otherwise a self-loading tag that is already visible starts its load.
        if (pendingItems != null) {
            showFirstPage(pendingItems);
            pendingItems = null;
        } else {
            loadIfShown();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This may arrive before onCreateView. loadIfShown then does nothing, because adapter is
        // null, and onViewCreated tries again.
        loadIfShown();
    }

    /** A tag that loads itself fetches its first page the first time it is shown. */
    public void loadIfShown() {
        if (loadSelf && !loaded && !loading && adapter != null && getUserVisibleHint()) {
            // A self-loaded first page starts from page 1 and lastTime 0, so its response replaces
            // the list.
            page = 1;
            lastTime = 0;
            requestData();
        }
    }

    /** The first page of the tag: the items and the last_time to page on from. */
    public void setData(int lastTime, List<ModuleItemEntity> list) {
        this.lastTime = lastTime;
        // The handed-in items are page 1, so the next load asks for page 2.
        this.page = 2;
        List<ModuleItemEntity> items = list == null ? new ArrayList<ModuleItemEntity>() : list;
        if (adapter == null) {
            pendingItems = items;
        } else {
            showFirstPage(items);
        }
    }

    public void showFirstPage(List<ModuleItemEntity> items) {
        loaded = true;
        // Clears the old rows before the first page goes in.
        adapter.clearData();
        // An empty first page shows the empty block. It is added before appendItems so
        // applyAdapters includes it.
        if (items.isEmpty()) {
            adapter.getAdapterList().add(new EmptyAdapter(getContext()));
        }
        appendItems(items);
    }

    public void appendItems(List<ModuleItemEntity> items) {
        for (ModuleItemEntity item : items) {
            adapter.addModuleItem(item);
        }
        // The adapters are applied once, after all items are added, with a single notify.
        adapter.applyAdapters(adapter.getAdapterList());
        adapter.notifyDataSetChanged();
        // An empty page means there is no more; that foot state stops scroll paging.
        adapter.setFootState(items.isEmpty() ? BannerHost.FOOT_NO_MORE : BannerHost.FOOT_LOADING_MORE);
    }

    /** Loads page {@link #page} of the tag, after {@link #lastTime}. */
    public void requestData() {
        if (request == null) {
            request = new DataLoader<>();
        }
        loading = true;
        // Leaves the loading-more state, so scrolling cannot start another request before this one
        // ends.
        adapter.setFootState(BannerHost.FOOT_LOADING);
        request.load(colId, tagId, page, lastTime, new JsonCallback<HomeSpecialTopicEntity>() {
            @Override
            public void onSuccess(HomeSpecialTopicEntity result) {
                // A non-zero ret or missing data counts as a failure; page and lastTime stay put
                // for the retry.
                if (result.getRet() != 0 || result.getData() == null) {
                    adapter.setFootState(BannerHost.FOOT_FAILED);
                    return;
                }
                List<ModuleItemEntity> items = result.getData().getList() == null
                        ? new ArrayList<ModuleItemEntity>() : result.getData().getList();
                // Stored before the items are shown, so the next request pages on from this
                // response.
                lastTime = result.getData().getLast_time();
                if (page == 1) {
                    showFirstPage(items);
                } else {
                    appendItems(items);
                }
                // The page advances only on success.
                page++;
            }

            @Override
            public void onError(HttpRequest request, Exception e, int code) {
                adapter.setFootState(BannerHost.FOOT_FAILED);
            }

            @Override
            public void onAfter() {
                // loading is cleared only here.
                loading = false;
            }
        });
    }
}
