package com.telrerio.forum.entity;

/**
 * A located point (longitude/latitude); null when no position is known.
 */
public class BaiduEntity {
    /**
     * The coordinates are boxed, so a missing coordinate stays null rather than 0.0, which is a
     * real position.
     */
    private Double longitude;
    private Double latitude;

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }
}
