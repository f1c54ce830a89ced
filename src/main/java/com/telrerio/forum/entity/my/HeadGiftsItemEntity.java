package com.telrerio.forum.entity.my;

/**
 * One gift shown on a profile header: count label and picture.
 */
public class HeadGiftsItemEntity {
    /**
     * A label string, not a number, and null until set.
     */
    private String text;
    private String pic;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
