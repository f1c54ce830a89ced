/*
 * Gathers the header data of one profile page in a single bean: a nested User with id, name,
 * avatar and signature, the remark name and cover, the photo album with its masking and review
 * fields, and the gift list. Each field is set and read only through its own accessor pair, with
 * no checks and no derived values. The collections are stored and returned by reference, so a
 * caller that edits a returned list changes this object's state.
 */
package com.telrerio.forum.entity.my;

import java.util.ArrayList;

/** The personal header module of a profile page. */
public class PersonHeadItemEntity {
    private String remark_name;
    private String cover;
    /**
     * Null until set; User is a static nested class, so callers construct it as
     * PersonHeadItemEntity.User without an outer instance.
     */
    private User user;
    /** The dating album: its photos, how they are masked, who may see them, the viewer's review state (-1 unknown). */
    private ArrayList<PhotoInfoEntity> photos;
    private int mask_status;
    private int tips_status;
    /**
     * Its initialiser sets -1 while every other int here starts at 0, so a fresh instance can be
     * told apart from one whose setter was given 0.
     */
    private int review_status_me = -1;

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

    public ArrayList<PhotoInfoEntity> getPhotos() {
        return photos;
    }

    /**
     * Takes an ArrayList rather than a List, so a caller holding another List implementation must
     * copy it into an ArrayList first; setGifts, by contrast, accepts any List.
     */
    public void setPhotos(ArrayList<PhotoInfoEntity> photos) {
        this.photos = photos;
    }

    public int getMask_status() {
        return mask_status;
    }

    public void setMask_status(int mask_status) {
        this.mask_status = mask_status;
    }

    public int getTips_status() {
        return tips_status;
    }

    public void setTips_status(int tips_status) {
        this.tips_status = tips_status;
    }

    public int getReview_status_me() {
        return review_status_me;
    }

    public void setReview_status_me(int review_status_me) {
        this.review_status_me = review_status_me;
    }

    /** The user the page belongs to. */
    public static class User {
        /**
         * Stays 0 until set, and nothing here ties it to any other id in the bean.
         */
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
