/*
 * Wheel adapter backed by an array, showing each element as itself when it is a CharSequence and
 * otherwise as its toString() text; the item count is the array length.
 */
package com.rendanix.tools.wheel;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 数组 Wheel 适配器
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Out-of-range indexes give null, which the base getItemView shows as an empty string.
        if (index >= 0 && index < items.length) {
            T item = items[index];
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public void configureItems(LinearLayout container) {
        super.configureItems(container);
    }
}
