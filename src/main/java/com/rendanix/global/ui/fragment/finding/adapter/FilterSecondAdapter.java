package com.rendanix.global.ui.fragment.finding.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.goodslist.GoodsListBean;

import java.util.ArrayList;

/**
 * Second-level filter list (brand, price, props or spec values); a checked value shows its arrow,
 * like the child rows of FilterSecondExAdapter.
 */
public class FilterSecondAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<GoodsListBean.Cate> data;

    public FilterSecondAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<GoodsListBean.Cate> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public GoodsListBean.Cate getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.filter_layout_second_exlist_child_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.filter_second_type_exlist_child_name);
            holder.arrow = (ImageView) convertView.findViewById(R.id.filter_second_type_exlist_child_arrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodsListBean.Cate item = data.get(position);
        holder.name.setText(item.name);
        holder.arrow.setVisibility(item.checked ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    private static final class ViewHolder {
        TextView name;
        ImageView arrow;
    }
}
