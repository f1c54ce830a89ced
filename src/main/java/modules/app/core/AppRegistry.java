package modules.app.core;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Knows the app's main screen once it has started.
 */
public class AppRegistry {
    private static final AppRegistry INSTANCE = new AppRegistry();
    private WeakReference<Activity> mainActivity;

    public static AppRegistry getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity) {
        // A weak reference, so the registry does not keep the screen alive. A later register
        // replaces it.
        mainActivity = new WeakReference<>(activity);
    }
}
