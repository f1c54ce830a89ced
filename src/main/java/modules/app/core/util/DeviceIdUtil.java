package modules.app.core.util;

import android.provider.Settings;

import app.common.util.ActivityTracker;

/**
 * A number that identifies this device, for grouping devices (e.g. push aliases by its last digit).
 */
public class DeviceIdUtil {
    /** The device's Android id read as a number (its hash when it is not numeric). */
    public static long getImeiNumber() {
        String id = Settings.Secure.getString(ActivityTracker.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null) {
            // A device with no Android id gets 0.
            return 0L;
        }
        try {
            // The id is read as hex. A 16-digit id starting with 8 to f exceeds Long.MAX_VALUE and
            // throws, so it falls back to the hash below, which may be negative.
            return Long.parseLong(id, 16);
        } catch (NumberFormatException e) {
            return id.hashCode();
        }
    }
}
