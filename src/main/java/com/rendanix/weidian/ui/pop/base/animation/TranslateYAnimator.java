/*
 * Builds two translationY animators that slide a view into place. One starts one full root-view
 * height below the final position, the other one height above, and both end at 0.
 */
package com.rendanix.weidian.ui.pop.base.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.rendanix.weidian.ui.pop.base.PopAnimation;

public class TranslateYAnimator implements PopAnimation {
    @Override
    public Animator[] createAnimators(View rootView) {
        // The distance is read when this is called. If the window root has not been laid out, its
        // height is 0 and neither animator moves the view.
        Animator fromBottomAnimator = ObjectAnimator.ofFloat(rootView, "translationY", new float[]{rootView.getRootView().getHeight(), 0});
        Animator fromTopAnimator = ObjectAnimator.ofFloat(rootView, "translationY", new float[]{-rootView.getRootView().getHeight(), 0});

        // Index 0 is the slide from below, index 1 the slide from above.
        return new Animator[]{fromBottomAnimator, fromTopAnimator};

    }
}
