/*
 * Shows a small floating bar in its own window over the app, anchored to the left edge and 120dp
 * above the bottom. One lazily created instance holds the inflated view and window params. A tap
 * on the bar forwards the string from setData as a "NOTIFY_TODAY_TOP" event through
 * AppDataManager, and the close button slides the bar off to the left before calling reset. reset
 * removes the view and clears both the view and the static instance, so the next getInstance
 * builds a fresh object.
 */
package com.rendanix.global.ui.widget.today;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;

import com.rendanix.global.AppDataManager;
import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.tools.Utils.ScreenUtils;

public class TodayFloatingWindow {
    private WindowManager windowManager;
    private View view;
    private LayoutInflater inflater;
    private WindowManager.LayoutParams layoutParams;
    private Context context;
    /**
     * Cleared by reset, so callers should fetch it through getInstance each time rather than keep
     * a reference.
     */
    private static TodayFloatingWindow instance;
    private String data;

    private TodayFloatingWindow() {
        // Uses the application-wide context, so the window holds no reference to an Activity.
        context = AppInitializer.getInstance().getContext();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public static TodayFloatingWindow getInstance() {
        synchronized (TodayFloatingWindow.class) {
            if (null == instance) {
                instance = new TodayFloatingWindow();
            }
        }
        return instance;
    }

    /**
     * The view and its two click listeners are created only when no view exists; the window params
     * are built once per instance.
     */
    private View createView() {
        if (null == view) {
            view = inflater.inflate(R.layout.layout_today_top, null);
            view.findViewById(R.id.layout_back_today).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppDataManager.getInstance().notifyEvent("NOTIFY_TODAY_TOP", (Object) data);
                }
            });

            view.findViewById(R.id.image_finish_today).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideWithAnimation();
                }
            });

        }
        if (null == layoutParams) {
            layoutParams = new WindowManager.LayoutParams();

            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            layoutParams.format = PixelFormat.RGBA_8888;
            // Not touch modal lets touches outside the bar reach the windows behind it, and not
            // focusable keeps key input away from the bar.
            layoutParams.flags =
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            // With bottom gravity, y is measured up from the bottom edge, so the bar sits 120dp
            // above the bottom at x = 0.
            layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.x = 0;
            layoutParams.y = ScreenUtils.dp2px(120.0F);
        }
        return view;
    }

    private void hideWithAnimation() {
        view.clearAnimation();
        // Slides the bar left by its own width; a view not yet laid out has width 0 and doesn't
        // move before reset runs.
        int target = -view.getWidth();
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0, target);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The window is removed only after the slide finishes, so the animation stays
                // visible.
                reset();
            }
        });
        animator.start();
    }

    /**
     * Returns this for chaining, as in getInstance().setData(value).setVisible(true).
     */
    public TodayFloatingWindow setData(String data) {
        this.data = data;
        return this;
    }

    /**
     * Adds the view only when it is not already attached and removes it only when it is, so
     * repeated calls with the same value do nothing; an exception from addView is printed and
     * swallowed.
     */
    public void setVisible(boolean visible) {
        if (null == this.view) {
            this.view = createView();
        }
        if (visible) {
            if (null == view.getParent()) {
                try {
                    windowManager.addView(view, layoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            if (null != view.getParent()) {
                windowManager.removeView(view);
            }
        }
    }

    /**
     * After reset this object has no view, and the next getInstance call returns a different
     * object.
     */
    public void reset() {
        if (null != windowManager && null != view && null != view.getParent()) {
            windowManager.removeView(view);
        }
        view = null;
        instance = null;
    }

}
