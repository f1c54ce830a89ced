package com.app.base.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * The location permission: true when granted; else it is asked for, and the answer comes to the
 * activity's onRequestPermissionsResult with the request code.
 */
public class PermissionUtil {
    /** The request code of the location permission that screens handle. */
    public static final int REQUEST_LOCATION = 124;

    private static final String[] LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    public static boolean checkLocationPermission(Activity activity) {
        return checkLocationPermission(activity, REQUEST_LOCATION);
    }

    /**
     * True only when both location permissions are granted. False means a request is in flight,
     * not a refusal: the answer comes later under requestCode.
     */
    public static boolean checkLocationPermission(Activity activity, int requestCode) {
        for (String permission : LOCATION) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // Asks for both together, even when one of them is already granted.
                ActivityCompat.requestPermissions(activity, LOCATION, requestCode);
                return false;
            }
        }
        return true;
    }
}
