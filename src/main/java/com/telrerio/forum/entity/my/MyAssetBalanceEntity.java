/*
 * Types a page of asset balance records: a List of DataEntity is the type argument of the
 * BaseResultEntity base, and each record holds a title, a time and an amount, all as strings.
 */
package com.telrerio.forum.entity.my;

import com.telrerio.forum.entity.BaseResultEntity;
import java.util.List;

/** A page of asset balance records. */
public class MyAssetBalanceEntity extends BaseResultEntity<List<MyAssetBalanceEntity.DataEntity>> {
    /** One record; the list's adapter reads it. */
    public static class DataEntity {
        private String title;
        private String time;
        /**
         * A string, so its sign and format stay as received and no arithmetic is done here.
         */
        private String amount;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

    }
}
