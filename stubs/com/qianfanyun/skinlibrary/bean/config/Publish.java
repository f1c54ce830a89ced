/*
 * Stand-in for the Qianfan skin library (com.qianfanyun.skinlibrary): the publish tab. Type 1 shows the list
 * of publish entrances; any other type opens the link in direct.
 */
package com.qianfanyun.skinlibrary.bean.config;

import java.util.List;

public class Publish {
    private String icon;
    private int type;
    private List<Entrance> publish_list;
    private String direct;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<Entrance> getPublish_list() {
        return publish_list;
    }

    public void setPublish_list(List<Entrance> publish_list) {
        this.publish_list = publish_list;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }
}
