package com.telrerio.forum.entity.my;

import java.util.List;

/** A user's tag groups. */
public class UserTagEntity {
    private List<GroupsBean> groups;

    public List<GroupsBean> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupsBean> groups) {
        this.groups = groups;
    }

    public static class GroupsBean {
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
