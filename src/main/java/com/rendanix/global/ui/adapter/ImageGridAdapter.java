/*
 * Shows one SimpleDraweeView per URL in the array; a null array is kept as an empty one, so the
 * grid is simply empty.
 */
package com.rendanix.global.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A grid of square pictures given by their URLs, e.g. the photos of an after-sale request.
 */
public class ImageGridAdapter extends BaseAdapter {

    private final Context context;
    private final String[] images;

    public ImageGridAdapter(Context context, String[] images) {
        this.context = context;
        this.images = images == null ? new String[0] : images;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        return images[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a recycled view that is a SimpleDraweeView is reused; anything else is replaced by
        // a new one.
        SimpleDraweeView view = convertView instanceof SimpleDraweeView ? (SimpleDraweeView) convertView
                : new SimpleDraweeView(context);
        // 72 dp in pixels, e.g. a density of 2.0 gives 144 px square cells.
        int size = (int) (72 * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new AbsListView.LayoutParams(size, size));
        view.setImageURI(images[position]);
        return view;
    }
}
