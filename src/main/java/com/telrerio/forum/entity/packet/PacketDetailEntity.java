/*
 * Describes one packet's detail data through the static nested DataBean: the sender's avatar, name
 * and id, a message and summary, an amount, a type code and the list of users who took part. Each
 * UsersBean in that list carries its own id, avatar, nickname, time, amount and lucky flag. The
 * outer class holds no fields and only scopes these types, and nothing here computes or checks a
 * value.
 */
package com.telrerio.forum.entity.packet;

import java.util.List;

/** A red packet's detail and who opened it. */
public class PacketDetailEntity {
    public static class DataBean {
        private String avatar;
        private String username;
        private int user_id;
        private String msg;
        private String summary;
        /**
         * Amounts stay Strings in both DataBean and UsersBean, so summing the users' amounts or
         * comparing them with this one requires parsing each and handling null.
         */
        private String amt;
        private int type;
        /**
         * Null until set and stored by reference; an empty list and a missing one are different
         * states that a reader must both handle.
         */
        private List<UsersBean> users;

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

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getAmt() {
            return amt;
        }

        public void setAmt(String amt) {
            this.amt = amt;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<UsersBean> getUsers() {
            return users;
        }

        public void setUsers(List<UsersBean> users) {
            this.users = users;
        }

        public static class UsersBean {
            private int user_id;
            private String avatar;
            private String nickname;
            private String time;
            private String amt;
            /**
             * Kept as an int defaulting to 0, so callers compare it against the values they expect
             * rather than testing it as a boolean.
             */
            private int lucky;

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

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getAmt() {
                return amt;
            }

            public void setAmt(String amt) {
                this.amt = amt;
            }

            public int getLucky() {
                return lucky;
            }

            public void setLucky(int lucky) {
                this.lucky = lucky;
            }

        }
    }
}
