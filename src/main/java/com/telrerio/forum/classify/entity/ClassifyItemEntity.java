/*
 * Mirrors one classify item of the user as parsed from JSON, with nested beans for its red packet,
 * category, group, publish order and latest logs. Field names keep the answer's snake_case keys,
 * while newestLogs and clicked are camelCase, so each one binds only to a key spelled the same
 * way. Absent numbers read as 0, absent booleans as false, and absent objects or lists as null, so
 * callers must check the nested beans and newestLogs before use.
 */
package com.telrerio.forum.classify.entity;

import java.util.List;

/**
 * One classify (listing) item of the user, with its state, red packet, category and latest logs.
 */
public class ClassifyItemEntity {
    /**
     * The item's id, the same kind of value ClassifyPublishActivity receives as its "INFO_ID"
     * extra.
     */
    private int info_id;
    private String link;
    private String direct;
    private int status;
    private String expire_at;
    private int done;
    /**
     * Both booleans are false when the answer leaves them out.
     */
    private boolean allow_share_reward;
    private boolean top_effective;
    /**
     * Each nested bean is null when its key is absent from the answer.
     */
    private RedpackageBean redpackage;
    private CategoryBean category;
    private GroupBean group;
    private PublishOrderBean publish_order;
    /**
     * May be null or empty; each entry carries only a display string.
     */
    private List<NewestLogsBean> newestLogs;
    /**
     * Unlike the other fields, this camelCase flag has no snake_case counterpart in this class.
     */
    private boolean clicked;

    public int getInfo_id() {
        return info_id;
    }

    public void setInfo_id(int info_id) {
        this.info_id = info_id;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getExpire_at() {
        return expire_at;
    }

    public void setExpire_at(String expire_at) {
        this.expire_at = expire_at;
    }

    public int getDone() {
        return done;
    }

    public void setDone(int done) {
        this.done = done;
    }

    public boolean isAllow_share_reward() {
        return allow_share_reward;
    }

    public void setAllow_share_reward(boolean allow_share_reward) {
        this.allow_share_reward = allow_share_reward;
    }

    public boolean isTop_effective() {
        return top_effective;
    }

    public void setTop_effective(boolean top_effective) {
        this.top_effective = top_effective;
    }

    public RedpackageBean getRedpackage() {
        return redpackage;
    }

    public void setRedpackage(RedpackageBean redpackage) {
        this.redpackage = redpackage;
    }

    public CategoryBean getCategory() {
        return category;
    }

    public void setCategory(CategoryBean category) {
        this.category = category;
    }

    public GroupBean getGroup() {
        return group;
    }

    public void setGroup(GroupBean group) {
        this.group = group;
    }

    public PublishOrderBean getPublish_order() {
        return publish_order;
    }

    public void setPublish_order(PublishOrderBean publish_order) {
        this.publish_order = publish_order;
    }

    public List<NewestLogsBean> getNewestLogs() {
        return newestLogs;
    }

    public void setNewestLogs(List<NewestLogsBean> newestLogs) {
        this.newestLogs = newestLogs;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    /**
     * Only an id and a status are kept for the red packet.
     */
    public static class RedpackageBean {
        private int id;
        private int status;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    public static class CategoryBean {
        private int id;
        private String name;
        /**
         * Kept as an int as sent, not converted to a boolean.
         */
        private int allow_info_modify;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getAllow_info_modify() {
            return allow_info_modify;
        }

        public void setAllow_info_modify(int allow_info_modify) {
            this.allow_info_modify = allow_info_modify;
        }
    }

    /**
     * Group and publish order each keep nothing but an id.
     */
    public static class GroupBean {
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    public static class PublishOrderBean {
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * Holds a single pre-formatted log line, pretty_content.
     */
    public static class NewestLogsBean {
        private String pretty_content;

        public String getPretty_content() {
            return pretty_content;
        }

        public void setPretty_content(String pretty_content) {
            this.pretty_content = pretty_content;
        }
    }
}
