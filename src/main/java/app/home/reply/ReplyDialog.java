/*
 * Shows a bottom-sheet dialog that lists the replies for one module, pages them in from the
 * server, lets the user post, and keeps a reply count in its header. Setup inflates the layout,
 * sizes the sheet, wires up the list and starts the first request. requestReplies then drives
 * paging through page, cursor and lastId. Its result updates the full-screen loading view for the
 * first page and the list footer for later pages. The dialog registers on the app bus in show and
 * unregisters on dismiss, so deletion and reply events reach it only between those two calls.
 * Posting goes through a reused reply view whose submit callback puts the new reply at the top.
 */
package app.home.reply;

import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrerio.forum.MyApplication;
import com.telrerio.forum.R;
import com.telrerio.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.telrerio.forum.entity.pai.newpai.PaiReplyCallBackEntity;
import com.telrerio.forum.wedgit.LoadingView;
import com.telrerio.forum.wedgit.PaiNewReplyView;

import app.forum.core.base.recycler.BannerHost;
import app.forum.core.api.DataLoader2;
import app.event.reply.ReplyDeletedEvent;
import app.event.reply.ReplyPostedEvent;
import app.home.loadmore.LoadMoreCallback;
import app.home.loadmore.LoadMoreScrollListener;
import app.forum.core.callback.JsonCallback;
import app.infoflow.adapter.GdtAdAdapter;
import app.infoflow.delegate.item.PaiReplyItem;
import app.forum.core.util.AdLoader;
import app.util.ChatNavigator;
import app.util.DensityUtils;
import lib.http.request.HttpRequest;
import ui.dialog.BaseDialog;
import lib.account.UserSession;

/**
 * description: 回帖Dialog
 */

public class ReplyDialog extends BaseDialog implements View.OnClickListener {
    public PaiNewReplyView replyView;
    public ReplyAdapter adapter;
    public com.alibaba.android.vlayout.VirtualLayoutManager layoutManager;
    public Context context;
    public int moduleId;
    public DataLoader2<ModuleDataEntity> dataLoader;
    public TextView num;
    /**
     * Next page to request. It starts at 1 and advances only after a page that added reply items
     * while lastId is 0 or less.
     */
    public int page = 1;
    /**
     * When positive, a single page is loaded and the footer then offers to load everything. The
     * load-all footer clears it to 0.
     */
    public int lastId;
    /**
     * Paging cursor taken from each successful response and sent with the next request.
     */
    public int cursor = 0;
    /**
     * True from onBefore to onAfter of a request. The scroll listener reads it so that loads do
     * not overlap.
     */
    public boolean requesting = false;
    /**
     * Cleared when a page brings no replies or when lastId limits the list to one page.
     */
    public boolean canLoadMore = true;
    public int replyCount;
    public android.support.v4.app.FragmentManager fragmentManager;
    public ReplySuccessListener replySuccessListener;
    public LoadingView loadingView;
    public ResetListener resetListener;

    /**
     * Builds the whole UI and starts the first request immediately, so the fields that request
     * needs are assigned before setupDialog runs.
     */
    public ReplyDialog(Context context, android.support.v4.app.FragmentManager fragmentManager, int moduleId, int replyCount, int lastId) {
        this(context, R.style.transparent_dialog);
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.moduleId = moduleId;
        this.replyCount = replyCount;
        this.lastId = lastId;
        setupDialog();
    }

    public ReplyDialog(Context context, int theme) {
        super(context, theme);
    }

    public final void setupDialog() {
        if (getWindow() != null) {
            ((ViewGroup) getWindow().getDecorView()).getChildAt(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pai_reply_list, null, false);
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.AnimBottom);
        }
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Pairs with the registration in show, so the dialog stops receiving bus events
                // once it is dismissed.
                MyApplication.getBus().unregister(ReplyDialog.this);
            }
        });
        // The content is set before setupBottomSheet, which looks up the sheet container in the
        // decor view.
        setContentView(view);
        setupBottomSheet(view);
        initViews(view);
        loadingView.showLoading(false);
        requestReplies();
    }

    public final void setupBottomSheet(View view) {
        RelativeLayout content = (RelativeLayout) view.findViewById(R.id.rl_content);
        if (getWindow() != null) {
            // A dim amount of 0 leaves the screen behind the sheet undimmed.
            getWindow().setDimAmount(0f);
            setCanceledOnTouchOutside(true);
            ViewGroup parent = (ViewGroup) ((ViewGroup) getWindow().getDecorView())
                    .findViewById(com.easemob.R.id.design_bottom_sheet);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
            // The content height is 77% of the screen height in pixels; for example, a 2000 px
            // screen gives 1540 px.
            int windowHeight = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.77f);
            ViewGroup.LayoutParams params = content.getLayoutParams();
            params.height = windowHeight;
            content.setLayoutParams(params);
            behavior.setPeekHeight(DensityUtils.dp2px(context, windowHeight));
            // Hideable lets the user drag the sheet down out of view.
            behavior.setHideable(true);
        }
    }

    public final void initViews(View view) {
        num = (TextView) view.findViewById(R.id.tv_reply_num);
        // Shows the count passed in; later deletions and posts adjust it locally.
        num.setText(replyCount + "条评论");
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingView.showLoading(false);
                requestReplies();
            }
        });
        loadingView.setOnEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingView.showLoading(false);
                requestReplies();
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        layoutManager = new com.alibaba.android.vlayout.VirtualLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ReplyAdapter(context, moduleId, fragmentManager, recyclerView.getRecycledViewPool(), layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemActionListener(new BannerHost.OnItemActionListener() {
            @Override
            public void onItemAction(int event) {
                // FOOT_FAILED retries after a failed page; FOOT_LOAD_ALL resets paging, clears the list and
                // reloads from the first page; FOOT_EMPTY opens the reply box.
                if (event == BannerHost.FOOT_FAILED) {
                    requestReplies();
                } else if (event == BannerHost.FOOT_LOAD_ALL) {
                    // lastId is cleared too, so the reload pages through the full list instead of
                    // stopping after one page again.
                    page = 1;
                    cursor = 0;
                    lastId = 0;
                    if (resetListener != null) {
                        resetListener.onReset();
                    }
                    adapter.clearData();
                    requestReplies();
                    loadingView.showLoading(false);
                } else if (event == BannerHost.FOOT_EMPTY) {
                    // the same login check as the reply bar (ll_reply)
                    if (UserSession.getInstance().isLogin()) {
                        replyTo(moduleId);
                    } else {
                        ChatNavigator.toLogin(context);
                    }
                }
            }
        });
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(new LoadMoreCallback() {
            @Override
            public int getPreloadCount() {
                return 0;
            }

            @Override
            public boolean isRefreshing() {
                return false;
            }

            @Override
            public boolean isLoading() {
                return requesting;
            }

            @Override
            public boolean hasMore() {
                return canLoadMore;
            }

            @Override
            public void onLoadMore() {
                // The footer shows loading until the request's outcome sets a new footer state.
                adapter.setFootState(BannerHost.FOOT_LOADING);
                requestReplies();
            }
        }));
        RelativeLayout close = (RelativeLayout) view.findViewById(R.id.rl_close);
        close.setOnClickListener(this);
        LinearLayout reply = (LinearLayout) view.findViewById(R.id.ll_reply);
        reply.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_reply:
                // Posting requires login; otherwise the user is sent to the login screen.
                if (UserSession.getInstance().isLogin()) {
                    replyTo(moduleId);
                } else {
                    ChatNavigator.toLogin(context);
                }
                break;
            case R.id.rl_close:
                dismiss();
                break;
        }
    }

    /**
     * Detaches ad views held by ad adapters in the list and drops each adapter's container
     * reference. A null host or null list does nothing.
     */
    public void releaseVideoViews(BannerHost bannerHost) {
        if (bannerHost == null || bannerHost.getAdapterList() == null) {
            return;
        }
        for (int i = 0; i < bannerHost.getAdapterList().size(); i++) {
            if (!(bannerHost.getAdapterList().get(i) instanceof GdtAdAdapter)) {
                continue;
            }
            GdtAdAdapter adAdapter = (GdtAdAdapter) bannerHost.getAdapterList().get(i);
            if (adAdapter == null || adAdapter.getData() == null || adAdapter.getData().getViewGroup() == null) {
                continue;
            }
            ViewGroup container = adAdapter.getData().getViewGroup();
            if (container == null) {
                continue;
            }
            if (AdLoader.hasAdView(container)) {
                AdLoader.removeAdView(container);
                adAdapter.getData().setViewGroup(null);
            }
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Ad views are released every time the dialog stops.
        releaseVideoViews(adapter);
    }

    @Override
    public void show() {
        super.show();
        // The check avoids a second registration when show runs again, for example from refresh.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
    }

    /**
     * Resets page and cursor but not lastId, and clears the adapter before reloading.
     */
    public void refresh(int replyCount) {
        page = 1;
        cursor = 0;
        this.replyCount = replyCount;
        num.setText(this.replyCount + "条评论");
        adapter.clearData();
        loadingView.showLoading(false);
        requestReplies();
        show();
    }

    /**
     * The loader is created once and reused. Each call sends the current page, cursor and lastId,
     * so callers set those fields first.
     */
    public final void requestReplies() {
        if (dataLoader == null) {
            dataLoader = new DataLoader2<>();
        }
        dataLoader.getReplyList(moduleId + "", page, cursor, lastId, new JsonCallback<ModuleDataEntity>() {
            @Override
            public void onError(HttpRequest call, Exception e, int id) {
                super.onError(call, e, id);
                // A first-page failure shows the full-screen failed state with the error id. Later
                // pages only switch the footer to FOOT_FAILED, which the item listener retries.
                if (page == 1) {
                    loadingView.showFailed(id);
                } else {
                    adapter.setFootState(BannerHost.FOOT_FAILED);
                }
            }

            @Override
            public void onSuccess(ModuleDataEntity moduleDataEntity) {
                super.onSuccess(moduleDataEntity);
                // A ret of 0 means success. Any other value is handled like an error, with ret
                // used as the failure code.
                if (moduleDataEntity.getRet() == 0) {
                    loadingView.dismissLoadingView();
                    if (moduleDataEntity.getData().getFeed() != null && moduleDataEntity.getData().getFeed().size() > 0) {
                        adapter.addData(moduleDataEntity.getData());
                        // Feed items may all be ads, and only reply items keep paging going.
                        if (adapter.getItemsOfType(PaiReplyItem.class).size() > 0) {
                            // With lastId set, a single page is shown and the FOOT_LOAD_ALL footer offers
                            // to load everything.
                            if (lastId <= 0) {
                                canLoadMore = true;
                                page++;
                                adapter.setFootState(BannerHost.FOOT_LOADING_MORE);
                            } else {
                                canLoadMore = false;
                                adapter.setFootState(BannerHost.FOOT_LOAD_ALL);
                            }

                        } else {
                            canLoadMore = false;
                            adapter.setFootState(BannerHost.FOOT_EMPTY);
                        }
                    } else {
                        // An empty first page shows the FOOT_EMPTY footer; an empty later page ends
                        // paging with FOOT_NO_MORE.
                        if (page == 1) {
                            adapter.setFootState(BannerHost.FOOT_EMPTY);
                            adapter.notifyDataSetChanged();
                            canLoadMore = false;
                        } else {
                            canLoadMore = false;
                            adapter.setFootState(BannerHost.FOOT_NO_MORE);
                        }
                    }
                    // The cursor is stored even after an empty page, so the next request continues
                    // from the server's position.
                    cursor = moduleDataEntity.getData().getCursor();
                } else {
                    if (page == 1) {
                        loadingView.showFailed(moduleDataEntity.getRet());
                    } else {
                        adapter.setFootState(BannerHost.FOOT_FAILED);
                    }
                }

            }

            @Override
            public void onBefore(HttpRequest request) {
                super.onBefore(request);
                requesting = true;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                requesting = false;
            }
        });

    }

    /**
     * Bus event for a deleted reply. Events for other modules are ignored.
     */
    public void onEvent(ReplyDeletedEvent event) {
        if (event.getModuleId() == moduleId) {
            replyCount--;
            num.setText(replyCount + "条评论");
            adapter.removeReply(event.getReplyId());
        }
    }

    /**
     * The reply view is created once and reused, and the submit listener is set again on every
     * call.
     */
    public final void sendReply(int moduleId, int replyId, String preText) {
        if (replyView == null) {
            replyView = new PaiNewReplyView();
        }
        replyView.show(fragmentManager, moduleId, replyId, preText);
        replyView.setOnReplySubmitListener(new PaiNewReplyView.ReplySubmitListener() {
            @Override
            public void onReplySubmit(PaiReplyCallBackEntity dataEntity) {
                // A new reply goes to the top, so the list scrolls there; an empty footer switches
                // to FOOT_NO_MORE because the list is no longer empty.
                adapter.addReply(dataEntity.getReply());
                layoutManager.scrollToPosition(0);
                if (adapter.getFootState() == BannerHost.FOOT_EMPTY) {
                    adapter.setFootState(BannerHost.FOOT_NO_MORE);
                }
                // The header count is raised locally, without reloading from the server.
                replyCount++;
                num.setText(replyCount + "条评论");
                if (replySuccessListener != null) {
                    replySuccessListener.onReplySuccess(dataEntity);
                }

            }
        });
    }


    /**
     * Replies to the module itself, with reply id 0 and no prefilled text.
     */
    public final void replyTo(int moduleId) {
        sendReply(moduleId, 0, "");
    }

    public void setResetListener(ResetListener resetListener) {
        this.resetListener = resetListener;
    }

    public void setReplySuccessListener(ReplySuccessListener replySuccessListener) {
        this.replySuccessListener = replySuccessListener;
    }

    /**
     * Bus event asking to reply to a given reply in this module. It opens the reply view with the
     * event's reply id and prefilled text.
     */
    public void onEvent(ReplyPostedEvent event) {
        if (event.getModuleId() == moduleId) {
            sendReply(event.getModuleId(), event.getReplyId(), event.getPreText());
        }
    }

    /**
     * Called after a reply is posted and the list has been updated.
     */
    public interface ReplySuccessListener {
        void onReplySuccess(PaiReplyCallBackEntity data);
    }

    /**
     * Called when the load-all footer resets paging, before the list is cleared.
     */
    public interface ResetListener {
        void onReset();
    }
}
