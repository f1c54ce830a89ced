package com.telrerio.forum.entity.home;

import com.telrerio.forum.entity.BaseResultEntity;

import java.util.List;

/**
 * Answer of home/get-tabs: the home tab's columns beside its feed. A column of type "topic" is a
 * topic's grid, its id the topic's.
 */
public class HomeColumnEntity extends BaseResultEntity<List<HomeColumnEntity.DataEntity>> {
    /**
     * One column. Compare type with equals, and guard against null because it may be absent.
     */
    public static class DataEntity {
        private int id;
        private String name;
        private String type;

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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
