/*
 * A vertical container that adds pull-down refresh and pull-up refresh around a scrollable child
 * made by the subclass. Touches pass through onInterceptTouchEvent and startDrag. Once the child
 * reports it is at the top or bottom and the finger passes the touch slop in an allowed direction,
 * this view takes the gesture. onTouchEvent then resizes the header or footer to half the finger
 * distance. Releasing at or past the threshold calls startRefreshing, which keeps the layout open
 * at threshold height and calls the listener until onRefreshComplete collapses both layouts.
 * currentMode decides which layout and which callback a pull uses.
 */
package com.rendanix.tools.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 下拉刷新、上拉加载的容器基类：子类提供可滚动的控件，并判断它是否已滚到顶部或底部。
 * 在顶部下拉（或在底部上拉）超过阈值后松手进入刷新状态并回调监听，调用 {@link #onRefreshComplete()} 结束。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * 允许的拉动方向
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        /**
         * PULL_FROM_START and BOTH allow a pull down from the top; DISABLED allows neither
         * direction.
         */
        public boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        public boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * Called for both directions, so it cannot tell a pull-down from a pull-up except through
     * getCurrentMode().
     */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * 分别回调下拉与上拉；各页面用不同名字实现，默认实现依次转给这些名字
     */
    public interface OnRefreshListener2<V extends View> {
        /**
         * Every method has a default, so this is not a functional interface, and a lambda passed
         * to setOnRefreshListener picks the OnRefreshListener overload. Each down call falls
         * through to onPullDownRefresh and then to onPullDown. Overriding any one of them stops
         * the chain there.
         */
        default void onPullDownToRefresh(PullToRefreshBase<V> refreshView) {
            onPullDownRefresh(refreshView);
        }

        default void onPullDownRefresh(PullToRefreshBase<V> refreshView) {
            onPullDown(refreshView);
        }

        default void onPullDown(PullToRefreshBase<V> refreshView) {
        }

        /**
         * Same chain for the pull-up direction, ending in the empty onPullUp.
         */
        default void onPullUpToRefresh(PullToRefreshBase<V> refreshView) {
            onPullUpRefresh(refreshView);
        }

        default void onPullUpRefresh(PullToRefreshBase<V> refreshView) {
            onPullUp(refreshView);
        }

        default void onPullUp(PullToRefreshBase<V> refreshView) {
        }
    }

    /**
     * 下拉以 onRefresh 回调的 {@link OnRefreshListener2}
     */
    public interface OnRefreshListener3<V extends View> extends OnRefreshListener2<V> {
        /**
         * Sends the end of the pull-down chain to onRefresh. Pull-up still ends in the empty
         * onPullUp unless it is overridden too.
         */
        @Override
        default void onPullDown(PullToRefreshBase<V> refreshView) {
            onRefresh(refreshView);
        }

        default void onRefresh(PullToRefreshBase<V> refreshView) {
        }
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /**
     * Pull distance in dp at which releasing starts a refresh; it also sets the height the open
     * layout keeps while refreshing.
     */
    private static final int THRESHOLD_DP = 60;

    private T refreshableView;
    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    /**
     * The directions the user may pull; setMode can change it at any time.
     */
    private Mode mode = Mode.PULL_FROM_START;
    /**
     * Direction of the active or most recent pull. startDrag and setRefreshing write it;
     * currentLayout and startRefreshing read it.
     */
    private Mode currentMode = Mode.PULL_FROM_START;
    private boolean refreshing;
    private boolean scrollingWhileRefreshingEnabled;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    /**
     * Y of the last ACTION_DOWN. startDrag and the pull distance are both measured from it.
     */
    private float downY;
    private boolean dragging;
    /**
     * Damped pull in pixels: half the finger travel. It is reset to 0 when a drag ends.
     */
    private int pullDistance;
    private final int touchSlop;
    private final int threshold;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Example: at density 3.0 the threshold is 180 px, so the finger has to travel 360 px
        // because of the half-distance damping.
        threshold = (int) (THRESHOLD_DP * getResources().getDisplayMetrics().density);
        headerLayout = new LoadingLayout(context);
        footerLayout = new LoadingLayout(context);
        // Called from this constructor, which means inside the subclass's super() call, before the
        // subclass's own field initializers have run. Implementations cannot rely on those fields.
        refreshableView = createRefreshableView(context, attrs);
        // Header and footer start at height 0 and are shown only by resizing them. The weight of 1
        // lets the refreshable view fill whatever height they leave.
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * 可滚动控件已在顶部，可以开始下拉
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * 可滚动控件已在底部，可以开始上拉
     */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    /**
     * 正在进行或最近一次刷新的方向
     */
    public Mode getCurrentMode() {
        return currentMode;
    }

    /**
     * The two listener kinds exclude each other: setting one clears the other, so startRefreshing
     * calls at most one.
     */
    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public void setScrollingWhileRefreshingEnabled(boolean enabled) {
        scrollingWhileRefreshingEnabled = enabled;
    }

    public boolean isScrollingWhileRefreshingEnabled() {
        return scrollingWhileRefreshingEnabled;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Gives only the header, so labels set through it never reach the footer.
     */
    public LoadingLayout getLoadingLayoutProxy() {
        return headerLayout;
    }

    /**
     * 进入下拉刷新状态并回调监听
     */
    public void setRefreshing() {
        // Always refreshes from the top and ignores mode and any refresh already running; the
        // listener is called again each time.
        currentMode = Mode.PULL_FROM_START;
        startRefreshing();
    }

    /**
     * 结束刷新，收起提示
     */
    public void onRefreshComplete() {
        // Collapses both layouts, because the caller does not report which direction finished.
        refreshing = false;
        setSize(headerLayout, 0);
        setSize(footerLayout, 0);
    }

    private void setSize(LoadingLayout layout, int height) {
        // Assumes the layout params this view gave the layout when adding it.
        LayoutParams params = (LayoutParams) layout.getLayoutParams();
        params.height = height;
        layout.setLayoutParams(params);
    }

    private LoadingLayout currentLayout() {
        return currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
    }

    private void startRefreshing() {
        // Must be set before the listener runs, so touch handling and startDrag already see the
        // refresh in progress if the callback does more work.
        refreshing = true;
        LoadingLayout layout = currentLayout();
        layout.showRefreshing();
        setSize(layout, threshold);
        // A plain OnRefreshListener gets onRefresh for either direction; OnRefreshListener2 is
        // told which direction by currentMode.
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (currentMode == Mode.PULL_FROM_END) {
                onRefreshListener2.onPullUpToRefresh(this);
            } else {
                onRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    /**
     * 根据手指移动方向判断能否开始拉动，能则记下方向
     */
    private boolean startDrag(float y) {
        if (refreshing) {
            return false;
        }
        // A positive dy means the finger moved down. With a touch slop of 16 px, a 20 px move down
        // at the top starts a pull-down when mode allows it.
        float dy = y - downY;
        if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
            currentMode = Mode.PULL_FROM_START;
            return true;
        }
        // Checked only when the down pull was rejected; it needs the finger to move up by more
        // than the slop while the child is at its bottom.
        if (dy < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
            currentMode = Mode.PULL_FROM_END;
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing without scrolling enabled, every event is taken from the child, so the
        // list cannot be scrolled.
        if (refreshing && !scrollingWhileRefreshingEnabled) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture starts again from its own down point, with no drag.
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = startDrag(ev.getY());
                }
                break;
            default:
                break;
        }
        // Once true, the framework sends the child a cancel and sends the rest of the gesture to
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing && !scrollingWhileRefreshingEnabled) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Claiming the down event when pulling is allowed keeps later moves coming here
                // even when no child consumed the touch.
                return mode != Mode.DISABLED;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = startDrag(ev.getY());
                }
                if (dragging) {
                    // 阻尼：手指移动距离的一半
                    pullDistance = (int) (Math.abs(ev.getY() - downY) / 2);
                    LoadingLayout layout = currentLayout();
                    if (pullDistance >= threshold) {
                        layout.showRelease();
                    } else {
                        layout.showPull(currentMode == Mode.PULL_FROM_START);
                    }
                    setSize(layout, pullDistance);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // A cancel never starts a refresh, even past the threshold; it only collapses
                    // the layout.
                    if (pullDistance >= threshold && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefreshing();
                    } else {
                        setSize(currentLayout(), 0);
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
