/*
 * Nests ForumHotPlatEntity two levels deep, under ForumAllPlatEntity, which has no fields. Each
 * plate holds an int fid with name and logo strings, and no outer level carries a list that links
 * the plates together.
 */
package com.telrerio.forum.entity.forum;

/** Hot forum plates. */
public class ResultForumHotPlatEntity {
    public static class ForumAllPlatEntity {
        public static class ForumHotPlatEntity {
            private int fid;
            private String name;
            private String logo;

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
        }
    }
}
