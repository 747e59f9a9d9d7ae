package cn.zenbedex.android.core.deviceinfo;

import android.content.Context;
import android.location.LocationManager;

import cn.zenbedex.android.core.callback.throwing.ThrowingSupplier;

final class LocationInfoProvider implements ThrowingSupplier {

    private Context context;
    private final LocationManager locationManager;

    private LocationInfoProvider(Context context, LocationManager locationManager) {
        this.context = context;
        this.locationManager = locationManager;
    }

    public static LocationInfoProvider create(Context context, LocationManager locationManager) {
        return new LocationInfoProvider(context, locationManager);
    }

    @Override
    public Object get() {
        return ConfigManager.getLocationInfo(context, locationManager);
    }
}
