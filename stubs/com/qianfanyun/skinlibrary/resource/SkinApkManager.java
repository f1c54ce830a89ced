/*
 * Stand-in for the Qianfan skin library (com.qianfanyun.skinlibrary): SkinApkManager keeps the skin package
 * (an APK holding replacement resources) in the app's files folder: it copies one shipped as an asset there,
 * and deletes it.
 */
package com.qianfanyun.skinlibrary.resource;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SkinApkManager {
    public static final String SKIN_FILE = "skin.apk";

    public static File getSkinFile(Context context) {
        return new File(new File(context.getFilesDir(), "skin"), SKIN_FILE);
    }

    /**
     * Copies the asset named assetName to the skin file; false when the asset can't be read.
     */
    public static boolean copyApkToLocal(Context context, String assetName) {
        File target = getSkinFile(context);
        target.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            target.delete();
            return false;
        }
    }

    /**
     * Deletes the skin file and forgets the skin's resources; false when there was none.
     */
    public static boolean deleteApk(Context context) {
        ResourcesHelper.clearSkin();
        File file = getSkinFile(context);
        return file.exists() && file.delete();
    }
}
