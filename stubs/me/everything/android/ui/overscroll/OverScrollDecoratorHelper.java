/*
 * Stand-in for OverScrollDecoratorHelper of overscroll-decor (me.everything.android.ui.overscroll),
 * written for this project from its callers: the registry serves the library only for androidx.
 * Gives a scrolling view an iOS-like bounce: dragged on past its first or last content, the view
 * follows the finger at a third of its pace, and springs back when let go.
 */
package me.everything.android.ui.overscroll;

import android.animation.ObjectAnimator;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ScrollView;

public class OverScrollDecoratorHelper {

    private static final float RESISTANCE = 3f;

    /** orientation: LinearLayoutManager.VERTICAL (0... as RecyclerView's) or HORIZONTAL. */
    public static void setUpOverScroll(RecyclerView recyclerView, int orientation) {
        bounce(recyclerView, orientation != LinearLayoutManager.HORIZONTAL);
    }

    public static void setUpOverScroll(ScrollView scrollView) {
        bounce(scrollView, true);
    }

    public static void setUpOverScroll(AbsListView listView) {
        bounce(listView, true);
    }

    public static void setUpOverScroll(ViewPager viewPager) {
        bounce(viewPager, false);
    }

    private static void bounce(final View view, final boolean vertical) {
        view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        view.setOnTouchListener(new View.OnTouchListener() {
            private float start;
            private boolean dragging;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float position = vertical ? event.getRawY() : event.getRawX();
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        start = position;
                        dragging = false;
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        float delta = position - start;
                        boolean atStart = vertical ? !v.canScrollVertically(-1) : !v.canScrollHorizontally(-1);
                        boolean atEnd = vertical ? !v.canScrollVertically(1) : !v.canScrollHorizontally(1);
                        if ((delta > 0 && atStart) || (delta < 0 && atEnd)) {
                            dragging = true;
                            setOffset(v, vertical, delta / RESISTANCE);
                            return true;
                        }
                        if (dragging) {
                            // turned back: hand the move to the view again
                            dragging = false;
                            setOffset(v, vertical, 0);
                        }
                        start = position;
                        return false;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (dragging) {
                            dragging = false;
                            ObjectAnimator back = ObjectAnimator.ofFloat(v, vertical ? "translationY" : "translationX", 0f);
                            back.setInterpolator(new DecelerateInterpolator());
                            back.setDuration(300).start();
                            return true;
                        }
                        return false;
                    default:
                        return false;
                }
            }
        });
    }

    private static void setOffset(View view, boolean vertical, float offset) {
        if (vertical) {
            view.setTranslationY(offset);
        } else {
            view.setTranslationX(offset);
        }
    }
}
