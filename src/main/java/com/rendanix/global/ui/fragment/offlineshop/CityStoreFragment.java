/*
 * Shows a screen for picking an offline store, with a city list on the left and the stores of the
 * checked city on the right. newInstance packs the mode (product search or browsing), the current
 * shop id, the product id and the show-all flag into the arguments, and initViews reads them back.
 * initData asks StorePresenter for stores, passing the position held in LocationManager2, or -1
 * when there is no fix. The presenter callbacks feed showStores, which fills the shared cityList
 * and storeList, checks one city and flags the nearest store. onStart checks the location
 * permission and, once it is granted and there is no fix yet, starts locating and runs initData
 * again.
 */
package com.rendanix.global.ui.fragment.offlineshop;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.contract.offline.StoreContract;
import com.rendanix.global.manager.contract.goods.AddressSaveCallback;
import com.rendanix.global.manager.bean.offline.OfflineAllStoreBean;
import com.rendanix.global.manager.bean.offline.ShopGroupBean;
import com.rendanix.global.manager.LocationManager2;
import com.rendanix.global.manager.presenter.offline.StorePresenter;
import com.rendanix.global.ui.activity.offline.OfflineStoreActivity;
import com.rendanix.tools.Utils.location.LocationBean;
import com.rendanix.tools.Utils.location.LocationManager;
import com.rendanix.tools.Utils.PermissionUtils;
import com.rendanix.tools.Utils.PrefsUtils;
import com.rendanix.tools.Utils.ResourceUtils;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 切换门店
 */
public class CityStoreFragment extends BaseFragment implements StoreContract.StoreView {

    //控制rootview
    private View rootView;

    /**
     * Created once in initData and reused, because initData runs again after each successful
     * location fix.
     */
    private StorePresenter presenter;
    /**
     * Argument keys shared by newInstance and initViews; the show-all key is written as a literal
     * in both places, so the two copies must stay equal.
     */
    private static final String SHOP_ID_ARG = "shop_id";
    private static final String PRODUCT_ID_ARG = "product_id";
    private static final String SEARCH_PRODUCT_STORE_ARG = "search_product_store";

    /**
     * Edited in place by showStores and by city taps, and each edit is followed by
     * notifyDataSetChanged or setNewData on cityAdapter.
     */
    private List<OfflineAllStoreBean.DataBean> cityList = new ArrayList<>();

    /**
     * Holds only the shops of the currently checked city; it is cleared and refilled whenever
     * another city becomes checked.
     */
    private List<ShopGroupBean> storeList = new ArrayList<>();
    /**
     * Marks the "current store" badge on a row, and for TYPE_SHOP results it decides which city
     * starts checked.
     */
    private long shopId;
    private long productId;
    //是否按商品搜索门店
    private boolean searchProductStore;

    private BaseQuickAdapter<OfflineAllStoreBean.DataBean, BaseViewHolder> cityAdapter;
    private BaseQuickAdapter<ShopGroupBean, BaseViewHolder> storeAdapter;

    private TextView locationTipsView;
    /**
     * Used only in product-search mode; while it is null, tapping a store there records the first
     * BI event and nothing else.
     */
    private AddressSaveCallback.SelectListener selectListener;

    public void setListener(AddressSaveCallback.SelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * For example, newInstance(true, 12, 34, false) gives a product search for product 34 with
     * shop 12 shown as the current store.
     */
    public static CityStoreFragment newInstance(boolean searchProductStore, long shopId, long productId, boolean showAllShop) {
        Bundle args = new Bundle();
        CityStoreFragment fragment = new CityStoreFragment();
        args.putBoolean(SEARCH_PRODUCT_STORE_ARG, searchProductStore);
        args.putLong(SHOP_ID_ARG, shopId);
        args.putLong(PRODUCT_ID_ARG, productId);
        args.putBoolean("extra_show_all_shop", showAllShop);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * In browse mode it chooses loadAllStores over loadStores, and it keeps the host activity open
     * after a store page is started.
     */
    private boolean showAllShop;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached across onCreateView calls, so it is detached from any old
        // parent first; a View can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_city_store, container, false);
        }
        ViewGroup group = (ViewGroup) rootView.getParent();
        if (group != null) {
            group.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initViews(View root, Bundle savedInstanceState) {
        // pageLabel is the referring page, passed to every BI event on this screen.
        if (activity != null && activity.getIntent() != null) {
            this.pageLabel = activity.getIntent().getStringExtra("ref_page");
        }
        setTitleWithColors("查看其他门店", R.mipmap.icon_back, R.color.white, R.color.color_3);
        Bundle bundle = getArguments();
        // The arguments are expected to be non-null, which holds when the fragment is built
        // through newInstance.
        shopId = bundle.getLong(SHOP_ID_ARG);
        productId = bundle.getLong(PRODUCT_ID_ARG);
        searchProductStore = bundle.getBoolean(SEARCH_PRODUCT_STORE_ARG);
        showAllShop = bundle.getBoolean("extra_show_all_shop");

        locationTipsView = (TextView) recycler.getView(R.id.city_store_location_tips);
        locationTipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtils.openAppSettings(getContext());
            }
        });
        if (searchProductStore) {
            // The guidance overlay is shown only once: the flag is cleared as soon as it is shown,
            // even if the user never taps it away.
            if (PrefsUtils.getBoolean("key_is_show_city_guidance", true)) {
                recycler.setVisibility(R.id.city_store_guidance_layout, View.VISIBLE);
                recycler.setOnClickListener(R.id.city_store_guidance_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setVisibility(View.GONE);
                    }
                });
                PrefsUtils.putBoolean("key_is_show_city_guidance", false);
            }

        }
        RecyclerView cityRecyclerView = (RecyclerView) recycler.getView(R.id.recyclerview_city);
        cityAdapter = new BaseQuickAdapter<OfflineAllStoreBean.DataBean, BaseViewHolder>(R.layout.item_city_list) {

            @Override
            protected void convert(final BaseViewHolder helper, OfflineAllStoreBean.DataBean item) {
                final TextView cityNameTv = (TextView) helper.getView(R.id.item_city_content);
                final View citySelectedView = helper.getView(R.id.item_city_list_selected_view);
                // The label is the city name followed by its shop count, e.g. a city with three
                // shops shows "name(3)".
                cityNameTv.setText(item.cityName + "(" + item.shopGroup.size() + ")");
                if (item.isCheck) {
                    cityNameTv.setBackgroundColor(ResourceUtils.getColor(R.color.white));
                    cityNameTv.setTextColor(ResourceUtils.getColor(R.color.theme_blue));
                    citySelectedView.setVisibility(View.VISIBLE);
                } else {
                    cityNameTv.setBackgroundColor(ResourceUtils.getColor(R.color.color_f4));
                    cityNameTv.setTextColor(ResourceUtils.getColor(R.color.color_6));
                    citySelectedView.setVisibility(View.GONE);
                }
                cityNameTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens, so it reflects rebinding.
                        // Exactly the tapped row becomes checked and its shops replace storeList.
                        // If the holder has no position, every city ends up unchecked and the
                        // store list is left unchanged.
                        for (int i = 0; i < cityList.size(); i++) {
                            if (i == helper.getAdapterPosition()) {
                                //被选中
                                cityList.get(i).isCheck = true;
                                //更新门店数据
                                storeList.clear();
                                storeList.addAll(cityList.get(i).shopGroup);
                                storeAdapter.notifyDataSetChanged();
                            } else {
                                //取消选择
                                cityList.get(i).isCheck = false;
                            }
                        }
                        // Inside the anonymous adapter this is cityAdapter's own
                        // notifyDataSetChanged, which redraws every city row with its new check
                        // state.
                        notifyDataSetChanged();
                    }
                });
            }
        };
        RecyclerView storeRecyclerView = (RecyclerView) recycler.getView(R.id.recyclerview_store);
        storeAdapter = new BaseQuickAdapter<ShopGroupBean, BaseViewHolder>(R.layout.item_store_list) {


            @Override
            protected void convert(BaseViewHolder helper, ShopGroupBean item) {
                helper.setText(R.id.tv_store_name, item.physicalShopName);
                //按商品搜索时显示切换
                if (searchProductStore) {
                    helper.setText(R.id.item_store_list_change_button, "切换");
                } else {
                    helper.setText(R.id.item_store_list_change_button, "进店逛逛");
                }
                //如果定位成功，就显示
                if (LocationManager2.getInstance().isLocated()) {
                    View distanceView = helper.getView(R.id.tv_store_distance);
                    distanceView.setVisibility(View.VISIBLE);
                    // Above 1000 m the text uses distanceKm rounded to one decimal: 2.36 gives
                    // round(23.6) = 24, then 2.4km. Otherwise it shows rounded metres, e.g. 850.4
                    // gives 850m, and exactly 1000 still shows "1000m".
                    if (item.distance > 1000) {
                        helper.setText(R.id.tv_store_distance, "距您" + Math.round(item.distanceKm * 10) / 10.0f + "km");
                    } else {
                        helper.setText(R.id.tv_store_distance, "距您" + Math.round(item.distance) + "m");
                    }
                } else {
                    View distanceView = helper.getView(R.id.tv_store_distance);
                    distanceView.setVisibility(View.GONE);
                }
                //是否是当前门店
                if (shopId == item.shopId) {
                    View currentStoreView = helper.getView(R.id.item_store_list_current_store);
                    currentStoreView.setVisibility(View.VISIBLE);
                } else {
                    View currentStoreView = helper.getView(R.id.item_store_list_current_store);
                    currentStoreView.setVisibility(View.GONE);
                }
                //最近的门店
                if (item.isLastStore) {
                    View distanceView = helper.getView(R.id.item_store_list_nearest);
                    distanceView.setVisibility(View.VISIBLE);
                } else {
                    View distanceView = helper.getView(R.id.item_store_list_nearest);
                    distanceView.setVisibility(View.GONE);
                }
            }
        };
        storeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes storeList directly, so the adapter rows must stay in step
                // with that list.
                final ShopGroupBean item = storeList.get(position);
                // BI采样
                EventTracker.trackEvent(CityStoreFragment.this.context, "7.", "selectOfflineStore", ".5.", position + 1, ".54.", item.shopId + "", pageLabel, PageRoute.SELECT_PHYSICAL_STORE.getPagePath(), PageRoute.PHYSICAL_STORE_DETAIL.appendSubPath(item.shopId + ""));

                // In browse mode it opens the store page with CLEAR_TOP. Unless every shop is
                // being shown, it also finishes the host activity so this picker is not left on
                // the back stack.
                if (!searchProductStore) {
                    Intent intent = new Intent(activity, OfflineStoreActivity.class);
                    intent.putExtra("intent_data", item);
                    intent.putExtra("ref_page", PageRoute.SELECT_PHYSICAL_STORE.getPagePath());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    CityStoreFragment.this.startActivity(intent);
                    if (!showAllShop) {
                        activity.finish();
                    }
                } else {
                    // A product id of -1 on the store means the store cannot be switched to, so
                    // the tap is ignored.
                    if (selectListener != null && item.productId != -1) {
                        selectListener.onStoreSelected(item.productId, item.physicalShopName);

                        // BI采样
                        EventTracker.trackEvent(CityStoreFragment.this.context, "7.", "selectOfflineStore", ".5.", position + 1, ".113.", String.valueOf(CityStoreFragment.this.shopId), PageRoute.GOODS.appendSubPath(String.valueOf(productId)), PageRoute.CHANGE_OFFLINE_STORE.getPagePath(), PageRoute.GOODS.appendSubPath(String.valueOf(item.productId)));
                    }
                }
            }
        });

        // Both lists are still empty at this point; the presenter callbacks fill them later.
        cityAdapter.setNewData(cityList);
        storeAdapter.setNewData(storeList);

        cityRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        storeRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        cityRecyclerView.setAdapter(cityAdapter);
        storeRecyclerView.setAdapter(storeAdapter);

        //BI页面采样
        EventTracker.trackPageView(context, PageRoute.CHANGE_OFFLINE_STORE.getRouteCode(), PageRoute.CHANGE_OFFLINE_STORE.getPagePath(), pageLabel);
    }

    @Override
    public void initData() {
        if (presenter == null) {
            presenter = new StorePresenter(context, this, lifecycleBinder);
        }

        // loadProductStores takes longitude first, while loadStores and loadAllStores take
        // latitude first. Without a fix, -1/-1 stands in for the position.
        if (searchProductStore) {
            //通过商品查询
            if (LocationManager2.getInstance().isLocated()) {
                presenter.loadProductStores(LocationManager2.getInstance().getLongitude(), LocationManager2.getInstance().getLatitude(), productId, shopId);
            } else {
                presenter.loadProductStores(-1, -1, productId, shopId);
            }
            // Every presenter callback calls hideLoading, so the spinner ends on success, on empty
            // results and on failure.
            showLoading(false, "");
        } else {
            //通过经纬度查询
            if (LocationManager2.getInstance().isLocated()) {
                if (showAllShop) {
                    presenter.loadAllStores(LocationManager2.getInstance().getLatitude(), LocationManager2.getInstance().getLongitude());
                } else {
                    presenter.loadStores(LocationManager2.getInstance().getLatitude(), LocationManager2.getInstance().getLongitude());
                }
                showLoading(false, "");
            } else {
                // When browsing only nearby stores without a fix, nothing is requested and no
                // loading is shown; the list stays empty until a fix arrives and initData runs
                // again.
                if (showAllShop) {
                    presenter.loadAllStores(-1, -1);
                }
            }
        }
    }

    private final int TYPE_CITY = 1;
    private final int TYPE_SHOP = 2;

    @Override
    public void onStoresLoaded(OfflineAllStoreBean bean) {
        // City results check the city whose name equals the located city.
        showStores(bean, TYPE_CITY);
    }

    /**
     * 显示绑定关系的门店
     *
     * @param type TYPE_CITY为城市接口 TYPE_SHOP 为店铺id接口
     */
    private void showStores(OfflineAllStoreBean bean, int type) {
        // On null or empty data it returns early, so whatever lists were shown before stay on
        // screen.
        hideLoading();
        if (bean == null || bean.data == null || bean.data.size() == 0) {
            return;
        }

        boolean isCityChecked = false;
        ShopGroupBean lastStore = null;
        cityList.clear();
        cityList.addAll(bean.data);
        // The nearest store is searched over every city, not just the checked one. Only a strictly
        // smaller distance replaces the current pick, so on a tie the first store found wins.
        for (OfflineAllStoreBean.DataBean dataBean : cityList) {
            boolean isShopCityChecked = false;
            for (ShopGroupBean shopGroupBean : dataBean.shopGroup) {
                //计算最近的门店 遍历
                if (LocationManager2.getInstance().isLocated()) {
                    if (lastStore == null) {
                        lastStore = shopGroupBean;
                    } else if (lastStore.distance > shopGroupBean.distance) {
                        lastStore = shopGroupBean;
                    }
                }
                //计算当前选中城市
                if (type == TYPE_SHOP && shopId == shopGroupBean.shopId) {
                    isShopCityChecked = true;
                }
            }
            //是否是当前城市
            if (type == TYPE_CITY && !TextUtils.isEmpty(LocationManager2.getInstance().getCity())) {
                if (LocationManager2.getInstance().getCity().equals(dataBean.cityName)) {
                    isShopCityChecked = true;
                }
            }
            //默认就选中第一个，避免多次选中
            if (isShopCityChecked && !isCityChecked) {
                dataBean.isCheck = true;
                //更新门店数据
                storeList.clear();
                storeList.addAll(dataBean.shopGroup);
                storeAdapter.notifyDataSetChanged();

                isCityChecked = true;
            }
        }
        //没有选中的城市，就默认选中第一个
        if (!isCityChecked) {
            // The early return guarantees bean.data has at least one element, so index 0 exists.
            cityList.get(0).isCheck = true;
            storeList.clear();
            storeList.addAll(cityList.get(0).shopGroup);
            storeAdapter.notifyDataSetChanged();
        }

        // lastStore stays null when there is no location fix, and then no store is flagged.
        if (lastStore != null) {
            lastStore.isLastStore = true;
        }

        // The city adapter is handed cityList again and redrawn, so the new check states and
        // counts show up.
        cityAdapter.setNewData(cityList);
        cityAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStoresFailed() {
        // A failure only hides the spinner; the lists keep their previous contents.
        hideLoading();
    }

    @Override
    public void onShopStoresLoaded(OfflineAllStoreBean offlineAllStoreBean) {
        // Shop-id results use TYPE_SHOP, so the city holding the current shop starts checked.
        showStores(offlineAllStoreBean, TYPE_SHOP);
    }

    @Override
    public void onStoresEmpty() {
        hideLoading();
    }

    /**
     * 判断定位权限是否打开
     */
    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start. Without the permission it shows the tip and asks with request
        // code 102, which must match onRequestPermissionsResult. With the permission it hides the
        // tip and tries to get a location fix.
        if (!PermissionUtils.hasPermissions(getActivity(), bindEmptyLayoutListeners())) {
            locationTipsView.setVisibility(View.VISIBLE);

            PermissionUtils.requestPermissions(getActivity(), 102, bindEmptyLayoutListeners());
        } else {
            locationTipsView.setVisibility(View.GONE);
            showEmptyLayout();
        }
    }

    /**
     * 需要申请的定位权限
     */
    public List<String> bindEmptyLayoutListeners() {
        // Returns a new list holding only fine location, used both to check the permission and to
        // request it.
        List<String> list = new ArrayList<>();
        list.add(Manifest.permission.ACCESS_FINE_LOCATION);
        return list;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 102:
                // An empty result array, as when the request is cancelled, is ignored. Every entry
                // must be granted; on a denial the tip stays visible.
                if (grantResults != null && grantResults.length > 0) {
                    boolean isPermissionAllow = true;
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            isPermissionAllow = false;
                            break;
                        }
                    }
                    if (isPermissionAllow) {
                        locationTipsView.setVisibility(View.GONE);
                        showEmptyLayout();
                    }
                }
                break;
        }
    }

    private void showEmptyLayout() {
        // Despite its name, this only starts a location fix, and only while LocationManager2 has
        // none.
        if (!LocationManager2.getInstance().isLocated()) {
            LocationManager.getInstance().startLocation(getActivity(), new LocationManager.ILocationListener() {
                @Override
                public void onLocationSuccess(LocationBean locationBean) {
                    // A null result skips storing the position but still reruns initData, which
                    // then falls back to the unlocated branches. A failed fix does nothing.
                    if (locationBean != null) {
                        LocationManager2.getInstance().setLatitude(locationBean.latitude);
                        LocationManager2.getInstance().setLongitude(locationBean.longitude);
                        LocationManager2.getInstance().setCity(locationBean.locationCity);
                    }
                    initData();
                }

                @Override
                public void onLocationFail() {
                }
            });
        }
    }
}
