/*
 * Exposes only the layout-provider and initial-list constructors of BaseRecyclerAdapter and adds
 * no behavior; the initial list's elements are copied into the adapter's own data.
 */
package com.rendanix.tools.recycler;

import android.content.Context;

import java.util.List;

/**
 * 同 {@link BaseRecyclerAdapter}
 */
public class RecyclerAdapter extends BaseRecyclerAdapter {

    public RecyclerAdapter(Context context, LayoutProvider layoutProvider) {
        super(context, layoutProvider);
    }

    public RecyclerAdapter(Context context, List<?> items, int layoutRes) {
        super(context, items, layoutRes);
    }
}
