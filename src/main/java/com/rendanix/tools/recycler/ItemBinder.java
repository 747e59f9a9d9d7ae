/*
 * Hands each bind to bindItem with an ItemHolder and every event to onLoadMoreEvent, which does
 * nothing by default.
 */
package com.rendanix.tools.recycler;

import android.view.View;

/**
 * 以 {@link ItemHolder} 绑定条目的 {@link OnItemEventListener}，用于 {@link BaseRecyclerAdapter} 及其子类
 */
public interface ItemBinder extends OnItemEventListener {

    @Override
    default void onItemBound(CommonViewHolder holder, int position, int viewType) {
        // Holders made by BaseRecyclerAdapter are already ItemHolders; any other holder is wrapped
        // in a new ItemHolder around the same itemView, with an empty view cache.
        bindItem(holder instanceof ItemHolder ? (ItemHolder) holder : new ItemHolder(holder.itemView), position, viewType);
    }

    void bindItem(ItemHolder holder, int position, int viewType);

    @Override
    default void onItemEvent(int event, int position, View view, Object data) {
        onLoadMoreEvent(event, position, view, data);
    }

    default void onLoadMoreEvent(int event, int position, View view, Object data) {
    }
}
