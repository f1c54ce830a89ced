/*
 * Shows entries from getRewardList, called with a second argument of 1, as a paged list with
 * pull-to-refresh. initView wires the RecyclerView and adapter, starts the first load and then
 * attaches the refresh and scroll listeners. page moves forward only when a page comes back with
 * items, so a scroll load asks for the page after the last one loaded, and an empty reply leaves
 * page in place. Replies for a page other than the current one are ignored. canLoad is cleared by
 * the scroll listener and restored in onAfter, which keeps scroll loads from overlapping.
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
import com.telrerio.forum.entity.my.MyRewardBalanceEntity;
import com.qianfanyun.skinlibrary.helper.ConfigHelper;

import app.forum.core.api.ApiRepository;
import app.forum.core.base.BaseFragment;
import app.forum.core.callback.JsonCallback;
import app.forum.adapter2.RewardListAdapter;
import lib.http.request.HttpRequest;

import java.lang.ref.WeakReference;

public class MyRewardBalanceFragment extends BaseFragment {

    /**
     * Page number the next request asks for. It is raised in onSuccess after a non-empty page and
     * reset to 1 by refresh.
     */
    private int page = 1;

    /**
     * Cleared only by the scroll listener and restored in onAfter.
     */
    private boolean canLoad = true;
    private RecyclerView recyclerView;
    private RewardListAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    /**
     * Created lazily on the first load and reused afterwards.
     */
    private ApiRepository<MyRewardBalanceEntity> requestList;

    /**
     * Given to the adapter so it can post a message with what 1103 to reload the list.
     */
    private RefreshHandler handler = new RefreshHandler(this);

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_asset_balance;
    }


    @Override
    public void initView() {
        recyclerView = (RecyclerView) getContentView().findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) getContentView().findViewById(R.id.swiperefreshlayout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        layoutManager = new LinearLayoutManager(context);
        adapter = new RewardListAdapter(context, handler, 2);
        // Nested scrolling is turned off for the list inside this layout.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        loadData();
        if (loadingView != null) {
            loadingView.showLoading(false);
        }
        initListeners();
    }

    private void loadData() {
        if (null == requestList) {
            requestList = new ApiRepository<MyRewardBalanceEntity>();
        }
        // Any reply whose page no longer matches, for example after a refresh reset page to 1, is
        // ignored.
        final int requestPage = page;
        requestList.getRewardList(page, 1, new JsonCallback<MyRewardBalanceEntity>() {
            @Override
            public void onSuccess(MyRewardBalanceEntity data) {
                super.onSuccess(data);
                if (requestPage != page) {
                    return;
                }
                // A non-zero ret is a failure: it is shown with a retry that reloads the current
                // page, and the list and page stay as they are.
                if (data.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailed(false, data.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadData();
                            }
                        });
                    } else {
                        adapter.setFooterState(1106);
                    }
                    return;
                }
                if (loadingView != null) {
                    loadingView.dismissLoadingView();
                }

                // Page 1 replaces the data and later pages are appended. Incrementing afterwards
                // makes page point at the next page, so after pages 1 and 2 have loaded, page is
                // 3.
                if (data.getData() != null && data.getData().size() > 0) {
                    if (page == 1) {
                        adapter.setData(data.getData());
                    } else {
                        adapter.addData(data.getData());
                    }
                    adapter.setFooterState(1104);
                    page++;
                } else {
                    // page is not advanced, so the next scroll load asks for the same page again.
                    adapter.setFooterState(1105);
                    // only the empty item is left in the list
                    if (adapter.getItemCount() == 1 && adapter.getItemViewType(0) == 1203) {
                        // Shows the empty state with the skin's empty drawable.
                        loadingView.showEmpty(ConfigHelper.getEmptyDrawable(context), "还没有任何记录哦～", false);
                    }
                }
            }

            // canLoad and the spinner are reset here, apart from the early returns in onSuccess.
            @Override
            public void onAfter() {
                super.onAfter();
                canLoad = true;

                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onBefore(HttpRequest request) {
                super.onBefore(request);
            }

            // page is unchanged, so the retry asks for the same page again.
            @Override
            public void onError(HttpRequest request, Exception e, int ret) {
                if (loadingView != null) {
                    loadingView.showFailed(false, ret);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadData();
                        }
                    });
                }else{
                    adapter.setFooterState(1106);
                }
            }
        });
    }


    private void initListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // canLoad is not touched here, and the reply to a pending later-page request is
                // dropped once page is 1.
                page = 1;
                loadData();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canLoad is cleared until the request finishes, so this check stops
                // overlapping requests while the last item stays visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()
                        && canLoad) {
                    canLoad = false;
                    // No page++ here, because onSuccess already moved page past the last page
                    // loaded.
                    adapter.setFooterState(1103);
                    loadData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Stored for the idle check, which compares it with the adapter's item count.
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

    /**
     * As an inner class it calls the enclosing fragment's loadData directly, while ownerRef holds
     * a weak reference to that same fragment.
     */
    private class RefreshHandler extends Handler {
        private WeakReference<MyRewardBalanceFragment> ownerRef;

        public RefreshHandler(MyRewardBalanceFragment activity) {
            ownerRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (ownerRef == null) {
                return;
            }
            switch (msg.what) {
                // the adapter asks for the list to be loaded again
                case 1103:
                    loadData();
                    break;
            }
        }
    }

}
