package com.telrerio.forum.entity.my;

/**
 * Data of the gift module of a profile page.
 */
public class CompanyGiftItemEntity {
    /** The gifts the page has received. */
    private java.util.List<com.telrerio.forum.entity.gift.GiftDialogEntity> gifts;

    /**
     * Returns the stored list itself, or null if never set.
     */
    public java.util.List<com.telrerio.forum.entity.gift.GiftDialogEntity> getGifts() {
        return gifts;
    }

    public void setGifts(java.util.List<com.telrerio.forum.entity.gift.GiftDialogEntity> gifts) {
        this.gifts = gifts;
    }
}
