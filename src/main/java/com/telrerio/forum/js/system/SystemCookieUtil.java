package com.telrerio.forum.js.system;

import android.webkit.CookieManager;

/**
 * Cookies of the app's web pages.
 */
public class SystemCookieUtil {
    /** Forgets every cookie (the user logged out or changed). */
    public static void removeCookie() {
        CookieManager.getInstance().removeAllCookies(null);
    }
}
