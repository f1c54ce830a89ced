package com.telrerio.forum;

import com.facebook.soloader.SoLoader;

/** Robolectric leaves nativeLibraryDir null; SoLoader's test mode lets Fresco start, then the real onCreate runs. */
public class TestApplication extends MyApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
