/*
 * Has one static method, calculateDistance, which returns MapNavigationUtils.getDistance for the
 * same arguments, in meters.
 */
package com.rendanix.tools.Utils.map;

/**
 * 同 {@link MapNavigationUtils#getDistance(double, double, double, double)}
 */
public final class MapNavigator {

    private MapNavigator() {
    }

    public static double calculateDistance(double lat1, double lng1, double lat2, double lng2) {
        return MapNavigationUtils.getDistance(lat1, lng1, lat2, lng2);
    }
}
