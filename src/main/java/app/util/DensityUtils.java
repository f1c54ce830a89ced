package app.util;

import android.content.Context;

import app.common.util.ActivityTracker;

/**
 * Screen sizes and resources of the app, read through the application context.
 */
public class DensityUtils {
    private static Context context() {
        return ActivityTracker.getAppContext();
    }

    public static String getString(int resId) {
        return context().getString(resId);
    }

    public static String[] getStringArray(int resId) {
        return context().getResources().getStringArray(resId);
    }
}
