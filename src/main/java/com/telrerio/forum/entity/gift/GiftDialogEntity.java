/*
 * Holds one gift's int id, its name and image strings and its int gold, plus a selected flag that
 * is plain state. Setting the flag on one gift never clears it on another, so the code holding the
 * list must keep a single selection itself.
 */
package com.telrerio.forum.entity.gift;

/**
 * One gift offered in the gift dialog.
 */
public class GiftDialogEntity {
    private int id;
    private String name;
    private String image;
    private int gold;
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
