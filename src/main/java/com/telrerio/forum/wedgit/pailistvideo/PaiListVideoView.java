package com.telrerio.forum.wedgit.pailistvideo;

import android.content.Context;
import android.util.AttributeSet;

import com.telrerio.forum.wedgit.listVideo.widget.TextureVideoView;

/**
 * The video of a pai (short video) row: a TextureVideoView that the row plays and pauses.
 */
public class PaiListVideoView extends TextureVideoView {

    /**
     * This adds nothing to TextureVideoView. Both constructors pass through, so it can be built in
     * code or from a layout.
     */
    public PaiListVideoView(Context context) {
        super(context);
    }

    public PaiListVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
