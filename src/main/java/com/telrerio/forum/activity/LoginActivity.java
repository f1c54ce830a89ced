/*
 * Hosts the login screen. init leaves at once for a user who is already logged in; otherwise it
 * sets the layout, registers on the app event bus and loads a login fragment chosen by the
 * configured login mode, passing fill_account and username to it. Back press with an empty
 * fragment back stack, slide-to-close and a LoginSuccessEvent from the bus all go through
 * finishActivity, which can post a CallbackEvent before finishing. onDestroy unregisters from the
 * bus.
 */
package com.telrerio.forum.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.telrerio.forum.MyApplication;
import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.fragment.LoginFragment;
import com.telrerio.forum.fragment.LoginWxFragment;
import com.qianfanyun.skinlibrary.ConfigProvider;
import com.qianfanyun.skinlibrary.helper.ConfigHelper;
import com.r0adkll.slidr.model.SlidrPosition;

import lib.account.UserSession;
import f.forum.core.event.CallbackEvent;
import app.event.LoginSuccessEvent;
import app.common.util.ActivityTracker;
import com.r0adkll.slidr.model.SlidrListener;

public class LoginActivity extends BaseActivity {

    /**
     * Set from the isNeedCakkback extra; when true, finishing posts a CallbackEvent carrying
     * callbackFunction and callbackTag.
     */
    public boolean needCallback = false;
    //方法名
    public String callbackFunction;
    //回调标识
    public String callbackTag;
    public boolean checkLogin = true;

    @Override
    public void setAppTheme() {
        if (ConfigHelper.isLoginStatusWhite(this)) {
            setStatusBarIconDark(false);
        }
    }


    @Override
    public void onBackPressed() {
        closeKeyboard();
        // A pushed login fragment is popped first; only with no pushed fragments does back close
        // the screen.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStackImmediate();
        } else {
            finishActivity();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        ActivityTracker.getInstance().track(this);
    }

    /**
     * 接收登录成功事件
     */
    public void onEvent(LoginSuccessEvent event) {
        // Closing through finishActivity also sends the optional callback event.
        finishActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityTracker.getInstance().attach(this);
    }

    @Override
    public void setSlidrCanBack() {
        setSlidrCanBack(SlidrPosition.LEFT, true, Color.BLACK, new SlidrListener() {
            @Override
            public void onSlideStateChanged(int state) {

            }

            @Override
            public void onSlideChange(float percent) {

            }

            @Override
            public void onSlideOpened() {

            }

            @Override
            public void onSlideClosed() {
                // Closes the keyboard before finishing, as onBackPressed does.
                finishForSlide(LoginActivity.this);
                finishActivity();
            }
        });
    }

    /**
     * 滑动返回
     */
    private static void finishForSlide(LoginActivity loginActivity) {
        loginActivity.closeKeyboard();
    }


    public void finishActivity() {
        if (needCallback) {
            // String concatenation turns a null callbackFunction into the text "null".
            MyApplication.getBus().post(new CallbackEvent("" + callbackFunction, callbackTag));
        }

        finish();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        checkLogin = getIntent().getBooleanExtra("check_login", true);
        // When check_login is true (the default) and a user is already logged in, it leaves
        // straight away.
        if (checkLogin && UserSession.getInstance().isLogin()) {
            Toast.makeText(this, "您已登录", Toast.LENGTH_SHORT).show();
            // The back stack is empty here, so this reaches finishActivity; needCallback is still
            // false at this point, so no CallbackEvent is posted.
            onBackPressed();
            return;
        }
        setContentView(R.layout.activity_password_login);
        ActivityTracker.getInstance().track(this);
        setSlidrCanBack();
        ButterKnife.bind(this);
        MyApplication.getBus().register(this);
        boolean fillAccount = getIntent().getBooleanExtra("fill_account", true);
        needCallback = getIntent().getBooleanExtra("isNeedCakkback", false);
        callbackFunction = getIntent().getStringExtra("functionName");
        callbackTag = getIntent().getStringExtra("tag");
        String userName = getIntent().getStringExtra("username");
        Bundle bundle = new Bundle();
        bundle.putBoolean("fill_account", fillAccount);
        bundle.putString("username", userName);
        // Login mode 2 selects LoginWxFragment; any other value uses LoginFragment, and both get
        // the same bundle.
        if (ConfigProvider.getInstance(this).getConfig().getOther_setting().getSystem().getLogin_mode() == 2) {
            loadRootFragment(R.id.fl_container, LoginWxFragment.newInstance(bundle));
        } else {
            loadRootFragment(R.id.fl_container, LoginFragment.newInstance(bundle));
        }

    }
}
