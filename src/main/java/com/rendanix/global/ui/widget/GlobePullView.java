/*
 * Provides a vertical pull-to-refresh layout: a very tall header holding a globe image and tip
 * text sits above a RecyclerView and moves as its top margin changes. At rest the header is pushed
 * up by HEADER_PULL_OFFSET so only a strip of a quarter of the screen width shows, and at
 * -HEADER_HEIGHT it is fully hidden. onInterceptTouchEvent decides when to take a vertical drag
 * from the list, and onTouchEvent moves the header and rotates the globe. On release, the pull
 * distance chooses between snapping back, collapsing, onRefresh and onGlobeReached. A shared
 * HeaderState records the drag direction and blocks new pulls while refreshing.
 */
package com.rendanix.global.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;

/**
 * Pull globe to refresh layout
 *
 * 下拉地球刷新组件
 */
public final class GlobePullView extends LinearLayout {

    /**
     * Raw screen Y of the previous event: set on down in onInterceptTouchEvent and on each move in
     * onTouchEvent, so offsets in onTouchEvent are per-event deltas.
     */
    private int lastTouchY;
    /**
     * Header state
     */
    private enum HeaderState {
        /**
         * PULL_UP_STATE and PULL_DOWN_STATE track the drag direction, PULL_TO_REFRESH is set by
         * resetHeader, and REFRESHING is set on release and makes canPullDown refuse.
         */
        PULL_UP_STATE(0),
        PULL_DOWN_STATE(1),
        PULL_TO_REFRESH(2),
        RELEASE_TO_REFRESH(3),
        REFRESHING(4);

        final int value;

        HeaderState(int value) {
            this.value = value;
        }
    }

    /**
     * Header height in pixels; a top margin of minus this value hides the header completely.
     */
    private static final int HEADER_HEIGHT = 3000;
    /**
     * Resting margin size, computed once from the screen width when the class loads. Example: a
     * 1080-pixel screen gives 1080 / 4 = 270, so the offset is 2730 and 270 pixels of header show
     * at rest.
     */
    private static final int HEADER_PULL_OFFSET = HEADER_HEIGHT - ScreenUtils.getScreenWidth() / 4;
    /**
     * Pull distance step in pixels: under one step the pull only rotates the globe, one to two
     * steps triggers refresh, and two or more reaches the globe.
     */
    private static final int ROTATION_STEP = 180;
    private RecyclerView recyclerView;
    private RelativeLayout headerView;
    private ImageView globeImage;
    private TextView tipText;

    /**
     * Gates downward pulls in intercept, move and release handling.
     */
    private boolean pullEnabled = true;
    private HeaderState state;

    public GlobePullView(Context context) {
        super(context);
        init(context, null);
    }

    public GlobePullView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GlobePullView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GlobePullView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        // remove all  views before addView
        if (getChildCount() > 0) {
            this.removeAllViews();
        }

        // The header goes in first at index 0, so the RecyclerView added next sits below it.
        addHeaderView();

        addRecyclerView(context);
    }

    /**
     * Add RecycleView to layout
     */
    private void addRecyclerView(Context context) {
        recyclerView = new RecyclerView(context);
        this.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Add Header view
     */
    private void addHeaderView() {
        // Inflated without a parent, so its layout params come from addView and are then replaced
        // with full width, HEADER_HEIGHT and the resting negative top margin.
        headerView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.header_globe_pull, null);
        this.addView(headerView, 0);
        headerView.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams paramsHeader = (LinearLayout.LayoutParams) headerView.getLayoutParams();
        paramsHeader.width = LinearLayout.LayoutParams.MATCH_PARENT;
        paramsHeader.height = HEADER_HEIGHT;
        paramsHeader.topMargin = -HEADER_PULL_OFFSET;
        headerView.setLayoutParams(paramsHeader);

        tipText = (TextView) headerView.findViewById(R.id.globe_pull_to_info);
        globeImage = (ImageView) headerView.findViewById(R.id.globe_pull_img);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Offsets are measured against the raw screen Y stored in lastTouchY.
        int y = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int offsetY = y - lastTouchY;
                // to avoid false action of scrolling
                if (Math.abs(offsetY) < 5) {
                    return false;
                }

                // if pull down disabled
                if (offsetY > 5 && !pullEnabled) {
                    return false;
                }

                // pull up
                if (offsetY < -5) {
                    LayoutParams params = (LayoutParams) headerView.getLayoutParams();
                    // An upward drag is taken while any part of the header still shows, that is,
                    // while the margin is above -HEADER_HEIGHT.
                    return params.topMargin > -HEADER_HEIGHT;

                } else if (canPullDown(offsetY)) {
                    return true;
                }
        }

        // Down, up and other events are never intercepted, so taps still reach the list.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y = (int) event.getRawY();
        LayoutParams params;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                params = (LayoutParams) headerView.getLayoutParams();
                // h is the header's top margin at release; the branches below compare it with the
                // resting and fully hidden positions.
                int h = params.topMargin ;
                // A release after a downward pull is resolved by the distance past rest; any other
                // release only collapses the header or returns it to rest.
                if (pullEnabled && state == HeaderState.PULL_DOWN_STATE) {
                    // pull status
                    int currentHalfHeight = HEADER_PULL_OFFSET + params.topMargin;
                    // currentHalfHeight is how far the header sits below rest; with offset 2730, a
                    // margin of -2500 gives 230, which lies between 180 and 360 and triggers
                    // onRefresh.
                    if (currentHalfHeight < ROTATION_STEP) {
                        // not enough to show tips
                        if(h <= -((HEADER_HEIGHT - HEADER_PULL_OFFSET) / 2 + HEADER_PULL_OFFSET)) {// past half of the hidden part, collapse fully
                            // The threshold is the middle of the resting strip: with offset 2730
                            // it is -(270 / 2 + 2730) = -2865, so a margin at or below it
                            // collapses to -3000 over 200 ms, and anything higher returns to
                            // -2730.
                            animateHeader(h, -HEADER_HEIGHT, 200);
                        } else {
                            animateHeader(h, -HEADER_PULL_OFFSET, 200);
                        }
                    } else if (currentHalfHeight < ROTATION_STEP * 2) {
                        // half way
                        if (pullListener != null) {
                            // REFRESHING makes canPullDown refuse until animateHeader, directly or
                            // through resetHeader, changes the state.
                            state = HeaderState.REFRESHING;
                            tipText.setText(ResUtils.getString(R.string.globe_refreshing));
                            pullListener.onRefresh();
                        } else {
                            // hide
                            resetHeader();
                        }
                    } else {
                        // to globe
                        if (pullListener != null) {
                            state = HeaderState.REFRESHING;
                            // Reaching the globe also enters REFRESHING; no animation starts, so
                            // the header stays where it was released.
                            pullListener.onGlobeReached();
                        } else {
                            // hide
                            resetHeader();
                        }
                    }
                } else {
                    // A header pushed above rest either collapses or returns to rest; otherwise
                    // resetHeader tries to bring it back to rest.
                    if(h < -HEADER_PULL_OFFSET){
                        if(h <= -((HEADER_HEIGHT - HEADER_PULL_OFFSET) / 2 + HEADER_PULL_OFFSET)) {// past half of the hidden part, collapse fully
                            animateHeader(h, -HEADER_HEIGHT, 200);
                        } else {
                            animateHeader(h, -HEADER_PULL_OFFSET, 200);
                        }
                    }else{
                        resetHeader();
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Per-event delta, since lastTouchY is updated at the end of each move.
                int offsetY = y - lastTouchY;
                int h2 = 0;
                // pull up
                if (offsetY < 0) {
                    params = (LayoutParams) headerView.getLayoutParams();
                    if (params.topMargin > -HEADER_HEIGHT) {
                        // Upward drags move the header one-to-one, clamped at fully hidden by
                        // setHeaderTopMargin.
                        h2 = params.topMargin + offsetY;
                        setHeaderTopMargin(h2);
                        state = HeaderState.PULL_UP_STATE;
                    }
                } else {
                    if (pullEnabled) {
                        state = HeaderState.PULL_DOWN_STATE;
                        // Downward drags go through moveHeader at 40 percent; a 50-pixel finger
                        // move lowers the margin by 20.
                        moveHeader(offsetY);
                        int currentHalfHeight = HEADER_PULL_OFFSET + ((LayoutParams) headerView.getLayoutParams()).topMargin ;
                        if (currentHalfHeight < ROTATION_STEP) {
                            // not enough to show tips
                            tipText.setText(ResUtils.getString(R.string.globe_pull_to_down));
                            // Below one step the rotation works out to currentHalfHeight degrees,
                            // so 90 pixels past rest turns the globe 90 degrees.
                            globeImage.setRotation(((float) currentHalfHeight / ROTATION_STEP) * ROTATION_STEP);
                        } else if (currentHalfHeight < ROTATION_STEP * 2) {
                            // half way
                            tipText.setText(ResUtils.getString(R.string.globe_pull_to_refresh));
                            // Between one and two steps the formula also reduces to
                            // currentHalfHeight degrees, just under 360 at most.
                            globeImage.setRotation(((float) currentHalfHeight / (ROTATION_STEP * 2)) * ROTATION_STEP * 2);
                        } else {
                            // to globe
                            tipText.setText(ResUtils.getString(R.string.globe_pull_to_globe));
                            // From two steps on, the globe is set back upright.
                            globeImage.setRotation(0);
                        }

                    }
                }

                lastTouchY = y;
                break;
            default:
                break;
        }

        // Every event is also passed to LinearLayout's own handling.
        return super.onTouchEvent(event);
    }

    /**
     * To judge whether pull or not
     *
     * @param offsetY RecyclerViewOnTouch offsetY
     */
    private boolean canPullDown(int offsetY) {
        // Negative offsets and an active refresh never start a pull.
        if (offsetY < 0 || state == HeaderState.REFRESHING) {
            return false;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a LinearLayoutManager is handled; any other manager, or none, disables pulling
        // down.
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            // An empty list can always be pulled.
            if (recyclerView.getChildCount() == 0) {
                state = HeaderState.PULL_DOWN_STATE;
                return true;
            }
            // Otherwise the pull needs item 0 to be the first visible one and its top child to sit
            // at or above the list's top edge.
            View topChild = linearLayoutManager.getChildAt(0);
            if (topChild == null) {
                return false;
            } else if (linearLayoutManager.findFirstVisibleItemPosition() == 0 && topChild.getTop() <= 0) {
                state = HeaderState.PULL_DOWN_STATE;
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    private int moveHeader(int offsetY) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        // The move is scaled to 40 percent of the finger offset and truncated to whole pixels when
        // stored.
        float h = params.topMargin + offsetY * 0.4f;
        // Downward moves are ignored during an upward drag while the header is within the resting
        // offset, and upward moves are ignored during a downward pull once it is at or beyond that
        // offset; both return the margin unchanged.
        if (offsetY > 0 && state == HeaderState.PULL_UP_STATE && Math.abs(params.topMargin) <= HEADER_PULL_OFFSET) {
            return params.topMargin;
        }
        if (offsetY < 0 && state == HeaderState.PULL_DOWN_STATE
                && Math.abs(params.topMargin) >= HEADER_PULL_OFFSET) {
            return params.topMargin;
        }
        params.topMargin = (int) h;
        headerView.setLayoutParams(params);
        return params.topMargin;
    }

    private void setHeaderTopMargin(int h2) {
        int h22;
        // Only the lower bound is clamped, so the header never goes further up than fully hidden.
        if(h2 < -HEADER_HEIGHT){
            h22 = -HEADER_HEIGHT;
        } else {
            h22 = h2;
        }
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        params.topMargin = h22;
        headerView.setLayoutParams(params);
    }

    public void resetHeader() {
        // Requires a LinearLayoutManager on the RecyclerView; the reset happens only while item 0
        // is the first visible position.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        boolean needReset = layoutManager.findFirstVisibleItemPosition() == 0;
        if (needReset) {
            //reset text and rotation
            tipText.setText(ResUtils.getString(R.string.globe_pull_to_down));
            globeImage.setRotation(0);
            // The 500 ms return to rest runs unless the state is already PULL_TO_REFRESH;
            // animateHeader then replaces it with PULL_DOWN_STATE.
            if (state != HeaderState.PULL_TO_REFRESH) {
                state = HeaderState.PULL_TO_REFRESH;
                LayoutParams params = (LayoutParams) headerView.getLayoutParams();
                animateHeader(params.topMargin, -HEADER_PULL_OFFSET, 500);
            }

        }
    }

    private void animateHeader(int start, int end, long duration) {
        // Every animated move sets the state to PULL_DOWN_STATE and restores the default tip text
        // and upright globe.
        state = HeaderState.PULL_DOWN_STATE;
        //reset text and rotation
        tipText.setText(ResUtils.getString(R.string.globe_pull_to_down));
        globeImage.setRotation(0);
        //animator
        ObjectAnimator moveAnimator = ObjectAnimator.ofInt(headerView, "", start, end).setDuration(duration);
        // Each animated value is applied as the header's top margin through setHeaderTopMargin.
        moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int topMargin = (int) valueAnimator.getAnimatedValue();
                setHeaderTopMargin(topMargin);
            }
        });
        moveAnimator.start();
    }

    /**
     * pullListener to refresh
     */
    private PullListener pullListener;

    /**
     * Fired on release: onRefresh for a pull of one to two steps past rest, onGlobeReached for two
     * or more; with no listener set, the header is reset instead.
     */
    public interface PullListener {

        /**
         * Refresh
         */
        void onRefresh();

        /**
         * Pulled far enough to reach the globe
         */
        void onGlobeReached();
    }



    public void setOnPullListener(PullListener pullListener) {
        this.pullListener = pullListener;
    }



    public void setOnHeaderClick(OnClickListener onClickListener) {
        // headerView is created in init, which every constructor calls, so this is usable right
        // after construction.
        headerView.setOnClickListener(onClickListener);
    }


}
