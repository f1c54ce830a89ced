package app.chat;

import android.content.Context;
import android.content.Intent;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.telrerio.forum.MainTabActivity;

import app.common.util.ActivityTracker;

/**
 * The app's listener of the chat connection, registered where the chat login happens
 * (MainTabActivity.loginIM): when the chat client reports that the account logged in elsewhere,
 * was removed, can no longer be verified or is barred, the main screen opens with the extra that
 * shows its notice (conflict, account_removed, conflict_unknown_reason, account_freeze).
 */
public class ChatConnectionListener implements EMConnectionListener {
    private static final ChatConnectionListener INSTANCE = new ChatConnectionListener();

    public static ChatConnectionListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected(int error) {
        String extra;
        switch (error) {
            // Each handled code opens the main screen with exactly one of these extras, set to
            // true.
            case EMError.USER_LOGIN_ANOTHER_DEVICE:
                extra = "conflict";
                break;
            case EMError.USER_REMOVED:
                extra = "account_removed";
                break;
            case EMError.USER_AUTHENTICATION_FAILED:
                extra = "conflict_unknown_reason";
                break;
            case EMError.USER_FORBIDDEN:
                extra = "account_freeze";
                break;
            default:
                // a lost network: the client connects again by itself
                return;
        }
        // An application context is not an activity, which is why FLAG_ACTIVITY_NEW_TASK is
        // needed. CLEAR_TOP brings a running MainTabActivity forward and closes the screens above
        // it.
        Context context = ActivityTracker.getAppContext();
        context.startActivity(new Intent(context, MainTabActivity.class).putExtra(extra, true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}
