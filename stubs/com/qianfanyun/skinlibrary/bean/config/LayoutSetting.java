/*
 * Stand-in for the Qianfan skin library (com.qianfanyun.skinlibrary): the layout part of the config, the
 * bottom tab bar's look and one module per tab.
 */
package com.qianfanyun.skinlibrary.bean.config;

import java.util.List;

public class LayoutSetting {
    private Tab tab;
    private List<Module> modules;

    public Tab getTab() {
        return tab;
    }

    public void setTab(Tab tab) {
        this.tab = tab;
    }

    public List<Module> getModules() {
        return modules;
    }

    public void setModules(List<Module> modules) {
        this.modules = modules;
    }
}
