package com.telrerio.forum.entity;

import android.view.ViewGroup;

/**
 * A native ad slot of the feed: the ad unit id to load and, once loaded, the ad's view, kept so a
 * rebound row can reuse it. The view is not part of the JSON.
 */
public class GdtAdEntity {
    private String android_ad_id;
    private int ad_type;
    /**
     * This is null until the ad loads. While held, it keeps the view, and the Context that view
     * references, alive as long as this entity.
     */
    private transient ViewGroup viewGroup;

    public String getAndroid_ad_id() {
        return android_ad_id;
    }

    public void setAndroid_ad_id(String android_ad_id) {
        this.android_ad_id = android_ad_id;
    }

    public int getAd_type() {
        return ad_type;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    public ViewGroup getViewGroup() {
        return viewGroup;
    }

    public void setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }
}
