/*
 * Holds a feed author's uid, username, avatar, direct string and is_followed flag, plus a nested
 * Tags object carrying is_join_meet. Tags is a separate object that stays null unless it is set,
 * so reading getTags().getIs_join_meet() needs a null check first.
 */
package com.telrerio.forum.entity.common;

/**
 * The author of a post as the feed shows it.
 */
public class CommonUserEntity {
    private int uid;
    private String username;
    private String avatar;
    private String direct;
    /**
     * An int rather than a boolean; it reads 0 when never set.
     */
    private int is_followed;
    private Tags tags;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public int getIs_followed() {
        return is_followed;
    }

    public void setIs_followed(int is_followed) {
        this.is_followed = is_followed;
    }

    public Tags getTags() {
        return tags;
    }

    public void setTags(Tags tags) {
        this.tags = tags;
    }

    /**
     * Static nested, so a Tags can be created without a CommonUserEntity; its one int reads 0
     * until set.
     */
    public static class Tags {
        private int is_join_meet;

        public int getIs_join_meet() {
            return is_join_meet;
        }

        public void setIs_join_meet(int is_join_meet) {
            this.is_join_meet = is_join_meet;
        }
    }
}
