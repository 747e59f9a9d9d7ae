/*
 * Adds only a single-layout constructor to BaseRecyclerAdapter; all behavior is inherited.
 */
package com.rendanix.tools.recycler;

import android.content.Context;

/**
 * 同 {@link BaseRecyclerAdapter}
 */
public class ProductListAdapter extends BaseRecyclerAdapter {

    public ProductListAdapter(Context context, int layoutRes) {
        super(context, layoutRes);
    }
}
