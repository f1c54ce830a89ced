/*
 * Types the answer for a profile page: DataEntity is the type argument of the BaseResultEntity
 * base. DataEntity holds an ExtItemEntity and two lists of ModuleItemEntity, top and head.
 * ExtItemEntity in turn holds a list of TabsBean, each holding only a text.
 */
package com.telrerio.forum.entity.my;

import com.telrerio.forum.entity.BaseResultEntity;
import com.telrerio.forum.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.List;

/**
 * Answer of a profile (company) page: top and head modules plus its tabs.
 */
public class CompanyActivityEntity extends BaseResultEntity<CompanyActivityEntity.DataEntity> {
    /**
     * Unlike ModuleDataEntity.DataEntity, this one has no feed list, no cursor and no Serializable
     * marker.
     */
    public static class DataEntity {
        private ExtItemEntity ext;
        private List<ModuleItemEntity> top;
        private List<ModuleItemEntity> head;

        public ExtItemEntity getExt() {
            return ext;
        }

        public void setExt(ExtItemEntity ext) {
            this.ext = ext;
        }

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
    }

    /**
     * Declared beside DataEntity rather than inside it, and reached through DataEntity's ext
     * field.
     */
    public static class ExtItemEntity {
        private List<TabsBean> tabs;

        public List<TabsBean> getTabs() {
            return tabs;
        }

        public void setTabs(List<TabsBean> tabs) {
            this.tabs = tabs;
        }

        public static class TabsBean {
            private String text;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }
        }
    }
}
