/*
 * Keeps two static entry points, getDistance and calculateDistance, that both hand their four
 * arguments unchanged to MapNavigationUtils.getDistance, so both return the same spherical
 * distance in meters.
 */
package com.rendanix.tools.Utils.location;

import com.rendanix.tools.Utils.map.MapNavigationUtils;

/**
 * 同 {@link MapNavigationUtils#getDistance(double, double, double, double)}
 */
public class DistanceUtils {

    protected DistanceUtils() {
    }

    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        return MapNavigationUtils.getDistance(lat1, lng1, lat2, lng2);
    }

    public static double calculateDistance(double lat1, double lng1, double lat2, double lng2) {
        return MapNavigationUtils.getDistance(lat1, lng1, lat2, lng2);
    }
}
