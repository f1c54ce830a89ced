/*
 * Static helpers that change an activity's status bar through window flags and the decor view's
 * system UI flags. setTransparent lets the content draw under a transparent bar, and the icon
 * helpers set or clear the light-status-bar bit. Each helper returns with no change on versions
 * that lack its feature. Each one ORs into or masks the current flags, so flags set by the other
 * helpers are kept.
 */
package modules.ui.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The status bar of a screen: transparent over the content, with dark or light icons.
 */
public class StatusBarUtil {

    public static void setTransparent(Activity activity) {
        // Window.setStatusBarColor and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exist only from API 21.
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        Window window = activity.getWindow();
        // While the translucent status flag is set, the system tints the bar and the colour set
        // below has no effect, so the flag is cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // LAYOUT_FULLSCREEN lets the content lay out under the status bar, and LAYOUT_STABLE keeps
        // the insets from changing when system bars show or hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /** Dark icons, for a light status bar. */
    public static void setDarkIcon(Activity activity) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which draws dark icons, exists only from API 23.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Light icons, for a dark status bar. */
    public static void setLightIcon(Activity activity) {
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // Only the light-status-bar bit is masked off, so the layout flags added by setTransparent
        // stay set.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
