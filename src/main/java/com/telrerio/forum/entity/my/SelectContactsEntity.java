/*
 * Pairs one index letter with its list of ContactsDetailEntity entries in the static nested
 * ContactsEntity, without sorting, removing duplicates or checking that entries match the letter.
 */
package com.telrerio.forum.entity.my;

import com.telrerio.forum.entity.chat.ContactsDetailEntity;
import java.util.List;

/** Contacts grouped by initial letter. */
public class SelectContactsEntity {
    public static class ContactsEntity {
        private String letter;
        /**
         * Stored by reference and null until set.
         */
        private List<ContactsDetailEntity> list;

        public String getLetter() {
            return letter;
        }

        public void setLetter(String letter) {
            this.letter = letter;
        }

        public List<ContactsDetailEntity> getList() {
            return list;
        }

        public void setList(List<ContactsDetailEntity> list) {
            this.list = list;
        }

    }
}
