/*
 * Carries where and how a packet is sent: a target type and id fixed at construction, plus
 * optional text fields set later. The nested RedPacketTargetType holds the int codes for
 * targetType, and the class is Serializable so an instance can travel whole through Java
 * serialization.
 */
package com.telrerio.forum.entity.packet;

import java.io.Serializable;

/** Where a red packet is to be sent. */
public class SendPacketEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private int targetType;
    private int targetId;
    private String eid;
    private String packetMsg;
    private String toUserName;
    private String toHeadImageName;

    /**
     * The only constructor, so Java adds no no-argument one; every instance starts with both
     * target fields set and the four Strings null.
     */
    public SendPacketEntity(int targetType, int targetId) {
        this.targetType = targetType;
        this.targetId = targetId;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getPacketMsg() {
        return packetMsg;
    }

    public void setPacketMsg(String packetMsg) {
        this.packetMsg = packetMsg;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getToHeadImageName() {
        return toHeadImageName;
    }

    public void setToHeadImageName(String toHeadImageName) {
        this.toHeadImageName = toHeadImageName;
    }

    /** Target types of a red packet. */
    public static class RedPacketTargetType {
        public static final int RED_PACKET_TARGET_TYPE_POST = 1;
        public static final int RED_PACKET_TARGET_TYPE_PAI = 2;
        public static final int RED_PACKET_TARGET_TYPE_CHAT = 3;
        public static final int RED_PACKET_TARGET_TYPE_GROUP = 4;
        /**
         * No constant has the value 5, and setTargetType accepts any int, so nothing here limits
         * targetType to these codes.
         */
        public static final int RED_PACKET_TARGET_TYPE_CLASSIFY = 6;
    }
}
