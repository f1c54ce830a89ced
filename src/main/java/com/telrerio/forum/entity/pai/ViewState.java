/*
 * Holds five ints that together let a feed tab be restored: scroll position and offset, a cursor,
 * a footer state and the page number.
 */
package com.telrerio.forum.entity.pai;

/** Scroll position and paging state of one feed tab. */
public class ViewState {
    private int position;
    private int offset;
    private int cursor;
    private int footState;
    /**
     * Starts at 1 while the other four start at 0, so a fresh instance points at the first page.
     */
    private int page = 1;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public int getFootState() {
        return footState;
    }

    public void setFootState(int footState) {
        this.footState = footState;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

}
