/*
 * Uses one layout for every item, or, given headerCount, uses firstLayout for the first
 * headerCount data items and secondLayout for the rest. In the second case it returns two fixed
 * viewTypes and maps them back to layouts in getLayoutForType.
 */
package com.rendanix.tools.recycler;

import android.content.Context;

import java.util.List;

/**
 * 单布局，或前headerCount条用一种布局、其余用另一种布局的列表适配器
 */
public class CommonAdapter extends BaseRecyclerAdapter {

    /**
     * 两种布局时，前headerCount条与其余条目的viewType
     */
    public static final int TYPE_FIRST = -99;
    public static final int TYPE_SECOND = -89;

    private int firstLayout;
    private int secondLayout;
    /**
     * -1 means single-layout mode, where the viewType stays the layout id from the base class.
     */
    private int headerCount = -1;

    public CommonAdapter(Context context, List<?> items, int layoutRes) {
        super(context, items, layoutRes);
    }

    public CommonAdapter(Context context, List<?> items, int firstLayout, int secondLayout, int headerCount) {
        super(context, items, firstLayout);
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.headerCount = headerCount;
    }

    @Override
    protected int getDataViewType(int dataPosition) {
        if (headerCount < 0) {
            return super.getDataViewType(dataPosition);
        }
        // E.g. with headerCount 2, data indices 0 and 1 get TYPE_FIRST and index 2 onward gets
        // TYPE_SECOND; views added through addHeaderView are not counted.
        return dataPosition < headerCount ? TYPE_FIRST : TYPE_SECOND;
    }

    @Override
    protected int getLayoutForType(int viewType) {
        if (viewType == TYPE_FIRST) {
            return firstLayout;
        }
        if (viewType == TYPE_SECOND) {
            return secondLayout;
        }
        return super.getLayoutForType(viewType);
    }
}
