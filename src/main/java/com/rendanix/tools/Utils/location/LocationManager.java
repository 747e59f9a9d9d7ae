/*
 * Obtains one device position through the platform location service and reports it to an
 * ILocationListener. startLocation checks permissions, scans the network and GPS providers for the
 * freshest cached fix, and then either delivers that fix at once or asks the first enabled
 * provider for a single update on the main looper. deliver turns a fix into a LocationBean,
 * optionally fills its address through fillAddress, stores it in the singleton's shared location
 * field and then calls the listener. Each failure path goes through fail.
 */
package com.rendanix.tools.Utils.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import java.util.List;
import java.util.Locale;

/**
 * 系统定位：优先使用最近一次的定位结果，没有时请求一次网络或GPS定位。
 * 结果在主线程回调，成功后保存为 {@link #getLocation()}。
 */
public final class LocationManager {

    /**
     * 定位结果回调
     */
    public interface ILocationListener {
        void onLocationSuccess(LocationBean bean);

        void onLocationFail();
    }

    /**
     * Created lazily by getInstance with double-checked locking; volatile makes the fully built
     * object visible to other threads.
     */
    private static volatile LocationManager instance;
    /**
     * Replaced on each successful deliver before the listener runs, so onLocationSuccess can
     * already read the new value through getLocation.
     */
    private LocationBean location;

    private LocationManager() {
    }

    public static LocationManager getInstance() {
        if (instance == null) {
            synchronized (LocationManager.class) {
                if (instance == null) {
                    instance = new LocationManager();
                }
            }
        }
        return instance;
    }

    /**
     * 最近一次成功定位的结果，未定位过时为null
     */
    public LocationBean getLocation() {
        return location;
    }

    /**
     * 没有定位权限、没有可用的定位方式时回调失败
     */
    public void startLocation(Context context, ILocationListener listener) {
        startLocation(context, listener, true);
    }

    /**
     * @param needAddress 是否解析省市区街道；不需要时只回调经纬度
     */
    @SuppressLint("MissingPermission")
    public void startLocation(Context context, final ILocationListener listener, final boolean needAddress) {
        // The pending request and the geocoder use this application context rather than the
        // context passed in.
        final Context appContext = context.getApplicationContext();
        boolean fine = ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        android.location.LocationManager manager =
                (android.location.LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        // Either permission is enough to go on; with neither, or without the system service, the
        // listener gets onLocationFail and nothing is requested.
        if ((!fine && !coarse) || manager == null) {
            fail(listener);
            return;
        }
        String provider = null;
        Location last = null;
        // Network is listed first, so when both providers are enabled it becomes the provider for
        // a fresh request, while the cached fix is chosen only by its age.
        for (String name : new String[]{android.location.LocationManager.NETWORK_PROVIDER,
                android.location.LocationManager.GPS_PROVIDER}) {
            // GPS needs the fine permission; with only coarse granted it is skipped entirely.
            if (name.equals(android.location.LocationManager.GPS_PROVIDER) && !fine) {
                continue;
            }
            if (!manager.isProviderEnabled(name)) {
                continue;
            }
            // Only the first enabled provider is kept for a fresh request.
            if (provider == null) {
                provider = name;
            }
            Location known = manager.getLastKnownLocation(name);
            // Keeps the newest fix by time: for example, a network fix at 1000 ms and a GPS fix at
            // 2000 ms gives the GPS one.
            if (known != null && (last == null || known.getTime() > last.getTime())) {
                last = known;
            }
        }
        // A cached fix is delivered as it is, whatever its age, and no new request is made.
        if (last != null) {
            deliver(appContext, last, listener, needAddress);
        } else if (provider != null) {
            // The update is delivered on the main looper, so deliver and the listener run on the
            // main thread.
            manager.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(Location loc) {
                    deliver(appContext, loc, listener, needAddress);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                    // If the chosen provider is switched off while waiting, the caller is told it
                    // failed.
                    fail(listener);
                }
            }, Looper.getMainLooper());
        } else {
            // Permission is granted but no permitted provider is enabled.
            fail(listener);
        }
    }

    /**
     * A null listener is allowed and makes this a no-op.
     */
    private void fail(ILocationListener listener) {
        if (listener != null) {
            listener.onLocationFail();
        }
    }

    /**
     * Runs for both a cached and a fresh fix; the address lookup finishes before the bean is
     * stored, and with needAddress false the bean keeps its empty address fields.
     */
    private void deliver(Context context, Location loc, ILocationListener listener, boolean needAddress) {
        LocationBean bean = new LocationBean();
        bean.latitude = loc.getLatitude();
        bean.longitude = loc.getLongitude();
        if (needAddress) {
            fillAddress(context, bean);
        }
        location = bean;
        if (listener != null) {
            listener.onLocationSuccess(bean);
        }
    }

    /**
     * Fills the address from the first geocoder result; when no geocoder is present, no result
     * comes back or the lookup throws, the bean keeps its empty strings.
     */
    private void fillAddress(Context context, LocationBean bean) {
        if (!Geocoder.isPresent()) {
            return;
        }
        try {
            // Asks for at most one address for the bean's coordinates in the default locale; the
            // call runs on whatever thread called deliver.
            List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocation(bean.latitude, bean.longitude, 1);
            if (list != null && !list.isEmpty()) {
                Address address = list.get(0);
                bean.province = nonNull(address.getAdminArea());
                bean.locationCity = nonNull(address.getLocality());
                bean.district = nonNull(address.getSubLocality());
                bean.street = nonNull(address.getThoroughfare());
            }
        } catch (Exception e) {
            // 解析失败时只保留经纬度
        }
    }

    /**
     * Turns missing address parts into empty strings so the LocationBean fields stay non-null.
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
