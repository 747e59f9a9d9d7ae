/*
 * Returns the cache key that CacheKeyUtils.getCacheKey computes for the given text.
 */
package com.rendanix.tools.Utils;

/**
 * 同 {@link CacheKeyUtils#getCacheKey(String)}
 */
public final class TabCacheUtils {

    private TabCacheUtils() {
    }

    public static String getCacheKey(String text) {
        return CacheKeyUtils.getCacheKey(text);
    }
}
