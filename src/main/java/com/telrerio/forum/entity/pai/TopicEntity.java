/*
 * Keeps a topic's name and a direct string in the static nested DataEntity, which alone is
 * Serializable.
 */
package com.telrerio.forum.entity.pai;

import java.io.Serializable;

/** Pai topics. */
public class TopicEntity {
    /** Serializable: a post's topics are cached with it (HomeTopicFragment). */
    public static class DataEntity implements Serializable {
        /**
         * As a static nested class it holds no reference to a TopicEntity, so the outer class need
         * not be Serializable for instances of this one to serialize; both Strings stay null until
         * set.
         */
        private String name;
        private String direct;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }

    }
}
