/*
 * Stand-in for the wangjing database helper (com.wangjing.dbhelper): the logged-in user's data as the app keeps it locally. Stored with greenDAO
 * (com.greendao.UserDataEntityDao).
 */
package com.wangjing.dbhelper.model;

public class UserDataEntity {
    private Long id;
    private int uid;
    private String userName;
    private String avatar;
    private String token;
    private String phone;
    private String email;
    private String cover;
    private String sign;
    private int u_level;
    private String u_level_name;
    private int u_level_num;
    private int is_enterprise;

    public UserDataEntity() {
    }

    public UserDataEntity(Long id, int uid, String userName, String avatar, String token, String phone, String email, String cover, String sign, int u_level, String u_level_name, int u_level_num, int is_enterprise) {
        this.id = id;
        this.uid = uid;
        this.userName = userName;
        this.avatar = avatar;
        this.token = token;
        this.phone = phone;
        this.email = email;
        this.cover = cover;
        this.sign = sign;
        this.u_level = u_level;
        this.u_level_name = u_level_name;
        this.u_level_num = u_level_num;
        this.is_enterprise = is_enterprise;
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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getU_level() {
        return u_level;
    }

    public void setU_level(int u_level) {
        this.u_level = u_level;
    }

    public String getU_level_name() {
        return u_level_name;
    }

    public void setU_level_name(String u_level_name) {
        this.u_level_name = u_level_name;
    }

    public int getU_level_num() {
        return u_level_num;
    }

    public void setU_level_num(int u_level_num) {
        this.u_level_num = u_level_num;
    }

    public int getIs_enterprise() {
        return is_enterprise;
    }

    public void setIs_enterprise(int is_enterprise) {
        this.is_enterprise = is_enterprise;
    }
}
