/*
 * Converts objects to and from JSON by forwarding to the toJson2 and fromJson2 variants of
 * GsonUtils.
 */
package com.rendanix.tools.Utils;

/**
 * 同 {@link GsonUtils}
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static String toJson(Object obj) {
        return GsonUtils.toJson2(obj);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return GsonUtils.fromJson2(json, classOfT);
    }
}
