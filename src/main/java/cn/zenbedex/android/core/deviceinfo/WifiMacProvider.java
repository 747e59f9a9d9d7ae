/*
 * Holds a Context and a WifiManager, both fixed when create builds it; each get hands the two to
 * ConfigManager.readWifiMac and returns that result unchanged, without calling the WifiManager
 * itself.
 */
package cn.zenbedex.android.core.deviceinfo;

import android.content.Context;
import android.net.wifi.WifiManager;

import cn.zenbedex.android.core.callback.throwing.ThrowingSupplier;

final class WifiMacProvider implements ThrowingSupplier {

    private final WifiManager wifiManager;
    private final Context context;

    private WifiMacProvider(Context context, WifiManager wifiManager) {
        this.wifiManager = wifiManager;
        this.context = context;
    }

    public static WifiMacProvider create(Context context, WifiManager wifiManager) {
        return new WifiMacProvider(context, wifiManager);
    }

    @Override
    public Object get() {
        return ConfigManager.readWifiMac(context, wifiManager);
    }
}
