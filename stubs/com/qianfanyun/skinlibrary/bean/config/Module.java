/*
 * Stand-in for the Qianfan skin library (com.qianfanyun.skinlibrary): one module of the config, that is one
 * bottom tab: its type, name, icons and its top bar.
 */
package com.qianfanyun.skinlibrary.bean.config;

public class Module {
    // the module type, which HomeTabFactory maps to a fragment
    private String type;
    private String tab_name;
    private TabIcon tab_icon;
    // the publish tab's icon and entrances (type "publish")
    private Publish publish;
    // icon shown on a selected tab whose show_publish is 1
    private String publish_icon;
    // 1: the selected tab shows publish_icon and a tap on it publishes
    private int show_publish;
    // type "define": 1 shows define_direct_url in a web view, 2 opens it on a tap
    private int define_direct_type;
    private String define_direct_url;
    // type "forum": the forum shown
    private int forum_id;
    // "black" or "white"
    private String statusbar_icon_color;
    private String[] bar_color;
    private Left left;
    private Center center;
    private Right right;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTab_name() {
        return tab_name;
    }

    public void setTab_name(String tab_name) {
        this.tab_name = tab_name;
    }

    public TabIcon getTab_icon() {
        return tab_icon;
    }

    public void setTab_icon(TabIcon tab_icon) {
        this.tab_icon = tab_icon;
    }

    public Publish getPublish() {
        return publish;
    }

    public void setPublish(Publish publish) {
        this.publish = publish;
    }

    public String getPublish_icon() {
        return publish_icon;
    }

    public void setPublish_icon(String publish_icon) {
        this.publish_icon = publish_icon;
    }

    public int isShow_publish() {
        return show_publish;
    }

    public void setShow_publish(int show_publish) {
        this.show_publish = show_publish;
    }

    public int getDefine_direct_type() {
        return define_direct_type;
    }

    public void setDefine_direct_type(int define_direct_type) {
        this.define_direct_type = define_direct_type;
    }

    public String getDefine_direct_url() {
        return define_direct_url;
    }

    public void setDefine_direct_url(String define_direct_url) {
        this.define_direct_url = define_direct_url;
    }

    public int getForum_id() {
        return forum_id;
    }

    public void setForum_id(int forum_id) {
        this.forum_id = forum_id;
    }

    public String getStatusbar_icon_color() {
        return statusbar_icon_color;
    }

    public void setStatusbar_icon_color(String statusbar_icon_color) {
        this.statusbar_icon_color = statusbar_icon_color;
    }

    public String[] getBar_color() {
        return bar_color;
    }

    public void setBar_color(String[] bar_color) {
        this.bar_color = bar_color;
    }

    public Left getLeft() {
        return left;
    }

    public void setLeft(Left left) {
        this.left = left;
    }

    public Center getCenter() {
        return center;
    }

    public void setCenter(Center center) {
        this.center = center;
    }

    public Right getRight() {
        return right;
    }

    public void setRight(Right right) {
        this.right = right;
    }
}
