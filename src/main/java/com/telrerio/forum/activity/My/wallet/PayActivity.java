/*
 * Loads one payment order by id, shows it in a RecyclerView through PayOrderAdapter and lets the
 * user pay it by Alipay, WeChat, account balance with a password, or payment type 1. PayHandler,
 * which is handed to the adapter, turns message codes 0 to 3 into requestPay calls. The server
 * answer either ends the payment at once or carries parameters for the Alipay or WeChat SDK.
 * Alipay's answer comes back to the handler from a worker thread as message 4, and WeChat's
 * arrives as a WxPayEvent on the application bus. Every outcome goes through showPayResult, which
 * shows a toast or posts a PayEvent, and updatePayStatus reports success or failure to the server.
 * payId and addressId are shared by all these steps.
 */
package com.telrerio.forum.activity.My.wallet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.telrerio.forum.MyApplication;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.Chat.ChatActivity;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.entity.BaseResultEntity;
import com.telrerio.forum.entity.packet.SendPacketEntity;
import com.telrerio.forum.entity.reward.AddressCancelEvent;
import com.telrerio.forum.entity.wallet.MyShippingAddressEntity;
import com.telrerio.forum.entity.wallet.PayInfoEntity;
import com.telrerio.forum.entity.wallet.PayResultEntity;
import com.telrerio.forum.wedgit.PayPwdEditText;
import com.hyphenate.chat.EMMessage;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import adapter.album.PayOrderAdapter;
import app.forum.core.api.ApiRepository;
import forum.common.base.callback.AliPayResult;
import app.forum.core.callback.JsonCallback;
import forum.common.base.chat.helper.MessagePreviewHelper;
import forum.common.base.event.ShippingAddressEvent;
import forum.common.base.event.WxPayEvent;
import forum.common.base.event.pay.PayEvent;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.home.ConfirmDialog;
import app.home.ConfirmDialog2;
import forum.common.base.dialog.pay.PayPasswordDialog;
import lib.http.request.HttpRequest;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Listens on the application bus through its onEvent methods; it registers in init and unregisters
 * in onDestroy.
 */
public class PayActivity extends BaseActivity {

    public RecyclerView recyclerView;

    public Toolbar toolbar;

    public LinearLayoutManager layoutManager;

    public PayOrderAdapter adapter;
    public ProgressDialog progressDialog;

    /**
     * Order id taken from the intent; when it stays 0 or below, init closes the activity. It is
     * sent with every server call and copied into each PayEvent.
     */
    public int payId = 0;
    /**
     * Stays 0 until the pay info lists an address or the user picks one; requestPay sends it, and
     * onEvent(ShippingAddressEvent) ignores updates while it is 0.
     */
    public int addressId = 0;

    public ApiRepository<PayInfoEntity> payInfoRequest;

    public ApiRepository<PayResultEntity> payResultRequest;

    public ApiRepository<BaseResultEntity> cancelRequest;

    public ApiRepository<BaseResultEntity> statusRequest;

    //微信支付
    public IWXAPI wxApi;

    public PayPasswordDialog payPwdDialog;

    public ConfirmDialog exitDialog;

    public ConfirmDialog2 saveDialog;

    /**
     * When true, the success toast in showPayResult is skipped; the PayEvent is still posted.
     */
    public boolean fromJs = false;
    /**
     * tag and functionName are passed into each PayEvent; sendPacketMessage overwrites both after
     * a red packet payment succeeds.
     */
    public String tag;
    public String functionName;
    /**
     * Copied unchanged into each PayEvent.
     */
    public int status;
    public SendPacketEntity redPacketEntity;
    /**
     * Chooses which exit dialog showExitDialog builds.
     */
    public boolean fromClassify = false;

    /**
     * Takes a View so it can act as a click handler. It never closes the screen itself; closing
     * happens only through the exit dialog's confirm button.
     */
    public void finish(View view) {
        hideKeyboard();
        showExitDialog();
    }

    /**
     * Fetches the order with a lazily created repository. A nonzero ret or a network error shows
     * the failure view with a retry that calls getData again. On success the adapter gets the data
     * and the first listed address becomes the selected one. If ret is 0 but the data is null, the
     * loading view is left showing.
     */
    public final void getData() {
        if (payInfoRequest == null) {
            payInfoRequest = new ApiRepository<>();
        }
        payInfoRequest.getPayInfo(payId, new JsonCallback<PayInfoEntity>() {
            @Override
            public void onSuccess(PayInfoEntity payInfoEntity) {
                super.onSuccess(payInfoEntity);
                if (payInfoEntity.getRet() != 0) {
                    if (loadingView != null) {
                            loadingView.showFailed(payInfoEntity.getRet());

                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData();
                            }
                        });

                    }
                } else {
                    if (payInfoEntity.getData() != null) {
                        if (loadingView != null) {
                            loadingView.dismissLoadingView();
                        }
                        adapter.setPayInfo(payInfoEntity.getData());
                        // An empty address list leaves addressId at its current value, normally 0.
                        if (payInfoEntity.getData().getAddress().size() > 0) {
                            addressId = payInfoEntity.getData().getAddress().get(0).getAid();
                        }
                    }
                }
            }

            @Override
            public void onError(HttpRequest request, Exception e, int errorCode) {
                if (loadingView != null) {
                                    loadingView.showFailed(errorCode);

                                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getData();
                                        }
                                    });

                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode rather than requestCode: 107 carries an address chosen on another
        // screen, and 108 only redraws the first row.
        switch (resultCode) {
            case 107:
                if (data != null) {
                    MyShippingAddressEntity.MyShippingAddressData entity = (MyShippingAddressEntity.MyShippingAddressData)
                            data.getSerializableExtra("address_detail");
                    if (entity != null) {
                        adapter.setShippingAddress(entity);
                        addressId = entity.getAid();
                    }
                }
                break;
            case 108:
                adapter.notifyItemChanged(0);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }


    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay);

        MyApplication.getBus().register(this);
        statusRequest = new ApiRepository<>();
        initViews();
        toolbar.setContentInsetsAbsolute(0, 0);
        initRecyclerView();
        try {
            if (getIntent() != null ) {
                // A VIEW intent carries the order id in its URI query. A non-numeric value makes
                // Integer.valueOf throw, the catch below swallows it, and payId stays 0.
                if ("android.intent.action.VIEW".equals(getIntent().getAction())) {
                    //先获取data内容，如果data不null
                    Uri data = getIntent().getData();
                    if (data != null ) {
                        String sharePayId = data.getQueryParameter("");
                        payId = StringUtils.isEmpty(sharePayId) ? 0 : Integer.valueOf(sharePayId);
                    }
                } else {
                    payId = getIntent().getIntExtra("pay_info", 0);
                    fromJs = getIntent().getBooleanExtra("from_js", false);
                    tag = getIntent().getStringExtra("tag");
                    functionName = getIntent().getStringExtra("functionName");
                    status = getIntent().getIntExtra("status", 0);
                    if (getIntent().hasExtra("red_packet_entity")) {
                        redPacketEntity = (SendPacketEntity) getIntent().getSerializableExtra("red_packet_entity");
                    }
                    fromClassify = getIntent().getBooleanExtra("from_classify",false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The return stops getData and the WeChat setup from running on a screen that is already
        // closing.
        if (payId <= 0) {
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        getData();
        if (loadingView != null) {
            loadingView.showLoading();
        }
        // Created without an app id; payWithWx registers the id the server sends.
        wxApi = WXAPIFactory.createWXAPI(context, null);
    }

    @Override
    public void setAppTheme() {

    }

    public final void initViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    public final void initRecyclerView() {
        // The adapter receives the handler, so its rows can request payment with message codes 0
        // to 3.
        adapter = new PayOrderAdapter(this, handler);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    public PayHandler handler = new PayHandler(this);
    /**
     * Holds the activity only through a WeakReference and runs on the main thread's looper,
     * because the field is created with the activity.
     */
    public class PayHandler extends Handler {

        public WeakReference<PayActivity> activityRef;
        public PayHandler(PayActivity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PayActivity activity = activityRef.get();
            // Once the activity is gone or finishing, all queued messages are dropped instead of
            // handled.
            if (activity == null || activity.isFinishing()) {
                this.removeCallbacksAndMessages(null);
                return;
            }

            switch (msg.what) {
                // 0 pays by Alipay (type 8), 1 by WeChat (type 4) if WeChat is installed, 2 by
                // balance (type 2) after a password, and 3 uses type 1.
                case 0:
                    activity.requestPay(8, "");
                    break;
                case 1:
                    if (!DensityUtils.isWxInstalled(context)) {
                        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    activity.requestPay(4, "");
                    break;
                case 2:
                    float leftMoney ;
                    // The balance comes from the adapter as text; a value that does not parse
                    // shows a toast and no password dialog appears.
                    try {
                        leftMoney = Float.parseFloat(adapter.getBalance2());
                    } catch (NumberFormatException nfe) {
                        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (payPwdDialog == null) {
                        payPwdDialog = new PayPasswordDialog(context);
                    }
                    payPwdDialog.setAmount(leftMoney);
                    // The dialog is reused, so each show replaces the listener. The finished
                    // password is encoded before it is sent as payment type 2.
                    payPwdDialog.getPwdEditText().setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener(){
                        @Override
                        public void onTextFinish(String password) {
                            payPwdDialog.dismiss();
                            String transformed = DensityUtils.encodePassword(password);
                            requestPay(2, transformed);
                        }
                    });
                    payPwdDialog.show();
                    break;
                case 3:
                    activity.requestPay(1, "");
                    break;
                case 4:
                    // msg.obj is the Map that payV2 returned in startAliPay.
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showPayResult(9000, true);
                        //更改订单状态
                        updatePayStatus(payId, 1);
                        finish();
                    } else {
                        //更改订单状态
                        updatePayStatus(payId, 0);
                        // Every status except 9000 first reports status 0 to the server. Example:
                        // "6001" becomes showPayResult(2, false), a toast with errcode_cancel; any
                        // unlisted status becomes 6003 and shows errcode_ali.
                        if (TextUtils.equals(resultStatus, "8000")) {
                            showPayResult(1, false);
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            showPayResult(2, false);
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            showPayResult(6002, false);
                        } else {
                            showPayResult(6003, false);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Refreshes the shown address only when the edited address is the one currently selected.
     */
    public void onEvent(ShippingAddressEvent event) {
        if (addressId != 0 && addressId == event.getAddress().getAid()) {
            adapter.setShippingAddress(event.getAddress());
        }
    }

    /**
     * When no address is left, the adapter switches to self pickup.
     */
    public void onEvent(AddressCancelEvent event) {
        if (event.isNoneAddress()) {
            adapter.setSelfPickup();
        }
    }

    /**
     * Receives WeChat's answer. The default branch neither reports a status to the server nor
     * closes the screen; codes -2 and -4 report status 0 and keep the screen open.
     */
    public void onEvent(WxPayEvent event) {
        switch (event.getResp().errCode) {
            case 0:
            case 5: // 支付成功
                updatePayStatus(payId, 1);
                showPayResult(9000, true);
                finish();
                break;
            case -2:
                showPayResult(2, false);
                updatePayStatus(payId, 0);
                break;
            case -4:
                showPayResult(3, false);
                updatePayStatus(payId, 0);
                break;
            default:
                showPayResult(4, false);
                break;
        }
    }

    // payType 为 4 时走微信支付，为 8 时走支付宝支付
    public void requestPay(final int payType, String pwd) {
        // The repository and the progress dialog are created on first use and reused after that.
        if (payResultRequest == null) {
            payResultRequest = new ApiRepository<>();
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("");
        }
        progressDialog.show();
        // Sends the order, the selected address, the payment type, the encoded password (empty for
        // the other types) and the adapter's message text.
        payResultRequest.pay(payId, addressId, payType, pwd, adapter.getMessage(), new JsonCallback<PayResultEntity>() {
            @Override
            public void onSuccess(PayResultEntity payResultEntity) {
                super.onSuccess(payResultEntity);
                progressDialog.dismiss();
                // A nonzero ret only dismisses the progress dialog. Types 1 and 2 count as paid as
                // soon as the server answers, so the screen posts success and closes.
                if (payResultEntity.getRet() == 0) {
                    if (payResultEntity.getData() != null) {
                        if (payType == 4) {
                            payWithWx(payResultEntity.getData().getWx());
                        } else if (payType == 8) {
                            startAliPay(payResultEntity.getData().getAli());
                        } else {
                            showPayResult(9000, true);
                            PayActivity.this.finish();
                        }
                    }
                }
            }

            @Override
            public void onError(HttpRequest request, Exception e, int errorCode) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * An empty order string shows a toast and stops. Otherwise payV2, which blocks until the user
     * finishes, runs on a new thread and its result goes back to the main thread as handler
     * message 4.
     */
    public final void startAliPay(final String payInfo) {
        if (TextUtils.isEmpty(payInfo)) {
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
            return;
        }
        // WebView.resumeTimers acts on every WebView in the process, so a new WebView is enough to
        // call it.
        WebView v = new WebView(getApplicationContext());
        v.resumeTimers();

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                Map<String, String> result = alipay.payV2(payInfo, true);
                app.common.log.Logger.log("", result.toString());

                Message msg = new Message();
                msg.what = 4;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 微信支付
     */
    public final void payWithWx(PayResultEntity.PayResultData.PayResultWX payResult) {
        // A response without WeChat data shows a toast and stops.
        if (payResult == null) {
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
            return;
        }
        // The server's app id is registered before the request is sent. The payment fields are
        // copied unchanged, and the result comes back later as a WxPayEvent.
        wxApi.registerApp(payResult.getAppid());
        PayReq request = new PayReq();
        request.appId = payResult.getAppid();
        request.partnerId = payResult.getPartnerid();
        request.prepayId = payResult.getPrepayid();
        request.packageValue = payResult.getPackageValue();
        request.nonceStr = payResult.getNoncestr();
        request.timeStamp = payResult.getTimestamp();
        request.sign = payResult.getSign();
        request.extData = "app data";
        wxApi.sendReq(request);
    }

    /**
     * Maps a result code to a string resource. For 9000 it also shows a toast, unless fromJs is
     * set, and sends the red packet message before the PayEvent is built, so the event carries the
     * tag and functionName that sendPacketMessage set. With finish true the message goes out in a
     * PayEvent; otherwise it appears only as a toast.
     */
    public final void showPayResult(int code, boolean finish) {
        int msg;
        switch (code) {
            case 1:
                msg = R.string.errcode_success;
                break;
            case 2:
                msg = R.string.errcode_cancel;
                break;
            case 3:
                msg = R.string.errcode_deny;
                break;
            case 6002:
                msg = R.string.errcode_network;
                break;
            case 6003:
                msg = R.string.errcode_ali;
                break;
            case 9000:
                msg = R.string.errcode_pay;
                if (!fromJs) {
                    Toast.makeText(this, R.string.errcode_pay, Toast.LENGTH_SHORT).show();
                }
                sendPacketMessage();
                break;
            default:
                msg = R.string.errcode_unknown;
                break;
        }
        if (finish) {
            PayEvent event = new PayEvent(tag, functionName);
            event.setResultCode(code);
            event.setMessage(getString(msg));
            event.setPayId(payId);
            event.setStatus(status);
            MyApplication.getBus().post(event);
        } else {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reports the outcome to the server; callers pass 1 after a success and 0 after a failure, and
     * the reply is not used.
     */
    public final void updatePayStatus(int id, int status) {
        statusRequest.updatePayStatus(id, status, new JsonCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity baseResultEntity) {
                super.onSuccess(baseResultEntity);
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
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // the field stays: a pay thread still running sends Alipay's answer through it
        handler.removeCallbacksAndMessages(null);
        // Detaching the adapter lets the RecyclerView release its rows before the bus registration
        // is removed.
        recyclerView.setAdapter(null);
        MyApplication.getBus().unregister(this);
    }

    /**
     * 隐藏软键盘
     */
    public final void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        if(imm!=null)
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);
    }

    /**
     * 显示退出对话框
     */
    public final void showExitDialog(){

        // Both branches work the same way and differ only in the dialog class and its text. The
        // listeners are set again on each show because the dialog is reused.
        if(!fromClassify) {
            if(exitDialog==null) {
                exitDialog = new ConfirmDialog(context);
            }
            exitDialog.showInfo("是否退出支付？", "", "");
            exitDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                    // Confirming cancels the order on the server, posts a PayEvent with code 2
                    // (errcode_cancel), and then closes the screen.
                    cancelPayRequest();
                    showPayResult(2, true);
                    PayActivity.this.finish();
                }
            });
            exitDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                }
            });
        } else {

            if(saveDialog==null) {
                saveDialog = new ConfirmDialog2(context);
            }
            saveDialog.showInfo("", "放弃后，内容会被保存至“我的分类”中，您可前去再次支付", "", "");
            saveDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveDialog.dismiss();
                    cancelPayRequest();
                    showPayResult(2, true);
                    PayActivity.this.finish();
                }
            });
            saveDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveDialog.dismiss();
                }
            });
        }

    }

    /**
     * 取消支付
     */
    public final void cancelPayRequest(){
        // Sends the cancel request and does not use the reply.
        if (cancelRequest == null) {
            cancelRequest = new ApiRepository<>();
        }
        cancelRequest.cancelPay(payId, new JsonCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity baseResultEntity) {
                super.onSuccess(baseResultEntity);
            }
        });
    }

    /**
     * Runs only for red packets aimed at a single chat or a group. A group is addressed by its eid
     * and a single chat by its targetId. tag and functionName then point the next PayEvent at
     * ChatActivity and the receiver. Appending "" turns the packet message into a String, so a
     * null message becomes "null".
     */
    public final void sendPacketMessage() {
        if (redPacketEntity == null || (redPacketEntity.getTargetType() != SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT
                && redPacketEntity.getTargetType() != SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_GROUP))
            return;
        EMMessage.ChatType chatType;
        String receiveId;
        if (redPacketEntity.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_GROUP) {
            chatType = EMMessage.ChatType.GroupChat;
            receiveId = redPacketEntity.getEid();
        } else {
            chatType = EMMessage.ChatType.Chat;
            receiveId = String.valueOf(redPacketEntity.getTargetId());
        }
        tag =ChatActivity.class.getSimpleName();
        functionName = receiveId;
        MessagePreviewHelper.sendRedPacketMessage(redPacketEntity.getPacketMsg() + "", chatType, receiveId, redPacketEntity.getToUserName(), redPacketEntity.getToHeadImageName(),
                0, 0, false, payId,redPacketEntity.getPacketMsg());
    }
}
