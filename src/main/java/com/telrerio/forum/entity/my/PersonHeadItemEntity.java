package com.telrerio.forum.entity.my;

/** The personal header module of a profile page. */
public class PersonHeadItemEntity {
    private String remark_name;
    private String cover;
    private User user;
    /** The gifts the user has been given. */
    private java.util.List<HeadGiftsItemEntity> gifts;

    public java.util.List<HeadGiftsItemEntity> getGifts() {
        return gifts;
    }

    public void setGifts(java.util.List<HeadGiftsItemEntity> gifts) {
        this.gifts = gifts;
    }

    public String getRemark_name() {
        return remark_name;
    }

    public void setRemark_name(String remark_name) {
        this.remark_name = remark_name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /** The user the page belongs to. */
    public static class User {
        private int uid;
        private String username;
        private String avatar;
        private String signature;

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

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }
    }
}
