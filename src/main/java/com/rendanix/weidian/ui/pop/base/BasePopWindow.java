/*
 * Abstract full-screen PopupWindow that subclasses fill through initPopWindow. That method wraps
 * the subclass's root view in a ViewFlipper and calls the initView hook before the view is
 * attached. It then sets full size, focus and a dimmed background, and finally calls the
 * onPopCreated hook. A root click dismisses by default. The class also holds a replaceable
 * PopAnimation, which defaults to TranslateYAnimator.
 */
package com.rendanix.weidian.ui.pop.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.rendanix.weidian.ui.pop.base.animation.TranslateYAnimator;

public abstract class BasePopWindow extends PopupWindow implements View.OnClickListener {

    private View contentView;


    private Interpolator interpolator = new LinearInterpolator();

    /**
     * Defaults to TranslateYAnimator; subclasses can swap it with setAnimator.
     */
    private PopAnimation animator = new TranslateYAnimator();

    public static final int EVENT_RESET_ANIMATOR = 1001;

    public BasePopWindow(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    protected void setAnimator(PopAnimation animator) {
        this.animator = animator;
    }

    /**
     * Only EVENT_RESET_ANIMATOR restores the default animator; any other event value leaves the
     * current one in place.
     */
    public void resetAnimator(int event) {
        if (event == EVENT_RESET_ANIMATOR) {
            this.animator = new TranslateYAnimator();
        }
    }


    /**
     * initView runs before the view is attached and before size and background are set, so any
     * subclass fields it reads must be assigned before this call. onPopCreated runs last, once the
     * window is configured.
     */
    protected void initPopWindow(Context context, View rootView) {
        ViewFlipper viewFlipper = new ViewFlipper(context);
        viewFlipper.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        rootView.setOnClickListener(this);
        initView(rootView);
        viewFlipper.addView(rootView);
        viewFlipper.setFlipInterval(6000000);
        setContentView(viewFlipper);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setFocusable(true);
        // Half-opaque black dim, alpha 0x7C of 0xFF.
        setBackgroundDrawable(new ColorDrawable(0x7C000000));
        update();
        onPopCreated();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * Empty hook for subclasses, called at the end of initPopWindow.
     */
    protected void onPopCreated() {

    }

    protected abstract void initView(View rootView);

}
