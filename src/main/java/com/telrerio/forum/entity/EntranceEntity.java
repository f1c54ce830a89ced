package com.telrerio.forum.entity;

import com.qianfanyun.skinlibrary.bean.config.Entrance;

/**
 * One row of the publish list: a configured entrance and whether its tap was cancelled.
 */
public class EntranceEntity {
    /**
     * This holds a reference to the configured Entrance, not a copy. Changes made through it reach
     * that object too.
     */
    private Entrance entrance;
    private boolean cancel;

    public Entrance getEntrance() {
        return entrance;
    }

    public void setEntrance(Entrance entrance) {
        this.entrance = entrance;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
