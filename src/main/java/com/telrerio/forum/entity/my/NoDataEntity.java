package com.telrerio.forum.entity.my;

/** The text of the "no data" row. */
public class NoDataEntity {
    /**
     * Stays null until setText is called; no default text is supplied.
     */
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
