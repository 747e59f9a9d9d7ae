/*
 * A View.OnTouchListener that also lets callers ask whether a swipe is currently under way.
 */
package com.rendanix.global.manager.listener;

import android.view.View;

public interface SwipeOnTouchListener extends View.OnTouchListener {

    boolean isSwiping();
}
