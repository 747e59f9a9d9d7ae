/*
 * Wraps the holder as a RecyclerViewHolder and passes binding down the chain bindItem, onBindItem,
 * bindGoodsItem, and events down the chain onItemClick, onSubItemAction, onLoadMore. Each default
 * forwards to the next, so an implementer overrides whichever single name it uses; the last method
 * in each chain does nothing.
 */
package com.rendanix.tools.recycler;

import android.view.View;

/**
 * 以 {@link RecyclerViewHolder} 绑定条目的 {@link OnItemEventListener}；
 * 各页面用不同名字实现同一回调，默认实现依次转给这些名字。
 */
public interface ItemClickListener extends OnItemEventListener {

    @Override
    default void onItemBound(CommonViewHolder holder, int position, int viewType) {
        // ItemHolder extends RecyclerViewHolder, so holders from BaseRecyclerAdapter pass through
        // as they are; any other holder gets a new wrapper with an empty view cache.
        bindItem(holder instanceof RecyclerViewHolder ? (RecyclerViewHolder) holder
                : new RecyclerViewHolder(holder.itemView), position, viewType);
    }

    default void bindItem(RecyclerViewHolder holder, int position, int viewType) {
        onBindItem(holder, position, viewType);
    }

    default void onBindItem(RecyclerViewHolder holder, int position, int viewType) {
        bindGoodsItem(holder, position, viewType);
    }

    default void bindGoodsItem(RecyclerViewHolder holder, int position, int viewType) {
    }

    @Override
    default void onItemEvent(int event, int position, View view, Object data) {
        // Every event code, including load more, travels the same chain, so the implementer tells
        // them apart by the event argument.
        onItemClick(event, position, view, data);
    }

    default void onItemClick(int event, int position, View view, Object data) {
        onSubItemAction(event, position, view, data);
    }

    default void onSubItemAction(int event, int position, View view, Object data) {
        onLoadMore(event, position, view, data);
    }

    default void onLoadMore(int event, int position, View view, Object data) {
    }
}
