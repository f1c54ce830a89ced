/*
 * Holds one pushed message: an int type, a push time kept as text, and a list of ServiceItemEntity
 * items. The list is stored and returned as the same reference, so a caller who changes it changes
 * this object too.
 */
package com.telrerio.forum.entity.chat.service;

import java.util.List;

/** A message pushed by a service account. */
public class ServiceMessageEntity {
    private int type;
    private String pushAt;
    private List<ServiceItemEntity> items;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPushAt() {
        return pushAt;
    }

    public void setPushAt(String pushAt) {
        this.pushAt = pushAt;
    }

    public List<ServiceItemEntity> getItems() {
        return items;
    }

    public void setItems(List<ServiceItemEntity> items) {
        this.items = items;
    }

}
