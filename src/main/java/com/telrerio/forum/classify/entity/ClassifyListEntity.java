/*
 * Types the list answer used by the classify home and the search result list: an ext block plus a
 * feed of modules.
 */
package com.telrerio.forum.classify.entity;

import com.telrerio.forum.entity.BaseResultEntity;
import com.telrerio.forum.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.List;

/**
 * Answer of a classify list page: its ext block and its feed.
 */
public class ClassifyListEntity extends BaseResultEntity<ClassifyListEntity.DataEntity> {
    /**
     * Either field may be null; both screens treat a null or empty feed as no more pages.
     */
    public static class DataEntity {
        private ClassifyExtEntity ext;
        private List<ModuleItemEntity> feed;

        public ClassifyExtEntity getExt() {
            return ext;
        }

        public void setExt(ClassifyExtEntity ext) {
            this.ext = ext;
        }

        public List<ModuleItemEntity> getFeed() {
            return feed;
        }

        public void setFeed(List<ModuleItemEntity> feed) {
            this.feed = feed;
        }
    }
}
