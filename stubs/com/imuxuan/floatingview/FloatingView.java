/*
 * Stand-in for FloatingView (com.imuxuan.floatingview), written for this project from its callers:
 * no registry serves the library. Holds one floating view (a FloatingMagnetView) and its layout
 * params, and puts it over the content of whichever activity it is attached to.
 */
package com.imuxuan.floatingview;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FloatingView {

    private static final FloatingView INSTANCE = new FloatingView();

    private FloatingMagnetView view;
    private ViewGroup.LayoutParams layoutParams;

    public static FloatingView get() {
        return INSTANCE;
    }

    public FloatingView customView(FloatingMagnetView view) {
        if (this.view != null && this.view.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.view.getParent()).removeView(this.view);
        }
        this.view = view;
        return this;
    }

    public FloatingView layoutParams(ViewGroup.LayoutParams params) {
        this.layoutParams = params;
        if (view != null && view.getParent() != null) {
            view.setLayoutParams(params);
        }
        return this;
    }

    private static FrameLayout container(Activity activity) {
        if (activity == null) {
            return null;
        }
        return (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    /** Shows the floating view over this activity's content (taking it from where it was). */
    public FloatingView attach(Activity activity) {
        FrameLayout container = container(activity);
        if (container == null || view == null || view.getParent() == container) {
            return this;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        ViewGroup.LayoutParams params = layoutParams;
        if (params == null) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START);
        }
        container.addView(view, params);
        return this;
    }

    /** Takes the floating view off this activity. */
    public FloatingView detach(Activity activity) {
        FrameLayout container = container(activity);
        if (container != null && view != null && view.getParent() == container) {
            container.removeView(view);
        }
        return this;
    }
}
