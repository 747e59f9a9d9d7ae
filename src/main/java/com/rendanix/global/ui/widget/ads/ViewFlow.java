package com.rendanix.global.ui.widget.ads;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * A horizontal pager over an adapter: one page fills the view, a swipe (or the auto-flow timer)
 * moves to the next or previous one. Only the current page and up to the side buffer pages on
 * each side are made by the adapter, so an adapter of Integer.MAX_VALUE rows loops a short list.
 */
public class ViewFlow extends AdapterView<Adapter> {

    private static final int SNAP_VELOCITY = 1000;
    private static final int AUTO_FLOW_INTERVAL = 3000;

    private final LinkedList<View> loadedViews = new LinkedList<>();
    private final Scroller scroller;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final int maximumVelocity;
    private VelocityTracker velocityTracker;
    private Adapter adapter;
    private ViewSwitchListener viewSwitchListener;
    private int sideBuffer = 2;
    private int currentAdapterIndex;
    private int currentBufferIndex;
    private int nextScreen = -1;
    private float lastMotionX;
    private boolean dragging;
    private boolean autoFlow;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            resetFocus();
        }

        @Override
        public void onInvalidated() {
        }
    };

    private final Runnable autoFlowRunnable = new Runnable() {
        @Override
        public void run() {
            if (autoFlow && getChildCount() > 0 && getWidth() > 0) {
                snapToScreen(currentBufferIndex + 1);
            }
            if (autoFlow) {
                handler.postDelayed(this, AUTO_FLOW_INTERVAL);
            }
        }
    };

    /**
     * Told the page that is shown, after each switch.
     */
    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setOnViewSwitchListener(ViewSwitchListener listener) {
        viewSwitchListener = listener;
    }

    /**
     * How many pages are kept ready on each side of the current one.
     */
    public void setmSideBuffer(int buffer) {
        sideBuffer = Math.max(1, buffer);
    }

    public void startAutoFlowTimer() {
        autoFlow = true;
        handler.removeCallbacks(autoFlowRunnable);
        handler.postDelayed(autoFlowRunnable, AUTO_FLOW_INTERVAL);
    }

    public void stopAutoFlowTimer() {
        autoFlow = false;
        handler.removeCallbacks(autoFlowRunnable);
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        currentAdapterIndex = 0;
        resetFocus();
    }

    @Override
    public View getSelectedView() {
        return currentBufferIndex < loadedViews.size() ? loadedViews.get(currentBufferIndex) : null;
    }

    @Override
    public void setSelection(int position) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        currentAdapterIndex = Math.max(0, Math.min(position, adapter.getCount() - 1));
        resetFocus();
    }

    private void resetFocus() {
        for (View view : loadedViews) {
            removeViewInLayout(view);
        }
        loadedViews.clear();
        currentBufferIndex = 0;
        if (adapter == null || adapter.getCount() == 0) {
            requestLayout();
            return;
        }
        int count = adapter.getCount();
        currentAdapterIndex = Math.min(currentAdapterIndex, count - 1);
        for (int i = Math.max(0, currentAdapterIndex - sideBuffer); i <= Math.min(count - 1, currentAdapterIndex + sideBuffer); i++) {
            loadedViews.addLast(makeAndAddView(i, true));
            if (i == currentAdapterIndex) {
                currentBufferIndex = loadedViews.size() - 1;
            }
        }
        requestLayout();
        scrollTo(currentBufferIndex * getWidth(), 0);
        notifySwitched();
    }

    private View makeAndAddView(int position, boolean addToEnd) {
        View child = adapter.getView(position, null, this);
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, addToEnd ? -1 : 0, params, true);
        return child;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                            ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                            : MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec)));
            childHeight = Math.max(childHeight, child.getMeasuredHeight());
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = childHeight;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (View child : loadedViews) {
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
        if (changed && scroller.isFinished()) {
            scrollTo(currentBufferIndex * (r - l), 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastMotionX = ev.getX();
            dragging = !scroller.isFinished();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - lastMotionX) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        float x = ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastMotionX = x;
                if (autoFlow) {
                    handler.removeCallbacks(autoFlowRunnable);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = (int) (lastMotionX - x);
                lastMotionX = x;
                int maxScroll = (getChildCount() - 1) * getWidth();
                scrollTo(Math.max(0, Math.min(maxScroll, getScrollX() + deltaX)), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                int velocityX = (int) velocityTracker.getXVelocity();
                if (velocityX > SNAP_VELOCITY && currentBufferIndex > 0) {
                    snapToScreen(currentBufferIndex - 1);
                } else if (velocityX < -SNAP_VELOCITY && currentBufferIndex < getChildCount() - 1) {
                    snapToScreen(currentBufferIndex + 1);
                } else {
                    snapToScreen((getScrollX() + getWidth() / 2) / Math.max(1, getWidth()));
                }
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                if (autoFlow) {
                    handler.postDelayed(autoFlowRunnable, AUTO_FLOW_INTERVAL);
                }
                break;
        }
        return true;
    }

    private void snapToScreen(int whichScreen) {
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        nextScreen = whichScreen;
        int delta = whichScreen * getWidth() - getScrollX();
        scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else if (nextScreen != -1) {
            int steps = nextScreen - currentBufferIndex;
            nextScreen = -1;
            for (int i = 0; i < Math.abs(steps); i++) {
                postViewSwitched(steps);
            }
        }
    }

    /**
     * Moves the window of loaded pages one page in the direction scrolled, making the page that comes into
     * the side buffer and dropping the one that leaves it.
     */
    private void postViewSwitched(int direction) {
        if (direction == 0 || adapter == null) {
            return;
        }
        int count = adapter.getCount();
        if (direction > 0) {
            currentAdapterIndex++;
            currentBufferIndex++;
            if (currentAdapterIndex > sideBuffer) {
                removeViewInLayout(loadedViews.removeFirst());
                currentBufferIndex--;
            }
            int newIndex = currentAdapterIndex + sideBuffer;
            if (newIndex < count) {
                loadedViews.addLast(makeAndAddView(newIndex, true));
            }
        } else {
            currentAdapterIndex--;
            currentBufferIndex--;
            if (count - 1 - currentAdapterIndex > sideBuffer) {
                removeViewInLayout(loadedViews.removeLast());
            }
            int newIndex = currentAdapterIndex - sideBuffer;
            if (newIndex >= 0) {
                loadedViews.addFirst(makeAndAddView(newIndex, false));
                currentBufferIndex++;
            }
        }
        requestLayout();
        scrollTo(currentBufferIndex * getWidth(), 0);
        notifySwitched();
    }

    private void notifySwitched() {
        if (viewSwitchListener != null && !loadedViews.isEmpty()) {
            viewSwitchListener.onSwitched(loadedViews.get(currentBufferIndex), currentAdapterIndex);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(autoFlowRunnable);
    }
}
