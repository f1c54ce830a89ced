/*
 * Shows people near the user on a radar screen. init binds the views and sends logged-out users to
 * LoginActivity. initData builds the location client, dialogs and listeners, then calls
 * requestLocation. A good location fix goes through showNoticeAndFetch, which shows a privacy
 * notice once (tracked in preferences), and then to fetchNearbyUsers, whose reply fills
 * radarEntities and the radar view; a failed fix opens a GPS or permission dialog instead.
 * RadarView's loading callbacks hide and show the bottom bar, and users can also clear their
 * stored location on the server, which then leaves the screen.
 */
package com.telrerio.forum.activity.Chat;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.baidu.location.LocationClient;
import com.telrerio.forum.MyApplication;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.LoginActivity;
import com.telrerio.forum.activity.My.PersonHomeActivity;
import com.telrerio.forum.activity.Pai.PaiNearActivity;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.entity.BaiduEntity;
import com.telrerio.forum.entity.chat.NearbyEntity;
import com.telrerio.forum.entity.chat.RadarEntity;
import com.telrerio.forum.radar.RandomLinearlayout;
import com.telrerio.forum.wedgit.RadarView.RadarLoadingView;
import com.telrerio.forum.wedgit.RadarView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import com.app.base.api.ServiceDetailRequest;
import app.forum.core.callback.JsonCallback;
import app.home.ConfirmDialog;
import app.home.ConfirmDialog2;
import com.app.base.dialog.tip.TipDialog;
import com.app.base.event.FinishEvent;
import app.util.DensityUtils;
import com.app.base.util.LocationHelper;
import com.app.base.util.PermissionUtil;
import lib.account.UserSession;
import app.lib.util.PreferenceHelper;
import lib.http.request.HttpRequest;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 雷达
 */
public class RadarActivity extends BaseActivity implements RandomLinearlayout.OnRippleClickListener, View.OnClickListener, RadarLoadingView.OnLoadingStateChangedListener {

    /**
     * The view fields are public so RadarActivity_ViewBinding can assign them when
     * ButterKnife.bind runs in init; they stay null until then.
     */
    public Toolbar toolbar;
    public RadarView radarView;

    public RelativeLayout rlDeleteLoacation;

    public TextView tvViewAll;

    public TextView tvViewNext;

    public TextView tvViewDynamic;

    public RelativeLayout btnFinish;

    public RelativeLayout rlBottom;

    @Override
    public void setAppTheme() {

    }

    /**
     * Built on the first notice and reused by later showNoticeAndFetch calls.
     */
    private TipDialog noticeDialog;
    private ConfirmDialog2 deleteDialog;
    /**
     * Created in initData; sends both the nearby-users query and the location clear.
     */
    private ServiceDetailRequest<NearbyEntity> nearbyApi;
    /**
     * 1-based page sent to getNearbyUsers; each non-empty reply advances it, and an empty reply on
     * a later page resets it to 1 and searches again.
     */
    private int pageIndex = 1;
    /**
     * Users of the last non-empty page, in the order given to the radar view.
     */
    private Vector<RadarEntity> radarEntities = new Vector<>();
    /**
     * Replaced with a new client by locationHandler after each fix is passed on to
     * fetchNearbyUsers.
     */
    private LocationClient locationClient;
    private LocationHelper locationHelper;
    private ProgressDialog loadingDialog;

    @Override
    public void init(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, which finds the view fields in it.
        setContentView(R.layout.activity_radar);
        ButterKnife.bind(this);
        // Registered so a FinishEvent on the app bus closes this screen; onDestroy unregisters.
        MyApplication.getBus().register(this);
        setSlidrCanBack();

        // When loadingView exists and the user is logged out, the login screen opens and this one
        // closes before any location work starts.
        if (loadingView != null) {
            if (!UserSession.getInstance().isLogin()) {
                Intent loginIntent = new Intent(context, LoginActivity.class);
                startActivity(loginIntent);
                finish();
                return;
            }
        }

        // When the screen is opened by an ACTION_VIEW intent as the first activity of its task,
        // back goes to the main screen instead of only closing.
        if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            if (isTaskRoot()) {
                launchedAsRoot = true;
            } else {
                launchedAsRoot = false;
            }
        }
        initData();
    }

    /**
     * Called from initData after binding; onClick handles all five buttons, and this activity also
     * receives the radar's loading events.
     */
    private void initListener() {
        rlDeleteLoacation.setOnClickListener(this);
        tvViewAll.setOnClickListener(this);
        tvViewNext.setOnClickListener(this);
        tvViewDynamic.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
        radarView.setOnLoadingStateChangedListener(this);
    }

    /**
     * Each call builds a new dialog whose confirm button opens the system settings; openGpsDialog
     * uses it.
     */
    private ConfirmDialog createSettingsDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this, R.style.DialogTheme);
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * The loading state starts before the permission check. If the check fails, nothing here stops
     * it. The grant path continues in onRequestPermissionsResult with request code
     * PermissionUtil.REQUEST_LOCATION.
     */
    private void requestLocation() {
        // 加载中图标
        radarView.startLoading();
        //定位 检测权限
        if (PermissionUtil.checkLocationPermission(RadarActivity.this)) {
            locationHelper.startLocation(locationClient, new LocationHelper.LocationCallback() {
                @Override
                public void response(BaiduEntity baiduEntity) {
                    // A null longitude or Double.MIN_VALUE counts as no fix: with GPS on or Wi-Fi
                    // connected the permission dialog opens, otherwise the GPS dialog.
                    if (baiduEntity.getLongitude() == null || baiduEntity.getLongitude() == Double.MIN_VALUE) {
                        if (checkGpsEnabled() || checkWifiConnected(RadarActivity.this)) openPermissionDialog();
                        else openGpsDialog();
                    } else
                        showNoticeAndFetch(baiduEntity.getLongitude().toString(), baiduEntity.getLatitude().toString());

                }
            });
        }
    }

    /**
     * Set in init for ACTION_VIEW launches and read by onBackPressed.
     */
    boolean launchedAsRoot = false;

    /**
     * Also reached from the finish button and after a successful location clear.
     */
    @Override
    public void onBackPressed() {
        if (launchedAsRoot) {
            goToMain();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_finish://返回
                onBackPressed();
                break;

            case R.id.tv_view_all: //看附近
                startActivity(new Intent(this, PaiNearActivity.class));
                break;

            // Runs the whole locate-and-fetch path again with the current pageIndex, so the next
            // page is shown.
            case R.id.tv_view_next: //再看一次
                requestLocation();
                break;

            case R.id.tv_view_dynamic: //看附近的动态
                Intent intent = new Intent(this, PaiNearActivity.class);
                intent.putExtra("show_dynamic", true);
                startActivity(intent);
                break;

            // The dialog is reused across taps; the confirm listener is set on each tap and clears
            // the server location.
            case R.id.rl_delete_location: { //清除位置并退出
                if (deleteDialog == null) {
                    deleteDialog = new ConfirmDialog2(context);
                }
                deleteDialog.showInfo("清除位置信息并退出", "清除位置信息后，别人将不能查看到你", "确定", "取消");
                deleteDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                        clearLocation();
                    }
                });
                deleteDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                    }
                });
            }

            break;
        }
    }

    @Override
    public void onDestroy() {
        locationHandler.removeMessages(1);
        MyApplication.getBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Any FinishEvent on the app bus closes this screen; it is delivered on the main thread.
     */
    public void onEventMainThread(FinishEvent event) {
        finish();
    }

    /**
     * Hides the bottom actions while the radar animates; the null check covers calls made when the
     * views are not bound.
     */
    @Override
    public void onLoadingStart() {
        if (rlBottom != null) {
            rlBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Also reveals the clear-location button once a search has finished.
     */
    @Override
    public void onLoadingStop() {
        if (rlBottom != null) {
            rlBottom.setVisibility(View.VISIBLE);
            rlDeleteLoacation.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // The location callback is the same as in requestLocation.
            case PermissionUtil.REQUEST_LOCATION:
                // Only the first result is checked; a denial or an empty result opens the
                // permission dialog, and both of its buttons close this screen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    locationHelper.startLocation(locationClient, new LocationHelper.LocationCallback() {
                        @Override
                        public void response(BaiduEntity baiduEntity) {
                            if (baiduEntity.getLongitude() == null || baiduEntity.getLongitude() == Double.MIN_VALUE) {
                                if (checkGpsEnabled() || checkWifiConnected(RadarActivity.this)) openPermissionDialog();
                                else openGpsDialog();
                            } else
                                showNoticeAndFetch(baiduEntity.getLongitude().toString(), baiduEntity.getLatitude().toString());

                        }
                    });
                } else {
                    openPermissionDialog();
                }

                break;
        }
    }

    /**
     * Covers a return from the login screen while the loading view is still shown: once logged in,
     * the view is dismissed and setup runs again through initData.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (loadingView != null && loadingView.isShowing()) {
            if (UserSession.getInstance().isLogin()) {
                loadingView.dismissLoadingView();
                initData();
            }
        }
    }

    /**
     * position comes from RandomLinearlayout's ripple click; the uid goes to the profile page as a
     * string extra.
     */
    public void onRippleViewClicked(View view, int position) {
        Intent intent = new Intent(RadarActivity.this, PersonHomeActivity.class);
        // position indexes radarEntities, which fetchNearbyUsers fills with the users shown.
        intent.putExtra("uid", "" + radarEntities.get(position).getUid());
        startActivity(intent);
    }

    private void initData() {
        Uri uri = Uri.parse("res://" + getPackageName() + "/" + R.drawable.ic_item_default);
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(400, 400));
        builder.build();

        // initData can run from both init and onResume, and each run replaces the API, location
        // client, helper and progress dialog.
        nearbyApi = new ServiceDetailRequest<>();
        new ArrayList<>();

        locationClient = new LocationClient(this);
        locationHelper = new LocationHelper();
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage("正在加载中...");
        // The delete dialog is kept across runs; its cancel button only dismisses it.
        if (deleteDialog == null) {
            deleteDialog = new ConfirmDialog2(context);
        }
        deleteDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });

        initListener();
        // 获取位置信息 (初始的时候会使用)
        requestLocation();
    }

    /**
     * Used with checkWifiConnected to choose which dialog a failed fix shows.
     */
    private boolean checkGpsEnabled() {
        LocationManager manager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private void openGpsDialog() {
        createSettingsDialog().showInfo("请检查是否开启GPS或Wifi", "去设置", "取消");
    }

    /**
     * The dialog cannot be cancelled: the user either opens this app's system detail page to grant
     * location or cancels, and both choices close this screen.
     */
    private void openPermissionDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setCancelable(false);
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The package name comes from the package_name string resource.
                intent.setData(Uri.parse("package:" + DensityUtils.getString(R.string.package_name)));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.showInfo("请检查是否打开定位权限", "去设置", "取消");
    }

    /**
     * Only an active Wi-Fi network counts; mobile data or no network returns false.
     */
    private static boolean checkWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
        return (netWorkInfo != null && netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI);
    }

    public static final int RESET_LOACTIONCLIENT = 1205;
    /**
     * Stops and recreates the location client after a fix is handed to fetchNearbyUsers, so the
     * next requestLocation starts with a new client.
     */
    private Handler locationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages with any other code are ignored.
            if (msg.what == RESET_LOACTIONCLIENT) {
                locationClient.stop();
                locationClient = new LocationClient(RadarActivity.this);
            }
        }
    };

    private void clearLocation() {

        // The spinner covers the request, and onAfter dismisses it whatever the result.
        loadingDialog.show();
        nearbyApi.clearLocation(new JsonCallback<NearbyEntity>() {
            @Override
            public void onSuccess(NearbyEntity baseEntity) {
                super.onSuccess(baseEntity);
                // A non-zero ret only leaves the dialog; onAfter dismisses it.
                if (baseEntity.getRet() == 0) {
                    Toast.makeText(context, "已清除地理位置", Toast.LENGTH_SHORT).show();
                    loadingDialog.dismiss();
                    onBackPressed();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Also on a failure (a non-zero ret or no answer), so the spinner does not stay.
                loadingDialog.dismiss();
            }

            @Override
            public void onBefore(HttpRequest request) {
                super.onBefore(request);
            }
        });
    }

    private void fetchNearbyUsers(final String longitude, final String latitude) {
        // The three zeros are fixed arguments; only the coordinates and pageIndex change between
        // calls.
        nearbyApi.getNearbyUsers(longitude, latitude, 0, 0, 0, pageIndex, new JsonCallback<NearbyEntity>() {
            @Override
            public void onSuccess(NearbyEntity baseEntity) {
                super.onSuccess(baseEntity);
                if (baseEntity.getRet() == 0) {
                    // Example: on page 3, an empty list sets pageIndex to 1 and restarts location,
                    // so the next reply is page 1; an empty page 1 just stops the radar with no
                    // users shown.
                    if (baseEntity.getData() == null || baseEntity.getData().isEmpty()) {
                        if (pageIndex != 1) {
                            pageIndex = 1;
                            requestLocation();
                        } else {
                            radarView.stopLoading();
                        }
                    } else {
                        // Advancing here makes the next "look again" tap ask for the following
                        // page.
                        pageIndex++;
                        // Kept for onRippleViewClicked, which finds the tapped user by position.
                        radarEntities.clear();
                        radarEntities.addAll(baseEntity.getData());
                        radarView.setUserData(baseEntity.getData());
                        radarView.stopLoading();
                    }
                } else {
                    // A non-zero ret does not stop the radar; it only shows the bottom bar again,
                    // posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (rlBottom != null) {
                                rlBottom.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onBefore(HttpRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onError(HttpRequest request, Exception e, int code) {
                // Stopping the radar also brings back the bottom bar through onLoadingStop before
                // the toast reports the network error.
                radarView.stopLoading();
                Toast.makeText(RadarActivity.this, "网络开小差了……", Toast.LENGTH_SHORT).show();
            }

        });
    }

    private void showNoticeAndFetch(final String longitude, final String latitude) {
        // The flag defaults to true and is set false before the first notice, so later calls fetch
        // at once.
        if (!PreferenceHelper.getInstance().getBoolean("showRadarNotity", true)) {
            fetchNearbyUsers(longitude, latitude);
            locationHandler.sendEmptyMessage(RESET_LOACTIONCLIENT);
        } else {
            // Written before the dialog is shown, so the notice counts as seen even if it is never
            // acknowledged.
            PreferenceHelper.getInstance().putBoolean("showRadarNotity", false);
            if (noticeDialog == null) {
                TipDialog tipDialog = TipDialog.create(context);
                tipDialog.setTitleText("请注意");
                tipDialog.setContentText("你可以看到你附近使用此功能的人和TA的动态，同样你也会被他们看到。\n\n你的地理位置信息会被自动保存一定时间，你也可以手动清除位置信息。\n\n不要轻信附近的陌生人，加为好友时要谨慎核实对方身份。如果对方发布的信息对你造成了骚扰，可向我们举报。");
                tipDialog.setButtonText("知道了");
                // The fetch waits for this button; the dialog cannot be cancelled, so the button
                // is the only way forward.
                tipDialog.setOnButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        noticeDialog.dismiss();
                        fetchNearbyUsers(longitude, latitude);
                        locationHandler.sendEmptyMessage(RESET_LOACTIONCLIENT);
                    }
                });
                noticeDialog = tipDialog;
                noticeDialog.setCancelable(false);
                noticeDialog.show();
            } else {
                // A reused dialog keeps its first listener, so it fetches with the coordinates
                // captured when it was first built.
                noticeDialog.show();
            }
        }
    }

}
