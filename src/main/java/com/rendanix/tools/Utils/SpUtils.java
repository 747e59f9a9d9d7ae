/*
 * Stores and reads key-value pairs in one SharedPreferences file, opened in private mode on the
 * application Context saved by init. Any call that reaches the preferences before init throws
 * NullPointerException, since the context is dereferenced directly. Each put commits one key
 * synchronously and returns whether the write succeeded. Getters ending in 2 use fixed defaults,
 * those ending in 3 take a caller default, and the unsuffixed names forward to them; the file used
 * is whatever preferencesName holds at call time.
 */
package com.rendanix.tools.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Description: Preferences工具类，可用于存储、读取键值对缓存数据
 */
public final class SpUtils {

    /**
     * 默认存储
     */
    public static String preferencesName = "com.seldevan.yhglobal_preferences";

    private static Context appContext;

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        // init always resets the file name, so a custom name must be set with setPreferencesName
        // after init, not before.
        setPreferencesName("com.seldevan.yhglobal_preferences");
    }

    /**
     * 设置存储名，为空时保持不变
     *
     * @param name 存储名
     */
    public static void setPreferencesName(String name) {
        // Null or empty names are ignored, keeping the current file.
        if (!TextUtils.isEmpty(name)) {
            preferencesName = name;
        }
    }

    /**
     * 删除该字段的缓存（如果存在）
     *
     * @param key keyCode
     */
    public static void remove2(String key) {
        // Null or empty keys do nothing; the contains check skips the edit and disk commit when
        // the key is absent.
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences pref = appContext.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
            if (pref.contains(key)) {
                pref.edit().remove(key).commit();
            }
        }
    }

    /**
     * 存值
     *
     * @param key   keyCode
     * @param value value
     */
    public static boolean putString(String key, String value) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit writes on the calling thread and returns false if the write failed, and that
        // result is passed back to the caller.
        return editor.commit();
    }

    public static String getString2(String key) {
        return getString3(key, null);
    }

    /**
     * 取值
     *
     * @param key      keyCode
     * @param defValue 默认值
     * @return value或默认值
     */
    public static String getString3(String key, String defValue) {
        // Returns defValue when the key is absent; a key stored with a different type makes
        // SharedPreferences throw ClassCastException.
        return appContext.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static boolean putInt(String key, int value) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static int getInt2(String key) {
        // -1 is the missing-key default, so a stored -1 cannot be told apart from an absent key;
        // getLong2 and getFloat2 use the same -1.
        return getInt3(key, -1);
    }

    public static int getInt3(String key, int defValue) {
        return appContext.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static boolean putLong(String key, long value) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static long getLong2(String key) {
        return getLong3(key, -1);
    }

    public static long getLong3(String key, long defValue) {
        return appContext.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).getLong(key, defValue);
    }

    public static boolean putFloat(String key, float value) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    public static float getFloat2(String key) {
        return getFloat3(key, -1);
    }

    public static float getFloat3(String key, float defValue) {
        return appContext.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).getFloat(key, defValue);
    }

    public static boolean putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static boolean getBoolean2(String key) {
        // Absent keys read as false, so a stored false and a missing key look the same.
        return getBoolean3(key, false);
    }

    public static boolean getBoolean3(String key, boolean defValue) {
        return appContext.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static boolean putStringSet(String key, Set<String> value) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).edit();
        editor.putStringSet(key, value);
        return editor.commit();
    }

    public static Set<String> getStringSet3(String key, Set<String> defValue) {
        // When the key exists, the returned set belongs to SharedPreferences and must not be
        // modified; copy it before changing it.
        return appContext.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).getStringSet(key, defValue);
    }

    public static Set<String> getStringSet2(String key) {
        // A new empty HashSet is built per call, so the default a caller receives for a missing
        // key is its own.
        return SpUtils.getStringSet3(key, new HashSet<String>());
    }

    public static String getString(String key, String defValue) {
        return getString3(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return getInt3(key, defValue);
    }

    public static boolean putInt2(String key, int value) {
        return putInt(key, value);
    }

    public static long getLong(String key, long defValue) {
        return getLong3(key, defValue);
    }

    public static boolean getBoolean(String key) {
        return getBoolean2(key);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getBoolean3(key, defValue);
    }
}
