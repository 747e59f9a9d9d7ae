/*
 * Gives the status bar height through StatusBarUtils and switches the activity to dark status bar
 * icons when the system supports it. It returns MODE_DARK_ICON or MODE_NONE so callers can fall
 * back.
 */
package com.rendanix.tools.Utils.statusbar;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.rendanix.tools.Utils.StatusBarUtils;

/**
 * 状态栏高度与深色状态栏图标
 */
public class StatusBarUtil {

    /**
     * 已切换为深色图标
     */
    public static final int MODE_DARK_ICON = 3;
    /**
     * 系统不支持深色图标
     */
    public static final int MODE_NONE = 0;

    protected StatusBarUtil() {
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }

    /**
     * 6.0及以上把状态栏图标改为深色并返回 {@link #MODE_DARK_ICON}；更早的系统不支持，返回 {@link #MODE_NONE}，
     * 调用方此时应给状态栏加深色底
     */
    public static int enableDarkStatusIcon(Activity activity) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23; a null activity also gives
        // MODE_NONE.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return MODE_NONE;
        }
        View decor = activity.getWindow().getDecorView();
        // ORs the flag in, so system UI flags that are already set are kept.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return MODE_DARK_ICON;
    }

    /**
     * Calling this also applies the dark icons; it does not only read the mode.
     */
    public static int getStatusBarMode(Activity activity) {
        return enableDarkStatusIcon(activity);
    }
}
