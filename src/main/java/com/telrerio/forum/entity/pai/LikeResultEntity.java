package com.telrerio.forum.entity.pai;

import com.telrerio.forum.entity.BaseResultEntity;

/** Answer to a like request on a pai post. */
public class LikeResultEntity extends BaseResultEntity<LikeResultEntity.DataEntity> {
    /**
     * This is the payload type bound by the BaseResultEntity generic argument. old_state stays 0
     * until set.
     */
    public static class DataEntity {
        private int old_state;

        public int getOld_state() {
            return old_state;
        }

        public void setOld_state(int old_state) {
            this.old_state = old_state;
        }

    }
}
