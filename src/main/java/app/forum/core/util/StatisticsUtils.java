package app.forum.core.util;

import android.content.Context;

import app.common.log.Logger;

/**
 * Click statistics of ads and feed items. The forum server has no endpoint for them, so they go
 * to the app's log.
 */
public class StatisticsUtils {
    /**
     * @param type   the ad's type (0: the site's own item)
     * @param code   where the click happened, e.g. "4_1" a banner, "5_2" a pai ad, "8_2" a forum top item
     * @param itemId the id of the item or ad
     */
    public static void recordEvent(Context context, int type, String code, String itemId) {
        // Nothing is counted or sent; each click leaves only this debug line under the tag
        // "statistics".
        Logger.debug("statistics", "click type=" + type + " code=" + code + " id=" + itemId);
    }
}
