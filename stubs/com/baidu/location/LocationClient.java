// Stand-in for the Baidu location SDK (no positioning service). The place it reports comes from
// the Java system property "stub.location" = "latitude,longitude,city,address" (a network fix);
// when the property is unset, each fix fails as on a device that cannot locate itself
// (TypeCriteriaException, no coordinates). Fixes reach the listeners on the main thread: one
// after start(), one per requestLocation() while started.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    public static final String LOCATION_PROPERTY = "stub.location";

    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (!started) {
            started = true;
            postFix();
        }
    }

    public void stop() {
        started = false;
    }

    public void requestLocation() {
        if (started) {
            postFix();
        }
    }

    private void postFix() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation fix = locate();
                for (BDAbstractLocationListener listener : listeners) {
                    listener.onReceiveLocation(fix);
                }
            }
        });
    }

    private BDLocation locate() {
        BDLocation location = new BDLocation();
        String setting = System.getProperty(LOCATION_PROPERTY);
        if (setting == null || setting.trim().isEmpty()) {
            location.setLocType(BDLocation.TypeCriteriaException);
            return location;
        }
        String[] parts = setting.split(",", 4);
        location.setLatitude(Double.parseDouble(parts[0].trim()));
        location.setLongitude(Double.parseDouble(parts[1].trim()));
        location.setLocType(BDLocation.TypeNetWorkLocation);
        if (option.isNeedAddress()) {
            location.setCity(parts.length > 2 ? parts[2].trim() : null);
            location.setAddrStr(parts.length > 3 ? parts[3].trim() : null);
        }
        return location;
    }
}
