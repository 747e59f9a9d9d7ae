/*
 * Looping pager adapter over a list of any objects, where an ItemViewCreator callback builds each
 * page view. Each method that changes the list pauses the RollPagerView first and calls
 * notifyDataSetChanged afterwards.
 */
package com.jude.rollviewpager.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.jude.rollviewpager.RollPagerView;

import java.util.ArrayList;

public final class MixtureRollAdapter extends LoopPagerAdapter {
    private ArrayList<Object> items = new ArrayList<>();
    private RollPagerView rollPager;
    private ItemViewCreator itemCreator;

    public MixtureRollAdapter(RollPagerView rollPager, ItemViewCreator itemViewCreator) {
        super(rollPager);
        setRollPager(rollPager);
        itemCreator = itemViewCreator;
    }

    private void setRollPager(RollPagerView rollPager) {
        this.rollPager = rollPager;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        if (itemCreator != null) {
            // With no creator set, no page view is built and null is returned.
            return itemCreator.createView(container, position, getItem(position));
        }
        return null;
    }

    @Override
    public int getRealCount() {
        return items != null ? items.size() : 0;
    }

    public void addItem(String item) {
        if (items != null) {
            // rollPager.pause() runs before every change to the list, and notifyDataSetChanged runs
            // after it.
            rollPager.pause();
            items.add(item);
            notifyDataSetChanged();
        }
    }

    /**
     * Takes a raw ArrayList, so its elements go in as plain Objects with no type check.
     */
    public void addItems(ArrayList array) {
        rollPager.pause();
        items.addAll(array);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list; changes made through it skip the pause and the notification.
     */
    public ArrayList<Object> getItems() {
        return items;
    }

    public Object getItem(int position) {
        // The position can be larger than the real count, so it wraps with modulo: with 3 items,
        // position 7 gives 7 % 3 = 1. This only works when the list has at least one item.
        int size = items.size();
        return items.get(position % size);
    }

    public void clearItems() {
        rollPager.pause();
        items.clear();
        notifyDataSetChanged();
    }

    public interface ItemViewCreator {
        View createView(ViewGroup container, int position, Object item);
    }
}
