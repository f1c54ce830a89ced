package com.telrerio.forum.wedgit.pailistvideo;

import android.util.Pair;

/**
 * How a video fits its view.
 */
public class VideoUtils {

    public enum ScaleType {
        /** Fill the view, cutting off a little of the video's edges. */
        CENTER_CROP,
        /** Show the whole video, with bars beside or above it. */
        FIT_CENTER
    }

    /** Videos whose shape differs from the view's by less than this are cropped to fill it. */
    private static final float CROP_TOLERANCE = 0.15f;

    /**
     * @param view  the view's width and height
     * @param video the video's width and height
     */
    public static ScaleType getScaleType(Pair<Integer, Integer> view, Pair<Integer, Integer> video) {
        // A missing size shows the whole video and avoids a division by zero.
        if (view.first <= 0 || view.second <= 0 || video.first <= 0 || video.second <= 0) {
            return ScaleType.FIT_CENTER;
        }
        float viewRatio = view.first / (float) view.second;
        float videoRatio = video.first / (float) video.second;
        // For a 1080×1920 view (0.5625), a 0.6 video differs by 0.067 and is cropped. A 0.75 video
        // differs by 0.333 and is fitted.
        return Math.abs(videoRatio - viewRatio) / viewRatio < CROP_TOLERANCE ? ScaleType.CENTER_CROP : ScaleType.FIT_CENTER;
    }
}
