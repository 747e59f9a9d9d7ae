/*
 * Receives each data-item bind from BaseRecyclerAdapter, then click, long-click and load-more
 * events with a data index.
 */
package com.rendanix.tools.recycler;

import android.view.View;

/**
 * 列表条目的绑定与事件回调，事件类型见 {@link HeaderFooterAdapter#EVENT_LOAD_MORE} 等
 */
public interface OnItemEventListener {

    void onItemBound(CommonViewHolder holder, int position, int viewType);

    void onItemEvent(int event, int position, View view, Object data);
}
