/*
 * Maps a data position to its layout resource id through getLayoutRes.
 */
package com.rendanix.tools.recycler;

/**
 * 多布局列表：按数据位置返回条目的布局id，布局id同时作为viewType
 */
public interface ItemLayoutProvider {

    int getLayoutRes(int position);
}
