/*
 * Shows one physical store: a title bar that fades in as the list scrolls, a list header with the
 * store's name, sign image, address, distance and a location-error notice, and the store's home
 * components below it. The store comes either as a ShopGroupBean in the intent, which is bound at
 * once, or as a bare id. For a bare id, initData requests the detail, and onStoreDetailLoaded
 * binds it and reloads the home data. Presenter results arrive through the view callbacks, and
 * each callback hides the progress shown before its request. Retrying location saves the fix in
 * LocationManager2, asks NearbyStorePresenter for the nearest store and rebinds the header.
 */
package com.rendanix.global.ui.activity.offline;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanix.global.AppDataManager;
import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragmentActivity;
import com.rendanix.global.manager.LocationManager2;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.contract.ShopDataContract;
import com.rendanix.global.manager.contract.store.ShopListContract;
import com.rendanix.global.manager.contract.store.ShopScanContract;
import com.rendanix.global.manager.contract.store.StoreDataContract;
import com.rendanix.global.manager.bean.offline.OfflineScanBean;
import com.rendanix.global.manager.bean.offline.OfflineStoreBean;
import com.rendanix.global.manager.bean.offline.ShopGroupBean;
import com.rendanix.global.manager.bean.product.goods.VouchersBean;
import com.rendanix.global.manager.bean.product.shop.ShopHomeBean;
import com.rendanix.global.manager.bean.product.shop.ShopHomeListBean;
import com.rendanix.global.manager.presenter.StoreListPresenter;
import com.rendanix.global.manager.presenter.store.NearbyStorePresenter;
import com.rendanix.global.manager.presenter.store.StoreLocationPresenter;
import com.rendanix.global.ui.activity.ChoiceStoreActivity;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.activity.product.SearchActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.adapter.StoreAdapter;
import com.rendanix.global.ui.dialog.LocationPermissionDialog;
import com.rendanix.tools.Utils.PhoneUtils;
import com.rendanix.tools.Utils.ResourceUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.ImageUrlUtils;
import com.rendanix.tools.Utils.bar.BarUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.Utils.map.MapNavigationUtils;
import com.rendanix.tools.Utils.location.LocationBean;
import com.rendanix.tools.Utils.location.LocationManager;
import com.rendanix.tools.core.DialogQueue;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.HeaderLayout;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadRecyclerView;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;

public class OfflineStoreActivity extends BaseFragmentActivity implements View.OnClickListener, ShopDataContract.ShopView,
        StoreDataContract.StoreView, ShopListContract.ShopListView, ShopScanContract.ScanView {
    /**
     * Intent key for a bare store id. readIntentExtras accepts any Number under this key and reads
     * it only when no ShopGroupBean is passed.
     */
    public static final String EXTRA_SHOP_ID = "extra_shop_id";
    /**
     * When this extra is true, showLocationDialog shows the header notice and queues the
     * permission dialog, and initData creates the nearby-store presenter up front.
     */
    public static final String EXTRA_IS_LOCATION_ERROR = "extra_is_location_error";

    /**
     * Inflated in initRecyclerView and added as the adapter header. The listeners, the tips text
     * and the callbacks all look up its children, so they must run after it exists.
     */
    private View headerView;
    private TextView shopNameView;
    /**
     * Running sum of the vertical scroll deltas since the list was set up; it drives the title bar
     * fade.
     */
    private int scrollOffset;
    private HeaderLayout headerLayout;
    private View titleBarView;

    private View locationErrorLayout;
    private ImageView closeNoticeView;
    private TextView locationErrorTips;

    /**
     * Stays 0 when neither extra supplies an id. bindShopGroup overwrites it whenever a store bean
     * is bound.
     */
    private long shopId;
    private double shopLatitude, shopLongitude;
    private String shopAddress, shopName;
    /**
     * Set only in bindShopGroup, either as whole metres or as kilometres with one decimal.
     * showLocationErrorTips shows it after a fixed prefix.
     */
    private String distanceText;
    private String refPage;
    private StoreAdapter storeAdapter;
    private StoreLocationPresenter storeLocationPresenter;
    private NearbyStorePresenter nearbyStorePresenter;

    private boolean isLocationError = false;
    /**
     * Cleared in onStoreDetailLoaded once the store fetched by id has been bound.
     */
    private boolean isIdShopMode = false; //根据shopId进入店铺详情
    /**
     * Set by the permission dialog's callback and consumed once in onResume, so location restarts
     * only after that callback has fired.
     */
    private boolean shouldRefreshLocation = false;

    /**
     * 获取布局
     */
    public void initLayout() {
        setContentView(R.layout.activity_offline_store);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 已授予定位权限但尚无位置信息时重新定位
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检测地图权限
            int mapPermissions = checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION);
            if (mapPermissions == PackageManager.PERMISSION_GRANTED
                    && !LocationManager2.getInstance().hasLocation()) {
                // This branch runs only on M and above. The flag is cleared after starting, so a
                // later resume does not start another fix until the dialog callback sets it again.
                if (shouldRefreshLocation) {
                    startLocation2();
                    shouldRefreshLocation = false;
                }
            }

        }
    }

    /**
     * 初始化布局
     */
    @Override
    public void initView() {
        // Order matters. The extras must be read before the adapter is built with shopId, and the
        // header must exist before the location dialog fills it and the listeners are attached.
        initLayout();
        readIntentExtras();
        initTitleBar();
        initRecyclerView();

        showLocationDialog();

        bindListeners();
    }

    /**
     * 监听位置信息状态
     */
    private void showLocationDialog() {
        // Stays -1 below M, or when both permission and location are on. Otherwise 1 means
        // permission is denied with location on, 2 means location is off with permission granted,
        // and 3 means both are missing.
        int noticeType = -1;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检测地图权限
            int mapPermissions = checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION);
            if (mapPermissions != PackageManager.PERMISSION_GRANTED && isLocationEnabled()) {
                //不允许使用位置信息
                noticeType = 1;

            } else if (mapPermissions == PackageManager.PERMISSION_GRANTED && !isLocationEnabled()) {
                //未打开GPS
                noticeType = 2;

            } else if (mapPermissions != PackageManager.PERMISSION_GRANTED && !isLocationEnabled()) {
                //权限和GPS 双重未开启
                noticeType = 3;
            }
        }

        // The notice type is computed in every case, but the notice and the dialog appear only
        // when the caller flagged a location error.
        if (isLocationError) {
            locationErrorLayout.setVisibility(View.VISIBLE);

            //没有位置信息的情况下弹出提示
            LocationPermissionDialog dialog = LocationPermissionDialog.newInstance();
            dialog.setDialogType(noticeType);
            // The dialog's callback only sets shouldRefreshLocation; the actual retry happens in
            // onResume.
            dialog.setListener(new OfflineStoreView() {
                @Override
                public void setContentLayout() {
                    shouldRefreshLocation = true;
                }
            });
            dialog.setTrackingEventId(refPage);
            dialog.setTrackingSource(String.valueOf(shopId));
            DialogQueue.getInstance().enqueue(this, dialog);
            // Logs the dialog exposure with the referring page and the shop id.
            EventTracker.trackEventWithExtra(this, "3.", "0", ".0.", 0, ".203.", "0", refPage, PageRoute.PHYSICAL_STORE_DETAIL.getPagePath(), PageRoute.PHYSICAL_STORE_DETAIL.getPagePath(), String.valueOf(shopId));

        }

        //非shopId进入时直接填充店铺信息
        if (!isIdShopMode) {
            // In id mode the name and address are still unknown here; onStoreDetailLoaded fills
            // the header once the detail arrives.
            showLocationErrorTips();
        }
    }

    private void initRecyclerView() {
        RefreshLoadRecyclerView recyclerView = (RefreshLoadRecyclerView) viewHolder.findView(R.id.refreshLoad_recycler_view);
        RecyclerView list = recyclerView.getRecyclerView();
        list.setLayoutManager(new LinearLayoutManager(this));
        // Receives the shopId read from the intent, which is why readIntentExtras must run before
        // this method.
        storeAdapter = new StoreAdapter(this, shopId);
        list.setAdapter(storeAdapter);
        list.setHasFixedSize(true);
        list.setItemAnimator(null);
        recyclerView.configure(null, false, false);

        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dy;
                // Example: after 50 px of downward scroll the alpha is 50 / 200 = 0.25. At 200 px
                // or more it is 1, and at an offset of 0 or less it is 0.
                float alpha = scrollOffset <= 0 ? 0 : scrollOffset < 200 ? scrollOffset / 200f : 1;
                titleBarView.setAlpha(alpha);
                headerLayout.setAlpha(alpha);
            }
        });

        // Inflated without a parent, so the root's layout parameters from the XML are not applied.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_offline_shop_head, null, false);

        shopNameView = (TextView) headerView.findViewById(R.id.header_shop_name);
        storeAdapter.addHeaderView(headerView);
        locationErrorLayout = headerView.findViewById(R.id.offline_shop_header_location_error_layout);
        locationErrorTips = (TextView) headerView.findViewById(R.id.offline_shop_header_location_error_tips);
        closeNoticeView = (ImageView) headerView.findViewById(R.id.img_close_notice);

        //添加底部占位
        View footerView = new View(this);
        // A blank 70 dp footer leaves that much empty space after the last list item.
        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(70.0F)));
        storeAdapter.addFooterView(footerView);
    }

    private void initTitleBar() {
        // Starts with an empty title; onShopHomeLoaded sets the store name once it arrives.
        updateTitleBar("", R.mipmap.icon_back, "");
        findTitleBar().setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent(OfflineStoreActivity.this, "14_1_1");
                Intent intent = new Intent(OfflineStoreActivity.this, ChoiceStoreActivity.class);
                intent.putExtra("fragment_flag", 1007);
                intent.putExtra("ref_page", PageRoute.PHYSICAL_STORE_DETAIL.getPagePath());
                startActivity(intent);
                EventTracker.trackEvent(OfflineStoreActivity.this, "3.", "0", ".0.", 0, ".110.", "0", refPage, PageRoute.PHYSICAL_STORE_DETAIL.getPagePath(), PageRoute.SELECT_PHYSICAL_STORE.getPagePath());
            }
        });
        titleBarView = viewHolder.findView(R.id.title_bar);
        headerLayout = findTitleBar();
        // The height comes from BarUtils. This view and headerLayout are the two targets the
        // scroll listener fades, so both must be assigned before any scrolling.
        titleBarView.getLayoutParams().height = BarUtils.getTitleBarHeight((Context) this);
    }

    /**
     * 填充店铺信息
     */
    private void showLocationErrorTips() {
        ((TextView) headerView.findViewById(R.id.header_shop_address)).setText(shopAddress);
        ((TextView) headerView.findViewById(R.id.header_shop_distance))
                .setText("距您" + distanceText);
        // Fills a format string resource with shopName. The address and distance above come from
        // the most recent bindShopGroup call.
        locationErrorTips.setText(String.format(getResources().getString(R.string.offline_store_location_error_describe), shopName));
    }

    private void requestStoreGoods(int id) {
        // Shows progress, then a new StoreListPresenter loads the tapped item's id as a string.
        showProgress(false, "");
        new StoreListPresenter(this, lifecycleProvider).load(String.valueOf(id));
    }

    private void readIntentExtras() {
        // A ShopGroupBean under intent_data selects the mode that binds the store immediately.
        ShopGroupBean shopGroupBean = (ShopGroupBean) getIntent().getSerializableExtra("intent_data");
        if (shopGroupBean != null) {
            bindShopGroup(shopGroupBean);
            isIdShopMode = false;
        } else {
            // Falls back to 0 when the extra is missing. Callers put the id as an int or a long.
            Object extraShopId = getIntent().getExtras() == null ? null : getIntent().getExtras().get(EXTRA_SHOP_ID);
            shopId = extraShopId instanceof Number ? ((Number) extraShopId).longValue() : 0;
            isIdShopMode = true;
        }
        if (getIntent() != null) {
            refPage = getIntent().getStringExtra("ref_page");
        }
        isLocationError = getIntent().getBooleanExtra(EXTRA_IS_LOCATION_ERROR, false);

        // The page view carries shopId, which is 0 when the intent gave neither a bean nor an id.
        EventTracker.trackPageViewWithExtra(this, PageRoute.PHYSICAL_STORE_DETAIL.getRouteCode(), PageRoute.PHYSICAL_STORE_DETAIL.getPagePath(), refPage, String.valueOf(shopId));
    }

    private void bindShopGroup(ShopGroupBean shopGroupBean) {
        // Overwrites the store's identity and location fields, so any rebind switches every later
        // action in this screen to the new store.
        shopId = shopGroupBean.shopId;

        shopAddress = shopGroupBean.completeAddress; //完整地址
        shopName = shopGroupBean.physicalShopName;
        // Falls back to the short address when the complete one is empty or null.
        if (TextUtils.isEmpty(shopAddress)) {
            shopAddress = shopGroupBean.physicalShopAddress;
        }
        shopLatitude = shopGroupBean.physicalShopLatitude;
        shopLongitude = shopGroupBean.physicalShopLongitude;

        // Above 1000 the text uses distanceKm rounded to one decimal. For example, distanceKm
        // 2.345 gives round(23.45) = 23, then 23 / 10f = 2.3, shown as 2.3km.
        if (shopGroupBean.distance > 1000f) {
            distanceText = Math.round(shopGroupBean.distanceKm * 10) / 10f + "km";
        } else if (shopGroupBean.distance <= 1000f && shopGroupBean.distance > 0) {
            // For distance between 0 and 1000 the value itself is rounded, so 456.7 becomes 457m.
            distanceText = Math.round(shopGroupBean.distance) + "m";
        }
        // 如果距离都是0的情况下  计算距离
        if (shopGroupBean.distance == 0 && shopGroupBean.distanceKm == 0) {
            long distance = Math.round(MapNavigationUtils.getDistance(shopGroupBean.physicalShopLatitude, shopGroupBean.physicalShopLongitude, LocationManager2.getInstance().getLatitude(), LocationManager2.getInstance().getLongitude()));
            if (distance > 1000) {
                // distance / 100 is integer division, so the value is truncated: 2399 gives 23,
                // then 2.3km.
                distanceText = Math.round(distance / 100) / 10f + "km";
            } else {
                // At 1000 or below the rounded value is shown in metres, for example 640m.
                distanceText = Math.round(distance) + "m";
            }

        }
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        // Every button here routes to onClick below. The scan button is looked up in the activity
        // layout, while the others are in the header.
        viewHolder.setOnClickListener(R.id.offline_store_scan, this);
        headerView.findViewById(R.id.header_nav).setOnClickListener(this);
        headerView.findViewById(R.id.header_text_nav).setOnClickListener(this);
        headerView.findViewById(R.id.header_check_all).setOnClickListener(this);
        headerView.findViewById(R.id.header_service_tel).setOnClickListener(this);
        headerView.findViewById(R.id.header_search).setOnClickListener(this);

        locationErrorTips.setOnClickListener(this);
        closeNoticeView.setOnClickListener(this);

        storeAdapter.setOnStoreItemClickListener(new StoreAdapter.OnStoreItemClickListener() {
            @Override
            public void onItemClick(int id) {
                requestStoreGoods(id);
            }
        });
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // Created before any load, because loadStoreInfo, the voucher callback and
        // onStoreDetailLoaded all call it.
        storeLocationPresenter = new StoreLocationPresenter(this, lifecycleProvider);
        // Loads home data with the current shopId straight away. In id mode this is the id from
        // the extras, and onStoreDetailLoaded loads again after binding.
        loadStoreInfo();
        if (isIdShopMode) {
            storeLocationPresenter.loadStoreDetail(shopId);
        }
        // Without the flag, this presenter is created on first use in refreshNearbyStores.
        if (isLocationError) {
            nearbyStorePresenter = new NearbyStorePresenter(this, lifecycleProvider);
        }
        // Progress is shown once here; each success and failure callback below hides it.
        showProgress(false, "");
    }

    private void loadStoreInfo() {
        storeLocationPresenter.loadShopHome(shopId);
        storeLocationPresenter.loadShopHomeList(shopId);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.offline_store_scan: {
                // Users who are not logged in go to login instead. The scan screen receives the
                // store name and the id as a string.
                if (!UserManager.getInstance().isLoggedIn()) {
                    //未登录
                    startActivity(new Intent(this, LoginActivityV2.class));
                } else {
                    //已登录去扫码
                    Intent intent = new Intent(this, OfflineScanActivity.class);
                    intent.putExtra("SHOP_NAME", shopName);
                    intent.putExtra("SHOP_ID", String.valueOf(shopId));
                    startActivity(intent);
                    EventTracker.trackEventWithExtra(this, "3.", "0", ".0.", 0, ".202.", "0", refPage, PageRoute.PHYSICAL_STORE_DETAIL.getPagePath(), PageRoute.OFFLINE_STORE_SCAN.getPagePath(), String.valueOf(shopId));
                }
                break;
            }
            case R.id.header_search: {
                openSearch();
                break;
            }
            case R.id.header_nav:
            case R.id.header_text_nav: {
                //优先高德地图，其次百度地图
                boolean isGdMapInstalled = MapNavigationUtils.isAppInstalled(this, "com.autonavi.minimap");
                // Checks two map app packages in priority order. If neither is installed, the
                // default navigation opens with the coordinates only.
                boolean isBaiduMapInstalled = MapNavigationUtils.isAppInstalled(this, "com.baidu.BaiduMap");
                if (isGdMapInstalled) {
                    // Every navigation helper here takes longitude before latitude.
                    MapNavigationUtils.navigateWithAmap(this, shopAddress, shopLongitude, shopLatitude);
                } else if (isBaiduMapInstalled) {
                    MapNavigationUtils.navigateWithBaidu(this, "店铺位置", shopAddress, shopLongitude, shopLatitude);
                } else {
                    MapNavigationUtils.openDefaultNavigation(this, shopLongitude, shopLatitude);
                }
                Analytics.onEvent(this, "14_1_2");
                break;
            }
            case R.id.header_check_all:
                startActivity(new Intent(this, OfflineStoreListActivity.class));
                break;
            case R.id.header_service_tel:
                PhoneUtils.callPhone(this, ResourceUtils.getString(R.string.help_service_phone));
                break;
            case R.id.offline_shop_header_location_error_tips: {
                // Starts at -1 and changes only through the permission checks below. Every path
                // except the new location start, which breaks out early, reaches the dialog with
                // whatever value it holds.
                int noticeType = -1;
                if (LocationManager2.getInstance().hasLocation()) {
                    // A cached fix is used directly to look up the nearest store; this path still
                    // goes on to the dialog below.
                    refreshNearbyStores(LocationManager2.getInstance().getLatitude(), LocationManager2.getInstance().getLongitude());
                } else if (isLocationEnabled()) {
                    //定位开启，重试定位
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        //检测地图权限
                        int mapPermissions = checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION);
                        if (mapPermissions != PackageManager.PERMISSION_GRANTED) {
                            //不允许使用位置信息
                            noticeType = 1;
                        } else {
                            if (!LocationManager2.getInstance().hasLocation()) {
                                startLocation2();
                                // Leaves the switch before the dialog; the result arrives through
                                // startLocation2's listener.
                                break;
                            }
                        }
                    }

                } else {
                    //定位未开启
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        //检测地图权限
                        int mapPermissions = checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION);
                        // This branch runs with location off, so on M and above the checks give
                        // type 2 or 3.
                        if (mapPermissions != PackageManager.PERMISSION_GRANTED && isLocationEnabled()) {
                            //不允许使用位置信息
                            noticeType = 1;
                        } else if (mapPermissions == PackageManager.PERMISSION_GRANTED && !isLocationEnabled()) {
                            //未打开GPS
                            noticeType = 2;

                        } else if (mapPermissions != PackageManager.PERMISSION_GRANTED && !isLocationEnabled()) {
                            //权限和GPS 双重未开启
                            noticeType = 3;
                        }
                    }
                }
                // Unlike the dialog in showLocationDialog, this one is given no tracking id or
                // source.
                LocationPermissionDialog dialog = LocationPermissionDialog.newInstance();
                dialog.setDialogType(noticeType);
                dialog.setListener(new OfflineStoreView() {
                    @Override
                    public void setContentLayout() {
                        shouldRefreshLocation = true;
                    }
                });
                DialogQueue.getInstance().enqueue(this, dialog);
                break;
            }
            case R.id.img_close_notice: {
                // Hides the notice only; startLocation2 shows it again if a later location attempt
                // fails.
                locationErrorLayout.setVisibility(View.GONE);
                break;
            }
        }
    }

    private void openSearch() {
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("shopId", String.valueOf(shopId));
        intent.putExtra("is_offline_search", true);
        intent.putExtra("shopName", shopName);
        startActivity(intent);
    }

    @Override
    public void onShopHomeLoaded(ShopHomeBean shopHomeBean) {
        hideProgress();
        // The title and header name change only when the name is non-empty; the sign image is
        // loaded whenever data is present.
        if (shopHomeBean != null && shopHomeBean.data != null) {
            if (!TextUtils.isEmpty(shopHomeBean.data.shopName)) {
                updateTitleBar(shopHomeBean.data.shopName, R.mipmap.icon_back, "");
                shopNameView.setText(shopHomeBean.data.shopName);
            }

            ImageLoader.display((SimpleDraweeView) headerView.findViewById(R.id.offline_shop_image),
                    ImageUrlUtils.getImageUrl(shopHomeBean.data.shopSignUrl));
        }
    }

    @Override
    public void onShopHomeFailed() {
        hideProgress();
    }

    @Override
    public void onShopHomeListLoaded(ShopHomeListBean shopHomeListBean) {
        hideProgress();
        // A missing list, data or components leaves the current list untouched.
        if (shopHomeListBean == null || shopHomeListBean.data == null || shopHomeListBean.data.components == null) {
            return;
        }
        storeAdapter.setData(shopHomeListBean);
    }

    @Override
    public void onShopHomeListFailed() {
        hideProgress();
    }

    @Override
    public void onNearbyStoreLoaded(OfflineStoreBean offlineStoreBean) {
        hideProgress();
        if (offlineStoreBean != null && offlineStoreBean.data != null) {
            // Rebinds the header to the returned store, replacing shopId, name, address,
            // coordinates and distance. Later scan, search, navigation and voucher reloads then
            // use that store.
            bindShopGroup(offlineStoreBean.data);
            showLocationErrorTips();
        }
    }

    @Override
    public void onStoreRequestFailed(String msg) {
        hideProgress();
        // Any failure reported through this callback closes the page.
        finish();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 0 is handled. The permissions and grantResults arrays are walked in
        // parallel, and a granted fine-location permission starts a new fix.
        if (requestCode == 0) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                if (permission.equals(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        // granted
                        startLocation2();
                    }
                }
            }
        }
    }

    public interface OnLocationDialogConfirmListener {
        void onConfirm();
    }

    @Override
    public void onScanResult(OfflineScanBean offlineScanBean) {
        hideProgress();
        // The scanned payload's data string is used as the product id and passed on with the scan
        // flag and the QR-code page as the referring page.
        if (offlineScanBean != null && offlineScanBean.data != null) {
            EventTracker.trackEvent(this, "19.", "qrCode", ".1.", 0, ".26.", offlineScanBean.data.data, PageRoute.PHYSICAL_STORE_DETAIL.getPagePath(), PageRoute.QR_CODE.getPagePath(), PageRoute.GOODS.appendSubPath(offlineScanBean.data.data));
            //跳转到商品详情页面
            Intent intent = new Intent(this, ProductDetailActivity.class);
            //拿到返回详情的商品id,传入下个页面
            intent.putExtra("key_product_id", offlineScanBean.data.data);
            intent.putExtra("key_scan_type", true);
            intent.putExtra("ref_page", PageRoute.QR_CODE.getPagePath());
            startActivity(intent);
        }
    }

    @Override
    public void onScanFailed() {
        hideProgress();
    }

    @Override
    public void onVoucherReceived(VouchersBean vouchersBean) {
        hideProgress();
        if (vouchersBean != null && vouchersBean.data != null) {
            // Only status "100" reloads the home list; any other status shows the server message
            // when it is non-empty.
            if ("100".equals(vouchersBean.data.status)) {
                storeLocationPresenter.loadShopHomeList(shopId);
            } else {
                if (!TextUtils.isEmpty(vouchersBean.data.msg)) {
                    ToastUtils.show(this, vouchersBean.data.msg);
                }
            }
        }
    }

    @Override
    public void onVoucherFailed(String msg) {
        hideProgress();
        // Shows a fixed warning and ignores msg.
        ToastUtils.showWarning(this, "领取失败");
    }

    @Override
    public void onStoreDetailLoaded(OfflineStoreBean offlineStoreBean) {
        hideProgress();
        if (offlineStoreBean != null && offlineStoreBean.data != null) {
            // Completes id mode: the header is filled and the home data is reloaded for the bound
            // store's id.
            isIdShopMode = false;
            bindShopGroup(offlineStoreBean.data);
            showLocationErrorTips();
            loadStoreInfo();
        }
    }

    /**
     * 重新定位
     */
    private void startLocation2() {
        LocationManager.getInstance().startLocation(OfflineStoreActivity.this, new LocationManager.ILocationListener() {
            @Override
            public void onLocationSuccess(LocationBean locationBean) {
                // A null result is ignored, and the notice stays as it was.
                if (locationBean != null) {
                    // Stores the fix in the shared LocationManager2 singleton, which onResume,
                    // onClick and bindShopGroup read.
                    LocationManager2.getInstance().setLatitude(locationBean.latitude);
                    LocationManager2.getInstance().setLongitude(locationBean.longitude);
                    LocationManager2.getInstance().setCity(locationBean.locationCity);
                    showProgress(false, "");
                    // The nearby-store request runs with progress shown, and then
                    // NOTIFY_REFRESH_HOME is posted through AppDataManager.
                    refreshNearbyStores(locationBean.latitude, locationBean.longitude);
                    //去更新门店信息
                    AppDataManager.getInstance().post("NOTIFY_REFRESH_HOME");
                }
            }

            // On failure the notice is shown again, so its text can be tapped to retry.
            @Override
            public void onLocationFail() {
                //定位失败
                locationErrorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 定位信息成功，重新刷新临近门店接口
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    private void refreshNearbyStores(double latitude, double longitude) {
        showProgress(false, "");
        // Created here on first use when the intent did not flag a location error.
        if (null == nearbyStorePresenter) {
            nearbyStorePresenter = new NearbyStorePresenter(this, lifecycleProvider);
        }
        nearbyStorePresenter.loadNearbyStore(latitude, longitude);
        // The notice is hidden as soon as the request is sent, not when the result arrives.
        locationErrorLayout.setVisibility(View.GONE);
    }

    /**
     * Method checks if the device has Location enabled.
     *
     * @return boolean Returns true if the device has Location enabled, false otherwise.
     */
    public boolean isLocationEnabled() {
        // On API 19 and above this reads LOCATION_MODE and treats a missing setting as disabled.
        // On older versions location counts as on when any provider is listed as allowed.
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                return Settings.Secure.getInt(getContentResolver(),Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return !TextUtils.isEmpty(Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED));
        }
    }

    /**
     * These callbacks are left empty, so any results routed to them change nothing on screen.
     */
    @Override
    public void onStoreLoaded(OfflineStoreBean offlineStoreBean) {
    }

    @Override
    public void onStoreLoadFailed() {
    }

    @Override
    public void onStoreLoadError(String msg) {
    }

}
