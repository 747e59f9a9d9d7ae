/*
 * Computes the great-circle distance between two coordinates, and opens navigation to a
 * destination in one of two specific map apps or in any app that handles geo URIs. Each navigation
 * method builds a view URI, pins the intent to one package where it targets a specific app, and
 * passes it to start. start adds the new-task flag for non-Activity contexts and logs, rather than
 * throws, when nothing can open the intent.
 */
package com.rendanix.tools.Utils.map;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.rendanix.tools.Utils.LogUtils;

/**
 * 两点距离，以及调起高德、百度或系统地图导航到某个位置
 */
public final class MapNavigationUtils {

    public static final String PACKAGE_AMAP = "com.autonavi.minimap";
    public static final String PACKAGE_BAIDU = "com.baidu.BaiduMap";
    /**
     * Radius in meters, so getDistance returns meters.
     */
    private static final double EARTH_RADIUS = 6378137.0;

    private MapNavigationUtils() {
    }

    /**
     * 两个经纬度之间的球面距离（米）
     */
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        // Haversine form: for two points on the equator one degree of longitude apart, a = 0 and
        // sin(b/2) ≈ 0.0087265, so s ≈ 0.0174533 rad, which times the radius gives ≈ 111319 m.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }

    /**
     * Reports the package as installed when the package manager finds it, and false only on
     * NameNotFoundException.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 高德地图驾车导航到目的地
     */
    public static void navigateWithAmap(Context context, String address, double longitude, double latitude) {
        // Parameters arrive longitude first, but the URI puts latitude in dlat and longitude in
        // dlon; the calling package and the destination name are URI-encoded.
        Uri uri = Uri.parse("androidamap://route?sourceApplication=" + Uri.encode(context.getPackageName())
                + "&dlat=" + latitude + "&dlon=" + longitude + "&dname=" + Uri.encode(address) + "&dev=0&t=0");
        start(context, new Intent(Intent.ACTION_VIEW, uri).setPackage(PACKAGE_AMAP));
    }

    /**
     * 百度地图驾车导航到目的地，坐标为国测局坐标
     */
    public static void navigateWithBaidu(Context context, String title, String address, double longitude, double latitude) {
        // The destination name joins title and address with a space and is encoded as a whole, so
        // separators inside it don't break the query.
        Uri uri = Uri.parse("baidumap://map/direction?destination=latlng:" + latitude + "," + longitude
                + "|name:" + Uri.encode(title + " " + address) + "&coord_type=gcj02&mode=driving");
        start(context, new Intent(Intent.ACTION_VIEW, uri).setPackage(PACKAGE_BAIDU));
    }

    /**
     * 交给系统中能处理geo链接的地图
     */
    public static void openDefaultNavigation(Context context, double longitude, double latitude) {
        // The coordinates go into both the geo path and the q query, latitude first.
        Uri uri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude);
        start(context, new Intent(Intent.ACTION_VIEW, uri));
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.logException(e);
        }
    }
}
