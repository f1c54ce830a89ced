/*
 * Pages through attachments that are either images or videos. For each position, instantiateItem
 * builds an image page when the entity has no video URL and an inflated video page otherwise.
 * Video pages show a cover sized to the video's aspect ratio. Playback sends the handler a message
 * with what 1 holding the video view and asks VideoDownloader for the file. VideoDownloadCallback
 * then draws progress, and on success it sizes the video view, plays the local path, and wires
 * close-on-tap and a long-press menu; on error it brings the play button back. A page whose URL
 * matches playingUrl starts at once, one time only. When playback stops, the cover and play button
 * return for a replay. The static nested callbacks reach the adapter through its private static
 * accessors.
 */
package app.photo.preview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.AttachesEntity;
import com.telrerio.forum.photoview.PhotoImageView;
import com.telrerio.forum.wedgit.listVideo.widget.CircleProgressView;
import com.telrerio.forum.wedgit.listVideo.widget.TextureVideoView;
import com.facebook.drawee.drawable.AutoRotateDrawable;
import com.facebook.drawee.view.SimpleDraweeView;

import app.common.log.Logger;
import app.net.download.DownloadCallback;
import app.net.download.VideoDownloader;
import app.util.StringUtils;
import app.home.dialog.MediaSaver;
import app.home.dialog.ActionMenu;
import network.NetError;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PreviewMediaPagerAdapter extends PagerAdapter {
    /**
     * Starts empty and grows only through addEntities, which also tells the pager.
     */
    public List<AttachesEntity> entities = new ArrayList<>();
    /**
     * Maps a position to its attached page so destroyItem can find the view by position. It holds
     * only pages that are currently in the container.
     */
    public final SparseArray<View> viewCache;//缓存map
    public Context context;
    public Activity activity;
    /**
     * The video that should resume without a tap. It is cleared after its page is first built, so
     * later rebuilds show the play button.
     */
    public String playingUrl;
    /**
     * Gets a message with what 1 and the video view each time a download starts.
     */
    public Handler handler;

    /**
     * One menu serves all video pages, so its path must be set again before each show.
     */
    public ActionMenu menu;

    public MediaSaver fileSaver;

    public PreviewMediaPagerAdapter(Context context, Activity activity, Handler handler, String playingUrl) {
        this.context = context;
        this.activity = activity;
        this.handler = handler;
        this.playingUrl = playingUrl;
        viewCache = new SparseArray<>();
        Drawable defaultCover = ContextCompat.getDrawable(context, R.mipmap.preview_default);
        Drawable loading = ContextCompat.getDrawable(context, R.mipmap.loading_01);
        AutoRotateDrawable progressBarDrawable = new AutoRotateDrawable(loading, 1000);
        Drawable defaultDrawable = ContextCompat.getDrawable(context, R.color.black);
        fileSaver = new MediaSaver(context);
        menu = new ActionMenu(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view comes from the cache, not from the object argument, and its entry is dropped so
        // the cache tracks only live pages.
        View view = viewCache.get(position);
        viewCache.remove(position);
        container.removeView(view);
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AttachesEntity entity = entities.get(position);
        final String url = entity.getBig_url();
        View view = null;
        // An empty video URL means an image page built from the big URL. Otherwise a video page is
        // built, and if that throws, the exception is printed and view stays null.
        if (StringUtils.isEmpty(entity.getVideo_url())) {
            view = createImageView(url);
        } else {
            try {
                view = createVideoView(entity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        viewCache.put(position, view);
        //将这个空间添加到ViewPager中
        container.addView(view, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
        return view;
    }

    /**
     * Appends to the list, and the notification lets getCount report the new size.
     */
    public void addEntities(List<AttachesEntity> data) {
        entities.addAll(data);
        notifyDataSetChanged();
    }

    public final View createVideoView(AttachesEntity entity) {
        // Inflated without a parent. The pager container supplies MATCH_PARENT params when the
        // page is added.
        View videoView = LayoutInflater.from(context).inflate(R.layout.item_photo_see_save_video, null);
        TextureVideoView videoViewDisplay = videoView.findViewById(R.id.videoview_display);
        SimpleDraweeView sdvCover = videoView.findViewById(R.id.sdv_cover);
        CircleProgressView progressView = videoView.findViewById(R.id.circleProgressView);
        RelativeLayout rlRoot = videoView.findViewById(R.id.rl_root);
        ImageView imvPlay = videoView.findViewById(R.id.imv_play);
        // A tap before playback closes the activity. After the download succeeds,
        // CloseClickListener replaces this with the same behaviour.
        rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // 视频播放准备回调
        videoViewDisplay.setMediaPlayerCallback(new TextureVideoView.MediaPlayerCallback() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                //播放准备
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    Logger.debug("ready to start");
                    videoViewDisplay.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Fades from opaque to clear over 500 ms. Visibility is set to
                            // INVISIBLE at once, and the running animation keeps the view drawn
                            // until the fade ends.
                            AlphaAnimation animation = new AlphaAnimation(1, 0);
                            animation.setDuration(500);
                            sdvCover.startAnimation(animation);
                            sdvCover.setVisibility(View.INVISIBLE);
                        }
                    }, 200);
                }
            }

            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {

            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                //视频播放完成
                Logger.debug("onCompletion");
            }

            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // The visibility check keeps the fade from running again once the cover is already
                // hidden.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && sdvCover.getVisibility() == View.VISIBLE) {
                    Logger.debug("ready to start");
                    AlphaAnimation animation = new AlphaAnimation(1, 0);
                    animation.setDuration(500);
                    sdvCover.startAnimation(animation);
                    sdvCover.setVisibility(View.INVISIBLE);
                }
                return false;
            }

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(context, "播放出错，错误码 " + what, Toast.LENGTH_SHORT).show();
                return false;
            }

            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

            }

        });

        // The cover is sized to the video's aspect before its image is set, so the cover and the
        // later video fill the same box.
        fitCoverSize(entity, sdvCover);
        if (!StringUtils.isEmpty(entity.getBig_url())) {
            sdvCover.setImageURI(Uri.parse(entity.getBig_url()));
        }
        // A video URL always exists here, because instantiateItem builds video pages only for a
        // non-empty video URL. A match with playingUrl starts the download without a tap and shows
        // progress in place of the play button.
        if (!StringUtils.isEmpty(playingUrl) && entity.getVideo_url().equals(playingUrl)) {//此为正在播放的视频，接着播放
            imvPlay.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            startDownload(videoViewDisplay, progressView, rlRoot, entity, imvPlay);
            // Clearing playingUrl keeps the auto-start to one time, even if the pager rebuilds
            // this page.
            playingUrl = "";//覆盖原来正在播放的视频链接
        } else {
            // Any other video waits for a tap on the play button, which swaps it for the progress
            // ring and starts the download.
            imvPlay.setVisibility(View.VISIBLE);
            imvPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressView.setVisibility(View.VISIBLE);
                    imvPlay.setVisibility(View.GONE);
                    playVideo(PreviewMediaPagerAdapter.this, videoViewDisplay, progressView, rlRoot, entity, imvPlay);
                }
            });
        }
        //视频播放结束回调
        videoViewDisplay.setVideoPlayStopCallback(new VideoStopCallback(this, entity, sdvCover, imvPlay, videoViewDisplay, progressView, rlRoot));
        videoViewDisplay.setVideoPlayStartCallback(new TextureVideoView.VideoStartCallback() {
            @Override
            public void onVideoStart() {
                // The visibility change is posted to the UI thread through the activity.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imvPlay.setVisibility(View.GONE);
                    }
                });
            }
        });
        return videoView;
    }

    /**
     * Holds the page's views so it can restore them after playback. If the entity has no big URL,
     * nothing is restored and the play button stays hidden.
     */
    public static class VideoStopCallback implements TextureVideoView.VideoPlayStopCallback {

        private final PreviewMediaPagerAdapter adapter;
        private final AttachesEntity entity;
        private final SimpleDraweeView coverView;
        private final ImageView playView;
        private final TextureVideoView videoView;
        private final CircleProgressView progressView;
        private final RelativeLayout rootLayout;

        public VideoStopCallback(PreviewMediaPagerAdapter adapter, AttachesEntity entity,
                                 SimpleDraweeView coverView, ImageView playView, TextureVideoView videoView,
                                 CircleProgressView progressView, RelativeLayout rootLayout) {

            this.adapter = adapter;
            this.entity = entity;
            this.coverView = coverView;
            this.playView = playView;
            this.videoView = videoView;
            this.progressView = progressView;
            this.rootLayout = rootLayout;
        }

        @Override
        public void onVideoPlayStop() {
            if (!StringUtils.isEmpty(entity.getBig_url())) {
                // The view changes run on the UI thread through the activity.
                getActivity(adapter).runOnUiThread(new CoverRevealRunnable(this));
            }
        }

        public static class CoverRevealRunnable implements Runnable {
            private final VideoStopCallback callback;

            public CoverRevealRunnable(VideoStopCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                // Any exception while restoring the views is caught and ignored.
                try {
                    callback.coverView.setVisibility(View.VISIBLE);
                    callback.coverView.setImageURI(Uri.parse(callback.entity.getBig_url()));
                    callback.playView.setVisibility(View.VISIBLE);
                    // A replay goes through playVideo, which starts the download again for the
                    // same entity.
                    callback.playView.setOnClickListener(new ReplayClickListener(this));
                } catch (Exception e) {

                }
            }

            public static class ReplayClickListener implements View.OnClickListener {
                private final CoverRevealRunnable runnable;

                public ReplayClickListener(CoverRevealRunnable runnable) {
                    this.runnable = runnable;
                }

                @Override
                public void onClick(View v) {
                    runnable.callback.playView.setVisibility(View.GONE);
                    playVideo(runnable.callback.adapter, runnable.callback.videoView, runnable.callback.progressView, runnable.callback.rootLayout, runnable.callback.entity, runnable.callback.playView);
                }
            }
        }
    }


    /**
     * Sends the handler a message with what 1 and the video view as obj, then starts the download.
     * The callback receives every view it must update.
     */
    public final void startDownload(TextureVideoView videoViewDisplay, CircleProgressView progressView, RelativeLayout rlRoot, AttachesEntity entity, ImageView imvPlay) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = videoViewDisplay;
        handler.sendMessage(msg);
        VideoDownloader.getInstance().download(entity.getVideo_url(), new VideoDownloadCallback(this, entity, videoViewDisplay, progressView, imvPlay, rlRoot));
    }

    /**
     * Receives download events for one video page and updates that page's views. onError and
     * onSuccess post their work to the UI thread through the activity.
     */
    private static class VideoDownloadCallback extends DownloadCallback {

        private final PreviewMediaPagerAdapter adapter;
        private final AttachesEntity entity;
        private final TextureVideoView videoView;
        private final CircleProgressView progressView;
        private final ImageView playView;

        private final RelativeLayout rootLayout;

        public VideoDownloadCallback(PreviewMediaPagerAdapter adapter, AttachesEntity entity, TextureVideoView videoView,
                                     CircleProgressView progressView, ImageView playView, RelativeLayout rootLayout) {
            this.adapter = adapter;
            this.entity = entity;
            this.videoView = videoView;
            this.progressView = progressView;
            this.playView = playView;
            this.rootLayout = rootLayout;
        }

        /**
         * Hides the progress ring and shows the play button again, now wired to retry through
         * playVideo, then shows a short toast.
         */
        @Override
        public void onError(NetError error) {
            getActivity(adapter).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressView.setVisibility(View.GONE);
                    playView.setVisibility(View.VISIBLE);
                    playView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            progressView.setVisibility(View.VISIBLE);
                            playView.setVisibility(View.GONE);
                            playVideo(adapter, videoView, progressView, rootLayout, entity, playView);
                        }
                    });
                    Toast.makeText(getActivity(adapter), "下载出错", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onFailure(String url) {
            // Unlike onError, a failure closes the whole preview activity.
            getActivity(adapter).finish();
        }

        @Override
        public void onSuccess(final String realUrl) {
            // realUrl is the path that VideoReadyRunnable hands to the video view.
            getActivity(adapter).runOnUiThread(new VideoReadyRunnable(this, realUrl));
        }

        public static class VideoReadyRunnable implements Runnable {
            private final VideoDownloadCallback callback;
            private final String path;


            public VideoReadyRunnable(VideoDownloadCallback callback, String path) {
                this.callback = callback;
                this.path = path;
            }

            @Override
            public void run() {
                // The view is sized from the entity's dimensions before the path is set, so
                // playback starts in the fitted box.
                resizeVideo(callback.adapter, callback.entity, callback.videoView);
                callback.progressView.setVisibility(View.GONE);
                callback.videoView.setVideoPath(path);
                callback.videoView.start();
                if (callback.playView != null) {
                    callback.playView.setVisibility(View.GONE);
                }
                // After the video is ready, a tap on the root closes the activity and a long press
                // opens the menu for this video.
                callback.rootLayout.setOnClickListener(new CloseClickListener(this));
                // The menu's path is set now and again on each long press, because the shared menu
                // would otherwise keep the path of whichever page loaded last.
                getMenu(callback.adapter).setPath(path);
                callback.rootLayout.setOnLongClickListener(new MenuLongClickListener(this));
            }

            public static class CloseClickListener implements View.OnClickListener {
                private final VideoReadyRunnable runnable;

                public CloseClickListener(VideoReadyRunnable runnable) {
                    this.runnable = runnable;
                }

                @Override
                public void onClick(View v) {
                    getActivity(runnable.callback.adapter).finish();
                }
            }

            public static class MenuLongClickListener implements View.OnLongClickListener {
                private final VideoReadyRunnable runnable;

                public MenuLongClickListener(VideoReadyRunnable runnable) {
                    this.runnable = runnable;
                }

                @Override
                public boolean onLongClick(View v) {
                    getMenu(runnable.callback.adapter).setPath(runnable.path);
                    getMenu(runnable.callback.adapter).show();
                    // Returning true consumes the long click so normal click handling does not run.
                    return true;
                }
            }
        }


        @Override
        public void onProgress(final long current, final long total, boolean done) {
            // Posting through the progress view moves the update onto that view's thread.
            progressView.post(new ProgressUpdateRunnable(this, current, total));
        }

        public static class ProgressUpdateRunnable implements Runnable {
            private final VideoDownloadCallback callback;
            private final long current;
            private final long total;

            public ProgressUpdateRunnable(VideoDownloadCallback callback, long current, long total) {

                this.callback = callback;
                this.current = current;
                this.total = total;
            }

            @Override
            public void run() {
                // Draws the downloaded fraction: for example, 512 of 2048 bytes gives 0.25.
                callback.progressView.setProgress(current * 1.0f / total);
                Logger.info("progress>>>" + current * 1.0f / total);
            }
        }
    }

    private static Activity getActivity(PreviewMediaPagerAdapter adapter) {
        return adapter.activity;
    }

    private static ActionMenu getMenu(PreviewMediaPagerAdapter adapter) {
        return adapter.menu;
    }

    private static MediaSaver getFileSaver(PreviewMediaPagerAdapter adapter) {
        return adapter.fileSaver;
    }

    /**
     * Every play or replay calls startDownload, which sends the handler message and asks
     * VideoDownloader for the video again.
     */
    private static void playVideo(PreviewMediaPagerAdapter adapter, TextureVideoView videoViewDisplay, CircleProgressView progressView, RelativeLayout rlRoot, AttachesEntity entity, ImageView imvPlay) {
        adapter.startDownload(videoViewDisplay, progressView, rlRoot, entity, imvPlay);
    }


    private static void resizeVideo(PreviewMediaPagerAdapter adapter, AttachesEntity entity, TextureVideoView videoViewDisplay) {
        adapter.fitVideoSize(entity, videoViewDisplay);
    }

    /**
     * A tap on an image page closes the activity. Saving by long press is enabled only after the
     * view reports a downloaded, non-null file.
     */
    public final View createImageView(final String url) {
        final PhotoImageView photoView = new PhotoImageView(context);
        photoView.setImageUrl(url);
        photoView.setOnTapListener(new PhotoImageView.PhotoTapCallback() {
            @Override
            public void onTap() {
                getActivity(PreviewMediaPagerAdapter.this).finish();
            }
        });
        photoView.setOnFileReadyListener(new PhotoImageView.FileReadyCallback() {
            @Override
            public void onFileReady(final File file, final String url) {
                if (file != null) {
                    photoView.setOnImageLongClickListener(new PhotoImageView.ImageLongClickCallback() {
                        @Override
                        public void onImageLongClick() {
                            // setFile runs before show because the saver is shared with every
                            // other image page.
                            getFileSaver(PreviewMediaPagerAdapter.this).setFile(file, url);
                            getFileSaver(PreviewMediaPagerAdapter.this).show();
                        }
                    });
                }
            }
        });
        return photoView;
    }

    /**
     * 自适应封面
     */
    public final void fitCoverSize(AttachesEntity entity, SimpleDraweeView imageView) {
        // On API 17 and up, real metrics include the system bars, so the box is sized against the
        // full display.
        DisplayMetrics metrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        } else {
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        int videoWidth = entity.getWidth();
        int videoHeight = entity.getHeight();
        // If either dimension is missing, the screen's own size is used, so the ratios match and
        // the box becomes the full screen.
        if (videoHeight == 0 || videoWidth == 0) {
            videoWidth = metrics.widthPixels;
            videoHeight = metrics.heightPixels;
        }
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        // Fits the box inside the screen while keeping the aspect ratio. On a 1080x1920 screen, a
        // 1080x2400 video is relatively taller, so the width becomes 1080*1920/2400 = 864 and the
        // height stays 1920. A 1920x1080 video is wider, so the height becomes 1080*1080/1920 =
        // 607.5, cast to 607.
        if (videoHeight * 1.0f / videoWidth > screenHeight * 1.0f / screenWidth) {
            screenWidth = (int) (videoWidth * 1.0f * screenHeight / videoHeight);
        } else {
            screenHeight = (int) (videoHeight * 1.0f * screenWidth / videoWidth);
        }

        // Reuses the layout params the view already has from the inflated layout and changes only
        // the width and height.
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = screenWidth;
        lp.height = screenHeight;
        imageView.setLayoutParams(lp);
    }

    /**
     * 自适应画面
     */
    public final void fitVideoSize(AttachesEntity entity, TextureVideoView videoView) {
        // Uses the same fitting as fitCoverSize, so the playing video takes exactly the box the
        // cover filled.
        DisplayMetrics metrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        } else {
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        int videoWidth = entity.getWidth();
        int videoHeight = entity.getHeight();
        if (videoHeight == 0 || videoWidth == 0) {
            videoWidth = metrics.widthPixels;
            videoHeight = metrics.heightPixels;
        }
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        if (videoHeight * 1.0f / videoWidth > screenHeight * 1.0f / screenWidth) {
            screenWidth = (int) (videoWidth * 1.0f * screenHeight / videoHeight);
        } else {
            screenHeight = (int) (videoHeight * 1.0f * screenWidth / videoWidth);
        }

        ViewGroup.LayoutParams lp = videoView.getLayoutParams();
        lp.width = screenWidth;
        lp.height = screenHeight;
        // The logged screen width is the resource metric, which can differ from the real metric
        // used for the fit.
        Logger.debug("screen width:" + context.getResources().getDisplayMetrics().widthPixels);
        Logger.debug("video width:" + lp.width);
        Logger.debug("video height:" + lp.height);
        videoView.setLayoutParams(lp);
    }
}
