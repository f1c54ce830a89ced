package app.util;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.common.util.ActivityTracker;

/**
 * Opens a WeChat mini program. Without the WeChat SDK the app can only hand over to WeChat, which
 * must be installed.
 */
public class MiniProgramUtils {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /** gid: the mini program's original id; path: its page to open. */
    public static void openMiniProgram(String gid, String path) {
        Context context = ActivityTracker.getAppContext();
        // This is null when WeChat is not installed or has no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
        if (intent == null) {
            Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        // Needed because the application context starts the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
