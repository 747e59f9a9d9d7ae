package com.rendanix.global.photo.xiaohongshu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The crop screen's column: the crop view on top, the photo grid (a CoordinatorRecyclerView, the
 * last child) below. Dragging the grid pushes the column up (the crop view slides out of sight,
 * the grid grows) or pulls it down again; on release the column settles fully open (expanded) or
 * fully pushed up.
 */
public class CoordinatorLinearLayout extends LinearLayout {

    public interface OnScrollListener {
        void onScroll(int currentParenScrollY);

        void onExpandChanged(boolean expand);

        void onReset();
    }

    private OnScrollListener onScrollListener;
    private float maxOffset;
    private boolean expand = true;

    public CoordinatorLinearLayout(Context context) {
        this(context, null);
    }

    public CoordinatorLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 1) {
            // The grid fills the whole column once the views above it are pushed out.
            View grid = getChildAt(getChildCount() - 1);
            grid.measure(MeasureSpec.makeMeasureSpec(grid.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    /** The grid was dragged: offset is where the column should stand, 0 (open) to parentMaxOffset. */
    public void onChildScroll(float parentMaxOffset, float offset, int slideState) {
        maxOffset = parentMaxOffset;
        scrollToOffset((int) Math.max(0, Math.min(parentMaxOffset, offset)));
    }

    /** The grid was let go after dragging dy (up is positive): settle open or pushed up. */
    public void onChildRelease(int dy) {
        boolean open = dy < 0 || (dy == 0 && getScrollY() < maxOffset / 2);
        ValueAnimator animator = ValueAnimator.ofInt(getScrollY(), open ? 0 : (int) maxOffset);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollToOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
        if (expand != open) {
            expand = open;
            if (onScrollListener != null) {
                onScrollListener.onExpandChanged(open);
                if (open) {
                    onScrollListener.onReset();
                }
            }
        }
    }

    private void scrollToOffset(int y) {
        scrollTo(0, y);
        if (onScrollListener != null) {
            onScrollListener.onScroll(y);
        }
    }
}
