/*
 * Holds one reply's id, int type and text, the replying user and a second user in to_user, as a
 * plain bean with no checks.
 */
package com.telrerio.forum.entity.pai.newpai;

import com.telrerio.forum.entity.common.CommonUserEntity;

/** A reply to a pai post. */
public class PaiReplyEntity {
    private int id;
    private int type;
    private String content;
    private CommonUserEntity user;
    /**
     * Same CommonUserEntity type as user and null until set, so readers must check it before
     * showing whom the reply addresses.
     */
    private CommonUserEntity to_user;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public CommonUserEntity getUser() {
        return user;
    }

    public void setUser(CommonUserEntity user) {
        this.user = user;
    }

    public CommonUserEntity getTo_user() {
        return to_user;
    }

    public void setTo_user(CommonUserEntity to_user) {
        this.to_user = to_user;
    }

}
