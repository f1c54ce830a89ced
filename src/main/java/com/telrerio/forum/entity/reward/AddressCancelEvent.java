package com.telrerio.forum.entity.reward;

/**
 * Posted on the event bus when the user leaves the address picker without choosing; noneAddress
 * is true when the user then has no shipping address at all.
 */
public class AddressCancelEvent {
    /**
     * Set only by the constructor and there is no setter, so one receiver cannot change the event
     * for the next.
     */
    private boolean noneAddress;

    public AddressCancelEvent(boolean noneAddress) {
        this.noneAddress = noneAddress;
    }

    public boolean isNoneAddress() {
        return noneAddress;
    }
}
