package app.common.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the application context and the stack of live activities (the last one is on top), for
 * code that has no context or activity of its own.
 */
public class ActivityTracker {
    /**
     * Created eagerly, so getInstance never returns null. The stack itself is static and shared.
     */
    private static final ActivityTracker INSTANCE = new ActivityTracker();
    private static Application application;
    private static final List<Activity> activities = new ArrayList<>();

    public static void init(Application app) {
        // Until this runs, getAppContext and getContext return null.
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                INSTANCE.track(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Every resume moves the activity to the top. The last element is therefore the
                // one the user saw most recently.
                INSTANCE.attach(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removing on destroy keeps the stack from holding finished activities.
                activities.remove(activity);
            }
        });
    }

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public static Context getAppContext() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    /** The activity on top of the stack, or null when none is alive. */
    public static Activity getTopActivity() {
        // Returns null both before init and after every activity has been destroyed.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public static Activity getCurrentActivity() {
        return getTopActivity();
    }

    /** A copy of the stack, bottom first. */
    public static List<Activity> getActivities() {
        // A copy, so callers can iterate while activities are created or destroyed.
        return new ArrayList<>(activities);
    }

    /** Adds the activity to the stack when it is not there yet and not finishing. */
    public void track(Activity activity) {
        // The contains check keeps each activity on the stack once, even if it is created twice.
        if (!activity.isFinishing() && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /** Moves the activity to the top of the stack (it came to the front). */
    public void attach(Activity activity) {
        // Remove then add also puts on the stack an activity that was never tracked, such as one
        // created before init.
        activities.remove(activity);
        activities.add(activity);
    }
}
