/*
 * Stand-in for OnItemDragListener of BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base),
 * written for this project from its callers: the library is not served. Told when a row of a
 * BaseItemDraggableAdapter is picked up, moved and dropped (positions among the data).
 */
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;

public interface OnItemDragListener {
    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);
}
