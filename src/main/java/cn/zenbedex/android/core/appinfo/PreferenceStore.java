package cn.zenbedex.android.core.appinfo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Shared preference helpers.
 */
public class PreferenceStore {

    private static final String DEFAULT_NAME = decode("", 32);

    private static void putValue(SharedPreferences.Editor editor, String key, Object value) {
        if (value instanceof Boolean) {
            editor.putBoolean(key, ((Boolean) value).booleanValue());
        } else if (value instanceof Integer) {
            editor.putInt(key, ((Integer) value).intValue());
        } else if (value instanceof Float) {
            editor.putFloat(key, ((Float) value).floatValue());
        } else if (value instanceof Long) {
            editor.putLong(key, ((Long) value).longValue());
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        }
    }

    public static void saveValue(Context context, String name, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, 0).edit();
        putValue(editor, key, value);
        editor.commit();
    }

    public static void saveDefaultValue(Context context, String key, String value) {
        saveValue(context, DEFAULT_NAME, key, value);
    }

    private static Object readValue(SharedPreferences preferences, String key, Object defaultValue) {
        if (defaultValue instanceof Boolean) {
            return Boolean.valueOf(preferences.getBoolean(key,
                    ((Boolean) defaultValue).booleanValue()));
        }
        if (defaultValue instanceof Integer) {
            return Integer.valueOf(preferences.getInt(key,
                    ((Integer) defaultValue).intValue()));
        }
        if (defaultValue instanceof Float) {
            return Float.valueOf(preferences.getFloat(key,
                    ((Float) defaultValue).floatValue()));
        }
        if (defaultValue instanceof Long) {
            return Long.valueOf(preferences.getLong(key,
                    ((Long) defaultValue).longValue()));
        }
        if (defaultValue instanceof String) {
            return preferences.getString(key, (String) defaultValue);
        }
        return null;
    }

    public static Object readValueFrom(Context context, String name, String key, Object defaultValue) {
        return readValue(context.getSharedPreferences(name, 0), key, defaultValue);
    }

    public static Object readDefaultValue(Context context, String key, Object defaultValue) {
        return readValueFrom(context, DEFAULT_NAME, key, defaultValue);
    }

    // Hex-decodes the input and undoes the chained XOR.
    public static String decode(String src, int version) {
        try {
            String str = "";
            int length = src.length() / 2;
            char[] chars = src.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                bytes[i] = (byte) (str.indexOf(chars[2 * i]) << 4 | str.indexOf(chars[(2 * i) + 1]));
            }
            byte key = (byte) (version ^ 'r');
            int len = bytes.length;
            bytes[0] = (byte) (bytes[0] ^ 'j');
            byte prevBlock = bytes[0];
            for (int i = 1; i < len; i++) {
                byte curByte = bytes[i];
                bytes[i] = (byte) (key ^ (bytes[i] ^ prevBlock));
                prevBlock = curByte;
            }
            return new String(bytes, str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
