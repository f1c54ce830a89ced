package com.telrerio.forum.entity.pai.newpai;

/** A posted reply as a module: the reply and its divider line. */
public class PaiReplyResultEntity {
    private PaiReplyEntity data;
    /**
     * A plain int; no range is checked here.
     */
    private int line;

    public PaiReplyEntity getData() {
        return data;
    }

    public void setData(PaiReplyEntity data) {
        this.data = data;
    }

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }

}
