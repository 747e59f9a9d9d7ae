/*
 * Computes the per-frame position of each heart for `AnimationUtils`. A constructor-time `type`
 * picks one of three paths: each sways sideways by a 20 px cosine or sine over one full period,
 * while y moves linearly from the start. Every point is also raised by the status bar height,
 * which is looked up on each call through reflection on the platform's internal dimension table.
 */
package com.rendanix.global.ui.animation;

import android.animation.TypeEvaluator;
import android.content.Context;
import android.graphics.PointF;

import com.rendanix.global.app.AppInitializer;

/**
 * 功能描述：贝塞尔曲线
 */
public class BezierEvaluator implements TypeEvaluator<PointF> {


    /**
     * Only 1, 2 and 3 are handled; any other value makes `evaluate` return a `PointF` at (0, 0).
     */
    private int type;

    public BezierEvaluator(int type) {
        this.type = type;
    }

    /**
     * 获取当前手机的状态栏的高度
     */
    public static int getStatusHeight(Context context) {
        // Stays -1 if the reflective lookup fails, and that -1 then lowers each point by one
        // pixel.
        int statusHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    @Override
    public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
        // Sideways sway amplitude in pixels.
        float x = 20;
        float y = endValue.y - startValue.y;// y的变化曲线
        PointF pointF = new PointF();

        switch (type) {

            case 1:
                // At fraction 0.25, sin gives 1, so x = start − 20 − 5 − 6 = start − 31, a sway
                // plus a steady drift to the left.
                pointF.x = startValue.x - (float) (x * Math.sin((fraction * (Math.PI) * 2))) - x * fraction - 6;
                // With the 100 px rise set by `AnimationUtils`, y ends at start − 100 − status bar
                // height.
                pointF.y = startValue.y + y * fraction - getStatusHeight(AppInitializer.getInstance().getContext());
                break;
            case 2:
                // Cosine is 1 at both ends, so this path starts and ends 20 px left of the start
                // x.
                pointF.x = startValue.x - (float) (x * Math.cos((fraction * (Math.PI) * 2)));
                pointF.y = startValue.y + (y + 20) * fraction - getStatusHeight(AppInitializer.getInstance().getContext());
                break;
            case 3:
                // Same sway as type 2, plus a drift that reaches 26 px to the right at fraction 1;
                // the y term below rises 120 px instead of 100.
                pointF.x = startValue.x - (float) (x * Math.cos((fraction * (Math.PI) * 2))) + x * fraction + 6;
                pointF.y = startValue.y + (y - 20) * fraction - getStatusHeight(AppInitializer.getInstance().getContext());
                break;
        }


        return pointF;

    }
}
