package com.rendanix.global.ui.activity.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.rendanix.global.R;
import com.rendanix.global.manager.bean.usercenter.dynamic.DynamicListBean;
import com.rendanix.tools.Utils.ImageUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the message centre tabs (item_dynamic_message): image, title, content, time, and a dot
 * while the message is unread (readState 0). The subclasses say which fields fill the row.
 */
abstract class DynamicListAdapter<T extends DynamicListBean> extends BaseAdapter {

    protected final Context context;
    private final List<T> data = new ArrayList<>();

    DynamicListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Shows a copy of the list; the tabs keep appending pages to their own list and hand it in again.
     */
    public void setData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    abstract String imageOf(T item);

    abstract CharSequence titleOf(T item);

    abstract CharSequence contentOf(T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dynamic_message, parent, false);
        }
        T item = getItem(position);
        ImageUtils.ImageLoader.loadImage((SimpleDraweeView) convertView.findViewById(R.id.item_dynamic_image), imageOf(item));
        ((TextView) convertView.findViewById(R.id.item_dynamic_title)).setText(titleOf(item));
        ((TextView) convertView.findViewById(R.id.item_dynamic_content)).setText(contentOf(item));
        ((TextView) convertView.findViewById(R.id.item_dynamic_time)).setText(item.msgdisTime);
        convertView.findViewById(R.id.item_dynamic_unread).setVisibility(item.readState == 0 ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
