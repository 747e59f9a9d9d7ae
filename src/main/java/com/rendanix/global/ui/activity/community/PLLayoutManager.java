/*
 * Lays out items in a list that snaps one item at a time and reports item state to an optional
 * CommunityCallback. On attach, it registers itself for child attach and detach events and hooks
 * up a PagerSnapHelper. scrollVerticallyBy records each scroll delta, and the sign of the last
 * delta picks the visibility flag sent when a child detaches. When scrolling settles, the snapped
 * item is reported as enabled only if it is the last one.
 */
package com.rendanix.global.ui.activity.community;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PLLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {
    /**
     * Created in both constructors but only bound to the list in onAttachedToWindow, which
     * findSnapView depends on.
     */
    private PagerSnapHelper snapHelper;
    private CommunityCallback listener;
    // Last vertical scroll delta; its sign tells the scroll direction when a child detaches
    private int scrollOffset;

    public PLLayoutManager(Context context) {
        super(context);
        snapHelper = new PagerSnapHelper();
    }

    public PLLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        snapHelper = new PagerSnapHelper();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        view.addOnChildAttachStateChangeListener(this);
        snapHelper.attachToRecyclerView(view);
        super.onAttachedToWindow(view);
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {
        // Position 0 is disabled each time it attaches, for example when scrolling back to the
        // top.
        if (getPosition(view) == 0 && listener != null) {
            listener.setItemEnabled(getPosition(view), false);
        }
    }

    public void setListener(CommunityCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            case RecyclerView.SCROLL_STATE_IDLE:
                int position = getPosition(snapHelper.findSnapView(this));
                if (listener != null) {
                    // With 5 items, only position 4 gets true; positions 0 to 3 get false.
                    listener.setItemEnabled(position, position == getItemCount() - 1);
                }
                break;
            default:
                break;
        }
        super.onScrollStateChanged(state);
    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {
        // A last delta of zero or more reports true, and a negative delta reports false.
        if (scrollOffset >= 0) {
            if (listener != null) {
                listener.setItemVisible(true, getPosition(view));
            }
        } else {
            if (listener != null) {
                listener.setItemVisible(false, getPosition(view));
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Stored before delegating, so children detached during this scroll see the current
        // direction.
        this.scrollOffset = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public boolean canScrollVertically() {
        // Returns true regardless of the orientation given to the constructor.
        return true;
    }
}
