/*
 * Ties a MediaPlayer's life to the TextureView's surface. A player is made only once both a path
 * and a surface exist, whichever comes last, and it is released when the surface goes or a new
 * path is set. Two flags carry the play state across the async prepare: prepared says the player
 * may be used, and playWhenPrepared holds the last start or pause request. Each player listener
 * forwards to the MediaPlayerCallback when one is set; the start and stop callbacks fire from
 * start(), completion and release.
 */
package com.telrerio.forum.wedgit.listVideo.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * Plays a video file or address with MediaPlayer onto a TextureView. start() may come before the
 * player is ready: playback then begins as soon as it is prepared. The player's events go to the
 * MediaPlayerCallback; the start of playback to the VideoStartCallback; the end of playback (done,
 * or the view torn down while playing) to the VideoPlayStopCallback.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    public interface MediaPlayerCallback {
        void onPrepared(MediaPlayer mp);

        void onBufferingUpdate(MediaPlayer mp, int percent);

        void onCompletion(MediaPlayer mp);

        boolean onInfo(MediaPlayer mp, int what, int extra);

        boolean onError(MediaPlayer mp, int what, int extra);

        void onVideoSizeChanged(MediaPlayer mp, int width, int height);
    }

    public interface VideoPlayStopCallback {
        void onVideoPlayStop();
    }

    public interface VideoStartCallback {
        void onVideoStart();
    }

    private MediaPlayerCallback mediaPlayerCallback;
    private VideoPlayStopCallback stopCallback;
    private VideoStartCallback startCallback;
    private MediaPlayer player;
    /**
     * Wraps the TextureView's SurfaceTexture while it exists and is null otherwise, which makes
     * setVideoPath wait for onSurfaceTextureAvailable.
     */
    private Surface surface;
    private String path;
    /**
     * True only between onPrepared and release. start, pause and isPlaying check it before
     * touching the player, which also keeps them off a null player.
     */
    private boolean prepared;
    /**
     * The last request from start or pause. Completion clears it, so a finished video does not
     * restart on its own.
     */
    private boolean playWhenPrepared;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setMediaPlayerCallback(MediaPlayerCallback callback) {
        mediaPlayerCallback = callback;
    }

    public void setVideoPlayStopCallback(VideoPlayStopCallback callback) {
        stopCallback = callback;
    }

    public void setVideoPlayStartCallback(VideoStartCallback callback) {
        startCallback = callback;
    }

    /** Sets the video to play (a file path or address); the player opens once the surface exists. */
    public void setVideoPath(String path) {
        // The old player is dropped without a stop report, even if it was playing, and prepared
        // goes back to false.
        release(false);
        this.path = path;
        if (surface != null) {
            openVideo();
        }
    }

    public void start() {
        // Recorded first, so that a call made before prepare finishes is carried out by
        // onPrepared.
        playWhenPrepared = true;
        if (prepared && !player.isPlaying()) {
            player.start();
            if (startCallback != null) {
                startCallback.onVideoStart();
            }
        }
    }

    public void pause() {
        playWhenPrepared = false;
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    private void openVideo() {
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (mediaPlayerCallback != null) {
                    mediaPlayerCallback.onPrepared(mp);
                }
                // Goes through start() rather than player.start(), so the start callback fires for
                // a deferred start too.
                if (playWhenPrepared) {
                    start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playWhenPrepared = false;
                if (mediaPlayerCallback != null) {
                    mediaPlayerCallback.onCompletion(mp);
                }
                if (stopCallback != null) {
                    stopCallback.onVideoPlayStop();
                }
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (mediaPlayerCallback != null) {
                    mediaPlayerCallback.onBufferingUpdate(mp, percent);
                }
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // With no callback these return false. For onError, MediaPlayer then calls the
                // completion listener, which reports a stop.
                return mediaPlayerCallback != null && mediaPlayerCallback.onInfo(mp, what, extra);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return mediaPlayerCallback != null && mediaPlayerCallback.onError(mp, what, extra);
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (mediaPlayerCallback != null) {
                    mediaPlayerCallback.onVideoSizeChanged(mp, width, height);
                }
            }
        });
        // The listeners are all set before prepareAsync, so no event of this player is missed.
        try {
            player.setDataSource(path);
            player.setSurface(surface);
            player.prepareAsync();
        } catch (IOException e) {
            // An unreadable source is reported as an error with MEDIA_ERROR_IO as the extra; the
            // player stays unprepared, so a later start only records the request.
            if (mediaPlayerCallback != null) {
                mediaPlayerCallback.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
        }
    }

    private void release(boolean reportStop) {
        if (player == null) {
            return;
        }
        // Read before the release, because afterwards the player is null and isPlaying would give
        // false.
        boolean wasPlaying = isPlaying();
        player.release();
        player = null;
        prepared = false;
        if (reportStop && wasPlaying && stopCallback != null) {
            stopCallback.onVideoPlayStop();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        // An open player just moves to the new surface; otherwise a path set earlier is opened
        // now.
        if (player != null) {
            player.setSurface(surface);
        } else if (path != null) {
            openVideo();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Reports a stop only if the video was playing when the surface went away.
        release(true);
        surface.release();
        surface = null;
        // Returning true lets the TextureView release the SurfaceTexture itself; the Surface
        // wrapper was released just before.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
