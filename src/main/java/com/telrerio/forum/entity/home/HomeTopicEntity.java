/*
 * Types the reply's payload as DataEntity, which pairs one HomeTopicData with a list of
 * InfoFlowPaiEntity posts. HomeTopicData carries the topic's int id, its name and icon strings,
 * and join_img_numStr kept as a String. Both levels implement Serializable, but writing DataEntity
 * out also needs each InfoFlowPaiEntity to be serializable.
 */
package com.telrerio.forum.entity.home;

import com.telrerio.forum.entity.BaseResultEntity;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowPaiEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of a topic column: the topic and one page of its posts.
 */
public class HomeTopicEntity extends BaseResultEntity<HomeTopicEntity.DataEntity> {
    public static class DataEntity implements Serializable {
        private static final long serialVersionUID = 1L;

        private HomeTopicData topic;
        /**
         * Stored and returned as the same reference and null when never set, so callers appending
         * posts should check for null first.
         */
        private List<InfoFlowPaiEntity> list;

        public HomeTopicData getTopic() {
            return topic;
        }

        public void setTopic(HomeTopicData topic) {
            this.topic = topic;
        }

        public List<InfoFlowPaiEntity> getList() {
            return list;
        }

        public void setList(List<InfoFlowPaiEntity> list) {
            this.list = list;
        }

        public static class HomeTopicData implements Serializable {
            private static final long serialVersionUID = 1L;

            private int id;
            private String name;
            private String icon;
            /**
             * Kept as a String, so arithmetic on it needs Integer.parseInt, which throws
             * NumberFormatException on non-numeric text.
             */
            private String join_img_numStr;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getJoin_img_numStr() {
                return join_img_numStr;
            }

            public void setJoin_img_numStr(String join_img_numStr) {
                this.join_img_numStr = join_img_numStr;
            }
        }
    }
}
