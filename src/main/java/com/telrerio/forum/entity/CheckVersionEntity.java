/*
 * Carries the version check answer. The envelope's getData() yields a DataEntity with the APK
 * link, the release notes and the version name, each null until set.
 */
package com.telrerio.forum.entity;

/**
 * Answer of the version check: the newest APK and its release notes.
 */
public class CheckVersionEntity extends BaseResultEntity<CheckVersionEntity.DataEntity> {
    /**
     * Static, so it can be created without an outer CheckVersionEntity instance.
     */
    public static class DataEntity {
        private String url;
        private String content;
        private String version_name;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getVersion_name() {
            return version_name;
        }

        public void setVersion_name(String version_name) {
            this.version_name = version_name;
        }
    }
}
