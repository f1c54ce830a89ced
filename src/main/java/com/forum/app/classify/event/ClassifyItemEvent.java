package com.forum.app.classify.event;

/**
 * Bus event: a classify item was opened.
 */
public class ClassifyItemEvent {
    private int infoId;

    /**
     * Carries only the opened item's id, with no list position.
     */
    public ClassifyItemEvent(int infoId) {
        this.infoId = infoId;
    }

    public int getInfoId() {
        return infoId;
    }
}
