/*
 * Holds one authentication entry: name, direct, text and colour strings, a list of
 * UserTagEntity.GroupsBean tags, and three int markers for showing, changing and VIP. It only
 * stores and returns these values.
 */
package com.telrerio.forum.entity.my;

import java.util.List;

/**
 * One authentication (certification) a user can hold or apply for.
 */
public class AuthListEntity {
    private String name;
    private String direct;
    private String text;
    private String color;
    /**
     * Reuses the group type nested in UserTagEntity, so changes to that type change what this list
     * holds.
     */
    private List<UserTagEntity.GroupsBean> tag;
    /**
     * These three markers are ints, not booleans, and each reads 0 when never set.
     */
    private int is_show;
    private int allow_change;
    private int is_vip;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public List<UserTagEntity.GroupsBean> getTag() {
        return tag;
    }

    public void setTag(List<UserTagEntity.GroupsBean> tag) {
        this.tag = tag;
    }

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public int getAllow_change() {
        return allow_change;
    }

    public void setAllow_change(int allow_change) {
        this.allow_change = allow_change;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }
}
