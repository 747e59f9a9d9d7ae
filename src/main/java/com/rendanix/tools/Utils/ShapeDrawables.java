/*
 * Builds GradientDrawable backgrounds: filled rounded rectangles, stroked rounded rectangles and
 * an oval. The FromRes variants look up color resource ids with ResUtils.getColor2 and convert dp
 * sizes with ScreenUtils.dp2px, then hand the pixel values to the plain builders.
 */
package com.rendanix.tools.Utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class ShapeDrawables {

    /**
     * 生成圆角形状
     *
     * @param color  颜色
     * @param radius 圆角
     * @return
     */
    public static Drawable createRoundRect(int color, int radius) {
        // A new drawable is built on each call, so changing one does not affect the others.
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setGradientType(GradientDrawable.RECTANGLE);
        shapeDrawable.setColor(color);
        // The radius is in pixels; the int is widened to float.
        shapeDrawable.setCornerRadius(radius);
        return shapeDrawable;
    }

    /**
     * 圆角描边样式
     *
     * @param strokeWidth 描边宽度
     * @param strokeColor 描边色值
     * @param color       内部颜色,透明为：Color.TRANSPARENT
     * @param radius      圆角
     * @return
     */
    public static Drawable createStrokeRoundRect(int strokeWidth, int strokeColor, int color, int radius) {
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setGradientType(GradientDrawable.RECTANGLE);
        shapeDrawable.setColor(color);
        shapeDrawable.setCornerRadius(radius);
        shapeDrawable.setStroke(strokeWidth, strokeColor);
        return shapeDrawable;
    }

    public static Drawable createRoundRectFromRes(int colorId, int radiusDp) {
        // radiusDp is converted to pixels here, so callers pass dp rather than px.
        return createRoundRect(ResUtils.getColor2(colorId), ScreenUtils.dp2px(radiusDp));
    }

    public static Drawable createStrokeRoundRectFromRes(float strokeWidthDp, int strokeColorId, int colorId, int radiusDp) {
        // The stroke width is a float dp value and is converted the same way as the radius.
        return createStrokeRoundRect(ScreenUtils.dp2px(strokeWidthDp), ResUtils.getColor2(strokeColorId), ResUtils.getColor2(colorId), ScreenUtils.dp2px(radiusDp));
    }


    /**
     * 生成圆角形状（渐变类型为 1）
     *
     * @param color  颜色
     * @param radius 圆角
     * @return
     */
    public static Drawable createOval(int color, int radius) {
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setGradientType(GradientDrawable.OVAL);
        shapeDrawable.setColor(color);
        shapeDrawable.setCornerRadius(radius);
        return shapeDrawable;
    }
}
