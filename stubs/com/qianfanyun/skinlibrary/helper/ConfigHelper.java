/*
 * Stand-in for the Qianfan skin library (com.qianfanyun.skinlibrary): ConfigHelper answers the app's
 * questions about its look from the system settings of the config (other_setting.system).
 */
package com.qianfanyun.skinlibrary.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.qianfanyun.skinlibrary.ConfigProvider;
import com.qianfanyun.skinlibrary.bean.config.SystemSetting;
import com.qianfanyun.skinlibrary.resource.ResourcesHelper;

public class ConfigHelper {

    private static SystemSetting system(Context context) {
        return ConfigProvider.getInstance(context).getConfig().getOther_setting().getSystem();
    }

    /**
     * The app's main colour.
     */
    public static int getColorMainInt(Context context) {
        return Color.parseColor(system(context).getColor_main());
    }

    /**
     * The share choices in their order, as the texts the share panel shows. The config names them by string
     * resource ("share_wechat" ...); a name that is no string resource is shown as it is.
     */
    public static String[] getShareOrder(Context context) {
        String[] names = system(context).getShare_order();
        String[] texts = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            int id = ResourcesHelper.getIdentifier(context, "string", names[i]);
            texts[i] = id == 0 ? names[i] : context.getString(id);
        }
        return texts;
    }

    /**
     * The picture of an empty list.
     */
    public static Drawable getEmptyDrawable(Context context) {
        return ResourcesHelper.getMipmapDrawableByEntryName(context, system(context).getEmpty_icon());
    }

    /**
     * The picture of a list that needs the user to log in.
     */
    public static Drawable getGoLoginDrawable(Context context) {
        return ResourcesHelper.getMipmapDrawableByEntryName(context, system(context).getGo_login_icon());
    }

    /**
     * Whether the login screen has a white status bar.
     */
    public static boolean isLoginStatusWhite(Context context) {
        return system(context).getLogin_status_white() == 1;
    }

    /**
     * 1: the pai feed shows the latest / friends tabs above its list.
     */
    public static int getPaiTabMode(Context context) {
        return system(context).getPai_tab_mode();
    }
}
