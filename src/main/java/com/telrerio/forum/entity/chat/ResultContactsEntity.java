/*
 * Carries the contacts answer. getData() gives a ContactsDataEntity with two lists: fixed entries
 * and ordinary contacts. The contacts are ContactsDetailEntity beans, the same type
 * AllContactsEntity wraps per row. The fixed entries are their own FixedEntity type, with an
 * avatar, a nickname, and a target type and value. Either list is null when not set.
 */
package com.telrerio.forum.entity.chat;

import com.telrerio.forum.entity.BaseResultEntity;
import java.util.List;

/** The user's contacts. */
public class ResultContactsEntity extends BaseResultEntity<ResultContactsEntity.ContactsDataEntity> {
    public static class ContactsDataEntity {
        /**
         * A different type from the contacts in list, so these entries cannot be placed in that
         * list or sorted with it.
         */
        private List<FixedEntity> fixed;
        /** The contacts, in any order; IndexableRecyclerView sorts them into letter groups. */
        private List<ContactsDetailEntity> list;

        public List<ContactsDetailEntity> getList() {
            return list;
        }

        public void setList(List<ContactsDetailEntity> list) {
            this.list = list;
        }

        public List<FixedEntity> getFixed() {
            return fixed;
        }

        public void setFixed(List<FixedEntity> fixed) {
            this.fixed = fixed;
        }

        public static class FixedEntity {
            private String avatar;
            private String nickname;
            /**
             * target_type is an int and target_val a string; both are stored as given, with no
             * check that they fit each other.
             */
            private int target_type;
            private String target_val;

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public int getTarget_type() {
                return target_type;
            }

            public void setTarget_type(int target_type) {
                this.target_type = target_type;
            }

            public String getTarget_val() {
                return target_val;
            }

            public void setTarget_val(String target_val) {
                this.target_val = target_val;
            }

        }
    }
}
