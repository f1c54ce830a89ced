/*
 * Nests three static classes and holds no fields at its two outer levels: ResultAllForumEntity and
 * DataEntity only scope ForumsEntity, which holds a name and a selected flag and in turn scopes
 * SubforumEntity. ForumsEntity holds no list of SubforumEntity, so nothing here links a parent to
 * its subforums. Naming the innermost type takes the full path
 * ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity.
 */
package com.telrerio.forum.entity.forum;

/** All forums, grouped by parent forum. */
public class ResultAllForumEntity {
    public static class DataEntity {
        public static class ForumsEntity {
            private String name;
            /**
             * A plain field that is false until set; nothing here clears the flag on other
             * entries, so keeping a single selection is up to the caller.
             */
            private boolean selected;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public static class SubforumEntity {
                /**
                 * fid is a String here, unlike the int fid in ForumResultEntity, so comparing the
                 * two needs a conversion such as Integer.parseInt, which throws
                 * NumberFormatException on non-numeric text.
                 */
                private String fid;
                private String name;
                private String logo;
                private int favors;
                private int isfavor;
                private int is_skip;
                private String url;
                private int default_order;

                public String getFid() {
                    return fid;
                }

                public void setFid(String fid) {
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

                public int getIs_skip() {
                    return is_skip;
                }

                public void setIs_skip(int is_skip) {
                    this.is_skip = is_skip;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public int getDefault_order() {
                    return default_order;
                }

                public void setDefault_order(int default_order) {
                    this.default_order = default_order;
                }

            }
        }
    }
}
