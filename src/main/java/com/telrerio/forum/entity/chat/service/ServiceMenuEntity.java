/*
 * Forms a menu tree: each node has a name, a link target and a child list of further nodes of the
 * same type, to any depth.
 */
package com.telrerio.forum.entity.chat.service;

import java.util.List;

/** A service account menu, possibly with sub-menus. */
public class ServiceMenuEntity {
    private String name;
    private String direct;
    /**
     * Null when never set, so a node without children may have a null list rather than an empty
     * one.
     */
    private List<ServiceMenuEntity> child;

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

    public List<ServiceMenuEntity> getChild() {
        return child;
    }

    public void setChild(List<ServiceMenuEntity> child) {
        this.child = child;
    }

}
