/*
 * Computes points on swaying downward paths between two PointF values for property animation,
 * using one of three curve styles chosen at construction. evaluate casts its arguments to PointF
 * and passes them to computePoint. On every call, computePoint also reads the status bar height
 * through reflection and moves y up by that amount.
 */
package com.rendanix.global.ui.animation;

import android.animation.TypeEvaluator;
import android.content.Context;
import android.graphics.PointF;

import com.rendanix.global.app.AppInitializer;

import java.lang.reflect.Field;

public final class ParabolaEvaluator implements TypeEvaluator {

    //抛物线的类型
    private int curveType;

    public ParabolaEvaluator(int curveType) {
        this.curveType = curveType;
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        PointF startPoint = (PointF) startValue;
        PointF endPoint = (PointF) endValue;
        return computePoint(fraction, startPoint, endPoint);
    }

    public static int getStatusBarHeight(Context context) {
        Class<?> c;
        // Stays -1 when the reflective lookup fails for any reason.
        int statusBarHeight = -1;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    //按曲线类型计算带左右摆动的路径点，并减去状态栏高度
    public PointF computePoint(float t, PointF startPoint, PointF endPoint) {

        float dValue = endPoint.y - startPoint.y;

        PointF pointF = new PointF();
        int statusBarHeight = getStatusBarHeight(AppInitializer.getInstance().getContext());
        // Types 1 and 3 add a leftward or rightward drift of 20*t+6 on top of the sway. Type 2
        // sways around start.x by ±20, giving start.x − 20 at t = 0 and start.x + 20 at t = 0.5.
        // Any other type returns (0, 0).
        switch (curveType) {
            case 1:
                pointF.x = startPoint.x - (float) (20f * Math.sin(t * Math.PI * 2)) - 20f * t - 6;
                pointF.y = startPoint.y + dValue * t - statusBarHeight;
                break;
            case 2:

                pointF.x = startPoint.x - (float) (20f * Math.cos(t * Math.PI * 2));
                pointF.y = startPoint.y + (dValue + 20f) * t - statusBarHeight - 0;

                break;
            case 3:
                pointF.x = startPoint.x - (float) (20f * Math.cos(t * Math.PI * 2)) + 20f * t + 6;
                pointF.y = startPoint.y + (dValue - 20f) * t - statusBarHeight - 0;
                break;
        }
        return pointF;
    }
}
