/*
 * Holds one service account's answer. getData() gives a DataEntity with the account's uid, name,
 * avatar and description, its follow state and counters, its menu tree and a list of its messages.
 * Menu entries are ServiceMenuEntity nodes whose child lists nest further menus. The counters and
 * flags are ints that stay 0 when unset, and the lists stay null.
 */
package com.telrerio.forum.entity.chat.service;

import com.telrerio.forum.entity.BaseResultEntity;
import java.util.List;

/** A service account: profile, menus and a page of its messages. */
public class ServiceDetailEntity extends BaseResultEntity<ServiceDetailEntity.DataEntity> {
    public static class DataEntity {
        private int uid;
        private String username;
        private String avatar;
        private String desc;
        /**
         * isFollow and ignoreNotice are ints rather than booleans, and followers and pushCount are
         * counts; all four read 0 when never set.
         */
        private int isFollow;
        private int followers;
        private int pushCount;
        private int ignoreNotice;
        /**
         * Top level of the menu. Each entry may hold its own child list, so rendering must walk it
         * as a tree.
         */
        private List<ServiceMenuEntity> menu;
        private List<ServiceMessageEntity> message;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getIsFollow() {
            return isFollow;
        }

        public void setIsFollow(int isFollow) {
            this.isFollow = isFollow;
        }

        public int getFollowers() {
            return followers;
        }

        public void setFollowers(int followers) {
            this.followers = followers;
        }

        public int getPushCount() {
            return pushCount;
        }

        public void setPushCount(int pushCount) {
            this.pushCount = pushCount;
        }

        public int getIgnoreNotice() {
            return ignoreNotice;
        }

        public void setIgnoreNotice(int ignoreNotice) {
            this.ignoreNotice = ignoreNotice;
        }

        public List<ServiceMenuEntity> getMenu() {
            return menu;
        }

        public void setMenu(List<ServiceMenuEntity> menu) {
            this.menu = menu;
        }

        public List<ServiceMessageEntity> getMessage() {
            return message;
        }

        /**
         * Stores the given list itself, so later changes by the caller show through getMessage.
         */
        public void setMessage(List<ServiceMessageEntity> message) {
            this.message = message;
        }

    }
}
