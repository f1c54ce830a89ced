/*
 * One shared downloader. download maps the URL to a cache file and returns at once if that file
 * exists and is non-empty. Otherwise it enqueues a call on the shared HTTP client, streams the
 * body into a part file and renames that file into place. onFailure covers an unparsable URL, a
 * non-2xx status or a failed rename, and onError covers I/O errors.
 */
package app.net.download;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.common.util.ActivityTracker;
import lib.http.request.HttpRequest;
import network.NetError;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads videos into the app's cache folder ("video"), one file per URL. A video already
 * downloaded is reported at once. The callback runs on the download thread.
 */
public class VideoDownloader {

    private static final VideoDownloader INSTANCE = new VideoDownloader();

    public static VideoDownloader getInstance() {
        return INSTANCE;
    }

    /** Downloads {@code url}; {@code callback} gets the progress, then the local path. */
    public void download(final String url, final DownloadCallback callback) {
        final File target = fileFor(url);
        // A non-empty file counts as complete: its length is reported as both current and total,
        // with done set.
        if (target.exists() && target.length() > 0) {
            callback.onProgress(target.length(), target.length(), true);
            callback.onSuccess(target.getAbsolutePath());
            return;
        }
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            callback.onFailure(url);
            return;
        }
        HttpRequest.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(new NetError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    callback.onFailure(url);
                    return;
                }
                // The thread id in the name keeps two simultaneous downloads of one URL on
                // different threads from writing the same file. The target only appears by rename
                // after a full copy, so the exists check never sees a partial file.
                File part = new File(target.getPath() + "." + Thread.currentThread().getId() + ".part");
                // contentLength is -1 when the server sends no length, and it is passed on to
                // onProgress unchanged.
                long total = response.body().contentLength();
                long current = 0;
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        current += n;
                        callback.onProgress(current, total, false);
                    }
                } catch (IOException e) {
                    // The partial file is removed on a read or write error; the response is closed
                    // in finally either way.
                    part.delete();
                    callback.onError(new NetError(e));
                    return;
                } finally {
                    response.close();
                }
                if (!part.renameTo(target)) {
                    callback.onFailure(url);
                    return;
                }
                // The final progress uses the bytes actually copied for both values, since total
                // may have been -1.
                callback.onProgress(current, current, true);
                callback.onSuccess(target.getAbsolutePath());
            }
        });
    }

    /** The cache file of {@code url}: named by the URL's hash and its file extension. */
    private static File fileFor(String url) {
        File folder = new File(ActivityTracker.getAppContext().getCacheDir(), "video");
        folder.mkdirs();
        String name = Uri.parse(url).getLastPathSegment();
        // The extension runs from the last dot of the last path segment, which excludes any query,
        // and the dot may not be the first character. Example: ".../clip.mov?x=1" gives ".mov",
        // while ".../v/abc" gives ".mp4".
        String ext = name != null && name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : ".mp4";
        // The file name is the URL's hashCode in hex followed by the extension.
        return new File(folder, Integer.toHexString(url.hashCode()) + ext);
    }
}
