/*
 * Stand-in API server: small helpers over Gson's tree for reading the data file and the request
 * params and for building answers.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class Json {

    private Json() {
    }

    /** An entry as text (numbers and booleans too), or null when absent or JSON null. */
    public static String str(JsonObject o, String key) {
        JsonElement value = o == null ? null : o.get(key);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    public static String str(JsonObject o, String key, String fallback) {
        String value = str(o, key);
        return value == null ? fallback : value;
    }

    public static long num(JsonObject o, String key) {
        String value = str(o, key);
        if (value == null || value.isEmpty()) {
            return 0;
        }
        try {
            return (long) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean bool(JsonObject o, String key) {
        String value = str(o, key);
        return "true".equals(value) || "1".equals(value);
    }

    public static JsonArray arr(JsonObject o, String key) {
        JsonElement value = o == null ? null : o.get(key);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    public static JsonObject obj(JsonObject o, String key) {
        JsonElement value = o == null ? null : o.get(key);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : new JsonObject();
    }

    /** The objects of an array, as a list that may be filtered and sorted. */
    public static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) {
            if (e.isJsonObject()) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    public static JsonArray array(List<? extends JsonElement> items) {
        JsonArray array = new JsonArray();
        for (JsonElement item : items) {
            array.add(item);
        }
        return array;
    }

    public static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.isJsonPrimitive() && e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** Sorts by a numeric entry, smallest first. */
    public static Comparator<JsonObject> byNum(final String key) {
        return new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(num(a, key), num(b, key));
            }
        };
    }

    /** Page pageNo (from 1) of size pageSize; a page number below 1 is taken as 1. */
    public static <T> List<T> page(List<T> items, int pageNo, int pageSize) {
        if (pageSize <= 0) {
            return items;
        }
        int from = (Math.max(1, pageNo) - 1) * pageSize;
        if (from >= items.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + pageSize)));
    }

    /** Copies the named entries of a record (those present) into a new object. */
    public static JsonObject pick(JsonObject from, String... keys) {
        JsonObject to = new JsonObject();
        for (String key : keys) {
            JsonElement value = from.get(key);
            if (value != null) {
                to.add(key, value.deepCopy());
            }
        }
        return to;
    }
}
