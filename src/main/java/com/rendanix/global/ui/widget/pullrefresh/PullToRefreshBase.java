package com.rendanix.global.ui.widget.pullrefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;

/**
 * A scrolling view that can be pulled down at its top (refresh) or up at its bottom (load more).
 * Pulling past the header height and letting go starts a refresh; the page calls
 * onRefreshComplete when its data has arrived.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Which ends of the view can be pulled.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /**
     * The texts of the pull header: only the "last updated" line can be changed.
     */
    public interface ILoadingLayout {
        void setLastUpdatedLabel(CharSequence label);
    }

    private static final float FRICTION = 2.0f;

    private final T refreshableView;
    private final TextView headerView;
    private final TextView footerView;
    private final int loadingSize;
    private final int touchSlop;

    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode = Mode.PULL_FROM_START;
    private boolean refreshing;
    private boolean scrollingWhileRefreshingEnabled;
    private boolean dragging;
    private float initialY;
    private float lastY;
    private CharSequence lastUpdatedLabel;

    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        loadingSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = createLoadingView(context);
        footerView = createLoadingView(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, loadingSize));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, loadingSize));
        updateLoadingViews();
    }

    private TextView createLoadingView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#999999"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        return view;
    }

    /**
     * Builds the view that scrolls, e.g. a ListView.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * True when the refreshable view shows its first row at the very top.
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * True when the refreshable view shows its last row at the very bottom.
     */
    protected abstract boolean isReadyForPullEnd();

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The header sits above the visible area and the footer below it.
        LayoutParams lp = (LayoutParams) refreshableView.getLayoutParams();
        if (lp.height != h) {
            lp.height = h;
            lp.weight = 0;
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
        scrollTo(0, loadingSize);
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
        updateLoadingViews();
    }

    public final Mode getMode() {
        return mode;
    }

    /**
     * The end that was pulled for the refresh now running (or last run).
     */
    public final Mode getCurrentMode() {
        return currentMode;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void setScrollingWhileRefreshingEnabled(boolean enabled) {
        this.scrollingWhileRefreshingEnabled = enabled;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.onRefreshListener = listener;
        this.onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.onRefreshListener2 = listener;
        this.onRefreshListener = null;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                lastUpdatedLabel = label;
                updateLoadingViews();
            }
        };
    }

    /**
     * Shows the refresh header and tells the listeners, as if the user had pulled it.
     */
    public final void setRefreshing() {
        if (!refreshing && mode.permitsPullFromStart()) {
            startRefresh(Mode.PULL_FROM_START);
        }
    }

    /**
     * Ends the refresh: hides the header or footer again.
     */
    public final void onRefreshComplete() {
        refreshing = false;
        updateLoadingViews();
        scrollTo(0, loadingSize);
    }

    private void startRefresh(Mode end) {
        refreshing = true;
        currentMode = end;
        updateLoadingViews();
        scrollTo(0, end == Mode.PULL_FROM_START ? 0 : 2 * loadingSize);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (end == Mode.PULL_FROM_START) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void updateLoadingViews() {
        StringBuilder header = new StringBuilder(getResources().getString(
                refreshing ? R.string.core_pull_refreshing : R.string.core_pull_to_refresh));
        if (lastUpdatedLabel != null && lastUpdatedLabel.length() > 0) {
            header.append('\n').append(lastUpdatedLabel);
        }
        headerView.setText(header);
        footerView.setText(refreshing ? R.string.core_pull_refreshing : R.string.core_pull_to_load);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || (refreshing && !scrollingWhileRefreshingEnabled)) {
            return refreshing && !scrollingWhileRefreshingEnabled;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - initialY;
                if (Math.abs(dy) > touchSlop && !refreshing) {
                    if (dy > 0 && mode.permitsPullFromStart() && isReadyForPullStart()) {
                        currentMode = Mode.PULL_FROM_START;
                        dragging = true;
                    } else if (dy < 0 && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                        currentMode = Mode.PULL_FROM_END;
                        dragging = true;
                    }
                    lastY = event.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float pulled = (event.getY() - initialY) / FRICTION;
                if (currentMode == Mode.PULL_FROM_START) {
                    scrollTo(0, loadingSize - (int) Math.max(0, Math.min(pulled, loadingSize)));
                } else {
                    scrollTo(0, loadingSize + (int) Math.max(0, Math.min(-pulled, loadingSize)));
                }
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (Math.abs(getScrollY() - loadingSize) >= loadingSize) {
                    startRefresh(currentMode);
                } else {
                    scrollTo(0, loadingSize);
                }
                return true;
            default:
                return true;
        }
    }
}
