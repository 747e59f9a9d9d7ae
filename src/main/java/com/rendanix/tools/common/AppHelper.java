/*
 * Caches serializable values on disk under the app cache directory, one file per key, each file
 * holding an expiry timestamp followed by the object. put writes the expiry and the value;
 * getCache reads the expiry first and deletes the file once it has passed; remove deletes the file
 * directly. The many put and get names are aliases over put(key, value, seconds) and getCache.
 */
package com.rendanix.tools.common;

import android.content.Context;

import com.rendanix.tools.Utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 文件缓存：每个键一个文件，保存可序列化的对象，可设过期时间
 */
public final class AppHelper {

    private static volatile AppHelper instance;
    /**
     * Created on first use by get; every cache file sits directly inside it.
     */
    private final File dir;

    private AppHelper(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static AppHelper get(Context context) {
        if (instance == null) {
            synchronized (AppHelper.class) {
                if (instance == null) {
                    // The first caller's context fixes the directory; later contexts are ignored.
                    instance = new AppHelper(new File(context.getCacheDir(), "tools_cache"));
                }
            }
        }
        return instance;
    }

    private File file(String key) {
        // The file name is the decimal hashCode of the key, e.g. "a" maps to file 97; a null key
        // throws NullPointerException here.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    /**
     * @param saveSeconds 有效秒数，不大于0时不过期
     */
    public void put(String key, Serializable value, int saveSeconds) {
        // 0 marks no expiry; e.g. saveSeconds 60 stores now + 60000 ms, and the long multiply
        // keeps large second counts from overflowing int.
        long expire = saveSeconds > 0 ? System.currentTimeMillis() + saveSeconds * 1000L : 0;
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeLong(expire);
            out.writeObject(value);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    public void put(String key, Serializable value) {
        put(key, value, 0);
    }

    public void putCache(String key, Serializable value) {
        put(key, value, 0);
    }

    public void saveCache(String key, Serializable value) {
        put(key, value, 0);
    }

    public void putString(String key, String value) {
        put(key, value, 0);
    }

    /**
     * 没有、已过期或读取失败时返回null；过期的缓存会被删除
     */
    @SuppressWarnings("unchecked")
    public <T> T getCache(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            long expire = in.readLong();
            // An expiry of 0 never expires; the stream is closed before the delete so the file is
            // not open while it is removed.
            if (expire > 0 && System.currentTimeMillis() > expire) {
                in.close();
                file.delete();
                return null;
            }
            // The cast is unchecked, so a wrong T fails at the caller's assignment, not here.
            return (T) in.readObject();
        } catch (Exception e) {
            LogUtils.logException(e);
            return null;
        }
    }

    public String getString(String key) {
        Object value = getCache(key);
        // Non-string values come back as their toString.
        return value == null ? null : value.toString();
    }

    public <T> T getAsObject(String key) {
        return getCache(key);
    }

    public String getAsString(String key) {
        return getString(key);
    }

    public void remove(String key) {
        file(key).delete();
    }
}
