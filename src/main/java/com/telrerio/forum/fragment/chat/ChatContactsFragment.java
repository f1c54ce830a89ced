/*
 * Shows the chat contact list: once the user is logged in, it fetches contacts through
 * ChatRequest, caches the result in MyApplication, sorts it through the indexable list and hands
 * it to ContactsAdapter. Pull-to-refresh, the scroll-to-top action, retry taps and the login and
 * add-friend events all lead back into requestContacts. Opening search copies the adapter's
 * contacts into allContacts, and each text change filters that copy by nickname into
 * searchResults, which a second adapter shows. initView needs the bound view fields and the
 * inherited context and loadingView, and it registers the fragment on the event bus.
 */
package com.telrerio.forum.fragment.chat;

import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrerio.forum.MyApplication;
import com.telrerio.forum.R;
import com.telrerio.forum.entity.chat.AllContactsEntity;
import com.telrerio.forum.entity.chat.ContactsDetailEntity;
import com.telrerio.forum.entity.chat.ResultContactsEntity;
import com.telrerio.forum.wedgit.IndexableRecyclerView;

import core.app.main.api.ChatRequest;
import app.forum.core.base.BaseFragment;
import core.app.main.callback.ResponseCallback;
import core.app.main.event.LoginEvent;
import core.app.main.event.LogoutEvent;
import core.app.main.event.chat.AddFriendEvent;
import app.chat.adapter.ContactsAdapter;
import app.chat.adapter.ContactsDetailAdapter;
import app.util.StringUtils;
import app.forum.core.util.UserManager;
import common.log.LogUtils;
import lib.http.request.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/***
 *
 * 通讯录列表
 */
public class ChatContactsFragment extends BaseFragment {


    /***
     * 全部通讯录
     */
    public List<AllContactsEntity> allContacts = new ArrayList<>();


    /**
     * Holds the fixed entries and the sorted contacts shown in listView, and its getContacts()
     * supplies the snapshot that search filters.
     */
    public ContactsAdapter contactsAdapter;

    public InputMethodManager inputMethodManager;
    /**
     * Created once in initView and reused by every fetch, including the retry listeners.
     */
    public ChatRequest<ResultContactsEntity> request;

    /**
     * Cleared and refilled by filterContacts on each non-empty search text; this same list object
     * is passed to searchAdapter.updateItems.
     */
    public List<ContactsDetailEntity> searchResults = new ArrayList<>();
    public LinearLayoutManager layoutManager;
    public ContactsDetailAdapter searchAdapter;
    public SwipeRefreshLayout swiperefreshlayout;
    /***
     * 搜索面板
     */
    public LinearLayout ll_search_contacts;
    public RelativeLayout rlSearch;
    /***
     * 搜索框
     */
    public EditText edit_contacts_name;

    /***
     * 搜索结果RecyclerView
     */
    public RecyclerView recyclerView;
    /***
     * 取消搜索
     */
    public TextView cancel;
    /***
     * 通讯录列表
     */
    public IndexableRecyclerView listView;

    /***
     * 初始化
     */
    @Override
    public void initView() {
        // Must exist before anything can call requestContacts, including the retry listener set
        // below.
        request = new ChatRequest<>();
        MyApplication.getBus().register(this);
        // Must run before bindListeners, which attaches listeners to contactsAdapter, and
        // contactsAdapter stays null until initAdapters creates it.
        initAdapters();
        if (UserManager.getInstance().isLogin()) {
            // A non-null cache means an earlier fetch succeeded, so the list is drawn from memory
            // without a network call.
            if (MyApplication.getContactsDataEntity() == null) {
                loadingView.showLoading(false);
                requestContacts();
            } else {

                showContactsList();
            }

        } else {

            // When the user is not logged in, the failed state is shown with a fixed code, and
            // tapping it retries the fetch.
            loadingView.showFailed(1122);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestContacts();
                }
            });
        }
        bindListeners();
    }

    public boolean isSearchVisible() {
        return ll_search_contacts.getVisibility() == View.VISIBLE;
    }

    /***
     * 隐藏软件盘
     */
    public final void hideSoftInput() {
        // Skips the call when the fragment is detached or the window's soft input mode is already
        // STATE_HIDDEN; the focus check avoids asking a null view for a window token.
        if (getActivity() != null &&
                getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                ) {
            if (getActivity().getCurrentFocus()!=null){

                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /***
     * 显示通讯录列表数据
     */
    public final void showContactsList() {
        if (MyApplication.getContactsDataEntity() != null) {
            // sortContacts orders the cached contacts for the index bar, while the fixed entries
            // are passed to the adapter apart from the sorted list.
            List<AllContactsEntity> contactsList = listView.sortContacts(MyApplication.getContactsDataEntity());
            contactsAdapter.updateData(MyApplication.getContactsDataEntity().getFixed(), contactsList);
        }
    }

    /**
     *  监听事件
     *
     */
    public final void bindListeners() {
        /***
         * 设置下拉动画
         */
        swiperefreshlayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        /***
         *
         * 设置下拉刷新事件
         */
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                    requestContacts();
            }
        });
        contactsAdapter.setSearchListener(new ContactsAdapter.OnSearchClickListener() {
            @Override
            public void onSearchClick() {
                // Takes a snapshot of the adapter's contacts, so a refresh that finishes while the
                // panel is open is not searched until search is opened again.
                allContacts.clear();
                allContacts.addAll(contactsAdapter.getContacts());
                ll_search_contacts.setVisibility(View.VISIBLE);
                // Focus goes to the search box first so that the keyboard toggled next types into
                // it.
                edit_contacts_name.requestFocus();
                toggleKeyboard();
            }
        });
        /***
         * 搜索面板点击事件
         */
        ll_search_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.debug("ll_search_contacts", "onClick");
                // Tapping the panel background closes it the same way cancel does, but it leaves
                // any empty-state view in place.
                hideSoftInput();
                ll_search_contacts.setVisibility(View.GONE);
            }
        });
        /***
         * 搜索框数据监听
         */
        edit_contacts_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String text = s.toString();
                // Empty text clears the results and hides their list, which leaves the bare panel.
                if (StringUtils.isEmpty(text)) {
                    //show all

                    searchAdapter.clearItems();
                    recyclerView.setVisibility(View.GONE);
                } else {
                    //search
                    filterContacts(text);
                    // A non-empty result replaces the adapter's items and dismisses any earlier
                    // "no results" view.
                    if (searchResults.size() > 0) {
                        searchAdapter.updateItems(searchResults);
                        recyclerView.setVisibility(View.VISIBLE);
                        loadingView.dismissLoadingView();
                    } else {
                        // The empty state is sized to the height of rlSearch.
                        loadingView.showEmpty(R.mipmap.icon_empty, "没有搜索结果", rlSearch.getHeight());
                    }
                }
            }
        });
        /***
         * 取消搜索
         */
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses a leftover empty-state view before the panel is hidden.
                loadingView.dismissLoadingView();
                ll_search_contacts.setVisibility(View.GONE);
                hideSoftInput();
            }
        });
    }

    /***
     * 初始化适配器
     */
    public final void initAdapters() {
        // Uses the context inherited from BaseFragment, so this must not run before that context
        // is set.
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        searchAdapter = new ContactsDetailAdapter(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(searchAdapter);
        contactsAdapter = new ContactsAdapter(context);

        listView.setAdapter(contactsAdapter);
        // Passes the swipe layout to the list view so the two can coordinate.
        listView.setSwipeRefreshLayout(swiperefreshlayout);

    }

    /***
     * 登录完成后刷新数据
     */
    public void onEvent(LoginEvent event) {
        // Follows the same branch as initView: it fetches only when nothing is cached, otherwise
        // it redraws from the cache.
        if (UserManager.getInstance().isLogin()) {
               if (MyApplication.getContactsDataEntity() == null) {
                loadingView.showLoading(false);
                requestContacts();
            } else {

                showContactsList();
            }

        }
    }
    /***
     * 退出登录清除数据
     */
    public void onEventMainThread(LogoutEvent event) {
        LogUtils.debug("onEventMainThread", "收到了LoginOutEvent");

        // Empties only the adapter; the contacts cached in MyApplication stay as they are.
        contactsAdapter.clearContacts();
    }


    public void hideSearchPanel() {
        if (ll_search_contacts.getVisibility() == View.VISIBLE) {
            ll_search_contacts.setVisibility(View.GONE);
        }
    }

    /***
     *请求通讯录数据
     */
    public final void requestContacts() {
        request.getAllContacts(new ResponseCallback<ResultContactsEntity>() {
            @Override
            public void onSuccess(ResultContactsEntity contacts) {
                super.onSuccess(contacts);
                loadingView.dismissLoadingView();
                // A ret of 0 caches the data and redraws the list; any other ret shows the failed
                // state with that code and a tap that retries.
                if (contacts.getRet()==0){
                    MyApplication.setContactsDataEntity(contacts.getData());
                    showContactsList();
                }else {
                    loadingView.showFailed(contacts.getRet());
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestContacts();
                        }
                    });
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    // Stops the pull-to-refresh spinner if it is still running; the try block
                    // keeps an exception here from escaping the callback.
                    if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onBefore(HttpRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onError(HttpRequest call, Exception e, int errCode) {
                try {
                    // A request error shows the failed state with errCode and sets the same
                    // retry-on-tap listener.
                    loadingView.showFailed(errCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestContacts();
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }


    public void scrollToTopAndRefresh() {
        if (recyclerView != null) {
            //控制最大滚动位置,当recyclerView的第一个Item在20之后则跳转到20
            if (layoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }
            //平滑滚动到顶部
            recyclerView.smoothScrollToPosition(0);
            // Only starts when no refresh is running; after 1000 ms it starts the fetch and turns
            // the spinner off right away, without waiting for the response.
            if (swiperefreshlayout != null && !swiperefreshlayout.isRefreshing()) {
                swiperefreshlayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestContacts();
                        swiperefreshlayout.setRefreshing(false);
                    }
                }, 1000);
            }
        }
    }

    /***
     * 打开软件盘
     */
    public final void toggleKeyboard() {
        InputMethodManager inputMgr;
        // Looks the service up again instead of using the inputMethodManager field.
        inputMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMgr != null) {
            // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown.
            inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public final void filterContacts(String text) {
        searchResults.clear();
        for (AllContactsEntity entity : allContacts) {
            // The match is a case-sensitive substring test on the nickname: "an" matches "Dan" but
            // not "AN". The list is cleared first, so results never pile up across keystrokes.
            if (entity.getContactsDetailEntity().getNickname().contains(text)) {
                searchResults.add(entity.getContactsDetailEntity());
            }
        }
    }

    /***
     * 监听用户登录成功广播
     */
    public void onEventMainThread(LoginEvent loginSuccessEvent) {
        // Unlike onEvent(LoginEvent), this handler always fetches again, even when contacts are
        // cached; loadingView is null-checked first.
        LogUtils.debug("onEventMainThread", "收到了LoginOutEvent");
        if (loadingView != null)
            loadingView.showLoading(false);
        requestContacts();
    }

    /***
     * 监听添加好友成功广播
     */
    public void onEvent(AddFriendEvent addFriendSuccess) {
        try {
                // Fetches the contacts again so the newly added friend shows up in the list.
                requestContacts();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_contacts;
    }


}
