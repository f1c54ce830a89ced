/*
 * Describes an icon entrance module: a header of show_title and title, the layout numbers
 * item_per_row, row_num and icon_style, and a list of Item entries. The class stores these without
 * checks and computes nothing. Any paging derived from the layout numbers therefore happens in the
 * code that reads them. Each Item carries its own id, subscript, title, icon, direct, need_login,
 * jump_type and mini fields.
 */
package com.telrerio.forum.entity.infoflowmodule;

import java.util.List;

/**
 * Info-flow module: pages of icon entrances, item_per_row by row_num per page.
 */
public class InfoFlowIconEntranceEntity {
    private int show_title;
    private String title;
    /**
     * Not checked here, so 0 (the value when unset) or a negative number is stored as is, and code
     * that divides by it must guard against 0. If a page holds item_per_row × row_num items, then
     * 4 and 2 give 8 per page, and 10 items need two pages, the second holding 2.
     */
    private int item_per_row;
    private int row_num;
    private int icon_style;
    private List<Item> items;

    public int getShow_title() {
        return show_title;
    }

    public void setShow_title(int show_title) {
        this.show_title = show_title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getItem_per_row() {
        return item_per_row;
    }

    public void setItem_per_row(int item_per_row) {
        this.item_per_row = item_per_row;
    }

    public int getRow_num() {
        return row_num;
    }

    public void setRow_num(int row_num) {
        this.row_num = row_num;
    }

    public int getIcon_style() {
        return icon_style;
    }

    public void setIcon_style(int icon_style) {
        this.icon_style = icon_style;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public static class Item {
        private int id;
        private int subscript;
        private String title;
        private String icon;
        private String direct;
        private boolean need_login;
        /**
         * Stored as a bare int with no range check, and 0 when never set.
         */
        private int jump_type;
        private String mini;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getSubscript() {
            return subscript;
        }

        public void setSubscript(int subscript) {
            this.subscript = subscript;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }

        public boolean getNeed_login() {
            return need_login;
        }

        public void setNeed_login(boolean need_login) {
            this.need_login = need_login;
        }

        public int getJump_type() {
            return jump_type;
        }

        public void setJump_type(int jump_type) {
            this.jump_type = jump_type;
        }

        public String getMini() {
            return mini;
        }

        public void setMini(String mini) {
            this.mini = mini;
        }
    }
}
