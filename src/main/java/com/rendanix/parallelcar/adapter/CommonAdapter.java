/*
 * Backs a list with one item layout. getView inflates a new row only when no recycled view is
 * passed, wraps it in an ItemViewHolder that stores itself as the row's tag, and on reuse reads
 * that tag back. It then has the subclass's convert fill the holder with the item at that
 * position.
 */
package com.rendanix.parallelcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rendanix.parallelcar.holder.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over one item layout; subclasses fill each item in convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    private final Context context;
    private final int layoutId;
    private final List<T> items = new ArrayList<>();

    public CommonAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public abstract void convert(ItemViewHolder holder, T item);

    /**
     * Neither clear nor addAll notifies the list, so call notifyDataSetChanged afterwards or the
     * rows on screen keep showing the old data.
     */
    public void clear() {
        items.clear();
    }

    public void addAll(List<T> list) {
        items.addAll(list);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ItemViewHolder(convertView);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        convert(holder, getItem(position));
        return convertView;
    }
}
