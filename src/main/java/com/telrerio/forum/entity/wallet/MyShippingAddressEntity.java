/*
 * The outer class has no fields or methods. It only scopes MyShippingAddressData, one address
 * record made of an int aid and several string parts.
 */
package com.telrerio.forum.entity.wallet;

import java.io.Serializable;

/** The user's shipping addresses. */
public class MyShippingAddressEntity {
    /**
     * The nested class is Serializable on its own, unlike the outer class, so a single address can
     * be passed along as one value. Every field is a String or an int, and all of these serialize.
     */
    public static class MyShippingAddressData implements Serializable {
        /**
         * Fixed at 1, so stored copies stay readable after compatible field changes.
         */
        private static final long serialVersionUID = 1L;

        private int aid;
        private String name;
        private String mobile;
        private String province;
        private String city;
        private String detail;

        public int getAid() {
            return aid;
        }

        public void setAid(int aid) {
            this.aid = aid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

    }
}
