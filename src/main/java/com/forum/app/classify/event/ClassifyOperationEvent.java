package com.forum.app.classify.event;

/**
 * Bus event: an operation (type: 5 delete, 4 refresh ...) on a classify item at a list position.
 */
public class ClassifyOperationEvent {
    private int type;
    private int infoId;
    private int position;
    private int itemType;

    /**
     * Argument order is type, id, position, item type; swapping the last two still compiles, since
     * all are int.
     */
    public ClassifyOperationEvent(int type, int infoId, int position, int itemType) {
        this.type = type;
        this.infoId = infoId;
        this.position = position;
        this.itemType = itemType;
    }

    public int getType() {
        return type;
    }

    public int getInfoId() {
        return infoId;
    }

    public int getPosition() {
        return position;
    }

    public int getItemType() {
        return itemType;
    }
}
