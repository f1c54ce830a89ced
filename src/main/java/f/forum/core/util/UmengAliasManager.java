package f.forum.core.util;

import android.content.Context;
import android.content.Intent;

import com.telrerio.forum.MainTabActivity;
import com.telrerio.forum.MyApplication;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import modules.app.core.event.MessageReceivedEvent;

/**
 * Umeng push: the push agent (for aliases) and the opening of a tapped push message.
 */
public class UmengAliasManager {

    public static PushAgent getPushAgent(Context context) {
        return PushAgent.getInstance(context);
    }

    /**
     * A push message was opened: the main screen gets it over the event bus (it shows the message
     * and opens its target) and comes to the front, with the message's link when it has one.
     */
    public static void handleNotification(Context context, UMessage message, boolean fromNotification) {
        // Posted before the main screen is started, so only listeners already registered hear it.
        MyApplication.getBus().post(new MessageReceivedEvent(message));
        Intent intent = new Intent(context, MainTabActivity.class);
        // NEW_TASK lets a non-activity context start the screen. CLEAR_TOP with SINGLE_TOP reuses
        // a running main screen, which then gets the intent in onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // "direct" is only copied when the message carries it.
        if (message.extra != null && message.extra.get("direct") != null) {
            intent.putExtra("direct", message.extra.get("direct"));
        }
        context.startActivity(intent);
    }
}
