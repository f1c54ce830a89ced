/*
 * Stand-in for the Qianfan skin library (com.qianfanyun.skinlibrary): the app's config, as read from the
 * config.json asset by ConfigProvider.
 */
package com.qianfanyun.skinlibrary.bean.config;

public class Config {
    private LayoutSetting layout_setting;
    private OtherSetting other_setting;

    public LayoutSetting getLayout_setting() {
        return layout_setting;
    }

    public void setLayout_setting(LayoutSetting layout_setting) {
        this.layout_setting = layout_setting;
    }

    public OtherSetting getOther_setting() {
        return other_setting;
    }

    public void setOther_setting(OtherSetting other_setting) {
        this.other_setting = other_setting;
    }
}
