/*
 * Nests MyGroupData, the eid, name and cover of one group, inside MyGroupList inside
 * MyGroupEntity. Unlike the answers around it, it does not extend BaseResultEntity, so it holds no
 * ret, text or data.
 */
package com.telrerio.forum.entity.chat;

/** The user's chat groups. */
public class MyGroupEntity {
    public static class MyGroupList {
        /**
         * Static at each level, so it can be created on its own.
         */
        public static class MyGroupData {
            private String eid;
            private String name;
            private String cover;

            public String getEid() {
                return eid;
            }

            public void setEid(String eid) {
                this.eid = eid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

        }
    }
}
