package com.telrerio.forum.entity.chat;

/**
 * One row of the sorted contacts list: a contact and the letter of its group; the first contact of
 * a group shows the letter as its heading.
 */
public class AllContactsEntity {
    /**
     * The letter is set on every row, not only on the heading row. isLetter decides whether it is
     * shown.
     */
    private String letter;
    private boolean isLetter;
    private ContactsDetailEntity contactsDetailEntity;

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public ContactsDetailEntity getContactsDetailEntity() {
        return contactsDetailEntity;
    }

    public void setContactsDetailEntity(ContactsDetailEntity contactsDetailEntity) {
        this.contactsDetailEntity = contactsDetailEntity;
    }

    /** True for the first contact of its letter group, whose row shows the letter heading. */
    public boolean isLetter() {
        return isLetter;
    }

    /**
     * This setter is named setIsLetter because setLetter already sets the letter string. Keep the
     * two apart.
     */
    public void setIsLetter(boolean isLetter) {
        this.isLetter = isLetter;
    }
}
