package com.rendanix.global.ui.widget.ads;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Sizes the views of the advert banner inside their FrameLayout.
 */
public class ViewManager {

    /**
     * Gives the view a fixed width and height in its FrameLayout parent, centred horizontally.
     */
    public static void setFrameLayoutParams(View view, int width, int height) {
        if (view == null) {
            return;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        view.setLayoutParams(params);
    }
}
