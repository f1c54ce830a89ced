/*
 * The outer class has no state. Its nested PriceData carries three card prices, two per-month
 * figures, a validity string and two int status values. All prices are strings, so showing them
 * needs no conversion, but any comparison between them means parsing first.
 */
package com.telrerio.forum.entity.wallet;

/** Prices of the meet VIP cards. */
public class PrivilegesPayPriceEntity {
    public static class PriceData {
        private String vip_year_price;
        private String vip_quarter_price;
        private String vip_month_price;
        /**
         * Per-month figures are stored separately, not derived here, so a price change must be set
         * on both the total and its per-month field or the two disagree. For example, setting
         * vip_year_price alone leaves vip_year_price_per_month at its old value or null.
         */
        private String vip_year_price_per_month;
        private String vip_quarter_price_per_month;
        /**
         * The validity time is kept as the string given, and nothing here parses it.
         */
        private String vip_validity_time;
        /**
         * Both status values are ints that read 0 until set, and this class gives them no further
         * meaning.
         */
        private int is_meet_vip;
        private int join_status_me;

        public String getVip_year_price() {
            return vip_year_price;
        }

        public void setVip_year_price(String vip_year_price) {
            this.vip_year_price = vip_year_price;
        }

        public String getVip_quarter_price() {
            return vip_quarter_price;
        }

        public void setVip_quarter_price(String vip_quarter_price) {
            this.vip_quarter_price = vip_quarter_price;
        }

        public String getVip_month_price() {
            return vip_month_price;
        }

        public void setVip_month_price(String vip_month_price) {
            this.vip_month_price = vip_month_price;
        }

        public String getVip_year_price_per_month() {
            return vip_year_price_per_month;
        }

        public void setVip_year_price_per_month(String vip_year_price_per_month) {
            this.vip_year_price_per_month = vip_year_price_per_month;
        }

        public String getVip_quarter_price_per_month() {
            return vip_quarter_price_per_month;
        }

        public void setVip_quarter_price_per_month(String vip_quarter_price_per_month) {
            this.vip_quarter_price_per_month = vip_quarter_price_per_month;
        }

        public String getVip_validity_time() {
            return vip_validity_time;
        }

        public void setVip_validity_time(String vip_validity_time) {
            this.vip_validity_time = vip_validity_time;
        }

        public int getIs_meet_vip() {
            return is_meet_vip;
        }

        public void setIs_meet_vip(int is_meet_vip) {
            this.is_meet_vip = is_meet_vip;
        }

        public int getJoin_status_me() {
            return join_status_me;
        }

        public void setJoin_status_me(int join_status_me) {
            this.join_status_me = join_status_me;
        }

    }
}
