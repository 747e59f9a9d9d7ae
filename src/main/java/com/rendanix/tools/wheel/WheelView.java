/*
 * Draws a vertical wheel of adapter items by filling an off-screen LinearLayout and painting it on
 * this view's canvas. Touches go to WheelScroller, whose listener feeds distances into doScroll;
 * doScroll folds the accumulated pixel offset into whole-item moves of currentItem, and after
 * scrolling finishes a further scroll settles the wheel before onStop zeroes the offset. Each
 * onDraw rebuilds the item views around currentItem, reusing views from WheelRecycle, and shifts
 * the canvas by scrollingOffset. setViewAdapter, setCyclic and adapter data changes reset the
 * cached item height, the views and the offset through invalidateWheel.
 */
package com.rendanix.tools.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 滚轮选择控件：显示 {@link #VISIBLE_ITEMS} 个条目，中间为当前条目；拖动或快速滑动后停在某个条目上，可循环。
 */
public class WheelView extends View {

    /**
     * Odd, so buildItems puts 3 items above and 3 below the current one; onMeasure also sizes the
     * view to this many item heights.
     */
    public static final int VISIBLE_ITEMS = 7;

    private WheelAdapter viewAdapter;
    private boolean cyclic;
    /**
     * Kept within [0, count - 1] by setCurrentItem, doScroll and invalidateWheel whenever the
     * adapter has items.
     */
    private int currentItem;
    /**
     * 相对当前条目的滚动偏移，向下为正，绝对值小于一个条目高度
     */
    private int scrollingOffset;
    /**
     * True between the scroller's onStart and onStop; for a non-cyclic wheel doScroll uses it to
     * pick between clamping with a leftover offset and a plain index clamp.
     */
    private boolean scrollingPerformed;
    /**
     * 0 means not measured yet; invalidateWheel resets it and getItemHeight measures again on next
     * use.
     */
    private int itemHeight;
    /**
     * Adapter index of the first child in itemsLayout, handed to the recycler so it can map
     * children back to indexes.
     */
    private int firstItem;
    /**
     * Never attached to the window; onDraw measures, lays out and draws it by hand.
     */
    private final LinearLayout itemsLayout;
    private final WheelRecycle recycle = new WheelRecycle(this);
    private final WheelScroller scroller;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Any data change resets the wheel, because the cached height and recycled views may
            // not match the new items.
            invalidateWheel();
        }

        @Override
        public void onInvalidated() {
            invalidateWheel();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scroller = new WheelScroller(context, new WheelScroller.ScrollingListener() {
            @Override
            public void onStart() {
                scrollingPerformed = true;
            }

            @Override
            public void onScroll(int distance) {
                doScroll(distance);
            }

            @Override
            public void onFinished() {
                // 停在离得最近的条目上
                if (Math.abs(scrollingOffset) > WheelScroller.MIN_DELTA_FOR_SCROLLING) {
                    // Offsets of MIN_DELTA_FOR_SCROLLING or less are left for onStop, which zeroes
                    // them outright.
                    scroller.scroll(scrollingOffset, 0);
                }
            }

            @Override
            public void onStop() {
                scrollingPerformed = false;
                scrollingOffset = 0;
                invalidate();
            }
        });
    }

    public void setViewAdapter(WheelAdapter adapter) {
        // The old adapter is unregistered first, so its later changes no longer invalidate this
        // wheel.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        invalidateWheel();
    }

    public WheelAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidateWheel();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /**
     * @param animated true时滚动过去，否则直接跳到该条目；越界时非循环滚轮不处理，循环滚轮取模
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps into range for a cyclic wheel; example with count 5: index -1 becomes 4 and
            // index 7 becomes 2.
            index = ((index % count) + count) % count;
        }
        if (index == currentItem) {
            return;
        }
        if (animated) {
            int items = index - currentItem;
            if (cyclic) {
                // 循环时走较短的方向
                int other = count + Math.min(index, currentItem) - Math.max(index, currentItem);
                if (other < Math.abs(items)) {
                    items = items < 0 ? other : -other;
                }
            }
            scroll(items, 0);
        } else {
            // A jump clears any partial offset, so the new item is drawn exactly in the middle.
            scrollingOffset = 0;
            currentItem = index;
            invalidate();
        }
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * 向下滚动itemsToScroll个条目（负数向上），time为0时用默认时长
     */
    public void scroll(int itemsToScroll, int time) {
        // Subtracting the current offset makes the scroll end on an item boundary; example: height
        // 100, offset 30, itemsToScroll 1 gives distance 70.
        int distance = itemsToScroll * getItemHeight() - scrollingOffset;
        scroller.scroll(distance, time);
    }

    private void doScroll(int delta) {
        int count = itemsCount();
        int height = getItemHeight();
        if (count == 0 || height == 0) {
            return;
        }
        scrollingOffset += delta;
        // Integer division truncates toward zero; example: height 100, offset 0, delta 130 gives
        // items 1 and pos currentItem - 1, so a positive offset moves to lower indexes.
        int items = scrollingOffset / height;
        int pos = currentItem - items;
        int fixPos = pos;
        if (cyclic) {
            fixPos = ((pos % count) + count) % count;
        } else if (scrollingPerformed) {
            if (pos < 0) {
                items = currentItem;
                fixPos = 0;
            } else if (pos >= count) {
                items = currentItem - count + 1;
                fixPos = count - 1;
            }
        } else {
            // During a programmatic scroll the index is simply clamped to the valid range.
            fixPos = Math.max(0, Math.min(pos, count - 1));
        }
        int offset = scrollingOffset;
        currentItem = fixPos;
        // Removes the pixels of the whole items moved; in the example above currentItem drops by 1
        // and 30 pixels remain.
        scrollingOffset = offset - items * height;
        if (!cyclic) {
            // 非循环滚轮在两端不能再拉出超过半个条目
            if ((currentItem == 0 && scrollingOffset > height / 2)
                    || (currentItem == count - 1 && scrollingOffset < -height / 2)) {
                scrollingOffset = scrollingOffset > 0 ? height / 2 : -height / 2;
            }
        }
        invalidate();
    }

    private void invalidateWheel() {
        recycle.clearAll();
        itemsLayout.removeAllViews();
        itemHeight = 0;
        // Pulls currentItem back after data shrinks; an empty adapter leaves it at 0.
        if (currentItem >= itemsCount()) {
            currentItem = Math.max(0, itemsCount() - 1);
        }
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    private int getItemHeight() {
        if (itemHeight == 0 && viewAdapter != null && itemsCount() > 0) {
            // Measures item 0 with no constraints and uses that height for every item, since
            // buildItems gives each child this exact height.
            View view = viewAdapter.getItemView(0, null, itemsLayout);
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = view.getMeasuredHeight();
        }
        return itemHeight;
    }

    /**
     * 重建当前条目及上下各 VISIBLE_ITEMS/2 个条目，条目视图回收复用
     */
    private void buildItems() {
        int half = VISIBLE_ITEMS / 2;
        // Example: currentItem 0 gives indexes -3 to 3; the negative ones wrap when cyclic,
        // otherwise they become invisible placeholders.
        ItemsRange range = new ItemsRange(currentItem - half, VISIBLE_ITEMS);
        // 全部旧条目放回回收池，再按新区间依次取用
        recycle.recycleItems(itemsLayout, firstItem, new ItemsRange(0, 0));
        firstItem = range.getFirst();
        int count = itemsCount();
        for (int i = range.getFirst(); i <= range.getLast(); i++) {
            View view;
            if (i >= 0 && i < count) {
                view = viewAdapter.getItemView(i, recycle.getItem(), itemsLayout);
            } else if (cyclic && count > 0) {
                view = viewAdapter.getItemView(((i % count) + count) % count, recycle.getItem(), itemsLayout);
            } else {
                view = viewAdapter.getView(recycle.getEmptyItem(), itemsLayout);
                if (view == null) {
                    // A placeholder keeps the slot's height so the current item stays centered
                    // near the ends of a non-cyclic wheel.
                    view = new View(getContext());
                }
                view.setVisibility(INVISIBLE);
            }
            // A recycled view may still have a parent, and addView throws IllegalStateException
            // for a view that already has one.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            itemsLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getItemHeight()));
        }
        // Called after every child is added, so the adapter sees each item's final position in the
        // container.
        viewAdapter.configureItems(itemsLayout);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height asks for all visible items plus vertical padding; the width is taken from the
        // spec as given.
        int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemsCount() == 0 || getItemHeight() == 0) {
            return;
        }
        // Rebuilt on each draw, so changes to currentItem from scrolling appear on the next frame.
        buildItems();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
        canvas.save();
        // Centers the block of visible items vertically; adding scrollingOffset slides it during a
        // scroll.
        int top = (getHeight() - getItemHeight() * VISIBLE_ITEMS) / 2;
        canvas.translate(getPaddingLeft(), top + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            // Touches are consumed even when disabled or empty, so they do not fall through to
            // views underneath.
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            // Once a drag moves, the parent is asked not to intercept, so an enclosing scroll
            // container does not take over the gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return scroller.onTouchEvent(event);
    }
}
