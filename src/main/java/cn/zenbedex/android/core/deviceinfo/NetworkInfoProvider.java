package cn.zenbedex.android.core.deviceinfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import cn.zenbedex.android.core.callback.throwing.ThrowingSupplier;

final class NetworkInfoProvider implements ThrowingSupplier {

    private Context context;
    private WifiManager wifiManager;
    private ConnectivityManager connectivityManager;

    private NetworkInfoProvider(Context context, ConnectivityManager connectivityManager, WifiManager wifiManager) {
        this.context = context;
        this.connectivityManager = connectivityManager;
        this.wifiManager = wifiManager;
    }

    static NetworkInfoProvider create(Context context, ConnectivityManager connectivityManager, WifiManager wifiManager) {
        return new NetworkInfoProvider(context, connectivityManager, wifiManager);
    }

    @Override
    public Object get() {
        return ConfigManager.getNetworkInfo(context, connectivityManager, wifiManager);
    }
}
