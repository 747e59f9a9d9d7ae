/*
 * Colors or reverts the status bar of an Activity by combining window flags with views inside its
 * android.R.id.content container. setStatusBarColor makes the bar translucent, then either
 * recolors a first content child whose height equals the status-bar height or appends a new view
 * of that height tinted with the color; below Lollipop it also pushes the first child down by that
 * height through its top margin. resetStatusBar goes through applyStatusBarMode to drop
 * fitsSystemWindows, repaint the bar on Lollipop and later, and on KitKat undo the margin shift.
 */
package com.rendanix.tools.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * @desc: 状态栏工具类
 */

public class StatusBarUtils {
    private static final int transparentColor = Color.parseColor("#00000000");

    /**
     * 默认透明度
     */
    private static final int defaultAlpha = 112;

    /**
     * 为activity设置透明状态栏（仅 5.0 及以上生效）
     *
     * @param activity activity
     */
    public static void setTransparentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //android 5.0
            Window window = activity.getWindow();
            // Translucent status lets the layout extend under the bar, and the draw-backgrounds
            // flag lets the window paint system bar backgrounds itself.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
            View childView = rootView.getChildAt(0);
            if (childView != null) {
                // Turning off fitsSystemWindows on the first content child stops it from padding
                // itself below the bar, so its content starts at the top of the screen.
                ViewCompat.setFitsSystemWindows(childView, false);
            }
        }
    }

    /**
     * 为activity设置状态栏颜色,可带透明度
     *
     * @param activity   activity
     * @param color      color
     * @param statusBarAlpha 透明度0-255
     */
    public static void setStatusBarColor(Activity activity, int color, int statusBarAlpha) {
        // The alpha is pre-blended into an opaque color before delegating; see blendColor for how
        // the two combine.
        setStatusBarColor(activity, blendColor(color, statusBarAlpha));
    }

    /**
     * 为activity设置状态栏颜色
     *
     * @param activity activity
     * @param color    color
     */
    public static void setStatusBarColor(Activity activity, int color) {
        if (activity == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //android 5.0
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
            View tempView = rootView.getChildAt(0);
            final int statusHeight = getStatusBarHeight(activity);
            // A first child exactly as tall as the status bar is only recolored; otherwise the
            // first child is set to fit system windows so it leaves room for the bar, and a new
            // bar-height view is appended to the content container.
            if (tempView != null && tempView.getLayoutParams() != null && tempView.getLayoutParams().height == statusHeight) {
                tempView.setBackgroundColor(color);
            } else {
                if (tempView != null) {
                    ViewCompat.setFitsSystemWindows(tempView, true);
                }
                View mStatusBarTintView = new View(activity);
                mStatusBarTintView.setBackgroundColor(color);
                ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, statusHeight);
                rootView.addView(mStatusBarTintView, mLayoutParams);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //android 4.4
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
            final View statusBarView = rootView.getChildAt(0);
            final int statusHeight = getStatusBarHeight(activity);
            if (statusBarView != null) {
                // The cast relies on the content container being a FrameLayout, whose children
                // carry FrameLayout.LayoutParams.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) statusBarView.getLayoutParams();
                // The guard keeps repeated calls from stacking margins: with a 72 px bar a first
                // call moves topMargin from 0 to 72, a second sees 72 < 72 fail and leaves it, and
                // a child exactly bar-high is never shifted.
                if (params != null &&
                        params.topMargin < statusHeight &&
                        params.height != statusHeight) {
                    // 重设
                    ViewCompat.setFitsSystemWindows(statusBarView, false);
                    params.topMargin += statusHeight;
                    statusBarView.setLayoutParams(params);

                }
            }

            View tempView = rootView.getChildAt(0);
            if (tempView != null && tempView.getLayoutParams() != null && tempView.getLayoutParams().height == statusHeight) {
                tempView.setBackgroundColor(color);
            } else {
                View statusBarTintView = new View(activity);
                ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusHeight);
                statusBarTintView.setBackgroundColor(color);
                rootView.addView(statusBarTintView, lp1);
            }
        }
    }


    /**
     * 重置状态栏样式
     *
     * @param activity activity
     */
    public static void resetStatusBar(Activity activity) {
        // Passes opaqueMode false, so on Lollipop and later the translucent flag stays set and the
        // bar color is blended with defaultAlpha.
        applyStatusBarMode(activity, false);
    }

    private static void applyStatusBarMode(Activity activity, boolean opaqueMode) {
        final Window window = activity.getWindow();
        ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
        View tempView = rootView.getChildAt(0);
        if (tempView != null) {
            // Clears fitsSystemWindows first so the content no longer reserves space for the bar
            // in any mode.
            ViewCompat.setFitsSystemWindows(tempView, false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final int statusHeight = getStatusBarHeight(activity);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //android 5.0
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                if (opaqueMode) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.setStatusBarColor(transparentColor);
                } else {
                    window.setStatusBarColor(blendColor(transparentColor, defaultAlpha));
                }
                if (tempView != null) {
                    // Re-dispatches window insets so the changed fitsSystemWindows takes effect
                    // without waiting for another layout pass.
                    ViewCompat.requestApplyInsets(tempView);
                }
            } else {
                //android 4.4
                ViewGroup decorView = (ViewGroup) window.getDecorView();
                // Runs only when the decor view's tag is Boolean true and then sets it to false,
                // so this KitKat undo happens once per true tag.
                if (decorView.getTag() != null
                        && decorView.getTag() instanceof Boolean
                        && (Boolean) decorView.getTag()) {
                    rootView.removeView(decorView.getChildAt(0));

                    tempView = rootView.getChildAt(0);
                    if (tempView != null) {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tempView.getLayoutParams();
                        // Subtracts a bar height only when at least that much margin is present,
                        // so topMargin 72 with a 72 px bar returns to 0 and never goes negative.
                        if (params != null && params.topMargin >= statusHeight) {
                            // recover
                            params.topMargin -= statusHeight;
                            tempView.setLayoutParams(params);
                        }
                    }
                    decorView.setTag(false);
                }
            }
        }
    }


    /**
     * 获取状态栏高度
     *
     * @param context context
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        // getIdentifier returns 0 when the dimension is undefined, leaving the height 0 instead of
        // looking up an invalid id.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 获取底部导航高度
     *
     * @param context Context
     * @return 底部导航栏高度
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen",
                "android");
        // The id is not checked here, so a platform without navigation_bar_height makes
        // getDimensionPixelSize throw Resources.NotFoundException; whether a bar is showing is not
        // checked either.
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * 带透明度颜色
     *
     * @param color color
     * @param alpha 透明度[0-255] 值越小越透明
     * @return color和alpha叠加值
     */
    private static int blendColor(int color, int alpha) {
        // Scales each RGB channel by 1 - alpha/255 and forces full opacity, darkening toward black
        // instead of making the color see-through: alpha 112 gives a ≈ 0.561, turning 0x3366CC
        // into 0xFF1D3972 (51→29, 102→57, 204→114); alpha 0 keeps the color and 255 gives opaque
        // black.
        float a = 1 - alpha / 255f;
        int red = color >> 16 & 0xff;
        int green = color >> 8 & 0xff;
        int blue = color & 0xff;
        red = (int) (red * a + 0.5);
        green = (int) (green * a + 0.5);
        blue = (int) (blue * a + 0.5);
        return 0xff << 24 | red << 16 | green << 8 | blue;
    }

    public static void setColor(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }
}
