/*
 * Caches item views that leave a wheel's visible range so they can be handed back instead of
 * inflated again. recycleItems strips children outside an ItemsRange from the layout and files
 * each into one of two FIFO lists. Views for positions outside the data on a non-cyclic wheel go
 * to the empty-item list, and all others go to the item list. getEmptyItem and getItem take views
 * back from the head of those lists, and clearAll empties both.
 */
package com.rendanix.tools.wheel;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮回收者
 */
public class WheelRecycle {
    public WheelRecycle(WheelView wheel) {
        this.wheel = wheel;
    }

    /**
     * Both lists stay null until the first view is filed into them.
     */
    private List<View> emptyItems;
    private List<View> items;
    private WheelView wheel;

    /**
     * 回收所有布局.
     * 视图首先回收而不是删除，所以可以在不创建所有View的情况下重复。
     *
     * @param layout 包含项目.
     * @param firstItem 第一个条目数.
     * @param range 用于控制条目显示.
     * @return 新的第一个项目数.
     */
    public int recycleItems(LinearLayout layout, int firstItem, ItemsRange range) {
        // index is the item number of child i and advances every step, while i advances only when
        // a child is kept, because a removal shifts the next child into slot i.
        int index = firstItem;
        for (int i = 0; i < layout.getChildCount(); ) {
            if (!range.contains(index)) {
                addView(layout.getChildAt(i), index);
                layout.removeViewAt(i);
                // Only removals from the front move the first item. Example: firstItem 5, children
                // for items 5..9, range 6..8. Item 5 is removed at slot 0, so firstItem becomes 6.
                // Items 6..8 stay, item 9 is removed at slot 3, and 6 is returned.
                if (i == 0) { 
                    firstItem++;
                }
            } else {
                i++;  
            }
            index++;
        }
        return firstItem;
    }

    /**
     * 获取空白条目
     *
     * @return 空项 -- null
     */
    public View getEmptyItem() {
        return getFromList(emptyItems);
    }

    /**
     * 获取滚轮条目
     *
     * @return 条目 -- null
     */
    public View getItem() {
        return getFromList(items);
    }

    /**
     * 清空缓存视图
     */
    public void clearAll() {
        if (emptyItems != null) {
            emptyItems.clear();
        }
        if (items != null) {
            items.clear();
        }
    }


    /**
     * 添加视图到指定集合
     *
     * @param view 要添加的视图
     * @param cache 视图集合
     * @return cache
     */
    private List<View> addToList(View view, List<View> cache) {
        if (cache == null) {
            cache = new LinkedList<>();
        }
        cache.add(view);
        return cache;
    }

    /**
     * 添加视图到正确的集合
     *
     * @param view 要添加的视图
     * @param index 项目条目数
     */
    private void addView(View view, int index) {
        WheelAdapter adapter = wheel.getViewAdapter();
        int count = adapter.getItemsCount(); 
        // On a cyclic wheel, out-of-range positions still show data, so their views are filed as
        // real items.
        if ((index < 0 || index >= count) && !wheel.isCyclic()) {
            emptyItems = addToList(view, emptyItems);
        } else {
            while (index < 0) {
                index = count + index;
            }
            items = addToList(view, items);
        }
    }

    /**
     * 获取指定列表中的视图
     *
     * @param cache 列表
     * @return 视图从列表或null
     */
    private View getFromList(List<View> cache) {
        // Taking from index 0 returns views in the order they were recycled.
        if (cache != null && cache.size() > 0) {
            View view = cache.get(0);
            cache.remove(0);
            return view;
        }
        return null;
    }
}
