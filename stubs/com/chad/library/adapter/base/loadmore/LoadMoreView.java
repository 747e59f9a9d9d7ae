/*
 * Stand-in for LoadMoreView of BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base),
 * written for this project from its callers: no registry serves the library for the support
 * library. The load-more row of a BaseQuickAdapter: a layout with a loading view, a fail view and
 * an end view, of which it shows the one for the current load state.
 */
package com.chad.library.adapter.base.loadmore;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int mLoadMoreStatus = STATUS_DEFAULT;
    private boolean mLoadMoreEndGone = false;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.mLoadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    public final void setLoadMoreEndGone(boolean loadMoreEndGone) {
        this.mLoadMoreEndGone = loadMoreEndGone;
    }

    public final boolean isLoadEndGone() {
        return mLoadMoreEndGone;
    }

    /** Makes the row's view (by default, inflates getLayoutId()). */
    public View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
    }

    /** Shows the view of the current state; the fail and the end view may be one view. */
    public void convert(BaseViewHolder holder) {
        visibleLoading(holder, mLoadMoreStatus == STATUS_LOADING);
        visibleLoadFail(holder, false);
        visibleLoadEnd(holder, false);
        if (mLoadMoreStatus == STATUS_FAIL) {
            visibleLoadFail(holder, true);
        } else if (mLoadMoreStatus == STATUS_END) {
            visibleLoadEnd(holder, true);
        }
    }

    protected void visibleLoading(BaseViewHolder holder, boolean visible) {
        holder.getView(getLoadingViewId()).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void visibleLoadFail(BaseViewHolder holder, boolean visible) {
        holder.getView(getLoadFailViewId()).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void visibleLoadEnd(BaseViewHolder holder, boolean visible) {
        holder.getView(getLoadEndViewId()).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @LayoutRes
    public abstract int getLayoutId();

    @IdRes
    protected abstract int getLoadingViewId();

    @IdRes
    protected abstract int getLoadFailViewId();

    @IdRes
    protected abstract int getLoadEndViewId();
}
