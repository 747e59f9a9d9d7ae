/*
 * Keeps an activity's content view sized to the part of the window still visible, typically above
 * the soft keyboard. assist attaches a global layout listener to the first child of
 * android.R.id.content; on each layout pass adjustContentHeight measures the visible frame and,
 * when it differs from the last pass, sets that height on the view and requests a new layout.
 */
package com.rendanix.global.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftInputAdjuster {
    private View contentView;
    private FrameLayout.LayoutParams contentLayoutParams;
    private int previousHeight;

    public static void assist(Activity activity) {
        // The registered listener holds the instance, so the caller keeps no reference.
        new SoftInputAdjuster(activity);
    }

    private SoftInputAdjuster(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustContentHeight();
            }
        });
        // The cast requires the child to use FrameLayout.LayoutParams; reading them after
        // registering is enough because the listener only runs on a later layout pass.
        contentLayoutParams = (FrameLayout.LayoutParams)contentView.getLayoutParams();
    }

    private void adjustContentHeight() {
        int currentHeight = computeVisibleHeight();
        // previousHeight starts at 0, so the first pass always applies; an unchanged height skips
        // requestLayout, which keeps layout passes from repeating.
        if (currentHeight != previousHeight) {
            int rootHeight = contentView.getRootView().getHeight();
            int differHeight = rootHeight - currentHeight;
            // The expression reduces to currentHeight: root 2000 and visible 1200 give a
            // difference of 800 and a height of 1200.
            contentLayoutParams.height = rootHeight - differHeight;
            contentView.requestLayout();
            previousHeight = currentHeight;
        }
    }

    private int computeVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        // Before API 21 the visible height is bottom minus top; from API 21 the bottom edge alone
        // is used, which includes the area down from the screen's top edge.
        if (Build.VERSION.SDK_INT < 21) {
            return rect.bottom - rect.top;
        } else {
            return rect.bottom;
        }
    }
}
