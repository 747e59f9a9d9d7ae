/*
 * Callbacks for refresh and load-more. Every method has a default, so the interface cannot be a
 * lambda target. onRefresh passes along the chain onPullRefresh, onRefreshRequested, onRefreshLoad
 * and onRefresh2 to the empty onRefresh7. onLoadMore passes to the empty onLoadingMore. An
 * implementer overrides whichever name it uses, and the calls above that name still reach it.
 */
package com.rendanix.tools.widget.pullrefresh.recycler;

/**
 * 下拉刷新与上拉加载的回调。两个方法都有空实现，只开启刷新的页面可以只实现 onRefresh；
 * 部分页面以别的名字实现同一回调，默认实现依次转给这些名字。
 */
public interface OnRefreshListener {

    default void onRefresh() {
        onPullRefresh();
    }

    default void onPullRefresh() {
        onRefreshRequested();
    }

    default void onRefreshRequested() {
        onRefreshLoad();
    }

    default void onRefreshLoad() {
        onRefresh2();
    }

    default void onRefresh2() {
        onRefresh7();
    }

    /**
     * The end of the refresh chain; unless some link is overridden, a refresh does nothing.
     */
    default void onRefresh7() {
    }

    default void onLoadMore() {
        onLoadingMore();
    }

    default void onLoadingMore() {
    }
}
