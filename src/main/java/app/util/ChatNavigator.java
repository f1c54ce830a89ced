package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.telrerio.forum.R;
import com.telrerio.forum.activity.Chat.ChatActivity;
import com.telrerio.forum.activity.Chat.ShareContactsActivity;
import com.telrerio.forum.activity.LoginActivity;
import com.telrerio.forum.activity.redpacket.RedPacketDetailsActivity;
import com.telrerio.forum.entity.webview.ShareEntity;

import app.common.util.ActivityTracker;

/**
 * Opens the screens around chat and login: the login screen, a chat with a user, a red packet,
 * the contact picker to share into a chat; and builds the app's own links.
 */
public class ChatNavigator {
    /** The app's link scheme (its name in pinyin) put before path, e.g. "://forumpublish". */
    public static String withScheme(String path) {
        // The path must start with "://". For example, "://forumpublish" becomes the pinyin app
        // name followed by "://forumpublish".
        return DensityUtils.getString(R.string.app_name_pinyin) + path;
    }

    public static void toLogin(Context context) {
        start(context, new Intent(context, LoginActivity.class));
    }

    /** Opens the login screen over the top activity (or from the application). */
    public static void toLogin() {
        // Prefers the top activity, so the login screen opens in its task. With the application
        // context, start() adds NEW_TASK.
        Context context = ActivityTracker.getTopActivity() != null ? ActivityTracker.getTopActivity() : ActivityTracker.getAppContext();
        toLogin(context);
    }

    public static void startChat(Context context, int uid, String nickname, String avatar) {
        Intent intent = new Intent(context, ChatActivity.class);
        // All three extras are strings. Because of the "" + concatenation, a null nickname or
        // avatar arrives as "null".
        intent.putExtra("uid", "" + uid);
        intent.putExtra("nickname", "" + nickname);
        intent.putExtra("headimagename", "" + avatar);
        start(context, intent);
    }

    public static void openRedPacket(Context context, int packetId) {
        Intent intent = new Intent(context, RedPacketDetailsActivity.class);
        // Here pid is an int extra, unlike the string uid in startChat.
        intent.putExtra("pid", packetId);
        start(context, intent);
    }

    /** Opens the contact picker that shares the entity into a chat. */
    public static void shareToChat(Context context, ShareEntity shareEntity) {
        Intent intent = new Intent(context, ShareContactsActivity.class);
        intent.putExtra("shareEntity", shareEntity);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        // Android throws when a non-activity context starts an activity without NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
