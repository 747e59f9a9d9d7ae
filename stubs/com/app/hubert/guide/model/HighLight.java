/*
 * Stand-in for HighLight of NewbieGuide (com.app.hubert.guide), written for this project from its
 * callers: no registry serves the library. One highlighted area of a guide page: a view (where it
 * is on the screen when the page shows) or a rectangle in window coordinates, grown by padding,
 * drawn as a hole in the page's dimmed background, with an optional guide layout beside it.
 */
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

public class HighLight {

    /** How a highlight is drawn (with its round corners). */
    public enum Shape {
        ROUND_RECTANGLE
    }

    private final View view;
    private final RectF rect;
    private final int round;
    private final int padding;
    private final RelativeGuide relativeGuide;

    HighLight(View view, RectF rect, int round, int padding, RelativeGuide relativeGuide) {
        this.view = view;
        this.rect = rect;
        this.round = round;
        this.padding = padding;
        this.relativeGuide = relativeGuide;
    }

    /** The area in window coordinates. */
    public RectF getRectF() {
        RectF area;
        if (view != null) {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            area = new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        } else {
            area = new RectF(rect);
        }
        area.inset(-padding, -padding);
        return area;
    }

    public int getRound() {
        return round;
    }

    public RelativeGuide getRelativeGuide() {
        return relativeGuide;
    }
}
