/*
 * Shows one level of an address picker (province, city, district or street) as a list and reports
 * the tapped entry. setLevel picks which listener method a click goes to. setCityList supplies the
 * rows and should run before initViews, because the adapter is built on whatever list the fragment
 * holds at that point. A click stores the tapped name in selectedName, calls the listener and
 * redraws the list. On redraw, every row whose name equals selectedName gets red text and a
 * visible tick.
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
import com.rendanix.global.manager.callback.address.AddressSelectListener;
import com.rendanix.global.manager.bean.Citys;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class AddressFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private static final String PROVINCE_TYPE = "province";
    private static final String CITY_TYPE = "city";
    private static final String DISTRICT_TYPE = "district";
    private static final String STREET_TYPE = "street";
    private ListView listView;
    private List<Citys> cityList;
    private AddressAdapter adapter;
    private View rootView;
    /**
     * 当前选中的省/市/区/街道type
     */
    private String level;

    /**
     * 当前已选中的选项名
     */
    private String selectedName;

    /**
     * 点击选项后回调选中者
     */
    public AddressSelectListener listener;

    public void setSelectedName(String selectedName) {
        this.selectedName = selectedName;
    }

    public void setListener(AddressSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        listView = (ListView) recycler.findView(R.id.list_view);
        // The adapter keeps the list reference held at this moment, so cityList must already be
        // set here.
        adapter = new AddressAdapter(cityList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setCityList(List<Citys> cityList) {
        this.cityList = cityList;
        // Before initViews runs there is no adapter yet, so only the field is stored.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused on later calls instead of being inflated again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_address_layout, container, false);
        }
        // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initData() {

    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The analytics hook gets the same arguments before the click is handled.
        VdsAgent.onItemClick(this, adapterView, view, position, l);
        // The name is stored before the callback and the redraw, so the tapped row is the one
        // marked.
        selectedName = cityList.get(position).name;
        // With no listener or no level set, a click only moves the highlight.
        if (listener != null && level != null) {
            switch (level) {
                case PROVINCE_TYPE:
                    listener.onProvinceSelected(cityList.get(position));
                    break;
                case CITY_TYPE:
                    listener.onCitySelected(cityList.get(position));
                    break;
                case DISTRICT_TYPE:
                    listener.onDistrictSelected(cityList.get(position));
                    break;
                case STREET_TYPE:
                    listener.onStreetSelected(cityList.get(position));
                    break;
                // A level string outside the four constants triggers no callback.
                default:
                    break;
            }
        }

        // Redrawing moves the red tick to the newly selected row.
        adapter.notifyDataSetChanged();
    }

    class AddressAdapter extends BaseAdapter {
        private List<Citys> cities;

        public AddressAdapter(List<Citys> list) {
            cities = list;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows instead of throwing.
            return cities != null ? cities.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return cities.get(i);
        }

        @Override
        public long getItemId(int id) {
            // The row position doubles as its id.
            return id;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call, and the passed-in view is not reused.
            view = LayoutInflater.from(context).inflate(R.layout.item_address_list_view, null);
            TextView tvName = (TextView) view.findViewById(R.id.tv_address_name);
            ImageView redTickView = (ImageView) view.findViewById(R.id.img_red_tick);
            // The tick starts hidden and is shown only on a name match.
            redTickView.setVisibility(View.INVISIBLE);

            tvName.setText(cities.get(i).getName());
            // Rows match by name equality, so two rows named the same are both marked, and a null
            // selectedName marks none.
            if (cities.get(i).getName().equals(selectedName)) {
                tvName.setTextColor(context.getResources().getColor(R.color.theme_red));
                redTickView.setVisibility(View.VISIBLE);
            }
            return view;
        }
    }
}
