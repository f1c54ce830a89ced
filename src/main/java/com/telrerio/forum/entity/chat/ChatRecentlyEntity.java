package com.telrerio.forum.entity.chat;

/**
 * A chat picked as a share target: a user (type 0) or a group (type 1, uid is the group's chat
 * id), with the name and avatar to show for it.
 */
public class ChatRecentlyEntity {
    /**
     * uid is a String, so it can hold either a user id or a group's chat id.
     */
    private String uid;
    private String nickname;
    private String avatar;
    private int type;

    /**
     * This three-argument form always makes a user target (type 0).
     */
    public ChatRecentlyEntity(String uid, String nickname, String avatar) {
        this(uid, nickname, avatar, 0);
    }

    public ChatRecentlyEntity(String uid, String nickname, String avatar, int type) {
        this.uid = uid;
        this.nickname = nickname;
        this.avatar = avatar;
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getType() {
        return type;
    }
}
