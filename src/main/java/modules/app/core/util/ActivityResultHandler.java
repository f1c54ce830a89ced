package modules.app.core.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Handles the result (request code 6321) that a third-party page returns to the main screen: a
 * message it sends back ("msg") is shown to the user.
 */
public class ActivityResultHandler {

    public static void handle(Activity activity, Intent data) {
        // A result that came back without an intent shows nothing.
        if (data == null) {
            return;
        }
        String message = data.getStringExtra("msg");
        // Covers both a missing "msg" extra and an empty one.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
