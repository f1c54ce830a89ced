/*
 * Holds one contact as a plain bean. AllContactsEntity wraps it for a row of the letter-sorted
 * list, and ResultContactsEntity delivers it in its list. Strings are null and ints 0 until set.
 */
package com.telrerio.forum.entity.chat;

/**
 * One contact: a user (or group member) with avatar and names.
 */
public class ContactsDetailEntity {
    /**
     * uid and user_id are both kept and set separately; neither is derived from the other.
     */
    private int uid;
    private int user_id;
    private String nickname;
    private String show_name;
    private String avatar;
    /**
     * is_friend and is_admin are ints, not booleans, so a reader compares them to a number.
     */
    private int is_friend;
    private int is_admin;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getShow_name() {
        return show_name;
    }

    public void setShow_name(String show_name) {
        this.show_name = show_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getIs_friend() {
        return is_friend;
    }

    public void setIs_friend(int is_friend) {
        this.is_friend = is_friend;
    }

    public int getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(int is_admin) {
        this.is_admin = is_admin;
    }
}
