/*
 * The download is queued as an OkHttp call on the client HttpRequest shares, and every callback is
 * posted to the main-thread handler. onBefore is posted before the call is queued. Then comes
 * onSuccess with the path or onError, and each is followed by onAfter. A failure with no response
 * reports code -1, and one after a response reports its HTTP status.
 */
package f.f.a.f;

import android.os.Handler;

import com.telrerio.forum.entity.ResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import lib.http.request.HttpRequest;
import modules.network.http.DownloadTaskHandle;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Plain URL requests outside the forum API: a JSON GET of a full URL, and a file download.
 */
public class DownloadManager {
    /**
     * Created eagerly; download needs this instance, while request is static and needs none.
     */
    private static final DownloadManager INSTANCE = new DownloadManager();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /** GETs the full URL and hands the reply, parsed into the callback's type, to the callback. */
    public static void request(String url, ResultCallback<?> callback) {
        new HttpRequest(url, false).execute(callback);
    }

    /**
     * Downloads url to dir/name_version.apk; onSuccess gets the file's path. Callbacks run on the
     * main thread.
     */
    @SuppressWarnings("unchecked")
    public DownloadTaskHandle download(final String url, String name, String version, String dir, ResultCallback<?> callback) {
        // The cast lets onSuccess receive the file path as a String and onError the exception,
        // whatever the callback's wildcard type was.
        final ResultCallback<Object> cb = (ResultCallback<Object>) callback;
        final HttpRequest request = new HttpRequest(url, false);
        // For example, name "forum", version "2.1" and dir "/data/dl" give /data/dl/forum_2.1.apk;
        // an existing file of that name is overwritten by the FileOutputStream.
        final File file = new File(dir, name + "_" + version + ".apk");
        final Handler main = HttpRequest.mainHandler();
        // Posted before the call is queued, so onBefore sits ahead of any result runnable in the
        // main queue.
        main.post(new Runnable() {
            @Override
            public void run() {
                cb.onBefore(request);
            }
        });
        Call call = HttpRequest.getClient().newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No response exists here, so the code passed on is -1.
                fail(main, cb, request, e, -1);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx reply becomes an IOException so it takes the same error path, and
                    // the catch below reports its real status, e.g. 404.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + url);
                    }
                    // Creates dir if it is missing; without it the FileOutputStream would throw
                    // FileNotFoundException, which the catch below handles as an IOException.
                    file.getParentFile().mkdirs();
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        // Copies in 8 KB chunks until read returns -1 at end of stream, writing
                        // only the n bytes each read filled.
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        out.close();
                    }
                    // Posted only after the file is closed, so the path given to onSuccess names a
                    // fully written file.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.onSuccess(file.getPath());
                            cb.onAfter();
                        }
                    });
                } catch (IOException e) {
                    // response.code() is the HTTP status here, so a write failure after a 200
                    // reply reports 200.
                    fail(main, cb, request, e, response.code());
                } finally {
                    // Closes the response and its body stream on both the success and the failure
                    // path.
                    response.close();
                }
            }
        });
        // Returned at once; enqueue runs the download on OkHttp's background threads.
        return new DownloadTaskHandle(call);
    }

    /**
     * Shared by both failure paths so onError and then onAfter run together on the main thread.
     */
    private static void fail(Handler main, final ResultCallback<Object> cb, final HttpRequest request, final Exception e, final int code) {
        main.post(new Runnable() {
            @Override
            public void run() {
                cb.onError(request, e, code);
                cb.onAfter();
            }
        });
    }
}
