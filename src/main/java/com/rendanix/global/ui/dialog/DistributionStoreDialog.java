/*
 * Shows a full-width dialog listing offline shops, nearest first, from a shop list passed in
 * through the fragment arguments. newInstance stores the list and a type string, and onCreateView
 * inflates the layout and calls initView. initView sorts the list, shows at most the first three
 * shops and wires the buttons. Tapping a shop hands it to the listener given to setListener and
 * closes the dialog. The "more" button opens ChoiceStoreActivity with the whole sorted list and a
 * request code chosen from the type; the shops field is shared between initView and onClick, so
 * that activity receives the list already sorted.
 */
package com.rendanix.global.ui.dialog;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.LocationManager2;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.ui.activity.ChoiceStoreActivity;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.map.MapNavigationUtils;
import com.rendanix.tools.base.BaseDialogFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 门店选择框
 */

public class DistributionStoreDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Root of the inflated layout; initView looks every child view up from it, so it must be
     * assigned before initView runs.
     */
    private View rootView;
    /**
     * Set in initView only when there are more than three shops; it controls whether the "more"
     * row and its divider are shown.
     */
    private boolean hasMore;
    /**
     * Copied from ARG_TYPE in initView; onClick compares it with "ALL" to pick the request code.
     */
    private String type;


    private static final String ARG_SHOP_LIST = "offLineShopList";
    private static final String ARG_TYPE = "Type";
    private List<SettleAccountsBean.offLineShop> shops;
    /**
     * The list is cast to Serializable before it goes into the bundle, so a list class that does
     * not implement Serializable fails that cast here.
     */
    public static DistributionStoreDialog newInstance(List<SettleAccountsBean.offLineShop> shops,String Type){
        Bundle args = new Bundle();
        args.putSerializable(ARG_SHOP_LIST, (Serializable) shops);
        args.putString(ARG_TYPE,Type);
        DistributionStoreDialog fragment = new DistributionStoreDialog();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.store_choice_list, container,false);
        initView();

        return rootView;
    }

    private void initView(){
        shops = (List<SettleAccountsBean.offLineShop>) getArguments().getSerializable(ARG_SHOP_LIST);
        // Sorts in place by ascending getDistance(), so the first three entries kept below are the
        // nearest; a null entry compares equal to anything. For example, distances 900, 120 and
        // 450 end up ordered 120, 450, 900.
        Collections.sort(shops, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
               return compareDistance((SettleAccountsBean.offLineShop)o1,(SettleAccountsBean.offLineShop)o2);
           }
           public int compareDistance(SettleAccountsBean.offLineShop item1, SettleAccountsBean.offLineShop item2){
               if(item1 == null || item2 == null){
                   return 0;
               }else{
                   return item1.getDistance() - item2.getDistance();
               }

           }
       });
        type = getArguments().getString(ARG_TYPE);
        if (shops == null){
            getDialog().dismiss();
            return;
        }

        if (getDialog() == null){
            return;
        }
        if (getDialog().getWindow() == null){
            return;
        }
        // Enter and exit animations come from ChooseDialogAnimation, and tapping outside the
        // dialog does not close it.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.ChooseDialogAnimation;
        getDialog().setCanceledOnTouchOutside(false);

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.store_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        BaseQuickAdapter<SettleAccountsBean.offLineShop, BaseViewHolder> mAdapter = new BaseQuickAdapter<SettleAccountsBean.offLineShop, BaseViewHolder>(R.layout.dialog_item_store_list) {
            @Override
            protected void convert(BaseViewHolder helper, SettleAccountsBean.offLineShop item) {
                helper.setText(R.id.tv_address,item.shopName);
                // Straight-line distance between the shop's coordinates and the last position held
                // by LocationManager2.
                double dis = MapNavigationUtils.getDistance(item.lat, item.lng, LocationManager2.getInstance().getLatitude(),LocationManager2.getInstance().getLongitude());
                // Below 1000 the value is rounded to a whole number; otherwise it is divided by
                // 1000 and rounded to one decimal, e.g. 1234 becomes round(12.34)/10f = 1.2.
                helper.setText(R.id.tv_distance,dis<1000?Math.round(dis)+"":Math.round(dis/1000*10)/10f+"");
                helper.setText(R.id.tv_distance, LocationManager2.getInstance().getDistanceText());
            }
        };
        // Only the first three sorted shops go into the adapter; with five shops, stores holds
        // indices 0 to 2 and hasMore is set.
        List<SettleAccountsBean.offLineShop> stores = new ArrayList<>();
        if (shops.size() > 3) {
            for (int i = 0; i < 3; i++) {
                stores.add(shops.get(i));
            }

            hasMore = true;
        } else {
            stores.addAll(shops);
        }
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes into stores, which matches the adapter data because that same
                // list is added to the adapter below.
                listener.onShopSelected(stores.get(position));
                DistributionStoreDialog.this.getDialog().dismiss();
            }
        });
        mAdapter.addData(stores);
        // The "more" row and its divider appear only when the list was cut to three.
        rootView.findViewById(R.id.store_list_more).setVisibility(hasMore ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.store_list_driver).setVisibility(hasMore ? View.VISIBLE : View.GONE);

        TextView title = (TextView) rootView.findViewById(R.id.store_list_title);
        title.setText("请选择您家附近的门店");

        rootView.findViewById(R.id.store_list_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.store_list_more).setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        final Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        // Transparent window background, so only the layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));

        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog spans the full screen width.
        params.width = ScreenUtils.getScreenWidth();
        params.gravity = 80;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.store_list_cancel:
                this.dismiss();
                break;
            case R.id.store_list_more:
                Intent intent = new Intent(getActivity(), ChoiceStoreActivity.class);
                intent.putExtra("fragment_flag", 1008);
                intent.putExtra("List",(Serializable) shops);
                // The activity is started from the host activity, so its result reaches the host's
                // onActivityResult with request code 1000 when type is "ALL", and 999 for any
                // other value, including null.
                if ("ALL".equals(type))
                getActivity().startActivityForResult(intent,1000);
                else getActivity().startActivityForResult(intent,999);
                this.dismiss();
                break;
        }
    }


    /**
     * Receives the shop tapped in the list; it has to be set before a shop can be tapped.
     */
    private OnShopSelectedListener listener;

    public void setListener(OnShopSelectedListener listener){
        this.listener=listener;
    }

    public interface OnShopSelectedListener{
        public void onShopSelected(SettleAccountsBean.offLineShop shop);
    }
}
