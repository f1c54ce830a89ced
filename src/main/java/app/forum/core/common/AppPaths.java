package app.forum.core.common;

import android.content.res.Resources;

import java.io.File;

import app.common.util.ActivityTracker;

/**
 * Sizes of the screen and folders of the app's files.
 */
public class AppPaths {
    /**
     * Read once from the system resources when the class is first used, so later rotation or size
     * changes are not reflected.
     */
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

    /** Size (px) that previewed photos are decoded at. */
    public static final int PREVIEW_WIDTH = 1080;
    public static final int PREVIEW_HEIGHT = 1920;

    /** Folder of the downloaded JS bundles (one file per version). */
    public static final String JS_PATH = ActivityTracker.getAppContext().getFilesDir() + File.separator + "js" + File.separator;
    /** Folder of the downloaded app updates. */
    public static final String APK_PATH = ActivityTracker.getAppContext().getFilesDir() + File.separator + "apk" + File.separator;
}
