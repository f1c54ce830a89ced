package forum.app.base.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.util.DensityUtils;

/**
 * Opens a web page, with extras for the page's screen.
 */
public class WebJumpUtils {
    public static void openWeb(Activity activity, String url, Bundle extras) {
        Intent intent = DensityUtils.getJumpIntent(activity, url, extras);
        // When there is no intent for the url, nothing opens and no error is shown.
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
