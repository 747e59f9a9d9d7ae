/*
 * Shows one physical store's page: a header with the store's address, distance, name and sign
 * image, a list of store components, a cart badge, a QR scan entry and a map link. initView reads
 * the launching intent first, then builds the list, header and footer. initData then starts the
 * shop-home, shop-list and voucher requests, and their results come back through the presenter
 * callbacks below, which fill the views. The shared progress indicator is shown before requests
 * and hidden by the first callback that returns. Camera permission and the scan result lead,
 * through OfflineScanPresenter, to the product detail screen.
 */
package com.rendanix.global.ui.activity.shop;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragmentActivity;
import com.rendanix.global.manager.LocationCache;
import com.rendanix.global.manager.LoginManager;
import com.rendanix.global.manager.bean.cart.SimplenessCart;
import com.rendanix.global.manager.bean.offline.OfflineScanBean;
import com.rendanix.global.manager.bean.offline.ShopGroupBean;
import com.rendanix.global.manager.bean.product.goods.VouchersBean;
import com.rendanix.global.manager.bean.product.shop.ShopHomeBean;
import com.rendanix.global.manager.bean.product.shop.ShopHomeListBean;
import com.rendanix.global.manager.contract.ShopHomePresenter;
import com.rendanix.global.manager.contract.ShopView;
import com.rendanix.global.manager.contract.coupon.CouponPresenter;
import com.rendanix.global.manager.contract.coupon.OverlayPermission;
import com.rendanix.global.manager.presenter.ItemRequestPresenter;
import com.rendanix.global.manager.presenter.offline.OfflineScanPresenter;
import com.rendanix.global.ui.activity.ChoiceStoreActivity;
import com.rendanix.global.ui.activity.cart.CartActivity;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.adapter.StoreAdapter;
import com.rendanix.tools.Utils.PermissionUtils;
import com.rendanix.tools.Utils.ResourceUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.StatusBarUtils;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.click.ClickGuard;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.Utils.map.MapUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadRecyclerView;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @class OfflineStoreActivity 线下实体店铺
 */
public class OfflineStoreActivity extends BaseFragmentActivity
        implements View.OnClickListener, ShopHomePresenter.ShopHomeView,
        OverlayPermission.Callback, CouponPresenter.Callback,
        ShopView.Callback {

    private StoreAdapter storeAdapter;
    /**
     * Comes from the intent bean. It stays 0 when no bean is passed, and that 0 is then used for
     * the adapter and for every shop request.
     */
    private long shopId;
    private String storeAddress;
    private double longitude;
    private double latitude;
    private OfflineScanPresenter scanPresenter;
    private View headerView;
    /**
     * Stays null when the intent has no bean, or when no branch in parseIntentData matches, for
     * example a negative distance.
     */
    private String distanceText;
    /**
     * The caller's page path from the "ref_page" extra. It is forwarded as the source page in the
     * tracking events.
     */
    private String refPage;
    /**
     * Used only as the label argument for the second map app in onClick.
     */
    private String storeLocationLabel = "店铺位置";
    /**
     * Kept as a field so that onVouchersLoaded can reload the shop list. The voucher presenter
     * stays local to initData.
     */
    private com.rendanix.global.manager.presenter.offline.ShopPresenter storePresenter;

    /**
     * Reads the intent data before StoreAdapter is built, because the adapter takes shopId and the
     * header texts need storeAddress and distanceText. The right title button opens the store
     * chooser.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_offline_store);
        StatusBarUtils.setColor(this, ResourceUtils.getColor(R.color.white));
        parseIntentData();
        updateTitleBar("", R.mipmap.icon_back, "切换");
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
        RefreshLoadRecyclerView refreshLoadRecycleView = (RefreshLoadRecyclerView) viewHolder.findView(R.id.refreshLoad_recycler_view);
        RecyclerView recyclerView = refreshLoadRecycleView.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        storeAdapter = new StoreAdapter(this, shopId);
        recyclerView.setAdapter(storeAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        refreshLoadRecycleView.setup(null, false, false);
        // Inflated with no root, so the header gets the adapter's layout params instead of a
        // parent's.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_offline_shop_head, null, false);
        TextView storeAddressText = (TextView) headerView.findViewById(R.id.header_store_address);
        TextView storeDistanceText = (TextView) headerView.findViewById(R.id.header_store_distance);
        storeAddressText.setText(storeAddress);
        storeDistanceText.setText(distanceText);
        // Blank spacer, 70dp tall, that is added as the list footer.
        View view = new View(this);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(70.0F)));
        // Must run after headerView is inflated, since it looks up the map link inside the header.
        bindClickListeners();
        // Android throws if a view that already has a parent is added again, so the header and
        // footer are detached from any parent before they go to the adapter.
        ViewGroup head = (ViewGroup) headerView.getParent();
        if (head != null) {
            head.removeView(headerView);
        }
        ViewGroup bottom = (ViewGroup) view.getParent();
        if (bottom != null) {
            bottom.removeView(view);
        }
        storeAdapter.addHeaderView(headerView);
        storeAdapter.addFooterView(view);
        storeAdapter.setOnItemClickListener(new StoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                requestItemAt(position);
            }
        });
    }

    /**
     * Passes the clicked adapter position, as a string, to a new ItemRequestPresenter. The
     * progress shown here is hidden by the presenter callbacks.
     */
    private void requestItemAt(int position) {
        showProgress(false, "");
        ItemRequestPresenter requestPresenter = new ItemRequestPresenter(this, lifecycleProvider);
        requestPresenter.request(String.valueOf(position));
    }

    /**
     * When both distance fields are 0, the distance is worked out from the store coordinates and
     * the cached device location. Over 1000 m it shows km to one decimal, otherwise whole metres.
     */
    private void parseIntentData() {
        ShopGroupBean bean = (ShopGroupBean) getIntent().getSerializableExtra("intent_data");
        if (bean != null) {
            shopId = bean.shopId;
            storeAddress = bean.completeAddress;
            if (TextUtils.isEmpty(storeAddress)) {
                storeAddress = bean.physicalShopAddress;
            }
            latitude = bean.physicalShopLatitude;
            longitude = bean.physicalShopLongitude;
            if (bean.distance > 1000) {
                // Rounds km to one decimal, e.g. distanceKm 2.36 → 23.6 → 24 → 2.4 → "2.4km".
                distanceText = ((float) Math.round(bean.distanceKm * 10)) / 10 + "km";
            } else if (bean.distance <= 1000 && bean.distance > 0) {
                distanceText = Math.round(bean.distance) + "m";
            }
            if (bean.distance == 0 && bean.distanceKm == 0) {
                long distance = Math.round(MapUtils.getDistance(bean.physicalShopLatitude, bean.physicalShopLongitude,
                        LocationCache.getInstance().getLatitude(), LocationCache.getInstance().getLongitude()));
                if (distance > 1000) {
                    // distance/100 is long division, e.g. 1234 → 12 → 1.2 → "1.2km", so the
                    // decimal is cut off, not rounded.
                    distanceText = (((float) Math.round(distance / 100)) / 10) + "km";
                } else {
                    distanceText = Math.round(distance) + "m";
                }
            }
        }
        // The page view is recorded whether or not a bean was present, with refPage as the source.
        if (getIntent() != null) {
            refPage = getIntent().getStringExtra("ref_page");
        }
        EventTracker.trackPageView(this, PageRoute.PHYSICAL_STORE_DETAIL.getRouteCode(), PageRoute.PHYSICAL_STORE_DETAIL.getPagePath(), refPage);
    }

    /**
     * The cart and scan buttons are in the activity layout, while the map link is in the list
     * header.
     */
    private void bindClickListeners() {
        viewHolder.setOnClickListener(R.id.offline_store_cart, this);
        viewHolder.setOnClickListener(R.id.offline_store_scan, this);
        headerView.findViewById(R.id.line_open_map).setOnClickListener(this);
    }


    /**
     * Three requests start here, but progress is shown only once, so whichever callback returns
     * first hides it.
     */
    @Override
    public void initData() {
        storePresenter = new com.rendanix.global.manager.presenter.offline.ShopPresenter(this, lifecycleProvider);
        com.rendanix.global.manager.presenter.coupon.VoucherPresenter voucherPresenter = new com.rendanix.global.manager.presenter.coupon.VoucherPresenter(this, lifecycleProvider);
        scanPresenter = new OfflineScanPresenter(this, lifecycleProvider);
        storePresenter.loadShopHome(shopId);
        storePresenter.loadShopList(shopId);
        // The voucher result decides in onVouchersLoaded whether the shop list is loaded again.
        voucherPresenter.load("");
        showProgress(false, "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.offline_store_scan:
                // Request code 0 must match the check in onRequestPermissionsResult, which opens
                // the scanner once the camera permission is granted.
                List<String> permissions = new ArrayList<>();
                permissions.add(Manifest.permission.CAMERA);
                if (PermissionUtils.hasPermissions(this, permissions)) {
                    openCaptureScanner();
                } else {
                    PermissionUtils.requestPermissions(this, 0, permissions);
                    // The tip is shown right away, while the permission dialog is still pending.
                    ToastUtils.showTip(this, "请打开摄像头权限");
                }
                break;
            case R.id.offline_store_cart:
                // The login check and the navigation run inside ClickGuard's callback, not
                // directly in onClick.
                ClickGuard.guard(v, new ClickGuard.Callback() {
                    @Override
                    public void onGuardedClick(View v) {
                        // Users who are not logged in go to the login screen, and the cart event
                        // is not tracked for them.
                        if (!LoginManager.getInstance().isLogin()) {
                            Intent intent = new Intent(OfflineStoreActivity.this, LoginActivityV2.class);
                            startActivity(intent);
                        } else {
                            EventTracker.trackEvent(OfflineStoreActivity.this, "3.", "0", ".0.", 0, ".15.", "0", refPage, PageRoute.PHYSICAL_STORE_DETAIL.getPagePath(), PageRoute.CART.getPagePath());
                            Intent intent = new Intent(OfflineStoreActivity.this, CartActivity.class);
                            intent.putExtra("ref_page", PageRoute.PHYSICAL_STORE_DETAIL.getPagePath());
                            startActivity(intent);
                            Analytics.onEvent(OfflineStoreActivity.this, "14_3_1");
                        }
                    }
                });
                break;
            case R.id.line_open_map:
                // Checks two map apps by package name. The first installed one wins, and the
                // system default map is used only when neither is installed. Longitude is passed
                // before latitude in each call.
                boolean hasGaoDe = MapUtils.isInstalled(this, "com.autonavi.minimap");
                boolean hasBaiDu = MapUtils.isInstalled(this, "com.baidu.BaiduMap");
                if (hasGaoDe) {
                    MapUtils.openGaodeMap(this, storeAddress, longitude, latitude);
                } else if (hasBaiDu) {
                    MapUtils.openBaiduMap(this, storeLocationLabel, storeAddress, longitude, latitude);
                } else {
                    MapUtils.openDefaultMap(this, longitude, latitude);
                }
                Analytics.onEvent(this, "14_1_2");
                break;
        }
    }

    /**
     * Records the scan events and the QR page view, then starts CaptureActivity with
     * startActivity.
     */
    private void openCaptureScanner() {
        EventTracker.trackEvent(this, "3.", "0", ".0.", 0, ".111.", "0", refPage, PageRoute.PHYSICAL_STORE_DETAIL.getPagePath(), PageRoute.QR_CODE.getPagePath());
        EventTracker.trackPageView(this, PageRoute.QR_CODE.getRouteCode(), PageRoute.QR_CODE.getPagePath(), PageRoute.PHYSICAL_STORE_DETAIL.getPagePath());
        Analytics.onEvent(this, "14_3_2");
        Intent intent = new Intent(this, CaptureActivity.class);
        startActivity(intent);
    }

    @Override
    public void onShopHomeLoaded(ShopHomeBean bean) {
        hideProgress();
        if (bean == null || bean.data == null) {
            return;
        }
        if (!TextUtils.isEmpty(bean.data.shopName)) {
            updateTitleBar(bean.data.shopName, R.mipmap.icon_back, "切换");
        }
        // The sign image sits in the header view, so it appears once the adapter shows the header.
        ImageLoader.display((SimpleDraweeView) headerView.findViewById(R.id.offline_shop_image), UrlUtils.formatUrl(bean.data.shopSignUrl));
    }

    @Override
    public void onShopHomeError() {
        hideProgress();
    }

    @Override
    public void onShopHomeListLoaded(ShopHomeListBean bean) {
        hideProgress();
        // The adapter keeps its earlier data when the result or its components are null.
        if (bean == null || bean.data == null || bean.data.components == null) {
            return;
        }
        storeAdapter.setData(bean);
    }

    @Override
    public void onShopHomeListError() {
        hideProgress();
    }

    /**
     * Badge handling: above 9 the view widens to wrap_content with 1dp side padding, so two digits
     * fit. Above 99 the text becomes "99+", e.g. 120 → "99+". The badge is made visible here and
     * is not hidden anywhere in this class.
     */
    @Override
    public void onCartLoaded(SimplenessCart cart) {
        hideProgress();
        if (cart == null || cart.data == null) {
            return;
        }
        TextView cartNum = (TextView) viewHolder.findView(R.id.tv_product_num);
        if (cart.data.totalQuantity > 9) {
            ViewGroup.LayoutParams lp = cartNum.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            cartNum.setPadding(ScreenUtils.dp2px(1.0F), 0, ScreenUtils.dp2px(1.0F), 0);
            cartNum.setLayoutParams(lp);
        }
        cartNum.setText(String.valueOf(cart.data.totalQuantity));
        if (cart.data.totalQuantity > 99) {
            cartNum.setText("99+");
        }
        cartNum.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestError(String error) {
        hideProgress();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 0) {
            // Checks each returned permission, and opens the scanner only for a granted CAMERA
            // entry under request code 0.
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                if (permission.equals(Manifest.permission.CAMERA) && grantResult == PackageManager.PERMISSION_GRANTED) {
                    openCaptureScanner();
                }
            }
        }
    }

    // 扫码结果回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 999 is handled. The scanned text comes from the "result_string" extra.
        if (resultCode == 999) {
            String code = data.getStringExtra("result_string");
            // Only codes that contain the item-detail link prefix are accepted. Removing that
            // prefix leaves the item key for scanPresenter.query, and any other code gets a rescan
            // tip.
            if (code.contains("https://m.shop.example/scan/item_detail?key=")) {
                String item_id = code.replace("https://m.shop.example/scan/item_detail?key=", "");
                scanPresenter.query(item_id);
                showProgress(false, "");
            } else {
                ToastUtils.showTip(this, "非示例商城二维码，请重新扫描");
            }
        }
    }

    @Override
    public void onOfflineScanLoaded(OfflineScanBean bean) {
        hideProgress();
        if (bean != null && bean.data != null) {
            EventTracker.trackEvent(this, "19.", "qrCode", ".1.", 0, ".26.", bean.data.data, PageRoute.PHYSICAL_STORE_DETAIL.getPagePath(), PageRoute.QR_CODE.getPagePath(), PageRoute.GOODS.appendSubPath(bean.data.data));
            Intent intent = new Intent(this, ProductDetailActivity.class);
            intent.putExtra("key_product_id", bean.data.data);
            intent.putExtra("key_scan_type", true);
            intent.putExtra("ref_page", PageRoute.QR_CODE.getPagePath());
            startActivity(intent);
        }
    }

    @Override
    public void onRequestFinished() {
        hideProgress();
    }

    @Override
    public void onVouchersLoaded(VouchersBean vouchersBean) {
        hideProgress();
        if (vouchersBean == null || vouchersBean.data == null) {
            return;
        }
        if ("100".equals(vouchersBean.data.status)) {
            storePresenter.loadShopList(shopId);
        } else {
            if (!TextUtils.isEmpty(vouchersBean.data.msg)) {
                ToastUtils.showText(this, vouchersBean.data.msg);
            }
        }
    }

    /**
     * A generic failure tip is shown, and the passed message s is not used.
     */
    @Override
    public void onCouponReceiveFailed(String s) {
        hideProgress();
        ToastUtils.showTip(this, "领取失败");
    }
}
