/*
 * Bundles all inputs of one reward action into a single Serializable object, so it can be handed
 * on as one value. It only stores and returns fields and checks none of them.
 */
package com.telrerio.forum.entity.reward;

import java.io.Serializable;

/** What the reward screen needs to reward a user's post. */
public class RewardDataEntity implements Serializable {
    /**
     * Fixed at 1. Keeping it fixed lets copies serialized before a compatible field change still
     * be read, while changing it makes those copies fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String faceUrl;
    private String userName;
    private String desc;
    private String defaultReply;
    private String targetLink;
    private int toUid;
    /**
     * The target ids and types are plain ints that read 0 until set, and nothing here checks that
     * they agree with targetLink.
     */
    private int targetType;
    private int targetTid;
    private int targetSource;
    /**
     * The step arrays are stored and returned as the same array, not copies, so writing into the
     * array from getGoldStep changes this entity. A float array is itself serializable, so the
     * arrays travel with the object.
     */
    private float[] goldStep;
    private float[] cashStep;
    /**
     * Both flags start false. Their getters use the get prefix, as in getOpenGold, not an is
     * prefix.
     */
    private boolean openGold;
    private boolean openCash;

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDefaultReply() {
        return defaultReply;
    }

    public void setDefaultReply(String defaultReply) {
        this.defaultReply = defaultReply;
    }

    public String getTargetLink() {
        return targetLink;
    }

    public void setTargetLink(String targetLink) {
        this.targetLink = targetLink;
    }

    public int getToUid() {
        return toUid;
    }

    public void setToUid(int toUid) {
        this.toUid = toUid;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public int getTargetTid() {
        return targetTid;
    }

    public void setTargetTid(int targetTid) {
        this.targetTid = targetTid;
    }

    public int getTargetSource() {
        return targetSource;
    }

    public void setTargetSource(int targetSource) {
        this.targetSource = targetSource;
    }

    public float[] getGoldStep() {
        return goldStep;
    }

    public void setGoldStep(float[] goldStep) {
        this.goldStep = goldStep;
    }

    public float[] getCashStep() {
        return cashStep;
    }

    public void setCashStep(float[] cashStep) {
        this.cashStep = cashStep;
    }

    public boolean getOpenGold() {
        return openGold;
    }

    public void setOpenGold(boolean openGold) {
        this.openGold = openGold;
    }

    public boolean getOpenCash() {
        return openCash;
    }

    public void setOpenCash(boolean openCash) {
        this.openCash = openCash;
    }

}
