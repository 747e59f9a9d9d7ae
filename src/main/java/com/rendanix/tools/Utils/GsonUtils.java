/*
 * Converts between Java objects and JSON text with Gson. Null input or any conversion failure
 * returns null instead of throwing. parseList reads a JSON array one element at a time into a
 * list, and toJson/fromJson just forward to the numbered variants.
 */
package com.rendanix.tools.Utils;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * json 工具集合
 */
public final class GsonUtils {

    public static String toJson2(Object obj) {
        if (obj != null) {
            try {
                // A new Gson instance is built on every call, so callers share no state.
                return new Gson().toJson(obj);
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    public static <T> T fromJson2(String jsonStr, Class<T> classOfT) {
        if (jsonStr != null) {
            try {
                // Surrounding whitespace is trimmed before parsing, and a parse error gives null
                // just like null input.
                return new Gson().fromJson(jsonStr.trim(), classOfT);
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }


    /**
     * 解析JsonArray
     *
     * @param jsonArrStr
     * @param tClass
     * @param <T>
     * @return
     */
    public static <T> ArrayList<T> parseList(String jsonArrStr, Class<T> tClass) {
        // Callers always get a list and never null; empty or unparsable input leaves it empty.
        ArrayList<T> Tlist = new ArrayList<>();
        if (!TextUtils.isEmpty(jsonArrStr)) {
            try {
                JSONArray jsonArray = new JSONArray(jsonArrStr.trim());
                int arrayLength = jsonArray.length();
                Gson gson = new Gson();
                // A failure at any element ends the loop, but elements already added stay in the
                // returned list.
                for (int k = 0; k < arrayLength; k++) {
                    // getString returns an object element as its JSON text, which Gson then maps
                    // to tClass.
                    String jsonObjStr = jsonArray.getString(k);
                    T Tobj = gson.fromJson(jsonObjStr, tClass);
                    Tlist.add(Tobj);
                }
            } catch (Exception e) {
            }
        }
        return Tlist;
    }

    public static String toJson(Object obj) {
        return toJson2(obj);
    }

    public static <T> T fromJson(String jsonStr, Class<T> classOfT) {
        return fromJson2(jsonStr, classOfT);
    }
}
