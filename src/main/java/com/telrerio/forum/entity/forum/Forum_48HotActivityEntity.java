/*
 * Types the reply's payload as a List of DataEntity, one entry per thread, so the page is a bare
 * list rather than an object that wraps one. Each entry carries thread and forum ids, the forum
 * name, the subject, the author's id, name and icon, an image list, hits and replies counts, and a
 * postdate kept as text. Images are nested ImgsEntity objects with a single attachurl string, so
 * reading the first picture takes getImgs().get(0).getAttachurl().
 */
package com.telrerio.forum.entity.forum;

import com.telrerio.forum.entity.BaseResultEntity;

import java.util.List;

/**
 * Answer with one page of the hottest threads of the last 48 hours.
 */
public class Forum_48HotActivityEntity extends BaseResultEntity<List<Forum_48HotActivityEntity.DataEntity>> {
    public static class DataEntity {
        private int tid;
        private int fid;
        private String forumname;
        private String subject;
        private int authorid;
        private String author;
        private String authoricon;
        /**
         * May be null if never set, and get(0) on an empty list throws IndexOutOfBoundsException,
         * so check for null and size before reading the first image.
         */
        private List<ImgsEntity> imgs;
        private int hits;
        private int replies;
        /**
         * Stored as a String, so any date arithmetic needs parsing first; no format is enforced
         * here.
         */
        private String postdate;

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public int getFid() {
            return fid;
        }

        public void setFid(int fid) {
            this.fid = fid;
        }

        public String getForumname() {
            return forumname;
        }

        public void setForumname(String forumname) {
            this.forumname = forumname;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public int getAuthorid() {
            return authorid;
        }

        public void setAuthorid(int authorid) {
            this.authorid = authorid;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getAuthoricon() {
            return authoricon;
        }

        public void setAuthoricon(String authoricon) {
            this.authoricon = authoricon;
        }

        public List<ImgsEntity> getImgs() {
            return imgs;
        }

        public void setImgs(List<ImgsEntity> imgs) {
            this.imgs = imgs;
        }

        public int getHits() {
            return hits;
        }

        public void setHits(int hits) {
            this.hits = hits;
        }

        public int getReplies() {
            return replies;
        }

        public void setReplies(int replies) {
            this.replies = replies;
        }

        public String getPostdate() {
            return postdate;
        }

        public void setPostdate(String postdate) {
            this.postdate = postdate;
        }

        /**
         * Holds just one URL string; an entry whose attachurl was never set yields null.
         */
        public static class ImgsEntity {
            private String attachurl;

            public String getAttachurl() {
                return attachurl;
            }

            public void setAttachurl(String attachurl) {
                this.attachurl = attachurl;
            }
        }
    }
}
