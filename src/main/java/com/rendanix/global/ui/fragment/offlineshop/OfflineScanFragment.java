/*
 * Drives the scan-to-buy screen of an offline shop: a badge shows how many product types are in
 * the shop's cart, two buttons open the bar-code search and cart screens, and presenter callbacks
 * update the screen. A scan enters through addScannedProduct, goes to ScanPresenter, and returns
 * in onScanResult, which either opens a product page or updates the badge and reports tracking
 * events. Cart loads come back through onCartLoaded, onSimpleCartLoaded or the error callbacks.
 * Cart edits go through handleCartAction, which delays quantity changes on a main-thread Handler.
 * Call setShopId before clicks or cart calls, because the intents and cart requests carry that
 * shopId.
 */
package com.rendanix.global.ui.fragment.offlineshop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.tracking.EventReporter;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.manager.callback.OfflineProductManager;
import com.rendanix.global.manager.callback.cart.CartManager;
import com.rendanix.global.manager.bean.OfflineShoppingBagBean;
import com.rendanix.global.manager.bean.cart.AnnouncementResponse;
import com.rendanix.global.manager.bean.cart.NewCart;
import com.rendanix.global.manager.bean.cart.SimplenessCart;
import com.rendanix.global.manager.bean.offline.OfflineProductBean;
import com.rendanix.global.manager.bean.offline.QRScanBean;
import com.rendanix.global.manager.presenter.cart.ShopCartPresenter;
import com.rendanix.global.manager.presenter.offline.CartPresenter;
import com.rendanix.global.manager.presenter.offline.ScanPresenter;
import com.rendanix.global.manager.LocationManager2;
import com.rendanix.global.manager.UserManager2;
import com.rendanix.global.ui.activity.offline.OfflineCartActivity;
import com.rendanix.global.ui.activity.offline.OfflineExceptionActivity;
import com.rendanix.global.ui.activity.offline.OfflineScanActivity;
import com.rendanix.global.ui.activity.offline.OfflineSearchBarCodeActivity;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.dialog.LocationPermissionDialog2;
import com.rendanix.global.ui.dialog.OfflineClearProductDialog;
import com.rendanix.global.utils.ScanResultHandler;
import com.rendanix.tools.Utils.StringUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.seldevan.bi.analytics.BiManager;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineScanFragment extends BaseFragment implements View.OnClickListener,
        CartManager.CartListener, OfflineProductManager.AnnouncementListener,
        OfflineProductManager.OfflineProductListener {

    /**
     * Request code for the cart screen, which is started for a result from onClick.
     */
    private static final int REQUEST_CART_CODE = 999;
    private List<OfflineShoppingBagBean> bags = new ArrayList<>();
    private View rootView;
    private int shopId;
    /**
     * Compared with shopId in registerNetworkReceiver to tell whether the user has moved to
     * another shop.
     */
    private int previousShopId;
    private TextView productAmountView;
    private String scannedCode;
    private String pendingCode;
    private CartPresenter cartPresenter;
    private ShopCartPresenter shopCartPresenter;
    private ScanPresenter scanPresenter;
    /**
     * Counts consecutive cart errors. onCartLoaded resets it to 0, and onCartError uses it to
     * limit automatic reloads.
     */
    private int retryCount;
    /**
     * Product id of the last quantity update, so that a newer change to the same product can
     * cancel the pending delayed message.
     */
    private long lastProductId = 0L;

    private static final int QUANTITY_UPDATE_WHAT = 101;
    private List<Long> productIds = new ArrayList<>();
    private List<NewCart.NewCartData.CartGroups.PromotionGroupsBean.ProductsBean> productBeen = new ArrayList<>();
    private List<NewCart.NewCartData.CartGroups.PromotionGroupsBean.ProductsBean> selectProducts = new ArrayList<>();

    // Debounces quantity updates: only the last change within 300 ms is sent
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The Bundle keys read here are the ones handleCartAction writes, so the two must be
            // kept in step.
            if (msg.what == QUANTITY_UPDATE_WHAT) {
                showLoading(true, "");
                Bundle bundle = msg.getData();
                long shopId = bundle.getLong("shopId");
                long productId = bundle.getLong("productId");
                int quantity = bundle.getInt("quantity");
                cartPresenter.updateQuantity(shopId, productId, quantity);
            }
        }
    };


    private List<NewCart.NewCartData.InvalidProduct> invalidProducts = new ArrayList<>();

    /**
     * Factory that returns a new fragment with an empty arguments Bundle. The shop id is not
     * passed here but set later through setShopId.
     */
    public static OfflineScanFragment bindEmptyLayoutListeners() {
        Bundle args = new Bundle();
        OfflineScanFragment fragment = new OfflineScanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Looks up views on the rootView that onCreateView saved, so onCreateView must run before
        // this.
        productAmountView = (TextView) rootView.findViewById(R.id.offline_product_amount);
        rootView.findViewById(R.id.offline_function_bar_code_layout).setOnClickListener(this);
        rootView.findViewById(R.id.offline_function_cart_layout).setOnClickListener(this);
        //埋点统计
        EventTracker.trackPageView(context, PageRoute.OFFLINE_STORE_SCAN.getRouteCode(), PageRoute.OFFLINE_STORE_SCAN.getPagePath(), PageRoute.PHYSICAL_STORE_DETAIL.getPagePath());

    }

    @Override
    public void initData() {
        // The cart presenter is created only once and kept across calls, while the scan and
        // shop-cart presenters are rebuilt on every call.
        if (cartPresenter == null) {
            cartPresenter = new CartPresenter(context, this, lifecycleBinder);
        }
        scanPresenter = new ScanPresenter(context, this, lifecycleBinder);
        shopCartPresenter = new ShopCartPresenter(this, lifecycleBinder);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_offline_function, container, false);
        return rootView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.offline_function_bar_code_layout:
                Intent codeIntent = new Intent(context, OfflineSearchBarCodeActivity.class);
                // The search screen gets the current shopId. If setShopId has not been called yet,
                // this is 0.
                codeIntent.putExtra("extra_shop_id", shopId);
                context.startActivity(codeIntent);
                break;
            case R.id.offline_function_cart_layout:
                Intent cartIntent = new Intent(getActivity(), OfflineCartActivity.class);
                cartIntent.putExtra("extra_shop_id", shopId);
                // Started for a result with REQUEST_CART_CODE rather than a plain start, unlike
                // the bar-code screen.
                startActivityForResult(cartIntent, REQUEST_CART_CODE);
                EventTracker.trackEvent(context, "3.", "0", ".0.", 0, ".211.", "0",
                        PageRoute.PHYSICAL_STORE_DETAIL.getPagePath(),
                        PageRoute.OFFLINE_STORE_SCAN.getPagePath(),
                        PageRoute.OFFLINE_STORE_SHOPPING_BAG.getPagePath());
                break;
        }
    }

    @Override
    public void onCartLoaded(NewCart data, String title, Object isEnd) {
        // A successful load resets the error counter, so a later failure again gets up to two
        // automatic reloads.
        retryCount = 0;
        hideLoading();
        // All local product lists are emptied on every load. Only the badge is refreshed from the
        // new data.
        productIds.clear();
        productBeen.clear();
        bags.clear();
        selectProducts.clear();
        invalidProducts.clear();
        if (data == null || data.data == null) {
            productAmountView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(productAmountView, View.GONE);
        } else {
            updateProductAmount(data.data.totalProductType);
        }
    }

    /**
     * Shows the count as text when it is positive and hides the badge otherwise. For example, 3
     * shows "3", while 0 or a negative value hides the view.
     */
    private void updateProductAmount(int totalType) {
        if (totalType > 0) {
            productAmountView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(productAmountView, View.VISIBLE);
            productAmountView.setText(totalType + "");
        } else {
            productAmountView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(productAmountView, View.GONE);
        }

    }

    @Override
    public void onSimpleCartLoaded(SimplenessCart simplenessCart) {
        if (simplenessCart == null || simplenessCart.data == null) {
            productAmountView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(productAmountView, View.GONE);
        } else {

            // The simple cart reports its count in totalType, while the full cart in onCartLoaded
            // uses totalProductType.
            updateProductAmount(simplenessCart.data.totalType);
        }
    }


    @Override
    public void onCartMessage(String errorMessage) {

    }

    @Override
    public void onCartEmpty() {

    }

    @Override
    public void onCartError(String errorCode, String errorMessage) {
        hideLoading();
        // Each error raises the counter before the check, so the first and second consecutive
        // errors reload through showEmptyLayout (counts 1 and 2), and the third (count 3) stops
        // reloading.
        retryCount++;
        if (retryCount <= 2) {
            showEmptyLayout();
        }

    }

    @Override
    public void onNetError(String errorMessage) {
        hideLoading();
        // A network failure always leaves for the exception screen, passing the shop id as a
        // String and the error type as an extra.
        Intent intent = new Intent(getActivity(), OfflineExceptionActivity.class);
        intent.putExtra("ERROR_TYPE", "NET_ERROR_EXCEPTION");
        intent.putExtra("SHOP_ID", String.valueOf(shopId));
        startActivity(intent);
    }

    @Override
    public void onAnnouncementLoaded(AnnouncementResponse.Data data) {

    }

    @Override
    public void onSearchError(String errorMessage) {

    }

    @Override
    public void onOfflineProductLoaded(OfflineProductBean baseBean) {

    }

    @Override
    public void onCartFailed(String errorMessage) {
    }

    /**
     * Scans need a logged-in user. Otherwise the login screen is started with request code 111
     * instead of sending the scan.
     */
    public void addScannedProduct(String code, long productId) {
        showLoading(false, "");
        if (UserManager2.getInstance().isLogin()) {
            // Sends the scanned code with the current latitude and longitude, the given productId
            // and 1 as the final argument. The reply arrives in onScanResult.
            scanPresenter.scanProduct(code, LocationManager2.getInstance().getLatitude(), LocationManager2.getInstance().getLongitude(), productId, 1);
        } else {
            Intent intent = new Intent(activity, LoginActivityV2.class);
            intent.putExtra("requestCode", 111);
            startActivityForResult(intent, 111);
        }

    }

    @Override
    public void onScanResult(QRScanBean bean) {
        hideLoading();
        if (bean == null) {
            // A null result is handled like code "10104": the notice dialog with error type 6 is
            // shown.
            showNoticeDialog();
        } else {
            if (bean.code.equals("0000")) {
                if (bean.data != null) {
                    // Result codes 1 and 2 open the product detail page and return early, so the
                    // badge update and the tracking calls below are skipped.
                    if (bean.data.resultCode == 1 || bean.data.resultCode == 2) {
                        Intent to = new Intent(context, ProductDetailActivity.class);
                        to.putExtra("key_product_id", bean.data.productId + "");
                        context.startActivity(to);
                        return;
                    } else {
                        ToastUtils.showSuccess(context, "加入购物车成功");
                        if (bean.data.totalType > 0) {
                            productAmountView.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(productAmountView, View.VISIBLE);
                            productAmountView.setText(bean.data.totalType + "");
                        } else {
                            productAmountView.setVisibility(View.GONE);
                            VdsAgent.onSetViewVisibility(productAmountView, View.GONE);
                        }
                        // The BI shop id is taken from the scan result only when that id is
                        // positive. Any exception from the BI manager is caught so the scan flow
                        // continues.
                        if (bean.data.shopId > 0) {
                            try {
                                BiManager.getInstance().setShopId(String.valueOf(bean.data.shopId));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The device type is stored in a static field of ScanResultHandler, so it
                        // stays for later scans until a non-empty value replaces it.
                        if (!StringUtils.isEmpty(bean.data.deviceType)) {
                            ScanResultHandler.deviceType = bean.data.deviceType;
                        }
                        // The add-to-cart event always records a quantity of 1 and the buy method
                        // shown in the string, together with the product and shop ids from the
                        // result.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("商品id", bean.data.productId);
                            jsonObject.put("店铺ID", bean.data.shopId);
                            jsonObject.put("商品数量", 1);
                            jsonObject.put("购买方式", "扫码购");
                            EventReporter.getInstance().onEventWithParams(null, EventNames.EVENT_ADD_TO_CART, jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                try {
                    // Runs after the scan-result block, so the BI shop id is set again from the
                    // fragment's own shopId.
                    BiManager.getInstance().setShopId(String.valueOf(shopId));
                } catch (Exception ex) {
                    Log.e("", ex.toString());
                }
                // Reports the scan event with the scanned product id and the fragment's shopId as
                // the extra value.
                EventTracker.trackEventWithExtra(context, "3.", "scan", ".1.", 0, ".3.", bean.data.productId + "",
                        PageRoute.PHYSICAL_STORE_DETAIL.getPagePath(),
                        PageRoute.SCAN.getPagePath(),
                        PageRoute.SCAN.getPagePath(),
                        String.valueOf(shopId));
            } else if (bean.code.equals("10104")) {
                showNoticeDialog();
            } else if (bean.code.equals("10101") || bean.code.equals("10000") || bean.code.equals("10210")) {
                ToastUtils.showError(context, bean.msg);
            } else if (bean.code.equals("10100")) {
                // Code "10100" restarts scanning, but only when the host activity is an
                // OfflineScanActivity. Under any other host nothing happens.
                if (getActivity() instanceof OfflineScanActivity) {
                    ((OfflineScanActivity) getActivity()).restartScan();
                }
            } else if (bean.code.equals("10102")) {
                ToastUtils.showError(context, bean.msg);
            } else if (bean.code.startsWith("Biz-Money-")) {
                ToastUtils.showError(context, bean.msg);
            } else {
                ToastUtils.showError(context, bean.msg);
            }

        }

    }

    @Deprecated
    private void showClearProductDialog(final String code, final int type) {
        // Shows a confirm dialog for the given code and type. Confirming removes the selected and
        // invalid products.
        OfflineClearProductDialog clearDialog = OfflineClearProductDialog.newInstance(code, type);
        clearDialog.show(activity.getFragmentManager(), "OfflineClearProductDialog");
        clearDialog.setListener(new OfflineClearProductDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                removeInvalidProducts();
            }
        });
    }

    private void showNoticeDialog() {
        LocationPermissionDialog2 dialog = LocationPermissionDialog2.create();
        // Error type 6 selects the variant of the permission dialog used for the null-result and
        // "10104" cases.
        dialog.setErrorType(6);
        dialog.show2(context);
    }

    private void removeInvalidProducts() {
        // Builds one delete list with the selected product ids first, then the invalid product
        // ids. Duplicates are kept as they are and passed on.
        List<Long> deleteIds = new ArrayList<>();
        for (NewCart.NewCartData.CartGroups.PromotionGroupsBean.ProductsBean bean : selectProducts) {
            deleteIds.add(bean.productId);
        }
        for (NewCart.NewCartData.InvalidProduct bean : invalidProducts) {
            deleteIds.add(bean.productId);
        }
        // Goes through handleCartAction with the remove method, so the login check and the loading
        // indicator apply as for any removal.
        handleCartAction(deleteIds, null, -1, "amg.mobile.global.trade.cart.item.remove");
    }

    /**
     * Returns true when a cart reload was started and false when the user had to log in first.
     * Here the login screen is started from the host activity, not the fragment, so the result
     * goes to the activity.
     */
    public boolean showEmptyLayout() {
        if (UserManager2.getInstance().isLogin()) {
            // Reloads the shop's cart with an empty first argument and true as the last flag.
            shopCartPresenter.loadCart("", shopId, true);
            return true;
        } else {
            Intent intent = new Intent(activity, LoginActivityV2.class);
            intent.putExtra("requestCode", 111);
            getActivity().startActivityForResult(intent, 111);
            return false;
        }

    }


    /**
     * Dispatches on the method string. Only three values do anything, and any other string while
     * logged in is ignored with no feedback.
     */
    public void handleCartAction(List<Long> list, Long productId, int quantity, String method) {
        if (!UserManager2.getInstance().isLogin()) {
            Intent intent = new Intent(getActivity(), LoginActivityV2.class);
            intent.putExtra("requestCode", 111);
            startActivityForResult(intent, 111);
        } else {
            if ("amg.mobile.global.trade.cart.products.check".equals(method)) {
                showLoading(true, "");
                cartPresenter.checkProducts(shopId, list, quantity);
            } else if ("amg.mobile.global.trade.cart.item.remove".equals(method)) {
                showLoading(true, "");
                cartPresenter.removeProducts(shopId, list);
            } else if ("amg.mobile.global.trade.cart.quantity.update".equals(method)) {
                // Only a pending update for the same product is cancelled. A pending update for
                // another product still runs when its 300 ms delay ends.
                if (lastProductId == productId) {
                    handler.removeMessages(QUANTITY_UPDATE_WHAT);
                }
                lastProductId = productId;
                // A positive quantity is delayed. For example, steps to 2, 3 and 4 within 300 ms
                // send only 4.
                if (quantity > 0) {
                    Message message = new Message();
                    message.what = QUANTITY_UPDATE_WHAT;
                    Bundle bundle = new Bundle();
                    bundle.putLong("shopId", shopId);
                    bundle.putLong("productId", productId);
                    bundle.putInt("quantity", quantity);
                    message.setData(bundle);
                    handler.sendMessageDelayed(message, 300);
                } else {
                    showLoading(true, "");
                    // A quantity of zero or less drops any pending update and removes the products
                    // in the given list at once, instead of sending a quantity.
                    handler.removeMessages(QUANTITY_UPDATE_WHAT);
                    cartPresenter.removeProducts(shopId, list);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Clears all pending quantity messages so a delayed update cannot call showLoading or
            // the presenter after the fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    @Deprecated
    public boolean registerNetworkReceiver() {

        // Both shop ids must be non-zero for the check. If either is 0, the method allows the
        // switch by returning true.
        if (previousShopId != 0 && shopId != 0) {
            // Returns false and offers to clear the cart only when the shop has changed and
            // productBeen still holds products.
            if (previousShopId != shopId && productBeen.size() > 0) {
                showClearProductDialog(scannedCode, 1);
                return false;
            }
        }
        return true;
    }

}
