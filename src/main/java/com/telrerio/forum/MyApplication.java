package com.telrerio.forum;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

import app.common.util.ActivityTracker;
import de.greenrobot.event.EventBus;

public class MyApplication extends Application {
    private static EventBus bus;

    @Override
    public void onCreate() {
        super.onCreate();
        ActivityTracker.init(this);
        Fresco.initialize(this);
    }

    public static EventBus getBus() {
        if (bus == null) {
            bus = EventBus.getDefault();
        }
        return bus;
    }
}
