/*
 * A vertical container: a header TextView that opens to show refresh state, above a RecyclerView.
 * Pull-down gestures go through onInterceptTouchEvent and canStartDrag, then onTouchEvent, and
 * releasing past the threshold calls refresh(). A scroll listener on the RecyclerView calls
 * loadMore() when a downward scroll reaches the bottom. The refreshing and loading flags block
 * repeat triggers until the caller calls finishRefresh or finishLoad. Both features stay off until
 * setRefreshListener enables them.
 */
package com.rendanix.tools.widget.pullrefresh.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.tools.R;

/**
 * 带下拉刷新、滑到底部加载更多的RecyclerView容器。
 * 列表在顶部时下拉超过阈值并松手触发 {@link OnRefreshListener#onRefresh()}；
 * 向上滑到列表底部触发 {@link OnRefreshListener#onLoadMore()}，直到 finishLoad 前不会重复触发。
 */
public class RefreshLoadRecyclerView extends LinearLayout {

    /**
     * 刷新或加载被触发时的通知，isPullDown表示是否由手势触发
     */
    public interface PullDownListener {
        /**
         * refresh() passes true and loadMore() passes false. This listener is called before the
         * OnRefreshListener.
         */
        void onRefreshTriggered(boolean isPullDown);

        void onLoadTriggered(boolean isPullDown);
    }

    /**
     * Pull distance in dp at which releasing refreshes; it is also the header's height while
     * refreshing.
     */
    private static final int REFRESH_THRESHOLD_DP = 60;

    private TextView headerView;
    private RecyclerView recyclerView;
    private OnRefreshListener listener;
    private PullDownListener pullDownListener;
    /**
     * Both flags default to false, so no gesture or scroll does anything until setRefreshListener
     * or one of its aliases turns them on.
     */
    private boolean refreshEnabled;
    private boolean loadMoreEnabled;
    private boolean refreshing;
    /**
     * True from a load-more trigger until finishLoad; while true, loadMore returns at once.
     */
    private boolean loading;
    private boolean dragging;
    private float downY;
    private int pullDistance;
    private final int touchSlop;
    private final int threshold;

    public RefreshLoadRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshLoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (REFRESH_THRESHOLD_DP * getResources().getDisplayMetrics().density);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        // The header starts at height 0 and is shown only by setHeader changing its height; the
        // weight of 1 gives the list the rest of the space.
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        recyclerView = new RecyclerView(context);
        recyclerView.setId(R.id.tools_refresh_recycler_view);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Only a real downward content scroll (dy > 0) that leaves no room further down
                // triggers a load. Layout passes report dy 0 and never trigger one.
                if (dy > 0 && !view.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    /**
     * @param listener        刷新与加载回调，可为null
     * @param refreshEnabled  是否允许下拉刷新
     * @param loadMoreEnabled 是否允许滑到底部加载更多
     */
    public void setRefreshListener(OnRefreshListener listener, boolean refreshEnabled, boolean loadMoreEnabled) {
        this.listener = listener;
        this.refreshEnabled = refreshEnabled;
        this.loadMoreEnabled = loadMoreEnabled;
    }

    /**
     * This and the following setters are aliases that all store the same three values through
     * setRefreshListener.
     */
    public void setup(OnRefreshListener listener, boolean refreshEnabled, boolean loadMoreEnabled) {
        setRefreshListener(listener, refreshEnabled, loadMoreEnabled);
    }

    public void init(OnRefreshListener listener, boolean refreshEnabled, boolean loadMoreEnabled) {
        setRefreshListener(listener, refreshEnabled, loadMoreEnabled);
    }

    public void configure(OnRefreshListener listener, boolean refreshEnabled, boolean loadMoreEnabled) {
        setRefreshListener(listener, refreshEnabled, loadMoreEnabled);
    }

    public void setListener(OnRefreshListener listener, boolean refreshEnabled, boolean loadMoreEnabled) {
        setRefreshListener(listener, refreshEnabled, loadMoreEnabled);
    }

    public void setOnRefreshListener(OnRefreshListener listener, boolean refreshEnabled, boolean loadMoreEnabled) {
        setRefreshListener(listener, refreshEnabled, loadMoreEnabled);
    }

    public void setPullRefreshListener(OnRefreshListener listener, boolean refreshEnabled, boolean loadMoreEnabled) {
        setRefreshListener(listener, refreshEnabled, loadMoreEnabled);
    }

    public void setRefreshLoad(OnRefreshListener listener, boolean refreshEnabled, boolean loadMoreEnabled) {
        setRefreshListener(listener, refreshEnabled, loadMoreEnabled);
    }

    public void setPullDownListener(PullDownListener pullDownListener) {
        this.pullDownListener = pullDownListener;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * 第一个条目距顶部的距离，内容可滚入这段留白
     */
    public void setFirstItemTop(int top) {
        // Without this, items would be clipped at the padding edge instead of scrolling up into
        // the gap.
        recyclerView.setClipToPadding(false);
        recyclerView.setPadding(recyclerView.getPaddingLeft(), top, recyclerView.getPaddingRight(),
                recyclerView.getPaddingBottom());
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * 只显示刷新中的状态，不回调监听
     */
    public void startRefresh() {
        // Shows the refreshing header and sets the flag, which blocks both pull gestures and
        // loadMore until finishRefresh.
        refreshing = true;
        setHeader(threshold, R.string.tools_refreshing);
    }

    public void showRefreshing() {
        startRefresh();
    }

    public void finishRefresh() {
        // Collapses the header and restores the pull text, so the next pull starts from the right
        // label.
        refreshing = false;
        setHeader(0, R.string.tools_pull_to_refresh);
    }

    public void finishRefreshing() {
        finishRefresh();
    }

    public void refreshComplete() {
        finishRefresh();
    }

    public void stopRefresh() {
        finishRefresh();
    }

    public void finishLoad() {
        // Only clears the flag; the next downward scroll that reaches the bottom triggers again.
        loading = false;
    }

    public void finishLoadMore() {
        finishLoad();
    }

    public void finishLoading() {
        finishLoad();
    }

    public void loadMoreComplete() {
        finishLoad();
    }

    private void setHeader(int height, int textRes) {
        headerView.setText(textRes);
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        params.height = height;
        headerView.setLayoutParams(params);
    }

    private void refresh() {
        // The flag is set before the callbacks, so any loadMore or pull during the callbacks is
        // already blocked.
        refreshing = true;
        setHeader(threshold, R.string.tools_refreshing);
        if (pullDownListener != null) {
            pullDownListener.onRefreshTriggered(true);
        }
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void loadMore() {
        // A load never starts while a refresh is running, nor while an earlier load is unfinished.
        if (!loadMoreEnabled || loading || refreshing) {
            return;
        }
        loading = true;
        if (pullDownListener != null) {
            pullDownListener.onLoadTriggered(false);
        }
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private boolean canStartDrag(float y) {
        // canScrollVertically(-1) being false means the list is at its top. The finger must also
        // move down by more than the touch slop.
        return refreshEnabled && !refreshing && y - downY > touchSlop && !recyclerView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (canStartDrag(ev.getY())) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        // Returning true once dragging starts sends the list a cancel and sends the rest of the
        // gesture to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // The down event is claimed only when a pull could start, so moves over empty
                // space still arrive here.
                return refreshEnabled && !refreshing;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canStartDrag(ev.getY())) {
                    dragging = true;
                }
                if (dragging) {
                    // 阻尼：手指移动距离的一半
                    pullDistance = Math.max(0, (int) ((ev.getY() - downY) / 2));
                    setHeader(pullDistance, pullDistance >= threshold
                            ? R.string.tools_release_to_refresh : R.string.tools_pull_to_refresh);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // A cancel, or a release short of the threshold, collapses the header without
                    // refreshing.
                    if (pullDistance >= threshold && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        refresh();
                    } else {
                        setHeader(0, R.string.tools_pull_to_refresh);
                    }
                    pullDistance = 0;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
