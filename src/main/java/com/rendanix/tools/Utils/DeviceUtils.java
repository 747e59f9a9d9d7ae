/*
 * Exposes the status bar tool as a subclass that adds nothing, and a keyboard helper that forwards
 * hideSoftInput to the package-level KeyboardUtils.
 */
package com.rendanix.tools.Utils;

import android.content.Context;

/**
 * 以 DeviceUtils.StatusBarUtil、DeviceUtils.KeyboardUtils 的写法使用状态栏与键盘工具
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static class StatusBarUtil extends com.rendanix.tools.Utils.statusbar.StatusBarUtil {
    }

    public static final class KeyboardUtils {

        private KeyboardUtils() {
        }

        /**
         * The nested class shares the name KeyboardUtils, so the full package name is needed to
         * reach the outer class and not call itself.
         */
        public static void hideSoftInput(Context context) {
            com.rendanix.tools.Utils.KeyboardUtils.hideSoftInput(context);
        }
    }
}
