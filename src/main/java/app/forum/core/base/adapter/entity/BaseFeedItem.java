package app.forum.core.base.adapter.entity;

/**
 * An item of a multi-type feed adapter: itemType picks the layout registered for it with
 * {@code addItemType(type, layout)}.
 */
public class BaseFeedItem {
    /**
     * 0 until set, so an item never given a type needs a layout registered for type 0.
     */
    private int itemType;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
