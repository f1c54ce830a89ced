package com.telrerio.forum.photoview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.telrerio.forum.activity.photo.photodraweeview.PhotoDraweeView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.photo.drawee.PhotoTapListener;
import lib.http.request.HttpRequest;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A zoomable full-screen photo of a web or local address. A web image is first downloaded to the
 * cache folder; the local file is then shown and handed to the FileReadyCallback (null when the
 * image could not be had), e.g. to save it.
 */
public class PhotoImageView extends PhotoDraweeView {

    public interface PhotoTapCallback {
        void onTap();
    }

    public interface FileReadyCallback {
        void onFileReady(File file, String url);
    }

    public interface ImageLongClickCallback {
        void onImageLongClick();
    }

    /**
     * Posts work back to the main thread, since show changes the view.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read when show runs, not when setImageUrl is called.
     */
    private FileReadyCallback fileReadyCallback;

    public PhotoImageView(Context context) {
        super(context);
    }

    /**
     * Shows the image at url: http(s), file:// or a plain file path.
     */
    public void setImageUrl(final String url) {
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            // Equal addresses map to one cache file, e.g. a hashCode of 255 gives the name ff; a
            // file already there is shown without a new download.
            final File file = new File(new File(getContext().getCacheDir(), "photo"), Integer.toHexString(url.hashCode()));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // download returns null on failure, which show reports to the callback as a
                    // null file.
                    final File result = file.exists() ? file : download(url, file);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            show(result, url);
                        }
                    });
                }
            }).start();
        } else {
            final File file = url == null ? null
                    : new File(url.startsWith("file://") ? Uri.parse(url).getPath() : url);
            // Posted, so the callbacks set right after this call are in place.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(file, url);
                }
            });
        }
    }

    public void setOnTapListener(final PhotoTapCallback callback) {
        setOnPhotoTapListener(new PhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // The callback is called on each photo tap with no null check, so it must not be
                // null.
                callback.onTap();
            }
        });
    }

    public void setOnFileReadyListener(FileReadyCallback callback) {
        fileReadyCallback = callback;
    }

    public void setOnImageLongClickListener(final ImageLongClickCallback callback) {
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                callback.onImageLongClick();
                // Returning true consumes the long press.
                return true;
            }
        });
    }

    private void show(File file, String url) {
        // A missing file, or a path that is not a regular file, still reaches the callback, with a
        // null file.
        if (file == null || !file.isFile()) {
            if (fileReadyCallback != null) {
                fileReadyCallback.onFileReady(null, url);
            }
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header for width and height, without decoding the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        updateSize(options.outWidth, options.outHeight);
        // Passing the old controller lets Fresco reuse it when the image changes.
        setController(Fresco.newDraweeControllerBuilder()
                .setOldController(getController())
                .setUri(Uri.fromFile(file))
                .build());
        if (fileReadyCallback != null) {
            fileReadyCallback.onFileReady(file, url);
        }
    }

    /** Downloads url into file; null when the download fails. */
    private static File download(String url, File file) {
        // The thread id in the name keeps two downloads of the same address from writing into one
        // .part file.
        File partial = new File(file.getPath() + "." + Thread.currentThread().getId() + ".part");
        try {
            file.getParentFile().mkdirs();
            Response response = HttpRequest.getClient().newCall(new Request.Builder().url(url).build()).execute();
            try {
                if (!response.isSuccessful()) {
                    // The finally below still closes the response; no .part file has been written
                    // yet.
                    return null;
                }
                InputStream in = response.body().byteStream();
                OutputStream out = new FileOutputStream(partial);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                response.close();
            }
            // The file appears under its cache name only once complete; a failed rename returns
            // null.
            return partial.renameTo(file) ? file : null;
        } catch (Exception e) {
            // Any failure, including a missing body, removes the partial file and yields null.
            partial.delete();
            return null;
        }
    }
}
