/*
 * Hosts the app's main tabbed screen: it builds the bottom tabs and their fragments from the
 * module list in the skin config, then on a normal start runs a fixed chain of launch-intent
 * routing, logged-out dialogs, base-setting load, push-alias binding, a once-a-day update check
 * and a privacy prompt. Base settings drive most of the later work, since applySettings starts the
 * chat login, rebuilds launcher shortcuts, fetches the JS bundle and may show the closed-site
 * dialog. Intents arriving in onNewIntent and events from the app bus lead to tab switches, link
 * handling, re-login or the conflict and removal dialogs. The chat listeners report message
 * changes, which getUnreadMsgCountTotal turns into the message tab's badge. The flags
 * conflictHandled, accountRemoved and isConflict guard the logout dialogs, and the last two are
 * saved with the instance state so a restart after the process is killed lands on the login
 * screen.
 */
package com.telrerio.forum;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telrerio.forum.activity.Chat.RadarActivity;
import com.telrerio.forum.activity.Forum.ForumPublishActivity;
import com.telrerio.forum.activity.Forum.PostActivity;
import com.telrerio.forum.activity.HomeSpecialTopicActivity;
import com.telrerio.forum.activity.LoginActivity;
import com.telrerio.forum.activity.My.mypai.PaiMessageActivity;
import com.telrerio.forum.activity.Pai.PaiDetailActivity;
import com.telrerio.forum.activity.Pai.PaiFriendActivity;
import com.telrerio.forum.activity.Pai.PaiNearActivity;
import com.telrerio.forum.activity.Pai.PaiTagActivity;
import com.telrerio.forum.activity.StartActivity;
import com.telrerio.forum.activity.photo.CaptureActivity;
import com.telrerio.forum.activity.photo.PhotoActivity;
import com.telrerio.forum.activity.publish.camera.CameraConfig;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.entity.BaseStringEntity;
import com.telrerio.forum.entity.CheckVersionEntity;
import com.telrerio.forum.entity.PosEntity;
import com.telrerio.forum.entity.ResultCallback;
import com.telrerio.forum.entity.TabEntity;
import com.telrerio.forum.entity.gold.ResultGoldLevelEntity;
import com.telrerio.forum.entity.home.BaseSettingDataEntity;
import com.telrerio.forum.entity.home.BaseSettingEntity;
import com.telrerio.forum.entity.home.HomePrivacyPolicyEntity;
import com.telrerio.forum.fragment.ChatFragment;
import com.telrerio.forum.fragment.HomeFragment;
import com.telrerio.forum.js.AndroidJsUtil;
import com.telrerio.forum.js.system.SystemCookieUtil;
import com.telrerio.forum.wedgit.dialog.PublishListDialog;
import com.telrerio.forum.wedgit.dialog.UmengDialog;
import com.hyphenate.EMClientListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.qianfanyun.skinlibrary.ConfigProvider;
import com.qianfanyun.skinlibrary.bean.config.Entrance;
import com.qianfanyun.skinlibrary.bean.config.Module;
import com.qianfanyun.skinlibrary.bean.config.Publish;
import com.qianfanyun.skinlibrary.bean.config.Tab;
import com.qianfanyun.skinlibrary.resource.ResourcesHelper;
import com.qianfanyun.skinlibrary.resource.SkinApkManager;
import com.samluys.tablib.QFBottomTabLayout;
import com.sdu.didi.openapi.DIOpenSDK;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;
import com.wangjing.dbhelper.model.UserDataEntity;
import com.wangjing.dbhelper.model.UserLoginEntity;

import app.common.db.CityDbManager;
import lib.account.UserSession;
import app.common.util.ActivityTracker;
import app.common.log.Logger;
import app.lib.util.PreferenceHelper;
import app.AppEventBus;
import modules.app.core.AppRegistry;
import app.forum.core.api.DataLoader;
import app.api.FollowRequest;
import modules.app.core.api.VersionLoader;
import app.forum.core.base.BaseFragment;
import f.f.a.f.DownloadManager;
import modules.app.core.component.TabFragment;
import app.forum.core.common.AppPaths;
import app.forum.core.callback.JsonCallback;
import lib.forum.base.notify.ChatNotifier;
import forum.common.base.chat.helper.MessagePreviewHelper;
import app.event.AccountRemovedEvent;
import modules.app.core.event.ChatUpdateEvent;
import modules.app.core.event.ClickEvent;
import modules.app.core.event.ErrorEvent;
import app.event.LoginSuccessEvent;
import modules.app.core.event.MessageReceivedEvent;
import modules.app.core.event.ReloginEvent;
import modules.app.core.event.chat.ChatRefreshEvent;
import app.data.ChatCleanup;
import app.util.AccountSwitchHelper;
import modules.app.core.util.ActivityResultHandler;
import app.forum.core.util.AdLoader;
import app.util.ChatNavigator;
import app.forum.core.util.DateUtil;
import app.util.DensityUtils;
import modules.app.core.util.DeviceIdUtil;
import com.app.base.util.PermissionUtil;
import app.util.StringUtils;
import f.forum.core.util.UmengAliasManager;
import modules.app.core.util.UrlUtil;
import app.forum.core.util.UserManager;
import modules.app.core.util.pos.PosHelper;
import modules.app.core.widget.AccountDialog;
import app.home.CloseSiteDialog;
import app.home.ConfirmDialog;
import app.home.HomeTabFactory;
import modules.app.core.widget.privacy.PrivacyPolicyDialog;
import modules.app.core.widget.update.ApkInstaller;
import modules.app.core.widget.update.NotificationDialog;
import modules.debug.tool.DebugFunction;
import modules.log.file.ErrorLogger;
import modules.network.http.DownloadTaskHandle;
import lib.http.request.HttpRequest;
import modules.ui.statusbar.StatusBarUtil;
import modules.ui.tab.TabEntityBase;
import app.forum.core.widget.tab.TabSelectListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainTabActivity extends BaseActivity {

    public static int EMOJI_TAB_CONTENT;

    public static final String TAG = MainTabActivity.class.getSimpleName();

    /**
     * Fragments built in initBottomTabs, one per module for which HomeTabFactory returns one; it
     * stays null if that method fails before the assignment, and onKeyDown checks it before
     * touching the current fragment.
     */
    public ArrayList<TabFragment> moduleList = null;
    public QFBottomTabLayout bottomTabLayout;
    public AlertDialog.Builder alertBuilder;
    /**
     * Time of the last back press that showed the "press again" toast; a further press within 2000
     * ms of it finishes the activity.
     */
    public long lastBackPressTime;//退出app时间
    public PublishListDialog publishListDialog;
    public DataLoader<HomePrivacyPolicyEntity> privacyPolicyLoader;
    public PrivacyPolicyDialog privacyDialog;
    public CloseSiteDialog closeSiteDialog;
    /**
     * Push message held until the next onResume; onEvent(MessageReceivedEvent) fills it only while
     * it is null, so the first of several messages wins, and showUmengDialog clears it before
     * showing.
     */
    public UMessage pendingUmengMessage;
    public UmengDialog umengDialog;
    /**
     * Filled, together with updateContent and versionName, from a successful checkAppVersion
     * response; downloadUpdate uses the URL and version, and the install dialogs use the content
     * text.
     */
    public String downloadUrl = null;
    public VersionLoader<CheckVersionEntity> versionLoader;
    public ConfirmDialog exitDialog;
    public String updateContent = null;
    public String versionName;
    /**
     * Set true by any successful version response, even when no download starts; the next back
     * press consumes it and shows an install or update dialog instead of running the exit logic.
     */
    public boolean readyToInstall = false;
    public DownloadTaskHandle downloadTask;
    /**
     * Path of the update package: set by isUpdateNeeded to the first file in the APK folder and by
     * a finished download; installDownloadedApk only offers the install dialog when it is
     * non-empty.
     */
    public String localApkPath;
    /**
     * Blocks a second run of the removal cleanup while showAccountRemovedDialog is working; it is
     * saved under "account_removed" so init can send a recreated instance to the login screen.
     */
    public boolean accountRemoved = false;
    public AccountDialog accountRemovedDialog;

    /**
     * Created on first use by loadBaseString and reused for later password requests.
     */
    public FollowRequest<BaseStringEntity> baseStringLoader;

    /**
     * Recomputed by installDownloadedApk from the file name found in the APK folder.
     */
    public boolean hasNewApk = false;

    /**
     * Carries the two push-alias messages, the delayed notification reminder and the delayed login
     * screen from onNewIntent; onDestroy removes every callback and message from it.
     */
    public MainHandler handler = new MainHandler(this);

    /**
     * Replaced with a new loader on each request made by loadBaseSetting.
     */
    public DataLoader<BaseSettingEntity> baseSettingLoader;

    @Override
    public void init(Bundle save) {
        // Created before the restore checks below, which may finish the activity early.
        privacyPolicyLoader = new DataLoader<>();
        MyApplication.setColdStart(false);
        isMainActivity = true;
        // A non-null bundle means the system recreated this activity; each of the three branches
        // below leaves without building any views. This one resets the app bus and opens login
        // when the saved state recorded a removed account.
        if (save != null && save.getBoolean("account_removed", false)) {//防止被后台杀死，重新登录
            AppEventBus.getInstance().reset(true, null);
            finish();
            startActivity(new Intent(this, LoginActivity.class));
            return;
        } else if (save != null && save.getBoolean("isConflict", false)) { //掉线之后被后台杀死，重新登录
            finish();
            startActivity(new Intent(this, LoginActivity.class));
            return;
        } else if (save != null) {
            //应用在后台时被杀，重启到当前页面
            Intent intent = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(getBaseContext().getPackageName());
            // The package's launch intent with CLEAR_TOP restarts the app from its entry screen,
            // and finish then drops this recreated instance before anything else runs.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            Logger.info("应用在后台时被清，重新启动");
            return;
        }
        Logger.info("应用正常启动");
        setIsShowLoadingView(false);
        // The layout has to be set before initBottomTabs looks up the tab view with findViewById.
        setContentView(R.layout.activity_maintab);

        // The real screen height is measured once and kept in the application; later starts skip
        // this while a positive value is stored.
        if (0 >= MyApplication.getScreenRealHeight()) {
            MyApplication.setScreenRealHeight(DensityUtils.getScreenRealHeight(getWindowManager()));
        }
        // Registers the onEvent methods at the end of this class with the app bus; onDestroy
        // unregisters them.
        MyApplication.getBus().register(this);
        //设置tab控件的状态和初始化视图
        updateStatusBarStyle(0);
        // Runs before initBottomTabs, which is why its tab switch for "should_chat" is delayed
        // 1500 ms: by then init has returned and the tabs exist.
        handleLaunchIntent();
        Logger.info("MainTabInit initViews" + System.currentTimeMillis());
        AppRegistry.getInstance().register(this);

        // Login-state extras from the launching intent; conflictHandled keeps a conflict dialog
        // from running twice, and the removal dialog is only built when none is on screen.
        if (getIntent().getBooleanExtra("conflict", false) && !conflictHandled) {
            //掉线，显示对话框
            showConflictDialog(0);
        } else if (getIntent().getBooleanExtra("account_removed", false)) {
            //被删除
            if (accountRemovedDialog == null || (accountRemovedDialog != null && !accountRemovedDialog.isShowing())) { //登录登出，只会弹起一次
                showAccountRemovedDialog();
            }
        } else if (getIntent().getBooleanExtra("conflict_unknown_reason", false) && !conflictHandled) { //登录登出，只会弹起一次
            Logger.debug("onNewIntent", "执行了账号在异地登录");
            showConflictDialog(1);
        }

        // Built before loadBaseSetting because the chat login that applySettings starts ends by
        // setting the message badge on this layout.
        initBottomTabs();
        Logger.info("MainTabInit initTab" + System.currentTimeMillis());

        loadBaseSetting();

        // Binds the push aliases now; loginIM sends the same two messages again after a chat
        // login.
        sendInitMessages();

        // Both calls are asynchronous; the version check runs at most once per calendar day and
        // the privacy dialog only until the user agrees.
        checkAppVersion();

        checkPrivacyPolicy();
        Logger.info("MainTabInit end" + System.currentTimeMillis());
        //提示通知栏提醒
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showNotificationReminder();
            }
        }, 1000);

        //注册环信监听
        EMClient.getInstance().addClientListener(clientListener);

        initDidiSdk();

        // Link handling for the launching intent; onNewIntent repeats these branches for intents
        // that arrive while the activity exists.
        handleDeepLink();

        handleShortcutIntent();

        AdLoader.mainStarted = true;

        // Debug-menu entries registered through addDebugFunction; each call() performs one action
        // on this screen's context and returns null.
        addDebugFunction(new DebugFunction("测试跳转小程序") {
            @Override
            public String call() throws Exception {
                DensityUtils.openDirect(context, "sampleapp://gominiprogram?pid=YOUR_MINI_PROGRAM_ID&path=pages/index/index", false);
                return null;
            }
        });

        addDebugFunction(new DebugFunction("扫一扫") {
            @Override
            public String call() throws Exception {
                startActivity(new Intent(context, CaptureActivity.class));
                return null;
            }
        });
        addDebugFunction(new DebugFunction("个人中心") {
            @Override
            public String call() throws Exception {
                DensityUtils.openDirect(context, DensityUtils.getString(R.string.app_name_pinyin) + "://usercenter", false);
                return null;
            }
        });

        addDebugFunction(new DebugFunction("加载皮肤") {
            @Override
            public String call() throws Exception {
                // The skin package is copied into local storage first and
                // ResourcesHelper.loadResource is called afterwards; the toast shows only when
                // neither step throws.
                SkinApkManager.copyApkToLocal(context,"skin.apk");
                ResourcesHelper.loadResource(context);
                Toast.makeText(context, "加载成功", Toast.LENGTH_SHORT).show();
                return null;
            }
        });

        addDebugFunction(new DebugFunction("删除皮肤") {
            @Override
            public String call() throws Exception {
                // The toast only shows when deleteApk reports success; a failed delete is silent.
                boolean isSuccess = SkinApkManager.deleteApk(MainTabActivity.this);
                if (isSuccess){
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                }

                return null;
            }
        });

    }

    /**
     * Launcher shortcuts from createShortcuts reopen this activity with a "shortcuts" extra: 0
     * opens the forum publisher, 1 the photo picker in PAI mode without its take-photo entry, 2
     * the radar, 3 the nearby list and 4 the scanner. Intents without the extra read as -1 and
     * open nothing.
     */
    public final void handleShortcutIntent() {
        int shortCutType = getIntent().getIntExtra("shortcuts", -1);
        switch (shortCutType) {
            case 0:
                startActivity(new Intent(MainTabActivity.this, ForumPublishActivity.class));
                break;
            case 1:
                Intent intent = new Intent(MainTabActivity.this, PhotoActivity.class);
                intent.putExtra("from_type", CameraConfig.CAMERA_USE_MODE.PAI);
                intent.putExtra("show_take_photo", false);
                startActivity(intent);
                break;
            case 2:
                startActivity(new Intent(MainTabActivity.this, RadarActivity.class));
                break;
            case 3:
                startActivity(new Intent(MainTabActivity.this, PaiNearActivity.class));
                break;
            case 4:
                startActivity(new Intent(MainTabActivity.this, CaptureActivity.class));
                break;

        }
    }

    /**
     * Does nothing while logged out; otherwise runOnUiThread moves the badge update to the main
     * thread, so the chat listeners and bus handlers can call this from whatever thread they run
     * on.
     */
    public final void refreshUI() {
        Logger.debug("refreshUI", "refreshUI");
        if (UserSession.getInstance().isLogin()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateUnreadLabel();
                }
            });
        }
    }

    /**
     * 环信客户端监听
     */
    public EMClientListener clientListener = new EMClientListener() {
        @Override
        public void onMigrate2x(boolean success) {
            Logger.debug(TAG, "onUpgradeFrom 2.x to 3.x " + (success ? "success" : "fail"));
            if (success) {
                refreshUI();
            }
        }
    };

    /**
     * Asks the server for the chat password; on ret 0 it is stored in the session and loginIM runs
     * with retry false, so a second code 204 or an empty password ends in a toast instead of
     * another request. Any other result leaves the stored password unchanged.
     */
    public final void loadBaseString() {
        if (baseStringLoader == null) {
            baseStringLoader = new FollowRequest<>();
        }
        baseStringLoader.requestImPassword(new JsonCallback<BaseStringEntity>() {
            @Override
            public void onSuccess(BaseStringEntity entity) {
                super.onSuccess(entity);

                if (entity.getRet() == 0) {
                    UserSession.getInstance().setPassword(entity.getData());
                    loginIM(false);
                }
            }
        });
    }

    /**
     * 实现消息监听
     */
    public EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            refreshUI();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            refreshUI();

        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {

        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {

        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {

        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            refreshUI();
        }
    };

    @Override
    public void setAppTheme() {
        setStatusBarIconDark(false);
        //任务栏浅色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            StatusBarUtil.setTransparent(this);
        }
    }


    /**
     * Handles a server-side account removal. The user id is read before any cleanup so
     * AccountSwitchHelper.onLogout still gets it after the session is cleared. When a user was
     * logged in, the cookie and the user-id push alias are removed and base settings are reloaded;
     * then the one-time cleanup and the dialog follow.
     */
    public final void showAccountRemovedDialog() {
        Logger.debug("showAccountRemovedDialog", "执行了showAccountRemovedDialog");
        int userId = UserSession.getInstance().getUid();
        if (UserSession.getInstance().getUid() != 0) {
            //删除cookie
            SystemCookieUtil.removeCookie();
            //删除友盟推送个人别名
            try {
                UmengAliasManager.getPushAgent(ActivityTracker.getAppContext()).deleteAlias(UserSession.getInstance().getUid() + "", "kUMessageAliasTypeUserId", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean b, String s) {
                        if (!b && s != null) {
                            String log = "removeAlias--->" + s;
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reloads base settings; refreshSettingsOnTab ignores its argument.
            refreshSettingsOnTab(0);
        }
        // accountRemoved is set for the cleanup and cleared once the dialog is shown, so it blocks
        // re-entry while this block runs; if building the dialog throws, the flag stays true.
        if (!accountRemoved) {
            accountRemoved = true;
            ChatCleanup.clear();
            UserManager.getInstance().reset();
            MyApplication.getParentForumsList().clear();

            AccountSwitchHelper.onLogout(userId);

            AppEventBus.getInstance().reset(true, null);
            // The session is only cleared when the local user database holds at least one user.
            if (CityDbManager.getInstance().getUsers().size() > 0) {
                UserSession.getInstance().clear();
                //清空子版块列表
                MyApplication.getParentForumsList().clear();
            }
            MyApplication.getBus().post(new AccountRemovedEvent());

            String title = getResources().getString(R.string.Remove_the_notification);
            if (!isFinishing()) {
                try {
                    // One dialog instance is kept and reused; its text and both listeners are set
                    // again on each call. Confirm opens login, cancel only dismisses.
                    if (accountRemovedDialog == null) {
                        accountRemovedDialog = new AccountDialog(context);
                        accountRemovedDialog.setCanceledOnTouchOutside(false);
                    }
                    accountRemovedDialog.setInfo(title, getResources().getString(R.string.em_user_remove), "去登录", "知道了");
                    accountRemovedDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            accountRemovedDialog.dismiss();
                            startActivity(new Intent(context, LoginActivity.class));
                        }
                    });
                    accountRemovedDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            accountRemovedDialog.dismiss();
                        }
                    });
                    accountRemovedDialog.show();
                    updateUnreadLabel();
                    accountRemoved = false;
                } catch (Exception e) {
                    ErrorLogger.error(TAG, "---------color userRemovedBuilder error" + e.getMessage());
                }
            }
        }
    }

    /**
     * Shown by applySettings when the server reports login status 0 for a locally logged-in user.
     * It clears the same state as the other logout paths, then builds a non-cancelable alert whose
     * OK button removes the cookie, refreshes the badge and drops the builder so the next call
     * starts a fresh one.
     */
    public final void showTokenConflictDialog() {
        //在其他设备登录
        try {
            UserManager.getInstance().reset();
            MyApplication.getParentForumsList().clear();
            MyApplication.getBus().post(new AccountRemovedEvent());
            AppEventBus.getInstance().reset(true, null);
            if (CityDbManager.getInstance().getUsers().size() > 0) {
                AccountSwitchHelper.onLogout(UserSession.getInstance().getUid());
                UserSession.getInstance().clear();
                //清空子版块列表
                MyApplication.getParentForumsList().clear();
            }
            // Only Resources.NotFoundException from this whole block reaches the outer catch;
            // errors while building or showing the alert are caught by the inner one.
            String title = getResources().getString(R.string.token_notification);
            if (!isFinishing()) {
                try {
                    if (alertBuilder == null) {
                        alertBuilder = new AlertDialog.Builder(this);
                    }
                    alertBuilder.setTitle(title);
                    alertBuilder.setMessage(R.string.token_conflict);
                    alertBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SystemCookieUtil.removeCookie();
                            updateUnreadLabel();
                            dialog.dismiss();
                            alertBuilder = null;
                        }
                    });
                    alertBuilder.setCancelable(false);
                    alertBuilder.create().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the accountRemoved flag, which is true while showAccountRemovedDialog is mid-cleanup
     * or after its dialog failed to show.
     */
    public boolean getCurrentAccountRemoved() {
        return accountRemoved;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isConflict", isConflict);
        outState.putBoolean("account_removed", accountRemoved);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(TAG, "onActivityResult requestCode==>" + requestCode + "\nresultCode==>" + resultCode);
        if (requestCode == 100) {
            if (data != null) {
                String errInfo = data.getStringExtra("errInfo");
                String errCode = data.getStringExtra("errCode");
                if (!TextUtils.isEmpty(errInfo)) {
                    errCode.equals("0000");
                    Toast.makeText(this, errInfo, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 6321) {
            ActivityResultHandler.handle(this, data);
        }
    }

    /**
     * Runs on every onResume and turns the held push message into a dialog. The type, id and
     * tagname extras are accepted in lower or upper case; pendingUmengMessage is cleared before
     * the dialog is built so each message appears once. A push without a type key leaves type
     * null, and the exception openPushTarget then throws is caught in onConfirm.
     */
    public final void showUmengDialog() {
        if (pendingUmengMessage != null) {
            String title = pendingUmengMessage.title;
            String text = pendingUmengMessage.text;
            String type = null;
            String id = null;
            String tagname = null;
            Set<Map.Entry<String, String>> set = pendingUmengMessage.extra.entrySet();
            // Later keys overwrite earlier ones, so with both "id" and "ID" present the one
            // iterated last wins.
            for (Map.Entry entry : set) {
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                if (key.equals("type") || key.equals("TYPE")) {
                    type = value;
                } else if (key.equals("id") || key.equals("ID")) {
                    id = value;
                } else if (key.equals("tagname") || key.equals("TAGNAME")) {
                    tagname = value;
                }
            }
            pendingUmengMessage = null;
            // The dialog instance is reused across messages; show is skipped when it is already
            // up, in which case only its text and buttons change.
            if (umengDialog == null) {
                umengDialog = new UmengDialog(context);
            }
            umengDialog.setContent(title, text);
            final String finalType = type;
            final String finalId = id;
            final String finalTagname = tagname;
            umengDialog.setButtons("查看", "取消", new UmengDialog.OnButtonClickListener() {
                @Override
                public void onConfirm(View v) {
                    try {
                        openPushTarget(finalType, finalId, finalTagname);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancel(View v) {

                }
            });
            if (!umengDialog.isShowing()) {
                umengDialog.show();
            }
        }
    }

    /**
     * 打开推送目标页面
     *
     * @param type    目标类型
     * @param id      目标id
     * @param tagname 标签名
     */
    public final void openPushTarget(String type, String id, String tagname) {
        Intent intent = null;
        // Type codes are compared as strings; a code outside "10" to "90" leaves intent null and
        // nothing opens, and a null type throws at the first equals. The id + "" below turns a
        // null id into the text "null".
        if (type.equals("10")) { //跳转帖子
            intent = new Intent(context, PostActivity.class);
            intent.putExtra("tid", id + "");
        } else if (type.equals("20")) {
            intent = new Intent(context, StartActivity.class);
        } else if (type.equals("30")) { //跳转拍拍帖子
            Bundle mBundle = new Bundle();
            mBundle.putString("id", id + "");
            intent = new Intent(context, PaiDetailActivity.class);
            intent.putExtras(mBundle);
        } else if (type.equals("40")) { //跳转标签
            Bundle mBundle = new Bundle();
            mBundle.putString("tag_id", id + "");
            mBundle.putString("tag_name", tagname + "");
            intent = new Intent(context, PaiTagActivity.class);
            intent.putExtras(mBundle);

        } else if (type.equals("50")) {
            intent = DensityUtils.getJumpIntent(context, id + "", null);
        } else if (type.equals("60")) { //跳转站内信
            Bundle mBundle = new Bundle();
            mBundle.putInt("type", 1);
            intent = new Intent(context, PaiMessageActivity.class);
            intent.putExtras(mBundle);
        } else if (type.equals("70")) { //跳转聊天页
            // Reopening this activity with should_chat makes onNewIntent or handleLaunchIntent
            // select the message tab after 1500 ms.
            intent = new Intent(context, MainTabActivity.class);
            intent.putExtra("should_chat", true);
        } else if (type.equals("80")) {

            intent = new Intent(context, PaiFriendActivity.class);

        } else if (type.equals("90")) { //跳专题详情

            intent = new Intent(context, HomeSpecialTopicActivity.class);
            Bundle bundle = new Bundle();
            // The special-topic id is parsed as an int; a non-numeric or null id throws
            // NumberFormatException before any screen opens.
            bundle.putInt("sid", Integer.parseInt(id));
            intent.putExtras(bundle);

        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Compares with the previous call's time and always records the current one; true when the gap
     * is at most 1000 ms. With lastClickTime 0 the first call is never fast; calls at 5000 and
     * 5800 give a gap of 800, so the second returns true.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        return timeD <= 1000;
    }

    @Override
    public void onResume() {
        try {
            updateUnreadLabel();
            AppEventBus.getInstance().attach(this);
            AppEventBus.getInstance().getHelper().refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            EMClient.getInstance().chatManager().addMessageListener(messageListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
        requestGoldLevel();
        showUmengDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Detaches the chat listeners and the app bus; onResume re-adds the message listener and
     * re-attaches the bus.
     */
    @Override
    public void onStop() {
        try {
            EMClient.getInstance().chatManager().removeMessageListener(messageListener);
            EMClient.getInstance().removeClientListener(clientListener);
            AppEventBus.getInstance().detach(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    /**
     * If resetting or unregistering throws, the activity is finished. Dialogs still open are
     * dismissed so their windows do not outlive the activity, and clearing the handler drops the
     * delayed reminder, the delayed login screen and any queued alias message.
     */
    @Override
    public void onDestroy() {
        try {
            UserManager.getInstance().reset();
            MyApplication.getBus().unregister(this);
        } catch (Exception e) {
            finish();
        }
        if (privacyDialog != null) {
            privacyDialog.dismiss();
        }
        super.onDestroy();
        if (closeSiteDialog != null) {
            closeSiteDialog.dismiss();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionUtil.REQUEST_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PosHelper.getInstance().open(this);
            } else {
                Toast.makeText(this, "没有定位权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == 128) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                HashMap<String, String> extraData = new HashMap<String, String>();
                DIOpenSDK.a(context, extraData);
            } else {
                Toast.makeText(this, "没有定位权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //返回总的未处理消息数
    public int getUnreadMsgCountTotal() {
        int unreadMsgCountTotal = 0;
        int chatroomUnreadMsgCount = 0;
        try {
            unreadMsgCountTotal = EMClient.getInstance().chatManager().getUnreadMessageCount();
            for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
                if (conversation.getLastMessage() != null && !TextUtils.isEmpty(conversation.getLastMessage().getUserName()) && conversation.getLastMessage().getUserName().equals("notice")) {
                    chatroomUnreadMsgCount = chatroomUnreadMsgCount + conversation.getUnreadMsgCount();
                }
                if (conversation.getLastMessage() != null && ChatNotifier.getInstance().isNoPushGroup(conversation.getLastMessage().getTo())) {
                    chatroomUnreadMsgCount = chatroomUnreadMsgCount + conversation.getUnreadMsgCount();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return unreadMsgCountTotal - chatroomUnreadMsgCount;
    }

    /**
     * The badge shows only when the app session and the chat client are both logged in; otherwise
     * it is hidden. Any exception is printed and ignored.
     */
    public void updateUnreadLabel() {
        Logger.debug(TAG, "执行了updateUnreadLabel");
        try {
            if (UserSession.getInstance().isLogin() && EMClient.getInstance().isLoggedInBefore()) { //登录了再走
                setMessageBadge(getUnreadMsgCountTotal());
            } else {
                hideMessageBadge();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (null != moduleList && bottomTabLayout.getCurrentFragment() instanceof HomeFragment) {
                HomeFragment homeFragment = ((HomeFragment) bottomTabLayout.getCurrentFragment());
                if (homeFragment != null && homeFragment.shouldHandleBack()) {
                    MyApplication.getBus().post(new ClickEvent("click_back"));
                    return true;
                }
            }
            // The isEditing test sits in the condition, so a chat fragment that is not editing
            // falls through to the exit-dialog, update and double-press branches.
            if (null != moduleList && null != bottomTabLayout.getCurrentFragment() && bottomTabLayout.getCurrentFragment() instanceof ChatFragment && ((ChatFragment) bottomTabLayout.getCurrentFragment()).isEditing()) {
                ChatFragment messageModel = ((ChatFragment) bottomTabLayout.getCurrentFragment());
                if (messageModel != null && messageModel.isEditing()) {
                    messageModel.cancelEditing();
                }
            } else if (null != exitDialog && exitDialog.isShowing()) {
                finish();
            } else if (readyToInstall) {
                readyToInstall = false;
                installDownloadedApk();
            } else  if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                lastBackPressTime = System.currentTimeMillis();
                Toast.makeText(MainTabActivity.this, R.string.back_again, Toast.LENGTH_SHORT).show();
            } else {
                refreshSettingsOnTab(0);
                finish();
            }
            // Every back key-down is consumed here; other keys go to the superclass.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The cookie is removed on every new intent, before any of the branches below.
        SystemCookieUtil.removeCookie();
        // Stored so that getIntent, here and in later calls, returns the new intent instead of the
        // one that first started the activity.
        setIntent(intent);
        try {
            Logger.debug(TAG, "执行了onNewIntent");
            getIntent().getIntExtra("deepshare_type", 0);
            // Login-state extras are checked first and only one applies; the freeze branch logs
            // out, opens login with the reason and returns before any link or tab handling.
            if (intent.getBooleanExtra("conflict", false) && !conflictHandled) { //登录登出，只会弹起一次
                //账号被踢
                Logger.debug("onNewIntent", "执行了账号在异地登录");
                showConflictDialog(0);
            } else if (intent.getBooleanExtra("account_removed", false)) {
                //账号被删除
                if (accountRemovedDialog == null || (accountRemovedDialog != null && !accountRemovedDialog.isShowing())) {
                    showAccountRemovedDialog();
                }
                // Posted rather than run now, so the switch to the first tab happens after this
                // method returns.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        bottomTabLayout.setCurrentTab(0);
                    }
                });
            } else if (intent.getBooleanExtra("conflict_unknown_reason", false) && !conflictHandled) { //登录登出，只会弹起一次
                Logger.debug("onNewIntent", "执行了账号在异地登录");
                showConflictDialog(1);
            } else if (intent.getBooleanExtra("account_freeze", false)) {
                logOutBarred();
                Intent toLogin = new Intent(this, LoginActivity.class);
                toLogin.putExtra("account_freeze", true);
                toLogin.putExtra("account_freeze_reason", intent.getStringExtra("account_freeze_reason"));
                startActivity(toLogin);
                return;
            }
            // Link intents: ad and usercenter links and the "pos" and "didi" hosts each return
            // here; any other host falls through to the tab handling below.
            Uri data = intent.getData();
            if (data != null && data.getHost() != null) {
                if (openAppLink(data)) {
                    return;
                } else if (data.getHost().equals("pos")) {
                    // Below API 23 location permission is granted at install, so the helper opens
                    // at once; from 23 on it opens only when the check passes, and the
                    // REQUEST_LOCATION branch of onRequestPermissionsResult opens it after a
                    // grant.
                    if (Build.VERSION.SDK_INT < 23) {
                        PosHelper.getInstance().open(this);
                    } else {
                        if (PermissionUtil.checkLocationPermission(this)) {
                            PosHelper.getInstance().open(this);
                        }
                    }
                    return;
                } else if (data.getHost().equals("didi")) {//滴滴
                    if (Build.VERSION.SDK_INT < 23) {
                        HashMap<String, String> extraData = new HashMap<String, String>();
                        DIOpenSDK.a(context, extraData);
                    } else {
                        // Code 128 routes the later grant to the matching branch of
                        // onRequestPermissionsResult.
                        if (PermissionUtil.checkLocationPermission(this, 128)) {
                            HashMap<String, String> extraData = new HashMap<String, String>();
                            DIOpenSDK.a(context, extraData);
                        }
                    }
                    return;
                }
            }
            // The login screen opens 600 ms later through the handler, so onDestroy can cancel it;
            // the tab branches below still run.
            if (intent.getBooleanExtra("should_login", false)) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent=new Intent(MainTabActivity.this, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }, 600);
            }
            // toggle_pai selects the first "quanzi" tab after 500 ms and returns, skipping the
            // branches below, including restart.
            if (intent.getBooleanExtra("toggle_pai", false)) {
                Logger.debug("onNewIntent", "toggle_pai");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        selectTabByType("quanzi");
                    }
                }, 500);
                return;
            }
            // At most one tab switch is scheduled here: the message tab after 1500 ms, the first
            // tab after 1500 ms for intents without data, or the first tab at once for VIEW links
            // not handled above. A non-VIEW intent with data gets none.
            if (intent.getBooleanExtra("should_chat", false)) {//跳转会话
                Logger.debug("onNewIntent", "should_chat");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        selectTabByType("message");
                    }
                }, 1500);
            } else if (intent.getData() == null) {//回到首个tab
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bottomTabLayout.setCurrentTab(0);
                    }
                }, 1500);
            } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        bottomTabLayout.setCurrentTab(0);
                    }
                });
            }

            // Finishes and starts this activity again with the intent just received.
            if (intent.getBooleanExtra("restart", false)) {
                Intent launchIntent = getIntent();
                finish();
                startActivity(launchIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the tab layout's one-argument b for every "message" module in the configured layout;
     * setMessageBadge makes the same call for a count of zero. Module positions equal tab
     * positions because initBottomTabs adds one tab per module, in order.
     */
    public final void hideMessageBadge() {
        List<Module> moduleList = ConfigProvider.getInstance(context).getConfig().getLayout_setting().getModules();
        for (int i = 0; i < moduleList.size(); i++) {
            Module module = moduleList.get(i);
            if ("message".equals(module.getType())) {
                bottomTabLayout.b(i);
            }
        }
    }

    /**
     * Non-zero counts go to the two-argument b with the module's index; several message modules
     * all get the same count.
     */
    public final void setMessageBadge(int count) {
        List<Module> moduleList = ConfigProvider.getInstance(context).getConfig().getLayout_setting().getModules();
        for (int i = 0; i < moduleList.size(); i++) {
            Module module = moduleList.get(i);
            if ("message".equals(module.getType())) {
                if (0 == count) {
                    bottomTabLayout.b(i);
                } else {
                    bottomTabLayout.b(i, count);
                }
            }
        }

    }

    /**
     * 根据tab配置更新状态栏图标颜色
     *
     * @param index
     */
    public final void updateStatusBarStyle(int index) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            if ("black".equals(ConfigProvider.getInstance(context).getConfig().getLayout_setting().getModules().get(index).getStatusbar_icon_color())) {
                StatusBarUtil.setDarkIcon(this);
            } else {
                StatusBarUtil.setLightIcon(this);
            }
        }
    }

    public final void sendInitMessages() {
        // 1578：按设备号绑定分组别名；1577：绑定用户别名
        handler.sendEmptyMessage(1578);
        // Both are handled on the main thread after init returns; 1577 binds nothing while logged
        // out.
        handler.sendEmptyMessage(1577);
    }

    /**
     * Static with a weak reference, so queued messages do not keep a destroyed activity reachable;
     * once it is collected, messages are dropped. The handling itself only uses application-wide
     * objects.
     */
    public static class MainHandler extends Handler {
        public WeakReference<MainTabActivity> activityRef;

        public MainHandler(MainTabActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() != null) {
                switch (msg.what) {
                    case 1577://绑定用户别名

                        try {
                            if (UserSession.getInstance().isLogin()) {
                                UmengAliasManager.getPushAgent(ActivityTracker.getAppContext()).addAlias(UserSession.getInstance().getUid() + "", "kUMessageAliasTypeUserId", new UTrack.ICallBack() {
                                    @Override
                                    public void onMessage(boolean b, String s) {
                                        if (!b && s != null) {
                                            String log = "addAlias--->" + s;
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1578://根据imei绑定分组号
                        try {
                            // The alias is the last decimal digit of the device number, 0 to 9:
                            // 1005 gives 5, and -23 gives -3, which abs makes 3.
                            String imeiNo = Math.abs(DeviceIdUtil.getImeiNumber() % 10) + "";
                            UmengAliasManager.getPushAgent(ActivityTracker.getAppContext()).addAlias(imeiNo, "groupid", new UTrack.ICallBack() {
                                @Override
                                public void onMessage(boolean b, String s) {
                                    if (!b && s != null) {
                                        String log = "addAlias--->" + s;
                                    }
                                }
                            });
                            Logger.debug("绑定分组alias==》", "Imei余数为=》" + imeiNo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    }

    /**
     * Connects the chat client for the logged-in user. It stops when logged out or when
     * MessagePreviewHelper reports the feature disabled. An empty password with retry true fetches
     * it through loadBaseString, which calls back here with retry false; without retry it shows a
     * toast. A first login runs the SDK login, a client logged in before only reloads data on a
     * background thread; both paths end by rebinding the push aliases and setting the badge.
     */
    public final void loginIM(final boolean retry) {
        if (UserSession.getInstance().isLogin()) {
            if (!MessagePreviewHelper.isEnabled(MainTabActivity.this)) {
                return;
            }
            final String uid = UserSession.getInstance().getUid() + "";
            final String password = UserSession.getInstance().getPassword() + "";
            Logger.debug(TAG, "uid==>" + uid);
            if (TextUtils.isEmpty(uid)) {
                Toast.makeText(this, R.string.User_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(password) && retry) {
                // no chat password kept yet (a fresh login): ask the server for it, as after error 204
                loadBaseString();
                return;
            }
            if (TextUtils.isEmpty(password)) {
                Toast.makeText(this, R.string.Password_cannot_be_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            // The connection listener is the shared instance from
            // ChatConnectionListener.getInstance and is added on every call that gets this far.
            EMClient.getInstance().addConnectionListener(app.chat.ChatConnectionListener.getInstance());
            if (!EMClient.getInstance().isLoggedInBefore()) {
                // 第一次登录或者之前logout了，重新登录
                EMClient.getInstance().login(uid, password, new com.hyphenate.EMCallBack() {

                    @Override
                    public void onSuccess() {
                        Logger.debug(TAG, "环信登录成功");
                        try {
                            // Groups and conversations are loaded before the badge is computed
                            // below, so getUnreadMsgCountTotal sees the stored conversations; the
                            // no-push groups are stored for the same count.
                            EMClient.getInstance().groupManager().loadAllGroups();
                            EMClient.getInstance().chatManager().loadAllConversations();
                            EMClient.getInstance().pushManager().getPushConfigsFromServer();
                            ChatNotifier.getInstance().setNoPushGroups(EMClient.getInstance().pushManager().getNoPushGroups());
                            doNothing();
                            handler.sendEmptyMessage(1578);
                            handler.sendEmptyMessage(1577);
                            // A failed nickname update is only logged; the login still counts as
                            // successful.
                            boolean updatenick = EMClient.getInstance().pushManager().updatePushNickname(UserSession.getInstance().getUserName() + "");
                            if (!updatenick) {
                                Logger.debug(TAG, "update current user nick fail==>username=>" + UserSession.getInstance().getUserName());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The count is taken on the callback's thread and only the badge change is
                        // posted to the UI thread.
                        final int unreadMsgCountTotal = getUnreadMsgCountTotal();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setMessageBadge(unreadMsgCountTotal);
                            }
                        });
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }

                    @Override
                    public void onError(final int code, final String message) {
                        Logger.debug(TAG, "环信onError" + message);
                        // Only code 204 with retry true triggers a password request; since
                        // loadBaseString calls back with retry false, this happens at most once
                        // per chain. Any other error shows a short toast on the UI thread.
                        if (204 == code && true == retry) {
                            loadBaseString();
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != context) {
                                        // Duration 0 is the value of Toast.LENGTH_SHORT.
                                        Toast.makeText(context, "连接聊天服务器失败……", 0).show();
                                    }
                                }
                            });
                        }
                    }
                });
            } else {
                // Already logged in before: the blocking SDK calls run on a new single-thread
                // executor, and a HyphenateException there skips the remaining loads but still
                // rebinds the aliases and updates the badge.
                ExecutorService executors = Executors.newSingleThreadExecutor();
                executors.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            try {
                                EMClient.getInstance().pushManager().getPushConfigsFromServer();
                                ChatNotifier.getInstance().setNoPushGroups(EMClient.getInstance().pushManager().getNoPushGroups());
                                EMClient.getInstance().groupManager().loadAllGroups();
                                EMClient.getInstance().chatManager().loadAllConversations();

                            } catch (HyphenateException e) {
                                e.printStackTrace();
                            }

                            handler.sendEmptyMessage(1578);
                            handler.sendEmptyMessage(1577);

                            final int unreadMsgCountTotal = getUnreadMsgCountTotal();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        setMessageBadge(unreadMsgCountTotal);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            EMClient.getInstance().pushManager().updatePushNickname(UserSession.getInstance().getUserName() + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        } else {
            Logger.debug(TAG, "未登录，暂不连接聊天服务器");
        }

    }


    /**
     * Passes the configured key and secret strings to DIOpenSDK.a when the key resource is
     * non-empty; otherwise it only shows a toast asking for the key in the config file.
     */
    public final void initDidiSdk() {

        if (!DensityUtils.getString(R.string.didi_app_key).equals("")) {
            DIOpenSDK.a(MainTabActivity.this, DensityUtils.getString(R.string.didi_app_key),
                    DensityUtils.getString(R.string.didi_message_secret));

        } else {
            Toast.makeText(MainTabActivity.this, "请在config文件中填写滴滴打车key", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds one tab entity per configured module and one fragment per module for which
     * HomeTabFactory returns one, so the fragment list can be shorter than the tab list. Publish
     * modules get an unnamed tab with the same icon for both states, "define" modules with direct
     * type 2 get an extra flag, and a show_publish of 1 adds the publish icon. Any exception
     * leaves the rest of the setup undone.
     */
    public final void initBottomTabs() {
        try {
            ArrayList<TabEntityBase> tabs = new ArrayList<>();

            final List<Module> modules = ConfigProvider.getInstance(context).getConfig().getLayout_setting().getModules();
            ArrayList<TabFragment> list = new ArrayList<>();
            for (int i = 0; i < modules.size(); i++) {
                Module module = modules.get(i);

                TabFragment fragment = HomeTabFactory.createFragment(context, i);
                if (null != fragment) {
                    list.add(fragment);
                }

                if ("publish".equals(module.getType())) {//单独处理发布的tab
                    tabs.add(new TabEntity("", ResourcesHelper.getDrawableByResEntry(context, "mipmap", module.getPublish().getIcon()), ResourcesHelper.getDrawableByResEntry(context, "mipmap", module.getPublish().getIcon()), null, true));
                } else if ("define".equals(module.getType()) && module.getDefine_direct_type() == 2) {
                    TabEntity tabEntity;
                    if (module.isShow_publish() == 1) {//根据是否显示发布标识设置图标
                        tabEntity = new TabEntity(module.getTab_name(), ResourcesHelper.getDrawableByResEntry(context, "mipmap", module.getTab_icon().getSelect()), ResourcesHelper.getDrawableByResEntry(context, "mipmap", module.getTab_icon().getUnselect()), ResourcesHelper.getDrawableByResEntry(context, "mipmap", module.getPublish_icon()), false, true);
                    } else {
                        tabEntity = new TabEntity(module.getTab_name(), ResourcesHelper.getDrawableByResEntry(context, "mipmap", module.getTab_icon().getSelect()), ResourcesHelper.getDrawableByResEntry(context, "mipmap", module.getTab_icon().getUnselect()), null, false, true);
                    }
                    tabs.add(tabEntity);
                } else {//处理正常的tab
                    TabEntity tabEntity;
                    if (module.isShow_publish() == 1) {//根据是否显示发布标识设置图标
                        tabEntity = new TabEntity(module.getTab_name(), ResourcesHelper.getDrawableByResEntry(context, "mipmap", module.getTab_icon().getSelect()), ResourcesHelper.getDrawableByResEntry(context, "mipmap", module.getTab_icon().getUnselect()), ResourcesHelper.getDrawableByResEntry(context, "mipmap", module.getPublish_icon()), false);
                    } else {
                        tabEntity = new TabEntity(module.getTab_name(), ResourcesHelper.getDrawableByResEntry(context, "mipmap", module.getTab_icon().getSelect()), ResourcesHelper.getDrawableByResEntry(context, "mipmap", module.getTab_icon().getUnselect()), null, false);
                    }
                    tabs.add(tabEntity);
                }
            }
            bottomTabLayout = (QFBottomTabLayout) findViewById(R.id.bottomTabLayout);
            Tab tab = ConfigProvider.getInstance(context).getConfig().getLayout_setting().getTab();
            // Styles 1 to 3 set text and icon visibility, style 3 also an 18 text size; any other
            // value leaves the layout's defaults.
            switch (tab.getStyle()) {
                case 1://样式一：图标+文字
                    bottomTabLayout.setTextVisible(true);
                    bottomTabLayout.setIconVisible(true);
                    break;
                case 2://样式二：只有图标
                    bottomTabLayout.setTextVisible(false);
                    bottomTabLayout.setIconVisible(true);
                    break;
                case 3://样式三：大字文字
                    bottomTabLayout.setTextVisible(true);
                    bottomTabLayout.setIconVisible(false);
                    bottomTabLayout.setTextsize(18);
                    break;
            }
            // Colours go through Color.parseColor, which accepts forms such as "#RRGGBB" and
            // "#AARRGGBB" and throws for anything else, ending this method before the tabs are
            // attached.
            bottomTabLayout.setBackgroundColor(Color.parseColor(tab.getColor_bottom_bg()));
            bottomTabLayout.setTextSelectColor(Color.parseColor(tab.getColor_bottom_item_selected()));
            bottomTabLayout.setTextUnselectColor(Color.parseColor(tab.getColor_bottom_item_unselected()));
            bottomTabLayout.a(tabs, this, R.id.fl_maintab, list);
            // Assigned only after the layout has been given the tabs and fragments, so onKeyDown
            // sees it non-null only once the tabs exist.
            moduleList = list;
            bottomTabLayout.setOnTabSelectListener(new TabSelectListener() {
                @Override
                public void onTabReselect(int position) {
                    // Reselecting a tab refreshes its fragment only when the module shows no
                    // publish icon; the current fragment is cast to TabFragment.
                    if (modules.get(position).isShow_publish() == 0) {
                        ((TabFragment) bottomTabLayout.getCurrentFragment()).refresh();
                    }
                }

                @Override
                public void onTabSelect(int position) {
                    // Each selected tab applies its own module's status-bar icon colour.
                    updateStatusBarStyle(position);

                }

                @Override
                public void onPublishClick(int position) {

                    // For a "publish" module, publish type 1 opens the entrance list dialog and
                    // any other type opens its direct link; other module types map to a publishing
                    // scheme, and an unlisted type does nothing.
                    Module currModule = modules.get(position);
                    String type = currModule.getType();
                    if ("publish".equals(type)) {
                        Publish publish = currModule.getPublish();
                        if (publish.getType() == 1) {
                            List<Entrance> entranceList = publish.getPublish_list();
                            showPublishList(entranceList);
                        } else {
                            DensityUtils.openDirect(context, publish.getDirect(), true);
                        }
                    } else {
                        switch (type) {
                            case "community"://跳发帖
                                DensityUtils.openDirect(context, ChatNavigator.withScheme("://forumpublish"), true);
                                break;
                            case "quanzi"://跳发拍
                                DensityUtils.openDirect(context, ChatNavigator.withScheme("://paipublishvideo"), true);
                                break;
                            case "category_message"://跳分类信息发布
                                DensityUtils.openDirect(context, ChatNavigator.withScheme("://publishclassify"), true);
                                break;
                            case "tiny_video"://跳发视频
                                DensityUtils.openDirect(context, ChatNavigator.withScheme("://paipublishvideo?photo_first=false"), true);
                                break;
                        }
                    }
                }

                @Override
                public void onDefineClick(int position) {
                    Module currModule = modules.get(position);
                    // Opens the module's own URL with the login flag false, the same parameter
                    // handleLaunchIntent fills from "need_login".
                    DensityUtils.openDirect(context, currModule.getDefine_direct_url(), false);
                }

                @Override
                public void onTabUnselect(int position) {

                }

                @Override
                public boolean interceptTabClick(int position) {
                    //未登录时拦截消息tab
                    if ("message".equals(modules.get(position).getType())) {
                        if (!UserSession.getInstance().isLogin()) {
                            ChatNavigator.toLogin();
                            return true;
                        }
                    }
                    return false;
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 重新加载基础设置
     *
     * @param id
     */
    public final void refreshSettingsOnTab(int id) {
        // The id argument is not used; base settings are simply reloaded.
        loadBaseSetting();
    }

    /**
     * Applies the server's base settings. Status 0 for a locally logged-in user tears the session
     * down through showTokenConflictDialog; any other status starts the chat login with retry. The
     * data is stored in UserManager before showClosedSiteDialog, which reads it back from there. A
     * null argument does nothing.
     */
    public final void applySettings(BaseSettingDataEntity data) {
        if (data != null) {
            if (data.getLogin_status() == 0) {
                if (UserSession.getInstance().isLogin()) {
                    UserManager.getInstance().reset();
                    showTokenConflictDialog();
                }
            } else {
                loginIM(true);
            }


            if (data.getOpen_happy_dns() == 0) {
                PreferenceHelper.getInstance().putBoolean("is_open_happydns", false);
            } else {
                PreferenceHelper.getInstance().putBoolean("is_open_happydns", true);
            }

            UserManager.getInstance().setSettingData(data);
            MyApplication.setIsAdmin(data.getIs_admin());
            if (StringUtils.isEmpty(data.getSearch_url())) {
                MyApplication.setIsHasSearch(0);
                PreferenceHelper.getInstance().putBoolean("is_open_search", false);
            } else {
                // Search is switched off at once when no search URL is set, but switched on only
                // after 2500 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PreferenceHelper.getInstance().putBoolean("is_open_search", true);
                        MyApplication.setIsHasSearch(1);
                    }
                }, 2500);
            }
            // Rebuilt on every apply, since the nearby shortcut follows UserManager's nearby mode.
            createShortcuts();

            PreferenceHelper.getInstance().putString("js_version", data.getJs_version());
            // Appending "" turns a null version or URL into "null" rather than null; the download
            // starts only when that version's file is missing.
            downloadFileAsync(data.getJs_version() + "", data.getJs_android_url() + "");
            showClosedSiteDialog();

        }

    }

    /**
     * Skips empty arguments and versions whose file already exists under the JS folder; for
     * version "7" it checks JS_PATH + "7" and otherwise starts a DownloadTask with the version and
     * URL.
     */
    public final void downloadFileAsync(String version, String jsUrl) {
        if (TextUtils.isEmpty(version) || TextUtils.isEmpty(jsUrl)) {
            return;
        }
        if (!UrlUtil.fileExists(AppPaths.JS_PATH + version)) {
            DownloadTask task = new DownloadTask();
            task.execute(version, jsUrl);
        }

    }

    /**
     * Runs AndroidJsUtil.downLoadFile off the main thread with the JS folder, the version and the
     * URL; it always returns true and has no result callback.
     */
    public class DownloadTask extends AsyncTask<String, Integer, Boolean> {


        @Override
        public Boolean doInBackground(String... params) {
            AndroidJsUtil.downLoadFile(AppPaths.JS_PATH + "", params[0] + "", params[1]);
            return true;
        }

    }

    /**
     * Looks only at the first entry of the APK folder. A name such as "app_3.2.0.apk" gives the
     * text after the first underscore up to ".apk", here "3.2.0", compared as a string with the
     * installed version name: against "3.1.5" the result is positive, so hasNewApk is true. Other
     * endings, ".apk.1" and an empty or missing folder set it false. The install dialog needs that
     * flag and a stored path; otherwise the update dialog is shown.
     */
    public final void installDownloadedApk() {
        String currentVersion = getVersionNameText();
        File apkDir = new File(AppPaths.APK_PATH);
        if (apkDir.exists()) {
            File[] files = apkDir.listFiles();
            if (files.length > 0) {
                String name = files[0].getName();
                // ".apk.1" is the ending that downloadUpdate renames to ".apk" when a download
                // finishes.
                if (!name.endsWith(".apk.1") && name.endsWith(".apk")) {
                    String apkVersion = name.split("_")[1].split(".apk")[0];
                    if (!StringUtils.isEmpty(apkVersion)) {
                        hasNewApk = apkVersion.compareTo(currentVersion) > 0;
                    }
                } else {
                    hasNewApk = false;
                }
            } else {
                hasNewApk = false;
            }
        } else {
            hasNewApk = false;
        }
        ApkInstaller apkInstaller = new ApkInstaller(context);
        if (hasNewApk && !StringUtils.isEmpty(localApkPath)) {
            apkInstaller.showInstallDialog(updateContent, localApkPath);
        } else {
            apkInstaller.showUpdateDialog(updateContent, localApkPath);
        }

    }

    /**
     * Empty; calling it in the chat login callback has no effect.
     */
    public final void doNothing() {
    }

    /**
     * Until the user agrees, each start fetches the policy text and shows a non-cancelable dialog:
     * agree stores true so later starts skip the request, disagree stores false and only
     * dismisses, so the dialog returns on the next start. A failed request is silent.
     */
    public final void checkPrivacyPolicy() {

        if (!PreferenceHelper.getInstance().getBoolean("checkIsAgreePrivacyPolicy", false)) {
            privacyPolicyLoader.requestPrivacyPolicy(new JsonCallback<HomePrivacyPolicyEntity>() {
                @Override
                public void onSuccess(HomePrivacyPolicyEntity entity) {
                    super.onSuccess(entity);

                    if (entity.getData() != null && entity.getRet() == 0) {

                        try {
                            privacyDialog = new PrivacyPolicyDialog(MainTabActivity.this, R.style.DialogTheme);

                            privacyDialog.setCanceledOnTouchOutside(false);
                            privacyDialog.setCancelable(false);


                            privacyDialog.getContentView().setGravity(Gravity.START);
                            // Sizes are raw pixels: the scroll area is 560 high and the dialog
                            // 82.6% of the screen width, 892 px on a 1080 px screen.
                            privacyDialog.getScrollView().getLayoutParams().height = 560;
                            LinearLayout linearLayout = privacyDialog.getRootLayout();
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
                            layoutParams.width = (int) ((DensityUtils.getScreenWidth(context)) * 0.826);

                            linearLayout.setLayoutParams(layoutParams);

                            privacyDialog.getContentView().setLineSpacing(23, 1);
                            privacyDialog.getContentView().setPadding(23, 19, 27, 21);
                            privacyDialog.getScrollView().setPadding(23, 19, 27, 21);
                            String title = context.getString(R.string.privacy_policy_title);
                            String agree = context.getString(R.string.agree);
                            String disagree = context.getString(R.string.disagree_privacy);
                            String content = entity.getData() + "";
                            privacyDialog.setInfo(title, content, agree, disagree);
                            privacyDialog.getCancelButton().setTextColor(context.getResources().getColor(R.color.color_999999));
                            privacyDialog.getConfirmButton().setTextColor(context.getResources().getColor(R.color.color_4c9ee8));
                            privacyDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    PreferenceHelper.getInstance().putBoolean("checkIsAgreePrivacyPolicy", false);
                                    privacyDialog.dismiss();
                                }
                            });
                            privacyDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    PreferenceHelper.getInstance().putBoolean("checkIsAgreePrivacyPolicy", true);
                                    privacyDialog.dismiss();
                                }
                            });
                            privacyDialog.show();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onError(HttpRequest request, Exception e, int id) {
                }

            });
        } else {
            // Already agreed: the stored true is written again.
            PreferenceHelper.getInstance().putBoolean("checkIsAgreePrivacyPolicy", true);
        }


    }

    /**
     * Runs one second after init. With notifications off, it shows the reminder the first time and
     * then at most once per 14 days, storing when it last did; with them on, the stored time is
     * reset to 0, so turning them off again shows it at the next check. Example: shown on day 0,
     * checked on day 10, silent; checked on day 14, shown again.
     */
    public final void showNotificationReminder() {
        if (!DensityUtils.isNotificationEnabled(context)) {
            long currentTime = PreferenceHelper.getInstance().getLong("notificationTime", 0L);
            boolean isOver = true;
            if (currentTime == 0) {
                PreferenceHelper.getInstance().putLong("notificationTime", System.currentTimeMillis());
                isOver = true;
            } else {
                long newTime = System.currentTimeMillis();
                long overTime = newTime - 1209600000L;// 14天
                if (overTime >= currentTime) {
                    isOver = true;
                    PreferenceHelper.getInstance().putLong("notificationTime", newTime);
                } else {
                    isOver = false;
                }
            }
            if (isOver) {
                NotificationDialog notificationDialog = new NotificationDialog(context);
                notificationDialog.show();
            }
        } else {
            PreferenceHelper.getInstance().putLong("notificationTime", 0L);
        }
    }


    /**
     * Reads the settings stored by applySettings; open_site 0 shows a non-cancelable notice whose
     * button finishes every activity ActivityTracker holds.
     */
    public final void showClosedSiteDialog() {
        int openSite = UserManager.getInstance().getSettingData().getOpen_site();
        String closeSiteTip = UserManager.getInstance().getSettingData().getClose_site_tip();
        if (openSite == 0) {
            if (closeSiteDialog == null) {
                closeSiteDialog = new CloseSiteDialog(this);

            }
            closeSiteDialog.setInfo("", closeSiteTip, "知道了");
            closeSiteDialog.setCancelable(false);
            closeSiteDialog.show();

            closeSiteDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (Activity activity : ActivityTracker.getActivities()) {
                        activity.finish();
                    }
                }
            });
        }
    }

    /**
     * Launch-time link handling, only for ACTION_VIEW intents; same branches as onNewIntent but
     * without the later tab switches.
     */
    public final void handleDeepLink() {
        if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri data = getIntent().getData();
            if (data != null && data.getHost() != null) {
                if (openAppLink(data)) {
                    return;
                } else if (data.getHost().equals("pos")) {
                    if (Build.VERSION.SDK_INT < 23) {
                        PosHelper.getInstance().open(this);
                    } else {
                        if (PermissionUtil.checkLocationPermission(this)) {
                            PosHelper.getInstance().open(this);
                        }
                    }
                } else if (data.getHost().equals("didi")) {
                    if (Build.VERSION.SDK_INT < 23) {
                        HashMap<String, String> extraData = new HashMap<String, String>();
                        DIOpenSDK.a(context, extraData);
                    } else {
                        if (PermissionUtil.checkLocationPermission(this, 128)) {
                            HashMap<String, String> extraData = new HashMap<String, String>();
                            DIOpenSDK.a(context, extraData);
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the version check at most once per calendar day. On ret 0 it records URL, notes and
     * version name and sets readyToInstall, then downloads only when the URL names an .apk and
     * isUpdateNeeded agrees.
     */
    public final void checkAppVersion() {
        String versionNameText = DensityUtils.getString(R.string.versionName);
        if (shouldShowDownloadToday()) {
            if (versionLoader == null) {
                versionLoader = new VersionLoader<>();
            }
            versionLoader.checkVersion("430", versionNameText, getVersionCode(), new JsonCallback<CheckVersionEntity>() {
                @Override
                public void onSuccess(CheckVersionEntity entity) {
                    super.onSuccess(entity);
                    if (null != entity && entity.getRet() == 0) {
                        try {
                            downloadUrl = entity.getData().getUrl() + "";
                            updateContent = entity.getData().getContent() + "";
                            versionName = entity.getData().getVersion_name() + "";
                            readyToInstall = true;

                            // isUpdateNeeded comes last in the condition, so it only runs, and
                            // only sets localApkPath, when the URL checks pass.
                            if (!TextUtils.isEmpty(downloadUrl) && downloadUrl.contains(".apk") && isUpdateNeeded(versionName)) {
                                downloadUpdate();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Deletes the files directly inside the APK folder; any exception, such as a null listing from
     * listFiles, is ignored.
     */
    public final void clearApkDirectory() {
        try {
            File oldDir = new File(AppPaths.APK_PATH);
            if (oldDir.exists()) {
                File[] files = oldDir.listFiles();
                for (File temp : files) {
                    temp.delete();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Downloads only on Wi-Fi; otherwise the APK folder is emptied. Before starting, the folder is
     * cleared and "downloadFinish" set false; on success the file is given its final name, its
     * path stored, "downloadFinish" set true and the install dialog shown. A failure empties the
     * folder again.
     */
    public final void downloadUpdate() {
        if (isWifiConnected()) {
            clearApkDirectory();
            PreferenceHelper.getInstance().putBoolean("downloadFinish", false);
            if (!StringUtils.isEmpty(downloadUrl)) {
                downloadTask = DownloadManager.getInstance().download(downloadUrl, getString(R.string.app_name_pinyin), versionName, AppPaths.APK_PATH, new ResultCallback() {

                    @Override
                    public void onSuccess(Object response) {
                        try {
                            Logger.print("response : " + response.toString());
                            String data = response.toString();
                            if (!StringUtils.isEmpty(data) && data.endsWith(".apk.1")) {
                                String appName = data.replace(".apk.1", ".apk");
                                File f = new File(AppPaths.APK_PATH);
                                if (f.exists()) {
                                    // Since the folder was emptied before the download, its first
                                    // entry is taken as the downloaded file and renamed to the
                                    // returned path with ".apk.1" changed to ".apk".
                                    File files[] = f.listFiles();
                                    if (files.length > 0) {
                                        File file = files[0];
                                        File newFile = new File(appName);
                                        file.renameTo(newFile);
                                    }
                                }
                                data = appName;
                            }
                            // localApkPath now holds the final .apk path, which
                            // installDownloadedApk needs for its install dialog.
                            localApkPath = data;
                            PreferenceHelper.getInstance().putBoolean("downloadFinish", true);
                            ApkInstaller apkInstaller = new ApkInstaller(context);
                            apkInstaller.showInstallDialog(updateContent, data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(HttpRequest request, Exception e, int id) {
                        clearApkDirectory();
                    }
                });
            }
        } else {
            clearApkDirectory();
        }

    }

    /**
     * Returns true on the first call of each calendar day and stores that day's date, false on
     * later calls the same day. Example: nothing stored gives true and stores today; a second call
     * today gives false; the first call tomorrow gives true.
     */
    public final boolean shouldShowDownloadToday() {
        String key = "key_time_download_show";
        String data = PreferenceHelper.getInstance().getString(key, "");
        if (TextUtils.isEmpty(data)) {
            String date = DateUtil.getDate("yyyy-MM-dd");
            PreferenceHelper.getInstance().putString(key, date);
            return true;
        }
        if (DateUtil.isToday(data)) {
            return false;
        } else {
            String date = DateUtil.getDate("yyyy-MM-dd");
            PreferenceHelper.getInstance().putString(key, date);
            return true;
        }
    }

    /**
     * Decides whether the server version needs a download and, as a side effect, sets localApkPath
     * to the first file in the APK folder. A missing or empty folder, or a leftover ".apk.1",
     * means true. Otherwise the server version must compare greater, as a string, than the one in
     * the file name: "3.2.0" against "app_3.1.5.apk" gives true. An empty server version or any
     * exception gives false.
     */
    public final boolean isUpdateNeeded(String tempVersion) {
        try {
            File f = new File(AppPaths.APK_PATH);
            if (f.exists()) {
                File files[] = f.listFiles();
                if (files.length > 0) {
                    localApkPath = files[0].getPath();
                    if (localApkPath.endsWith(".apk.1")) {
                        f.delete();
                        return true;
                    } else {

                        Logger.print("loaclAppPath:" + localApkPath);
                        String versionTemp = files[0].getName().split("_")[1];
                        String localVersion = versionTemp.split(".apk")[0];

                        if (StringUtils.isEmpty(tempVersion)) {
                            return false;
                        }
                        return tempVersion.compareTo(localVersion) > 0;
                    }

                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The installed versionCode as text; if the package cannot be found, the versionCode string
     * resource is used.
     */
    public final String getVersionCode() {
        String versionCode = "";
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionCode = DensityUtils.getString(R.string.versionCode) + "";
        }
        return versionCode;
    }

    /**
     * The installed version name, falling back to the versionName string resource when the package
     * cannot be found.
     */
    public final String getVersionNameText() {
        String versionCode = "";
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionName + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionCode = DensityUtils.getString(R.string.versionName) + "";
        }
        return versionCode;
    }

    /**
     * True when any network the ConnectivityManager lists has type name "WIFI" and is connected;
     * false when the service or its list is null.
     */
    public final boolean isWifiConnected() {
        NetworkInfo[] networkInfos;
        ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager != null) {
            networkInfos = mConnectivityManager.getAllNetworkInfo();
            if (networkInfos != null) {
                for (NetworkInfo info : networkInfos) {
                    if (info.getTypeName().equals("WIFI") && info.isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The app's links that the main screen opens: an ad's target (ad?type=..&id=.., its type one of the
     * push types of openPushTarget) and the user centre (the "my" tab). False for any other link.
     */
    public final boolean openAppLink(Uri data) {
        if ("ad".equals(data.getHost())) {
            // String.valueOf turns a missing type into "null", which matches no type code in
            // openPushTarget, so such a link opens nothing but still counts as handled.
            openPushTarget(String.valueOf(data.getQueryParameter("type")), data.getQueryParameter("id"), null);
        } else if ("usercenter".equals(data.getHost())) {
            selectTabByType("my");
        } else {
            return false;
        }
        return true;
    }

    // barred: logged out first, as on the conflict and removal paths, so that the login screen stays
    private void logOutBarred() {
        // The uid passed to onLogout is read before the final UserSession.clear, which has to stay
        // last.
        ChatCleanup.clear();
        UserManager.getInstance().reset();
        MyApplication.getBus().post(new AccountRemovedEvent());
        AccountSwitchHelper.onLogout(UserSession.getInstance().getUid());
        AppEventBus.getInstance().reset(true, null);
        UserSession.getInstance().clear();
    }

    /**
     * Only the first matching extra acts: a "direct" link opens first, honouring "need_login";
     * otherwise "should_chat" selects the message tab after 1500 ms, once init has built the tabs;
     * otherwise "account_freeze" logs out and opens login with the reason.
     */
    public final void handleLaunchIntent() {
        if (getIntent() != null) {
            getIntent().getIntExtra("deepshare_type", 0);
            String href = getIntent().getStringExtra("direct");
            if (!TextUtils.isEmpty(href)) {
                DensityUtils.openDirect(this, href, getIntent().getBooleanExtra("need_login", false));
            } else if (getIntent().getBooleanExtra("should_chat", false)) {//跳转消息tab
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        selectTabByType("message");
                    }
                }, 1500);
            } else if (getIntent().getBooleanExtra("account_freeze", false)) {
                logOutBarred();
                Intent toLogin = new Intent(this, LoginActivity.class);
                toLogin.putExtra("account_freeze", true);
                toLogin.putExtra("account_freeze_reason", getIntent().getStringExtra("account_freeze_reason"));
                startActivity(toLogin);
            }


        }
    }

    /**
     * Selects the first tab whose module type matches and falls back to tab 0 when none does.
     * Example: modules home, quanzi, message and the type "message" select tab 2.
     */
    public final void selectTabByType(String type) {
        List<Module> moduleList = ConfigProvider.getInstance(context).getConfig().getLayout_setting().getModules();
        int index = 0;
        for (int i = 0; i < moduleList.size(); i++) {
            Module module = moduleList.get(i);
            if (type.equals(module.getType())) {
                index = i;
                break;
            }
        }
        bottomTabLayout.setCurrentTab(index);
    }

    /**
     * Returns early when DensityUtils.isFastClick(300L) is true; the dialog is created once and
     * gets the new entrance list on each show.
     */
    public final void showPublishList(List<Entrance> entranceList) {
        if (DensityUtils.isFastClick(300L)) {
            return;
        }
        if (publishListDialog == null)
            publishListDialog = new PublishListDialog();
        publishListDialog.setEntrances(entranceList);
        publishListDialog.showDialog(getSupportFragmentManager(), this);
    }

    /**
     * Fetches settings when UserManager asks for a request and applies a successful response;
     * otherwise applies the stored copy, so applySettings runs on every call except a failed or
     * empty fetch.
     */
    public final void loadBaseSetting() {
        if (UserManager.getInstance().shouldRequestSetting()) {
            baseSettingLoader = new DataLoader<>();
            baseSettingLoader.requestBaseSetting(new JsonCallback<BaseSettingEntity>() {
                @Override
                public void onSuccess(BaseSettingEntity entity) {
                    super.onSuccess(entity);
                    try {
                        if (entity != null && entity.getRet() == 0 && entity.getData() != null) {
                            applySettings(entity.getData());
                        } else {
                            Logger.debug("getBaseSetting", "getBaseSetting失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            applySettings(UserManager.getInstance().getSettingData());
        }
    }

    /**
     * Fetches the user's level only when logged in and no level name is stored; a success writes
     * level, name and number into the session's user data and saves it through CityDbManager.
     * Errors are only logged.
     */
    public final void requestGoldLevel() {
        if (UserSession.getInstance().isLogin() && TextUtils.isEmpty(UserSession.getInstance().getLevelName())) {
            new FollowRequest<ResultGoldLevelEntity>().requestGoldLevel(UserSession.getInstance().getUid() + "", UserSession.getInstance().getUserName() + "", new JsonCallback<ResultGoldLevelEntity>() {
                @Override
                public void onSuccess(ResultGoldLevelEntity entity) {
                    super.onSuccess(entity);
                    try {
                        if (entity.getRet() == 0 && entity.getData() != null) {
                            UserDataEntity userData = UserSession.getInstance().getUserData();
                            userData.setU_level(entity.getData().getU_level());
                            userData.setU_level_name(entity.getData().getU_level_name());
                            userData.setU_level_num(entity.getData().getU_level_num());
                            CityDbManager.getInstance().updateUser(userData);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(HttpRequest request, Exception e, int id) {
                    Logger.debug("RequestGoldLevel_Error", "request_goldLevel_error...");
                }
            });
        }
    }

    /**
     * True from the start of a conflict logout until either dialog button is pressed; init and
     * onNewIntent skip conflict extras while it is set.
     */
    public boolean conflictHandled;

    /**
     * Handles being logged out by another device (type 0) or an unverifiable login (type 1). The
     * cookie and user-id push alias go first, then a one-time cleanup like the removal path and a
     * non-cancelable dialog. Cancel opens login; confirm tries to log the same user back in with
     * the entity AccountSwitchHelper keeps for the saved id, showing a spinner, or falls back to
     * login with a toast.
     */
    public final void showConflictDialog(int type) {
        Logger.debug("showConflictDialog", "执行了showConflictDialog");
        // Captured before the cleanup clears the session, so onLogout and the auto-login lookup
        // still see the old id.
        final int userId = UserSession.getInstance().getUid();
        if (UserSession.getInstance().getUid() != 0) {
            //删除cookie
            SystemCookieUtil.removeCookie();
            //删除友盟推送个人别名
            try {
                UmengAliasManager.getPushAgent(ActivityTracker.getAppContext()).deleteAlias(UserSession.getInstance().getUid() + "", "kUMessageAliasTypeUserId", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean b, String s) {
                        if (!b && s != null) {
                            String log = "removeAlias--->" + s;
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!conflictHandled) {
            conflictHandled = true;
            ChatCleanup.clear();
            UserManager.getInstance().reset();
            MyApplication.getParentForumsList().clear();
            MyApplication.getBus().post(new AccountRemovedEvent());
            AccountSwitchHelper.onLogout(userId);
            AppEventBus.getInstance().reset(true, null);
            if (CityDbManager.getInstance().getUsers().size() > 0) {
                UserSession.getInstance().clear();
                //清空子版块列表
                MyApplication.getParentForumsList().clear();
            }
            getResources().getString(R.string.Logoff_notification);
            if (!isFinishing()) {
                try {
                    final AccountDialog dialog = new AccountDialog(context);
                    String title = "下线通知";
                    String content = "";
                    String confirm = "重新登录";
                    String cancel = "取消";

                    // Type 1 uses the unknown-reason text; any other value names the current time
                    // as when another device logged in.
                    if (type == 1) {
                        content = "无法验证您的账号登录状态，需要麻烦您重新登录一下下(\u256f\ufe4f\u2570\uff09";
                        confirm = "重新登录";
                        cancel = "取消";
                    } else {
                        content = "您的账号于" + DateUtil.getCurrentTime() + "在另一台设备登录。如非本人操作，则密码可能泄露，建议修改密码";
                        confirm = "重新登录";
                        cancel = "取消";
                    }

                    dialog.setInfo(title, content, confirm, cancel);
                    dialog.getContentView().setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_content));
                    dialog.getCancelButton().setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
                    dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            updateUnreadLabel();
                            conflictHandled = false;
                            context.startActivity(new Intent(context, LoginActivity.class));
                        }
                    });
                    final ProgressDialog pd = new ProgressDialog(context);
                    pd.setMessage("登录中...");
                    pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    dialog.getConfirmButton().setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
                    dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Cleared before the auto-login starts, so a new conflict intent can
                            // show the dialog again even while that login is running.
                            conflictHandled = false;
                            final UserLoginEntity entity = AccountSwitchHelper.getLoginEntity(userId);
                            if (entity != null) {
                                pd.show();
                                AccountSwitchHelper.login(context, entity, new AccountSwitchHelper.AccountSwitchCallback() {
                                    @Override
                                    public void onCancel() {
                                        pd.dismiss();
                                    }


                                    @Override
                                    public void onSuccess() {

                                        pd.dismiss();
                                    }

                                    @Override
                                    public void onFailure(String msg) {

                                        pd.dismiss();
                                    }
                                });

                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(context, "自动登录失败,请重新登录", Toast.LENGTH_SHORT).show();
                                        context.startActivity(new Intent(context, LoginActivity.class));
                                    }
                                });
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.setCancelable(false);
                    dialog.show();
                    // Set after the dialog shows; onSaveInstanceState saves it so a recreated
                    // activity goes to login.
                    isConflict = true;
                } catch (Exception e) {
                    ErrorLogger.error(TAG, "---------color conflictBuilder error" + e.getMessage());
                }
            }
        }
    }

    /**
     * Set only by showConflictDialog in this class and saved under "isConflict" for init.
     */
    public boolean isConflict = false;

    /**
     * From API 25 publishes four dynamic launcher shortcuts, each reopening this activity with a
     * "shortcuts" code for handleShortcutIntent. setDynamicShortcuts replaces the existing set, so
     * repeated calls from applySettings do not pile up entries. Each intent carries an action
     * because shortcut intents require one.
     */
    public final void createShortcuts() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            Intent forumIntent = new Intent("publishForum", Uri.EMPTY, this, MainTabActivity.class);
            forumIntent.putExtra("shortcuts", 0);

            ShortcutInfo forumPost = new ShortcutInfo.Builder(this, "forumPublish")
                    .setShortLabel("发布爆料")
                    .setIcon(Icon.createWithResource(this, R.mipmap.icon_shortcut_post))
                    .setIntents(new Intent[]{forumIntent})
                    .build();

            //拍拍跳转
            Intent paiIntent = new Intent("publishPai", Uri.EMPTY, this, MainTabActivity.class);
            paiIntent.putExtra("shortcuts", 1);

            ShortcutInfo paiPost = new ShortcutInfo.Builder(this, "publishPai")
                    .setShortLabel("发个自拍")
                    .setIcon(Icon.createWithResource(this, R.mipmap.icon_shortcut_pai))
                    .setIntents(new Intent[]{paiIntent})
                    .build();

            //附近
            Intent nearbyIntent;

            // Nearby mode 1 sends the shortcut to the radar (code 2), any other mode to the nearby
            // list (code 3).
            if (UserManager.getInstance().getNearbyMode() == 1) {
                nearbyIntent = new Intent("nearby", Uri.EMPTY, this, MainTabActivity.class);
                nearbyIntent.putExtra("shortcuts", 2);
            } else {
                nearbyIntent = new Intent("nearby", Uri.EMPTY, this, MainTabActivity.class);
                nearbyIntent.putExtra("shortcuts", 3);

            }

            ShortcutInfo nearbyPost = new ShortcutInfo.Builder(this, "nearby")
                    .setShortLabel("查看附近")
                    .setIcon(Icon.createWithResource(this, R.mipmap.icon_shortcut_nearby))
                    .setIntents(new Intent[]{nearbyIntent})
                    .build();

            //扫码
            Intent scanIntent = new Intent("QrCode", Uri.EMPTY, this, MainTabActivity.class);
            scanIntent.putExtra("shortcuts", 4);

            ShortcutInfo scanPost = new ShortcutInfo.Builder(this, "QrCode")
                    .setShortLabel("扫一扫")
                    .setIcon(Icon.createWithResource(this, R.mipmap.icon_shortcut_scan))
                    .setIntents(new Intent[]{scanIntent})
                    .build();

            List<ShortcutInfo> shortcutInfoList = new ArrayList<>();
            shortcutInfoList.add(forumPost);
            shortcutInfoList.add(paiPost);
            shortcutInfoList.add(nearbyPost);
            shortcutInfoList.add(scanPost);

            if (shortcutManager != null) {
                shortcutManager.setDynamicShortcuts(shortcutInfoList);
            }

        }
    }

    /**
     * Time of the last isFastDoubleClick call, 0 before the first one.
     */
    public long lastClickTime = 0L;

    /**
     * Handlers reached through the bus registered in init. This activity posts AccountRemovedEvent
     * itself and does nothing on receiving it.
     */
    public void onEvent(AccountRemovedEvent event) {

    }

    /**
     * After a login the chat connection is made with one password retry and settings are reloaded;
     * applySettings then calls loginIM(true) again when the login status is non-zero.
     */
    public void onEvent(LoginSuccessEvent event) {
        loginIM(true);
        loadBaseSetting();
    }

    /**
     * A re-login request reconnects the chat client with one password retry allowed.
     */
    public void onEvent(ReloginEvent event) {
        loginIM(true);
    }

    public void onEvent(ErrorEvent event) {
        event.getValue();
    }

    public void onEvent(MessageReceivedEvent event) {

        // Keeps only the first message that has an extra map and a non-empty title or text while
        // none is pending; showUmengDialog shows it at the next onResume.
        if (pendingUmengMessage == null && event.getMessage() != null && event.getMessage().extra != null && (!TextUtils.isEmpty(event.getMessage().title) || !TextUtils.isEmpty(event.getMessage().text))) {
            pendingUmengMessage = event.getMessage();
        }
    }

    /**
     * Calls updateUnreadLabel directly; ChatUpdateEvent goes through refreshUI, which also checks
     * login and moves the work to the UI thread.
     */
    public void onEvent(ChatRefreshEvent event) {

        updateUnreadLabel();
    }

    /**
     * Opens the location helper on the topmost tracked activity, falling back to this one when
     * none is tracked.
     */
    public void onEvent(PosEntity entity) {
        if (ActivityTracker.getTopActivity() != null) {
            PosHelper.getInstance().open(ActivityTracker.getTopActivity());
        } else {
            PosHelper.getInstance().open(this);
        }

    }

    public void onEvent(ChatUpdateEvent event) {
        refreshUI();
    }

}
