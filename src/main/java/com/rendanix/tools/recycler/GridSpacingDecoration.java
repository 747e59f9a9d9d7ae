/*
 * Reserves dividerHeight pixels below every child and draws the divider drawable there across the
 * RecyclerView's padded width. isSkipped decides both the offset and the drawing, so a skipped
 * position gets neither. Subclasses widen the skip rule by overriding isSkipped.
 */
package com.rendanix.tools.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 在每个条目下方画一条分割线，跳过过滤器指定的位置
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * 返回true的适配器位置不留分割线
     */
    public interface SkipFilter {
        boolean shouldSkip(int position);
    }

    private final Drawable divider;
    private final int dividerHeight;
    private SkipFilter skipFilter;

    /**
     * 分割线为drawable，高度取其固有高度（没有时为1px）
     */
    public GridSpacingDecoration(Context context, @DrawableRes int drawableRes) {
        divider = ContextCompat.getDrawable(context, drawableRes);
        int height = divider == null ? 0 : divider.getIntrinsicHeight();
        // A drawable with no intrinsic height, such as a color drawable, still reserves 1px.
        dividerHeight = height > 0 ? height : 1;
    }

    /**
     * 分割线为纯色，高度为height像素
     */
    public GridSpacingDecoration(Context context, @ColorRes int colorRes, int height) {
        divider = new ColorDrawable(ContextCompat.getColor(context, colorRes));
        dividerHeight = height;
    }

    public void setSkipFilter(SkipFilter skipFilter) {
        this.skipFilter = skipFilter;
    }

    protected boolean isSkipped(int position) {
        // NO_POSITION covers views that have no adapter position, such as those being removed;
        // they get no offset.
        return position == RecyclerView.NO_POSITION || (skipFilter != null && skipFilter.shouldSkip(position));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!isSkipped(parent.getChildAdapterPosition(view))) {
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Without a drawable, the space is still reserved but left empty.
        if (divider == null) {
            return;
        }
        // Left and right come from the parent's padding, so each divider spans the full content
        // width rather than the child's own width.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isSkipped(parent.getChildAdapterPosition(child))) {
                continue;
            }
            // Starts below the child's bottom margin so the line falls inside the reserved offset.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            divider.setBounds(left, top, right, top + dividerHeight);
            divider.draw(canvas);
        }
    }
}
