package com.telrerio.forum.js;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import lib.http.request.HttpRequest;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The JS bundle that the app's web pages call into.
 */
public class AndroidJsUtil {
    /**
     * Downloads the bundle of this version from url into dir/version (blocking: call it off the
     * main thread). A failed download leaves no file, so it is tried again next time.
     */
    public static void downLoadFile(String dir, String version, String url) {
        File folder = new File(dir);
        folder.mkdirs();
        File target = new File(folder, version);
        File part = new File(folder, version + ".part");
        Request request = new Request.Builder().url(url).build();
        try (Response response = HttpRequest.getClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                return;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            part.renameTo(target);
        } catch (IOException e) {
            part.delete();
        }
    }
}
