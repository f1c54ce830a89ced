package com.telrerio.forum.entity.gift;

/**
 * What a gift is given to: the target (post) id, its author and the kind of target.
 */
public class GiftSourceEntity {
    /**
     * All three are unchecked ints that read 0 when never set; the values of type are not listed
     * here.
     */
    private int targetId;
    private int toUid;
    private int type;

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public int getToUid() {
        return toUid;
    }

    public void setToUid(int toUid) {
        this.toUid = toUid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
