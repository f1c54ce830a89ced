/*
 * Stand-in for the Qianfan skin library (com.qianfanyun.skinlibrary): the non-layout part of the config.
 */
package com.qianfanyun.skinlibrary.bean.config;

public class OtherSetting {
    private SystemSetting system;

    public SystemSetting getSystem() {
        return system;
    }

    public void setSystem(SystemSetting system) {
        this.system = system;
    }
}
