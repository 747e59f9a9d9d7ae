package com.rendanix.global.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.rendanix.global.R;

/**
 * A ListView that asks for the next page by itself when its last row comes into view. The
 * footer row shows the paging state: loading, more to come, no more, or failed (tap to retry).
 */
public class AutoLoadListView extends ListView implements AbsListView.OnScrollListener {

    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_NO_MORE = 2;
    private static final int STATE_ERROR = 3;

    private TextView footerView;
    private OnLoadMoreListener loadMoreListener;
    private AbsListView.OnScrollListener scrollListener;
    private int state = STATE_IDLE;
    private boolean hasMore = true;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public AutoLoadListView(Context context) {
        super(context);
        init();
    }

    public AutoLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        footerView = new TextView(getContext());
        footerView.setGravity(Gravity.CENTER);
        footerView.setTextColor(Color.parseColor("#999999"));
        footerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        footerView.setPadding(0, padding, 0, padding);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == STATE_ERROR) {
                    requestMore();
                }
            }
        });
        addFooterView(footerView, null, false);
        super.setOnScrollListener(this);
        showState(STATE_IDLE);
    }

    public void setOnLoadMoreListener(Context context, OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setLoadMoreListener(Context context, OnLoadMoreListener listener) {
        setOnLoadMoreListener(context, listener);
    }

    public void init(Context context, OnLoadMoreListener listener) {
        setOnLoadMoreListener(context, listener);
    }

    public void setup(Context context, OnLoadMoreListener listener) {
        setOnLoadMoreListener(context, listener);
    }

    public void enableAutoLoadMore(Context context, OnLoadMoreListener listener) {
        setOnLoadMoreListener(context, listener);
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * Whether another page exists; without one the footer says so and no page is asked for.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        showState(hasMore ? STATE_IDLE : STATE_NO_MORE);
    }

    private void requestMore() {
        if (loadMoreListener != null && hasMore && state != STATE_LOADING) {
            showState(STATE_LOADING);
            loadMoreListener.onLoadMore();
        }
    }

    private void showState(int newState) {
        state = newState;
        footerView.setVisibility(View.VISIBLE);
        switch (newState) {
            case STATE_LOADING:
                footerView.setText(R.string.core_loading_more);
                break;
            case STATE_NO_MORE:
                footerView.setText(R.string.core_no_more_data);
                break;
            case STATE_ERROR:
                footerView.setText(R.string.core_load_more_failed);
                break;
            default:
                footerView.setText("");
                break;
        }
    }

    /** The next page is being fetched. */
    public void showFooterLoading() {
        showState(STATE_LOADING);
    }

    public void setLoadingState() {
        showFooterLoading();
    }

    public void showLoadingMore() {
        showFooterLoading();
    }

    public void onLoadStart() {
        showFooterLoading();
    }

    /** A page arrived and more may follow. */
    public void setLoadComplete() {
        hasMore = true;
        showState(STATE_IDLE);
    }

    public void setLoadCompleted() {
        setLoadComplete();
    }

    public void setNormalState() {
        setLoadComplete();
    }

    public void finishLoadMore() {
        setLoadComplete();
    }

    public void onLoadComplete() {
        setLoadComplete();
    }

    public void loadMoreOnSuccessWithMore() {
        setLoadComplete();
    }

    public void resetFooter() {
        setLoadComplete();
    }

    /** The last page has been shown. */
    public void showNoMoreData() {
        hasMore = false;
        showState(STATE_NO_MORE);
    }

    public void setNoMore() {
        showNoMoreData();
    }

    public void setNoMoreState() {
        showNoMoreData();
    }

    public void setNoMoreData() {
        showNoMoreData();
    }

    public void showNoMore() {
        showNoMoreData();
    }

    public void loadMoreOnFinish() {
        showNoMoreData();
    }

    /** The page could not be fetched; a tap on the footer tries again. */
    public void showLoadError() {
        showState(STATE_ERROR);
    }

    public void setLoadError() {
        showLoadError();
    }

    public void setLoadFailed() {
        showLoadError();
    }

    public void showLoadMoreError() {
        showLoadError();
    }

    public void onLoadError() {
        showLoadError();
    }

    public void loadMoreOnFail() {
        showLoadError();
    }

    public void hideFooterView() {
        footerView.setVisibility(View.GONE);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1 && state == STATE_IDLE) {
            requestMore();
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }
}
