package com.telrerio.forum;

import com.facebook.soloader.SoLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Robolectric leaves nativeLibraryDir null; SoLoader's test mode lets Fresco start, then the real onCreate runs.
 * Robolectric makes a new application for every test but keeps the app's static state, so the singletons,
 * the tap guards (whose last tap came from the previous test's clock), the tracked activities, the cached contacts and the current
 * host are dropped first: each test starts like a fresh launch. The forum server stand-in starts with its seed before the app
 * does, on the port of R.string.host, and stops when the test's application ends.
 */
public class TestApplication extends MyApplication {
    /**
     * Each listed class must load, or startup fails below naming it. A static field holding an
     * instance of its own class, or of EventBus, is dropped.
     */
    private static final String[] SINGLETONS = {
            "app.lib.util.PreferenceHelper", "lib.account.UserSession", "app.forum.core.util.UserManager",
            "app.common.db.CityDbManager", "data.db.user.manager.UserDataManager", "app.AppEventBus",
            "lib.forum.base.notify.ChatNotifier", "forum.app.base.util.SettingDataUtils", "modules.app.core.AppRegistry",
            "modules.app.core.util.pos.PosHelper", "com.wangjing.dbhelper.DbManager", "com.hyphenate.chat.EMClient",
            "com.umeng.message.PushAgent", "com.qianfanyun.skinlibrary.ConfigProvider", "de.greenrobot.event.EventBus",
            "com.telrerio.forum.MyApplication"};

    @Override
    public void onCreate() {
        for (String name : SINGLETONS) {
            try {
                Class<?> type = Class.forName(name);
                for (Field field : type.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    // EventBus fields count in any listed class, so a bus kept under another
                    // class's field is dropped as well.
                    boolean holdsInstance = field.getType() == type || field.getType().getName().equals("de.greenrobot.event.EventBus");
                    if (!Modifier.isStatic(mod) || !holdsInstance) {
                        continue;
                    }
                    field.setAccessible(true);
                    // Field.set refuses a static final field even after setAccessible, so a final
                    // singleton keeps its object and is given fresh state in place.
                    if (!Modifier.isFinal(mod)) {
                        field.set(null, null);
                    } else {
                        reset(type, field.get(null));
                    }
                }
            } catch (Exception e) {
                // A class that can't be reset stops the application rather than letting a test run
                // on the previous test's state.
                throw new IllegalStateException(name, e);
            }
        }
        try {
            // Half of Long.MIN_VALUE lies far in the past, yet a current time minus it still fits
            // in a long. With Long.MIN_VALUE itself, now minus last tap would overflow to a
            // negative number.
            setStatic(Class.forName("app.util.DensityUtils"), "lastClickTime", Long.MIN_VALUE / 2);
            setStatic(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
            setStatic(MyApplication.class, "contactsDataEntity", null);
            ((java.util.List<?>) getStatic(Class.forName("app.common.util.ActivityTracker"), "activities")).clear();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        try {
            // Uri.getPort gives -1 when R.string.host names no port. The server has to be
            // listening before super.onCreate starts the app.
            forum.server.ForumServer.start(android.net.Uri.parse(getString(R.string.host)).getPort());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // Must come before super.onCreate, which starts Fresco.
        SoLoader.setInTestMode();
        super.onCreate();
        // Set after super.onCreate, so every test starts on the default host whatever an earlier
        // test switched to.
        app.network.api.SpareHostSwitcher.currentHost = app.network.api.SpareHostSwitcher.defaultHost;
    }

    @Override
    public void onTerminate() {
        forum.server.ForumServer.stop();
        // no call or kept connection of this test reaches the next one's server
        lib.http.request.HttpRequest.getClient().dispatcher().cancelAll();
        lib.http.request.HttpRequest.getClient().connectionPool().evictAll();
        super.onTerminate();
    }

    /**
     * getDeclaredField finds only the class's own fields, and a renamed field throws
     * NoSuchFieldException.
     */
    private static Object getStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Gives a final singleton the state of a newly made one. */
    private static void reset(Class<?> type, Object instance) throws Exception {
        // Needs a no-argument constructor, whose side effects run once more here. Only instance
        // fields are copied, final ones included; static fields stay as they are.
        java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object fresh = constructor.newInstance();
        for (Field field : type.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                field.set(instance, field.get(fresh));
            }
        }
    }
}
