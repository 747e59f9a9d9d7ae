/*
 * Returns the key CacheKeyUtils.getCacheKey computes for the text, under the name toKey.
 */
package com.rendanix.tools.Utils;

/**
 * 同 {@link CacheKeyUtils#getCacheKey(String)}
 */
public final class KeyUtils {

    private KeyUtils() {
    }

    public static String toKey(String text) {
        return CacheKeyUtils.getCacheKey(text);
    }
}
