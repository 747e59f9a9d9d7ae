/*
 * Stand-in for RollPagerView of RollViewPager (com.jude.rollviewpager), written for this project
 * from its callers: no registry serves the library. A banner: a ViewPager that rolls on to the next
 * page every few seconds while it is shown and has more than one page, with a hint view (the page
 * dots) along its bottom, a tap listener told the tapped page, and a settable page scroll time.
 * A touch holds the rolling until the finger is lifted.
 */
package com.jude.rollviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;

import java.lang.reflect.Field;

public class RollPagerView extends RelativeLayout implements ViewPager.OnPageChangeListener {

    private static final long DELAY = 3000;

    private final ViewPager mViewPager;
    private PagerAdapter mAdapter;
    private View mHintView;
    private HintViewDelegate mHintViewDelegate = new HintViewDelegate() {
        @Override
        public void setCurrentPosition(int position, HintView hintView) {
            if (hintView != null) {
                hintView.setCurrent(position);
            }
        }

        @Override
        public void initView(int length, int gravity, HintView hintView) {
            if (hintView != null) {
                hintView.initView(length, gravity);
            }
        }
    };
    private OnItemClickListener mOnItemClickListener;
    private final GestureDetector mGestureDetector;

    private boolean mPlaying = true;
    private boolean mHeldByTouch = false;
    private final Runnable mRoll = new Runnable() {
        @Override
        public void run() {
            if (!mPlaying || getRealCount() <= 1) {
                return;
            }
            int next = mViewPager.getCurrentItem() + 1;
            if (next >= mAdapter.getCount()) {
                next = 0;
            }
            mViewPager.setCurrentItem(next, true);
            postDelayed(this, DELAY);
        }
    };

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            initHint();
            onPageSelected(mViewPager.getCurrentItem());
            resume();
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollPagerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(this);
        setHintView(new ColorPointHintView(context, Color.WHITE, 0x88FFFFFF));
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int real = getRealCount();
                if (mOnItemClickListener != null && real > 0) {
                    mOnItemClickListener.onItemClick(mViewPager.getCurrentItem() % real);
                }
                return false;
            }
        });
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mViewPager.setAdapter(adapter);
        if (adapter == null) {
            return;
        }
        adapter.registerDataSetObserver(mObserver);
        if (adapter instanceof LoopPagerAdapter && getRealCount() > 1) {
            mViewPager.setCurrentItem(getRealCount() * (adapter.getCount() / getRealCount() / 2), false);
        }
        mObserver.onChanged();
    }

    private int getRealCount() {
        if (mAdapter == null) {
            return 0;
        }
        if (mAdapter instanceof LoopPagerAdapter) {
            return ((LoopPagerAdapter) mAdapter).getRealCount();
        }
        return mAdapter.getCount();
    }

    /** The page dots (a View implementing HintView), or null for none. */
    public void setHintView(HintView hintView) {
        if (mHintView != null) {
            removeView(mHintView);
        }
        mHintView = (View) hintView;
        if (mHintView != null) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(ALIGN_PARENT_BOTTOM);
            int padding = (int) (8 * getResources().getDisplayMetrics().density);
            mHintView.setPadding(padding, padding, padding, padding);
            addView(mHintView, lp);
            initHint();
        }
    }

    /** Takes over how the hint view is set up and told the current page. */
    public void setHintViewDelegate(HintViewDelegate delegate) {
        mHintViewDelegate = delegate;
    }

    private void initHint() {
        if (mAdapter != null) {
            mHintViewDelegate.initView(getRealCount(), Gravity.CENTER, (HintView) mHintView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** The time in ms that a page takes to scroll to the next. */
    public void setAnimationDurtion(final int duration) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(mViewPager, new Scroller(getContext(), new Interpolator() {
                @Override
                public float getInterpolation(float t) {
                    t -= 1.0f;
                    return t * t * t * t * t + 1.0f;
                }
            }) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }

                @Override
                public void startScroll(int startX, int startY, int dx, int dy) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (ReflectiveOperationException e) {
            // the ViewPager keeps its own scroll time
        }
    }

    /** Stops the rolling. */
    public void pause() {
        mPlaying = false;
        removeCallbacks(mRoll);
    }

    /** Rolls on again (while there is more than one page). */
    public void resume() {
        mPlaying = true;
        removeCallbacks(mRoll);
        if (!mHeldByTouch && getRealCount() > 1) {
            postDelayed(mRoll, DELAY);
        }
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mGestureDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mHeldByTouch = true;
                removeCallbacks(mRoll);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHeldByTouch = false;
                if (mPlaying) {
                    resume();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mPlaying) {
            resume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mRoll);
        super.onDetachedFromWindow();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /** Shows the page as current in the hint view. */
    @Override
    public void onPageSelected(int position) {
        int real = getRealCount();
        if (real > 0) {
            mHintViewDelegate.setCurrentPosition(position % real, (HintView) mHintView);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // back to a middle round when a swipe or the rolling reaches either end of the rounds
        if (state == ViewPager.SCROLL_STATE_IDLE && mAdapter instanceof LoopPagerAdapter) {
            int real = getRealCount();
            int current = mViewPager.getCurrentItem();
            if (real > 1 && (current < real || current >= mAdapter.getCount() - real)) {
                mViewPager.setCurrentItem(real * (mAdapter.getCount() / real / 2) + current % real, false);
            }
        }
    }

    /** Sets up the hint view for the number of pages and tells it the current page. */
    public interface HintViewDelegate {
        void setCurrentPosition(int position, HintView hintView);

        void initView(int length, int gravity, HintView hintView);
    }
}
