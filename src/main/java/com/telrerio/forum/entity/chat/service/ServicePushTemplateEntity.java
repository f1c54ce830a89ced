/*
 * Declares no fields of its own; its nested Setting class is a plain pair of key and value
 * strings, both null until set, with no check that the key is present.
 */
package com.telrerio.forum.entity.chat.service;

/** A pushed template message of a service account. */
public class ServicePushTemplateEntity {
    public static class Setting {
        private String setKey;
        private String setValue;

        public String getSetKey() {
            return setKey;
        }

        public void setSetKey(String setKey) {
            this.setKey = setKey;
        }

        public String getSetValue() {
            return setValue;
        }

        public void setSetValue(String setValue) {
            this.setValue = setValue;
        }

    }
}
