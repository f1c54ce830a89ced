/*
 * Stand-in for the wangjing database helper (com.wangjing.dbhelper): an account that logged in on this device, for the account chooser and the login drop-down. Stored with greenDAO
 * (com.greendao.UserLoginEntityDao).
 */
package com.wangjing.dbhelper.model;

public class UserLoginEntity {
    private Long id;
    private int uid;
    private String userName;
    private String avatar;
    private String password;

    public UserLoginEntity() {
    }

    public UserLoginEntity(Long id, int uid, String userName, String avatar, String password) {
        this.id = id;
        this.uid = uid;
        this.userName = userName;
        this.avatar = avatar;
        this.password = password;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
