/*
 * Stand-in for the wangjing database helper (com.wangjing.dbhelper): a city the user picked for the weather. Stored with greenDAO
 * (com.greendao.CityInfoEntityDao).
 */
package com.wangjing.dbhelper.model;

public class CityInfoEntity {
    private Long id;
    private int city_id;
    private String city_name;
    private String province;

    public CityInfoEntity() {
    }

    public CityInfoEntity(Long id, int city_id, String city_name, String province) {
        this.id = id;
        this.city_id = city_id;
        this.city_name = city_name;
        this.province = province;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
