/*
 * Converts between px, dp and sp using the display density of an application Context saved by
 * init, and reports screen, visible-frame, content-view and navigation-bar sizes. The density
 * conversions and the no-argument width and height methods return 0 until init has run, and width
 * and height are cached in static fields once read. The Activity and WindowManager overloads query
 * the window on every call and need no init. Navigation-bar detection combines a framework boolean
 * resource with a system property read through reflection.
 */
package com.rendanix.tools.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * Description: 屏幕相关工具类
 */
public class ScreenUtils {

    /**
     * Cached pixel sizes: while 0 or less they are re-read on each call, and once positive they
     * are returned without reading the metrics again.
     */
    private static int screenWidth;
    private static int screenHeight;
    private static Context appContext;

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * px转dp
     *
     * @param pxValue 按px单位的值
     * @return dp值
     */
    public static int px2dp(float pxValue) {
        if (appContext != null) {
            float scale = appContext.getResources().getDisplayMetrics().density;
            // Adding 0.5 before the int cast rounds non-negative results to nearest: 45 px at
            // density 2.0 gives 22.5 + 0.5, truncated to 23. Zero and negative input are not
            // screened here, unlike the other conversions.
            return (int) (pxValue / scale + 0.5f);
        } else {
            return 0;
        }
    }

    /**
     * dp转px
     *
     * @param dpValue 按dp单位的值
     * @return px值
     */
    public static int dp2px(float dpValue) {
        // Non-positive dp returns 0; 10 dp at density 2.75 gives 27.5 + 0.5, truncated to 28.
        if (appContext != null && dpValue > 0f) {
            float scale = appContext.getResources().getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5f);
        } else {
            return 0;
        }
    }

    /**
     * px转sp
     *
     * @param pxValue 按px单位的值
     * @return sp值
     */
    public static int px2sp(float pxValue) {
        if (appContext != null && pxValue > 0f) {
            // scaledDensity includes the user's font-size preference, so sp results change with
            // that setting while dp results do not.
            float fontScale = appContext.getResources().getDisplayMetrics().scaledDensity;
            return (int) (pxValue / fontScale + 0.5f);
        } else {
            return 0;
        }
    }

    /**
     * sp转px
     *
     * @param spValue 按sp单位的值
     * @return px值
     */
    public static int sp2px(float spValue) {
        if (appContext != null && spValue > 0f) {
            float fontScale = appContext.getResources().getDisplayMetrics().scaledDensity;
            return (int) (spValue * fontScale + 0.5f);
        } else {
            return 0;
        }
    }

    /**
     * 获取屏幕宽度
     *
     * @return 屏幕宽度
     */
    public static int getScreenWidth() {
        if (screenWidth <= 0 && appContext != null) {
            DisplayMetrics metric = appContext.getResources().getDisplayMetrics();
            screenWidth = metric.widthPixels;
        }
        return screenWidth;
    }

    /**
     * 获取屏幕高度
     *
     * @return 屏幕高度
     */
    public static int getScreenHeight() {
        if (screenHeight <= 0 && appContext != null) {
            DisplayMetrics metric = appContext.getResources().getDisplayMetrics();
            screenHeight = metric.heightPixels;
        }
        return screenHeight;
    }

    /**
     * 获取屏幕宽度
     *
     * @param wm WindowManager
     * @return 屏幕宽度
     */
    public static int getScreenWidth(WindowManager wm) {
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        return metric.widthPixels;
    }

    /**
     * 获取屏幕高度
     *
     * @param wm WindowManager
     * @return 屏幕高度
     */
    public static int getScreenHeight(WindowManager wm) {
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        return metric.heightPixels;
    }

    /**
     * 获取屏幕比例
     *
     * @return 屏幕比例
     */
    public static float getScreenRatio(Activity activity) {
        int[] size = getScreenSize(activity);
        int width = size[0];
        int height = size[1];
        // Always divides the longer side by the shorter, so the result is the same in both
        // orientations: 1080 by 2340 gives 2340 / 1080 ≈ 2.17; a zero side returns 0.
        if (width > height) {
            return 0 != height ? width / ((float) height) : 0;
        } else {
            return 0 != width ? height / ((float) width) : 0;
        }
    }

    /**
     * 获取屏幕size
     * @return size[0]:宽 size[1]:高
     */
    public static int[] getScreenSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return new int[]{point.x, point.y};
    }

    /**
     * 获取屏幕可视部分
     * @return size[0]:宽 size[1]:高
     */
    public static int[] getVisibleFrameSize(Activity activity) {
        Rect rect = new Rect();
        // The visible frame excludes areas covered by system windows such as the status bar or
        // soft keyboard, so it can be smaller than getScreenSize.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return new int[]{rect.width(), rect.height()};
    }

    /**
     * 获取contentView的size
     * @return size[0]:宽 size[1]:高
     */
    public static int[] getContentViewSize(Activity activity) {
        Rect rect = new Rect();
        // A view's drawing rect has its laid-out size, so this returns 0 by 0 if called before the
        // content view's first layout.
        activity.getWindow().findViewById(android.R.id.content).getDrawingRect(rect);
        return new int[]{rect.width(), rect.height()};
    }

    /**
     * 获取底部虚拟按键高度
     *
     * @param context Context
     * @return 底部虚拟按键高度
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        int height = 0;
        // getIdentifier returns 0 when the framework has no such dimension; the height also stays
        // 0 unless hasNavigationBar reports a visible bar.
        if (resourceId > 0) {
            if (hasNavigationBar(context)) {
                height = resources.getDimensionPixelSize(resourceId);
            }
        }
        return height;
    }

    /**
     * 是否有底部虚拟按键
     *
     * @param context Context
     * @return true 有底部虚拟按键
     */
    private static boolean hasNavigationBar(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool",
                "android");
        boolean hasNav = false;
        if (id > 0) {
            hasNav = resources.getBoolean(id);
        }
        // The qemu.hw.mainkeys system property, read by reflection because SystemProperties is not
        // public API, overrides the resource value: "1" clears the flag, "0" sets it, and any
        // other value or any reflection failure keeps the resource result.
        try {
            Class sysProClass = Class.forName("android.os.SystemProperties");
            Method m = sysProClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(sysProClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNav = false;
            } else if ("0".equals(navBarOverride)) {
                hasNav = true;
            }
        } catch (Exception e) {
        }
        return hasNav;
    }

    public static int dpToPx(float dpValue) {
        return dp2px(dpValue);
    }

    public static int getDisplayWidth() {
        return getScreenWidth();
    }

    /**
     * Delegates to StatusBarUtils, which reads the given context and so works without init.
     */
    public static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }
}
