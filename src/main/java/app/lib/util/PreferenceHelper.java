/*
 * A lazily built, process-wide wrapper over one private SharedPreferences file. Getters return the
 * stored value or the caller's default, and each setter writes one key through apply.
 */
package app.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.util.ActivityTracker;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class PreferenceHelper {
    private static PreferenceHelper instance;
    private final SharedPreferences preferences;

    private PreferenceHelper(Context context) {
        preferences = context.getSharedPreferences("forum_settings", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads calling first at the same moment cannot build two
     * instances. The application context must already be available on the first call, because the
     * constructor reads the file from it.
     */
    public static synchronized PreferenceHelper getInstance() {
        if (instance == null) {
            instance = new PreferenceHelper(ActivityTracker.getAppContext());
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory value at once, so a following getString sees it, while the
        // disk write finishes later in the background.
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
