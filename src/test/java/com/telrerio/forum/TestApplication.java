package com.telrerio.forum;

import com.facebook.soloader.SoLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Robolectric leaves nativeLibraryDir null; SoLoader's test mode lets Fresco start, then the real onCreate runs.
 * Robolectric makes a new application for every test but keeps the app's static singletons, so they are
 * dropped first: each test starts like a fresh launch.
 */
public class TestApplication extends MyApplication {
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
                    boolean holdsInstance = field.getType() == type || field.getType().getName().equals("de.greenrobot.event.EventBus");
                    if (!Modifier.isStatic(mod) || !holdsInstance) {
                        continue;
                    }
                    field.setAccessible(true);
                    if (!Modifier.isFinal(mod)) {
                        field.set(null, null);
                    } else {
                        reset(type, field.get(null));
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException(name, e);
            }
        }
        SoLoader.setInTestMode();
        super.onCreate();
    }

    /** Gives a final singleton the state of a newly made one. */
    private static void reset(Class<?> type, Object instance) throws Exception {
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
