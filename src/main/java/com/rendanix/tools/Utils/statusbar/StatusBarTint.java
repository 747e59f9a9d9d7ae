/*
 * Adds one view to the activity's decor view when constructed, sized to the status bar height and
 * pinned to the top, and lets callers show it and color it. setTranslucent toggles the window flag
 * that lets content draw under the status bar, where this view sits.
 */
package com.rendanix.tools.Utils.statusbar;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.rendanix.tools.Utils.StatusBarUtils;

/**
 * 透明状态栏下，在状态栏位置铺一块可着色的View
 */
public class StatusBarTint {

    /**
     * Kept for setTranslucent, which changes this activity's window flags.
     */
    private final Activity activity;
    private final View tintView;

    public StatusBarTint(Activity activity) {
        this.activity = activity;
        tintView = new View(activity);
        // The height is measured once here; the view is not resized later.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                StatusBarUtils.getStatusBarHeight(activity));
        params.gravity = Gravity.TOP;
        tintView.setLayoutParams(params);
        // Hidden until setStatusBarTintEnabled(true), so constructing the object changes nothing
        // visible.
        tintView.setVisibility(View.GONE);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(tintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintColor(int color) {
        tintView.setBackgroundColor(color);
    }

    /**
     * setTintEnabled, setTintColor and setStatusBarColor are aliases of the two methods above.
     */
    public void setTintEnabled(boolean enabled) {
        setStatusBarTintEnabled(enabled);
    }

    public void setTintColor(int color) {
        setStatusBarTintColor(color);
    }

    public void setStatusBarColor(int color) {
        setStatusBarTintColor(color);
    }

    /**
     * 开启后内容延伸到状态栏下方
     */
    public void setTranslucent(boolean translucent) {
        if (translucent) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
