package com.telrerio.forum.activity.publish.camera;

/**
 * Settings of the photo and camera screens: what the picked photos are for (the "from_type"
 * extra of PhotoActivity).
 */
public class CameraConfig {

    /**
     * Values of "from_type". PhotoActivity reads a missing extra as 0, which matches none of them.
     */
    public static class CAMERA_USE_MODE {
        /** Photos for a pai (圈子) post. */
        public static final int PAI = 1;
    }
}
