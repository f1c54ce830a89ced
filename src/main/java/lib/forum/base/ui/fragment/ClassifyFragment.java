package lib.forum.base.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.forum.app.classify.event.ClassifyOperationEvent;
import com.telrerio.forum.MyApplication;
import com.telrerio.forum.R;
import com.telrerio.forum.classify.entity.ClassifyCountExt;
import com.telrerio.forum.classify.entity.ClassifyItemEntity;
import com.telrerio.forum.entity.my.NoDataEntity;
import com.telrerio.forum.fragment.adapter.NoDataAdapter;

import java.util.List;

import app.base.adapter.BaseRecyclerAdapter;
import app.classify.adapter.ClassifyItemAdapter;
import app.forum.core.base.BaseFragment;
import app.forum.core.base.recycler.BannerHost;
import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import forum.common.base.event.pay.PayEvent;
import lib.http.request.HttpRequest;

/**
 * One page of "my classified ads" (MyClassifyActivity): the user's items of one state, given as
 * the "position" argument (1 under review, 2 shown, 3 unpaid, 4 expired), from fenlei/my-infoes.
 * Each item is a row in the layout of its state; the list pages on as it reaches its end, and an
 * empty list says so (NoDataAdapter). The answer's counts per state (ext) go on the bus as a
 * {@link ClassifyCountExt}, for the tab titles. It hears its rows: a delete (5) or a refresh (4)
 * goes to the server and the list reloads, as it does when a payment a row opened ends.
 */
public class ClassifyFragment extends BaseFragment {

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public VirtualLayoutManager layoutManager;
    public BannerHost adapter;
    /** The state of the items listed: 1 under review, 2 shown, 3 unpaid, 4 expired. */
    public int position = 1;
    /**
     * The next page to ask for. It moves on only when a page brought items.
     */
    public int page = 1;
    /**
     * Blocks the scroll and footer-retry paths from starting a second request while one is
     * running. onAfter clears it after either outcome.
     */
    public boolean loading = false;

    public static ClassifyFragment newInstance(Bundle args) {
        ClassifyFragment fragment = new ClassifyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_refresh_list;
    }

    @Override
    public void initView() {
        if (getArguments() != null) {
            // Without the argument the page lists state 1.
            position = getArguments().getInt("position", 1);
        }
        // a new view (the pager may drop a page's view and show the kept fragment again) loads from the start
        page = 1;
        refreshLayout = getContentView().findViewById(R.id.swiperefreshlayout);
        recyclerView = getContentView().findViewById(R.id.recyclerView);
        refreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        layoutManager = new VirtualLayoutManager(context);
        adapter = new BannerHost(context, recyclerView.getRecycledViewPool(), layoutManager);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Loads more only on a downward scroll, with the footer in loading-more state,
                // once the last visible row is within two of the end. With 12 items, index 10
                // triggers it.
                if (dy > 0 && !loading && adapter.getFootState() == BannerHost.FOOT_LOADING_MORE
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 2) {
                    requestData(false);
                }
            }
        });
        adapter.setOnItemActionListener(new BannerHost.OnItemActionListener() {
            @Override
            public void onItemAction(int event) {
                // Tapping the failed footer asks for the same page again, since a failure leaves
                // page unchanged.
                if (event == BannerHost.FOOT_FAILED && !loading) {
                    requestData(false);
                }
            }
        });
        // Registered each time a view is made and unregistered in onDestroyView, so a dropped view
        // hears nothing.
        MyApplication.getBus().register(this);
        requestData(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MyApplication.getBus().unregister(this);
    }

    /** A row of this page deletes its item (5) or spends one refresh on it (4). */
    public void onEvent(ClassifyOperationEvent event) {
        // Every page of the screen hears the event. Only the page whose state matches the row's
        // item type acts: 5 deletes, 4 spends a refresh (use=1).
        if (event.getItemType() == position && (event.getType() == 4 || event.getType() == 5)) {
            HttpRequest request = event.getType() == 5 ? HttpRequest.post(ApiPaths.fenlei_delete_info)
                    : HttpRequest.post(ApiPaths.fenlei_refresh).param("use", 1);
            // Any parsed reply reloads the list, whatever its ret.
            request.param("id", event.getInfoId()).execute(new JsonCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject result) {
                    refresh();
                }
            });
        }
    }

    /** A payment that a row of unpaid items opened has ended. */
    public void onEvent(PayEvent event) {
        // This tag is checked on every page, so each registered page reloads, not only the unpaid
        // one.
        if ("MyClassifyFragment3".equals(event.getTag())) {
            refresh();
        }
    }

    /** Reloads the list from page 1. */
    public void refresh() {
        // The old rows stay on screen until the page-1 reply clears them. The swipe spinner, not
        // the loading view, shows progress.
        page = 1;
        requestData(false);
    }

    public void requestData(final boolean showLoading) {
        loading = true;
        // The page is read now. It advances only in onSuccess.
        HttpRequest.get(ApiPaths.fenlei_my_infoes).param("status", position).param("page", page).execute(new JsonCallback<JSONObject>() {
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
                // A nonzero ret or a missing data array counts as a failure. showFailure chooses
                // full-screen or footer by page.
                if (ret != 0 || data == null) {
                    showFailure(ret);
                    return;
                }
                if (result.getJSONObject("ext") != null) {
                    // The counts go to the tab titles before the rows change.
                    MyApplication.getBus().post(result.getJSONObject("ext").toJavaObject(ClassifyCountExt.class));
                }
                List<ClassifyItemEntity> items = data.toJavaList(ClassifyItemEntity.class);
                List<BaseRecyclerAdapter> rows = adapter.getAdapterList();
                if (page == 1) {
                    // Page 1 replaces the rows; later pages append.
                    rows.clear();
                }
                for (ClassifyItemEntity item : items) {
                    // The last argument is the index the row is about to take: the list size
                    // before adding.
                    rows.add(new ClassifyItemAdapter(context, item, position, rows.size()));
                }
                // This only happens when page 1 brought nothing. Later empty pages keep the
                // earlier rows.
                boolean empty = rows.isEmpty();
                if (empty) {
                    NoDataEntity noData = new NoDataEntity();
                    noData.setText(getString(R.string.classify_no_data));
                    rows.add(new NoDataAdapter(context, noData));
                }
                adapter.applyAdapters(rows);
                adapter.notifyDataSetChanged();
                // a page short of the server's 10 is the last
                adapter.setFootState(empty ? 0 : items.size() < 10 ? BannerHost.FOOT_NO_MORE : BannerHost.FOOT_LOADING_MORE);
                if (!items.isEmpty()) {
                    // An empty page leaves page where it is, so the same page is asked for next
                    // time.
                    page++;
                }
                loadingView.dismissLoadingView();
            }

            @Override
            public void onError(HttpRequest request, Exception e, int code) {
                showFailure(code);
            }

            @Override
            public void onAfter() {
                loading = false;
                // Runs after success and failure alike, ending a pull-to-refresh.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    public void showFailure(int code) {
        // A first-page failure takes the whole screen, with a retry that shows loading again.
        // Later pages only switch the footer to failed, which can be tapped to retry.
        if (page == 1) {
            loadingView.showFailed(code);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestData(true);
                }
            });
        } else {
            adapter.setFootState(BannerHost.FOOT_FAILED);
        }
    }
}
