/*
 * Keeps its own copy of the topics, which setData replaces. Every position maps onto a topic by
 * modulo, and each cell shows that topic's image two thirds of the screen wide and half as tall.
 */
package com.rendanix.global.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rendanix.global.manager.bean.koubei.TopicBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The topic carousel of the reviews tab. It repeats the topics without end, so the carousel can
 * keep turning; getItem gives the topic behind any position.
 */
@SuppressWarnings("deprecation")
public class KouBeiGalleryAdapter extends BaseAdapter {

    private final Context context;
    private final List<TopicBean> topics = new ArrayList<>();

    public KouBeiGalleryAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<TopicBean> data) {
        topics.clear();
        if (data != null) {
            topics.addAll(data);
        }
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE positions let the Gallery keep turning. An empty list gives 0, so
        // getItem is never reached with a zero divisor.
        return topics.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // For example, with 3 topics, position 7 shows the topic at index 1.
        return topics.get(position % topics.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleDraweeView view = convertView instanceof SimpleDraweeView ? (SimpleDraweeView) convertView
                : new SimpleDraweeView(context);
        // On a screen 1080 px wide, a cell is 720 x 360 px.
        int width = context.getResources().getDisplayMetrics().widthPixels * 2 / 3;
        view.setLayoutParams(new Gallery.LayoutParams(width, width / 2));
        view.setImageURI(((TopicBean) getItem(position)).topicImageUrl);
        return view;
    }
}
