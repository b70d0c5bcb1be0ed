package com.elnorio.ad.utils;

import android.content.Context;

/**
 * Reads and writes blankj's default store, so both SPUtils classes share one file.
 */
public class SPUtils {
    private static final SPUtils INSTANCE = new SPUtils();

    public static SPUtils getInstance(Context context) {
        return INSTANCE;
    }

    public String getString(String key, String def) {
        return com.blankj.utilcode.util.SPUtils.getInstance().getString(key, def);
    }

    public void put(String key, String value) {
        com.blankj.utilcode.util.SPUtils.getInstance().put(key, value);
    }
}
