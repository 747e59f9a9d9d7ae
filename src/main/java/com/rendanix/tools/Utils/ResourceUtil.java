/*
 * Looks up app colors, drawables and strings by resource id through ResUtils, using its getColor2
 * and getDrawable2 variants. The support annotations let lint flag an id of the wrong resource
 * type.
 */
package com.rendanix.tools.Utils;

import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

/**
 * 读取资源，同 {@link ResUtils}
 */
public final class ResourceUtil {

    private ResourceUtil() {
    }

    @ColorInt
    public static int getColor(@ColorRes int resId) {
        return ResUtils.getColor2(resId);
    }

    public static Drawable getDrawable(@DrawableRes int resId) {
        return ResUtils.getDrawable2(resId);
    }

    public static String getString(@StringRes int resId) {
        return ResUtils.getString(resId);
    }
}
