/*
 * Adds show and hide names to ExpandCollapseAnimator, mapping them to expand and collapse with the
 * same view and duration.
 */
package com.rendanix.tools.Utils.anim;

import android.view.View;

import com.rendanix.tools.Utils.dialog.ExpandCollapseAnimator;

/**
 * 同 {@link ExpandCollapseAnimator}
 */
public class ScrollHelper extends ExpandCollapseAnimator {

    public void show(View view, int duration) {
        expand(view, duration);
    }

    public void hide(View view, int duration) {
        collapse(view, duration);
    }
}
