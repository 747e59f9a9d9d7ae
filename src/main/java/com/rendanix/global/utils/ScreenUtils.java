/*
 * Reads screen and status bar dimensions, converts between pixels and dp, switches an activity's
 * decor view to immersive full screen, and shows toasts from any thread. Size helpers query the
 * default display's DisplayMetrics and divide by density when dp is requested. Status bar helpers
 * read the platform's internal status_bar_height dimension by reflection and report -1 when that
 * fails. showToast creates the shared main-thread Handler before passing its Runnable to
 * runOnUiThread, which runs it directly on the main thread and posts it from others.
 */
package com.rendanix.global.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * 关于屏幕的辅助类，屏幕信息等
 */
public class ScreenUtils {
    private ScreenUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 设置全屏
     *
     * @param activity
     */
    public static void setFullScreen(Activity activity) {
        try {
            // From API 19, IMMERSIVE_STICKY lets the bars reappear only briefly after a swipe;
            // older versions use LOW_PROFILE in its place.
            int actionBarOptions = Build.VERSION.SDK_INT >= 19
                    ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    : View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE;
            activity.getWindow().getDecorView().setSystemUiVisibility(actionBarOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取屏幕高度
     *
     * @param context
     * @param dpConvert 是否转换为dp
     * @return
     */
    public static int getScreenHeight(Context context, boolean dpConvert) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(displayMetrics);
        int heightPixels = displayMetrics.heightPixels;

        if (!dpConvert) {
            return heightPixels;
        }

        // Dp conversion truncates: 1920 px at density 3.0 gives 640, and 1000 px at density 2.75
        // gives 363.
        return (int) (heightPixels / displayMetrics.density);
    }

    /**
     * 取屏幕短边
     *
     * @param context
     * @param dpConvert
     * @return
     */
    public static int getScreenShortSide(Context context, boolean dpConvert) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        int res = outSize.x;
        // The smaller of width and height is kept, so a 1080x2340 screen gives 1080 in either
        // orientation.
        if (outSize.x > outSize.y) {
            res = outSize.y;
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(displayMetrics);
        if (dpConvert) {
            res = (int) (res / displayMetrics.density);
        }

        return res;
    }

    /**
     * 获取状态栏高度
     *
     * @param context
     * @return 成功返回状态栏高度，失败返回-1
     */
    public static int getStatusBarHeight(Context context) {
        try {
            // Reflection on the platform's internal resource class; a missing class, field or
            // resource ends in the -1 result.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            int sbar = context.getResources().getDimensionPixelSize(x);
            return sbar;
        } catch (Exception e1) {
            e1.printStackTrace();
            return -1;
        }
    }

    /**
     * 获取状态栏高度
     *
     * @param context
     * @param dpConvert 是否转换为dp
     * @return 成功返回状态栏高度，失败返回-1
     */
    public static int getStatusBarHeightDp(Context context, boolean dpConvert) {
        int sbar = -1;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);

            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            sbar = context.getResources().getDimensionPixelSize(x);

            // Without dp conversion the pixel height is returned before the division; after a
            // failure -1 is returned even when dp was requested.
            if (!dpConvert) {
                return sbar;
            }

            sbar = (int) (sbar / outMetrics.density);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return sbar;
    }

    /**
     * dp转像素
     */
    public static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel instead of truncating: 10 dp at density 2.75 is
        // 27.5, which becomes 28.
        return (int) (dp * scale + 0.5f);
    }

    public static void showToast(final Context context, final String message) {
        // runOnUiThread posts through mainHandler, so the handler is created here before that
        // call, on every call.
        mainHandler = new Handler(Looper.getMainLooper());
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static Handler mainHandler;

    private static void runOnUiThread(Runnable runnable) {
        // On the main thread the toast is shown at once; from any other thread it is queued to the
        // main looper.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
