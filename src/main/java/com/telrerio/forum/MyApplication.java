/*
 * Starts the image pipeline, the activity tracker and the location service when the process
 * starts, and keeps app-wide state in static fields that any screen reads or writes through the
 * static accessors. The event bus is fetched once and then reused, so every caller posts to and
 * registers on the same bus; the classify dialogs post their events through it. The other statics
 * are plain holders with no checks.
 */
package com.telrerio.forum;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.telrerio.forum.entity.chat.ResultContactsEntity;
import com.telrerio.forum.entity.forum.ResultAllForumEntity;

import java.util.ArrayList;
import java.util.List;

import app.common.util.ActivityTracker;
import de.greenrobot.event.EventBus;
import f.f.a.s.LocationService;

/**
 * The application: starts Fresco, the activity tracker and the location service, and holds the
 * app-wide state that screens share (event bus, cached contacts, site flags).
 */
public class MyApplication extends Application {
    private static EventBus bus;
    private static boolean coldStart = true;
    private static int screenRealHeight;
    private static int isAdmin;
    private static int isHasSearch;
    private static String rewardTxt;
    private static ResultContactsEntity.ContactsDataEntity contactsDataEntity;
    /**
     * Final and handed out as is by getParentForumsList, so a caller that adds or clears entries
     * changes the list every other caller sees.
     */
    private static final List<ResultAllForumEntity.DataEntity.ForumsEntity> parentForumsList = new ArrayList<>();

    public LocationService locationService;

    @Override
    public void onCreate() {
        // super.onCreate runs first; Fresco has to be initialized before any of its drawee views
        // is inflated, and Application.onCreate runs before any activity is created.
        super.onCreate();
        ActivityTracker.init(this);
        Fresco.initialize(this);
        // Built with the application context so the service does not hold on to an activity.
        locationService = new LocationService(getApplicationContext());
    }

    public static EventBus getBus() {
        // Lazy fetch: the first call caches the default EventBus and later calls return that same
        // instance.
        if (bus == null) {
            bus = EventBus.getDefault();
        }
        return bus;
    }

    public static void setColdStart(boolean coldStart) {
        MyApplication.coldStart = coldStart;
    }

    /** The real screen height in px, 0 until the main screen measured it. */
    public static int getScreenRealHeight() {
        return screenRealHeight;
    }

    public static void setScreenRealHeight(int height) {
        screenRealHeight = height;
    }

    public static List<ResultAllForumEntity.DataEntity.ForumsEntity> getParentForumsList() {
        return parentForumsList;
    }

    public static void setIsAdmin(int admin) {
        isAdmin = admin;
    }

    public static void setIsHasSearch(int hasSearch) {
        isHasSearch = hasSearch;
    }

    public static void setRewardTxt(String txt) {
        rewardTxt = txt;
    }

    public static ResultContactsEntity.ContactsDataEntity getContactsDataEntity() {
        return contactsDataEntity;
    }

    public static void setContactsDataEntity(ResultContactsEntity.ContactsDataEntity entity) {
        contactsDataEntity = entity;
    }
}
