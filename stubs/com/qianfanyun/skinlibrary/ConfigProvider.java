/*
 * Stand-in for the Qianfan skin library (com.qianfanyun.skinlibrary): ConfigProvider reads the app's config
 * once, with fastjson, and hands out the parsed Config: the site's config.json in the app's files (where a
 * site's own config is put) when there is one, else the asset config.json that ships with the app.
 */
package com.qianfanyun.skinlibrary;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.qianfanyun.skinlibrary.bean.config.Config;

import java.io.File;
import java.io.FileInputStream;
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
            File site = new File(context.getFilesDir(), CONFIG_ASSET);
            config = JSON.parseObject(readAsset(CONFIG_ASSET, site.isFile() ? site : null), Config.class);
        }
        return config;
    }

    private String readAsset(String name, File file) {
        try (InputStream in = file != null ? new FileInputStream(file) : context.getAssets().open(name)) {
            return okio.Okio.buffer(okio.Okio.source(in)).readUtf8();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the config asset " + name, e);
        }
    }
}
