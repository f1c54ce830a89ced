/*
 * Shows a map and a list of places near a chosen point, where the point is a coordinate passed in
 * the intent, the device's location fix, or wherever the user drags the map. A fix reaches the map
 * through showLocationOnMap, which queues message 3011 on messageHandler. The handler drops a
 * marker and calls locateAt, which calls requestPoiSearch against a web reverse-geocoding service.
 * On success, requestPoiSearch hands message 3 straight to the handler, and showPois fills the
 * adapter. When a drag ends, onMapStatusChangeFinish searches again around the new centre unless
 * userDrivenMove was cleared first. The loading view, userDrivenMove and primaryGeocodeUrl are
 * shared by all these callbacks.
 */
package com.telrerio.forum.activity.Pai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;
import com.telrerio.forum.MyApplication;
import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.entity.BaiduEntity;
import com.telrerio.forum.entity.ResultCallback;
import com.telrerio.forum.entity.pai.PaiLocationPoiEntity;

import app.common.log.Logger;
import f.f.a.c.d.a.PoiAdapter;
import f.f.a.f.DownloadManager;
import f.f.a.s.LocationService;
import f.f.a.t.MapHelper;
import com.app.base.util.PermissionUtil;
import app.home.ConfirmDialog;
import lib.http.request.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍拍 -> 选择位置
 */
public class PaiPublishChoosePoiActivity extends BaseActivity {

    /**
     * Alias of this, handed to PoiAdapter as one of its constructor arguments.
     */
    PaiPublishChoosePoiActivity self = this;

    /**
     * Request code given to startActivityForResult, so a caller's onActivityResult can compare
     * against it to recognise this screen's result.
     */
    public static final int PaiPublishChoosePoiActivity_REQUESTCODE = 0b1001101101;

    /**
     * 根据坐标获取地址信息的URL(v3)
     */
    private String reverseGeocodeUrl;
    /**
     * 根据坐标获取地址信息的URL(v2)
     */
    private String geocodeUrl;
    // 一次请求可用时,存储一个可用url, 避免每次都请求两个url
    private String primaryGeocodeUrl;

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    @BindView(R.id.choosepoi_recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.choosepoi_title)
    TextView choose_title;

    /**
     * Map view; this activity's onDestroy forwards to its onDestroy.
     */
    @BindView(R.id.baidu_mapView)
    TextureMapView mBaiduMapView;

    @BindView(R.id.btn_zoom_in)
    ImageButton btn_zoom_in;

    @BindView(R.id.btn_zoom_out)
    ImageButton btn_zoom_out;

    @BindView(R.id.btn_reset_location)
    ImageButton btn_reset_location;

    /**
     * Start coordinate read from the intent. A value of 0.0 in either part means no start point
     * was given, and initBaiduMap then looks for a device fix instead.
     */
    private double initialLatitude;
    private double initialLongitude;
    /**
     * Not used here except to pass it on unchanged to PoiAdapter.
     */
    private String jsCallbackName;

    private PoiAdapter poiAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Reassigned to the latest search's places each time message 3 is handled.
     */
    private List<PaiLocationPoiEntity.ResultEntity.PoisEntity> poiList = new ArrayList<>();
    /**
     * Stored by message 2 and read by message 1, which searches around it again; if message 1
     * arrives while it is null, the call throws and the outer catch only logs it.
     */
    private BaiduEntity geocodeResult;

    /**
     * Last usable device fix. While it is null, initBaiduMap asks for a new fix instead of
     * redrawing a cached one.
     */
    private BDLocation myLocation = null;

    /**
     * The extra keys, including the spelling "lontitude", must match the ones read in init.
     * Passing 0.0 for latitude or longitude makes the screen locate the device instead.
     */
    public static void startForResult(Activity activity, int fromwhich, double latitude, double lontitude, String jsCallbackName) {

        Intent intent = new Intent(activity, PaiPublishChoosePoiActivity.class);
        intent.putExtra("latitude", latitude);
        intent.putExtra("lontitude", lontitude);
        intent.putExtra("jsCallbackName", jsCallbackName);
        activity.startActivityForResult(intent, PaiPublishChoosePoiActivity_REQUESTCODE);
    }

    @Override
    public void init(Bundle savedInstanceState) {

        setContentView(R.layout.activity_paipublish_choosepoi);
        ButterKnife.bind(this);
        // A missing extra reads as 0.0, which is the same value initBaiduMap treats as no start
        // point.
        initialLatitude = getIntent().getDoubleExtra("latitude", 0.0);
        initialLongitude = getIntent().getDoubleExtra("lontitude", 0.0);
        jsCallbackName = getIntent().getStringExtra("jsCallbackName");
        // The coordinate string "lat,lng" is appended straight onto the end of both URLs, so
        // location= must remain the last parameter. The map service's address is the setting map_api_host.
        reverseGeocodeUrl = getResources().getString(R.string.map_api_host) + "reverse_geocoding/v3/?ak=" + getResources().getString(R.string.location_baidu_appkey) + "&output=json&extensions_poi=true&location=";
        geocodeUrl = getResources().getString(R.string.map_api_host) + "geocoder/v2/?ak=" + getResources().getString(R.string.location_baidu_appkey) + "&output=json&pois=1&location=";

        // Must run after jsCallbackName is read, because the adapter takes it, and before
        // initBaiduMap, which may start a search whose results go to the adapter.
        initRecyclerView();

        initClickListeners();

        // The loading view stays up until message 3011 or showPois dismisses it, or until a
        // failure view replaces it.
        loadingView.showLoading(false);

        initBaiduMap();
    }

    private void initClickListeners() {

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

    }

    /**
     * 初始化recyclerView
     */
    private void initRecyclerView() {

        choose_title.setText("所在位置");
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        poiAdapter = new PoiAdapter(poiList, self, messageHandler, this, jsCallbackName);
        recyclerView.setAdapter(poiAdapter);
    }

    /**
     * 初始化百度地图
     */
    private BaiduMap baiduMap;
    /**
     * Marker for the current fix. showLocationOnMap removes the old marker before message 3011
     * adds a new one.
     */
    private Marker locationMarker;
    /**
     * Sets up the map, the location listener and the map buttons, then picks a start point. With
     * location permission it uses the passed coordinate if both parts are nonzero, otherwise the
     * cached fix, otherwise a fresh request. Without permission nothing is located here;
     * onRequestPermissionsResult requests a fix once permission is granted.
     */
    private void initBaiduMap() {

        baiduMap = mBaiduMapView.getMap();
        // 设置缩放级别到15级
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15f));
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setMyLocationEnabled(false);
        MapHelper.setupMap(mBaiduMapView, true, true);

        // Shared location service held by the application. The listener registered next stays
        // registered until onStop.
        locationService = ((MyApplication) getApplication()).locationService;
        //注册监听
        locationService.registerListener(locationListener);
        locationService.setOption(locationService.getOption());

        if (PermissionUtil.checkLocationPermission(this)) {
            // Both parts must be nonzero, so latitude 31.2 with longitude 0.0 counts as no start
            // point.
            if (initialLatitude != 0.0 && initialLongitude != 0.0) {

                locateAt(initialLatitude, initialLongitude);
                // A synthetic fix typed as a network location, because showLocationOnMap only
                // draws certain types; this type lets the marker be placed at the passed
                // coordinate.
                BDLocation bdLocation = new BDLocation();
                bdLocation.setLatitude(initialLatitude);
                bdLocation.setLongitude(initialLongitude);
                bdLocation.setLocType(BDLocation.TypeNetWorkLocation);
                showLocationOnMap(bdLocation);
            } else {

                if (myLocation == null) {
                    if (locationService != null) {
                        locationService.requestLocation();
                    }
                } else {
                    showLocationOnMap(myLocation);
                }
            }
        }

        btn_zoom_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing the flag makes the status change caused by this zoom end without a new
                // search; the finish callback sets the flag back to true.
                userDrivenMove = false;
                MapHelper.zoomIn(mBaiduMapView);
            }
        });

        btn_zoom_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                userDrivenMove = false;
                MapHelper.zoomOut(mBaiduMapView);
            }
        });

        btn_reset_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only requests a fix. The answer comes back through locationListener, which
                // redraws the map and searches again.
                if (locationService != null) {
                    locationService.requestLocation();
                }
            }
        });

        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {

                // A drag ends here with the flag true and searches around the new map centre. A
                // change that follows a cleared flag only restores the flag, so exactly one status
                // change is skipped.
                if (userDrivenMove) {
                    locateAt(mapStatus.target.latitude, mapStatus.target.longitude);
                } else {
                    userDrivenMove = true;
                }
            }
        });
    }


    /**
     * 处理handler消息
     */
    Handler messageHandler = new Handler(Looper.getMainLooper()) {

        // Messages sent to the handler run on the main looper, but requestPoiSearch calls this
        // method directly, so message 3 runs on whichever thread delivers onSuccess. The outer
        // catch keeps any failure from escaping this method.
        public void handleMessage(android.os.Message msg) {

            try {
                switch (msg.what) {
                    case 1:
                    {
                        locateAt(geocodeResult.getLatitude(), geocodeResult.getLongitude());
                    }
                    break;
                    case 2:
                        try
                        {
                            // Stores the entity so that a later message 1 can search around the
                            // same point again.
                            geocodeResult = (BaiduEntity) msg.obj;
                            locateAt(geocodeResult.getLatitude(), geocodeResult.getLongitude());
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                    {
                        //更新界面
                        try
                        {
                            // A missing result throws here and is only logged. A null list of
                            // places instead reaches showPois, which shows the failure view with
                            // code 888.
                            PaiLocationPoiEntity paiLocationPoiEntity = (PaiLocationPoiEntity)msg.obj;
                            poiList = paiLocationPoiEntity.getResult().getPois();
                            // The bundle holds the initial coordinates as strings, for example
                            // "0.0" when none were passed, and they go to the adapter along with
                            // the places.
                            showPois(poiList, msg.getData().getString("latitude", ""), msg.getData().getString("longitude", ""));
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 3011:
                    {
                        BDLocation bdLocation = msg.getData().getParcelable("my_location");
                        // Both values come from the bundle that MapHelper.buildBundle built in
                        // showLocationOnMap.
                        int iscalculate = msg.getData().getInt("iscalculate");
                        if (bdLocation != null) {
                            try {
                                locationMarker = MapHelper.getInstance().addLocationMarker(bdLocation, baiduMap, iscalculate, true);
                                if (loadingView.isShowing()) {
                                    loadingView.dismissLoadingView();
                                }
                                locateAt(bdLocation.getLatitude(), bdLocation.getLongitude());
                                // Cleared so that the next status-change finish does not start a
                                // second search around this fix.
                                userDrivenMove = false;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    default:
                        break;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };


    /**
     * 百度地图相关
     */
    private LocationService locationService;

    //定位监听器
    BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A null fix or a server error goes straight to the failure dialog, whose buttons
            // close the screen; the service is not stopped on this path.
            if (bdLocation == null || bdLocation.getLocType() == BDLocation.TypeServerError) {
                showLocationFailedDialog();
            } else {
                if (locationService != null) {
                    // Stopped once a non-error answer arrives, so any later fix needs another
                    // requestLocation call, such as the one the reset button makes.
                    locationService.stop();
                }
                // Type 62 or this longitude value counts as no fix. If the GPS provider is off and
                // Wi-Fi is not the active network, the user is pointed to settings; otherwise the
                // dialog offers only to close the screen.
                if (bdLocation.getLocType() == 62 || bdLocation.getLongitude() == Double.MIN_VALUE || bdLocation.getLongitude() == Double.MIN_VALUE) {
                    Logger.log("location.getLocType()-->" + bdLocation.getLocType());
                    Logger.log("location.getLongitude()-->" + bdLocation.getLongitude());
                    if (!checkGpsEnabled() && !checkWifiConnected()) {
                        Logger.log("showPriorityDialog,else");
                        showGpsDialog();
                    } else {
                        Logger.log("showPriorityDialog,getLocType");
                        showLocationFailedDialog();
                    }
                } else {
                    myLocation = bdLocation;
                    showLocationOnMap(myLocation);
                }
            }
        }
    };

    // 为false时,下一次地图状态变化结束不重新请求
    private boolean userDrivenMove = true;

    /**
     * Searches for places around lat,lng. Until some URL has answered with status 0, the v2 URL is
     * tried first with v3 as the fallback; after that only the remembered URL is used. For
     * example, lat 31.2 and lng 121.5 append "31.2,121.5" to the URL.
     */
    private void locateAt(final double lat, final double lng) {

        String location = lat + "," + lng;
        if (TextUtils.isEmpty(primaryGeocodeUrl)) {

            requestPoiSearch(geocodeUrl, reverseGeocodeUrl, location);
        } else {

            requestPoiSearch(primaryGeocodeUrl, "", location);
        }
    }

    /**
     * Each call fetches requestUrl followed by location. A nonzero status retries once with
     * backupUrl and passes an empty backup, so the chain stops there. A nonzero status with no
     * backup changes nothing on screen.
     */
    private void requestPoiSearch(final String requestUrl, final String backupUrl, final String location) {

        DownloadManager.request(requestUrl + location, new ResultCallback<PaiLocationPoiEntity>() {
            @Override
            public void onSuccess(PaiLocationPoiEntity response) {

                if (response.getStatus() == 0) {

                    // Remembered so that later searches go straight to the URL that worked.
                    primaryGeocodeUrl = requestUrl;
                    android.os.Message message = messageHandler.obtainMessage(3, response);
                    Bundle bundle = new Bundle();
                    bundle.putString("latitude", initialLatitude + "");
                    bundle.putString("longitude", initialLongitude + "");
                    message.setData(bundle);
                    //将结果传到handler里面
                    messageHandler.handleMessage(message);
                } else {

                    if (!TextUtils.isEmpty(backupUrl)) {
                        requestPoiSearch(backupUrl, "", location);
                    }
                }
            }

            @Override
            public void onError(HttpRequest request, Exception e, int statusCode) {
                try {
                    // On the failure view, a tap retries the same request at the point that
                    // failed.
                    loadingView.showFailed(false, statusCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadingView.showLoading(false);
                            requestPoiSearch(requestUrl, backupUrl, location);
                        }
                    });
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Replaces the list by clearing the adapter and then either showing the empty view when there
     * are no places or appending all places from the adapter's current count, which starts at zero
     * after the clear. A null list throws inside the try and shows the failure view with code 888.
     */
    private void showPois(List<PaiLocationPoiEntity.ResultEntity.PoisEntity> pois, String latitude, String longitude) {

        poiAdapter.clear();
        loadingView.dismissLoadingView();
        try {

            int count = pois.size();
            if (count == 0) {

                loadingView.showEmpty(false);
            }
            if (count > 0) {
                poiAdapter.addData(pois, poiAdapter.getItemCount(), latitude, longitude);
                loadingView.dismissLoadingView();
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadingView.showFailed(false, 888);
        }
    }

    /**
     * 定位显示在地图上
     * @param bdLocation
     */
    private void showLocationOnMap(BDLocation bdLocation) {

        if (bdLocation == null) {
            return;
        }

        // The old marker is removed even when the new fix has a type that is not drawn, which
        // leaves the map with no marker.
        if (locationMarker != null) {
            locationMarker.remove();
        }

        // Only GPS fixes, network fixes and type 66 are drawn.
        if (bdLocation != null && (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation
                || bdLocation.getLocType() == BDLocation.TypeGpsLocation
                || bdLocation.getLocType() == 66)) {
            android.os.Message message = messageHandler.obtainMessage(3011);
            StringBuffer sb = new StringBuffer(256);
            sb.append("longitude===>" + bdLocation.getLongitude());
            sb.append("\nlatitude===>" + bdLocation.getLatitude());
            sb.append("\naddrStr===>" + bdLocation.getAddrStr());
            // If buildBundle returns null, no message is sent, so there is no marker and no
            // search, and the loading view stays up.
            Bundle bundle = MapHelper.getInstance().buildBundle(bdLocation);
            if (bundle != null) {
                bundle.putParcelable("my_location", bdLocation);
                message.setData(bundle);
                //将location的结果传到handler里面
                messageHandler.sendMessage(message);
            }
        }
    }


    //定位失败后,提示dialog
    private void showLocationFailedDialog() {
        // Both buttons close the screen, so after a failed fix the user can only leave.
        final ConfirmDialog dialog = new ConfirmDialog(PaiPublishChoosePoiActivity.this);
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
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
        dialog.showInfo("定位失败，请检查是否打开定位权限", "确定", "取消");
    }

    private void showGpsDialog() {
        ConfirmDialog dialog = buildGpsDialog();
        dialog.showInfo("请检查是否开启GPS或Wifi", "去设置", "取消");
    }

    /**
     * True only when the GPS provider is enabled; network-based location alone does not count.
     */
    private boolean checkGpsEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        //GPS定位
        boolean isGpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return isGpsProviderEnabled;
    }

    private boolean checkWifiConnected() {
        ConnectivityManager conn_mgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net_info = conn_mgr.getActiveNetworkInfo();
        // Returns false when mobile data is the active network or when there is no network at all.
        return net_info != null && net_info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private ConfirmDialog buildGpsDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(PaiPublishChoosePoiActivity.this, R.style.DialogTheme);
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Opens the general system settings screen. On return, onRestart only re-registers
                // the listener, so a new fix has to come from the reset button.
                Intent mIntent = new Intent("android.settings.SETTINGS");
                startActivity(mIntent);
            }
        });
        return dialog;
    }

    @Override
    public void onBackPressed() {

        finish();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // PermissionUtil.REQUEST_LOCATION must match the request code used wherever the location permission is requested.
        if (requestCode == PermissionUtil.REQUEST_LOCATION) {
            // An empty results array, which the platform delivers when the request is interrupted,
            // is treated the same as a denial.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (locationService != null) {
                    locationService.requestLocation();
                }
            } else {
                // Shows the failure view with code 6666 and the failure dialog, whose buttons
                // close the screen.
                loadingView.showFailed(false, 6666);
                Logger.log("showPriorityDialog,onRequestPermissionsResult");
                showLocationFailedDialog();
            }
        }
    }

    @Override
    public void onStop() {
        // Stopping here means that after onStop a fix arrives only through a new request, and this
        // listener is registered again in onRestart to receive it.
        if (locationService != null) {
            // onStop时取消注册
            locationService.unregisterListener(locationListener);
            // 停止定位
            locationService.stop();
        }
        super.onStop();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (locationService != null) {
            locationService.registerListener(locationListener);
        }
    }

    @Override
    public void onDestroy() {
        // Passes the destroy on to the map view before the activity's own teardown.
        if (mBaiduMapView != null) {
            mBaiduMapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void setAppTheme() {
    }
}
