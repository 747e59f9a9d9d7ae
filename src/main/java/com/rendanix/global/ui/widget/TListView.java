/*
 * A ListView that fans scroll callbacks out to any number of listeners instead of one. The
 * constructor registers the view itself as the superclass's only scroll listener, and
 * setOnScrollListener is overridden to add to a list rather than replace. Overscroll effects are
 * switched off.
 */
package com.rendanix.global.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持多个滚动监听的ListView
 */

public class TListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Listeners are called in the order they were added; adding the same one twice calls it twice.
     */
    private List<OnScrollListener> scrollListeners = new ArrayList<>();

    public TListView(Context context) {
        this(context, null);
    }

    public TListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must go to super, since the overridden setOnScrollListener only adds to the list.
        super.setOnScrollListener(this);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        // Appends rather than replaces; null is stored as given.
        scrollListeners.add(onScrollListener);
    }

    public void removeOnScrollListener(OnScrollListener onScrollListener) {
        if (onScrollListener != null) {
            scrollListeners.remove(onScrollListener);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        for (OnScrollListener onScrollListener: scrollListeners) {
            onScrollListener.onScroll(absListView, i, i1, i2);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // Null entries are skipped here.
        for (OnScrollListener onScrollListener: scrollListeners) {
            if (onScrollListener != null) {
                onScrollListener.onScrollStateChanged(absListView, i);
            }
        }
    }
}
