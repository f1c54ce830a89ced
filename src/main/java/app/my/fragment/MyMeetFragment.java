/*
 * Shows a list fetched by getMyMeetList for one type as a paged RecyclerView with pull-to-refresh.
 * initView registers on the app bus, finds the views, builds the adapter and loads page 1. A swipe
 * refresh resets page to 1. An idle scroll that ends on the last item after a downward move
 * advances page and loads again. Each reply is checked against the page it was sent for, so a
 * reply for an outdated page is dropped, and a TypeChangedEvent carrying this fragment's type
 * reloads from page 1.
 */
package app.my.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrerio.forum.MyApplication;
import com.telrerio.forum.R;
import com.telrerio.forum.entity.my.MyMeetEntity;

import app.forum.core.api.PagedListRequest;
import app.forum.core.base.BaseFragment;
import app.forum.core.callback.JsonCallback;
import app.forum.core.event.my.TypeChangedEvent;
import app.forum.adapter2.MeetListAdapter;
import lib.http.request.HttpRequest;

public class MyMeetFragment extends BaseFragment {
    /**
     * Read from the "type" argument in setupList, defaulting to 0. It is passed to the adapter and
     * the request, and compared against TypeChangedEvent.
     */
    private int type;
    /**
     * Scroll loading needs this true. It is cleared by refresh, by a scroll load and by onBefore,
     * and set again in onSuccess and onAfter.
     */
    private boolean canLoad = true;
    private MeetListAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Starts false, so no scroll load happens until a page has come back with at least one item.
     * An empty page sets it false again.
     */
    private boolean hasMore = false;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Page of the current request, counted from 1. The scroll listener raises it before loading,
     * while refresh and onEvent set it back to 1.
     */
    private int page = 1;
    /**
     * Every message stops the refresh spinner first, whatever its what value; only 1103 also
     * triggers a load.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            refreshLayout.setRefreshing(false);
            switch (msg.what) {
                // the adapter asks for the list to be loaded again
                case 1103:
                    loadData();
                    break;
            }
        }
    };
    private PagedListRequest<MyMeetEntity> listRequest;

    /**
     * The bundle is expected to carry the int "type" read in setupList.
     */
    public static MyMeetFragment newInstance(Bundle bundle) {
        MyMeetFragment fra = new MyMeetFragment();
        fra.setArguments(bundle);
        return fra;
    }

    /**
     * The order matters: setupList needs the views from findViews, and loadData needs the adapter
     * and type set by setupList.
     */
    @Override
    public void initView() {
        MyApplication.getBus().register(this);
        if (loadingView != null) {
            loadingView.showLoading(false);
        }
        findViews();
        setupList();
        loadData();
    }

    void loadData() {
        if (listRequest == null) {
            listRequest = new PagedListRequest<>();
        }
        // Captured so the callback can spot an outdated reply. Example: page 3 is requested, then
        // a refresh sets page to 1; when the page 3 reply arrives, 3 != 1 and it is ignored.
        final int requestPage = page;
        listRequest.getMyMeetList(type, page, new JsonCallback<MyMeetEntity>() {
            @Override
            public void onSuccess(MyMeetEntity data) {
                super.onSuccess(data);
                if (requestPage != page) {
                    return;
                }
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                if (data.getRet() == 0) {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    // Page 1 replaces the adapter's content. An empty page 1 shows the empty view
                    // and leaves the adapter as it was, while later pages are appended.
                    if (page == 1) {
                        if (data.getData() != null && data.getData().size() > 0) {
                            adapter.setData(data.getData());
                        } else {
                            if (loadingView != null) {
                                loadingView.showEmpty();
                            }
                        }
                    } else {
                        adapter.addData(data.getData());
                    }
                    // An empty later page sets hasMore false, which stops further scroll loads
                    // until a refresh brings a non-empty page.
                    if (data.getData() != null && data.getData() != null && data.getData().size() > 0) {
                        adapter.setFooterState(1104);
                        hasMore = true;
                    } else {
                        adapter.setFooterState(1105);
                        hasMore = false;
                    }
                } else {
                    // With a loading view, the failure is shown with a retry that reloads the
                    // current page; without one, only the footer changes.
                    if (loadingView != null) {
                        loadingView.showFailed(data.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadData();
                            }
                        });
                    } else {
                        adapter.setFooterState(1106);
                    }
                }
                canLoad = true;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                canLoad = true;
            }

            // Clearing canLoad while the request is out stops the scroll listener from starting a
            // second one.
            @Override
            public void onBefore(HttpRequest request) {
                super.onBefore(request);
                canLoad = false;
            }

            // page is left as it is, so a retry asks for the same page the scroll listener moved
            // to.
            @Override
            public void onError(HttpRequest request, Exception e, int ret) {
                super.onError(request, e, ret);
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                if (loadingView != null) {
                    loadingView.showFailed(ret);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadData();
                        }
                    });
                } else {
                    adapter.setFooterState(1106);
                }
            }


        });
    }

    private void setupList() {
        if (getArguments() != null) {
            type = getArguments().getInt("type", 0);
        }
        layoutManager = new LinearLayoutManager(context);
        adapter = new MeetListAdapter(context, handler, type);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Resetting page makes any reply still pending for a later page count as outdated.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                canLoad = false;
                page = 1;
                loadData();
            }
        });
        // onScrolled records the last visible position and the last vertical step, and
        // onScrollStateChanged acts on them once scrolling stops.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisiblePosition;
            int dy;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // scrolled down to the last item: load the next page
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount() && canLoad && hasMore && dy > 0) {
                    // Example: with getItemCount 21, a last visible position of 20 gives 20 + 1 ==
                    // 21; with canLoad and hasMore true and the last step downward (dy > 0), page
                    // goes from 1 to 2.
                    canLoad = false;
                    adapter.setFooterState(1103);
                    page++;
                    loadData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                this.dy = dy;
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void findViews() {
        refreshLayout = (SwipeRefreshLayout) getContentView().findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) getContentView().findViewById(R.id.recyclerView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_recyclerview;
    }

    /**
     * Matches the register call in initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }


    /**
     * Only events for this fragment's own type reload it. The null check skips the load if the bus
     * delivers the event before findViews and setupList have set the views and adapter.
     */
    public void onEvent(TypeChangedEvent event) {
        if (event == null) return;
        if (type == event.getType()) {
            page = 1;
            if (refreshLayout != null && adapter != null) {
                loadData();
            }
        }
    }


}
