package com.telrerio.forum.entity.infoflowmodule;

/**
 * Info-flow module: a row of text entrances.
 */
public class InfoFlowTxtEntranceEntity {
    /** The entrances of the row, in order. */
    private java.util.List<Item> items;

    /**
     * Returns the stored list itself, or null if never set; edits through it change this bean.
     */
    public java.util.List<Item> getItems() {
        return items;
    }

    public void setItems(java.util.List<Item> items) {
        this.items = items;
    }

    /** One text entrance: its text and where a tap leads. */
    public static class Item {
        private String title;
        private String direct;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }
    }
}
