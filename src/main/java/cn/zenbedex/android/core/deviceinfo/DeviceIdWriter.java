/*
 * Runs on its own thread started by getDeviceId and writes one ID to all three stores, each
 * encrypted under its own segment number 1 to 3; an exception in any save skips the later saves
 * and is swallowed.
 */
package cn.zenbedex.android.core.deviceinfo;

import android.content.Context;

class DeviceIdWriter implements Runnable {
    private Context context;
    private String deviceId;

    DeviceIdWriter(Context context, String deviceId) {
        this.deviceId = deviceId;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            DeviceIdManager.saveToPrefs(context, DeviceIdManager.encryptValue(1, deviceId));
            DeviceIdManager.saveToFile(context, DeviceIdManager.encryptValue(2, deviceId));
            DeviceIdManager.saveToExternal(context, DeviceIdManager.encryptValue(3, deviceId));
        } catch (Exception e) {
            // do nothing
        }

    }
}
