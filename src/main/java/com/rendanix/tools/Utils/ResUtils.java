/*
 * Resolves strings, colors, color state lists, drawables, string arrays and pixel dimensions from
 * an application Context that init stores in a static field. Before init, each getter returns a
 * fallback without touching resources: null for objects, 0 for ints, and an empty array for string
 * arrays. The unsuffixed getters forward to the versions ending in 2.
 */
package com.rendanix.tools.Utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ArrayRes;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

/**
 * @desc: Resources 工具
 */

public final class ResUtils {

    private static Context appContext;

    public static void init(Context context) {
        // Stores the application context instead of the argument, so the static reference does not
        // keep a single Activity alive.
        appContext = context.getApplicationContext();
    }

    public static String getString(@StringRes int resId, Object... formatArgs) {
        if (appContext != null) {
            // formatArgs fill the format specifiers of the resource string.
            return appContext.getString(resId, formatArgs);
        }
        return null;
    }

    @ColorInt
    public static int getColor2(@ColorRes int resId) {
        if (appContext != null) {
            // From API 23 the themed overload is used so theme-dependent colors resolve against
            // the app theme; older releases use the unthemed call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return appContext.getResources().getColor(resId, appContext.getTheme());
            } else {
                return appContext.getResources().getColor(resId);
            }
        }
        // A missing context yields 0, the same int as fully transparent, so a caller cannot tell
        // it from a real transparent color.
        return 0;
    }

    public static ColorStateList getColorStateList2(@ColorRes int resId) {
        if (appContext != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return appContext.getResources().getColorStateList(resId, appContext.getTheme());
            } else {
                return appContext.getResources().getColorStateList(resId);
            }
        }
        return null;
    }

    public static Drawable getDrawable2(@DrawableRes int resId) {
        if (appContext != null) {
            return appContext.getResources().getDrawable(resId);
        }
        return null;
    }

    public static String[] getStringArray2(@ArrayRes int resId) {
        if (appContext != null) {
            return appContext.getResources().getStringArray(resId);
        }
        return new String[0];
    }

    public static int getDimensionPixelSize2(@DimenRes int resId) {
        if (appContext != null) {
            return appContext.getResources().getDimensionPixelSize(resId);
        }
        return 0;
    }

    @ColorInt
    public static int getColor(@ColorRes int resId) {
        return getColor2(resId);
    }

    public static Drawable getDrawable(@DrawableRes int resId) {
        return getDrawable2(resId);
    }

    public static String[] getStringArray(@ArrayRes int resId) {
        return getStringArray2(resId);
    }

    public static int getDimensionPixelSize(@DimenRes int resId) {
        return getDimensionPixelSize2(resId);
    }
}
