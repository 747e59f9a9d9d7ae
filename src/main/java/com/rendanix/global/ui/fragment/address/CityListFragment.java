/*
 * Shows one level of an address hierarchy (province, city, district or street) as a list, and
 * marks the entry whose name equals selectedName with red text and a visible tick. The host sets
 * the level, list, listener and current selection through setters. setCityList refreshes the
 * adapter only once it exists; a list set earlier is picked up when initViews builds the adapter.
 * A tap records the tapped name as selected, calls one listener method chosen by level, then
 * redraws the rows so the tick moves.
 */
package com.rendanix.global.ui.fragment.address;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.bean.Citys;
import com.rendanix.global.manager.contract.product.CitysContract;

import java.util.List;

/**
 * 地址选择——省份，城市，城区，街道列表页面
 */

public class CityListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    /**
     * Must be one of the LEVEL_ constants to get a callback; null or any other value still updates
     * the selection but notifies no one.
     */
    private String level;
    private CityAdapter adapter;
    private View rootView;

    private static final String LEVEL_PROVINCE = "province";//省份级别
    private static final String LEVEL_CITY = "city";//城市级别
    private static final String LEVEL_DISTRICT = "district";//城区级别
    private static final String LEVEL_STREET = "street";//街道级别

    public CitysContract listener;//事件监听接口
    private List<Citys> cityList;
    private String selectedName;//被选中的city的名字

    /**
     * 设置当前被选中的名字
     *
     * @param selectedName 当前被选中的市/区/街道的name
     */

    public void setSelectedName(String selectedName) {
        this.selectedName = selectedName;
    }

    /**
     * 设置城市事件监听接口
     */

    public void setAddressListener(CitysContract cityListener) {
        this.listener = cityListener;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        listView = recycler.findView(R.id.list_view);
        // cityList may still be null here; getCount then reports zero rows until setCityList
        // supplies data.
        adapter = new CityAdapter(cityList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }


    @Override
    public void initData() {

    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setCityList(List<Citys> cityList) {
        this.cityList = cityList;
        if (adapter != null) {
            // The adapter and the fragment share one list reference, so tap positions in
            // onItemClick index the same rows that are shown.
            adapter.cities = cityList;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so returning to this fragment reuses the same rows and
        // state instead of inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_address_layout, container, false);
        }
        // A cached view can still be attached to its previous container, and Android refuses to
        // add a view that already has a parent, so it is detached first.
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        selectedName = cityList.get(i).name;
        if (listener != null) {
            if (level != null) {
                // Each level maps to its own callback: province to showCurrentCity, city to
                // showHotCitys, district to showCitysList, street to showCitySelected.
                switch (level) {
                    case LEVEL_PROVINCE:
                        listener.showCurrentCity(cityList.get(i));
                        break;
                    case LEVEL_CITY:
                        listener.showHotCitys(cityList.get(i));
                        break;
                    case LEVEL_DISTRICT:
                        listener.showCitysList(cityList.get(i));
                        break;
                    case LEVEL_STREET:
                        listener.showCitySelected(cityList.get(i));
                        break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * 城市列表适配器
     */

    class CityAdapter extends BaseAdapter {

        private List<Citys> cities;

        public CityAdapter(List<Citys> cities) {
            this.cities = cities;
        }

        @Override
        public int getCount() {
            return cities != null ? cities.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return cities.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row ids are simply positions, so they change whenever the list changes.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on every call and the recycled view is ignored, so no tick
            // or colour carries over from another row.
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_address_list_view, null);
            TextView added = convertView.findViewById(R.id.tv_address_name);
            final ImageView rightTick = convertView.findViewById(R.id.img_red_tick);
            rightTick.setVisibility(View.INVISIBLE);
            added.setText(cities.get(i).getName());
            // The match is an exact string comparison, so every row sharing the selected name is
            // highlighted. For example, with selectedName "Xihu", each row named "Xihu" turns red
            // and shows the tick.
            if (cities.get(i).getName().equals(selectedName)) {
                added.setTextColor(context.getResources().getColor(R.color.theme_red));
                rightTick.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

}
