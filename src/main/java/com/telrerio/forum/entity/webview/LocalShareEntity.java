/*
 * Gathers what the share dialog's actions need about one shared item into a mutable holder: its
 * link and ids, collect and edit state, report target, names, red packet status and three view
 * toggles. It has no behaviour, so the dialog reads fields through getters and may change them
 * through setters. Reference fields stay null and numbers 0 until set. Unlike ShareEntity it is
 * not Serializable, so it cannot go through Java serialization as it is.
 */
package com.telrerio.forum.entity.webview;

/** What the share dialog's action row (collect, report, delete, red packet, ...) acts on. */
public class LocalShareEntity {
    private String link;
    private int from;
    /**
     * tid is a String while fid and pid are ints, so code comparing tid with a numeric id has to
     * convert one side.
     */
    private String tid;
    private int fid;
    private int pid;
    private String shareWord;
    /**
     * isCollect is an int flag, not a boolean, so its getter is getIsCollect.
     */
    private int isCollect;
    private String allowEditUrl;
    private String videoUrl;
    private int authorId;
    /**
     * The three report fields are set separately, and nothing here keeps them consistent with
     * authorId or pid.
     */
    private int reportType;
    private int reportBelongId;
    private int reportUid;
    /**
     * Both name fields are plain strings and may be null.
     */
    private String remarkName;
    private String otherName;
    /**
     * ShareEntity has a field of the same name, but the two are not linked, so each must be set on
     * its own.
     */
    private int redPacketStatus;
    /**
     * The three toggles start false. Unlike isCollect they are real booleans with is-prefixed
     * getters.
     */
    private boolean viewMaster;
    private boolean orderDesc;
    private boolean intoBlackList;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getShareWord() {
        return shareWord;
    }

    public void setShareWord(String shareWord) {
        this.shareWord = shareWord;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public String getAllowEditUrl() {
        return allowEditUrl;
    }

    public void setAllowEditUrl(String allowEditUrl) {
        this.allowEditUrl = allowEditUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getAuthorId() {
        return authorId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public int getReportBelongId() {
        return reportBelongId;
    }

    public void setReportBelongId(int reportBelongId) {
        this.reportBelongId = reportBelongId;
    }

    public int getReportUid() {
        return reportUid;
    }

    public void setReportUid(int reportUid) {
        this.reportUid = reportUid;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public int getRedPacketStatus() {
        return redPacketStatus;
    }

    public void setRedPacketStatus(int redPacketStatus) {
        this.redPacketStatus = redPacketStatus;
    }

    public boolean isViewMaster() {
        return viewMaster;
    }

    public void setViewMaster(boolean viewMaster) {
        this.viewMaster = viewMaster;
    }

    public boolean isOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(boolean orderDesc) {
        this.orderDesc = orderDesc;
    }

    public boolean isIntoBlackList() {
        return intoBlackList;
    }

    public void setIntoBlackList(boolean intoBlackList) {
        this.intoBlackList = intoBlackList;
    }

}
