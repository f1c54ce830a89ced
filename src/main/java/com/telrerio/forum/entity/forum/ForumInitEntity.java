/*
 * Types the init reply's payload as DataEntity: a type string and a SortEntity wrapping a list of
 * SortTypeEntity. Every class in that chain implements Serializable, down through
 * SortTypeEntity.DataBean and MultiLevelEntity, and that is what lets the whole payload be written
 * out as one serialized object.
 */
package com.telrerio.forum.entity.forum;

import com.telrerio.forum.entity.BaseResultEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the forum publish init: the forum's post type and its sort types.
 */
public class ForumInitEntity extends BaseResultEntity<ForumInitEntity.DataEntity> {
    /** Passed to the publish screen as the "PUBLISH_DATA" extra. */
    public static class DataEntity implements Serializable {
        private static final long serialVersionUID = 1L;

        private String type;
        private SortEntity sort;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public SortEntity getSort() {
            return sort;
        }

        public void setSort(SortEntity sort) {
            this.sort = sort;
        }

        /**
         * Only wraps the types list; a null list here is passed through unchanged.
         */
        public static class SortEntity implements Serializable {
            private static final long serialVersionUID = 1L;

            private List<SortTypeEntity> types;

            public List<SortTypeEntity> getTypes() {
                return types;
            }

            public void setTypes(List<SortTypeEntity> types) {
                this.types = types;
            }
        }
    }
}
