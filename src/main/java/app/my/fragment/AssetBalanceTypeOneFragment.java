/*
 * Shows a paged list of asset balance records with pull-to-refresh, requesting them with 1 as the
 * list's type argument. initView wires the RecyclerView and adapter, fetches page 1, and only then
 * attaches the refresh and scroll listeners. Later pages come from the scroll listener reaching
 * the last item, or from message 1103 reaching LoadMoreHandler, which the adapter holds. The page
 * field is the shared cursor. A successful non-empty reply advances it, a pull-to-refresh resets
 * it to 1, and every success callback compares it with the page that request was made for.
 */
package app.my.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.my.MyAssetBalanceEntity;
import com.qianfanyun.skinlibrary.helper.ConfigHelper;

import app.forum.core.api.ApiRepository;
import app.forum.core.base.BaseFragment;
import app.forum.core.callback.JsonCallback;
import app.forum.adapter2.AssetBalanceAdapter;
import lib.http.request.HttpRequest;

import java.lang.ref.WeakReference;

public class AssetBalanceTypeOneFragment extends BaseFragment {

    /**
     * Created in the constructor, so it already exists when initView passes it to the adapter.
     */
    public LoadMoreHandler handler;
    public ApiRepository<MyAssetBalanceEntity> pageLoader;
    public RecyclerView recyclerView;
    public AssetBalanceAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Next page to request, starting at 1. Only a successful, non-empty reply increments it, so a
     * failed request is retried for the same page.
     */
    public int page = 1;
    public boolean hasMore = true;
    public LinearLayoutManager layoutManager;

    public AssetBalanceTypeOneFragment() {
        handler = new LoadMoreHandler(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_asset_balance;
    }

    @Override
    public void initView() {
        recyclerView = getContentView().findViewById(R.id.recyclerView);
        refreshLayout = getContentView().findViewById(R.id.swiperefreshlayout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        layoutManager = new LinearLayoutManager(context);
        adapter = new AssetBalanceAdapter(context, handler);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Starts the page 1 request before showing the full-screen loading view and before any
        // listener exists. No refresh or scroll can queue a second load ahead of it.
        loadData();
        if (loadingView != null) {
            loadingView.showLoading(false);
        }
        initListeners();
    }

    public final void loadData() {
        if (pageLoader == null) {
            pageLoader = new ApiRepository<>();
        }
        // Snapshot of the page this request asks for. If a refresh resets page from 3 to 1 while
        // page 3 is in flight, the page 3 reply sees requestPage 3 against page 1 and is dropped
        // instead of being appended.
        final int requestPage = page;
        // The second argument 1 selects this list's record type; the same call with 2 gives the
        // other type.
        pageLoader.getAssetBalanceList(page, 1, new JsonCallback<MyAssetBalanceEntity>() {
            @Override
            public void onSuccess(MyAssetBalanceEntity baseEntity) {
                super.onSuccess(baseEntity);
                if (requestPage != page) {
                    return;
                }
                // A nonzero ret is treated as a failure. With a loading view present the failed
                // state shows and tapping it calls loadData again for the unchanged page; without
                // one, only the footer switches to 1106.
                if (baseEntity.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailed(false, baseEntity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                    } else {
                        adapter.setFooterState(1106);
                    }
                } else {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    if (baseEntity.getData() != null && baseEntity.getData().size() > 0) {
                        // Page 1 replaces the adapter contents, so a refresh discards every
                        // earlier page; any later page is appended.
                        if (page == 1) {
                            adapter.setData(baseEntity.getData());
                        } else {
                            adapter.addData(baseEntity.getData());
                        }
                        // a page short of the server's 10 is the last
                        adapter.setFooterState(baseEntity.getData().size() < 10 ? 1105 : 1104);
                        // Advances after every non-empty page, full or short. Page 1 returning 10
                        // rows sets footer 1104 and page 2; returning 7 rows sets footer 1105 and
                        // still page 2.
                        page++;
                    } else {
                        // An empty reply sets footer 1105 and leaves page unchanged.
                        adapter.setFooterState(1105);
                        // The empty-state view is shown only when the adapter holds exactly one
                        // item, at position 0, whose view type is 1203.
                        if (adapter.getItemCount() == 1 && adapter.getItemViewType(0) == 1203) {
                            loadingView.showEmpty(ConfigHelper.getEmptyDrawable(context), "还没有任何记录哦～", false);
                        }
                    }
                }
            }

            @Override
            public void onBefore(HttpRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The spinner is stopped here rather than in onSuccess, so the stale-reply return
                // there does not leave it spinning.
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(HttpRequest request, Exception e, int code) {
                // A request failure takes the same two paths as a nonzero ret, passing the
                // callback's code to the failed view.
                if (loadingView != null) {
                    loadingView.showFailed(false, code);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                } else {
                    adapter.setFooterState(1106);
                }
            }
        });
    }

    public final void initListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the next reply replace the list and marks any reply for a
                // later page still in flight as stale.
                page = 1;
                loadData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Refreshed on every scroll event and read once scrolling settles.
            public int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                    // Loads more only when the last visible position is the adapter's final item.
                    // With 11 items, position 10 plus 1 equals 11 and triggers it.
                    if (lastVisiblePosition + 1 == adapter.getItemCount() && hasMore) {
                        // Sets footer 1103 before issuing the request.
                        adapter.setFooterState(1103);
                        loadData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler = null;
    }

    // Loads the next page when the adapter asks for more items.
    public class LoadMoreHandler extends Handler {
        public WeakReference<AssetBalanceTypeOneFragment> outerRef;

        public LoadMoreHandler(AssetBalanceTypeOneFragment s) {
            outerRef = new WeakReference<>(s);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (outerRef != null) {
                // Message 1103 calls the enclosing fragment's loadData; other message codes fall
                // through and do nothing.
                switch (msg.what) {
                    case 1103:
                        loadData();
                        break;
                }
            }
        }
    }
}
