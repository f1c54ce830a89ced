/*
 * Stand-in for the Qianfan skin library (com.qianfanyun.skinlibrary): an entrance of the config, a text and a
 * mipmap icon name that open a link (direct).
 */
package com.qianfanyun.skinlibrary.bean.config;

public class Entrance {
    private String text;
    private String icon;
    private String direct;

    public String getText() {
        return text;
    }

    public Entrance setText(String text) {
        this.text = text;
        return this;
    }

    public String getIcon() {
        return icon;
    }

    public Entrance setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public String getDirect() {
        return direct;
    }

    public Entrance setDirect(String direct) {
        this.direct = direct;
        return this;
    }
}
