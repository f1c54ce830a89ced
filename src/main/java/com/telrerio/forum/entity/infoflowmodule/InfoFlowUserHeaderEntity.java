/*
 * Holds the user header module: avatar and username strings, an int VIP marker, a signature, a
 * UserTagEntity of tags and a direct string, all behind plain accessors.
 */
package com.telrerio.forum.entity.infoflowmodule;

import com.telrerio.forum.entity.my.UserTagEntity;

/**
 * Info-flow module: the user header (avatar, name, signature, tags).
 */
public class InfoFlowUserHeaderEntity {
    private String avatar;
    private String username;
    /**
     * An int, not a boolean; it reads 0 until set.
     */
    private int is_vip;
    private String signature;
    /**
     * A single UserTagEntity object, not a list; it is null when no tags were set.
     */
    private UserTagEntity tags;
    private String direct;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public UserTagEntity getTags() {
        return tags;
    }

    public void setTags(UserTagEntity tags) {
        this.tags = tags;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }
}
