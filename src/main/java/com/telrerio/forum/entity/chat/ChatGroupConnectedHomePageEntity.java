/*
 * Nests the connected group list two levels deep. getData() gives a DataEntity, and its getList()
 * gives the GroupChatDataList rows, each with a group's id, name, description, cover link and
 * relate value. Either level is null when not set, so a reader checks data and then list before
 * looping.
 */
package com.telrerio.forum.entity.chat;

import com.telrerio.forum.entity.BaseResultEntity;

import java.util.List;

/**
 * Answer listing the chat groups connected to a home page.
 */
public class ChatGroupConnectedHomePageEntity extends BaseResultEntity<ChatGroupConnectedHomePageEntity.DataEntity> {
    public static class DataEntity {
        private List<GroupChatDataList> list;

        public List<GroupChatDataList> getList() {
            return list;
        }

        /**
         * Stores the given list itself, not a copy.
         */
        public void setList(List<GroupChatDataList> list) {
            this.list = list;
        }

        public static class GroupChatDataList {
            private int gid;
            private String name;
            private String desc;
            private String cover;
            /**
             * relate is an int kept as given and reads 0 when never set; this class gives it no
             * further meaning.
             */
            private int relate;

            public int getGid() {
                return gid;
            }

            public void setGid(int gid) {
                this.gid = gid;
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

            public int getRelate() {
                return relate;
            }

            public void setRelate(int relate) {
                this.relate = relate;
            }
        }
    }
}
