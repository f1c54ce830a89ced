/*
 * Runs the password login screen: onCreateView loads the saved device accounts into the accounts
 * list, fills the name field from the arguments or the last saved account, and wires the drop-down
 * and the login button. login checks both fields and posts them to the login API. A reply with ret
 * 0 and a data object logs the user into UserSession, saves the account with the typed password
 * through keepAccount, and posts LoginSuccessEvent on the application bus. The accounts list is
 * shared by fillAccount, the popup and its delete handler, so removing a row there also deletes
 * its database record.
 */
package com.telrerio.forum.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.ListPopupWindow;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.greendao.UserLoginEntityDao;
import com.telrerio.forum.MyApplication;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.adapter.LoginDropDownAdapter;
import com.wangjing.dbhelper.DbManager;
import com.wangjing.dbhelper.model.UserDataEntity;
import com.wangjing.dbhelper.model.UserLoginEntity;

import java.util.List;

import app.common.db.CityDbManager;
import app.event.LoginSuccessEvent;
import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import app.util.AccountSwitchHelper;
import lib.account.UserSession;
import lib.http.request.HttpRequest;

/**
 * Login with user name and password (user/login). The accounts that logged in on this device are
 * offered in a drop-down under the name field (pick one to fill it in, or delete it). On success
 * the user becomes the logged-in one, the account is kept on the device and a LoginSuccessEvent
 * is posted (the login screen closes on it). Arguments: "fill_account" (fill in the last account,
 * default true) and "username" (fill in this name).
 */
public class LoginFragment extends Fragment {

    private EditText usernameView;
    private EditText passwordView;
    private Button loginButton;
    /**
     * The drop-down adapter is built over this list, and the positions its callbacks report index
     * into it.
     */
    private List<UserLoginEntity> accounts;
    private ListPopupWindow accountsPopup;

    public static LoginFragment newInstance(Bundle args) {
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_login, container, false);
        usernameView = (EditText) root.findViewById(R.id.et_login_username);
        passwordView = (EditText) root.findViewById(R.id.et_login_password);
        loginButton = (Button) root.findViewById(R.id.btn_login);
        // Loaded before fillAccount runs, because fillAccount reads the last entry of this list.
        accounts = CityDbManager.getInstance().getUserLoginQueryBuilder().list();
        fillAccount();
        root.findViewById(R.id.tv_login_accounts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAccounts();
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        return root;
    }

    private void fillAccount() {
        // getArguments is null when the fragment was created without arguments. An empty Bundle
        // makes both lookups fall back to their defaults, so fill_account then counts as true.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String userName = args.getString("username");
        if (!TextUtils.isEmpty(userName)) {
            usernameView.setText(userName);
        } else if (args.getBoolean("fill_account", true) && !accounts.isEmpty()) {
            usernameView.setText(accounts.get(accounts.size() - 1).getUserName());
        }
    }

    private void showAccounts() {
        // With no saved accounts there is nothing to offer, so no popup is created.
        if (accounts.isEmpty()) {
            return;
        }
        final LoginDropDownAdapter adapter = new LoginDropDownAdapter(getContext(), accounts);
        accountsPopup = new ListPopupWindow(getContext());
        accountsPopup.setAnchorView(usernameView);
        accountsPopup.setAdapter(adapter);
        adapter.setItemClickListener(new LoginDropDownAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Picking a row fills both the name and its saved password, so the user can log in
                // without typing.
                UserLoginEntity account = accounts.get(position);
                usernameView.setText(account.getUserName());
                passwordView.setText(account.getPassword());
                accountsPopup.dismiss();
            }
        });
        adapter.setDeleteListener(new LoginDropDownAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                // remove returns the entity it took out, and that entity is then deleted from the
                // database, which keeps the list and the table in step.
                loginDao().delete(accounts.remove(position));
                adapter.notifyDataSetChanged();
                if (accounts.isEmpty()) {
                    accountsPopup.dismiss();
                }
            }
        });
        accountsPopup.show();
    }

    private void login() {
        // Only the name is trimmed; the password is sent exactly as typed, spaces included.
        final String userName = usernameView.getText().toString().trim();
        final String password = passwordView.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            Toast.makeText(getContext(), R.string.User_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(getContext(), R.string.Password_cannot_be_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // The button stays disabled while the request runs. showFailure re-enables it, and a
        // successful login leaves it disabled.
        loginButton.setEnabled(false);
        loginButton.setText(R.string.login_running);
        HttpRequest.post(ApiPaths.user_login)
                .param("username", userName)
                .param("password", password)
                .execute(new JsonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject reply) {
                        // A nonzero ret or a missing data object counts as failure, and the
                        // server's text, if any, is shown.
                        if (reply.getIntValue("ret") != 0 || reply.getJSONObject("data") == null) {
                            showFailure(reply.getString("text"));
                            return;
                        }
                        UserDataEntity user = reply.getJSONObject("data").toJavaObject(UserDataEntity.class);
                        UserSession.getInstance().login(user);
                        // The password typed here, not a value from the reply, is what gets stored
                        // for the drop-down.
                        keepAccount(user, password);
                        MyApplication.getBus().post(new LoginSuccessEvent());
                    }

                    @Override
                    public void onError(HttpRequest request, Exception e, int id) {
                        showFailure(null);
                    }
                });
    }

    private void showFailure(String text) {
        // Network callbacks can arrive after the fragment is detached, and getString and
        // getContext need an attached fragment.
        if (!isAdded()) {
            return;
        }
        loginButton.setEnabled(true);
        loginButton.setText(R.string.login_button);
        // A null or empty server text falls back to login_failed; onError passes null to get that
        // text.
        Toast.makeText(getContext(), TextUtils.isEmpty(text) ? getString(R.string.login_failed) : text, Toast.LENGTH_SHORT).show();
    }

    /** Keeps the account on the device (for the drop-down and account switching). */
    private void keepAccount(UserDataEntity user, String password) {
        // Reusing the stored entity for this uid keeps its key, so insertOrReplace overwrites that
        // row instead of adding a second one for the same user.
        UserLoginEntity account = AccountSwitchHelper.getLoginEntity(user.getUid());
        if (account == null) {
            account = new UserLoginEntity();
            account.setUid(user.getUid());
        }
        account.setUserName(user.getUserName());
        account.setAvatar(user.getAvatar());
        account.setPassword(password);
        loginDao().insertOrReplace(account);
    }

    /**
     * The DAO is taken fresh from DbManager's session on each call.
     */
    private UserLoginEntityDao loginDao() {
        return DbManager.getInstance(getContext()).getDaoSession().getUserLoginEntityDao();
    }
}
