/*
 * Stand-in for the Qianfan skin library (com.qianfanyun.skinlibrary): the system settings of the config
 * (other_setting.system): login mode, the order of the pay and share choices, and the values ConfigHelper
 * reads (main colour, login status bar, pai tab mode, empty and go-login pictures by mipmap name).
 */
package com.qianfanyun.skinlibrary.bean.config;

public class SystemSetting {
    private int login_mode;
    private String[] pay_order;
    private String[] share_order;
    private String color_main;
    private int login_status_white;
    private int pai_tab_mode;
    private String empty_icon;
    private String go_login_icon;

    public int getLogin_mode() {
        return login_mode;
    }

    public void setLogin_mode(int login_mode) {
        this.login_mode = login_mode;
    }

    public String[] getPay_order() {
        return pay_order;
    }

    public void setPay_order(String[] pay_order) {
        this.pay_order = pay_order;
    }

    public String[] getShare_order() {
        return share_order;
    }

    public void setShare_order(String[] share_order) {
        this.share_order = share_order;
    }

    public String getColor_main() {
        return color_main;
    }

    public void setColor_main(String color_main) {
        this.color_main = color_main;
    }

    public int getLogin_status_white() {
        return login_status_white;
    }

    public void setLogin_status_white(int login_status_white) {
        this.login_status_white = login_status_white;
    }

    public int getPai_tab_mode() {
        return pai_tab_mode;
    }

    public void setPai_tab_mode(int pai_tab_mode) {
        this.pai_tab_mode = pai_tab_mode;
    }

    public String getEmpty_icon() {
        return empty_icon;
    }

    public void setEmpty_icon(String empty_icon) {
        this.empty_icon = empty_icon;
    }

    public String getGo_login_icon() {
        return go_login_icon;
    }

    public void setGo_login_icon(String go_login_icon) {
        this.go_login_icon = go_login_icon;
    }
}
