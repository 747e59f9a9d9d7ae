/*
 * Contract for building the animators that a popup plays on its root view.
 */
package com.rendanix.weidian.ui.pop.base;

import android.animation.Animator;
import android.view.View;

public interface PopAnimation {
    Animator[] createAnimators(View rootView);
}
