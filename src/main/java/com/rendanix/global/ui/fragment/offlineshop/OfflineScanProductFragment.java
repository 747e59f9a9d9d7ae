/*
 * Runs the in-store scan-and-buy screen: it sends scanned codes to the server, loads the cart,
 * lists the scanned products, offers plastic bags in a popup list, and shows totals above a settle
 * button. onStart calls loadCart, and the cart presenter answers through onCartLoaded, which
 * clears every per-cart list before parseCart refills them and refreshSummary redraws the bottom
 * bar. Row and popup quantity widgets all go through updateCartItem, which picks a presenter call
 * by action string and delays quantity updates by 300 ms on a main-looper handler. setShopId,
 * onCartReady and checkShopId compare the expected store with the cart's store and offer to clear
 * the cart when they differ.
 */
package com.rendanix.global.ui.fragment.offlineshop;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.LocationManager2;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.contract.OfflineManager;
import com.rendanix.global.manager.contract.cart.CartContract;
import com.rendanix.global.manager.bean.OfflineShoppingBagBean;
import com.rendanix.global.manager.bean.cart.AvailableCouponsResponse;
import com.rendanix.global.manager.bean.cart.NewCart;
import com.rendanix.global.manager.bean.cart.PlasticBagVosBean;
import com.rendanix.global.manager.bean.cart.SimplenessCart;
import com.rendanix.global.manager.bean.offline.QRScanBean;
import com.rendanix.global.manager.presenter.offline.AddProductPresenter;
import com.rendanix.global.manager.presenter.offline.CartPresenter;
import com.rendanix.global.manager.presenter.offline.QrPresenter;
import com.rendanix.global.ui.activity.offline.OfflineCartActivity;
import com.rendanix.global.ui.activity.offline.OfflineExceptionActivity;
import com.rendanix.global.ui.activity.offline.OfflineScanActivity;
import com.rendanix.global.ui.activity.offline.OfflineSettleActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.dialog.BondedProductDialog;
import com.rendanix.global.ui.dialog.OfflineClearProductDialog;
import com.rendanix.global.ui.widget.OfflineShoppingView;
import com.rendanix.global.ui.widget.RxShoppingView;
import com.rendanix.global.ui.widget.popwindow.CustomPopWindow;
import com.rendanix.global.utils.ScanResultHandler;
import com.rendanix.global.ui.fragment.cart.CartQuantityDialog;
import com.rendanix.global.utils.CollectionUtils;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.ImageUrlUtils;
import com.rendanix.tools.Utils.ResourceUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.StringUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.Utils.StatusBarUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.dialog.DialogHelper;
import com.seldevan.bi.analytics.BiManager;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Offline scanning - add product
 */

public class OfflineScanProductFragment extends BaseFragment implements View.OnClickListener, CartContract.CartView, CartContract.ScanView, CartContract.QueryView {
    /**
     * Whether a shopping bag has already been added
     */
    private boolean hasBagItems;
    /**
     * Inflated in onCreateView and used to look up views in initViews, parseCart and the popup
     * dismiss listener; initViews reads this field rather than its own view parameter.
     */
    private View rootView;
    private View bagContainer;
    /**
     * Shopping bag data of the store
     */
    private List<OfflineShoppingBagBean> bagItems = new ArrayList<>();
    /**
     * Popup window content
     */
    private View popupView;
    /**
     * Replaced by every setupBagPopup call, so notifications from parseCart reach the adapter of
     * the most recently built popup layout; the first one is created in initViews, before any cart
     * result arrives.
     */
    private BaseQuickAdapter bagAdapter;
    /**
     * Quantity, price
     */
    private TextView amountView, priceView, bagLabel, settleAccountsView, hintView;
    /**
     * Anchor view and content layout
     */
    private View anchorView, contentLayout;
    /**
     * Overwritten by each non-null cart group in parseCart, so after a load it holds the last
     * group's shop id; compared with expectedShopId and with the id passed to checkShopId.
     */
    private int shopId;//Offline store ID
    /**
     * popwindow control
     */
    public boolean isPopupShowing;
    /**
     * Built anew by showBagPopup whenever the popup is not already showing; stays null until the
     * bag list is first shown.
     */
    private CustomPopWindow popWindow;
    /**
     * Does it include a shopping bag?
     */
    private boolean hasPlasticBags;
    /**
     * Shopping bag image
     */
    private String imageUrl;
    /**
     * Cart presenter
     */
    private CartPresenter cartPresenter;
    /**
     * QR code presenter
     */
    private QrPresenter qrPresenter;
    /**
     * Taken from the last cart group with a non-empty name and kept from earlier loads when no
     * group has one; passed to the clear dialog and to shopNameListener.
     */
    private String shopName;
    /**
     * Product id of the latest quantity update; updateCartItem cancels a pending update only when
     * the next update is for this same product.
     */
    private long lastProductId = 0L;
    /**
     * Store the scan session expects, set through setShopId and 0 until then; scans and loaded
     * carts for another store lead to the clear-cart dialog.
     */
    private int expectedShopId;
    /**
     * Set by onCartReady; onCartLoaded runs its store mismatch check only after this is true.
     */
    private boolean shopCheckReady;
    /**
     * Set to true by onCartLoaded and not reset anywhere in this class; onCartReady reads it
     * together with loadCount.
     */
    private boolean cartLoaded;

    /**
     * Host callback that receives the shop name found in the cart; parseCart calls it at the end
     * of each run, and the name can be null if no group has ever supplied one.
     */
    public interface ShopNameListener {
        void onShopNameChanged(String name);
    }

    private ShopNameListener shopNameListener;
    /**
     * Request code used when the bag icon opens OfflineCartActivity for a result.
     */
    private static final int REQUEST_CODE_CART = 999;

    /**
     * The argument bundle is empty; the store id reaches the fragment later through setShopId, not
     * through arguments.
     */
    public static OfflineScanProductFragment newInstance() {
        Bundle args = new Bundle();
        OfflineScanProductFragment fragment = new OfflineScanProductFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Renders productList; each row's quantity widget sends its changes through updateCartItem,
     * and the cart reload after the server call refreshes the rows.
     */
    private BaseQuickAdapter<NewCart.NewCartData.CartGroups.PromotionGroupsBean.ProductsBean, BaseViewHolder> productAdapter;

    @Override
    public void initData() {
        // An existing cart presenter is kept across calls, but the QR presenter is replaced each
        // time; both are bound to lifecycleBinder.
        if (cartPresenter == null) {
            cartPresenter = new CartPresenter(this, lifecycleBinder);
        }
        qrPresenter = new QrPresenter(this, lifecycleBinder);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_offline_capture, container, false);
        return rootView;
    }

    /**
     * Rows of the main list: products with an empty special mark whose type is not 1. Cleared and
     * refilled on every cart load; the adapter holds this same list object, so setNewData only
     * needs to refresh it.
     */
    private List<NewCart.NewCartData.CartGroups.PromotionGroupsBean.ProductsBean> productList = new ArrayList<>();
    /**
     * Product ids of the plasticBagVos entries, filled before the promotion groups are read so
     * that parseCart can match marked products to bag entries already listed.
     */
    private List<Long> bagProductIds = new ArrayList<>();

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        anchorView = rootView.findViewById(R.id.attach_view);
        bagLabel = (TextView) rootView.findViewById(R.id.layout_bag);
        amountView = (TextView) rootView.findViewById(R.id.offline_product_amount);
        priceView = (TextView) rootView.findViewById(R.id.offline_product_price);
        // The bag label starts with an empty text; refreshSummary replaces it once a cart loads.
        Spanned spanned = Html.fromHtml("");
        bagLabel.setText(spanned);
        settleAccountsView = (TextView) rootView.findViewById(R.id.settle_accounts);
        rootView.findViewById(R.id.iv_shopping_bags).setOnClickListener(this);
        contentLayout = rootView.findViewById(R.id.layout);
        // Must run before setEmptyView, because productAdapter is created inside initProductList.
        initProductList();
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.offline_bag_empty, null, false);
        productAdapter.setEmptyView(emptyView);
        //Click Settle
        rootView.findViewById(R.id.settle_accounts).setOnClickListener(this);
        //Shopping bag
        rootView.findViewById(R.id.iv_shopping_bags).setOnClickListener(this);
        rootView.findViewById(R.id.layout_bag).setOnClickListener(this);
        // Builds the popup view and bagAdapter now so that parseCart can notify bagAdapter even
        // before the bag popup is first shown.
        setupBagPopup();
        EventTracker.trackPageView(context,
                PageRoute.OFFLINE_STORE_SCAN.getPagePath(),
                PageRoute.OFFLINE_STORE_SCAN.getRouteCode(),
                PageRoute.PHYSICAL_STORE_DETAIL.getRouteCode()
        );
    }

    private void initProductList() {
        ((RecyclerView) rootView.findViewById(R.id.recyclerview)).setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each row binds the product image, the name, the price (values at or below zero are
        // clamped to 0 before formatting) and the current quantity.
        productAdapter = new BaseQuickAdapter<NewCart.NewCartData.CartGroups.PromotionGroupsBean.ProductsBean, BaseViewHolder>(R.layout.item_offline_scan_products) {
            @Override
            protected void convert(BaseViewHolder helper, final NewCart.NewCartData.CartGroups.PromotionGroupsBean.ProductsBean item) {
                ImageLoader.load((SimpleDraweeView) helper.getView(R.id.draweeview), ImageUrlUtils.getImageUrl(item.productImage));
                helper.setText(R.id.tv_product_title, item.productName);
                helper.setText(R.id.tv_product_unCrossedPrice, String.format("", MoneyFormatter.formatWithSeparators(Long.valueOf(item.unCrossedPrice <= 0 ? 0 : item.unCrossedPrice))));
                final OfflineShoppingView mBuyNumberView = (OfflineShoppingView) helper.getView(R.id.shoppingview);
                mBuyNumberView.setText(item.quantity);
                mBuyNumberView.setItemOnClickListener(new OfflineShoppingView.ItemClickListener() {
                    // Passes the widget's new quantity on as an update; updateCartItem delays it
                    // by 300 ms, and a quantity of 0 or less becomes an immediate removal.
                    @Override
                    public void onDecrease(int quantity) {
                        updateCartItem(null, item.productId, quantity, "bubugao.mobile.global.trade.cart.update.new.opt");
                        EventTracker.trackEvent(mContext, "", "", "", 0, "", String.valueOf(item.productId), PageRoute.PHYSICAL_STORE_DETAIL.getRouteCode(), PageRoute.OFFLINE_STORE_SCAN.getRouteCode(), PageRoute.OFFLINE_STORE_SCAN.getRouteCode());
                    }

                    @Override
                    public void onIncrease(int quantity) {
                        // Checks item.quantity, the cart value before this tap, rather than the
                        // new quantity; for example with limit 5, a row at 4 may step to 5, but a
                        // row at 5 is blocked and the widget is reset to 5.
                        if (item.quantity >= item.limit) {
                            ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.cartSurpassLimit));
                            mBuyNumberView.setText(item.limit);
                            return;
                        }
                        // The stock check comes after the limit check, so when both are reached
                        // only the limit message appears.
                        if (item.quantity >= item.stock) {
                            ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.cartSurpassStock));
                            mBuyNumberView.setText(item.stock);
                            return;
                        }
                        updateCartItem(null, item.productId, quantity, "bubugao.mobile.global.trade.cart.update.new.opt");
                        EventTracker.trackEvent(mContext, "", "", "", 0, "", String.valueOf(item.productId), PageRoute.PHYSICAL_STORE_DETAIL.getRouteCode(), PageRoute.OFFLINE_STORE_SCAN.getRouteCode(), PageRoute.OFFLINE_STORE_SCAN.getRouteCode());
                    }

                    @Override
                    public void onRemove() {
                        // The widget shows 1 while the confirmation dialog is open; the cart
                        // reload after removal redraws the list.
                        mBuyNumberView.setText(1);
                        DialogHelper.getInstance().showConfirm(mContext, mContext.getResources().getString(R.string.cartDeleteProduct), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // When this is the last listed product, the removal covers every
                                // product in allProducts, including bag products and type 1
                                // products that are not listed, so the whole cart is emptied;
                                // otherwise only this product's id is sent.
                                if (productList.size() == 1) {
                                    List<Long> idList = new ArrayList<>();
                                    for (NewCart.NewCartData.CartGroups.PromotionGroupsBean.ProductsBean products : allProducts) {
                                        idList.add(products.productId);
                                    }
                                    updateCartItem(CollectionUtils.joinIds(idList), null, -1, "bubugao.mobile.global.trade.cart.remove.new.opt");
                                } else {
                                    List<Long> list = new ArrayList<>();
                                    list.add(item.productId);
                                    updateCartItem(CollectionUtils.joinIds(list), null, -1, "bubugao.mobile.global.trade.cart.remove.new.opt");
                                }
                                EventTracker.trackEvent(mContext, "", "", "", 0, "", String.valueOf(item.productId), PageRoute.PHYSICAL_STORE_DETAIL.getRouteCode(), PageRoute.OFFLINE_STORE_SCAN.getRouteCode(), PageRoute.OFFLINE_STORE_SCAN.getRouteCode());
                            }
                        });
                    }

                    @Override
                    public void onNumberClick() {
                        try {
                            // The dialog opens with the current quantity, and its positive
                            // listener receives the entered number as which.
                            CartQuantityDialog.createQuantityDialog(mContext, "",
                                    String.valueOf(item.quantity), "", "", true, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Zero or negative input shows a toast and sends
                                            // nothing.
                                            if (which <= 0) {
                                                ToastUtils.showToast(mContext, "请输入大于1的数字");
                                                return;
                                            }
                                            // Input within both limit and stock is applied as
                                            // entered; otherwise the quantity is capped. Example:
                                            // limit 10, stock 3 and input 5 fail the stock bound,
                                            // so the update is sent with 3.
                                            if (which <= item.limit && which <= item.stock) {
                                                mBuyNumberView.setText(which);
                                                updateCartItem(null, item.productId, which, "bubugao.mobile.global.trade.cart.update.new.opt");
                                            } else {
                                                String msg;
                                                // When the input exceeds the limit, the limit is
                                                // used even if stock is lower; for example limit 4,
                                                // stock 2 and input 6 send an update of 4.
                                                if (which > item.limit) {
                                                    msg = String.format("抱歉,已经超出购买限制。", item.limit, item.limit);
                                                    updateCartItem(null, item.productId, item.limit, "bubugao.mobile.global.trade.cart.update.new.opt");
                                                } else {
                                                    msg = String.format("抱歉,已经超出购买限制。", item.stock, item.stock);
                                                    updateCartItem(null, item.productId, item.stock, "bubugao.mobile.global.trade.cart.update.new.opt");
                                                }
                                                ToastUtils.showToast(mContext, msg);
                                                mBuyNumberView.setText(item.limit);
                                            }

                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                        } catch (Exception e) {
                            // Any exception while building the dialog is printed and dropped, so
                            // the tap has no effect.
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        // The adapter is given productList itself, so later clears and refills in onCartLoaded
        // change the data it shows.
        productAdapter.setNewData(productList);
        ((RecyclerView) rootView.findViewById(R.id.recyclerview)).setAdapter(productAdapter);
    }

    @Override
    public void onClick(View view) {
        // Handles clicks from the main layout and from the popup layout, since setupBagPopup
        // registers this fragment on the popup background.
        switch (view.getId()) {
            case R.id.iv_bg:
                // Tapping the popup background closes the popup; the dismiss listener then resets
                // isPopupShowing and shows the bag label again.
                if (popWindow != null && popWindow.getPopupWindow() != null && popWindow.getPopupWindow().isShowing()) {
                    popWindow.getPopupWindow().dismiss();
                }

                break;
            case R.id.layout_bag:
                /**
                 * Bring up the shopping bag list
                 */
                setupBagPopup();
                showBagPopup();
                EventTracker.trackEvent(context,

                        "",
                        "",
                        "",
                        0,
                        "",
                        "",
                        PageRoute.PHYSICAL_STORE_DETAIL.getRouteCode(),
                        PageRoute.OFFLINE_STORE_SCAN.getRouteCode(),
                        PageRoute.OFFLINE_STORE_SCAN.getRouteCode()
                );
                break;
            case R.id.settle_accounts:
                // Checkout is handed to the host activity only when it is an OfflineScanActivity;
                // with any other host only the click event is tracked.
                if (getActivity() instanceof OfflineScanActivity) {
                    ((OfflineScanActivity) getActivity()).onCheckoutClicked();
                }
                EventTracker.trackEvent(context,

                        "",
                        "",
                        "",
                        0,
                        "",
                        "",
                        PageRoute.PHYSICAL_STORE_DETAIL.getRouteCode(),
                        PageRoute.OFFLINE_STORE_SCAN.getRouteCode(),
                        PageRoute.OFFLINE_STORE_SCAN.getRouteCode()
                );
                break;
            case R.id.iv_shopping_bags:
                // Closes the bag popup before opening the cart screen so it is not left over that
                // screen.
                if (isPopupShowing && popWindow != null) {
                    popWindow.dismiss();
                }
                startActivityForResult(new Intent(getActivity(), OfflineCartActivity.class), REQUEST_CODE_CART);
                EventTracker.trackEvent(context,

                        "",
                        "",
                        "",
                        0,
                        "",
                        "",
                        PageRoute.PHYSICAL_STORE_DETAIL.getRouteCode(),
                        PageRoute.OFFLINE_STORE_SCAN.getRouteCode(),
                        PageRoute.OFFLINE_STORE_SHOPPING_BAG.getRouteCode()
                );
                break;
            default:
                break;

        }

    }

    private void openSettle() {
        // Opens the settle screen with this page's route code as the referrer, then closes the bag
        // popup if one is open.
        Intent intent = new Intent(getActivity(), OfflineSettleActivity.class);
        intent.putExtra("referrerPage", PageRoute.OFFLINE_STORE_SCAN.getRouteCode());
        startActivity(intent);
        if (isPopupShowing && popWindow != null) {
            popWindow.dismiss();
        }
    }


    @Override
    public void onCartLoaded(NewCart newCart) {
        // loadCount counts every cart callback, empty ones included; the store mismatch check
        // below applies only to the first.
        loadCount++;
        cartLoaded = true;
        hideLoading();
        // All per-cart lists are cleared first, so items that vanished on the server vanish here,
        // and parseCart never appends to results from an earlier load.
        productList.clear();
        bagProductIds.clear();
        bagItems.clear();
        allProducts.clear();
        invalidProducts.clear();
        if (newCart != null && newCart.data != null) {
            parseCart(newCart);
        } else {
            // Empty response: the list is cleared, the bag label and count are hidden, the price
            // is blanked, and the settle button loses its listener and turns grey until parseCart
            // enables it again.
            productAdapter.setNewData(productList);
            bagLabel.setVisibility(View.INVISIBLE);
            amountView.setVisibility(View.GONE);
            priceView.setText("");
            settleAccountsView.setOnClickListener(null);
            settleAccountsView.setBackgroundColor(ResourceUtils.getColor(R.color
                    .color_e8));
        }
        // On the first load only, once onCartReady has run, a cart from another store that still
        // has listed products triggers the clear dialog with reason 1; shopId here comes from
        // parseCart, or keeps its old value after an empty response.
        if (loadCount == 1 && shopCheckReady
                && expectedShopId != shopId
                && productList.size() > 0) {
            showClearDialog(shopName, 1);
        }
    }

    /**
     * Counts load failures for the life of the fragment and is never reset, so at most two
     * automatic reloads happen in total.
     */
    private int retryCount;
    private int loadCount = 0;

    /**
     * Invalid products from the last load, kept only so removeAllInCart can delete them as well.
     */
    private List<NewCart.NewCartData.InvalidProduct> invalidProducts = new ArrayList<>();
    /**
     * Every product of every promotion group, including bag products and type 1 products that are
     * not listed; used when the whole cart must be removed.
     */
    private List<NewCart.NewCartData.CartGroups.PromotionGroupsBean.ProductsBean> allProducts = new ArrayList<NewCart.NewCartData.CartGroups.PromotionGroupsBean.ProductsBean>();

    /**
     * Walks each cart group: bag offers first, then the products in its promotion groups, then the
     * shop name and id. It then enables checkout and refreshes both lists and the summary. The
     * caller guarantees newCart.data is non-null.
     */
    private void parseCart(NewCart newCart) {
        invalidProducts.addAll(newCart.data.invalidProducts);
        if (newCart.data.groups != null && newCart.data.groups.size() > 0) {
            for (NewCart.NewCartData.CartGroups cartGroups : newCart.data.groups) {
                if (cartGroups != null) {
                    /**
                     * plasticBagVos
                     */
                    if (cartGroups.plasticBagVos != null) {
                        // hasPlasticBags follows the last non-null group, so a later group without
                        // bags sets it false even if an earlier group had some.
                        if (cartGroups.plasticBagVos.size() > 0) {
                            hasPlasticBags = true;
                        } else {
                            hasPlasticBags = false;
                        }
                        for (PlasticBagVosBean plasticBagVosBean : cartGroups.plasticBagVos) {
                            if (plasticBagVosBean != null) {
                                String value = plasticBagVosBean.specText;
                                try {
                                    // Keeps the text between the last ':' and the last ';'; for
                                    // example "a:b;c:d;" becomes "d". If no ';' exists, or it
                                    // comes before the last ':', substring throws and the full
                                    // spec text is kept.
                                    value = value.substring(value.lastIndexOf(":") + 1, value.lastIndexOf(";"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                //Use the same structure as the shopping bag
                                bagItems.add(new OfflineShoppingBagBean(plasticBagVosBean.productId, value, plasticBagVosBean.price, 0, plasticBagVosBean.stock));
                                // The last non-empty bag image seen becomes the single image shown
                                // at the top of the popup.
                                if (!TextUtils.isEmpty(plasticBagVosBean.productImage)) {
                                    imageUrl = plasticBagVosBean.productImage;
                                }
                                //Used to match shopping bag ids in conventional goods
                                bagProductIds.add(plasticBagVosBean.productId);
                            }
                        }

                    } else {
                        hasPlasticBags = false;
                    }
                    /**
                     * productBean
                     */
                    if (cartGroups != null && cartGroups.promotionGroups != null) {
                        NewCart.NewCartData.CartGroups.PromotionGroupsBean productBean = null;

                        //Traversal commodity
                        for (int i = 0; i < cartGroups.promotionGroups.size(); i++) {
                            productBean = cartGroups.promotionGroups.get(i);
                            if (productBean != null && productBean.products != null) {
                                allProducts.addAll(productBean.products);
                                for (NewCart.NewCartData.CartGroups.PromotionGroupsBean.ProductsBean products : productBean.products) {
                                    // Products with an empty special mark are regular goods; those
                                    // of type 1 stay out of the list but remain in allProducts.
                                    if (TextUtils.isEmpty(products.specialMark)) {
                                        if (products.type == 1) {
                                            //Type 1 items are not listed
                                        } else {
                                            productList.add(products);
                                        }
                                    } else {
                                        //Indicates that the shopping bag exists
                                        if (bagProductIds.contains(products.productId)) {
                                            //Update the existing shopping bag entry
                                            for (int j = 0; j < bagItems.size(); j++) {
                                                if (bagItems.get(j).productId == products.productId) {

                                                    //Concatenate together specifications
                                                    String sizeContent = "";
                                                    for (NewCart.NewCartData.CartGroups.PromotionGroupsBean.ProductsBean.SpecListBean specListBean : products.specList) {
                                                        if (specListBean != null) {
                                                            sizeContent += specListBean.value + ",";
                                                        }

                                                    }
                                                    if (!"".equals(sizeContent)) {
                                                        // Strips the trailing comma left by the joining
                                                        // loop.
                                                        sizeContent = sizeContent.substring(0, sizeContent.length() - 1);
                                                    }
                                                    OfflineShoppingBagBean bagItem = bagItems.get(j);
                                                    bagItem.productId = products.productId;
                                                    bagItem.specification = sizeContent;
                                                    bagItem.price = products.unCrossedPrice;
                                                    bagItem.quantity = products.quantity;
                                                    bagItem.repertory = products.limit;
                                                }
                                            }
                                        } else {
                                            // A marked product with no matching bag offer becomes
                                            // a new bag entry that shows the product name as its
                                            // specification.
                                            OfflineShoppingBagBean shoppingBagBean = new OfflineShoppingBagBean(products.productId, products.productName, products.unCrossedPrice, products.quantity, products.limit);
                                            bagItems.add(shoppingBagBean);
                                        }
                                        if (!TextUtils.isEmpty(products.productImage)) {
                                            imageUrl = products.productImage;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (cartGroups != null) {
                        if (!TextUtils.isEmpty(cartGroups.shopName)) {
                            shopName = cartGroups.shopName;
                        }
                    }
                    if (cartGroups != null) {
                        shopId = cartGroups.shopId;
                    }
                } else {
                    hasPlasticBags = false;
                }

            }

        }
        //Enable the settle button
        settleAccountsView.setOnClickListener(this);
        settleAccountsView.setBackgroundColor(ResourceUtils.getColor(R.color.theme_red));
        rootView.findViewById(R.id.iv_shopping_bags).setOnClickListener(this);
        productAdapter.setNewData(productList);
        // Needs newCart.data for the total price, which the caller has already checked.
        refreshSummary(newCart);
        bagAdapter.notifyDataSetChanged();
        if (shopNameListener != null) {
            // Runs on every load, even when shopName was unchanged.
            shopNameListener.onShopNameChanged(shopName);
        }
    }

    /**
     * Totals cover productList only, so bags and type 1 products are not counted. For example, a
     * selected row with 2 and an unselected row with 3 show 5 in the count and 2 on the settle
     * button.
     */
    private void refreshSummary(NewCart newCart) {
        int totalQuantity = 0;
        int selectedQuantity = 0;
        for (NewCart.NewCartData.CartGroups.PromotionGroupsBean.ProductsBean bean : productList) {
            if (bean != null) {
                totalQuantity += bean.quantity;
                if (bean.selected == 1) {
                    selectedQuantity += bean.quantity;
                }
            }
        }
        amountView.setVisibility(View.VISIBLE);
        amountView.setText(String.valueOf(totalQuantity));
        settleAccountsView.setText("" + selectedQuantity + "");
        // The price is the server's total, not a sum computed here.
        priceView.setText(String.format("",
                MoneyFormatter.formatWithSeparators(Long.valueOf(newCart.data.totalRealPrice))));
        // The bag label shows only when bags are offered and the popup is closed, since the popup
        // covers the same area.
        if (hasPlasticBags) {
            if (isPopupShowing) {
                bagLabel.setVisibility(View.INVISIBLE);
            } else {
                bagLabel.setVisibility(View.VISIBLE);
            }
        } else {
            bagLabel.setVisibility(View.INVISIBLE);
        }
        // hasBagItems ends true exactly when some bag entry has a positive quantity; when bagItems
        // is empty the flag keeps its value from the previous load.
        if (bagItems.size() > 0) {
            for (OfflineShoppingBagBean bean : bagItems) {
                if (bean.quantity > 0) {
                    hasBagItems = true;
                    break;
                } else {
                    hasBagItems = false;
                }
            }
        }
        StringBuilder bagCountBuilder = new StringBuilder();
        // Each bag with a positive quantity adds its specification and quantity followed by a
        // comma, and the trailing comma is then removed to form the summary text.
        for (OfflineShoppingBagBean bagItem : bagItems) {
            if (bagItem != null) {
                if (bagItem.quantity > 0) {
                    bagCountBuilder.append(bagItem.specification).append("").
                            append(bagItem.quantity).append(",");
                }
            }
        }
        String bagCount = bagCountBuilder.toString();
        if (bagCount.length() > 1) {
            bagCount = bagCount.substring(0, bagCount.length() - 1);
        }
        if (!hasBagItems) {
            Spanned spanned = Html.fromHtml("");
            bagLabel.setText(spanned);
            // hintView belongs to the popup and is null until setupBagPopup first runs; it is
            // shown only when no bag is chosen.
            if (hintView!=null){
                hintView.setVisibility(View.VISIBLE);
            }
        } else {
            Spanned spanned = Html.fromHtml("已选塑料袋：" + bagCount + "<font color='#F5A623'>去选购 >");
            bagLabel.setText(spanned);
            if (hintView!=null){
                hintView.setVisibility(View.INVISIBLE);
            }
        }
        // With no listed products the bag label is hidden whatever the bag state.
        if (productList.size() == 0) {
            bagLabel.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onLoadFailed(String err) {
        // Reloads after the first and second failures; later failures only hide the loading
        // indicator.
        hideLoading();
        retryCount++;
        if (retryCount <= 2) {
            loadCart();
        }
    }

    @Override
    public void onCouponsLoaded(AvailableCouponsResponse response) {
        hideLoading();
    }

    @Override
    public void onUpdateFailed(String err) {
        hideLoading();
    }

    public void addProductByCode(String source) {
        // The loading indicator is shown before the login check, so on the login path it stays up
        // until another callback hides it.
        showLoading(false, "");
        if (!UserManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(activity, LoginActivityV2.class);
            intent.putExtra("requestCode", 111);
            startActivityForResult(intent, 111);
        } else {
            // Sends the scanned code with the current coordinates; the answer arrives in
            // onScanResult.
            qrPresenter.scanCode(source, LocationManager2.getInstance().getLatitude(), LocationManager2.getInstance().getLongitude());
        }
    }

    public void checkShopId(int checkShopId) {
        // Same store: if bags are offered, none is chosen and the popup is closed, the bag list is
        // shown instead of settling, and the caller must check again to reach the settle screen. A
        // different store opens the clear dialog with reason 2.
        if (checkShopId == shopId) {
            if (hasPlasticBags && !hasBagItems && !isPopupShowing) {
                /**
                 * Bags are available but none selected: show the bag list first
                 */
                setupBagPopup();
                showBagPopup();
                return;
            }
            openSettle();
        } else {
            showClearDialog(shopName, 2);
        }
    }

    @Override
    public void onScanResult(QRScanBean scanBean) {
        hideLoading();
        if (scanBean != null && scanBean.data != null &&
                scanBean.data.data != null && scanBean.data.data.vo != null) {
            QRScanBean.DataInfo.DataBean.VoBean vo = scanBean.data.data.vo;
            if (vo.addFlag) {
                // The server has already added the product, so only a reload is needed.
                loadCart();
                try {
                    // Reports the cart's current shop id before the reload finishes; the later
                    // block may overwrite it with the scanned store's id.
                    BiManager.getInstance().setShopId(String.valueOf(shopId));
                } catch (Exception e) {
                    Log.e("", e.toString());
                }

                EventTracker.trackEventWithExtra(context,

                        "",
                        "",
                        "",
                        0,
                        "",
                        "",
                        PageRoute.PHYSICAL_STORE_DETAIL.getRouteCode(),
                        PageRoute.OFFLINE_STORE_SCAN.getRouteCode(),
                        PageRoute.OFFLINE_STORE_SCAN.getRouteCode(),
                        String.valueOf(shopId)

                );
            } else if (vo.bondedFlag) {
                BondedProductDialog.newInstance(vo).show(activity.getFragmentManager(),
                        "BondedProductDialog");
            } else if (TextUtils.isEmpty(vo.code)) {
                Intent intent = new Intent(getActivity(), OfflineExceptionActivity.class);
                intent.putExtra("ERROR_TYPE", "CANNOT_DISCERN_EXCEPTION");
                intent.putExtra("SHOP_ID", String.valueOf(shopId));
                startActivity(intent);
            } else if (expectedShopId != vo.shopId) {
                // The dialog names the scanned store, taken from the response, rather than the
                // cart's store.
                showClearDialog(vo.shopName, 1);
            } else if (vo.storeNumber <= 0) {
                // A stock count of 0 or less for the scanned product opens the no-product screen.
                Intent intent = new Intent(getActivity(), OfflineExceptionActivity.class);
                intent.putExtra("ERROR_TYPE", "NO_PRODUCT_EXCEPTION");
                startActivity(intent);
            } else if (vo.specialMark) {
                // A scanned bag is not added automatically; the bag popup opens so the user can
                // choose a bag by hand.
                setupBagPopup();
                showBagPopup();
                ToastUtils.showShortToast(getActivity(), "请手动选购塑料袋");
            } else {
                Intent intent = new Intent(getActivity(), OfflineExceptionActivity.class);
                intent.putExtra("ERROR_TYPE", "CANNOT_DISCERN_EXCEPTION");
                intent.putExtra("SHOP_ID", String.valueOf(shopId));
                startActivity(intent);
            }
            // For any outcome with a positive scanned shop id, analytics is set to that store.
            if (vo.shopId > 0) {
                try {
                    BiManager.getInstance().setShopId(String.valueOf(vo.shopId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!StringUtils.isEmpty(scanBean.data.deviceType)) {
                // Stored in a static field, so the device type is shared by the whole process
                // until the next non-empty value.
                ScanResultHandler.deviceType = scanBean.data.deviceType;
            }
        } else {
            // A null or incomplete response is treated as an unreadable code.
            Intent intent = new Intent(getActivity(), OfflineExceptionActivity.class);
            intent.putExtra("ERROR_TYPE", "CANNOT_DISCERN_EXCEPTION");
            intent.putExtra("SHOP_ID", String.valueOf(shopId));
            startActivity(intent);
        }
    }

    /**
     * Reason 1 marks mismatches found on cart load or scan, and reason 2 marks a mismatch at
     * checkout; confirming removes everything in the cart.
     */
    private void showClearDialog(final String shopName, final int reason) {
        OfflineClearProductDialog dialog = OfflineClearProductDialog.newInstance(shopName,
                reason);
        // The listener is set right after show, on the same dialog instance.
        dialog.show(activity.getFragmentManager(), "OfflineClearProductDialog");
        dialog.setListener(new OfflineClearProductDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                removeAllInCart();
            }
        });
    }

    private void removeAllInCart() {
        // Collects ids from the last loaded cart's products and invalid products, joins them into
        // one string and sends them as a single removal.
        final List<Long> list = new ArrayList<>();
        for (NewCart.NewCartData.CartGroups.PromotionGroupsBean.ProductsBean bean :
                allProducts) {
            list.add(bean.productId);
        }
        for (NewCart.NewCartData.InvalidProduct product : invalidProducts) {
            list.add(product.productId);
        }
        updateCartItem(CollectionUtils.joinIds(list), null,
                -1, "bubugao.mobile.global.trade.cart.remove.new.opt");
    }

    private void loadCart() {
        // Without login, the login screen opens with request code 111 and no load is made;
        // otherwise the result arrives in onCartLoaded or onLoadFailed.
        if (!UserManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(activity, LoginActivityV2.class);
            intent.putExtra("requestCode", 111);
            startActivityForResult(intent, 111);
        } else {
            showLoading(true, "");
            cartPresenter.loadCart();
        }
    }

    @Override
    public void onClear() {
        // Only hides the loading indicator; no reload is started here.
        hideLoading();
    }

    @Override
    public void onNetError(String msg) {
        hideLoading();
        // A network error opens the error screen with the cart's current shop id.
        Intent intent = new Intent(getActivity(), OfflineExceptionActivity.class);
        intent.putExtra("ERROR_TYPE", "NET_ERROR_EXCEPTION");
        intent.putExtra("SHOP_ID", String.valueOf(shopId));
        startActivity(intent);
    }

    @Override
    public void onAddSuccess(SimplenessCart simplenessCart) {
        // Reloads the cart so the added bag's quantity and the totals are redrawn.
        hideLoading();
        ToastUtils.showShortToast(getActivity(), "添加商品成功");
        loadCart();
    }

    @Override
    public void onAddFailed(String msg) {
        hideLoading();
        ToastUtils.showShortToast(activity, msg);
    }


    /**
     * Display shopping bag list
     */
    private void showBagPopup() {
        if (popWindow != null && popWindow.getPopupWindow() != null && popWindow.getPopupWindow().isShowing()) {
            bagAdapter.notifyDataSetChanged();
        } else {
            // The bag label is hidden while the popup is open; the dismiss listener below shows it
            // again.
            bagLabel.setVisibility(View.INVISIBLE);
            ImageLoader.load((SimpleDraweeView) popupView.findViewById(R.id
                    .simpledraweeview), ImageUrlUtils.getImageUrl(imageUrl));
            popWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                    .setContentView(popupView)
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight() - contentLayout
                            .getHeight() - StatusBarUtils.getStatusBarHeight((Context) getActivity()) + ScreenUtils.dp2px
                            (20f)).setFocusable(true).setOutsideTouchable(false).enableBackgroundDark(false)
                    .create();
            popWindow.showAtLocation(anchorView, Gravity.TOP, 0, 0);
            popWindow.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Resets the flag however the popup closes, whether by background tap, back
                    // key or dismissPopup.
                    isPopupShowing = false;
                    rootView.findViewById(R.id.layout_bag).setVisibility(View.VISIBLE);
                }
            });
            isPopupShowing = true;
            // The hint hides as soon as a bag with a positive quantity is found and stays visible
            // otherwise; null entries are skipped, and with no entries the hint is left as it was.
            for (OfflineShoppingBagBean bean : bagItems) {
                if (bean == null) {
                    continue;
                }
                if (bean.quantity > 0) {
                    hintView.setVisibility(View.INVISIBLE);
                    break;
                } else {
                    hintView.setVisibility(View.VISIBLE);
                }
            }
            bagAdapter.setNewData(bagItems);
            bagAdapter.notifyDataSetChanged();
        }
    }

    private void setupBagPopup() {
        // Inflates a fresh popup layout on each call and replaces popupView, hintView and
        // bagAdapter; a popup that is already showing keeps its old view.
        popupView = LayoutInflater.from(getActivity()).inflate(R.layout
                .dialog_offline_polybag_cart, null);
        View view = popupView.findViewById(R.id.iv_bg);
        view.setOnClickListener(this);
        view.setBackgroundColor(ResourceUtils.getColor(R.color.transparent));
        RecyclerView recyclerView = (RecyclerView) popupView.findViewById(R.id.recyclerview);
        hintView = (TextView) popupView.findViewById(R.id.tv_hint);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        bagAdapter = new BaseQuickAdapter<OfflineShoppingBagBean, BaseViewHolder>(R.layout.item_popwindow_bag) {
            @Override
            protected void convert(BaseViewHolder helper, final OfflineShoppingBagBean shoppingBagBean) {
                TextView product_title = (TextView) helper.getView(R.id.tv_specification);
                TextView person_price = (TextView) helper.getView(R.id.single_price);
                product_title.setText(shoppingBagBean.specification);
                person_price.setText("" + MoneyFormatter.formatWithSeparators(Long.valueOf(shoppingBagBean.price)));
                RxShoppingView rxShoppingView = (RxShoppingView) helper.getView(R.id.rxshoppingview);
                // A repertory of 0 shows sold out. Repertory holds the limit for entries updated
                // from marked products and the stock for entries built from bag offers.
                if (shoppingBagBean.repertory == 0) {
                    rxShoppingView.showSoldOut();
                } else {
                    if (shoppingBagBean.quantity > 0) {
                        rxShoppingView.setTextNum(shoppingBagBean.quantity);
                    } else {

                        rxShoppingView.showAddButton();
                    }
                }

                rxShoppingView.setOnShoppingClickListener(new RxShoppingView
                        .ShoppingClickListener() {
                    @Override
                    public void onShoppingClick(int position) {
                        // position is the quantity the widget reports: 1 means the first unit,
                        // which is added through the add action, while other values are sent as
                        // quantity updates; for example 0→1 adds the bag and 1→2 updates it to 2.
                        if (position == 1) {
                            updateCartItem("", shoppingBagBean.productId, position,
                                    "bubugao.mobile.global.trade.cart.add.new.opt");
                        } else {
                            updateCartItem("", shoppingBagBean.productId, position,
                                    "bubugao.mobile.global.trade.cart.update.new.opt");
                        }
                    }

                    // Sends the removal as an update carrying the id string; when remove is 0 or
                    // less, updateCartItem removes by that id string at once instead of scheduling
                    // an update.
                    public void onShoppingRemove(int remove) {
                        List<Long> list = new ArrayList<>();
                        list.add(shoppingBagBean.productId);
                        updateCartItem(CollectionUtils.joinIds(list), shoppingBagBean.productId, remove,
                                "bubugao.mobile.global.trade.cart.update.new.opt");
                    }
                });
            }
        };
        bagAdapter.setNewData(bagItems);
        recyclerView.setAdapter(bagAdapter);
        bagContainer = popupView.findViewById(R.id.ConstraintLayout);
    }


    public void dismissPopup() {
        // Lets the host close the bag popup; the dismiss listener also runs and shows the bag
        // label again.
        if (popWindow != null && popWindow.getPopupWindow() != null && isPopupShowing) {
            popWindow.getPopupWindow().dismiss();
            isPopupShowing = false;
        }
    }

    /**
     * Checks, removes, updates or adds cart items; quantity updates are debounced.
     *
     * @param params       productIds
     * @param position     product id
     * @param quantity     number of commodities the quantity
     * @param updateAction cart operation
     */
    public void updateCartItem(String params, Long position, int quantity,
                               String updateAction) {
        // The login check comes first for every action; when not logged in, the login screen opens
        // and the request is dropped.
        if (!UserManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(getActivity(), LoginActivityV2.class);
            intent.putExtra("requestCode", 111);
            startActivityForResult(intent, 111);
        } else if ("bubugao.mobile.global.trade.cart.check.new.opt".equals(updateAction)) {
            showLoading(true, "");
            cartPresenter.checkCart(params);
        } else if ("bubugao.mobile.global.trade.cart.remove.new.opt".equals(updateAction)) {
            showLoading(true, "");
            cartPresenter.removeCart(params);
        } else if ("bubugao.mobile.global.trade.cart.update.new.opt".equals(updateAction)) {
            // Cancels a pending update only for the same product. For example, three plus taps
            // within 300 ms send just the last quantity, while a tap on another product leaves the
            // first product's update queued.
            if (lastProductId == position) {
                messageHandler.removeMessages(MSG_UPDATE_QUANTITY);
            }
            lastProductId = position;
            // A positive quantity is scheduled 300 ms later; 0 or less removes at once by the
            // params string and cancels every pending update.
            if (quantity > 0) {
                Message message = new Message();
                message.what = MSG_UPDATE_QUANTITY;
                Bundle bundle = new Bundle();
                bundle.putString("params", params);
                bundle.putLong("productId", position);
                bundle.putInt("quantity", quantity);
                message.setData(bundle);
                messageHandler.sendMessageDelayed(message, 300);
            } else {
                showLoading(true, "");
                messageHandler.removeMessages(MSG_UPDATE_QUANTITY);
                cartPresenter.removeCart(params);
            }
        } else if ("bubugao.mobile.global.trade.cart.add.new.opt".equals(updateAction)) {
            showLoading(true, "");
            // A new presenter is made per add; the result arrives in onAddSuccess or onAddFailed.
            new AddProductPresenter(this, lifecycleBinder)
                    .addProduct(String.valueOf(position), quantity, "");
        }
    }

    private static final int MSG_UPDATE_QUANTITY = 101;
    /**
     * Bound to the main looper, so delayed updates run on the UI thread; each message carries the
     * params string, product id and quantity that updateCartItem stored.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_QUANTITY:
                    showLoading(true, "");
                    Bundle data = msg.getData();
                    cartPresenter.updateCart(data.getString("params"),
                            data.getLong("productId"), data.getInt("quantity"));
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        if (messageHandler != null) {
            // Drops queued quantity updates so none reaches the presenter after the fragment is
            // destroyed.
            messageHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    public void setShopId(int shopId) {
        // Sets only the expected store; nothing is checked here, and later loads and scans compare
        // against it.
        this.expectedShopId = shopId;
    }

    public void onCartReady() {
        // Marks the store check as possible; onCartLoaded uses this flag for its mismatch check on
        // the first load.
        shopCheckReady = true;
        if (loadCount == 1 && !cartLoaded
                && shopId != expectedShopId
                && productList.size() > 0) {
            showClearDialog(shopName, 1);
        }
    }

    public void setShopNameListener(ShopNameListener listener) {
        this.shopNameListener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads the cart each time the fragment starts, for example when returning from the cart
        // or settle screen, so server-side changes made there appear.
        loadCart();
    }
}
