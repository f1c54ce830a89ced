/*
 * Keeps a flat set of ten settings, six ints and four strings, with no nested objects. No field is
 * derived from another, and each getter returns what its setter last stored. An int that was never
 * set reads 0 and a string that was never set reads null, so a 0 cannot be told apart from a
 * missing value.
 */
package com.telrerio.forum.entity.home;

/**
 * Site-wide settings sent at start-up.
 */
public class BaseSettingDataEntity {
    private int login_status;
    private int open_happy_dns;
    private int is_admin;
    private String search_url;
    /**
     * Kept as a String, so comparing versions needs parsing first; a lexical compareTo would order
     * "10" before "9".
     */
    private String js_version;
    private String js_android_url;
    /**
     * open_site and close_site_tip are stored apart; nothing here ties the tip to any value of
     * open_site.
     */
    private int open_site;
    private String close_site_tip;
    private int open_pay;
    // 1: the nearby shortcut opens the radar, else the nearby list
    private int nearby_mode;

    public int getLogin_status() {
        return login_status;
    }

    public void setLogin_status(int login_status) {
        this.login_status = login_status;
    }

    public int getOpen_happy_dns() {
        return open_happy_dns;
    }

    public void setOpen_happy_dns(int open_happy_dns) {
        this.open_happy_dns = open_happy_dns;
    }

    public int getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(int is_admin) {
        this.is_admin = is_admin;
    }

    public String getSearch_url() {
        return search_url;
    }

    public void setSearch_url(String search_url) {
        this.search_url = search_url;
    }

    public String getJs_version() {
        return js_version;
    }

    public void setJs_version(String js_version) {
        this.js_version = js_version;
    }

    public String getJs_android_url() {
        return js_android_url;
    }

    public void setJs_android_url(String js_android_url) {
        this.js_android_url = js_android_url;
    }

    public int getOpen_site() {
        return open_site;
    }

    public void setOpen_site(int open_site) {
        this.open_site = open_site;
    }

    public String getClose_site_tip() {
        return close_site_tip;
    }

    public void setClose_site_tip(String close_site_tip) {
        this.close_site_tip = close_site_tip;
    }

    public int getOpen_pay() {
        return open_pay;
    }

    public void setOpen_pay(int open_pay) {
        this.open_pay = open_pay;
    }

    /**
     * Returns 0 when never set, which selects the nearby list under the rule on the field.
     */
    public int getNearby_mode() {
        return nearby_mode;
    }

    public void setNearby_mode(int nearby_mode) {
        this.nearby_mode = nearby_mode;
    }
}
