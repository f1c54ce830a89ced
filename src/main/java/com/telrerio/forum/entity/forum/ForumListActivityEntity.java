/*
 * Types the reply's payload as DataEntity, which holds only a list of Topped entries, each pairing
 * a thread id with a subject. The list getter returns the stored reference, which is null when
 * none was set, so callers should check it before iterating.
 */
package com.telrerio.forum.entity.forum;

import com.telrerio.forum.entity.BaseResultEntity;

import java.util.List;

/**
 * Answer of a forum thread list: its topped threads.
 */
public class ForumListActivityEntity extends BaseResultEntity<ForumListActivityEntity.DataEntity> {
    public static class DataEntity {
        private List<Topped> topped;

        public List<Topped> getTopped() {
            return topped;
        }

        public void setTopped(List<Topped> topped) {
            this.topped = topped;
        }

        /**
         * Static nested; each entry pairs an int tid, 0 when unset, with a subject string.
         */
        public static class Topped {
            private int tid;
            private String subject;

            public int getTid() {
                return tid;
            }

            public void setTid(int tid) {
                this.tid = tid;
            }

            public String getSubject() {
                return subject;
            }

            public void setSubject(String subject) {
                this.subject = subject;
            }
        }
    }
}
