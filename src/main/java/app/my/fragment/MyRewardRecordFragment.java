/*
 * Shows entries from getRewardList, called with a second argument of 2, as a paged list with
 * pull-to-refresh. initView sets up the views and adapter, loads the first page and then attaches
 * the listeners. Unlike the scroll-driven flag in similar lists, canLoad is cleared by loadData
 * for every request and set again only on a failure, an error or a non-empty page. An empty page
 * therefore leaves it false, which stops scroll loading until a refresh returns data. page moves
 * forward only after a page with items, and replies for an outdated page are ignored.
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

public class MyRewardRecordFragment extends BaseFragment {

    /**
     * Page the next request asks for. It is raised after a non-empty page and reset to 1 by
     * refresh.
     */
    private int page = 1;

    /**
     * Cleared at the start of every loadData call. Only a failed ret, an error or a non-empty page
     * set it true again.
     */
    private boolean canLoad = true;
    private RecyclerView recyclerView;
    private RewardListAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private ApiRepository<MyRewardBalanceEntity> requestList;

    /**
     * Passed to the adapter so it can post 1103 to reload.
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
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        layoutManager = new LinearLayoutManager(context);
        adapter = new RewardListAdapter(context, handler, 2);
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
            requestList = new ApiRepository<>();
        }
        // Applies to refreshes and retries too, so scroll loading stays off while any request is
        // out.
        canLoad = false;
        final int requestPage = page;
        requestList.getRewardList(page, 2, new JsonCallback<MyRewardBalanceEntity>() {
            @Override
            public void onSuccess(MyRewardBalanceEntity data) {
                super.onSuccess(data);
                // An outdated reply returns before touching canLoad, so the reply for the current
                // page decides its value.
                if (requestPage != page) {
                    return;
                }
                if (data.getRet() != 0) {
                    // Re-enabled so the user can try again by scrolling.
                    canLoad = true;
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

                if (data.getData() != null && data.getData().size() > 0) {
                    if (page == 1) {
                        adapter.setData(data.getData());
                    } else {
                        adapter.addData(data.getData());
                    }
                    // Example: after a non-empty page 2, page becomes 3 and canLoad is true, so
                    // reaching the end loads page 3.
                    adapter.setFooterState(1104);
                    page++;
                    canLoad = true;
                } else {
                    // canLoad stays false here, so scrolling to the end does nothing more. A
                    // refresh whose page 1 has items is what turns it back on.
                    adapter.setFooterState(1105);
                    // only the empty item is left in the list
                    if (adapter.getItemCount() == 1 && adapter.getItemViewType(0) == 1203) {
                        loadingView.showEmpty(ConfigHelper.getEmptyDrawable(context), "还没有任何记录哦～",false);
                    }
                }
            }

            // Only stops the spinner; canLoad is handled in onSuccess and onError.
            @Override
            public void onAfter() {
                super.onAfter();

                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onBefore(HttpRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onError(HttpRequest request, Exception e, int ret) {
                // Re-enabled so a later scroll can retry the same page, which is unchanged.
                canLoad = true;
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
                // loadData clears canLoad again, and a reply still pending for a later page is
                // dropped.
                page = 1;
                loadData();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canLoad is false while a request is in flight or after the last page, and is
                // checked together with the last visible position and the idle state.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()
                        && canLoad) {
                    // canLoad is not cleared here because loadData does it.
                    adapter.setFooterState(1103);
                    loadData();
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

    /**
     * Calls the enclosing fragment's loadData directly, while ownerRef holds a weak reference to
     * that same fragment.
     */
    private class RefreshHandler extends Handler {
        private WeakReference<MyRewardRecordFragment> ownerRef;
        public RefreshHandler(MyRewardRecordFragment activity) {
            ownerRef = new WeakReference<MyRewardRecordFragment>(activity);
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
