/*
 * Stand-in for the Qianfan skin library (com.qianfanyun.skinlibrary): ResourcesHelper finds resources by
 * their type and entry name (getIdentifier). When a skin package is loaded, its resource of that name wins
 * over the app's own.
 */
package com.qianfanyun.skinlibrary.resource;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import java.io.File;

public class ResourcesHelper {
    private static Resources skinResources;
    private static String skinPackage;

    /**
     * Loads the resources of the skin file that SkinApkManager copied; false when there is none.
     */
    public static boolean loadResource(Context context) {
        File file = SkinApkManager.getSkinFile(context);
        if (!file.exists()) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(file.getAbsolutePath(), 0);
        if (info == null || info.applicationInfo == null) {
            return false;
        }
        ApplicationInfo app = info.applicationInfo;
        app.sourceDir = file.getAbsolutePath();
        app.publicSourceDir = file.getAbsolutePath();
        try {
            skinResources = pm.getResourcesForApplication(app);
            skinPackage = info.packageName;
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    static void clearSkin() {
        skinResources = null;
        skinPackage = null;
    }

    /**
     * The drawable of type resType ("mipmap", "drawable") named entryName, or null when neither the skin nor
     * the app has one.
     */
    public static Drawable getDrawableByResEntry(Context context, String resType, String entryName) {
        if (entryName == null || entryName.isEmpty()) {
            return null;
        }
        if (skinResources != null) {
            int skinId = skinResources.getIdentifier(entryName, resType, skinPackage);
            if (skinId != 0) {
                return skinResources.getDrawable(skinId);
            }
        }
        int id = getIdentifier(context, resType, entryName);
        return id == 0 ? null : ContextCompat.getDrawable(context, id);
    }

    public static Drawable getMipmapDrawableByEntryName(Context context, String entryName) {
        return getDrawableByResEntry(context, "mipmap", entryName);
    }

    /**
     * The app's resource id of type resType named entryName, 0 when there is none.
     */
    public static int getIdentifier(Context context, String resType, String entryName) {
        return context.getResources().getIdentifier(entryName, resType, context.getPackageName());
    }
}
