/*
 * Types one info-flow page answer: DataEntity is the type argument of the BaseResultEntity base,
 * so its payload is a DataEntity. That DataEntity splits the page's modules into three lists of
 * ModuleItemEntity (top, head and feed) and adds an int cursor and an ExtEntity with tab info and
 * a reward text. ExtEntity also declares a Tabs pair of tab id and tab name.
 */
package com.telrerio.forum.entity.infoflowmodule.base;

import com.telrerio.forum.entity.BaseResultEntity;
import com.telrerio.forum.entity.forum.ForumTabEntity;
import java.io.Serializable;
import java.util.List;

/** A page of info-flow modules: top, head and feed groups. */
public class ModuleDataEntity extends BaseResultEntity<ModuleDataEntity.DataEntity> {
    public static class DataEntity implements Serializable {
        /**
         * Fixed at 1, so Java serialization treats versions that only add or drop fields as
         * compatible. Added fields read back as their defaults, such as 0 for cursor.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Each list is stored and returned by reference and is null when never set.
         */
        private List<ModuleItemEntity> top;
        private List<ModuleItemEntity> head;
        private List<ModuleItemEntity> feed;
        /**
         * An int that reads 0 when never set.
         */
        private int cursor;
        private ExtEntity ext;

        public List<ModuleItemEntity> getTop() {
            return top;
        }

        public void setTop(List<ModuleItemEntity> top) {
            this.top = top;
        }

        public List<ModuleItemEntity> getHead() {
            return head;
        }

        public void setHead(List<ModuleItemEntity> head) {
            this.head = head;
        }

        public List<ModuleItemEntity> getFeed() {
            return feed;
        }

        public void setFeed(List<ModuleItemEntity> feed) {
            this.feed = feed;
        }

        public int getCursor() {
            return cursor;
        }

        public void setCursor(int cursor) {
            this.cursor = cursor;
        }

        public ExtEntity getExt() {
            return ext;
        }

        public void setExt(ExtEntity ext) {
            this.ext = ext;
        }

        public static class ExtEntity implements Serializable {
            private static final long serialVersionUID = 1L;

            /**
             * Holds ForumTabEntity items; the Tabs class below is a separate type with its own id
             * and name.
             */
            private List<ForumTabEntity> tab_info;
            private String reward_txt;

            public List<ForumTabEntity> getTab_info() {
                return tab_info;
            }

            public void setTab_info(List<ForumTabEntity> tab_info) {
                this.tab_info = tab_info;
            }

            public String getReward_txt() {
                return reward_txt;
            }

            public void setReward_txt(String reward_txt) {
                this.reward_txt = reward_txt;
            }

            /**
             * A tab id and name pair, with a serialVersionUID fixed like the outer classes'.
             */
            public static class Tabs implements Serializable {
                private static final long serialVersionUID = 1L;

                private int tab_id;
                private String tab_name;

                public int getTab_id() {
                    return tab_id;
                }

                public void setTab_id(int tab_id) {
                    this.tab_id = tab_id;
                }

                public String getTab_name() {
                    return tab_name;
                }

                public void setTab_name(String tab_name) {
                    this.tab_name = tab_name;
                }

            }
        }
    }
}
