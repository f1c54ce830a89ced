package com.telrerio.forum.entity.infoflowmodule;

import com.telrerio.forum.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.List;

/**
 * Info-flow module: the stuck-on-top threads; show is how many stay visible when folded.
 */
public class InfoFlowStickTopEntity {
    private int show;
    /**
     * Items use the generic module shape; nothing here limits show to the number of items.
     */
    private List<ModuleItemEntity> items;

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public List<ModuleItemEntity> getItems() {
        return items;
    }

    public void setItems(List<ModuleItemEntity> items) {
        this.items = items;
    }
}
