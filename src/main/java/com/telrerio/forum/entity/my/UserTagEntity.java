package com.telrerio.forum.entity.my;

import java.io.Serializable;
import java.util.List;

/** A user's tag groups; Serializable, as a post's author tags are cached with it (HomeTopicFragment). */
public class UserTagEntity implements Serializable {
    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape. Any change to
     * fields or methods makes cached copies unreadable.
     */
    private List<GroupsBean> groups;

    public List<GroupsBean> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupsBean> groups) {
        this.groups = groups;
    }

    /**
     * Must stay Serializable, or writing the groups list fails.
     */
    public static class GroupsBean implements Serializable {
        /** The tag's text, shown by UserLevelLayout. */
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
