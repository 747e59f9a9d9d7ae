/*
 * Looks up child views by id once and caches them, then offers chainable setters for text,
 * visibility, click listener, background color and image. Every setter goes through findView, so
 * an id with no matching view makes the setter throw NullPointerException. The holder can also
 * carry a list of objects set by callers.
 */
package com.rendanix.tools.recycler;

import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * 通用ViewHolder：按id缓存子View，也可作为ListView条目的tag使用
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {

    /**
     * Keyed by view id; only lookups that succeed are stored, so a missing id is searched again on
     * each call.
     */
    private final SparseArray<View> views = new SparseArray<>();
    /**
     * 适配器通过ItemListProvider分发的数据
     */
    private List<Object> data;

    public CommonViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(@IdRes int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            if (view != null) {
                views.put(id, view);
            }
        }
        // The cast is unchecked, so a view of the wrong type fails with ClassCastException where
        // the caller uses the result.
        return (T) view;
    }

    public <T extends View> T getView(@IdRes int id) {
        return findView(id);
    }

    public <T extends View> T findViewById(@IdRes int id) {
        return findView(id);
    }

    public CommonViewHolder setText(@IdRes int id, CharSequence text) {
        TextView view = findView(id);
        view.setText(text);
        return this;
    }

    public CommonViewHolder setText2(@IdRes int id, CharSequence text) {
        return setText(id, text);
    }

    public CommonViewHolder setSpannedText(@IdRes int id, CharSequence text) {
        return setText(id, text);
    }

    public String getText(@IdRes int id) {
        TextView view = findView(id);
        // Converted with toString, so any spans in the text are dropped.
        return view.getText().toString();
    }

    public CommonViewHolder setVisibility(@IdRes int id, int visibility) {
        findView(id).setVisibility(visibility);
        return this;
    }

    public CommonViewHolder setOnClickListener(@IdRes int id, View.OnClickListener listener) {
        findView(id).setOnClickListener(listener);
        return this;
    }

    public CommonViewHolder setBackgroundColor(@IdRes int id, @ColorInt int color) {
        findView(id).setBackgroundColor(color);
        return this;
    }

    public CommonViewHolder setImageResource2(@IdRes int id, @DrawableRes int resId) {
        ImageView view = findView(id);
        view.setImageResource(resId);
        return this;
    }

    public void setData(List<Object> data) {
        // Stored as given, not copied.
        this.data = data;
    }

    public List<Object> getData() {
        return data;
    }
}
