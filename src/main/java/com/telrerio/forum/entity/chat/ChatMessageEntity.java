/*
 * Wraps one page of messages. getData() returns a List of ChatMessageData, each with its id,
 * sender id, avatar, username, text and time string. The list order decides which element is last,
 * and so which id becomes the cursor. An empty or null list has no last id to take.
 */
package com.telrerio.forum.entity.chat;

import com.telrerio.forum.entity.BaseResultEntity;

import java.util.List;

/**
 * Answer with one page of messages; the last id is the paging cursor.
 */
public class ChatMessageEntity extends BaseResultEntity<List<ChatMessageEntity.ChatMessageData>> {
    public static class ChatMessageData {
        /**
         * An int, so a message with no id reads as 0.
         */
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Declared after id's accessors; field order has no effect in Java, so these fields behave
         * just like id.
         */
        private int user_id;

        private String avatar;

        private String username;

        private String content;

        private String time;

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

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
