/*
 * Holds a banner pager module as a list of Item ads. Each ad has an int id, a title, an image, an
 * int advert_show, a direct string and a login flag. The list keeps the order it was given in,
 * because it is stored and returned unchanged.
 */
package com.telrerio.forum.entity.infoflowmodule;

import java.util.List;

/**
 * Info-flow module: a banner pager of ads; advert_show above 0 makes an item closable.
 */
public class InfoFlowViewPagerAdEntity {
    /**
     * Null until setItems is called, so code that loops over it should expect null as well as an
     * empty list.
     */
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public static class Item {
        private int id;
        private String title;
        private String image;
        /**
         * An int that reads 0 when never set.
         */
        private int advert_show;
        private String direct;
        private boolean need_login;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getAdvert_show() {
            return advert_show;
        }

        public void setAdvert_show(int advert_show) {
            this.advert_show = advert_show;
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
    }
}
