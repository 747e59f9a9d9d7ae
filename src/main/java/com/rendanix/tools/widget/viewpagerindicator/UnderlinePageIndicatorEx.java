/*
 * Draws one filled rectangle in the theme color. Its width is this view's inner width split evenly
 * among the pager's pages, and its left edge follows the pager's scroll position, including the
 * fraction between pages. It registers itself as the pager's page listener, keeps currentPage and
 * positionOffset from those callbacks, redraws, and then passes page events to one optional
 * outside listener. When fading is on, every scroll resets the view to full opacity and
 * reschedules fadeRunnable, so the line fades out only after scrolling has paused.
 */
package com.rendanix.tools.widget.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.rendanix.tools.R;

/**
 * 随ViewPager滑动的下划线，宽度为 控件宽度/页数；开启渐隐时停止滑动后下划线淡出
 */
public class UnderlinePageIndicatorEx extends View implements PageIndicator {

    /**
     * Used both as the wait after the last scroll before fading starts and as the fade's duration,
     * in milliseconds.
     */
    private static final long FADE_DELAY = 300;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * Page index and fraction toward the next page; together they place the line in onDraw.
     */
    private int currentPage;
    private float positionOffset;
    private boolean fades = true;

    /**
     * Animates the whole view's alpha to 0 over FADE_DELAY, and only if fades is still on when it
     * runs.
     */
    private final Runnable fadeRunnable = new Runnable() {
        @Override
        public void run() {
            if (fades) {
                animate().alpha(0f).setDuration(FADE_DELAY);
            }
        }
    };

    public UnderlinePageIndicatorEx(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicatorEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.tools_theme));
    }

    public void setFades(boolean fades) {
        this.fades = fades;
        // Any pending fade is dropped first, so toggling never leaves two queued.
        removeCallbacks(fadeRunnable);
        if (fades) {
            // Turning fading on starts the countdown right away, so an idle line fades after
            // FADE_DELAY.
            postDelayed(fadeRunnable, FADE_DELAY);
        } else {
            // Turning it off stops a fade in progress and shows the line fully.
            animate().cancel();
            setAlpha(1f);
        }
    }

    public boolean getFades() {
        return fades;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn without a pager or adapter, or with zero pages, which also keeps the
        // division below from using 0.
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        // e.g. 1080 px wide with no padding and 4 pages gives 270; at page 1 with offset 0.5 the
        // rectangle spans 405 to 675.
        float width = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float left = getPaddingLeft() + width * (currentPage + positionOffset);
        canvas.drawRect(left, getPaddingTop(), left + width, getHeight() - getPaddingBottom(), paint);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Passing the same pager again does nothing; view must not be null because its listener is
        // added without a check.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        view.addOnPageChangeListener(this);
        // Takes the pager's current page so the first draw is in place.
        currentPage = view.getCurrentItem();
        invalidate();
    }

    @Override
    public void setViewPagerAndItem(ViewPager view, int initItem) {
        setViewPager(view);
        setCurrentItem(initItem);
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager != null) {
            viewPager.setCurrentItem(item);
        }
        // Set directly as well, so the line moves even without a pager; the offset is reset so it
        // sits exactly on the page.
        currentPage = item;
        positionOffset = 0;
        invalidate();
    }

    @Override
    public void notifyDataSetChanged() {
        // Only a redraw is needed because onDraw reads the page count each time.
        invalidate();
    }

    /**
     * 页面事件转给listener；另一个指示器自己监听ViewPager，不再转给它以免收到两次
     */
    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener instanceof PageIndicator ? null : listener;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        currentPage = position;
        positionOffset = offset;
        if (fades) {
            // Each scroll cancels a pending or running fade, restores full opacity and restarts
            // the countdown.
            removeCallbacks(fadeRunnable);
            animate().cancel();
            setAlpha(1f);
            postDelayed(fadeRunnable, FADE_DELAY);
        }
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, offset, offsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Snaps the line exactly onto the selected page with no fraction.
        currentPage = position;
        positionOffset = 0;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
