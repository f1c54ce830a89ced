/*
 * Shows the detail of one service as a list with a header row, the message items paged from the
 * server, and a footer row, plus swipe-to-refresh and load-more on scroll. init reads the service
 * id from a view link or an intent extra, binds the views, builds the list in setupViews and loads
 * page 1 through loadDetail. loadDetail's callback fills the adapter and updates the shared paging
 * state (page, hasMore, isLoading) that the scroll listener reads. The expand button opens an
 * action sheet that opens the author's home, toggles the service notice or unfollows; each request
 * patches the adapter's detail and redraws row 0. ServiceItemDecoration draws the gaps between
 * rows from the divider type that convertMessages sets on each item.
 */
package com.telrerio.forum.activity.Chat;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.telrerio.forum.R;
import com.telrerio.forum.activity.My.PersonHomeActivity;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.entity.SimpleReplyEntity;
import com.telrerio.forum.entity.chat.service.ServiceDetailEntity;
import com.telrerio.forum.entity.chat.service.ServiceItemEntity;
import com.telrerio.forum.entity.chat.service.ServiceMessageEntity;
import com.telrerio.forum.entity.chat.service.ServiceNoticeStatusEntity;

import app.chat.adapter.ServiceDetailAdapter;
import app.api.FollowRequest;
import com.app.base.api.ServiceDetailRequest;
import app.forum.core.callback.JsonCallback;
import app.util.DensityUtils;
import app.home.ActionSheetDialog;
import app.home.loadmore.LoadMoreCallback;
import app.home.loadmore.LoadMoreScrollListener;
import lib.http.request.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务详情页
 */
public class ServiceDetailActivity extends BaseActivity {

    /**
     * Id of the shown service, sent with every detail and notice request; it stays 0 if a view
     * link's sid cannot be parsed, and is -1 when the extra is absent.
     */
    public int serviceId;
    /**
     * Uid of the service's author, taken from the first page's response; used to open the person
     * home and to unfollow.
     */
    public int authorId;

    public Toolbar toolbar;
    public RelativeLayout rlFinish;
    public RelativeLayout rlExpand;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;

    // page
    public int page = 1;
    /**
     * Set in loadDetail's onBefore and cleared in onAfter; the scroll listener reads it through
     * isLoading().
     */
    public boolean isLoading = false;
    /**
     * Cleared once a page comes back empty, which stops further load-more calls until the next
     * reload sets it again.
     */
    public boolean hasMore = true;

    public LinearLayoutManager layoutManager;

    /**
     * Row 0 is the header detail and the last row is the footer, as the notifyItemChanged(0) calls
     * and the decoration's pos - 1 indexing assume.
     */
    public ServiceDetailAdapter adapter;

    /**
     * Created lazily by showProgressDialog and reused by the unfollow and notice requests.
     */
    public ProgressDialog progressDialog;

    /**
     * The three request objects are created on first use and reused for later calls.
     */
    public ServiceDetailRequest<ServiceDetailEntity> detailRequest;
    public FollowRequest<SimpleReplyEntity> unfollowRequest;
    public FollowRequest<ServiceNoticeStatusEntity> noticeStatusRequest;

    /**
     * Created on the first menu tap and reused; its items and listener are replaced on every tap.
     */
    public ActionSheetDialog actionDialog;

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Handed to the adapter in setupViews; a message whose what is 1103 reloads the list from page
     * 1 with the loading view shown.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1103) {
                refreshList();
            }
        }
    };

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_service_detail);

        // A view intent carries the id in the sid query parameter; Integer.parseInt throws
        // NumberFormatException for a missing or non-numeric value, which is caught and leaves
        // serviceId at 0.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri data = getIntent().getData();
            if (data != null) {
                try {
                    serviceId = Integer.parseInt(data.getQueryParameter("sid"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else {
            serviceId = getIntent().getIntExtra("service_id", -1);
        }

        setSlidrCanBack();
        // Fills toolbar, both containers, recyclerView and swipeRefreshLayout, so it must run
        // before any of them is used below.
        ButterKnife.bind(this);

        toolbar.setContentInsetsAbsolute(0, 0);

        // setupViews creates the adapter that refreshList resets, so it has to run first.
        setupViews();

        refreshList();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.rl_expand:
                // Rebuilt on each tap from the current detail, so the menu has two or three
                // entries; for example, ignoreNotice 1 and isFollow 1 give view home, open notice
                // and cancel follow.
                final List<String> menuItems = new ArrayList<>();
                menuItems.add(getString(R.string.view_person_home));
                // The detail read here is set in the same first-page success branch that makes
                // rlExpand visible.
                if (adapter.getServiceDetail().getIgnoreNotice() == 0) {
                    menuItems.add(getString(R.string.close_service_notice));
                } else {
                    menuItems.add(getString(R.string.open_service_notice));
                }
                if (adapter.getServiceDetail().getIsFollow() == 1)
                    menuItems.add(getString(R.string.cancel_follow));

                if (actionDialog == null) {
                    actionDialog = new ActionSheetDialog(context, menuItems);
                }
                actionDialog.setItems(menuItems);
                // Choices are matched by label, not index, because the entry list varies; in the
                // example above, which 2 calls unfollow. The listener is set again each tap so it
                // captures this tap's list.
                actionDialog.setActionSheetListener(new ActionSheetDialog.ActionSheetListener() {
                    @Override
                    public void onItemClick(int which) {
                        if (menuItems.get(which).equals(getString(R.string.view_person_home))) {
                            Intent intent = new Intent(context, PersonHomeActivity.class);
                            intent.putExtra("uid", "" + authorId);
                            context.startActivity(intent);
                        } else if (menuItems.get(which).equals(getString(R.string.close_service_notice))) { // 关闭通知
                            // Both notice entries send the same switch request, which carries no
                            // on/off flag; the new state comes back in the response.
                            loadNoticeStatus();
                        } else if (menuItems.get(which).equals(getString(R.string.open_service_notice))) { // 开启通知
                            loadNoticeStatus();
                        } else if (menuItems.get(which).equals(getString(R.string.cancel_follow))) { // 取消关注
                            unfollow();
                        }
                        actionDialog.dismiss();
                    }
                });
                actionDialog.show();
                break;
        }
    }

    /**
     * Reloads from page 1 with the loading view; called at start, from the handler and from the
     * failed view's click.
     */
    public final void refreshList() {
        reloadData(true);
    }

    /**
     * 重载数据
     */
    public final void reloadData(boolean showLoading) {
        // Swipe refresh passes false because its own spinner is already showing.
        if (showLoading)
            loadingView.showLoading(true);
        adapter.reset();
        // After reset, page goes back to 1 so the next successful page advances it to 2.
        page = 1;
        loadDetail(page);
    }

    /**
     * page only advances on a non-empty result, so it always holds the next page to fetch: page 1
     * with messages sets it to 2, loadDetail(2) with items sets 3, and an empty page leaves it
     * unchanged and clears hasMore.
     */
    public final void loadDetail(final int pageIndex) {
        if (detailRequest == null)
            detailRequest = new ServiceDetailRequest<>();
        detailRequest.requestServiceDetail(serviceId, pageIndex, new JsonCallback<ServiceDetailEntity>() {
            @Override
            public void onSuccess(ServiceDetailEntity response) {
                super.onSuccess(response);
                // A non-zero ret shows the failed view with that code, for the first page and for
                // later pages alike.
                if (response.getRet() == 0) {
                    if (pageIndex == 1) { // 初次加载
                        // An empty or null first page sets footer 1107 and stops paging; otherwise
                        // footer 1104 is set and paging continues.
                        if (response.getData().getMessage() == null || response.getData().getMessage().size() == 0) {
                            adapter.setFooterCode(1107);
                            hasMore = false;
                        } else {
                            adapter.setFooterCode(1104);
                            page++;
                            hasMore = true;
                        }
                        loadingView.dismissLoadingView();
                        rlExpand.setVisibility(View.VISIBLE);

                        // authorId and the header detail come only from page 1; later pages only
                        // append items.
                        authorId = response.getData().getUid();
                        adapter.setServiceDetail(response.getData());
                        adapter.addItems(convertMessages(response.getData().getMessage()));
                        // The whole list is redrawn because reset emptied it before this page
                        // arrived.
                        adapter.notifyDataSetChanged();
                    } else { // onLoadMore
                        List<ServiceItemEntity> items = convertMessages(response.getData().getMessage());
                        // convertMessages never returns null, so this empty check is what stops
                        // paging; only the footer row is redrawn, now with code 1105.
                        if (items == null || items.size() == 0) {
                            adapter.setFooterCode(1105);
                            hasMore = false;
                            adapter.notifyItemChanged(adapter.getItemCount() - 1);
                        } else {
                            adapter.setFooterCode(1104);
                            page++;
                            hasMore = true;
                            // getItemCount is read before addItems, so the start index is the
                            // footer's old position, where the new rows are inserted.
                            int insertStart = adapter.getItemCount() - 1;
                            adapter.addItems(items);
                            adapter.notifyItemRangeInserted(insertStart, items.size());
                        }
                    }
                } else
                    loadingView.showFailed(true, response.getRet());
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Runs after success or failure, so the spinner stops and the next load-more is
                // allowed either way.
                swipeRefreshLayout.setRefreshing(false);
                isLoading = false;
            }

            @Override
            public void onBefore(HttpRequest request) {
                super.onBefore(request);
                isLoading = true;
            }

            @Override
            public void onError(HttpRequest call, Exception e, int id) {
                super.onError(call, e, id);
                // Transport failures show the failed view with the callback's id.
                loadingView.showFailed(true, id);
            }
        });
    }

    /**
     * 取消关注
     */
    public final void unfollow() {
        if (unfollowRequest == null)
            unfollowRequest = new FollowRequest<>();
        // Sends a follow request for the author with 0 as the second argument.
        unfollowRequest.follow("" + authorId, 0, new JsonCallback<SimpleReplyEntity>() {

            @Override
            public void onSuccess(SimpleReplyEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    // On success the local detail is patched instead of reloaded: isFollow becomes
                    // 0 and followers drops by one (120 becomes 119), then header row 0 is
                    // redrawn.
                    ServiceDetailEntity.DataEntity detailEntity = adapter.getServiceDetail();
                    detailEntity.setIsFollow(0);
                    int followers = detailEntity.getFollowers() - 1;
                    adapter.getServiceDetail().setFollowers(followers);
                    adapter.notifyItemChanged(0);
                }
            }

            @Override
            public void onAfter() {
                dismissProgressDialog();
                super.onAfter();
            }

            @Override
            public void onBefore(HttpRequest request) {
                showProgressDialog("取消中...");
                super.onBefore(request);
            }

            @Override
            public void onError(HttpRequest call, Exception e, int id) {
                super.onError(call, e, id);
            }
        });
    }

    /**
     * 开启/关闭通知
     */
    public final void loadNoticeStatus() {
        if (noticeStatusRequest == null)
            noticeStatusRequest = new FollowRequest<>();
        noticeStatusRequest.switchServiceNotice(serviceId, new JsonCallback<ServiceNoticeStatusEntity>() {
            @Override
            public void onSuccess(ServiceNoticeStatusEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    // Copies the server's new ignoreNotice into the detail, so the next menu shows
                    // the opposite notice entry.
                    adapter.getServiceDetail().setIgnoreNotice(response.getData().getIgnoreNotice());
                    adapter.notifyItemChanged(0);
                }
            }

            @Override
            public void onAfter() {
                dismissProgressDialog();
                super.onAfter();
            }

            @Override
            public void onBefore(HttpRequest request) {
                showProgressDialog("加载中...");
                super.onBefore(request);
            }

            @Override
            public void onError(HttpRequest call, Exception e, int id) {
                super.onError(call, e, id);
            }
        });
    }

    public final void setupViews() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads without the full loading view, since the refresh spinner is showing.
                reloadData(false);
            }
        });

        layoutManager = new LinearLayoutManager(context);

        adapter = new ServiceDetailAdapter(context, handler);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ServiceItemDecoration(context));
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(new LoadMoreCallback() {
            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            public boolean hasMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                // The footer switches to code 1103 and the last row is redrawn before the next
                // page is requested.
                adapter.setFooterCode(1103);
                adapter.notifyItemChanged(adapter.getItemCount() - 1);
                loadDetail(page);
            }

            @Override
            public int getPreloadCount() {
                return 0;
            }

            @Override
            public boolean isReverseLayout() {
                return false;
            }
        }));
        // Retrying from the failed view reloads page 1.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshList();
            }
        });
    }

    // 将每条消息下的条目展开成一个列表，每条消息的最后一个条目用分段线分隔
    public final List<ServiceItemEntity> convertMessages(List<ServiceMessageEntity> messages) {
        // Always returns a new list, empty for null messages; the entities are modified in place,
        // and each gets its message's type and push time. A message with three items yields
        // divider types 1, 1, 0.
        List<ServiceItemEntity> serviceItems = new ArrayList<>();
        if (messages == null) {
            return serviceItems;
        }
        for (ServiceMessageEntity messageEntity : messages) {
            for (ServiceItemEntity entity : messageEntity.getItems()) {
                if (messageEntity.getItems().indexOf(entity) == messageEntity.getItems().size() - 1)
                    entity.setDividerType(0); // 该消息内的最后一条
                else
                    entity.setDividerType(1); // 该消息内的非最后一条
                entity.setType(messageEntity.getType());
                entity.setPushAt(messageEntity.getPushAt());
                serviceItems.add(entity);
            }
        }
        return serviceItems;
    }

    /**
     * Lazily creates one dialog and reuses it; only the title changes between calls.
     */
    public final void showProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context, 0);
        }
        progressDialog.setTitle(msg);
        progressDialog.show();
    }

    public final void dismissProgressDialog() {
        // Does nothing if no dialog has been shown yet.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void setAppTheme() {

    }

    /**
     * Reserves and paints a gap below each item row: a full-width section band after the last item
     * of a message, or a thin divider indented by dividerStartMargin otherwise. The header and
     * footer rows get no gap.
     */
    public class ServiceItemDecoration extends RecyclerView.ItemDecoration {

        public int dividerColor = Color.parseColor("#E5E5E5");
        public int sectionColor = Color.parseColor("#F7F7F7");

        public int dividerHeight;
        public int sectionHeight;
        public int dividerStartMargin;

        public Paint paint;

        public ServiceItemDecoration(Context context) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(sectionColor);

            // The divider height is 1 px and is not converted, while the section height and the
            // margin are converted from dp.
            dividerHeight = 1;

            sectionHeight = DensityUtils.dp2px(context, 5f);
            dividerStartMargin = DensityUtils.dp2px(context, 20f);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int pos = recyclerView.getChildAdapterPosition(view);
            // Rows 0 and last are skipped; row pos shows items[pos - 1]. For items with divider
            // types 1 and 0, row 1 gets a 1 px offset and row 2 gets sectionHeight.
            if (pos > 0 && pos < adapter.getItemCount() - 1) {
                List<ServiceItemEntity> items = adapter.getItems();
                if (items.get(pos - 1).getDividerType() == 0) {
                    outRect.bottom = sectionHeight;
                } else {
                    outRect.bottom = dividerHeight;
                }
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            // Only attached children are visited; each rect starts at the child's bottom, inside
            // the offset reserved in getItemOffsets.
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = parent.getChildAt(i);
                int pos = recyclerView.getChildAdapterPosition(childView);
                if (pos > 0 && pos < adapter.getItemCount() - 1) {
                    List<ServiceItemEntity> items = adapter.getItems();
                    if (items.get(pos - 1).getDividerType() == 0) {
                        int top = childView.getBottom();
                        int bottom = top + sectionHeight;
                        int right = parent.getWidth();
                        // The colour is set for each rect because one paint is shared by both
                        // kinds of gap.
                        paint.setColor(sectionColor);
                        c.drawRect(0, top, right, bottom, paint);
                    } else {
                        int top = childView.getBottom();
                        int bottom = top + dividerHeight;
                        int left = dividerStartMargin;
                        int right = parent.getWidth();
                        paint.setColor(dividerColor);
                        c.drawRect(left, top, right, bottom, paint);
                    }
                }
            }
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
        }
    }
}
