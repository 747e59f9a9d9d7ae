/*
 * Stores each value with Java serialization in its own file, preceded by an expiry time in
 * milliseconds. Reads compare that time with the clock and delete expired files. put and getObject
 * are both synchronized on the single instance, so within this class a read never overlaps a
 * write.
 */
package com.seldevan.bi.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 带有效期的键值缓存，每个键一个文件，放在应用缓存目录下。
 */
public class KeyValueCache {

    private static volatile KeyValueCache instance;

    private final File dir;

    private KeyValueCache(Context context) {
        dir = new File(context.getCacheDir(), "bi_key_value_cache");
        dir.mkdirs();
    }

    public static KeyValueCache getInstance(Context context) {
        if (instance == null) {
            synchronized (KeyValueCache.class) {
                // Only the cache directory is taken from the context, and the first caller's
                // context decides it.
                if (instance == null) instance = new KeyValueCache(context.getApplicationContext());
            }
        }
        return instance;
    }

    /**
     * @param saveTime 有效期，单位秒
     */
    public synchronized void put(String key, Serializable value, int saveTime) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file(key)));
            // The expiry is written first so getObject can check it before reading the value;
            // saveTime 60 at time t ms stores t + 60000. The long multiplication keeps a large
            // saveTime from overflowing int.
            out.writeLong(System.currentTimeMillis() + saveTime * 1000L);
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    public String getString(String key) {
        Object value = getObject(key);
        // A miss, an expired entry and a non-string value all give null.
        return value instanceof String ? (String) value : null;
    }

    /**
     * 不存在或已过期时返回 null，过期的文件被删除
     */
    public synchronized Object getObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            // The stream is closed before the delete, and in is cleared so the finally block does
            // not close it twice.
            if (System.currentTimeMillis() > in.readLong()) {
                close(in);
                in = null;
                file.delete();
                return null;
            }
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    private File file(String key) {
        // The file name is the decimal hashCode of the key, so a null key throws here.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    /**
     * Errors from closing are swallowed, so callers never see them.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
