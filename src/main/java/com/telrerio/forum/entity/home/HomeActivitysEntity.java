/*
 * Types the reply's payload as a bare List of DataEntity, one entry per activity, each with an int
 * id and title, start_date, end_date, address and url strings. Dates stay as text, so ordering or
 * comparing two activities by date needs parsing first, and nothing here checks that end_date
 * comes after start_date.
 */
package com.telrerio.forum.entity.home;

import com.telrerio.forum.entity.BaseResultEntity;

import java.util.List;

/**
 * Answer with one page of the home "activities" list.
 */
public class HomeActivitysEntity extends BaseResultEntity<List<HomeActivitysEntity.DataEntity>> {
    public static class DataEntity {
        /**
         * Reads 0 when never set, so 0 cannot be told apart from a missing id.
         */
        private int id;
        private String title;
        private String start_date;
        private String end_date;
        private String address;
        /**
         * Stored as given, with no check that it is a valid URL.
         */
        private String url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
