package com.telrerio.forum.entity.pai.newpai;

/** Red packet state of a pai post: 0 none, 1 full, 2 empty. */
public class PaiRedPackageEntity {
    /**
     * Defaults to 0, the none state, until set.
     */
    private int status;
    private boolean showHint;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Named getShowHint rather than isShowHint; callers use this name.
     */
    public boolean getShowHint() {
        return showHint;
    }

    public void setShowHint(boolean showHint) {
        this.showHint = showHint;
    }

}
