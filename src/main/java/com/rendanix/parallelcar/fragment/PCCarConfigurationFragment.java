/*
 * Shows a car's configuration: a GridView of property items, each rendered as "name:" and value,
 * plus a recommendation label and a content text. initView must run first, because it creates the
 * views and the adapter that the public methods use. setProperties replaces the grid's items,
 * hides the driver view when the list is empty, and redraws the grid after a delay.
 * showPropertyDetail and showSelectedProperty put the given text in the recommendation label,
 * then, for a non-null item, overwrite it with the item's name and show the item's value.
 */
package com.rendanix.parallelcar.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.rendanix.parallelcar.R;
import com.rendanix.parallelcar.adapter.CommonAdapter;
import com.rendanix.parallelcar.holder.ItemViewHolder;
import com.rendanix.parallelcar.base.PCBaseFragment;
import com.rendanix.parallelcar.bean.PCProductDetailBean;

import java.util.List;

/**
 * 配置
 */
public final class PCCarConfigurationFragment extends PCBaseFragment {
    private TextView recommendText;
    private TextView contentText;
    private View driverView;
    /**
     * Created in initView; setProperties fills it with the current property list.
     */
    private CommonAdapter<PCProductDetailBean.DataBean.GoodsPropsvosBean> propertyAdapter;

    @Override
    public void initData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pc_vehicle_configuration, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        unregisterNetworkReceiver();
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        contentText = (TextView) view.findViewById(R.id.tv_content);
        recommendText = (TextView) view.findViewById(R.id.tv_recommend);
        driverView = view.findViewById(R.id.driver);
        GridView gridView = (GridView) view.findViewById(R.id.gridview);
        //使用adapter填充Gridview数据，
        propertyAdapter = new CommonAdapter<PCProductDetailBean.DataBean.GoodsPropsvosBean>(getContext(), R.layout.pc_item_car_describe) {
            @Override
            public void convert(ItemViewHolder holder, PCProductDetailBean.DataBean.GoodsPropsvosBean item) {
                // The colon is added here, so item names are stored without it.
                holder.setText(R.id.tv_item_name, item.name + ":");
                holder.setText(R.id.tv_item_content, item.value);
            }
        };
        gridView.setAdapter(propertyAdapter);

    }


    public void showPropertyDetail(PCProductDetailBean.DataBean.GoodsPropsvosBean bean, String text) {
        // The caller's text stays visible only when bean is null; otherwise bean.name replaces it
        // on the next lines.
        recommendText.setText(text);
        if (bean == null) {
            return;
        }
        contentText.setText(bean.value);
        recommendText.setText(bean.name);
    }

    public void setProperties(List<PCProductDetailBean.DataBean.GoodsPropsvosBean> properties) {
        //这边对列表的数据进行填充
        propertyAdapter.clear();
        // Expects a non-null list; the adapter is cleared first, so repeated calls replace the
        // items rather than add to them.
        propertyAdapter.addAll(properties);
        if (properties.size() == 0) {
            driverView.setVisibility(View.GONE);
        } else {
            driverView.setVisibility(View.VISIBLE);
        }
        //延时刷新界面
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                propertyAdapter.notifyDataSetChanged();
            }
        }, 500);
    }

    /**
     * 动态改变文本
     */
    public void showSelectedProperty(PCProductDetailBean.DataBean.GoodsPropsvosBean item, String recommend) {
        // Same flow as showPropertyDetail: the recommend text is a fallback that item.name
        // overwrites whenever item is non-null.
        recommendText.setText(recommend);
        if (item == null) {
            return;
        }
        contentText.setText(item.value);
        recommendText.setText(item.name);
    }
}
