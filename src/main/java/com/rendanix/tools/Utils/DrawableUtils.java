/*
 * Builds rounded solid-color drawables through ShapeDrawables, from either a color value or a
 * color resource id.
 */
package com.rendanix.tools.Utils;

import android.graphics.drawable.Drawable;

/**
 * 圆角纯色背景，见 {@link ShapeDrawables}
 */
public final class DrawableUtils {

    private DrawableUtils() {
    }

    /**
     * @param color  颜色值
     * @param radius 圆角半径（像素）
     */
    public static Drawable createDrawable(int color, int radius) {
        return ShapeDrawables.createRoundRect(color, radius);
    }

    /**
     * 第一个参数可以是颜色资源id（此时radius单位为dp），也可以是颜色值（此时radius单位为像素）
     */
    public static Drawable createRoundDrawable(int colorOrRes, int radius) {
        // App resource ids carry package id 0x7f in the top byte. So 0x7f060012 takes the resource
        // path, while an opaque color such as 0xFF3366CC, top byte 0xFF, is used as a color.
        if ((colorOrRes >>> 24) == 0x7f) {
            return ShapeDrawables.createRoundRectFromRes(colorOrRes, radius);
        }
        return ShapeDrawables.createRoundRect(colorOrRes, radius);
    }
}
