/*
 * Carries one picked image's path, which stays null until setPath is called.
 */
package com.telrerio.forum.entity.photo;

/** A picked local image. */
public class SelectImageEntity {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

}
