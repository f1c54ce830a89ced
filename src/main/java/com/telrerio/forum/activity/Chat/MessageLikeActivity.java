/*
 * Shows a paged list of chat messages in a RecyclerView, fetched through chatApi.getMessageList,
 * and lets the user clear them on the server after a confirm dialog. init binds the views, builds
 * the list and listeners, marks the local "like" conversation read and loads the first page. Each
 * request passes lastId as a cursor: showLoadMore runs before it, onDataLoaded or showError
 * handles the result, and finishRefresh runs afterwards. firstLoad picks between the inherited
 * full-screen loadingView and the adapter's footer. Pull-to-refresh resets lastId to 0, while
 * scrolling to the end or a handler message requests the next page.
 */
package com.telrerio.forum.activity.Chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.telrerio.forum.R;
import com.telrerio.forum.activity.Chat.adapter.MessageLikeAdapter;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.entity.chat.ChatMessageEntity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import com.app.base.api.ServiceDetailRequest;
import app.forum.core.callback.JsonCallback;
import app.home.ConfirmDialog;
import lib.forum.base.notify.ChatNotifier;
import lib.http.request.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class MessageLikeActivity extends BaseActivity {

    public ServiceDetailRequest<ChatMessageEntity> chatApi;

    /**
     * The same list instance is handed to the adapter in initViews.
     */
    public List<ChatMessageEntity.ChatMessageData> messages;

    public ConfirmDialog dialog;

    public LinearLayoutManager layoutManager;

    public MessageLikeAdapter adapter;

    public RecyclerView recyclerView;

    public RelativeLayout rl_clean;

    public RelativeLayout rl_finish;

    public SwipeRefreshLayout swiperefreshlayout;

    public Toolbar toolbar;

    //是否是第一次请求
    public boolean firstLoad = true;

    //最后一条消息的id，为0时从头加载
    public int lastId = 0;

    //是否可以加载更多
    public boolean canLoadMore = true;

    /**
     * These two codes serve both as handler message codes and as adapter footer states.
     */
    public static final int FOOTVIEW_GET_DATA_AGAIN = 1103;

    public static final int FOOTVIEW_GET_MORE = 1104;

    /**
     * The adapter receives this handler. Either code simply requests the page after lastId.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case FOOTVIEW_GET_DATA_AGAIN:
                case FOOTVIEW_GET_MORE:
                    getData();
                    break;
            }
        }
    };

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_like);
        // Binding must come before initViews, which dereferences the bound view fields at once.
        ButterKnife.bind(this);

        setSlidrCanBack();

        getLocalClassName();

        messages = new ArrayList<>();

        chatApi = new ServiceDetailRequest<>();

        initViews();

        //获取会话，并将所有未读消息置为已读
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("like", EMConversation.EMConversationType.Chat, true);
        // The conversation is opened with create set to true, so this call also works before any
        // "like" message has arrived.
        conversation.markAllMessagesAsRead();

        ChatNotifier.getInstance().getNotifier().clear();

        // The first request goes out with lastId 0 and firstLoad true, so it uses the full-screen
        // loading view.
        getData();
    }

    @Override
    public void setAppTheme() {

    }


    public final void initViews(){
        toolbar.setContentInsetsAbsolute(0, 0);
        //默认不显示
        rl_clean.setVisibility(View.INVISIBLE);

        // The dialog has to exist before initListener, which attaches handlers to its buttons.
        dialog = new ConfirmDialog(this, R.style.DialogTheme);

        // The adapter is built over the shared messages list and given the handler.
        adapter = new MessageLikeAdapter(this, messages, handler);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(defaultItemAnimator);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        swiperefreshlayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Runs last because the listeners reference dialog, adapter and layoutManager, which are
        // created above.
        initListener();
    }


    public void initListener(){
        rl_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.showInfo("确定清空？", "确定", "取消");
            }
        });

        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // lastId is nonzero only after a non-empty page has loaded. Refresh and a
                // successful clear both set it back to 0, so in those states the toast is shown
                // instead of sending a clear request.
                if(lastId != 0) {
                    clearMessages();
                }else {
                    Toast.makeText(MessageLikeActivity.this, "列表为空", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });

        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // lastId must be 0 before the request so onDataLoaded takes its first-page branch
                // and replaces the list instead of appending.
                resetLastId();
                getData();

            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every onScrolled callback and read when scrolling stops.
            public int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                try{
                    if(newState == RecyclerView.SCROLL_STATE_IDLE){
                        // For example, if the adapter reports 11 items and the last visible
                        // position is 10, the list is scrolled to its end.
                        if(lastVisiblePosition + 1 == adapter.getItemCount()){
                            // canLoadMore is false from onBefore until onAfter of a running
                            // request, so stopping at the bottom again does not start a second
                            // overlapping load.
                            if(canLoadMore){
                                adapter.setFooterState(FOOTVIEW_GET_DATA_AGAIN);
                                getData();
                            }
                        }
                    }
                    super.onScrollStateChanged(recyclerView, newState);
                }catch(Exception e){
                    e.printStackTrace();
                    // Any exception while handling the scroll closes the screen.
                    finish();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * 分页获取数据，lastId 为 0 时从头开始
     */
    public final void getData(){
        // The first argument is always "0". lastId goes as a string, so a cursor of 71 sends "71".
        chatApi.getMessageList("0", lastId + "", new JsonCallback<ChatMessageEntity>() {
            @Override
            public void onSuccess(ChatMessageEntity chatMessageEntity) {
                super.onSuccess(chatMessageEntity);
                onDataLoaded(chatMessageEntity);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                finishRefresh();
            }

            @Override
            public void onBefore(HttpRequest request) {
                super.onBefore(request);
                showLoadMore();
            }

            @Override
            public void onError(HttpRequest call, Exception e, int id) {
                // Does not call the superclass, only routes the error code to showError.
                showError(id);
            }
        });
    }


    public final void onDataLoaded(ChatMessageEntity dataEntity){
        try{
            // A nonzero ret counts as failure even though the HTTP call succeeded.
            if(dataEntity.getRet() != 0) {
                //设置显示加载失败
                //第一次加载使用加载框
                if(firstLoad){
                    //隐藏loadView 显示错误提示
                    loadingView.showFailed(dataEntity.getRet());

                    // The retry repeats the same request with the current lastId.
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData();
                        }
                    });
                } else {
                    // After the first load, failures show only in the footer, with state 1106.
                    adapter.setFooterState(1106);
                }
                //加载成功
            }else {
                //第一次加载后移除加载框
                if (firstLoad){
                    loadingView.dismissLoadingView();
                    // From now on, requests leave the full-screen loader alone and report through
                    // the footer.
                    firstLoad = false;
                }

                //返回数据为空并且列表为空
                if (dataEntity.getData().isEmpty() && lastId == 0) {
                    //隐藏loadView 显示暂无数据
                    loadingView.showEmpty("暂无内容", true);
                    // With no data at all, firstLoad is set back so the next request again shows
                    // the full-screen loader. This case also falls through to the 1105 footer
                    // below.
                    firstLoad = true;
                }

                //正常加载
                if (dataEntity.getData().size() != 0) {
                    // The clear button becomes visible only once some data has arrived.
                    rl_clean.setVisibility(View.VISIBLE);

                    //加载成功，清空所有缓存数据，再加载
                    if(lastId == 0) {
                        // A zero cursor means a first page or a refresh, so existing rows are
                        // dropped before the new ones are added.
                        adapter.clear();
                        adapter.addData(dataEntity.getData());
                        // The id of the last item in this page becomes the cursor. If the page
                        // ends with id 71, the next getData sends "71".
                        lastId = dataEntity.getData().get
                                (dataEntity.getData().size() - 1).getId();
                    } else {
                        adapter.addData(dataEntity.getData());
                        lastId = dataEntity.getData().get(dataEntity.getData().size() - 1).getId();
                    }
                    //GetMore界面
                    adapter.setFooterState(FOOTVIEW_GET_MORE);
                } else {
                    // An empty page leaves lastId unchanged and sets footer state 1105.
                    adapter.setFooterState(1105);
                }
            }
        }catch(Exception e){
            // Errors here are only logged, so a null data list or a failing adapter call leaves
            // the list as it was.
            e.printStackTrace();
        }
    }

    /**
     * 错误处理：第一次加载？全屏提示错误：数据下拉提示错误
     * @param errId 错误码
     */
    public final void showError(int errId){
        try{
            //设置显示加载失败
            //第一次加载使用加载框
            if(firstLoad){
                //隐藏loadView 显示错误提示
                loadingView.showFailed(errId);

                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getData();
                    }
                });
            } else {
                adapter.setFooterState(1106);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public final void clearMessages() {
        try {
            // Sends the current cursor with the same "0" first argument as getData.
            chatApi.clearMessageList("0", lastId + "", new JsonCallback() {
                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                    Toast.makeText(MessageLikeActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    //隐藏loadView
                    loadingView.dismissLoadingView();
                    // Resetting the cursor makes the next refresh or load start from the first
                    // page. rl_clean stays visible.
                    lastId = 0;
                    adapter.clear();
                }

                @Override
                public void onError(HttpRequest call, Exception e, int id) {
                    // On failure, only a toast is shown. lastId and the list are kept.
                    Toast.makeText(MessageLikeActivity.this, "删除失败,服务器未响应", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onBefore(HttpRequest request) {
                    super.onBefore(request);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消下拉刷新Loading
     */
    public final void finishRefresh(){
        try{
            // Unblocks scroll-triggered loading once a request has finished.
            canLoadMore = true;
            // Only a pull-to-refresh leaves the spinner running, so other requests skip this.
            if(swiperefreshlayout.isRefreshing()){
                swiperefreshlayout.setRefreshing(false);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 上拉加载更多UI设置
     */
    public final void showLoadMore(){
        try{
            //请求期间禁止加载更多
            canLoadMore = false;

            //仅第一次加载时显示Loading
            if(firstLoad){
                // Later pages rely on the footer instead of the full-screen loader.
                loadingView.showLoading();
            }

        }catch(Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        // Closes the screen directly instead of using the default back handling.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops queued FOOTVIEW_GET_DATA_AGAIN messages so they do not call getData after destroy.
        handler.removeMessages(FOOTVIEW_GET_DATA_AGAIN);

        // After these fields are nulled, a late callback that reaches the adapter throws. In
        // onDataLoaded that exception is caught and logged.
        chatApi = null;

        messages = null;

        adapter = null;

        layoutManager = null;
    }


    public final void resetLastId(){
        // Makes the next getData fetch from the start and replace the list.
        lastId = 0;
    }
}
