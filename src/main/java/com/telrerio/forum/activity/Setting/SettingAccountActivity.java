/*
 * Account settings screen that shows and changes how the signed-in user is bound to a phone or
 * email, QQ, WeChat and Weibo, and links to password, pay password, address and verification
 * screens. init looks up the views, registers on the event bus, hides options by configuration and
 * calls getData, which fetches the binding state from the server into qqStatus, wxStatus and
 * weiboStatus. A bind click starts either an SDK login, whose result comes back through
 * ThirdLoginHandler, or a web page, whose result arrives as a ThirdLoginEvent tagged
 * "from_acc_set". Both paths end in bindThirdAccount, and an unbind click leads there too. On
 * success it updates the status fields and the buttons; on failure bindAccountResume repaints the
 * buttons from those fields. hasMobileBinding, read once in init, decides whether the phone or the
 * email counts as the bound contact in every check.
 */
package com.telrerio.forum.activity.Setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.telrerio.forum.MyApplication;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.My.AuthApplyListActivity;
import com.telrerio.forum.activity.My.BindPhoneActivity;
import com.telrerio.forum.activity.My.VerifyBindPhoneActivity;
import com.telrerio.forum.activity.My.wallet.ManageShippingAddressActivity;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.entity.BaseResultEntity;
import com.telrerio.forum.entity.home.BaseSettingDataEntity;
import com.telrerio.forum.entity.wallet.BindThirdEntity;
import com.wangjing.dbhelper.model.UserDataEntity;

import data.db.user.manager.UserDataManager;
import forum.app.base.api.UserApi;
import com.telrerio.forum.entity.ResultCallback;
import forum.app.base.dialog.PromptDialog;
import forum.app.base.dialog.TitlePromptDialog;
import forum.app.base.event.login.third.ThirdLoginEvent;
import forum.app.base.util.CommonUtils;
import forum.app.base.util.SettingDataUtils;
import forum.app.base.util.ThirdLoginUtils;
import forum.app.base.util.VerifyTypeUtils;
import forum.app.base.util.WebJumpUtils;
import lib.http.request.HttpRequest;

import java.lang.ref.WeakReference;

/**账号设置界面 用来修改手机号、qq,微博,微信的绑定等
 */
public class SettingAccountActivity extends BaseActivity implements View.OnClickListener {

    /**
     * All view fields are filled by bindViews, which init calls before any other method that uses
     * them, so they are null until then.
     */
    private Toolbar toolbar;
    private LinearLayout changePasswordLayout;
    private LinearLayout bindMobileLayout;
    private LinearLayout bindQQLayout;
    private LinearLayout bindWXLayout;
    private LinearLayout bindWeiboLayout;
    private LinearLayout settingPayLayout;
    private LinearLayout findPayLayout;
    private LinearLayout setManageAddressLayout;
    private LinearLayout personAuthCenterLayout;
    private LinearLayout companyAuthCenterLayout;
    private LinearLayout payLayout;
    private TextView phoneText;//展示手机号的textView
    private TextView settingPayText;//设置或找回支付密码的textView
    private TextView bindMobileTextView;//绑定手机的button
    private TextView bindQQTextView;//绑定qq的button
    private TextView bindWXTextView;//绑定微信的button
    private TextView bindWeiboTextView;//绑定微博的button
    private TextView changePhoneTextView;//更换手机号展示的textView，初始化展示
    private TextView bindPhoneTextView;//绑定手机或邮箱展示的textView
    /**
     * QQline is hidden together with the QQ row; WeiBoLine is hidden when either the WeChat row or
     * the Weibo row is turned off.
     */
    private View QQline;
    private View WeiBoLine;

    /**
     * Loaded from the local user store in onResume only while still null, so later changes to the
     * store are not picked up by this instance; click handlers show a toast and stop when it is
     * null.
     */
    private UserDataEntity userData;//本地数据库存储的用户信息

    //第三方登录的消息处理器
    private ThirdLoginHandler thirdLoginHandler = new ThirdLoginHandler(this);
    //第三方登录工具类
    private ThirdLoginUtils thirdLoginUtils;
    /**
     * Both API objects are created on first use and then reused, so retries from the loading view
     * do not allocate new ones.
     */
    private UserApi<BindThirdEntity> getBindThirdStatus;
    private UserApi<BaseResultEntity> bindThirdAccount;

    /**
     * One dialog is shared by the three unbind flows; its confirm and cancel listeners are
     * replaced each time it is shown, so only the latest flow's actions run.
     */
    private TitlePromptDialog hintDialog;//弹出框

    /**
     * Created on first use by the pay password rows and reused afterwards.
     */
    private PromptDialog personAlertDialog;

    /**
     * The three status values are also summed in onClick to count how many third-party accounts
     * are bound, so each must stay 0 or 1.
     */
    private int qqStatus;//QQ的绑定状态 0:未绑定，1:已绑定
    private int wxStatus;//微信的绑定状态 0:未绑定，1:已绑定
    private int weiboStatus;//微博的绑定状态 0:未绑定，1:已绑定


    /**
     * Overwritten in init from VerifyTypeUtils; 0 selects phone checks and wording, 1 selects
     * email.
     */
    private int hasMobileBinding = 0;//绑定方式 0:手机号，1:邮箱

    @Override
    public void onBackPressed() {
        // Only finishes the activity, with no other back-press handling.
        finish();
    }

    /**
     * Public and taking a View so it can be attached as a click handler; it routes to
     * onBackPressed.
     */
    public void backClick(View view) {
        onBackPressed();
    }

    /**********************获取页面数据**************************/

    private void getData() {
        // loadingView is null-checked at every use here, so the request still runs without a
        // loading view.
        if (loadingView != null) {
            loadingView.showLoading();
        }
        if (getBindThirdStatus==null) {
            getBindThirdStatus = new UserApi<>();
        }
        // The callback fills the status fields; it never lowers a status to 0, so a value already
        // set to 1 by an earlier bind stays 1.
        getBindThirdStatus.getBindThirdStatus(new ResultCallback<BindThirdEntity>() {
            @Override
            public void onSuccess(BindThirdEntity result) {
                super.onSuccess(result);
                // A non-zero ret counts as failure: the failed state is shown with a retry that
                // calls getData again.
                if (result.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailed(false, result.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getData();
                            }
                        });
                    }
                } else {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    // A status becomes 1 only when the server flag is 1 and the matching resource
                    // reads "true". For example, is_bind_qq = 1 with has_qq "true" gives qqStatus
                    // 1 and a gray "已绑" button. With has_qq "false", qqStatus stays 0 and the row
                    // is already hidden.
                    if (result.getData() != null) {
                        BindThirdEntity.BindThirdData data = result.getData();
                        if (data.getIs_bind_qq() == 1) {//判断是否绑定qq
                            if (getString(R.string.has_qq).equals("true")) {
                                qqStatus = 1;
                                setBindButtonState(bindQQTextView, 2);
                            }
                        }

                        if (data.getIs_bind_wx() == 1) {//判断是否绑定微信
                            if (getString(R.string.has_weixin).equals("true")) {
                                wxStatus = 1;
                                setBindButtonState(bindWXTextView, 2);
                            }
                        }

                        if (data.getIs_bind_wb() == 1) {//判断是否绑定微博
                            if (getString(R.string.has_weibo).equals("true")) {
                                weiboStatus = 1;
                                setBindButtonState(bindWeiboTextView, 2);
                            }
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
            }

            // Network errors get the same retry as a non-zero ret, but the failed view is shown
            // from the request id.
            @Override
            public void onError(HttpRequest request, Exception e, int id) {
                if (loadingView != null) {
                    loadingView.showFailed(id);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getData();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Undoes what init and the bind clicks set up: the handler is dropped, the current login
        // helper is released, and the bus registration made in init is removed.
        super.onDestroy();
        thirdLoginHandler = null;
        if (thirdLoginUtils != null) {
            thirdLoginUtils.release();
        }
        MyApplication.getBus().unregister(this);
    }

    /**
     * Receives results of the web-page login flow; the "from_acc_set" check matches the tag put
     * into the bundle in onClick, so events meant for other screens are ignored. Type codes are 1
     * for QQ, 2 for WeChat and 3 for Weibo, action 0 means bind, and only WeChat passes a
     * nickname.
     */
    public void onEvent(ThirdLoginEvent event) {
        //区分是哪个界面的
        if ("from_acc_set".equals(event.getFrom())) {
            String openId = event.getOpenId();
            String unionId = event.getUnionId();
            String type = event.getPlatform();
            String nickname = event.getNickname();
            if (QQ.NAME.equals(type)) {
                bindThirdAccount(1, 0, openId, unionId,"");
            } else if (Wechat.NAME.equals(type)) {
                bindThirdAccount(2, 0, openId,unionId,nickname);
            } else if (SinaWeibo.NAME.equals(type)) {
                bindThirdAccount(3, 0, openId,unionId,"");
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (userData == null) {
            userData = UserDataManager.getInstance().getUserData();
        }
        // && binds tighter than ||, so the contact shown is the one that matches hasMobileBinding.
        // For example, with hasMobileBinding 1, an email set and no phone, the change row is shown
        // with the masked email. If the matching contact is empty, visibility is left as it was.
        if (userData != null && (hasMobileBinding == 0 && !TextUtils.isEmpty(userData.getPhone()) || hasMobileBinding == 1 && !TextUtils.isEmpty(userData.getEmail()))) {
            changePhoneTextView.setVisibility(View.VISIBLE);
            bindMobileTextView.setVisibility(View.GONE);
            if (hasMobileBinding==0){
                phoneText.setText(CommonUtils.hidePhone(userData.getPhone()));//如果手机号不为空就将手机号显示
            }else{
                phoneText.setText(CommonUtils.hideEmail(userData.getEmail()));//如果邮箱不为空就将邮箱显示
            }
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Order matters: the layout must be set before bindViews, hasMobileBinding must be read
        // before refreshBindTexts, and the views must exist before initVisibility,
        // bindClickListeners and getData touch them.
        setContentView(R.layout.activity_set_account);
        setSlidrCanBack();
        hasMobileBinding = VerifyTypeUtils.getVerifyType();
        /********注册eventBus****/
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        /********实例化布局控件***********/
        bindViews();
        toolbar.setContentInsetsAbsolute(0, 0);
        initVisibility();//第三方绑定选项的显示隐藏
        bindClickListeners();
        getData();
        refreshBindTexts();
    }

    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        changePasswordLayout = (LinearLayout) findViewById(R.id.ll_change_password);
        bindMobileLayout = (LinearLayout) findViewById(R.id.ll_bind_mobile);
        bindQQLayout = (LinearLayout) findViewById(R.id.ll_bind_qq);
        bindWXLayout = (LinearLayout) findViewById(R.id.ll_bind_wx);
        bindWeiboLayout = (LinearLayout) findViewById(R.id.ll_bind_weibo);
        settingPayLayout = (LinearLayout) findViewById(R.id.ll_setting_pay);
        findPayLayout = (LinearLayout) findViewById(R.id.ll_find_pay);
        setManageAddressLayout = (LinearLayout) findViewById(R.id.ll_manage_address);
        personAuthCenterLayout = (LinearLayout) findViewById(R.id.ll_person_auth_center);
        companyAuthCenterLayout = (LinearLayout) findViewById(R.id.ll_company_auth_center);
        payLayout = (LinearLayout) findViewById(R.id.ll_pay);//判断平台是否开启支付功能
        phoneText = (TextView) findViewById(R.id.tv_mobile);
        settingPayText = (TextView) findViewById(R.id.tv_setting_pay);
        bindMobileTextView = (TextView) findViewById(R.id.tv_bind_mobile);
        bindQQTextView = (TextView) findViewById(R.id.tv_bind_qq);
        bindWXTextView = (TextView) findViewById(R.id.tv_bind_wx);
        bindWeiboTextView = (TextView) findViewById(R.id.tv_bind_weibo);
        changePhoneTextView = (TextView) findViewById(R.id.tv_change_mobile);
        bindPhoneTextView = (TextView) findViewById(R.id.tv_bind_phone);
        QQline = findViewById(R.id.line_qq);
        WeiBoLine = findViewById(R.id.line_weibo);

    }

    /**********根据配置显示或隐藏支付及第三方绑定选项****************/
    private void initVisibility() {
        // When no settings are stored, payLayout keeps its visibility from the layout file.
        BaseSettingDataEntity entity = SettingDataUtils.getInstance().getBaseSettingData();
        if (entity != null) {
            if (entity.getOpen_pay() != 1) {
                payLayout.setVisibility(View.GONE);
            } else {
                payLayout.setVisibility(View.VISIBLE);
            }
        }

        // Rows are hidden only when the resource is exactly "false"; any other value leaves them
        // visible.
        if (getString(R.string.has_qq).equals("false")) {
            bindQQLayout.setVisibility(View.GONE);
            QQline.setVisibility(View.GONE);
        }

        if (getString(R.string.has_weixin).equals("false")) {
            bindWXLayout.setVisibility(View.GONE);
            WeiBoLine.setVisibility(View.GONE);
        }

        if (getString(R.string.has_weibo).equals("false")) {
            bindWeiboLayout.setVisibility(View.GONE);
            WeiBoLine.setVisibility(View.GONE);
        }

    }


    private void bindClickListeners() {
        // Every row uses this activity's onClick, which switches on the view id.
        changePasswordLayout.setOnClickListener(this);
        bindMobileLayout.setOnClickListener(this);
        bindQQLayout.setOnClickListener(this);
        bindWXLayout.setOnClickListener(this);
        bindWeiboLayout.setOnClickListener(this);
        settingPayLayout.setOnClickListener(this);
        findPayLayout.setOnClickListener(this);
        setManageAddressLayout.setOnClickListener(this);
        personAuthCenterLayout.setOnClickListener(this);
        companyAuthCenterLayout.setOnClickListener(this);
        payLayout.setOnClickListener(this);
    }


    private void refreshBindTexts() {
        // Phone mode uses a fixed "绑定手机" label, while email mode builds both labels from the
        // verify_mail resource.
        if (hasMobileBinding == 0) {
            bindPhoneTextView.setText("绑定手机");
            changePhoneTextView.setText(String.format("更换%s", getString(R.string.verify_phone)));
        } else {
            bindPhoneTextView.setText(String.format("绑定%s", getString(R.string.verify_mail)));
            changePhoneTextView.setText(String.format("更换%s", getString(R.string.verify_mail)));
        }
    }

    @Override
    public void onClick(View v) {
        // Quick repeated taps are dropped so a login or dialog is not started twice.
        if (CommonUtils.isFastDoubleClick()) {//filter against two clicks
            return;
        }
        switch (v.getId()) {
            case R.id.ll_change_password://进入修改密码的界面
                startActivity(new Intent(context, ChangePasswordActivity.class));
                break;
            case R.id.ll_bind_mobile://修改手机号
                if (userData == null) {
                    Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Uses the same contact rule as onResume: an empty matching contact opens the bind
                // screen, otherwise the change screen with verification.
                if ((hasMobileBinding == 0 && TextUtils.isEmpty(userData.getPhone())) || (hasMobileBinding == 1 && TextUtils.isEmpty(userData.getEmail()))) {
                    //未绑定手机号
                    startActivity(new Intent(context, BindPhoneActivity.class));
                } else {
                    //修改绑定手机号
                    startActivity(new Intent(context, VerifyBindPhoneActivity.class));
                }
                break;
            case R.id.ll_bind_qq://绑定QQ
                // A status of 0 means bind. The web path tags its bundle "from_acc_set" so the
                // result returns through onEvent. The SDK path creates a new helper and gives it
                // thirdLoginHandler, so the result returns through handleMessage.
                if (qqStatus == 0) {
                    if (getString(R.string.qq_web).equals("true")) {
                        String url = getString(R.string.qq_web_url);
                        Bundle bundle = new Bundle();
                        bundle.putString("CAMERA_USE_MODE", "from_acc_set");
                        WebJumpUtils.openWeb(this, url, bundle);
                    } else {
                        thirdLoginUtils = new ThirdLoginUtils(QQ.NAME, context, false, this);
                        thirdLoginUtils.setHandler(thirdLoginHandler);
                        thirdLoginUtils.login();
                    }
                } else {
                    // Any other status means unbind, which always asks for confirmation first.
                    if (hintDialog == null) {
                        hintDialog = new TitlePromptDialog(context);
                    }
                    if (userData == null) {
                        Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    //未绑定手机且只绑定了一个第三方账号时，需先绑定手机
                    if (TextUtils.isEmpty(userData.getPhone()) && qqStatus + weiboStatus + wxStatus == 1) {
                        hintDialog.showInfo("解绑账号", "解绑后，你将不能再用QQ登录，如要解绑，请先绑定手机号，立即去绑定？", "确定", "取消");
                        hintDialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                hintDialog.dismiss();
                                startActivity(new Intent(context, BindPhoneActivity.class));
                            }
                        });
                        hintDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                hintDialog.dismiss();
                            }
                        });
                    } else {
                        hintDialog.showInfo("解绑账号", "解绑后，你将不能再用QQ登录这个账号哦~要继续解绑吗？", "确定", "取消");
                        hintDialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                hintDialog.dismiss();
                                // The button is set to the disabled "解绑中" state before the
                                // request; bindThirdAccount later sets the final state, or
                                // bindAccountResume restores it on failure.
                                setBindButtonState(bindQQTextView, 3);
                                bindThirdAccount(1, 1, "", "","");
                            }
                        });
                        hintDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                hintDialog.dismiss();
                            }
                        });
                    }
                }
                break;
            case R.id.ll_bind_wx://绑定微信
                if (wxStatus == 0) {
                    if (getString(R.string.weixin_web).equals("true")) {
                        String url = getString(R.string.weixin_web_url);
                        Bundle bundle = new Bundle();
                        bundle.putString("CAMERA_USE_MODE", "from_acc_set");
                        WebJumpUtils.openWeb(this, url, bundle);
                    } else {
                        // Only the SDK path checks that WeChat is installed, using the package
                        // name from resources; the web path skips this check.
                        if (!CommonUtils.isAppInstalled(context, getString(R.string.wechat_package_name))) {
                            Toast.makeText(context, "" + getString(R.string.remind_install_wechat), Toast.LENGTH_SHORT).show();
                            break;
                        }
                        thirdLoginUtils = new ThirdLoginUtils(Wechat.NAME, context, false, this);
                        thirdLoginUtils.setHandler(thirdLoginHandler);
                        thirdLoginUtils.login();
                    }
                } else {
                    if (hintDialog == null) {
                        hintDialog = new TitlePromptDialog(context);
                    }
                    if(userData==null){
                        Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    //未绑定手机且只绑定了一个第三方账号时，需先绑定手机
                    if (TextUtils.isEmpty(userData.getPhone()) && qqStatus + weiboStatus + wxStatus == 1) {
                        hintDialog.showInfo("解绑账号", "解绑后，你将不能再用微信号登录，如要解绑，请先绑定手机号，立即去绑定？", "确定", "取消");
                        hintDialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                hintDialog.dismiss();
                                startActivity(new Intent(context, BindPhoneActivity.class));
                            }
                        });
                        hintDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                hintDialog.dismiss();
                            }
                        });
                    } else {
                        hintDialog.showInfo("解绑账号", "解绑后，你将不能再用微信号登录这个账号哦~要继续解绑吗？", "确定", "取消");
                        hintDialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                hintDialog.dismiss();
                                // Action 1 with empty ids asks the server to remove the WeChat
                                // binding.
                                setBindButtonState(bindWXTextView, 3);
                                bindThirdAccount(2, 1, "", "", "");
                            }
                        });
                        hintDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                hintDialog.dismiss();
                            }
                        });
                    }
                }
                break;
            case R.id.ll_bind_weibo://绑定微博
                if (weiboStatus == 0) {
                    // Weibo follows the same web-or-SDK choice as QQ, with no installed-app check.
                    if (getString(R.string.weibo_web).equals("true")) {
                        String url = getString(R.string.weibo_web_url);
                        Bundle bundle = new Bundle();
                        bundle.putString("CAMERA_USE_MODE", "from_acc_set");
                        WebJumpUtils.openWeb(this, url, bundle);
                    } else {
                        thirdLoginUtils = new ThirdLoginUtils(SinaWeibo.NAME, context, false, this);
                        thirdLoginUtils.setHandler(thirdLoginHandler);
                        thirdLoginUtils.login();
                    }
                } else {
                    if (hintDialog == null) {
                        hintDialog = new TitlePromptDialog(context);
                    }
                    if(userData==null){
                        Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    //未绑定手机且只绑定了一个第三方账号时，需先绑定手机
                    if (TextUtils.isEmpty(userData.getPhone()) && qqStatus + weiboStatus + wxStatus == 1) {
                        hintDialog.showInfo("解绑账号", "解绑后，你将不能再用微博登录，如要解绑，请先绑定手机号，立即去绑定？", "确定", "取消");
                        hintDialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                hintDialog.dismiss();
                                startActivity(new Intent(context, BindPhoneActivity.class));
                            }
                        });
                        hintDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                hintDialog.dismiss();
                            }
                        });
                    } else {
                        hintDialog.showInfo("解绑账号", "解绑后，你将不能再用微博登录这个账号哦~要继续解绑吗？", "确定", "取消");
                        hintDialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                hintDialog.dismiss();
                                setBindButtonState(bindWeiboTextView, 3);
                                bindThirdAccount(3, 1, "", "","");
                            }
                        });
                        hintDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                hintDialog.dismiss();
                            }
                        });
                    }
                }
                break;
            case R.id.ll_setting_pay://设置支付密码
            // Both rows open the same screen, and only once the contact that matches
            // hasMobileBinding exists; return here has the same effect as break.
            case R.id.ll_find_pay://找回支付密码
                //如果没有绑定手机or邮箱则需要去绑定
                if(userData==null){
                    Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ((hasMobileBinding == 0 && !TextUtils.isEmpty(userData.getPhone())) || (hasMobileBinding == 1 && !TextUtils.isEmpty(userData.getEmail()))) {
                    startActivity(new Intent(context, SetPayPasswordActivity.class));
                } else {
                    if (personAlertDialog == null) {
                        personAlertDialog = new PromptDialog(context);
                    }
                    // Only the prompt text depends on the mode; confirm opens BindPhoneActivity in
                    // both modes.
                    if (hasMobileBinding == 0) {
                        personAlertDialog.showInfo("还没有绑定手机号，是否立即去绑定？", "去绑定", "取消");
                    } else {
                        personAlertDialog.showInfo(String.format("还没有绑定%s,是否立即去绑定？", getString(R.string.verify_mail)), "去绑定", "取消");
                    }
                    personAlertDialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            personAlertDialog.dismiss();
                            startActivity(new Intent(context, BindPhoneActivity.class));
                        }
                    });
                    personAlertDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            personAlertDialog.dismiss();
                        }
                    });
                }
                break;
            case R.id.ll_manage_address://地址管理
                startActivity(new Intent(context, ManageShippingAddressActivity.class));
                break;
            case R.id.ll_person_auth_center://个人认证中心
                startActivity(new Intent(context, AuthApplyListActivity.class));
                break;
            case R.id.ll_company_auth_center://企业认证中心
                // TYPE 3 marks the company list; the personal row starts the same activity without
                // the extra.
                Intent intent = new Intent(context, AuthApplyListActivity.class);
                intent.putExtra("TYPE", 3);//企业
                startActivity(intent);
                break;

        }
    }

    /******
     * * 第三方登录的消息处理器
     **********/
    public class ThirdLoginHandler extends Handler {
        /**
         * Held weakly so a pending message does not keep a destroyed activity in memory.
         */
        private WeakReference<SettingAccountActivity> activityRef;

        public ThirdLoginHandler(SettingAccountActivity activity) {
            this.activityRef = new WeakReference<SettingAccountActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SettingAccountActivity activity = activityRef.get();
            // Once the activity is gone or finishing, queued messages are dropped instead of
            // handled.
            if (activity != null && !activity.isFinishing()) {
                // msg.obj is expected to be a Bundle keyed by the third_login_* names; a null
                // bundle is ignored.
                Bundle bundle = (Bundle) msg.obj;
                if (bundle != null) {
                    String openId = bundle.getString("third_login_open_id");
                    String unionId = bundle.getString("third_login_unionId");
                    String type = bundle.getString("third_login_type");
                    String nickname = bundle.getString("third_login_nickname");
                    // Uses the same type codes and nickname rule as onEvent, so both login paths
                    // bind the same way.
                    if (QQ.NAME.equals(type)) {
                        //QQ登录成功
                        bindThirdAccount(1, 0, openId,unionId,"");
                    } else if (Wechat.NAME.equals(type)) {
                        //微信登录成功
                        bindThirdAccount(2, 0, openId,unionId,nickname);

                    } else if (SinaWeibo.NAME.equals(type)) {
                        //微博登录成功
                        bindThirdAccount(3, 0, openId, unionId, "");
                    }
                }
            } else {
                removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * 将第三方账户绑定或者解绑
     */
    private void bindThirdAccount(int type, int action, String openId,String unionId, String mNickName) {
        if (bindThirdAccount==null) {
            bindThirdAccount = new UserApi<>();
        }
        // type is 1 for QQ, 2 for WeChat and 3 for Weibo; action is 0 for bind and 1 for unbind,
        // and unbind passes empty ids.
        bindThirdAccount.bindThird(type,action,openId,unionId,mNickName, new ResultCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity result) {
                super.onSuccess(result);
                // On a non-zero ret the status fields are unchanged, so bindAccountResume puts
                // each button back to match them, which clears a "解绑中" state.
                if (result.getRet() != 0) {
                    bindAccountResume();
                } else {
                    // Any type other than 1 or 2 falls into the Weibo branch. For example, type 2
                    // with action 1 sets wxStatus to 0 and shows the green "绑定" button.
                    if (action == 0) {
                        if (type == 1) {
                            qqStatus = 1;
                            setBindButtonState(bindQQTextView, 2);
                        } else if (type == 2) {
                            wxStatus = 1;
                            setBindButtonState(bindWXTextView, 2);
                        } else {
                            weiboStatus = 1;
                            setBindButtonState(bindWeiboTextView, 2);
                        }
                    } else {
                        if (type == 1) {
                            qqStatus = 0;
                            setBindButtonState(bindQQTextView, 0);
                        } else if (type == 2) {
                            wxStatus = 0;
                            setBindButtonState(bindWXTextView, 0);
                        } else {
                            weiboStatus = 0;
                            setBindButtonState(bindWeiboTextView, 0);
                        }
                    }
                }
            }

            @Override
            public void onError(HttpRequest request, Exception e, int id) {
                // A network error is handled like a server rejection: buttons are repainted from
                // the unchanged status fields.
                bindAccountResume();
            }
        });
    }

    /**
     * 设置绑定按钮的状态及其属性
     */
    public void setBindButtonState(TextView textView, int status) {
        // Codes: 0 is enabled, green, "绑定"; 1 is disabled, green, "绑定中"; 2 is enabled, gray, "已绑";
        // any other value, including the 3 used for unbinding, is disabled, gray, "解绑中".
        if (status == 0) {//无绑定
            textView.setEnabled(true);
            textView.setBackgroundResource(R.drawable.corner_green_25);
            textView.setText("绑定");
        } else if (status == 1) {//绑定中
            textView.setEnabled(false);
            textView.setBackgroundResource(R.drawable.corner_green_25);
            textView.setText("绑定中");
        } else if (status == 2) {//已绑定
            textView.setEnabled(true);
            textView.setBackgroundResource(R.drawable.corner_gray_25);
            textView.setText("已绑");
        } else {//解绑中
            textView.setEnabled(false);
            textView.setBackgroundResource(R.drawable.corner_gray_25);
            textView.setText("解绑中");
        }
    }

    /**
     * 绑定或解绑失败时，按当前的绑定状态恢复按钮
     */
    public void bindAccountResume() {
        // Only platforms whose resource reads "true" are repainted, matching the rows
        // initVisibility leaves shown. For example, qqStatus 1 gives "已绑" and weiboStatus 0 gives
        // "绑定".
        if (getString(R.string.has_qq).equals("true")) {
            if (qqStatus == 1) {
                setBindButtonState(bindQQTextView, 2);
            } else {
                setBindButtonState(bindQQTextView, 0);
            }
        }

        if (getString(R.string.has_weixin).equals("true")) {
            if (wxStatus == 1) {
                setBindButtonState(bindWXTextView, 2);
            } else {
                setBindButtonState(bindWXTextView, 0);
            }
        }

        if (getString(R.string.has_weibo).equals("true")) {
            if (weiboStatus == 1) {
                setBindButtonState(bindWeiboTextView, 2);
            } else {
                setBindButtonState(bindWeiboTextView, 0);
            }
        }
    }

    @Override
    public void setAppTheme() {
    }


}
