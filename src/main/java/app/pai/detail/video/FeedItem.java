/*
 * Wraps one InfoFlowPaiEntity as a feed list item.
 */
package app.pai.detail.video;

import com.telrerio.forum.entity.infoflowmodule.InfoFlowPaiEntity;

import app.forum.core.base.adapter.entity.BaseFeedItem;

public class FeedItem extends BaseFeedItem {
    public InfoFlowPaiEntity entity;

    public void setEntity(InfoFlowPaiEntity entity) {
        this.entity = entity;
    }

    public InfoFlowPaiEntity getEntity() {
        return entity;
    }

    /**
     * Items are equal when their entities share an id, except that an argument whose entity is an
     * ad never matches, so list removal never matches an ad row.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof FeedItem) {
            FeedItem feedItem = (FeedItem) obj;
            if (feedItem.getEntity().getIs_ad() == 1) {
                return false;
            }
            return ((FeedItem) obj).getEntity().getId() == getEntity().getId();
        }
        return false;
    }
}
