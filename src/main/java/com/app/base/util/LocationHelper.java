/*
 * Asks a Baidu LocationClient for one location and passes it on. A listener is registered, then
 * the client is started, or asked for a fix if it is already running. The first fix removes the
 * listener, stops the client and reaches the callback as a BaiduEntity.
 */
package com.app.base.util;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.telrerio.forum.entity.BaiduEntity;

/**
 * Gets one location fix from a Baidu location client.
 */
public class LocationHelper {

    /** Told the fix (longitude and latitude) once. */
    public interface LocationCallback {
        void response(BaiduEntity baiduEntity);
    }

    public void startLocation(final LocationClient client, final LocationCallback callback) {
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Removing the listener first means later fixes never reach this callback again.
                client.unRegisterLocationListener(this);
                client.stop();
                BaiduEntity entity = new BaiduEntity();
                // A null location gives null coordinates instead of failing.
                entity.setLongitude(location == null ? null : location.getLongitude());
                entity.setLatitude(location == null ? null : location.getLatitude());
                callback.response(entity);
            }
        });
        // A client that is already running only needs a new request.
        if (client.isStarted()) {
            client.requestLocation();
        } else {
            client.start();
        }
    }
}
