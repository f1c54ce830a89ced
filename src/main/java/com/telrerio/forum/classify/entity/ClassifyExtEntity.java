/*
 * Holds the extra part of a classify list answer: an optional ad and the category chips. The home
 * fragment passes the categories to its chip adapter on page 1, and sends null when the whole ext
 * block is missing.
 */
package com.telrerio.forum.classify.entity;

import java.util.List;

/**
 * Extra block of a classify list page: its ad, and the categories to choose from (the chosen one
 * with select 1).
 */
public class ClassifyExtEntity {
    /**
     * Null when the answer has no ad.
     */
    private AdEntity ad;
    /**
     * Can be null; ClassifyHomeFragment hands it as-is to the chip adapter.
     */
    private List<CategoryEntity> categories;

    public List<CategoryEntity> getCategories() {
        return categories;
    }

    public void setCategories(List<CategoryEntity> categories) {
        this.categories = categories;
    }

    public AdEntity getAd() {
        return ad;
    }

    public void setAd(AdEntity ad) {
        this.ad = ad;
    }

    /**
     * Field names keep the answer's snake_case keys, so renaming an accessor changes which JSON
     * key is filled.
     */
    public static class AdEntity {
        private int id;
        private String image;
        private int advert_show;
        private String direct;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getAdvert_show() {
            return advert_show;
        }

        public void setAdvert_show(int advert_show) {
            this.advert_show = advert_show;
        }

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }
    }
}
