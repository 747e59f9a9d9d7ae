/*
 * Tracks each vertical gesture with two anchors: the down position, for the zoom's total pull, and
 * the last position, for step-by-step moves. onInterceptTouchEvent takes over a child's gesture
 * once it passes the touch slop in a direction canDrag accepts. After that, onTouchEvent picks
 * zoom or move and keeps that mode until release. The constructor reads the attributes, lets the
 * subclass build its views, and only then adds the root view.
 */
package com.rendanix.global.ui.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.rendanix.global.R;

/**
 * A header that stretches when pulled down and a content view that slides up over it. This class
 * reads the drags; the subclass builds the views (from the PullToZoomLayout attributes) and
 * decides how the header zooms and the content moves. A drag down while the content is at its
 * top zooms the header; any other vertical drag moves the content. On release a zoom springs
 * back, and moved content settles at its start (last drag down) or collapsed (last drag up).
 */
public abstract class PullToZoomBase extends LinearLayout {

    /**
     * Built by createRootView and added as this layout's only child at the end of the constructor.
     */
    protected View rootView;
    protected View headerView;
    protected View zoomView;
    /**
     * Read from ptz_size_header_width; it defaults to MATCH_PARENT.
     */
    protected int headerWidth;

    /**
     * When true, a drag down with the content at its top neither zooms nor is intercepted.
     */
    private boolean hideHeader;
    private final int touchSlop;
    /**
     * lastMotionY gives each move's step and initialMotionY the total pull since the finger went
     * down.
     */
    private float lastMotionY;
    private float initialMotionY;
    private boolean beingDragged;
    private boolean zooming;
    /**
     * Set once content starts moving, so the same gesture cannot switch to zooming.
     */
    private boolean movingContent;
    /**
     * The last non-zero step; its sign picks where the content settles on release.
     */
    private float lastDelta;

    public PullToZoomBase(Context context) {
        this(context, null);
    }

    public PullToZoomBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // This runs inside the base constructor, before the subclass's own field initializers, so
        // createRootView cannot rely on fields set by the subclass.
        rootView = createRootView(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PullToZoomLayout);
        int headerViewId = array.getResourceId(R.styleable.PullToZoomLayout_ptz_header_view, 0);
        // A missing attribute gives id 0, so the view stays null.
        if (headerViewId > 0) {
            headerView = LayoutInflater.from(context).inflate(headerViewId, null, false);
        }
        int zoomViewId = array.getResourceId(R.styleable.PullToZoomLayout_ptz_layout_zoom, 0);
        if (zoomViewId > 0) {
            zoomView = LayoutInflater.from(context).inflate(zoomViewId, null, false);
        }
        headerWidth = array.getDimensionPixelSize(R.styleable.PullToZoomLayout_ptz_size_header_width,
                LayoutParams.MATCH_PARENT);
        // initFromArray must read what it needs now, because the array is recycled right after.
        initFromArray(array);
        array.recycle();
        addView(rootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    protected abstract View createRootView(Context context, AttributeSet attrs);

    /**
     * Builds the views from the attributes; headerView, zoomView and headerWidth are read already.
     */
    public abstract void initFromArray(TypedArray array);

    public abstract View getContentView();

    public abstract void setHeaderView(View headerView);

    public abstract void setZoomView(View zoomView);

    protected abstract void zoomHeader(int delta);

    protected abstract void startZoomBack();

    protected abstract void moveContent(float delta);

    protected abstract void animateContentView(boolean originalPosition);

    protected abstract boolean isPullUpAllowed();

    protected abstract boolean isContentAtTop();

    public boolean isHideHeader() {
        return hideHeader;
    }

    public void setHideHeader(boolean hideHeader) {
        this.hideHeader = hideHeader;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Both anchors restart on each new gesture.
                lastMotionY = initialMotionY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float diff = event.getY() - initialMotionY;
                // The drag must travel more than the touch slop, and canDrag must allow its
                // direction, before the gesture is taken from the child.
                if (Math.abs(diff) > touchSlop && canDrag(diff)) {
                    lastMotionY = event.getY();
                    beingDragged = true;
                }
                break;
            default:
                // Up, cancel and any other action end interception.
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = initialMotionY = event.getY();
                // Returning true keeps the rest of the gesture coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                float delta = event.getY() - lastMotionY;
                lastMotionY = event.getY();
                // Zero steps are skipped, so a pause before release keeps the last real direction.
                if (delta != 0) {
                    lastDelta = delta;
                }
                // Zooming starts on a pull down at the top and then continues even while the
                // finger moves back up, until release.
                if (!hideHeader && isContentAtTop() && (zooming || delta > 0) && !movingContent) {
                    zooming = true;
                    // The total pull is clamped at zero and negated: down at 100 and now at 160
                    // gives zoomHeader(-60), while moving back above 100 gives 0.
                    zoomHeader((int) -Math.max(0, event.getY() - initialMotionY));
                } else if (delta > 0 || isPullUpAllowed()) {
                    movingContent = true;
                    moveContent(delta);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (zooming) {
                    startZoomBack();
                } else if (movingContent) {
                    // A positive last step sends the content back to its start; a negative one
                    // collapses it.
                    animateContentView(lastDelta > 0);
                }
                // All modes reset, so the next gesture chooses again.
                zooming = false;
                movingContent = false;
                beingDragged = false;
                return true;
        }
        return false;
    }

    private boolean canDrag(float diff) {
        if (diff > 0) {
            // Pulling down is taken unless the header is hidden and the content is already at its
            // top.
            return !hideHeader || !isContentAtTop();
        }
        return isPullUpAllowed();
    }
}
