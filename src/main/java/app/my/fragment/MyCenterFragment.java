/*
 * Shows the signed-in user's center page: module data from the server rendered through a
 * VirtualLayoutManager, under a MainTabBar header. initView registers on the application bus,
 * builds the list and issues the first request; onDestroy unregisters. Login, logout, profile,
 * reload, sign and user-data events either re-request everything or patch the adapter directly.
 * requestData shows a successful reply and writes it to the disk cache under a per-user key. On a
 * nonzero ret or a request error, loadFromCache shows the last cached copy and only falls back to
 * the failed view when none exists. RefreshHandler lets account and login events schedule one
 * reload between them.
 */
package app.my.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.telrerio.forum.MyApplication;
import com.telrerio.forum.R;
import com.telrerio.forum.entity.cmd.UpdateUserInfoEvent;
import com.telrerio.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.telrerio.forum.wedgit.MainTabBar;
import com.qianfanyun.skinlibrary.bean.config.Center;
import com.qianfanyun.skinlibrary.bean.config.Entrance;
import com.qianfanyun.skinlibrary.bean.config.Left;
import com.qianfanyun.skinlibrary.bean.config.Module;
import com.qianfanyun.skinlibrary.bean.config.Right;

import app.api.FollowRequest;
import app.base.BaseFragment2;
import app.event.UserSignEvent;
import app.event.UserDataEvent;
import app.event.LoginSuccessEvent;
import app.event.AccountRemovedEvent;
import app.event.login.LoginStateEvent;
import app.forum.adapter2.MyCenterAdapter;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.event.reload.ReloadEvent;
import app.forum.core.callback.JsonCallback;
import lib.account.UserSession;
import app.cache.disk.store.DataCache;
import lib.http.request.HttpRequest;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Only initView assigns the views, cache, handler and adapter, so every event handler and callback
 * that touches them relies on it having run.
 */
public class MyCenterFragment extends BaseFragment2 {
    public RefreshHandler handler;
    /**
     * Disk store read by loadFromCache and written by cacheUserCenter.
     */
    public DataCache cache;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /**
     * Created lazily on the first requestData and reused afterwards.
     */
    public FollowRequest<ModuleDataEntity> pageLoader;
    public MainTabBar tabBar;
    public VirtualLayoutManager layoutManager;
    public MyCenterAdapter adapter;

    public static MyCenterFragment newInstance() {
        return new MyCenterFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public void initData() {

    }

    public void onEvent(AccountRemovedEvent event) {
        // Reload waits 100 ms as a queued REFRESH_DATA message. A LoginSuccessEvent inside that
        // window replaces it with an immediate one, so only one reload runs.
        handler.sendEmptyMessageDelayed(RefreshHandler.REFRESH_DATA, 100);
        if (tabBar != null) {
            tabBar.refreshUserInfo();
        }
    }

    /**
     * Login state changes re-request the page with the full loading view.
     */
    public void onEvent(LoginStateEvent event) {
        loadData();
    }

    /**
     * The header's user info is refreshed before the list data is requested again.
     */
    public void onEvent(UpdateUserInfoEvent event) {
        if (tabBar != null) {
            tabBar.refreshUserInfo();
        }
        loadData();
    }

    @Override
    public void applyModule(Module module) {
        if (tabBar != null) {
            if (module == null) {
                module = new Module();
                // Default bar colors: three white entries.
                module.setBar_color(new String[]{"#ffffff", "#ffffff", "#ffffff"});
                // The back view finishes the hosting activity, if still attached, when the default
                // header is in use.
                tabBar.getBackView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null)
                            getActivity().finish();
                    }
                });
                // Left and center option numbers are passed as they stand; the center shows a
                // fixed title in the given color.
                module.setLeft(new Left().setLeft_option(100));
                module.setCenter(new Center().setCenter_option(2).setTitle("我").setTitle_color("#333333"));
                List<Entrance> entrances = new ArrayList<>();
                // A single right-side entrance whose link is the app_name_pinyin string followed
                // by "://setting".
                entrances.add(new Entrance().setIcon("icon_my_set").setDirect(DensityUtils.getString(R.string.app_name_pinyin) + "://setting"));
                module.setRight(new Right().setFlat_entrances(entrances));
                // Pull-to-refresh is turned off only on the default-module path; a supplied module
                // leaves it as it was.
                refreshLayout.setEnabled(false);
            }
            tabBar.setModule(module);
        }
    }

    @Override
    public void backToTop() {
        try {
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
                // Skipped while a refresh is already running. Otherwise the spinner starts at once
                // and requestData(false) runs 300 ms later, without the full loading view.
                if (!refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestData(false);
                        }
                    }, 300);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearCache() {
    }

    @Override
    public void onHomeDoubleTap() {
        if (recyclerView != null) {
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
            if (!refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(true);
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestData(false);
                    }
                }, 300);
            }
        }
    }

    @Override
    public void initView() {
        // Guarded so a second initView on the same instance does not register it on the bus twice.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        refreshLayout = getRootView().findViewById(R.id.swiperefreshlayout);
        recyclerView = getRootView().findViewById(R.id.recyclerView);
        // With no item animator, replacing the data in setData runs no item animations.
        recyclerView.setItemAnimator(null);
        tabBar = getRootView().findViewById(R.id.mainTabBar);
        cache = DataCache.get(context);
        // Created before the first request and before any bus event can use it.
        handler = new RefreshHandler(this);
        // The adapter must exist before loadData, because the request callbacks write into it.
        setupRecyclerView();
        loadData();
    }

    public void loadData() {
        // true makes onBefore show the full-screen loading view; the refresh paths call
        // requestData(false) and rely on the spinner instead.
        requestData(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so bus events stop reaching this fragment.
        MyApplication.getBus().unregister(this);
    }

    public void onEvent(UserDataEvent event) {
        // Ignores events without data, or those arriving when the fragment has no activity.
        if (event != null && event.getData() != null && getActivity() != null) {
            // runOnUiThread makes the adapter update run on the main thread, whichever thread
            // posted the event.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    adapter.updateUserData(event.getData());
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter is null until initView, so a resume before the view exists does nothing.
        if (adapter != null)
            adapter.refreshOnResume(layoutManager);
    }

    public final void setupRecyclerView() {
        refreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        layoutManager = new VirtualLayoutManager(context);
        // The adapter shares the RecyclerView's recycled view pool and the same layout manager
        // instance.
        adapter = new MyCenterAdapter(context, recyclerView.getRecycledViewPool(), layoutManager);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh re-requests without the full loading view.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData(false);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    public class RefreshHandler extends Handler {
        /**
         * Message code for a full reload; the only code handleMessage acts on.
         */
        public static final int REFRESH_DATA = 1;
        public WeakReference<MyCenterFragment> outerRef;

        public RefreshHandler(MyCenterFragment s) {
            outerRef = new WeakReference<>(s);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (outerRef != null) {
                switch (msg.what) {
                    case REFRESH_DATA:
                        // Runs the enclosing fragment's loadData, with the loading view.
                        loadData();
                        break;
                }
            }
        }
    }

    public void onEvent(LoginSuccessEvent event) {
        // Cancels a pending delayed reload, such as the 100 ms one from AccountRemovedEvent, then
        // reloads at once. Login after logout therefore reloads once, not twice.
        if (handler.hasMessages(RefreshHandler.REFRESH_DATA)) {
            handler.removeMessages(RefreshHandler.REFRESH_DATA);
        }
        handler.sendEmptyMessage(RefreshHandler.REFRESH_DATA);
        if (tabBar != null) {
            tabBar.refreshUserInfo();
        }
    }

    public void requestData(boolean isLoading) {
        if (pageLoader == null) {
            pageLoader = new FollowRequest<>();
        }
        // The same callback serves first load, refresh, reload and retry; isLoading only decides
        // whether onBefore shows the loading view.
        pageLoader.getUserCenterData(new JsonCallback<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity result) {
                super.onSuccess(result);
                try {
                    // A zero ret is success: the view is dismissed, the data is shown and the data
                    // is cached.
                    if (result.getRet() == 0) {
                        if (loadingView != null) {
                            loadingView.dismissLoadingView();
                        }
                        adapter.setData(result.getData());
                        // Writes the fresh data so later failures can fall back to it.
                        cacheUserCenter(result.getData());
                        // The reward text is updated only when the reply carries ext; otherwise
                        // the previous value stays.
                        if (result.getData() != null && result.getData().getExt() != null)
                            MyApplication.setRewardTxt(result.getData().getExt().getReward_txt());
                    } else {
                        // A nonzero ret is handled like a network error: cached data first, and
                        // the ret is passed as the code for the failed view.
                        loadFromCache(result.getRet());
                    }
                } catch (Exception e) {
                    // Exceptions in the success path are printed and swallowed, so the callback
                    // never throws.
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                // Stops the spinner after every request, whatever the outcome.
                try {
                    if (refreshLayout != null && refreshLayout.isRefreshing())
                        refreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBefore(HttpRequest request) {
                // Only loadData and the bus events that reach it pass true.
                if (isLoading) {
                    if (loadingView != null) {
                        loadingView.showLoading(true);
                    }
                }
                super.onBefore(request);
            }

            @Override
            public void onError(HttpRequest request, Exception e, int code) {
                super.onError(request, e, code);
                // The failure code is kept so the failed view can show it if nothing is cached.
                loadFromCache(code);
            }
        });
    }


    public void onEvent(ReloadEvent event) {
        loadData();
    }

    public final String buildCacheKey() {
        // Uid 42 gives "userCenter42", so each account reads and writes its own entry and a user
        // switch never shows another user's data.
        return "userCenter" + UserSession.getInstance().getUid();
    }

    // Shows the cached user center data when the request fails; shows the error view if nothing is cached.
    public final void loadFromCache(final int errorCode) {
        // The cache is read on an io thread and the result is delivered on the main thread, where
        // the views are touched.
        Observable.create(new ObservableOnSubscribe<ModuleDataEntity.DataEntity>() {
            @Override
            public void subscribe(ObservableEmitter<ModuleDataEntity.DataEntity> emitter) throws Exception {
                String key = buildCacheKey();
                // A missing entry and an entry of the wrong type both end in onError, and so in
                // the failed view.
                Object value = cache.getAsObject(key);
                if (value != null) {
                    if (value instanceof ModuleDataEntity.DataEntity) {
                        emitter.onNext((ModuleDataEntity.DataEntity) value);
                    } else {
                        emitter.onError(new Throwable());
                    }
                } else {
                    emitter.onError(new Throwable());
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ModuleDataEntity.DataEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ModuleDataEntity.DataEntity value) {
                        if (loadingView != null) {
                            loadingView.dismissLoadingView();
                        }
                        // Cached data is shown exactly as if it had just been fetched, with no
                        // sign that it is from the cache.
                        adapter.setData(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the ret or request code that caused the fallback. Tapping retry
                        // goes through loadData, with the loading view.
                        loadingView.showFailed(errorCode);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    // Stores the latest user center data under the current user's cache key.
    @SuppressLint("CheckResult")
    public final void cacheUserCenter(final ModuleDataEntity.DataEntity data) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // The key is computed on the io thread, and with no observeOn the put below runs
                // there too, keeping the disk write off the main thread.
                String key = buildCacheKey();
                emitter.onNext(key);

            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String key) throws Exception {
                        // Overwrites the entry for the current user; data is captured from the
                        // successful reply.
                        cache.put(key, data);
                    }
                });
    }

    public static MyCenterFragment newInstance2(Bundle args) {
        // Same as newInstance but carrying the given arguments bundle.
        MyCenterFragment fragment = new MyCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void onEvent(UserSignEvent event) {
        // The new sign is read from the session rather than from the event.
        String sign = UserSession.getInstance().getUserData().getSign();
        // An empty sign is replaced by the user_sign_empty string before reaching the adapter.
        if (StringUtils.isEmpty(sign)) {
            sign = getString(R.string.user_sign_empty);
        }
        adapter.updateSign(sign);
    }
}
