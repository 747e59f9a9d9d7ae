/*
 * Wraps one list row and caches its child views by id, so repeated binds skip findViewById. The
 * constructor stores the holder as the row's tag, which is how CommonAdapter gets it back from a
 * recycled row.
 */
package com.rendanix.parallelcar.holder;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Holder of one list item view (CommonAdapter); finds child views once and keeps them.
 */
public class ItemViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View itemView;

    public ItemViewHolder(View itemView) {
        this.itemView = itemView;
        itemView.setTag(this);
    }

    public View getItemView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        // A null lookup is cached but still reads as a miss, so an id that is not found is
        // searched for again on every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public ItemViewHolder setText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }
}
