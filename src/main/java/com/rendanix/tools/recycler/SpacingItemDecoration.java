/*
 * Adds a fixed top gap of spacing pixels above every item except the one at adapter position 0, so
 * gaps fall only between items.
 */
package com.rendanix.tools.recycler;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if(parent.getChildPosition(view) != 0) {
            outRect.top = spacing;
        }
    }
}
