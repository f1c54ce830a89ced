package app.forum.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the app shows and stores them.
 */
public class DateUtil {
    private static final String DAY = "yyyy-MM-dd";

    /** Today in the pattern, e.g. "yyyy-MM-dd". */
    public static String getDate(String pattern) {
        // A new SimpleDateFormat on each call, because one instance is not safe to share between
        // threads. Default locale and time zone apply.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /** Whether a "yyyy-MM-dd" date is today. */
    public static boolean isToday(String date) {
        // False for null or a date in any other pattern; the check uses the device's day.
        return getDate(DAY).equals(date);
    }

    /** Now as "yyyy-MM-dd HH:mm". */
    public static String getCurrentTime() {
        return getDate("yyyy-MM-dd HH:mm");
    }

    /**
     * A time from the server as "yyyy-MM-dd": a Unix time in seconds, or a date text whose first
     * ten characters are the day.
     */
    public static String formatDate(String time) {
        if (time == null) {
            return "";
        }
        // A digits-only string is taken as seconds. In a UTC zone, "86400" gives "1970-01-02". Too
        // many digits for a long makes parseLong throw.
        if (time.matches("\\d+")) {
            return new SimpleDateFormat(DAY, Locale.getDefault()).format(new Date(Long.parseLong(time) * 1000L));
        }
        // Text of 10 characters or fewer comes back unchanged.
        return time.length() > 10 ? time.substring(0, 10) : time;
    }
}
