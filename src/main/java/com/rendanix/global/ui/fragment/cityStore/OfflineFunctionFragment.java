/*
 * Shows a count badge of the product kinds in the current shop's cart, opens barcode search or the
 * cart screen, and adds scanned codes to the cart. Requests go out through three helpers built in
 * initData, and their answers come back through the view and listener callbacks here (showNewCart,
 * showSimplenessCart, showQrScan and the error methods). Every cart call first checks login and
 * sends to the login screen if needed. Quantity changes are debounced for 300 ms through a
 * main-thread Handler. onCreateView must run before initViews, and setShopId should be called
 * before any click or scan, since shopId starts at 0.
 */
package com.rendanix.global.ui.fragment.cityStore;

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
import com.rendanix.global.manager.CheckoutAmountManager;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.OfflineShoppingBagBean;
import com.rendanix.global.manager.bean.cart.AnnouncementResponse;
import com.rendanix.global.manager.bean.cart.NewCart;
import com.rendanix.global.manager.bean.cart.SimplenessCart;
import com.rendanix.global.manager.bean.offline.OfflineProductBean;
import com.rendanix.global.manager.bean.offline.QRScanBean;
import com.rendanix.global.manager.contract.CartCallbacks;
import com.rendanix.global.manager.contract.shop.CartContract;
import com.rendanix.global.manager.cart2.CartScanAdder;
import com.rendanix.global.manager.cart3.CartRepository;
import com.rendanix.global.manager.cart3.OfflineProductPresenter;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.tracking.EventReporter;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineFunctionFragment extends BaseFragment implements View.OnClickListener, CartContract.ScanView, CartCallbacks.CartListener, CartCallbacks.SimplenessCartListener {

    private View rootView;
    private TextView productAmountView;
    /**
     * Reset to 0 by every full cart result and raised by every cart error, so at most two
     * automatic refreshes follow a run of failures.
     */
    private int retryCount; // 重试次数
    /**
     * Stays 0 until setShopId is called, and is sent with every cart request, intent and quantity
     * message.
     */
    private int shopId;
    private CartRepository cartManager;
    private OfflineProductPresenter addCartManager;

    /**
     * Tags the cart screen that onClick starts from this fragment.
     */
    private static final int REQUEST_CODE_CART = 999;

    //购物袋Request
    private CartScanAdder shoppingBagManager;
    //购物袋数据
    private List<OfflineShoppingBagBean> shoppingBags = new ArrayList<OfflineShoppingBagBean>();
    //保存商品数量
    private static final int MSG_UPDATE_QUANTITY = 101;
    //上次更新商品的Id
    private long lastUpdatedProductId = 0;
    //删除未登录的商品Id
        private List<Long> selectedIds = new ArrayList<Long>();
    //当前店铺的商品
    private List<NewCart.NewCartData.CartGroups.PromotionGroupsBean.ProductsBean> productsInCart =
            new ArrayList<>();

    //需要删除的商品
    private List<NewCart.NewCartData.CartGroups.PromotionGroupsBean.ProductsBean> productsToRemove =
            new ArrayList<>();

    //上一次扫描的条形码
    private String lastBarcode;
    //上一次扫描的店铺ID
    private int lastShopId;
    private String pendingProductName;

    //处理更改个数的Handler
    private Handler quantityHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_QUANTITY:
                    showLoading(true, "");
                    Bundle bundle = msg.getData();
                    // The keys match those written in handleCartAction; shopId was stored there as
                    // a long, widened from the int field.
                    cartManager.updateQuantity(bundle.getLong("shopId"),
                            bundle.getLong("productId"), bundle.getInt("quantity"));
                    break;
            }
        }
    };

    /**
     * Sets only an empty arguments Bundle, so the shop has to be given afterwards through
     * setShopId.
     */
    public static OfflineFunctionFragment onRefresh() {
        Bundle args = new Bundle();

        OfflineFunctionFragment fragment = new OfflineFunctionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the rootView field instead of the parameter, so it depends on onCreateView having
     * assigned that field first.
     */
    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        //显示商品个数
        productAmountView = (TextView) this.rootView.findViewById(R.id.offline_product_amount);

        this.rootView.findViewById(R.id.offline_function_bar_code_layout).setOnClickListener(this);
        this.rootView.findViewById(R.id.offline_function_cart_layout).setOnClickListener(this);

        EventTracker.trackPageView(context, PageRoute.OFFLINE_STORE_SCAN.getRouteCode(),
                PageRoute.OFFLINE_STORE_SCAN.getPagePath(), PageRoute.PHYSICAL_STORE_DETAIL.getPagePath());
    }

    @Override
    public void initData() {
        // cartManager is built once and kept if initData runs again, but the other two helpers are
        // rebuilt on every call.
        if (cartManager == null) {
            cartManager = new CartRepository(context, this, lifecycleBinder);
        }

        addCartManager = new OfflineProductPresenter(context, this, lifecycleBinder);

        shoppingBagManager = new CartScanAdder(this, lifecycleBinder);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_offline_function, container, false);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Both screens receive the current shopId under "extra_shop_id".
        switch (v.getId()) {
            case R.id.offline_function_bar_code_layout:
                //搜索线下商店的条形码
                Intent intent = new Intent(context, OfflineSearchBarCodeActivity.class);
                intent.putExtra("extra_shop_id", shopId);
                context.startActivity(intent);
                break;
            case R.id.offline_function_cart_layout:
                //跳转到购物车
                Intent goCart = new Intent(getActivity(), OfflineCartActivity.class);
                goCart.putExtra("extra_shop_id", shopId);
                // Started from the fragment, so the result for REQUEST_CODE_CART is delivered back
                // to this fragment.
                startActivityForResult(goCart, REQUEST_CODE_CART);

                //埋点 跳转到购物车
                EventTracker.trackEvent(context, "3.", "0", ".0.", 0, ".211.", "0", PageRoute.PHYSICAL_STORE_DETAIL.getPagePath(),
                        PageRoute.OFFLINE_STORE_SCAN.getPagePath(), PageRoute.OFFLINE_STORE_SHOPPING_BAG.getPagePath());
                break;
        }
    }

    /**
     * Clears every local list and the retry counter before checking the cart, so stale items never
     * survive a refresh, even one that returns no data.
     */
    @Override
    public void showNewCart(NewCart cart, String traceId, Object extra) {
        retryCount = 0;
        hideLoading();
        productsInCart.clear();
        selectedIds.clear();
        shoppingBags.clear();
        productsToRemove.clear();
        invalidProducts.clear();


        if (cart == null || cart.data == null) {
            productAmountView.setVisibility(View.GONE);
            return;
        }

        // totalProductType counts product kinds, not units.
        showProductAmount(cart.data.totalProductType);
    }

    /**
     * For example, 3 shows a visible "3", while 0 or any negative value hides the badge.
     */
    private void showProductAmount(int totalProducts) {
        //有几样商品就显示几样
        if (totalProducts > 0) {
            productAmountView.setVisibility(View.VISIBLE);
            // Concatenating with "" makes a String, because TextView.setText(int) would read the
            // number as a resource id.
            productAmountView.setText("" + totalProducts);
        } else {
            productAmountView.setVisibility(View.GONE);
        }
    }

    /**
     * For example, the first failure makes retryCount 1 and retries, the second makes it 2 and
     * retries, and the third makes it 3 and stops until a successful showNewCart resets it.
     */
    @Override
    public void showCartErrorWithDetail(String methodName, String detail) {
        hideLoading();

        retryCount++;
        if (retryCount <= 2) {
            onGlobeReached();
        }
    }

    /**
     * A code scanned in the given shop: remembered as the last scan, then looked up and added
     * through addToCart (the answer arrives in showQrScan).
     */
    public void searchProduct(String barcode, int shopId) {
        // The last barcode and shop are kept so that registerNetworkReceiver can later compare
        // lastShopId with the current shopId.
        lastBarcode = barcode;
        lastShopId = shopId;
        // The shop id goes in as addToCart's second argument and is passed on as
        // requestStoreLocation's second-to-last argument.
        addToCart(barcode, shopId);
    }

    /**
     * Loading is shown before the login check. A user who is not logged in gets the login screen
     * with request code 111, also put in as an extra, and no request is sent.
     */
    public void addToCart(String barCode, long productId) {
        showLoading(false, "");
        if (!UserManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(activity, LoginActivityV2.class);
            intent.putExtra("requestCode", 111);
            startActivityForResult(intent, 111);
        } else {
            //商品的加购物车
            addCartManager.requestStoreLocation(barCode, CheckoutAmountManager.getInstance().getFreight(), CheckoutAmountManager.getInstance().getAmount(), productId, 1);
        }
    }

    @Override
    public void showScanMessage(String setBarCodeType) {
    }

    /**
     * Code "0000" is success. resultCode 1 or 2 opens the product detail and returns early, which
     * skips the toast, badge and tracking. Any other resultCode counts as an item added.
     */
    @Override
    public void showQrScan(QRScanBean bean) {
        hideLoading();
        if (bean != null) {
            if (bean.code.equals("0000")) {
                if (bean.data != null) {
                    if (bean.data.resultCode == 1 || bean.data.resultCode == 2) {
                        //直接进详情
                        Intent intent = new Intent(context, ProductDetailActivity.class);
                        intent.putExtra("key_product_id", "" + bean.data.productId);
                        context.startActivity(intent);
                        return;
                    } else {
                        ToastUtils.showSuccess(context, "加入购物车成功");
                        showProductAmount(bean.data.totalType);
                        // Only a positive scanned shop id is passed to BiManager, and any
                        // exception from it is printed without being thrown on.
                        if (bean.data.shopId > 0) {
                            try {
                                //BIManager增加店铺ID为Key
                                BiManager.getInstance().setShopId(String.valueOf(bean.data.shopId));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // 记录扫码的设备类型
                        if (!StringUtils.isEmpty(bean.data.deviceType)) {
                            ScanResultHandler.deviceType = bean.data.deviceType;
                        }
                        // 商品加入购物车成功时，记录打点
                        JSONObject paramsObject = new JSONObject();
                        try {
                            paramsObject.put("商品id", bean.data.productId);
                            paramsObject.put("店铺ID", bean.data.shopId);
                            // One scan always adds one unit, so the tracked quantity is fixed at
                            // 1.
                            paramsObject.put("商品数量", 1); // 固定传1
                            paramsObject.put("购买方式", "扫码购");
                            EventReporter.getInstance().onEventWithParams(null,EventNames.EVENT_ADD_TO_CART, paramsObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The BI shop id is set once more, this time from the fragment's own shopId, after
                // the scanned shop id set above.
                try {
                    //BIManager增加店铺ID为Key
                    BiManager.getInstance().setShopId(String.valueOf(shopId));
                } catch (Exception e) {
                    Log.e("", e.toString());
                }
                //打点 离线商品加入购物车成功
                EventTracker.trackEventWithExtra(context, "3.", "scan", ".1.", 0, ".3.",
                        "" + bean.data.productId, PageRoute.PHYSICAL_STORE_DETAIL.getPagePath(),
                        PageRoute.SCAN.getPagePath(), PageRoute.SCAN.getPagePath(), String.valueOf(shopId));
            } else if (bean.code.equals("10104")) {
                // Code 10104 gets the same error dialog as a null response.
                showErrorDialog();
            } else if (bean.code.equals("10101")
                    || bean.code.equals("10000")
                    || bean.code.equals("10210")
                    ) {
                //展示服务器提示语
                ToastUtils.showError(context, bean.msg);
            } else if (bean.code.equals("10100")) {
                // Code 10100 restarts scanning only when the host is an OfflineScanActivity; in
                // any other host nothing happens.
                if (getActivity() instanceof OfflineScanActivity) {
                    ((OfflineScanActivity) getActivity()).restartScan();
                }
            } else if (bean.code.equals("10102")) {
                //展示服务器取到的 msg 字段的值
                ToastUtils.showError(context, bean.msg);
            } else if (bean.code.startsWith("Biz-Money-")) {
                ToastUtils.showError(context, bean.msg);
            } else {
                ToastUtils.showError(context, bean.msg);
            }
        } else {
            showErrorDialog();
        }

    }

    /**
     * Confirming the dialog removes every product in productsToRemove and invalidProducts through
     * the remove action.
     */
    @Deprecated
    private void showClearDialog(String title, int clearType) {
        OfflineClearProductDialog offlineClearProductDialog =
                OfflineClearProductDialog.newInstance(title, clearType);
        offlineClearProductDialog.show(activity.getFragmentManager(), "OfflineClearProductDialog");
        //设置监听事件
        offlineClearProductDialog.setListener(new OfflineClearProductDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                removeSelectedProducts();
            }
        });
    }

    /**
     * 展示异常弹窗
     */
    private void showErrorDialog() {
        // Shows the dialog with error type 6 on the current context.
        LocationPermissionDialog2 errDlg = LocationPermissionDialog2.create();
        errDlg.setErrorType(6);
        errDlg.show2(context);
    }


    /**
     * Joins the ids of both lists into one remove request, which handleCartAction still gates on
     * login.
     */
    private void removeSelectedProducts() {
        List<Long> ids = new ArrayList<>();
        for (NewCart.NewCartData.CartGroups.PromotionGroupsBean.ProductsBean bean : productsToRemove) {
            ids.add(bean.productId);
        }
        for (NewCart.NewCartData.InvalidProduct product : invalidProducts) {
            ids.add(product.productId);
        }
        handleCartAction(ids, null, -1, "amg.mobile.global.trade.cart.item.remove");
    }


    /**
     * 未登录时跳转登录，已登录时刷新当前店铺的购物车
     *
     * @return 是否已登录
     */
    public boolean onGlobeReached() {
        if (!UserManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(activity, LoginActivityV2.class);
            intent.putExtra("requestCode", 111);
            getActivity().startActivityForResult(intent, 111);
            return false;
        }
        // Asks for a cart refresh of the current shop with an empty first argument and true; the
        // answer comes back through the listener callbacks.
        shoppingBagManager.updateCart("", shopId, true);

        return true;
    }

    @Override
    public void showScanEmpty() {
    }

    @Override
    public void showScanError(String msg) {
        // A scan failure opens the exception page with the NET_ERROR_EXCEPTION type and the shop
        // id as a string.
        hideLoading();
        Intent intent = new Intent(getActivity(), OfflineExceptionActivity.class);
        intent.putExtra("ERROR_TYPE", "NET_ERROR_EXCEPTION");
        intent.putExtra("SHOP_ID", String.valueOf(shopId));
        startActivity(intent);//进入异常页面
    }

    @Override
    public void showGift(AnnouncementResponse.Data data) {
    }

    /**
     * Dispatches on actionCode. After the login check, an unknown code does nothing. check and
     * remove call the repository at once, while quantity.update is debounced.
     */
    public void handleCartAction(List<Long> ids, Long productId, int quantity, String actionCode) {
        if (!UserManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(getActivity(), LoginActivityV2.class);
            intent.putExtra("requestCode", 111);
            startActivityForResult(intent, 111);
            return;
        }

        if ("amg.mobile.global.trade.cart.products.check".equals(actionCode)) {
            showLoading(true, "");
            cartManager.checkProducts(shopId, ids, quantity);
        } else if ("amg.mobile.global.trade.cart.item.remove".equals(actionCode)) {
            showLoading(true, "");
            cartManager.removeItems(shopId, ids);
        } else if ("amg.mobile.global.trade.cart.quantity.update".equals(actionCode)) {
            // productId must be non-null on this path, because comparing it with the long field
            // unboxes it.
            if (lastUpdatedProductId == productId) {
                //同一商品未发出的数量更新被取消
                quantityHandler.removeMessages(MSG_UPDATE_QUANTITY);
            }

            lastUpdatedProductId = productId;

            //更新数量
            if (quantity > 0) {
                Message message = new Message();
                message.what = MSG_UPDATE_QUANTITY;
                Bundle bundle = new Bundle();
                bundle.putLong("shopId", shopId);
                bundle.putLong("productId", productId);
                bundle.putInt("quantity", quantity);
                message.setData(bundle);
                quantityHandler.sendMessageDelayed(message, 300);
            } else {
                showLoading(true, "");
                quantityHandler.removeMessages(MSG_UPDATE_QUANTITY);
                cartManager.removeItems(shopId, ids);
            }
        }
    }


    /**
     * Cleared on every full cart result and joined with productsToRemove when removing.
     */
    private List<NewCart.NewCartData.InvalidProduct> invalidProducts = new ArrayList<>();

    @Override
    public void onDestroy() {
        // Drops pending debounced updates so that none fires against the cart after the fragment
        // is destroyed.
        if (quantityHandler != null) {
            quantityHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void showOfflineProduct(OfflineProductBean bean) {

    }

    /**
     * Every later cart call, intent and quantity message uses this value.
     */
    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    @Deprecated
    public boolean registerNetworkReceiver() {
        // Returns false and shows the clear dialog only when both shop ids are non-zero and
        // different and the cart holds products. For example, lastShopId 5, shopId 7 and one
        // product gives false; any other case gives true.
        if (lastShopId != 0 && shopId != 0 && lastShopId != shopId && productsInCart.size() > 0) {
            showClearDialog(pendingProductName, 1);

            return false;
        }

        return true;
    }

    @Override
    public void showCartError(String methodName) {

    }

    /**
     * The lighter cart answer reads its count from totalType, and a missing body hides the badge
     * just as the full cart does.
     */
    @Override
    public void showSimplenessCart(SimplenessCart data) {
        if (data == null || data.data == null) {
            productAmountView.setVisibility(View.GONE);
            return;
        }
        showProductAmount(data.data.totalType);
    }

    @Override
    public void showSimplenessCartError(String traceId) {

    }
}
