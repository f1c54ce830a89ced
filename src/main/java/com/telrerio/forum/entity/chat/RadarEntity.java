package com.telrerio.forum.entity.chat;

/** A user found by the radar. */
public class RadarEntity {
    /**
     * This is an int, so a missing uid reads as 0.
     */
    private int uid;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

}
