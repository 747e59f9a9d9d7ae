/*
 * Lists the offline shops handed to the host activity in its "List" intent extra and returns the
 * one the user picks. Each row shows the shop name and fills the distance field. Tapping a row
 * puts the shop in the result intent as "offLineShop", sets RESULT_CODE_CHOICE_STORE and finishes
 * the activity. The root view is inflated once and reused on later onCreateView calls.
 */
package com.rendanix.global.ui.fragment.offlineshop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.LocationManager2;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.tools.Utils.GeoUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChoiceStoreFragment extends BaseFragment {
    private View rootView;
    private static final int REQUEST_CODE_CHOICE_STORE = 1000;
    /**
     * The result code the caller receives when a shop has been chosen.
     */
    public static final int RESULT_CODE_CHOICE_STORE = 999;

    /**
     * Creates the fragment with an empty argument bundle; all its data comes from the activity's
     * intent instead.
     */
    public static ChoiceStoreFragment bindEmptyLayoutListeners() {
        Bundle bundle = new Bundle();
        ChoiceStoreFragment collectCommodityFragment = new ChoiceStoreFragment();
        collectCommodityFragment.setArguments(bundle);
        return collectCommodityFragment;
    }

    @Override
    public void initData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only on the first call; later calls reuse the same view tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_choice_store, container, false);
        }
        // A reused view may still be attached to its old container. Android throws if a view that
        // already has a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }


    @Override
    public void initViews(View view, Bundle savedInstanceState) {

        // Read from the activity's intent, not the fragment's arguments.
        final List<SettleAccountsBean.offLineShop> shopList=(List<SettleAccountsBean.offLineShop>)getActivity().getIntent().getSerializableExtra("List");


        setTitleWithColors("选择门店", R.mipmap.icon_back, R.color.white, R.color.color_3);

        RecyclerView recyclerView = (RecyclerView) recycler.findView(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        BaseQuickAdapter<SettleAccountsBean.offLineShop, BaseViewHolder> offLineShopAdapter = new BaseQuickAdapter<SettleAccountsBean.offLineShop, BaseViewHolder>(R.layout.item_choice_store) {

            @Override
            protected void convert(BaseViewHolder baseRecyclerHolder, SettleAccountsBean.offLineShop shop) {
                baseRecyclerHolder.setText(R.id.tv_store_name,shop.shopName);
                double storeDistance = GeoUtils.DistanceCalculator.getDistance(shop.lat, shop.lng, LocationManager2.getInstance().getLatitude(), LocationManager2.getInstance().getLongitude());
                String distance;
                // Below 1000 m the value is shown in whole metres. Otherwise it is in kilometres
                // rounded to one decimal: 1234 m gives round(12.34) = 12, then 12 / 10.0 = 1.2,
                // shown as "1.2km".
                if (storeDistance < 1000) {
                    distance = Math.round(storeDistance) + "m";
                }else {
                    distance = Math.round(storeDistance / 1000 * 10 ) / 10.0F + "km";
                }
                baseRecyclerHolder.setText(R.id.tv_store_distance,distance);
                baseRecyclerHolder.setText(R.id.tv_store_distance,LocationManager2.getInstance().getLocationText());
            }
        };

        recyclerView.setAdapter(offLineShopAdapter);
        final List<SettleAccountsBean.offLineShop> data = new ArrayList<>();
        // The intent must carry the "List" extra, since addAll on a null list throws. The copy
        // also lets the click listener look shops up by adapter position.
        data.addAll(shopList);
        offLineShopAdapter.addData(data);

        offLineShopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Indices in data match the adapter's rows, because data was added to the adapter
                // unchanged.
                SettleAccountsBean.offLineShop offLine=data.get(position);
                Intent intent=new Intent();
                intent.putExtra("offLineShop",offLine);
                // The result is set before finish() so the calling activity receives the chosen
                // shop.
                activity.setResult(RESULT_CODE_CHOICE_STORE,intent);
                activity.finish();
            }
        });

    }


}
