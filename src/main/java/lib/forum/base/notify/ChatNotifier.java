package lib.forum.base.notify;

import android.app.NotificationManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.common.util.ActivityTracker;

/**
 * Chat notifications: the groups whose messages don't notify, and the notifier that shows them.
 */
public class ChatNotifier {
    /**
     * Created eagerly, so the group list and notifier live as long as the process.
     */
    private static final ChatNotifier INSTANCE = new ChatNotifier();
    private final List<String> noPushGroups = new ArrayList<>();
    private final Notifier notifier = new Notifier();

    public static ChatNotifier getInstance() {
        return INSTANCE;
    }

    public boolean isNoPushGroup(String groupId) {
        // Exact string match on the group id.
        return noPushGroups.contains(groupId);
    }

    /**
     * Replaces the whole list; null leaves it empty, so every group notifies again.
     */
    public void setNoPushGroups(List<String> groups) {
        noPushGroups.clear();
        if (groups != null) {
            noPushGroups.addAll(groups);
        }
    }

    public Notifier getNotifier() {
        return notifier;
    }

    /** Shows the app's chat notifications in the status bar. */
    public static class Notifier {
        /** Removes the notifications shown so far. */
        public void clear() {
            NotificationManager manager = (NotificationManager) ActivityTracker.getAppContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // cancelAll removes every notification this app has shown, not only chat ones.
            manager.cancelAll();
        }
    }
}
