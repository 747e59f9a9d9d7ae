package com.rendanix.global.ui.fragment.finding.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.ui.fragment.finding.SearchFilterFragment;

import java.util.ArrayList;

/**
 * First-level filter menu: one row per filter kind (category, brand, price, props, spec) with the
 * name of what is chosen in it.
 */
public class FilterFirstAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SearchFilterFragment.FilterDataBaseBean> data = new ArrayList<>();

    public FilterFirstAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list, so changes to it show on the next notifyDataSetChanged.
     */
    public void setData(ArrayList<SearchFilterFragment.FilterDataBaseBean> data) {
        this.data = data;
    }

    public ArrayList<SearchFilterFragment.FilterDataBaseBean> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public SearchFilterFragment.FilterDataBaseBean getItem(int position) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.filter_layout_first_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.filter_first_type_item_name);
            holder.selectedName = (TextView) convertView.findViewById(R.id.filter_first_type_item_selected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SearchFilterFragment.FilterDataBaseBean item = data.get(position);
        holder.name.setText(item.name);
        holder.selectedName.setText(item.selectedName == null ? "" : item.selectedName);
        return convertView;
    }

    private static final class ViewHolder {
        TextView name;
        TextView selectedName;
    }
}
