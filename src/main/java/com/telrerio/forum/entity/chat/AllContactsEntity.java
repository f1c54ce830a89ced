package com.telrerio.forum.entity.chat;

/**
 * One row of the sorted contacts list: either a letter header (no contact) or a contact, which
 * also carries the letter of its group.
 */
public class AllContactsEntity {
    private String letter;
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

    /** True for a letter header row, i.e. a row without a contact. */
    public boolean isLetter() {
        return contactsDetailEntity == null;
    }
}
