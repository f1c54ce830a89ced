/*
 * Types a page of the meet list: a List of DataEntity is the type argument of the BaseResultEntity
 * base, and each entry holds a user id, an avatar, a username and a description.
 */
package com.telrerio.forum.entity.my;

import com.telrerio.forum.entity.BaseResultEntity;
import java.util.List;

/** A page of the user's meet list. */
public class MyMeetEntity extends BaseResultEntity<List<MyMeetEntity.DataEntity>> {
    /** One user of the list; the list's adapter reads it. */
    public static class DataEntity {
        /**
         * An int that reads 0 when never set.
         */
        private int user_id;
        private String avatar;
        private String username;
        /**
         * Free text held as given; null when never set.
         */
        private String description;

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

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

    }
}
