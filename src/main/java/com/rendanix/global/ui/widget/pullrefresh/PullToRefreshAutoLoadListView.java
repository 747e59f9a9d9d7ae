/*
 * Supplies the refreshable view and the readiness checks that the generic pull-to-refresh base
 * asks for, with an AutoLoadListView as the wrapped list. A pull can start only when the list sits
 * at its very top; a pull from the bottom is never offered.
 */
package com.rendanix.global.ui.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.rendanix.global.ui.widget.AutoLoadListView;

import com.rendanix.tools.widget.pullrefresh.PullToRefreshBase;

/**
 * Pull down to refresh over an AutoLoadListView, which loads further pages by itself.
 */
public class PullToRefreshAutoLoadListView extends PullToRefreshBase<AutoLoadListView> {

    public PullToRefreshAutoLoadListView(Context context) {
        this(context, null);
    }

    public PullToRefreshAutoLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected AutoLoadListView createRefreshableView(Context context, AttributeSet attrs) {
        AutoLoadListView listView = new AutoLoadListView(context, attrs);
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        AutoLoadListView list = getRefreshableView();
        View first = list.getChildAt(0);
        // An empty list is always ready; otherwise the first row must be position 0 and its top
        // not above the top padding, so a half-scrolled first row does not start a refresh.
        return list.getCount() == 0 || (list.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= list.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // Further pages come from the list's own footer, not from pulling.
        return false;
    }

    /**
     * Ends a refresh through the base class's onRefreshComplete.
     */
    public void finishRefresh() {
        onRefreshComplete();
    }
}
