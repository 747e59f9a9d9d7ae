/*
 * Stand-in for RelativeGuide of NewbieGuide (com.app.hubert.guide), written for this project from
 * its callers: no registry serves the library. A guide layout placed beside a highlight: on the
 * side given by a Gravity (BOTTOM, TOP, LEFT, RIGHT), padding pixels away from it.
 */
package com.app.hubert.guide.model;

import android.support.annotation.LayoutRes;

public class RelativeGuide {

    @LayoutRes
    final int layout;
    final int gravity;
    final int padding;

    public RelativeGuide(@LayoutRes int layout, int gravity, int padding) {
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
    }

    @LayoutRes
    public int getLayout() {
        return layout;
    }

    public int getGravity() {
        return gravity;
    }

    public int getPadding() {
        return padding;
    }
}
