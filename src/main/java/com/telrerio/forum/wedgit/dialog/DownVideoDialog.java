/*
 * Downloads a video while showing its progress in a small dialog, then copies the downloaded file
 * into the shared Movies folder and closes with a toast. show puts the URL into the fragment
 * arguments, onCreateView builds the text and the bar, and onViewCreated reads the URL back and
 * starts VideoDownloader with a callback. Progress updates and the closing step are posted through
 * the main-thread handler, while the copy runs on a separate thread started from onSuccess. A
 * failed download, a network error and a finished or failed copy each end in close; a copy that
 * finds the dialog already detached returns without copying or closing.
 */
package com.telrerio.forum.wedgit.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.net.download.DownloadCallback;
import app.net.download.VideoDownloader;
import app.util.DensityUtils;
import network.NetError;

/**
 * "Save video": downloads a video (through {@link VideoDownloader}) while showing the progress,
 * then copies it into the phone's public Movies folder and closes.
 */
public class DownVideoDialog extends DialogFragment {

    /**
     * Handler on the main looper: the downloader's callbacks and the copy thread post their view
     * changes and the dismissal through it, since Android views may only be touched on the main
     * thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private String videoUrl;
    private ProgressBar progressBar;
    private TextView progressText;

    /** Shows the dialog and starts saving the video at {@code videoUrl}. */
    @Override
    public void show(FragmentManager manager, String videoUrl) {
        // kept in the arguments too, so that a dialog recreated by the system still knows it
        Bundle args = new Bundle();
        args.putString("video_url", videoUrl);
        setArguments(args);
        super.show(manager, "down_video");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // 20 dp of padding on every side, converted to pixels for the screen's density; the bar
        // below is 200 dp wide by the same conversion.
        int padding = DensityUtils.dp2px(getContext(), 20);
        root.setPadding(padding, padding, padding, padding);
        progressText = new TextView(getContext());
        progressText.setText("正在下载视频…");
        root.addView(progressText);
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        root.addView(progressBar, new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 200), ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        videoUrl = getArguments().getString("video_url");
        VideoDownloader.getInstance().download(videoUrl, new DownloadCallback() {
            @Override
            public void onProgress(final long current, final long total, boolean done) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // A total of zero or less means the length is unknown, so the bar is left
                        // as it is; the null check skips updates that arrive before the views
                        // exist. Example: 512 of 2048 bytes gives 512 * 100 / 2048 = 25,
                        // multiplied in long before the cast so a large file does not overflow
                        // int.
                        if (total > 0 && progressBar != null) {
                            int percent = (int) (current * 100 / total);
                            progressBar.setProgress(percent);
                            progressText.setText("正在下载视频 " + percent + "%");
                        }
                    }
                });
            }

            @Override
            public void onSuccess(final String path) {
                // the copy runs off the main thread
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        saveToMovies(new File(path));
                    }
                }).start();
            }

            @Override
            public void onFailure(String url) {
                close("视频下载失败");
            }

            @Override
            public void onError(NetError error) {
                close("视频下载失败");
            }
        });
    }

    private void saveToMovies(File video) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        folder.mkdirs();
        // Same name as the downloaded file, so an existing file of that name in Movies is
        // truncated and overwritten.
        File target = new File(folder, video.getName());
        String message;
        // Both streams are closed on leaving the block, whether the copy finishes or throws; an
        // IOException from opening, reading or writing selects the failure message.
        try (InputStream in = new FileInputStream(video); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Asks the media scanner to index the new file so gallery and video apps list it.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
            message = "视频已保存到" + folder.getPath();
        } catch (IOException e) {
            message = "视频保存失败";
        }
        close(message);
    }

    /** On the main thread: shows {@code message} and closes, if the dialog is still attached. */
    private void close(final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                // A null context means the fragment was detached before the posted task ran, so
                // there is nothing to show or dismiss; dismissAllowingStateLoss lets the dismissal
                // go through even after the host has saved its state.
                if (getContext() != null) {
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    dismissAllowingStateLoss();
                }
            }
        });
    }
}
