/*
 * Base adapter that supplies wheel rows as inflated text items, leaving only each row's text to
 * subclasses through getItemText. getItemView and configureItems style a row's TextView from two
 * parallel seven-entry tables. Item 0 gets the middle, fully opaque and largest style, and rows
 * fade and shrink toward both ends. getView inflates the same row layout without filling it in.
 */
package com.rendanix.tools.wheel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.tools.R;

/**
 * 抽象 Wheel Text 适配器
 */
@SuppressLint("InflateParams")
public abstract class AbstractWheelTextAdapter extends BaseWheelAdapter {
    /**
     * Indexed together with textSizes: the alpha byte of each ARGB color rises to fully opaque at
     * entry 3, where the size also peaks, so both tables must keep the same length and order.
     */
    private final int[] textColors = new int[]{0x332C3033, 0x552C3033, 0x772C3033, 0xFF2C3033,
            0x772C3033, 0x552C3033, 0x332C3033};
    /**
     * Passed to TextView.setTextSize(float), which reads them as scaled pixels.
     */
    private final int[] textSizes = new int[]{14, 16, 17, 20, 17, 16, 14};
    protected Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getItemView(int index, View convertView, ViewGroup parent) {
        // Reuses convertView when given; the row is inflated with no parent, so its root layout
        // params are not resolved against the wheel container.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tools_item_selector, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.seletor_text);
        if (null != textView) {
            CharSequence text = getItemText(index);
            textView.setText(null == text ? "" : text);
            // Shifting by three puts item 0 on the middle style: index 0 maps to entry 3, index 4
            // to entry 0, index 10 to entry 6.
            int colorsIndex = (index + 3) % textColors.length;
            textView.setTextColor(textColors[colorsIndex]);
            textView.setTextSize(textSizes[colorsIndex]);
        }
        return convertView;
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.tools_item_selector, null);
        }
        return convertView;
    }

    /**
     * 获取指定条目的文本
     *
     * @param index 条目的索引
     * @return CharSequence
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public synchronized void configureItems(LinearLayout container) {
        final int childCount = container.getChildCount();
        // Restyles only the last seven children, keyed by child position rather than item index;
        // with nine children, positions 2..8 take entries 2..6, then 0, 1. With fewer than seven
        // children the start is negative, and the null check skips positions that hold no child.
        for (int i = (childCount - textColors.length); i < childCount; i++) {
            View childAt = container.getChildAt(i);
            if (null != childAt) {
                TextView textView = (TextView) childAt.findViewById(R.id.seletor_text);
                if (null != textView) {
                    int j = i % textColors.length;
                    textView.setTextColor(textColors[j]);
                    textView.setTextSize(textSizes[j]);
                }
            }
        }
    }

}
