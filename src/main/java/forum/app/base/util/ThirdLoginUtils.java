package forum.app.base.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Logs in with a third-party platform (QQ, WeChat, Weibo) through ShareSDK. The result goes to
 * the handler as a message whose obj is a Bundle with the keys third_login_type (the platform's
 * name), third_login_open_id, third_login_unionId and third_login_nickname.
 */
public class ThirdLoginUtils {
    private final String platformName;
    private final Context context;
    private final Activity activity;
    private Handler handler;
    private Platform platform;

    /** fromLogin: true from the login screen, false when binding an account in the settings. */
    public ThirdLoginUtils(String platformName, Context context, boolean fromLogin, Activity activity) {
        this.platformName = platformName;
        this.context = context;
        this.activity = activity;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** Asks the platform for the user; a failure or cancel shows a toast. */
    public void login() {
        // With no platform of that name, nothing happens: no message and no toast.
        platform = ShareSDK.getPlatform(context, platformName);
        if (platform == null) {
            return;
        }
        // Results go through the handler and toasts through runOnUiThread, so the listener may run
        // off the main thread.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                // release() clears the handler, so an answer that arrives after the screen has
                // gone is dropped.
                if (handler == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                // The name comes from the answering platform, not from the constructor's
                // platformName.
                bundle.putString("third_login_type", platform.getName());
                bundle.putString("third_login_open_id", valueOf(result, "openid"));
                bundle.putString("third_login_unionId", valueOf(result, "unionid"));
                bundle.putString("third_login_nickname", valueOf(result, "nickname"));
                Message message = handler.obtainMessage();
                message.obj = bundle;
                handler.sendMessage(message);
            }

            @Override
            public void onError(Platform platform, int action, Throwable error) {
                showToast("授权失败");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                showToast("授权已取消");
            }
        });
        // null asks for the logged-in user's own details. The answer comes to the listener above.
        platform.showUser(null);
    }

    /** Stops delivering results (the screen is going away). */
    public void release() {
        // Before any login, platform is null and only the handler is cleared.
        if (platform != null) {
            platform.setPlatformActionListener(null);
        }
        handler = null;
    }

    private void showToast(final String text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static String valueOf(HashMap<String, Object> result, String key) {
        Object value = result == null ? null : result.get(key);
        // A missing key or a null map gives "", so these bundle keys never hold null. A platform
        // with no unionid sends "".
        return value == null ? "" : String.valueOf(value);
    }
}
