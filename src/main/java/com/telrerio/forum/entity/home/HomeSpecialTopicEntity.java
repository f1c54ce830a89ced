/*
 * Types the reply's payload as HomeSpecialTopicData, which joins an info block, a tag list, an int
 * last_time and a list of ModuleItemEntity rows. The info block holds a desc string and Covers,
 * each a url with an int width and height, and each tag pairs an int tag_id with a tag_name. Every
 * nested class here implements Serializable, but writing the payload out also needs each
 * ModuleItemEntity to be serializable, and Java checks that only at the moment it writes.
 */
package com.telrerio.forum.entity.home;

import com.telrerio.forum.entity.BaseResultEntity;
import com.telrerio.forum.entity.infoflowmodule.base.ModuleItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of a special-topic column: summary, covers, tags and one page of its list.
 */
public class HomeSpecialTopicEntity extends BaseResultEntity<HomeSpecialTopicEntity.HomeSpecialTopicData> {
    public static class HomeSpecialTopicData implements Serializable {
        /**
         * Fixed at 1 in each nested class; changing any of them breaks reading back instances
         * serialized before.
         */
        private static final long serialVersionUID = 1L;

        private HomeSpecialTopicInfo info;
        private List<HomeSpecialTopicTag> tag;
        /**
         * An int, so it holds values up to Integer.MAX_VALUE (2147483647), and it reads 0 when
         * never set.
         */
        private int last_time;
        /**
         * Returned as the same list that was set, so appending a further page to it also changes
         * this object.
         */
        private List<ModuleItemEntity> list;

        public HomeSpecialTopicInfo getInfo() {
            return info;
        }

        public void setInfo(HomeSpecialTopicInfo info) {
            this.info = info;
        }

        public List<HomeSpecialTopicTag> getTag() {
            return tag;
        }

        public void setTag(List<HomeSpecialTopicTag> tag) {
            this.tag = tag;
        }

        public int getLast_time() {
            return last_time;
        }

        public void setLast_time(int last_time) {
            this.last_time = last_time;
        }

        public List<ModuleItemEntity> getList() {
            return list;
        }

        public void setList(List<ModuleItemEntity> list) {
            this.list = list;
        }

        public static class HomeSpecialTopicInfo implements Serializable {
            private static final long serialVersionUID = 1L;

            private String desc;
            private List<Covers> covers;

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public List<Covers> getCovers() {
                return covers;
            }

            public void setCovers(List<Covers> covers) {
                this.covers = covers;
            }

            /**
             * width and height read 0 when never set, and a height of 0 breaks a width/height
             * ratio: as ints, 640/0 throws ArithmeticException.
             */
            public static class Covers implements Serializable {
                private static final long serialVersionUID = 1L;

                private String url;
                private int width;
                private int height;

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public int getWidth() {
                    return width;
                }

                public void setWidth(int width) {
                    this.width = width;
                }

                public int getHeight() {
                    return height;
                }

                public void setHeight(int height) {
                    this.height = height;
                }
            }
        }

        /**
         * Static nested, so a tag can be created without a HomeSpecialTopicData; tag_id reads 0
         * when unset.
         */
        public static class HomeSpecialTopicTag implements Serializable {
            private static final long serialVersionUID = 1L;

            private int tag_id;
            private String tag_name;

            public int getTag_id() {
                return tag_id;
            }

            public void setTag_id(int tag_id) {
                this.tag_id = tag_id;
            }

            public String getTag_name() {
                return tag_name;
            }

            public void setTag_name(String tag_name) {
                this.tag_name = tag_name;
            }
        }
    }
}
