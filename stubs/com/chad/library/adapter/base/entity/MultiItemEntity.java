/*
 * Stand-in for MultiItemEntity of BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base),
 * written for this project from its callers: the library is not served. An item of a
 * BaseMultiItemQuickAdapter names its row type.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
