/*
 * Shows one classified post as a single-row list section and wires that row's buttons to
 * navigation, network calls and app-bus events. The field itemType picks both the row layout and
 * its behaviour: 2 is a live post with packet, edit and manage buttons, 3 awaits payment, 4 has
 * expired, and any other value uses the history layout (100 and 101 also get a long-press menu).
 * Deletes, refresh confirmations and opens are posted as ClassifyOperationEvent or
 * ClassifyItemEvent objects, which carry the info id, the externally set position and itemType.
 * ClassifyApi calls chain into one another: checkRefresh either asks the user to confirm or falls
 * through to getBottomData, and getBottomData fills a bottom dialog shown on the current activity.
 * The dialogs are created on first use and then reused, so their button listeners are reassigned
 * on every show.
 */
package app.classify.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telrerio.forum.MyApplication;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.My.wallet.PayActivity;
import com.telrerio.forum.activity.redpacket.SendRedPacketActivity;
import com.telrerio.forum.classify.activity.ClassifyPublishActivity;
import com.telrerio.forum.classify.entity.ClassifyBottomDataEntity;
import com.telrerio.forum.classify.entity.ClassifyItemEntity;
import com.telrerio.forum.classify.entity.MyClassifyResultEntity;
import com.telrerio.forum.entity.BaseIntEntity;
import com.telrerio.forum.entity.packet.SendPacketEntity;

import lib.forum.base.api.ClassifyApi;
import app.base.adapter.BaseRecyclerAdapter;
import com.forum.app.classify.dialog.ClassifyBottomDialog;
import com.forum.app.classify.dialog.OperationDialog;
import com.forum.app.classify.event.ClassifyItemEvent;
import com.forum.app.classify.event.ClassifyOperationEvent;
import app.forum.core.callback.JsonCallback;
import app.util.ChatNavigator;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.forum.core.util.UserManager;
import app.home.ConfirmDialog;
import app.home.ConfirmDialog2;
import app.common.util.ActivityTracker;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import lib.http.request.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * getItemCount always returns 1 and getData returns the single entity, so the row index used for
 * notifications is always 0.
 */
public class ClassifyItemAdapter extends BaseRecyclerAdapter<ClassifyItemEntity, RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The single entity behind the row; replaceNewestLog and addNewestLog change it in place, so
     * the next bind shows those changes.
     */
    private ClassifyItemEntity item;
    /**
     * Defaults to -1 through the short constructor, which falls through to the history layout with
     * no long-press menu.
     */
    private int itemType = -1;
    /**
     * A caller-supplied position sent in events and in the pay intent; it is distinct from the row
     * index 0 and is kept current only through setPosition.
     */
    private int position = -1;
    /**
     * These dialogs are created lazily on first use and reused afterwards; loadingDialog is shared
     * by loadMyResults and loadBottomData.
     */
    private OperationDialog operationDialog;
    private ConfirmDialog2 editDialog;
    private ProgressDialog loadingDialog;
    private ClassifyBottomDialog bottomDialog;
    private ConfirmDialog refreshDialog;

    /**
     * No code in this class resets it to false, so after the first open every later history bind
     * gets true.
     */
    private boolean hasShared = false;  // 点击打开后置为 true，绑定时传给 ViewHolder

    /**
     * Passing -1 for both itemType and position gives the history layout and sends -1 as the
     * position in any event.
     */
    public ClassifyItemAdapter(Context context, ClassifyItemEntity item) {
        this(context, item, -1, -1);
    }

    public ClassifyItemAdapter(Context context, ClassifyItemEntity item, int itemType, int position) {
        this.context = context;
        this.item = item;
        this.itemType = itemType;
        this.position = position;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same constant, so the view type argument plays no part in choosing
        // a holder; onCreateViewHolder decides from itemType instead.
        return 0x13C;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // For example, itemType 3 inflates the pay layout, while 1, 100, 101 or -1 all fall to the
        // final branch and get the history layout.
        if (itemType == 2) {
            return new ShowViewHolder(inflater.inflate(R.layout.item_classify_show, parent, false));
        } else if (itemType == 3) {
            return new PayViewHolder(inflater.inflate(R.layout.item_classify_pay, parent, false));
        } else if (itemType == 4) {
            return new ExpireViewHolder(inflater.inflate(R.layout.item_classify_expire, parent, false));
        }else{
            return new HistoryViewHolder(inflater.inflate(R.layout.item_classify_history, parent, false));
        }
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        // Each holder type gets its own fresh set of listeners on every bind, so the closures
        // always capture the current item.
        if (holder instanceof HistoryViewHolder) {
            HistoryViewHolder historyViewHolder = (HistoryViewHolder) holder;
            historyViewHolder.bind(context, this.item, hasShared, itemType);

            // Only these two history variants get a long-press menu, and each menu offers a single
            // option: 100 offers removing the favourite and 101 offers delete.
            if (itemType == 100 || itemType == 101) {
                historyViewHolder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (itemType == 100) {
                            if (null == operationDialog) {
                                operationDialog = new OperationDialog(context);
                            }
                            List<String> operations = new ArrayList<String>();
                            operations.add("取消收藏");
                            // The qualified name reads the adapter field; a plain position here
                            // would mean the bind parameter, which shadows the field.
                            operationDialog.showOperations(operations, item.getInfo_id(), itemType, ClassifyItemAdapter.this.position);
                        } else if (itemType == 101) {
                            if (null == operationDialog) {
                                operationDialog = new OperationDialog(context);
                            }
                            List<String> operations = new ArrayList<String>();
                            operations.add("删除");
                            operationDialog.showOperations(operations, item.getInfo_id(), itemType, ClassifyItemAdapter.this.position);
                        }
                        // Returning true consumes the long press, so the normal click is not
                        // delivered afterwards.
                        return true;
                    }
                });
            }

            historyViewHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // itemType 1 only shows a toast saying the content is under review and never
                    // navigates.
                    if (itemType == 1) {
                        Toast.makeText(context, "内容正在审核中", Toast.LENGTH_LONG).show();
                    } else {
                        // A non-empty link is the gate, but navigation uses getDirect, so the link
                        // value itself is never opened here.
                        if (!StringUtils.isEmpty(item.getLink())) {
                            // isFastClick debounces repeated taps so one tap cannot open the
                            // target twice.
                            if (DensityUtils.isFastClick())
                                return;

                            DensityUtils.openDirect(context, item.getDirect(), false);
                            // The flag is set before notifyItemChanged so that the rebind passes
                            // true to bind; the title is greyed at once as well, so the change
                            // shows before the rebind.
                            hasShared = true;
                            MyApplication.getBus().post(new ClassifyItemEvent(item.getInfo_id()));
                            historyViewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.color_8e8e8e));
                            // This position is the bind parameter captured by the listener, not
                            // the field passed in events.
                            notifyItemChanged(position);
                        }
                    }
                }
            });
            // Turning off focus on the content view keeps it from taking focus, in touch mode or
            // otherwise.
            historyViewHolder.contentView.setFocusable(false);
            historyViewHolder.contentView.setFocusableInTouchMode(false);
        }else if (holder instanceof ShowViewHolder) {
            ShowViewHolder showViewHolder = (ShowViewHolder) holder;
            // The show holder is always bound with false, so hasShared does not affect its
            // styling.
            showViewHolder.bind(context, this.item, false, itemType);

            // With share rewards allowed, the button is always visible. It reads "packet record"
            // when the packet status is non-zero; otherwise it invites adding a packet, greyed and
            // disabled when done equals 1.
            if (item.isAllow_share_reward()) {
                showViewHolder.addPacketText.setVisibility(View.VISIBLE);
                if (item.getRedpackage() != null && item.getRedpackage().getStatus() != 0) {  // 已发过红包
                    showViewHolder.addPacketText.setText("红包记录");
                    showViewHolder.addPacketText.setBackgroundResource(R.drawable.corner_ccc_14);
                    showViewHolder.addPacketText.setTextColor(context.getResources().getColor(R.color.color_333333));
                    showViewHolder.addPacketText.setClickable(true);
                    showViewHolder.addPacketText.setEnabled(true);
                } else { // 未发过红包
                    showViewHolder.addPacketText.setText("加分享红包");
                    // done becomes 1 through addNewestLog, which disables the add-packet button
                    // only when no packet has been sent.
                    if (item.getDone() == 1) {
                        showViewHolder.addPacketText.setBackgroundResource(R.drawable.corner_ccc_14_unclick);
                        showViewHolder.addPacketText.setTextColor(context.getResources().getColor(R.color.color_cccccc));
                        showViewHolder.addPacketText.setClickable(false);
                        showViewHolder.addPacketText.setEnabled(false);
                    } else {
                        showViewHolder.addPacketText.setBackgroundResource(R.drawable.corner_ccc_14);
                        showViewHolder.addPacketText.setTextColor(context.getResources().getColor(R.color.color_333333));
                        showViewHolder.addPacketText.setClickable(true);
                        showViewHolder.addPacketText.setEnabled(true);
                    }
                }
            } else {  // 没有
                // Without share rewards, the already-sent check uses the packet id rather than the
                // status, and the button is hidden when no packet exists.
                if (item.getRedpackage() != null && item.getRedpackage().getId() != 0) {  // 已发过红包
                    showViewHolder.addPacketText.setText("红包记录");
                    showViewHolder.addPacketText.setBackgroundResource(R.drawable.corner_ccc_14);
                    showViewHolder.addPacketText.setTextColor(context.getResources().getColor(R.color.color_333333));
                    showViewHolder.addPacketText.setClickable(true);
                    showViewHolder.addPacketText.setEnabled(true);
                    showViewHolder.addPacketText.setVisibility(View.VISIBLE);
                } else { // 未发过红包
                    showViewHolder.addPacketText.setVisibility(View.GONE);
                }
            }

            // Editing is hidden when the post has no category or when its category reports
            // allow_info_modify equal to 2.
            if (item.getCategory() == null) {
                showViewHolder.editText.setVisibility(View.GONE);
            } else {
                if (item.getCategory().getAllow_info_modify() == 2) {
                    showViewHolder.editText.setVisibility(View.GONE);
                } else {
                    showViewHolder.editText.setVisibility(View.VISIBLE);
                }
            }

            if (item.isTop_effective()) {
                showViewHolder.setTopText.setVisibility(View.VISIBLE);
            } else {
                showViewHolder.setTopText.setVisibility(View.GONE);
            }

            showViewHolder.addPacketText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click chooses by packet id alone: a non-zero id opens the existing
                    // packet and anything else starts sending a new one.
                    if (item.getRedpackage() != null && item.getRedpackage().getId() != 0) {
                        ChatNavigator.openRedPacket(context, item.getRedpackage().getId());
                    } else {
                        sendRedPacket(item.getInfo_id());
                    }
                }
            });

            showViewHolder.editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DensityUtils.isFastClick())
                        return;

                    // getCategory is not null-checked here; the button is hidden when the category
                    // is null, so this click only happens for a categorised post.
                    showEditConfirm(item.getInfo_id(), item.getCategory().getName());
                }
            });

            showViewHolder.managerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The manage button shows the bottom dialog with a loading spinner, through
                    // loadBottomData(true).
                    refresh();
                }
            });

            showViewHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This mirrors the history open handler: it debounces, opens the direct
                    // target, marks the row as shared, posts the event and greys the title.
                    if (!StringUtils.isEmpty(item.getLink())) {
                        if (DensityUtils.isFastClick())
                            return;

                        DensityUtils.openDirect(context, item.getDirect(), false);
                        hasShared = true;
                        MyApplication.getBus().post(new ClassifyItemEvent(item.getInfo_id()));
                        showViewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.color_8e8e8e));
                        notifyItemChanged(position);
                    }
                }
            });

        } else if (holder instanceof PayViewHolder) {
            PayViewHolder payViewHolder = (PayViewHolder) holder;
            payViewHolder.bind(context, this.item, false, itemType);

            payViewHolder.deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion is not done here; an event with operation code 5 is posted for the
                    // bus subscriber to handle.
                    postOperationEvent();
                }
            });

            payViewHolder.payText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DensityUtils.isFastClick())
                        return;

                    // The debounce stops a double tap from sending two getPayInfo requests.
                    startPay();
                }
            });

            payViewHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Until the post is paid the content cannot be opened; tapping only shows a
                    // "please pay first" toast.
                    Toast.makeText(context, "请先支付", Toast.LENGTH_LONG).show();
                }
            });

        } else if (holder instanceof ExpireViewHolder) {
            ExpireViewHolder expireViewHolder = (ExpireViewHolder) holder;
            expireViewHolder.bind(context, this.item, false, itemType);

            expireViewHolder.deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is the same delete event as the pay row, so the subscriber tells the
                    // two rows apart by the itemType carried in the event.
                    postOperationEvent();
                }
            });

            expireViewHolder.refreshText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DensityUtils.isFastClick())
                        return;

                    // The refresh button starts the check-then-confirm flow in loadMyResults for
                    // this post's info id.
                    reloadResults(item.getInfo_id());
                }
            });

            expireViewHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtils.isEmpty(item.getLink())) {
                        // This open handler is reached only when the link is non-empty, like the
                        // others, and it also marks the row as shared and rebinds it.
                        DensityUtils.openDirect(context, item.getDirect(), false);
                        hasShared = true;
                        MyApplication.getBus().post(new ClassifyItemEvent(item.getInfo_id()));
                        expireViewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.color_8e8e8e));
                        notifyItemChanged(position);
                    }
                }
            });
        }
    }

    /**
     * Public entry for the manage flow; it always shows the loading dialog and opens the bottom
     * dialog fresh with showData.
     */
    public void refresh() {
        loadBottomData(true);
    }

    public void startPay() {
        String id;
        // With no publish order the request uses "0"; an order with id 57, for example, sends
        // "57".
        if (item.getPublish_order() == null) {
            id = "0";
        } else
            id = item.getPublish_order().getId() + "";

        new ClassifyApi().getPayInfo(id, new JsonCallback<BaseIntEntity>() {
            @Override
            public void onSuccess(BaseIntEntity integerBaseRepose) {
                super.onSuccess(integerBaseRepose);
                if (integerBaseRepose != null) {
                    try {
                        // Only a zero ret launches payment, and any exception while building or
                        // starting the intent is caught without further action.
                        if (integerBaseRepose.getRet() == 0) {
                            Intent intent = new Intent(context, PayActivity.class);
                            intent.putExtra("pay_info", integerBaseRepose.getData());
                            intent.putExtra("tag", "MyClassifyFragment3");
                            // PayActivity receives the field position as a string under
                            // functionName, along with the post status and a fixed tag.
                            intent.putExtra("functionName", position + "");
                            intent.putExtra("status", item.getStatus());
                            context.startActivity(intent);
                        }
                    } catch (Exception ex) {

                    }
                }
            }

            // These overrides only delegate to the base callback.
            @Override
            public void onBefore(HttpRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(HttpRequest request, Exception e, int id) {
                super.onError(request, e, id);
            }
        });
    }

    /**
     * Callers must update this when the outer list shifts, because events, intents and
     * bottom-dialog data all read the stored value.
     */
    public void setPosition(int position) {
        this.position = position;
    }


    /*
    重新编辑
     */
    public void showEditConfirm(final int id, final String categoryId) {
        if(UserManager.getInstance().getBannedStatus() == 1){
            Toast.makeText(context, "您已被禁言，无法编辑", Toast.LENGTH_LONG).show();
            return;
        }
        if (null == editDialog) {
            editDialog = new ConfirmDialog2(context);
        }

        editDialog.showInfo("确定要重新编辑？", "编辑后，内容可能需要重新审核，其他用户暂时不可见，请慎重操作",
                "确定", "取消");
        // The listener is replaced on every call, so confirm always uses the id from the latest
        // call even though the dialog instance is shared.
        editDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ClassifyPublishActivity.class);
                // The publish screen is opened in edit mode 2 for this info id, and the dialog is
                // dismissed after the activity starts.
                intent.putExtra("from_edit", 2);
                intent.putExtra("INFO_ID", id);
                context.startActivity(intent);

                editDialog.dismiss();
            }
        });

        editDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editDialog.dismiss();
            }
        });

    }

    /**
     * Precondition: getNewestLogs must return a non-null list. Afterwards the list holds exactly
     * one entry with the given text, and row 0 is refreshed.
     */
    public void replaceNewestLog(String replaceText) {
        ClassifyItemEntity.NewestLogsBean newlog = new ClassifyItemEntity.NewestLogsBean();
        newlog.setPretty_content(replaceText);
        this.item.getNewestLogs().clear();
        this.item.getNewestLogs().add(newlog);
        notifyItemChanged(0);
    }

    /**
     * Inserts the new log at the front, so the newest appears first, and sets done to 1, which
     * greys the add-packet button on the next bind when no packet exists.
     */
    public void addNewestLog(String newLogTest) {
        this.item.setDone(1);
        ClassifyItemEntity.NewestLogsBean newlog = new ClassifyItemEntity.NewestLogsBean();
        newlog.setPretty_content(newLogTest);
        this.item.getNewestLogs().add(0, newlog);
        notifyDataSetChanged();
    }

    public void sendRedPacket(int id) {
        // The packet target is typed as a classified post and identified by the given info id;
        // SendRedPacketActivity receives it as an extra.
        SendPacketEntity packetEntity = new SendPacketEntity(SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CLASSIFY, id);
        Intent intent = new Intent(context, SendRedPacketActivity.class);
        intent.putExtra("red_packet_entity", packetEntity);
        context.startActivity(intent);
    }

    /*
    重新刷新
     */
    public void reloadResults(int id) {
        // Public entry for the expired row's refresh button; the work happens in loadMyResults.
        loadMyResults(id);
    }

    /**
     * contentView, titleText and bind are inherited; this holder only looks up the four action
     * buttons of the live-post layout.
     */
    public class ShowViewHolder extends BaseViewHolder {
        public TextView addPacketText;
        public TextView managerText;
        public TextView editText;
        public TextView setTopText;


        public ShowViewHolder(View inflate) {
            super(inflate);

            addPacketText = (TextView) inflate.findViewById(R.id.tv_add_packet);
            editText = (TextView) inflate.findViewById(R.id.tv_edit);
            managerText = (TextView) inflate.findViewById(R.id.tv_manager);
            setTopText = (TextView) inflate.findViewById(R.id.tv_my_set_top);
        }
    }

    /**
     * Holds the delete and pay buttons of the awaiting-payment layout.
     */
    public class PayViewHolder extends BaseViewHolder {

        public TextView deleteText;
        public TextView payText;

        public PayViewHolder(View inflate) {
            super(inflate);
            deleteText = (TextView) inflate.findViewById(R.id.tv_delete);
            payText = (TextView) inflate.findViewById(R.id.tv_pay);
        }
    }

    /**
     * Holds the delete and refresh buttons of the expired layout.
     */
    public class ExpireViewHolder extends BaseViewHolder {

        public TextView deleteText;
        public TextView refreshText;

        public ExpireViewHolder(View inflate) {
            super(inflate);
            refreshText = (TextView) inflate.findViewById(R.id.tv_refresh);
            deleteText = (TextView) inflate.findViewById(R.id.tv_delete);
        }
    }

    /**
     * Adds no views of its own; the history layout uses only the inherited content view, title and
     * bind.
     */
    public class HistoryViewHolder extends BaseViewHolder {

        public HistoryViewHolder(View inflate) {
            super(inflate);
        }
    }

    public void postOperationEvent() {
        // Operation code 5 is the delete request, shared by the pay row and the expired row.
        MyApplication.getBus().post(new ClassifyOperationEvent(5, item.getInfo_id(), position, itemType));
    }

    @Override
    public ClassifyItemEntity getData() {
        return item;
    }

    @Override
    public LayoutHelper getHelper() {
        // A new single-item layout helper is returned on each call, matching the one-row count.
        return new SingleLayoutHelper();
    }

    /**
     * Created on first refresh check and reused for later ones.
     */
    private ClassifyApi<MyClassifyResultEntity> resultRequest;

    /**
     * Shows the loading dialog before the request. Every outcome either dismisses it or hands it
     * on to loadBottomData.
     */
    private void loadMyResults(final int id) {
        if (null == loadingDialog) {
            loadingDialog = new ProgressDialog(context);
        }
        loadingDialog.setMessage("正在加载中");
        loadingDialog.show();
        if (null == resultRequest) {
            resultRequest = new ClassifyApi();
        }
        resultRequest.checkRefresh(id, new JsonCallback<MyClassifyResultEntity>() {
            @Override
            public void onSuccess(final MyClassifyResultEntity result) {
                super.onSuccess(result);
                if (result.getRet() == 0) {
                    // When the check reports noMore, the loading dialog is left showing and
                    // loadBottomData(false) updates the bottom dialog; that call's callback then
                    // dismisses the spinner.
                    if (result.getData().isNoMore()) {
                        loadBottomData(false);
                    } else {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        if (null == refreshDialog) {
                            refreshDialog = new ConfirmDialog(context);
                        }

                        // Otherwise the user confirms using one refresh. Confirming posts
                        // operation code 4 with this row's info id, position and itemType, and
                        // cancelling only closes the dialog.
                        refreshDialog.showInfo("确定要使用1次刷新？", "确定", "取消");
                        refreshDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshDialog.dismiss();
                                MyApplication.getBus().post(new ClassifyOperationEvent(4, item.getInfo_id(), position, itemType));
                            }
                        });
                        refreshDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshDialog.dismiss();
                            }
                        });
                    }
                } else {
                    // A non-zero ret just dismisses the spinner with no message.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(HttpRequest request, Exception e, int id) {
                super.onError(request, e, id);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private ClassifyApi<ClassifyBottomDataEntity> bottomDataRequest;

    /**
     * showDialog true shows a spinner and opens the bottom dialog with showData; false skips the
     * spinner and calls updateData on the existing dialog.
     */
    private void loadBottomData(final boolean showDialog) {
        if (showDialog) {
            if (null == loadingDialog) {
                loadingDialog = new ProgressDialog(context);
            }
            loadingDialog.setMessage("正在加载中");
            loadingDialog.show();
        }

        if (null == bottomDataRequest) {
            bottomDataRequest = new ClassifyApi();
        }
        // Missing category or group objects are sent as id 0 instead of being skipped.
        int categoryId = 0;
        int groupId = 0;
        if (item.getCategory() != null) {
            categoryId = item.getCategory().getId();
        }
        if (item.getGroup() != null) {
            groupId = item.getGroup().getId();
        }
        bottomDataRequest.getBottomData(categoryId, groupId, item.getInfo_id(),
                new JsonCallback<ClassifyBottomDataEntity>() {
                    @Override
                    public void onSuccess(final ClassifyBottomDataEntity result) {
                        super.onSuccess(result);
                        // The spinner is dismissed on every success path, even when the response
                        // is unusable, before any bottom dialog work.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        if (result.getRet() == 0 && result.getData() != null) {
                            if (null == bottomDialog) {
                                bottomDialog = new ClassifyBottomDialog();
                            }

                            // The bottom dialog needs a current activity, and it must be a
                            // FragmentActivity for the cast to succeed; with no current activity
                            // nothing is shown.
                            if (ActivityTracker.getCurrentActivity() != null) {
                                // The response is stamped with this row's position, its itemType
                                // as index, its expiry and its info id so the dialog can act on
                                // the right post.
                                result.getData().setPosition(position);
                                result.getData().setIndex(itemType);
                                result.getData().setExpire_at(item.getExpire_at());
                                result.getData().setInfo_id(item.getInfo_id());
                                if (showDialog) {
                                    bottomDialog.showData(((FragmentActivity) ActivityTracker.getCurrentActivity()).getSupportFragmentManager(),
                                            result.getData());
                                } else {
                                    bottomDialog.updateData(((FragmentActivity) ActivityTracker.getCurrentActivity()).getSupportFragmentManager(),
                                            result.getData());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(HttpRequest request, Exception e, int id) {
                        // On a network error only the spinner is dismissed; no bottom dialog is
                        // shown or updated.
                        super.onError(request, e, id);
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

}
