package com.rendanix.global.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Texts kept on the device under a name, e.g. the last home page, to show before the network
 * answers.
 */
public final class Setting {

    private final SharedPreferences preferences;

    public Setting(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String loadString(String key) {
        return preferences.getString(key, null);
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
