/*
 * Wraps the standard result envelope around a single integer status for one classify item.
 */
package com.telrerio.forum.classify.entity;

import com.telrerio.forum.entity.BaseResultEntity;

/**
 * Answer with the state of one classify item.
 */
public class ClassifyInfoStatus extends BaseResultEntity<ClassifyInfoStatus.DataEntity> {
    public static class DataEntity {
        /**
         * Left at 0 when the answer omits it.
         */
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
