/*
 * Keeps older method names as static forwarders to MapNavigationUtils, covering distance, the
 * install check and opening each kind of map navigation. Each passes its arguments in the same
 * order, so longitude comes before latitude in the open methods.
 */
package com.rendanix.tools.Utils.map;

import android.content.Context;

/**
 * 同 {@link MapNavigationUtils}
 */
public final class MapUtils {

    private MapUtils() {
    }

    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        return MapNavigationUtils.getDistance(lat1, lng1, lat2, lng2);
    }

    /**
     * True when the package manager knows the package, false when it reports
     * NameNotFoundException.
     */
    public static boolean isInstalled(Context context, String packageName) {
        return MapNavigationUtils.isAppInstalled(context, packageName);
    }

    public static void openGaodeMap(Context context, String address, double longitude, double latitude) {
        MapNavigationUtils.navigateWithAmap(context, address, longitude, latitude);
    }

    public static void openBaiduMap(Context context, String title, String address, double longitude, double latitude) {
        MapNavigationUtils.navigateWithBaidu(context, title, address, longitude, latitude);
    }

    public static void openDefaultMap(Context context, double longitude, double latitude) {
        MapNavigationUtils.openDefaultNavigation(context, longitude, latitude);
    }
}
