/*
 * Models one pai post in the info flow and is Serializable, as are its nested Video, Like and
 * Reply types, so a post can be written out and read back through Java serialization. Author
 * fields, content and tags, attachments, a video, like data, reply data and ad or redirect fields
 * sit side by side as plain mutable state. No method derives one field from another. Counts such
 * as like_num and reply_num are stored apart from the likes and replies lists, and textViewContent
 * is set apart from content, so code that changes one must update the other itself.
 */
package com.telrerio.forum.entity.infoflowmodule;

import com.telrerio.forum.entity.common.CommonAttachEntity;
import com.telrerio.forum.entity.my.UserTagEntity;
import com.telrerio.forum.entity.pai.TopicEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Info-flow module: one pai (short post) with its author, content, pictures or video, likes and replies.
 * textViewContent keeps the text as the feed last rendered it.
 */
public class InfoFlowPaiEntity implements Serializable {
    /**
     * Fixed at 1L so serialized forms stay readable after compatible class edits. Changing it
     * makes instances written earlier fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private int user_id;
    private String nickname;
    private String avatar;
    private String created_at;
    private int gender;
    private int u_level;
    private String lv_name;
    private int is_join_meet;
    private String group_name;
    private String group_color;
    /**
     * UserTagEntity, TopicEntity.DataEntity and CommonAttachEntity decide their own
     * serializability. If a field holds a non-null value whose type is not Serializable,
     * serializing the post throws NotSerializableException.
     */
    private UserTagEntity user_tags;
    private int vip;
    private String content;
    private List<TopicEntity.DataEntity> tags;
    private int module_from;
    /**
     * Set independently of content, so updating content leaves this field at its old value until
     * setTextViewContent is called.
     */
    private String textViewContent;
    private String address;
    private List<CommonAttachEntity> attaches;
    /**
     * Null when no video was set, so a caller must check it before calling getUrl.
     */
    private Video video;
    /**
     * Int flags such as is_liked, is_top, is_ad and show_ad are stored exactly as given, so values
     * other than 0 and 1 pass through, and all start at 0.
     */
    private int is_liked;
    /**
     * Not computed from likes, so a change to the likes list leaves this count as it was unless
     * setLike_num is called too. For example, adding one Like to a list of 3 while like_num is 3
     * leaves like_num at 3.
     */
    private int like_num;
    /**
     * Null until set, because unlike replies this list gets no initial value.
     */
    private List<Like> likes;
    /**
     * Separate from replies.size(). A post can report a reply_num of 12 while holding only the few
     * replies sent with it, and adding a Reply does not raise this number.
     */
    private int reply_num;
    /** Never null (PaiInfoFlowAdapter adds and removes replies here): a post sent without them has none. */
    private List<Reply> replies = new ArrayList<>();
    private int is_top;
    private int redpkg;
    private String direct;
    private int is_ad;
    private int show_ad;
    /**
     * Stored side by side with to_id and to_url without cross-checks, so nothing here ensures the
     * id or url is filled for a given to_type.
     */
    private int to_type;
    private int to_id;
    private String to_url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getU_level() {
        return u_level;
    }

    public void setU_level(int u_level) {
        this.u_level = u_level;
    }

    public String getLv_name() {
        return lv_name;
    }

    public void setLv_name(String lv_name) {
        this.lv_name = lv_name;
    }

    public int getIs_join_meet() {
        return is_join_meet;
    }

    public void setIs_join_meet(int is_join_meet) {
        this.is_join_meet = is_join_meet;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getGroup_color() {
        return group_color;
    }

    public void setGroup_color(String group_color) {
        this.group_color = group_color;
    }

    public UserTagEntity getUser_tags() {
        return user_tags;
    }

    public void setUser_tags(UserTagEntity user_tags) {
        this.user_tags = user_tags;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<TopicEntity.DataEntity> getTags() {
        return tags;
    }

    public void setTags(List<TopicEntity.DataEntity> tags) {
        this.tags = tags;
    }

    public int getModule_from() {
        return module_from;
    }

    public void setModule_from(int module_from) {
        this.module_from = module_from;
    }

    public String getTextViewContent() {
        return textViewContent;
    }

    public void setTextViewContent(String textViewContent) {
        this.textViewContent = textViewContent;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<CommonAttachEntity> getAttaches() {
        return attaches;
    }

    public void setAttaches(List<CommonAttachEntity> attaches) {
        this.attaches = attaches;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public int getIs_liked() {
        return is_liked;
    }

    public void setIs_liked(int is_liked) {
        this.is_liked = is_liked;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public List<Like> getLikes() {
        return likes;
    }

    public void setLikes(List<Like> likes) {
        this.likes = likes;
    }

    public int getReply_num() {
        return reply_num;
    }

    public void setReply_num(int reply_num) {
        this.reply_num = reply_num;
    }

    /**
     * Returns the live list, so adding or removing through it changes this post's replies
     * directly.
     */
    public List<Reply> getReplies() {
        return replies;
    }

    /**
     * Replaces the list reference wholesale, dropping the ArrayList the field started with.
     */
    public void setReplies(List<Reply> replies) {
        this.replies = replies;
    }

    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public int getRedpkg() {
        return redpkg;
    }

    public void setRedpkg(int redpkg) {
        this.redpkg = redpkg;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public int getIs_ad() {
        return is_ad;
    }

    public void setIs_ad(int is_ad) {
        this.is_ad = is_ad;
    }

    public int getShow_ad() {
        return show_ad;
    }

    public void setShow_ad(int show_ad) {
        this.show_ad = show_ad;
    }

    public int getTo_type() {
        return to_type;
    }

    public void setTo_type(int to_type) {
        this.to_type = to_type;
    }

    public int getTo_id() {
        return to_id;
    }

    public void setTo_id(int to_id) {
        this.to_id = to_id;
    }

    public String getTo_url() {
        return to_url;
    }

    public void setTo_url(String to_url) {
        this.to_url = to_url;
    }

    /**
     * Serializable like the outer class, because Java serialization writes every non-transient
     * field and the video field holds this type.
     */
    public static class Video implements Serializable {
        private static final long serialVersionUID = 1L;

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Serializable for the same reason: the likes list is written with the post, and each of its
     * elements must be serializable.
     */
    public static class Like implements Serializable {
        private static final long serialVersionUID = 1L;

        private int user_id;
        private String username;
        private String avatar;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

    /**
     * Holds content, nickname, reply_nickname, reply_user_id and reward_type as stored values with
     * no checks. It stays Serializable because replies is written along with the post.
     */
    public static class Reply implements Serializable {
        /**
         * Each nested type has its own serialVersionUID, so changing one affects only that type's
         * compatibility.
         */
        private static final long serialVersionUID = 1L;

        private int id;
        private String content;
        private String nickname;
        private String reply_nickname;
        private int reply_user_id;
        private int reward_type;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getReply_nickname() {
            return reply_nickname;
        }

        public void setReply_nickname(String reply_nickname) {
            this.reply_nickname = reply_nickname;
        }

        public int getReply_user_id() {
            return reply_user_id;
        }

        public void setReply_user_id(int reply_user_id) {
            this.reply_user_id = reply_user_id;
        }

        public int getReward_type() {
            return reward_type;
        }

        public void setReward_type(int reward_type) {
            this.reward_type = reward_type;
        }
    }
}
