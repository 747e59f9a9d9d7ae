/*
 * Shows a list of plain text tips, one TextView per string, reusing row views through a ViewHolder
 * stored in each view's tag. The tips list is used as given, with no null check, so it must be
 * non-null before the list asks for its count.
 */
package com.rendanix.global.ui.activity.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendanix.global.R;

import java.util.ArrayList;

public class SeckillTipsAdapter extends BaseAdapter {

    Context context;
    ArrayList<String> tips;

    public SeckillTipsAdapter(Context context , ArrayList<String> tips) {
        this.context = context;
        this.tips = tips;
    }

    @Override
    public int getCount() {
        return tips.size();
    }

    @Override
    public Object getItem(int position) {
        return tips.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_seckill_product_detail_tips , null);
            holder.desc = (TextView) convertView.findViewById(R.id.tv_seckill_product_detail_tips_desc);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Text is set on every bind, so a recycled row never keeps an earlier tip.
        holder.desc.setText(tips.get(position));
        return convertView;
    }

    class ViewHolder{
        TextView desc;
    }
}
