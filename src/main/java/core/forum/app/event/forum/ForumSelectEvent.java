/*
 * Mutable carrier posted on the bus: the sender fills it through the setters and subscribers read
 * it through the getters. Nothing checks or copies the values, so unset fields keep Java's
 * defaults, null for the strings and publish data and zero for mode and position.
 */
package core.forum.app.event.forum;

import com.telrerio.forum.entity.forum.ForumInitEntity;

/**
 * Bus event: the forum (and its publish data) picked for a post.
 */
public class ForumSelectEvent {
    private String forumId;
    private String forumName;
    private int mode;
    private String type;
    /**
     * Held by reference, so subscribers get the same DataEntity object the sender set.
     */
    private ForumInitEntity.DataEntity publishData;
    private int position;

    public String getForumId() {
        return forumId;
    }

    public String getForumName() {
        return forumName;
    }

    public int getMode() {
        return mode;
    }

    public String getType() {
        return type;
    }

    public ForumInitEntity.DataEntity getPublishData() {
        return publishData;
    }

    public int getPosition() {
        return position;
    }

    public void setForumId(String forumId) {
        this.forumId = forumId;
    }

    public void setForumName(String forumName) {
        this.forumName = forumName;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPublishData(ForumInitEntity.DataEntity publishData) {
        this.publishData = publishData;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
