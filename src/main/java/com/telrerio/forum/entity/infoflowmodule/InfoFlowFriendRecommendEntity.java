/*
 * Carries one recommended user for the info flow as plain mutable data: id, name, icon, vip level,
 * tags, follow state, a count text and a list of picture strings. No logic ties the fields
 * together. Each accessor reads or writes one field, and unset fields keep Java defaults of 0 or
 * null.
 */
package com.telrerio.forum.entity.infoflowmodule;

import com.telrerio.forum.entity.my.UserTagEntity;

import java.util.List;

/**
 * Info-flow module: one recommended user with a few of their pictures.
 */
public class InfoFlowFriendRecommendEntity {
    private int user_id;
    private String user_name;
    private String user_icon;
    private int user_vip;
    private UserTagEntity tags;
    /**
     * An int, not a boolean, stored exactly as given and 0 when never set.
     */
    private int is_followed;
    /**
     * Kept as text and never parsed here.
     */
    private String num_str;
    private List<String> img;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public void setUser_icon(String user_icon) {
        this.user_icon = user_icon;
    }

    public int getUser_vip() {
        return user_vip;
    }

    public void setUser_vip(int user_vip) {
        this.user_vip = user_vip;
    }

    public UserTagEntity getTags() {
        return tags;
    }

    public void setTags(UserTagEntity tags) {
        this.tags = tags;
    }

    public int getIs_followed() {
        return is_followed;
    }

    public void setIs_followed(int is_followed) {
        this.is_followed = is_followed;
    }

    public String getNum_str() {
        return num_str;
    }

    public void setNum_str(String num_str) {
        this.num_str = num_str;
    }

    public List<String> getImg() {
        return img;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }
}
