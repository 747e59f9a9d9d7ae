/*
 * Base for ListView adapters that keep their rows in a List and inflate one fixed layout per row.
 * Subclasses implement convert to fill a CommonViewHolder for each item. Every mutator changes the
 * list and then calls notifyDataSetChanged so the list view redraws.
 */
package com.rendanix.global.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rendanix.tools.recycler.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表基本适配器
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * With the three-argument constructor this is the caller's own list, so outside changes show
     * up at the next redraw without a notify call.
     */
    protected List<T> items;
    protected final int layoutRes;

    public BaseListAdapter(Context context, int layoutRes) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = new ArrayList<>();
        this.layoutRes = layoutRes;
    }

    public BaseListAdapter(Context context, List<T> items, int layoutRes) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
        this.layoutRes = layoutRes;
    }

    public void add(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Removes by index; the list's own bounds check throws for an index outside 0 to size minus 1.
     */
    public void removeAt(int index) {
        this.items.remove(index);
        notifyDataSetChanged();
    }

    public void remove(T item) {
        this.items.remove(item);
        notifyDataSetChanged();
    }

    /**
     * Clears before adding, so passing the adapter's own list from getItems would empty it before
     * the copy.
     */
    public void replaceAll(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<T> getItems() {
        return items;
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
        // The id is just the position, so ids are not stable across inserts or removals.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is not reused, so convert always
        // starts from the layout's default state.
        View itemView = inflater.inflate(layoutRes, null);
        convert(new CommonViewHolder(itemView), getItem(position), position);
        return itemView;
    }

    public abstract void convert(CommonViewHolder holder, T item, int position);

}
