/*
 * Types a page of reward records: a List of DataEntity is the type argument of the
 * BaseResultEntity base. Each record names a user by id, avatar and username, holds the content
 * text and an int follow marker, and carries the section label it sits under.
 */
package com.telrerio.forum.entity.my;

import com.telrerio.forum.entity.BaseResultEntity;
import java.util.List;

/** A page of reward records. */
public class MyRewardBalanceEntity extends BaseResultEntity<List<MyRewardBalanceEntity.DataEntity>> {
    /** One record; the list's adapter reads it. */
    public static class DataEntity {
        /**
         * Ints default to 0, so a record without a user id reads as user 0.
         */
        private int user_id;
        private String avatar;
        private String username;
        private String content;
        /**
         * An int rather than a boolean, so it reads 0 when never set. Its setter only assigns the
         * field and notifies nothing else of a change.
         */
        private int is_followed;
        /** The section the record is listed under (e.g. its month); empty for none. */
        private String section;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getIs_followed() {
            return is_followed;
        }

        public void setIs_followed(int is_followed) {
            this.is_followed = is_followed;
        }

        public String getSection() {
            return section;
        }

        public void setSection(String section) {
            this.section = section;
        }

    }
}
