/*
 * Gives the standard result envelope a single noMore flag in its data.
 */
package com.telrerio.forum.classify.entity;

import com.telrerio.forum.entity.BaseResultEntity;

/** Answer to a classify action (collect, refresh check). */
public class MyClassifyResultEntity extends BaseResultEntity<MyClassifyResultEntity.DataEntity> {
    public static class DataEntity {
        /**
         * False unless the answer sets it.
         */
        private boolean noMore;

        public boolean isNoMore() {
            return noMore;
        }

        public void setNoMore(boolean noMore) {
            this.noMore = noMore;
        }

    }
}
