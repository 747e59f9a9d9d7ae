/*
 * Keeps the shop's search keywords as one JSON array string under a single preferences key. Every
 * change reads the whole list, edits it and writes it back, so the first element is the newest
 * keyword.
 */
package com.rendanix.weidian.storage.commodity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rendanix.tools.Utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keywords searched in the shop's goods, newest first, kept in the preferences.
 */
public final class CommoditySearchHistory {

    private static final String KEY = "wd_commodity_search_history";
    private static final CommoditySearchHistory INSTANCE = new CommoditySearchHistory();

    public static CommoditySearchHistory getInstance() {
        return INSTANCE;
    }

    private CommoditySearchHistory() {
    }

    public List<String> getAll() {
        String json = SpUtils.getString2(KEY);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        // A stored JSON null parses to null here, and the next line turns that into an empty list.
        List<String> list = new Gson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        return list == null ? new ArrayList<String>() : list;
    }

    /**
     * Puts the keyword first; an older equal entry is dropped.
     */
    public void add(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        List<String> list = getAll();
        // The keyword is removed before it is put in front, so it appears only once; with
        // ["b","a"], add("a") gives ["a","b"], not ["a","b","a"].
        list.remove(keyword);
        list.add(0, keyword);
        save(list);
    }

    public void remove(String keyword) {
        List<String> list = getAll();
        // The list is written back only when something was removed, so an unknown keyword leaves
        // the stored string untouched.
        if (list.remove(keyword)) {
            save(list);
        }
    }

    public void clearAll() {
        SpUtils.remove2(KEY);
    }

    private void save(List<String> list) {
        SpUtils.putString(KEY, new Gson().toJson(list));
    }
}
