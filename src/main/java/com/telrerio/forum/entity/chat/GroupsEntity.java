/*
 * Wraps a page of chat groups. getData() gives a GroupsList, and its getList() gives the
 * GroupsData rows. Each row carries a numeric gid and a string eid side by side, plus a name,
 * description, cover link and is_max. Either level is null when not set, so data and list are both
 * checked before use.
 */
package com.telrerio.forum.entity.chat;

import com.telrerio.forum.entity.BaseResultEntity;

import java.util.List;

/**
 * Answer with one page of chat groups.
 */
public class GroupsEntity extends BaseResultEntity<GroupsEntity.GroupsList> {
    public static class GroupsList {
        private List<GroupsData> list;

        public List<GroupsData> getList() {
            return list;
        }

        public void setList(List<GroupsData> list) {
            this.list = list;
        }

        public static class GroupsData {
            /**
             * gid is an int and eid a string; they are stored separately and neither is computed
             * from the other.
             */
            private int gid;
            private String eid;
            private String name;
            private String desc;
            private String cover;
            /**
             * An int flag kept as given; it reads 0 when never set.
             */
            private int is_max;

            public int getGid() {
                return gid;
            }

            public void setGid(int gid) {
                this.gid = gid;
            }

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

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public int getIs_max() {
                return is_max;
            }

            public void setIs_max(int is_max) {
                this.is_max = is_max;
            }
        }
    }
}
