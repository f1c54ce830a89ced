/*
 * Gathers what the detail screen shows for one post: id, text, address and an int source code, the
 * author, attachments and topics, like and reply counts, and three nested blocks for reward, gifts
 * and the red packet. The gift block is the nested GiftDataEntity with givers and a gift count,
 * while the red packet block is a PaiRedPackageEntity holding an int status and a hint flag.
 * Fields only pass through accessors and no counts are kept in step, so when a like is toggled the
 * caller must update like_num and is_liked together.
 */
package com.telrerio.forum.entity.pai.newpai;

import com.telrerio.forum.entity.common.CommonAttachEntity;
import com.telrerio.forum.entity.common.CommonUserEntity;
import com.telrerio.forum.entity.pai.TopicEntity;
import java.util.List;

/** A pai (short video) post as shown by the video detail pager. */
public class PaiNewDetailEntity {
    private int id;
    private String content;
    private String address;
    private int from;
    private CommonUserEntity author;
    private List<CommonAttachEntity> attaches;
    /**
     * Reuses TopicEntity.DataEntity, whose instances are Serializable, although this class itself
     * is not.
     */
    private List<TopicEntity.DataEntity> topics;
    private int like_num;
    private int is_liked;
    private int reply_num;
    private PaiRewardEntity reward_data;
    private GiftDataEntity gift_data;
    /**
     * Null until set, so readers must check it before reading its status or showHint.
     */
    private PaiRedPackageEntity redpackage;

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public CommonUserEntity getAuthor() {
        return author;
    }

    public void setAuthor(CommonUserEntity author) {
        this.author = author;
    }

    public List<CommonAttachEntity> getAttaches() {
        return attaches;
    }

    public void setAttaches(List<CommonAttachEntity> attaches) {
        this.attaches = attaches;
    }

    public List<TopicEntity.DataEntity> getTopics() {
        return topics;
    }

    public void setTopics(List<TopicEntity.DataEntity> topics) {
        this.topics = topics;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public int getIs_liked() {
        return is_liked;
    }

    public void setIs_liked(int is_liked) {
        this.is_liked = is_liked;
    }

    public int getReply_num() {
        return reply_num;
    }

    public void setReply_num(int reply_num) {
        this.reply_num = reply_num;
    }

    public PaiRewardEntity getReward_data() {
        return reward_data;
    }

    public void setReward_data(PaiRewardEntity reward_data) {
        this.reward_data = reward_data;
    }

    public GiftDataEntity getGift_data() {
        return gift_data;
    }

    public void setGift_data(GiftDataEntity gift_data) {
        this.gift_data = gift_data;
    }

    public PaiRedPackageEntity getRedpackage() {
        return redpackage;
    }

    public void setRedpackage(PaiRedPackageEntity redpackage) {
        this.redpackage = redpackage;
    }

    /** Gift settings and givers of the post. */
    public static class GiftDataEntity {
        private List<CommonUserEntity> users;
        /**
         * A separate int, not derived from users.size(), so the two can differ and each must be
         * set on its own.
         */
        private int gift_num;

        public List<CommonUserEntity> getUsers() {
            return users;
        }

        public void setUsers(List<CommonUserEntity> users) {
            this.users = users;
        }

        public int getGift_num() {
            return gift_num;
        }

        public void setGift_num(int gift_num) {
            this.gift_num = gift_num;
        }

    }
}
