/*
 * Stand-in for the Qianfan skin library (com.qianfanyun.skinlibrary): the right part of a module's top bar,
 * its entrances.
 */
package com.qianfanyun.skinlibrary.bean.config;

import java.util.List;

public class Right {
    private List<Entrance> flat_entrances;

    public List<Entrance> getFlat_entrances() {
        return flat_entrances;
    }

    public Right setFlat_entrances(List<Entrance> flat_entrances) {
        this.flat_entrances = flat_entrances;
        return this;
    }
}
