/*
 * Exposes location.DistanceUtils under the nested name GeoUtils.DistanceCalculator through an
 * empty subclass.
 */
package com.rendanix.tools.Utils;

/**
 * 以 GeoUtils.DistanceCalculator 的写法使用 {@link com.rendanix.tools.Utils.location.DistanceUtils}
 */
public final class GeoUtils {

    private GeoUtils() {
    }

    public static class DistanceCalculator extends com.rendanix.tools.Utils.location.DistanceUtils {
    }
}
