package com.telrerio.forum.classify.entity;

import com.telrerio.forum.entity.BaseResultEntity;

/**
 * Answer with the data of the bottom operation panel of a classify item.
 */
public class ClassifyBottomDataEntity extends BaseResultEntity<ClassifyBottomDataEntity.DataEntity> {
    /** The client stamps it with the row it belongs to before the panel shows it. */
    public static class DataEntity {
        /**
         * position and index are not part of the item's own data; the client sets them to find the
         * row the panel acts on.
         */
        private int position;
        private int index;
        /**
         * Kept as the string received; not parsed here.
         */
        private String expire_at;
        /**
         * The item the panel's actions apply to.
         */
        private int info_id;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getExpire_at() {
            return expire_at;
        }

        public void setExpire_at(String expire_at) {
            this.expire_at = expire_at;
        }

        public int getInfo_id() {
            return info_id;
        }

        public void setInfo_id(int info_id) {
            this.info_id = info_id;
        }
    }
}
