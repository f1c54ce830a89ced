// Stand-in for the app's Baidu map helper (the map SDK is stubbed in com.baidu.mapapi): sets up a
// map view, zooms it, places the marker of a location fix and packs a fix into a Bundle.
package f.f.a.t;

import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;

public class MapHelper {

    private static final MapHelper INSTANCE = new MapHelper();

    public static MapHelper getInstance() {
        return INSTANCE;
    }

    /** Hides the map's own zoom buttons and scale bar where the screen has its own controls. */
    public static void setupMap(TextureMapView mapView, boolean hideZoomControls, boolean hideScaleControl) {
        mapView.showZoomControls(!hideZoomControls);
        mapView.showScaleControl(!hideScaleControl);
    }

    public static void zoomIn(TextureMapView mapView) {
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomIn());
    }

    public static void zoomOut(TextureMapView mapView) {
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomOut());
    }

    /**
     * Places a marker at the fix and, when asked, centres the map on it. {@code iscalculate} is
     * passed by the caller from its message data; no use of it is known, so it is not read.
     */
    public Marker addLocationMarker(BDLocation location, BaiduMap map, int iscalculate, boolean moveToLocation) {
        LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
        Marker marker = map.addMarker(position);
        if (moveToLocation) {
            map.setMapStatus(MapStatusUpdateFactory.newLatLng(position));
        }
        return marker;
    }

    /** The fix's place as a Bundle, or null when the fix has no position. */
    public Bundle buildBundle(BDLocation location) {
        if (location == null || location.getLongitude() == Double.MIN_VALUE
                || location.getLatitude() == Double.MIN_VALUE) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putDouble("latitude", location.getLatitude());
        bundle.putDouble("longitude", location.getLongitude());
        bundle.putString("city", location.getCity());
        bundle.putString("address", location.getAddrStr());
        return bundle;
    }
}
