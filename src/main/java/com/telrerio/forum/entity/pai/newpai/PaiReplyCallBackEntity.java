package com.telrerio.forum.entity.pai.newpai;

/** What the reply view hands back after a reply is posted. */
public class PaiReplyCallBackEntity {
    /**
     * Null until setReply is called; check it before reading the reply.
     */
    private PaiReplyResultEntity reply;

    public PaiReplyResultEntity getReply() {
        return reply;
    }

    public void setReply(PaiReplyResultEntity reply) {
        this.reply = reply;
    }

}
