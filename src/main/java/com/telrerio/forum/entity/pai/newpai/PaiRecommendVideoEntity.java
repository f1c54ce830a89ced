/*
 * Pairs one video's int id with its cover image URL, both passed through unchanged.
 */
package com.telrerio.forum.entity.pai.newpai;

/** A recommended video: cover and pai id. */
public class PaiRecommendVideoEntity {
    /**
     * Defaults to 0 until set.
     */
    private int id;
    private String imgUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

}
