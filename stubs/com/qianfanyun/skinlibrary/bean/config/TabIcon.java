/*
 * Stand-in for the Qianfan skin library (com.qianfanyun.skinlibrary): a tab's two icons, as mipmap names.
 */
package com.qianfanyun.skinlibrary.bean.config;

public class TabIcon {
    private String select;
    private String unselect;

    public String getSelect() {
        return select;
    }

    public void setSelect(String select) {
        this.select = select;
    }

    public String getUnselect() {
        return unselect;
    }

    public void setUnselect(String unselect) {
        this.unselect = unselect;
    }
}
