package app.util;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.telrerio.forum.R;
import com.telrerio.forum.activity.LoginActivity;

import java.security.MessageDigest;

import app.common.util.ActivityTracker;
import app.lib.util.PreferenceHelper;
import lib.account.UserSession;

/**
 * Screen sizes and resources of the app; the guard against fast repeated taps; the marks of items
 * the user already opened; and opening a "direct" link (a web URL or an app-scheme link) with an
 * ACTION_VIEW intent, after a login when the link needs one.
 */
public class DensityUtils {
    /** Taps closer than this (ms) to the previous one count as a repeat. */
    private static final long FAST_CLICK_INTERVAL = 800L;
    /**
     * Preference key prefix: item 12 is stored as "subscript_read_12".
     */
    private static final String KEY_READ = "subscript_read_";
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    /**
     * One timestamp is shared by every caller, so a tap on one button can make a tap on another
     * count as fast. It starts at 0, so the first call is not fast.
     */
    private static long lastClickTime;

    private static Context context() {
        return ActivityTracker.getAppContext();
    }

    public static String getString(int resId) {
        return context().getString(resId);
    }

    public static String[] getStringArray(int resId) {
        return context().getResources().getStringArray(resId);
    }

    public static int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, plus 0.5, which gives 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The full height of the display in px, system bars included. */
    public static int getScreenRealHeight(WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics counts the status and navigation bars as well.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    /** True when the previous tap was less than 800 ms ago. */
    public static boolean isFastClick() {
        return isFastClick(FAST_CLICK_INTERVAL);
    }

    /** True when the previous tap was less than interval ms ago; every call counts as a tap. */
    public static boolean isFastClick(long interval) {
        // elapsedRealtime does not jump when the wall clock is changed.
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < interval;
        // The time is updated even on a fast tap. With an 800 ms interval, taps at 0, 500 and 1000
        // ms make the last two both count as fast.
        lastClickTime = now;
        return fast;
    }

    /** Whether the item (an entrance, a card ...) with this id was opened already. */
    public static boolean isSubscriptRead(int id) {
        // Marks persist across restarts, and the key holds only the id, not the user.
        return PreferenceHelper.getInstance().getBoolean(KEY_READ + id, false);
    }

    public static void markSubscriptRead(int id) {
        PreferenceHelper.getInstance().putBoolean(KEY_READ + id, true);
    }

    /** An ACTION_VIEW intent for the link, with the extras, or null when no screen opens it. */
    public static Intent getJumpIntent(Context context, String direct, Bundle extras) {
        if (StringUtils.isEmpty(direct)) {
            return null;
        }
        // Without trim, surrounding spaces would become part of the Uri.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(direct.trim()));
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A null result means no installed app handles the link. Returning null keeps
        // startActivity from throwing ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return null;
        }
        return intent;
    }

    public static int openDirect(Context context, String direct) {
        return openDirect(context, direct, false);
    }

    public static int openDirect(Context context, String direct, int needLogin) {
        // Only the value 1 means a login is needed.
        return openDirect(context, direct, needLogin == 1);
    }

    /**
     * Opens the link. A link that needs a login opens the login screen instead while nobody is
     * logged in. Returns 0 when the link was opened, 1 when not.
     */
    public static int openDirect(Context context, String direct, boolean needLogin) {
        if (needLogin && !UserSession.getInstance().isLogin()) {
            // The link itself is dropped here, and the caller gets 1.
            context.startActivity(loginIntent(context));
            return 1;
        }
        Intent intent = getJumpIntent(context, direct, null);
        if (intent == null) {
            return 1;
        }
        context.startActivity(intent);
        return 0;
    }

    /** Opens the link of an item and, once opened, marks the item as read. */
    public static int openDirect(Context context, String direct, int needLogin, int id) {
        return openDirect(context, direct, needLogin == 1, id);
    }

    public static int openDirect(Context context, String direct, boolean needLogin, int id) {
        int result = openDirect(context, direct, needLogin);
        // An item is marked read only when an activity was started. A refused or unresolvable link
        // leaves it unread.
        if (result == 0) {
            markSubscriptRead(id);
        }
        return result;
    }

    /**
     * Opens an ad's target: its URL when it has one, else the app link of its type and id.
     */
    public static int jump(Context context, int toType, String toId, String title, String toUrl, int needLogin, String extra) {
        if (!StringUtils.isEmpty(toUrl)) {
            return openDirect(context, toUrl, needLogin);
        }
        // For example, type 3 with id "42" gives "<pinyin name>://ad?type=3&id=42".
        return openDirect(context, getString(R.string.app_name_pinyin) + "://ad?type=" + toType + "&id=" + toId, needLogin);
    }

    /** For a forum that links elsewhere (isSkip 1 with a URL): opens the URL and returns true. */
    public static boolean handleSkip(Context context, int isSkip, String url) {
        // With isSkip 1 but an empty URL, the forum is treated as a normal one and false is
        // returned.
        if (isSkip == 1 && !StringUtils.isEmpty(url)) {
            openDirect(context, url, false);
            return true;
        }
        return false;
    }

    /** True when logged in; else opens the login screen for the result requestCode. */
    public static boolean checkLogin(Activity activity, int requestCode) {
        if (UserSession.getInstance().isLogin()) {
            return true;
        }
        // Once the login screen finishes, the caller's onActivityResult receives requestCode.
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
        return false;
    }

    /**
     * Whether the user has bound a phone number, which the action of the given type (5: share to
     * WeChat moments) asks for.
     */
    public static boolean isBound(int type) {
        // Null user data counts as not bound.
        return UserSession.getInstance().getUserData() != null
                && !StringUtils.isEmpty(UserSession.getInstance().getUserData().getPhone());
    }

    /**
     * Whether the user may add a red packet to a target of this type (1 post, 2 pai, 6 classify):
     * a logged-in user may; otherwise the login screen opens.
     */
    public static boolean checkRedPacketTarget(Context context, int targetType) {
        if (UserSession.getInstance().isLogin()) {
            return true;
        }
        context.startActivity(loginIntent(context));
        return false;
    }

    /** Opens the chat with the site's customer service (an app link), after a login. */
    public static void openCustomerService(Context context) {
        openDirect(context, getString(R.string.app_name_pinyin) + "://customerservice", true);
    }

    public static boolean isWxInstalled(Context context) {
        try {
            // Throws NameNotFoundException when the package is absent. Flag 0 asks for no extra
            // package details.
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** The pay password as sent to the server: its MD5, in lower-case hex. */
    public static String encodePassword(String password) {
        try {
            // MD5 and UTF-8 always exist on Android. A null password surfaces as an
            // IllegalStateException wrapping the NullPointerException.
            byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking keeps each byte in 0–255, and %02x keeps leading zeros. So 0x0a prints
                // as "0a", and 16 bytes give 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Intent loginIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Same NEW_TASK rule as ChatNavigator.start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
