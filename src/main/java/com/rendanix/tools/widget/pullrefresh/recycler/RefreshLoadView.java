/*
 * Adds nothing to RefreshLoadRecyclerView: both constructors pass straight to the parent, so it
 * works exactly like it under a second class name.
 */
package com.rendanix.tools.widget.pullrefresh.recycler;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 同 {@link RefreshLoadRecyclerView}
 */
public class RefreshLoadView extends RefreshLoadRecyclerView {

    public RefreshLoadView(Context context) {
        super(context);
    }

    public RefreshLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
