/*
 * Stand-in for the Qianfan skin library (com.qianfanyun.skinlibrary): ConfigProvider reads the app's config
 * from the asset config.json once, with fastjson, and hands out the parsed Config.
 */
package com.qianfanyun.skinlibrary;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.qianfanyun.skinlibrary.bean.config.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ConfigProvider {
    public static final String CONFIG_ASSET = "config.json";

    private static ConfigProvider instance;

    private final Context context;
    private Config config;

    private ConfigProvider(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ConfigProvider getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigProvider(context);
        }
        return instance;
    }

    public synchronized Config getConfig() {
        if (config == null) {
            config = JSON.parseObject(readAsset(CONFIG_ASSET), Config.class);
        }
        return config;
    }

    private String readAsset(String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the config asset " + name, e);
        }
    }
}
