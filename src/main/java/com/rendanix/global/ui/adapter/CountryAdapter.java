/*
 * Fills each grid cell with a country's picture, loaded from its img URL, and its name. The list
 * is kept as given, and a null list shows no cells.
 */
package com.rendanix.global.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rendanix.global.R;
import com.rendanix.global.manager.bean.homepage.HomeCountriesBean;

import java.util.List;

/**
 * The country pavilion grid of the home page: each country's picture and name.
 */
public class CountryAdapter extends BaseAdapter {

    private final Context context;
    private final List<HomeCountriesBean.CountryBean> countries;

    public CountryAdapter(Context context, List<HomeCountriesBean.CountryBean> countries) {
        this.context = context;
        this.countries = countries;
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells, so getItem and getView are not asked for a position.
        return countries == null ? 0 : countries.size();
    }

    @Override
    public Object getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused; the picture and the name are always set, so no earlier
        // country shows.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.core_item_country, parent, false);
        HomeCountriesBean.CountryBean country = countries.get(position);
        ((SimpleDraweeView) view.findViewById(R.id.country_image)).setImageURI(country.img);
        ((TextView) view.findViewById(R.id.country_name)).setText(country.name);
        return view;
    }
}
