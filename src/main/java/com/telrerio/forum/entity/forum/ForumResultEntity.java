/*
 * Types the reply's payload as ForumThreadEntity, which groups three parts: one ForumEntity with
 * the forum's id, name, logo, descrip and two int counters, a list of MasterEntity entries and a
 * list of ActiveuserEntity entries. Because ActiveuserEntity extends MasterEntity and adds
 * nothing, code written for a MasterEntity accepts an element of either list. Each part is stored
 * and returned exactly as set, with no defaults filled in.
 */
package com.telrerio.forum.entity.forum;

import com.telrerio.forum.entity.BaseResultEntity;

import java.util.List;

/**
 * Answer of a forum's detail: the forum, its moderators and active users.
 */
public class ForumResultEntity extends BaseResultEntity<ForumResultEntity.ForumThreadEntity> {
    public static class ForumThreadEntity {
        /**
         * Null until set, and the getters below return it without a check, so callers reading fid
         * or name through it must check for null first.
         */
        private ForumEntity forum;
        private List<MasterEntity> master;
        private List<ActiveuserEntity> activeuser;

        public ForumEntity getForum() {
            return forum;
        }

        public void setForum(ForumEntity forum) {
            this.forum = forum;
        }

        public List<MasterEntity> getMaster() {
            return master;
        }

        public void setMaster(List<MasterEntity> master) {
            this.master = master;
        }

        public List<ActiveuserEntity> getActiveuser() {
            return activeuser;
        }

        public void setActiveuser(List<ActiveuserEntity> activeuser) {
            this.activeuser = activeuser;
        }

        public static class ForumEntity {
            private int fid;
            private String name;
            private String logo;
            private String descrip;
            /**
             * favors and isfavor are independent ints: changing one through its setter never
             * updates the other, so code that toggles isfavor locally must adjust favors itself if
             * it shows both.
             */
            private int favors;
            private int isfavor;

            public int getFid() {
                return fid;
            }

            public void setFid(int fid) {
                this.fid = fid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getDescrip() {
                return descrip;
            }

            public void setDescrip(String descrip) {
                this.descrip = descrip;
            }

            public int getFavors() {
                return favors;
            }

            public void setFavors(int favors) {
                this.favors = favors;
            }

            public int getIsfavor() {
                return isfavor;
            }

            public void setIsfavor(int isfavor) {
                this.isfavor = isfavor;
            }
        }

        /**
         * Also the base of ActiveuserEntity, so any field added here appears in both lists.
         */
        public static class MasterEntity {
            private int uid;
            private String username;
            private String icon;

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

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }
        }

        /** A user active on the board lately: uid, name and avatar, as a moderator's. */
        public static class ActiveuserEntity extends MasterEntity {
        }
    }
}
