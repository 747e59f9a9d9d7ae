package com.rendanix.tools.Utils.device;

import android.app.Activity;
import android.content.Context;

import com.rendanix.tools.Utils.KeyboardUtils;
import com.rendanix.tools.Utils.NetworkUtils;
import com.rendanix.tools.Utils.StatusBarUtils;
import com.rendanix.tools.Utils.statusbar.StatusBarUtil;

/**
 * 设备相关：状态栏、键盘、网络，同 {@link StatusBarUtil}、{@link KeyboardUtils}、{@link NetworkUtils}
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }

    public static int getSystemType(Activity activity) {
        return StatusBarUtil.enableDarkStatusIcon(activity);
    }

    public static int getDeviceType(Activity activity) {
        return StatusBarUtil.enableDarkStatusIcon(activity);
    }

    public static int getStatusBarMode(Activity activity) {
        return StatusBarUtil.enableDarkStatusIcon(activity);
    }

    public static void hideKeyboard(Activity activity) {
        KeyboardUtils.hideKeyboard(activity);
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isConnected(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtils.isConnected(context);
    }
}
