/*
 * Types the reply's payload as the nested DataEntity, whose only field is an int ignoreNotice that
 * reads 0 when it was never set.
 */
package com.telrerio.forum.entity.chat.service;

import com.telrerio.forum.entity.BaseResultEntity;

/** Answer to switching a service account's notices. */
public class ServiceNoticeStatusEntity extends BaseResultEntity<ServiceNoticeStatusEntity.DataEntity> {
    public static class DataEntity {
        private int ignoreNotice;

        public int getIgnoreNotice() {
            return ignoreNotice;
        }

        public void setIgnoreNotice(int ignoreNotice) {
            this.ignoreNotice = ignoreNotice;
        }

    }
}
