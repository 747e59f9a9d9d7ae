package com.rendanix.tools.Utils.dialog;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * 以高度动画展开、收起一个控件
 */
public class ExpandCollapseAnimator {

    private ValueAnimator animator;

    /**
     * 从当前高度展开到内容高度
     */
    public void expand(final View view, int duration) {
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.setVisibility(View.VISIBLE);
        animate(view, view.getHeight(), view.getMeasuredHeight(), duration, false);
    }

    /**
     * 从当前高度收起到0，结束后隐藏
     */
    public void collapse(View view, int duration) {
        animate(view, view.getHeight(), 0, duration, true);
    }

    private void animate(final View view, int from, final int to, int duration, final boolean hideAtEnd) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = (Integer) animation.getAnimatedValue();
                view.setLayoutParams(params);
                if (hideAtEnd && animation.getAnimatedFraction() >= 1f) {
                    view.setVisibility(View.GONE);
                }
            }
        });
        animator.start();
    }
}
