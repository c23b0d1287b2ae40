/*
 * Keeps int, long and string values by key in one private SharedPreferences file,
 * "rk_multimediaservice_cloud", through a single instance built when the class is first loaded.
 * The constructor takes its Context from SdkServiceImpl, so that context must be set before
 * anything touches this class. Each put opens its own editor and commits synchronously, returning
 * whether the write reached storage.
 */
package com.calvodor.multimediaservice.sdkbase.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvodor.multimediaservice.sdkbase.impl.SdkServiceImpl;

/**
 * 保存Pref
 *
 */
public final class CloudPrefs {

    /**
     * 全局变量
     */
    private static final CloudPrefs instance = new CloudPrefs();
    
    private SharedPreferences prefs = null;
    
    private CloudPrefs() {
        Context context = SdkServiceImpl.getInstance2().getContext();
        prefs = context.getSharedPreferences("rk_multimediaservice_cloud", Context.MODE_PRIVATE);
    }

    public static CloudPrefs getInstance() {
        return instance;
    }
    
    public final void clearAll() {
        prefs.edit().clear().commit();
    }
    
    public final boolean putInt2(String key, int value) {
        return prefs.edit().putInt(key, value).commit();
    }
    
    public final boolean putLong2(String key, long value) {
        return prefs.edit().putLong(key, value).commit();
    }

    public final boolean putString2(String key, String value) {
        // A null value is refused with false and nothing is written, so any earlier value for the
        // key stays.
        if (value == null) { return false; }
        return prefs.edit().putString(key, value).commit();
    }
    
    /**
     * 获取int类型的值，默认为0
     */
    public final int getInt(String key) {
        return prefs.getInt(key, 0);
    }
    
    /**
     * 获取long类型的值
     */
    public final long getLong(String key, long defaultVaue) {
        return prefs.getLong(key, defaultVaue);
    }
    
    /**
     * 获取字符串类型的值
     */
    public final String getString(String key, String defaultVaue) {
        return prefs.getString(key, defaultVaue);
    }
}
