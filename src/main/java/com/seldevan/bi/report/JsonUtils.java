/*
 * Wraps Gson and org.json for reading one field, serialising objects, building objects or lists
 * from JSON text, and packing two JSON objects into one tab-separated string. joinJsonPair writes
 * that string and splitJsonPair cuts it back into its two array texts. Most failures come back as
 * null, and the parsing methods rethrow errors as a plain Exception.
 */
package com.seldevan.bi.report;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json utils, based on gson and org.json.
 */
public class JsonUtils {
    /** return the given field of the json object as string */
    public static String getJsonField(String json, String fieldName) {
        if (fieldName == null)
            return null;
        String ret = null;
        try {
            JSONObject jsonObject = new JSONObject(json.trim());
            // Any value type is returned through toString, so nested objects come back as JSON
            // text; a missing field throws JSONException and ends in null.
            ret = jsonObject.get(fieldName).toString();
        } catch (JSONException e) {
            return null;
        }
        return ret;
    }

    public static String toJsonString(Object payload) {
        if (payload == null)
            return null;
        // A null payload returns null instead of Gson's "null" text.
        return new Gson().toJson(payload);
    }

    public static String toJsonSnakeCase(Object payload) {
        if (payload == null)
            return null;
        // LOWER_CASE_WITH_DASHES writes a field userName as "user-name".
        Gson g = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_DASHES)
                .create();
        return g.toJson(payload);
    }
    /* parse the json string into a gson JsonObject */
    public static JsonObject parseJsonObject(String json) {
        // Text that is not a JSON object makes getAsJsonObject throw IllegalStateException.
        return new JsonParser().parse(json).getAsJsonObject();
    }

    public static <T> Object fromJson(String json, Class<T> cls) throws Exception {
        if (json == null)
            return null;
        Gson gson = new Gson();
        Object obj = null;
        try {
            obj = gson.fromJson(json.trim(), cls);
        } catch (Exception e) {
            e.printStackTrace();
            // The rethrown Exception has no message or cause, so only the printed trace shows what
            // went wrong.
            throw new Exception();
        }
        return obj;
    }

    public static <T> ArrayList<T> fromJsonList(String json, Class<T> cls) throws Exception {
        // Null or empty input returns null rather than an empty list.
        if (json == null || "".equals(json))
            return null;
        Gson gson = new Gson();
        ArrayList<T> rstList = new ArrayList<T>();
        try {
            JSONArray jsonArray = new JSONArray(json.trim());
            int size = jsonArray.length();
            JSONObject jsonObj;
            for (int index = 0; index < size; index++) {
                // Each element is cast to JSONObject, so a non-object element throws
                // ClassCastException, which the JSONException catch does not handle.
                jsonObj = (JSONObject) jsonArray.get(index);
                if (jsonObj != null) {

                    rstList.add(gson.fromJson(jsonObj.toString(), cls));
                }
            }
        } catch (JSONException jex) {
            throw new Exception();
        }
        return rstList;
    }

    public static String joinJsonPair(JSONObject first, JSONObject last) {
        JSONArray array = new JSONArray();
        array.put(first);
        JSONArray array2 = new JSONArray();
        array2.put(last);
        // Each object is wrapped in its own one-element array, so the result reads [{...}], then a
        // tab, then [{...}]. org.json escapes tabs inside strings, so the only raw tab is the
        // separator.
        return new StringBuffer().append(array.toString() + "\t" + array2.toString()).toString();
    }

    public static String[] splitJsonPair(String json) {
        if (json == null || json.equals(""))
            return null;
        // split drops trailing empty parts, so text ending in a tab has one part and returns null.
        String[] result = json.split("\t");
        if (result == null || result.length != 2)
            return null;
        return result;
    }

    private static final Exception lastError = null;  
  
}
