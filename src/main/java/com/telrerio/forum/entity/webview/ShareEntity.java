/*
 * Describes one share: the texts and image to show, the link and webview address, and the share's
 * source, type and extra parameters. It is Serializable with a fixed version and holds only String
 * and int fields, so it can pass whole through Java serialization. It stores values only and
 * checks none of them.
 */
package com.telrerio.forum.entity.webview;

import java.io.Serializable;

/** What is shared: texts, link, image and source. */
public class ShareEntity implements Serializable {
    /**
     * Fixed at 1. Changing it makes copies serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String tid;
    private String title;
    private String content;
    private String link;
    private String imageUrl;
    /**
     * webviewUrl and link are separate fields, and setting one leaves the other unchanged.
     */
    private String webviewUrl;
    private String direct;
    private String shareWord;
    private int from;
    /**
     * from and shareType are plain ints that read 0 until set, and nothing here limits their
     * range.
     */
    private int shareType;
    /**
     * wxParams is kept as one string and is not split into parts here.
     */
    private String wxParams;
    private int redPacketStatus;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getWebviewUrl() {
        return webviewUrl;
    }

    public void setWebviewUrl(String webviewUrl) {
        this.webviewUrl = webviewUrl;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public String getShareWord() {
        return shareWord;
    }

    public void setShareWord(String shareWord) {
        this.shareWord = shareWord;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getWxParams() {
        return wxParams;
    }

    public void setWxParams(String wxParams) {
        this.wxParams = wxParams;
    }

    public int getRedPacketStatus() {
        return redPacketStatus;
    }

    public void setRedPacketStatus(int redPacketStatus) {
        this.redPacketStatus = redPacketStatus;
    }

}
