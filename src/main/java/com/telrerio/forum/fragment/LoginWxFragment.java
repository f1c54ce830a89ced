/*
 * Runs the WeChat login screen. The button asks ShareSDK to authorise the WeChat platform, and the
 * listener moves each outcome onto the UI thread through runOnUi. When authorisation completes,
 * the openid from the result map is posted to the third-party login API with type wechat. A reply
 * with ret 0 and data logs the user into UserSession and posts LoginSuccessEvent; another reply, a
 * network error, an authorisation error or a cancel shows a toast instead. The password link swaps
 * in LoginFragment and passes this fragment's arguments unchanged.
 */
package com.telrerio.forum.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.MyApplication;
import com.telrerio.forum.R;
import com.wangjing.dbhelper.model.UserDataEntity;

import java.util.HashMap;

import app.event.LoginSuccessEvent;
import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import lib.account.UserSession;
import lib.http.request.HttpRequest;

/**
 * WeChat-style login: WeChat authorises the user (through ShareSDK), then the server logs in the
 * account bound to that WeChat user (user/third-login) and a LoginSuccessEvent is posted. A link
 * opens the password login (LoginFragment) on top, with the same arguments.
 */
public class LoginWxFragment extends Fragment {

    public static LoginWxFragment newInstance(Bundle args) {
        LoginWxFragment fragment = new LoginWxFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_login_wx, container, false);
        root.findViewById(R.id.btn_login_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authorizeWechat();
            }
        });
        root.findViewById(R.id.tv_login_with_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Using replace with addToBackStack lets Back return to the WeChat screen. The
                // same arguments Bundle is handed on, so its username and fill_account values
                // still apply.
                getFragmentManager().beginTransaction()
                        .replace(R.id.fl_container, LoginFragment.newInstance(getArguments()))
                        .addToBackStack(null)
                        .commit();
            }
        });
        return root;
    }

    private void authorizeWechat() {
        // The listener is set on the platform object before authorize is called, so each outcome
        // of this attempt reaches it.
        Platform wechat = ShareSDK.getPlatform(getContext(), Wechat.NAME);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, final HashMap<String, Object> result) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        // The openid is read from ShareSDK's result map and sent as text.
                        thirdLogin(String.valueOf(result.get("openid")));
                    }
                });
            }

            @Override
            public void onError(Platform platform, int action, final Throwable error) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        // The screen may be gone by the time authorisation returns, and getString
                        // needs an attached fragment.
                        if (isAdded()) {
                            // The error's message is formatted into the login_wx_failed string.
                            toast(getString(R.string.login_wx_failed, error.getMessage()));
                        }
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int action) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            toast(getString(R.string.login_wx_cancel));
                        }
                    }
                });
            }
        });
        wechat.authorize();
    }

    private void thirdLogin(String openId) {
        HttpRequest.post(ApiPaths.user_third_login)
                .param("type", "wechat")
                .param("openid", openId)
                .execute(new JsonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject reply) {
                        if (reply.getIntValue("ret") != 0 || reply.getJSONObject("data") == null) {
                            // The server's text is shown; when it is empty, toast falls back to
                            // login_failed.
                            toast(reply.getString("text"));
                            return;
                        }
                        // Unlike the password login, no account is stored on the device here; only
                        // the session is set.
                        UserSession.getInstance().login(reply.getJSONObject("data").toJavaObject(UserDataEntity.class));
                        MyApplication.getBus().post(new LoginSuccessEvent());
                    }

                    @Override
                    public void onError(HttpRequest request, Exception e, int id) {
                        // Passing null selects the generic failure text.
                        toast(null);
                    }
                });
    }

    /** ShareSDK may call back off the main thread. */
    private void runOnUi(Runnable action) {
        // With no activity the runnable is dropped, so a detached fragment ignores late results.
        if (getActivity() != null) {
            getActivity().runOnUiThread(action);
        }
    }

    /** Shows text, or the general login failure when it is empty. */
    private void toast(String text) {
        // The check is made here, so the network callbacks that call toast need no guard of their
        // own.
        if (isAdded()) {
            Toast.makeText(getContext(), TextUtils.isEmpty(text) ? getString(R.string.login_failed) : text, Toast.LENGTH_SHORT).show();
        }
    }
}
