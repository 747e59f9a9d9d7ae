/*
 * Lets BaseRecyclerAdapter choose each data item's layout, which also becomes its viewType.
 */
package com.rendanix.tools.recycler;

/**
 * 多布局列表：按数据位置返回条目布局id
 */
public interface LayoutProvider {

    int getItemLayout(int position);
}
