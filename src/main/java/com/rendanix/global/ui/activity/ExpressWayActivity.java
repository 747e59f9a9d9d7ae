/*
 * Shows the groups of an order passed in through the intent, each with three delivery-option
 * buttons and a nested list of products that have their own three options, and sends each choice
 * to the presenter. A tap builds a list of DeliveryItem entries, either directly or after the user
 * picks a store in DistributionStoreDialog, and passes it to
 * ExpressWayPresenter.updateDeliveryType with a progress indicator showing. The presenter answers
 * through onDataLoaded, which replaces the groups, recomputes each group's shared type and reruns
 * buildProductMap. The binding code and the dispatch methods share the fields deliveryType,
 * hasDirectDelivery and physicalShopIds. buildProductMap must fill these before any row is bound.
 * The pending fields carry a store choice over to onActivityResult.
 */
package com.rendanix.global.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragmentActivity;
import com.rendanix.global.manager.LocationManager2;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.manager.contract.delivery.ExpressWayContract;
import com.rendanix.global.manager.presenter.delivery.ExpressWayPresenter;
import com.rendanix.global.ui.dialog.DistributionStoreDialog;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.ImageUrlUtils;
import com.rendanix.tools.Utils.ResourceUtils;
import com.rendanix.tools.Utils.StatusBarUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.Utils.map.MapNavigationUtils;
import com.rendanix.tools.dialog.AlertDialogHelper;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.ui.DialogManager;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadRecyclerView;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the contract's view side: the presenter reports results back through onDataLoaded and
 * onLoadFail.
 */
public class ExpressWayActivity extends BaseFragmentActivity implements ExpressWayContract.View {

    /**
     * Intent extra read in initData; the value is passed unchanged as the first argument of every
     * updateDeliveryType call.
     */
    public static final String EXTRA_BUY_TYPE = "buyType";
    /**
     * Delivery codes are compared with product.deleveryType and with entries of
     * product.deleveryList; toDeliveryType maps "0" and "1" both to 1, so they share the first
     * button's highlight.
     */
    public static final String DELIVERY_TYPE_1 = "1";
    public static final String DELIVERY_TYPE_2 = "2";
    public static final String DELIVERY_TYPE_3 = "3";
    /**
     * Handled in onActivityResult, which resubmits a single product's store choice from
     * pendingProduct and pendingDeliveryType.
     */
    public static final int REQUEST_CODE_SHOP = 999;
    /**
     * Handled in onActivityResult, which resubmits a whole group's store choice from pendingGroup,
     * pendingShopIds and pendingGroupDeliveryType.
     */
    public static final int REQUEST_CODE_GROUP_SHOP = 1000;
    private static final String DELIVERY_TYPE_0 = "0";
    /**
     * Outer list adapter; onDataLoaded clears and refills its data rather than creating a new
     * adapter.
     */
    private BaseQuickAdapter<SettleAccountsBean.Group, BaseViewHolder> groupAdapter;
    private ExpressWayPresenter mPresenter;
    private String buyType;
    private ArrayList<SettleAccountsBean.Group> groups;
    /**
     * Holds the last non-empty onLineShopName seen while binding any group, so the third option's
     * dialog shows whichever name was bound most recently.
     */
    private String onlineShopName;
    /**
     * Keyed by productId and holding the first product seen with that id; buildProductMap clears
     * and refills it on every rebuild.
     */
    private HashMap<Object, Object> productMap = new HashMap<>();
    /**
     * Last "0" or "1" code seen on a product, written by buildProductMap and by group binding and
     * reset to "0" in onDataLoaded; product rows check whether their deleveryList contains it.
     */
    private String deliveryType = "0";
    /**
     * Shop ids of groups whose physicalShopType is 1. Its size chooses the dispatch path: a
     * non-empty list makes group taps use its first entry without a dialog; for a product tap,
     * exactly one entry is matched directly, none opens a dialog, and more than one sends nothing.
     */
    private List<String> physicalShopIds = new ArrayList<>();
    /**
     * One-slot array handed to the group dialog; submitGroupShop writes the chosen shop id into
     * slot 0, so the same array also records the last pick.
     */
    private String[] pendingShopIds = new String[]{};
    private String pendingGroupDeliveryType;

    /**
     * Set when buildProductMap sees a product with "0", or when group binding sees "0" or "1". It
     * is a field, not a local, so a value set while binding one group still holds when later
     * groups and product rows are bound.
     */
    private boolean hasDirectDelivery = false;

    /**
     * Product, code and group remembered when a store dialog opens, so onActivityResult can finish
     * the same submission.
     */
    private SettleAccountsBean.Product pendingProduct;
    private String pendingDeliveryType;
    private SettleAccountsBean.Group pendingGroup;
    /**
     * Referrer read from the "ref_page" extra and reported with the confirm-button event.
     */
    private String refPage;


    @Override
    public void initView() {
        setContentView(R.layout.activity_express_way);
        StatusBarUtils.setStatusBarColor(this, ResourceUtils.getColor(R.color.white));
        initPresenter();
    }

    @Override
    public void initData() {
        updateTitleBar("修改配送方式", R.mipmap.icon_back, "");
        Serializable intentData = getIntent().getSerializableExtra("intent_data");
        buyType = getIntent().getStringExtra(EXTRA_BUY_TYPE);
        if (intentData != null) {
            // The cast throws ClassCastException if the extra holds a different Serializable type.
            SettleAccountsBean settleAccountsBean = (SettleAccountsBean) intentData;
            if (settleAccountsBean.data != null && settleAccountsBean.data.groups != null) {
                groups = settleAccountsBean.data.groups;
                refPage = getIntent().getStringExtra("ref_page");

                // Must run before initGroupAdapter: binding reads hasDirectDelivery and
                // deliveryType, and dispatch reads physicalShopIds, all of which this fills.
                buildProductMap();

                initGroupAdapter();

                // Confirm only logs a tracking event and closes the screen; each selection was
                // already sent to the presenter when it was tapped.
                viewHolder.getView(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports refPage together with the path of PageRoute.ExpressWay.
                        EventTracker.trackEvent(v.getContext(), "", "", "", 0, "", "",
                                refPage, PageRoute.ExpressWay.getPagePath(), refPage);
                        finish();
                    }
                });
            }
        }
    }

    private void initGroupAdapter() {

        // The list lives inside a RefreshLoadRecyclerView; the inner RecyclerView gets the layout
        // manager and adapter below.
        RefreshLoadRecyclerView refreshView = (RefreshLoadRecyclerView) viewHolder.getView(R.id.refreshLoad_recycler_view);
        RecyclerView recyclerView = refreshView.getRecyclerView();
        refreshView.configure(null, false, false);


        // Binds one group row. It collects the group's stores and flags from its products, enables
        // or greys the three options by physicalShopType and deliveryType, highlights the group's
        // shared type, and then fills the nested product list.
        groupAdapter = new BaseQuickAdapter<SettleAccountsBean.Group, BaseViewHolder>(R.layout.item_express_way) {
            @Override
            protected void convert(BaseViewHolder helper, final SettleAccountsBean.Group item) {

                // Deduplicates stores by shopId across all products of the group while shopIds
                // keeps first-seen order; for example, products with stores [s1,s2] and [s2,s3]
                // yield offLineShops [s1,s2,s3].
                Map<String, SettleAccountsBean.offLineShop> offLineShopMap = new HashMap<>();
                List<SettleAccountsBean.offLineShop> offLineShops = new ArrayList<>();

                List<String> shopIds = new ArrayList<>();

                // Per-row flags: a "0" entry in any product's deleveryList, any product coded "0"
                // or "1", and any product that has an onLineProduct.
                boolean zeroInDeliveryList = false;
                boolean zeroExist = false;
                boolean isOnLine = false;

                for (SettleAccountsBean.Warehouses warehouses : item.warehouses) {

                    if (warehouses.products != null) {
                        for (SettleAccountsBean.Product product : warehouses.products) {

                            if (!TextUtils.isEmpty(product.onLineShopName)) {
                                onlineShopName = product.onLineShopName;
                            }

                            if (product.offLineShopList != null) {
                                for (SettleAccountsBean.offLineShop shop : product.offLineShopList) {
                                    if (offLineShopMap.get(shop.shopId) == null) {
                                        offLineShopMap.put(shop.shopId, shop);
                                        shopIds.add(shop.shopId);
                                    }
                                }
                            }

                            // Writes the shared fields as well as the local flag, so the code of
                            // the last matching product decides the first button's branch below
                            // and also affects rows bound later.
                            if (DELIVERY_TYPE_0.equals(product.deleveryType) || DELIVERY_TYPE_1.equals(product.deleveryType)) {
                                deliveryType = product.deleveryType;
                                hasDirectDelivery = true;
                                zeroExist = true;
                            }

                            if (!TextUtils.isEmpty(product.onLineProduct)) {
                                isOnLine = true;
                            }
                            if (product.deleveryList != null) {
                                // The break stops at the first "0" in this product's list; the
                                // flag is true if any product of the group lists "0".
                                for (String deliveryVal : product.deleveryList) {
                                    if ("0".equals(deliveryVal)) {
                                        zeroInDeliveryList = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                // Maps productId to that product's own store list; it is filled only for
                // physicalShopType 1 or 4, and a repeated productId keeps the list of its last
                // occurrence. dispatchProduct looks products up here.
                Map<String, ArrayList<SettleAccountsBean.offLineShop>> offLineShopsMap = new HashMap<>();

                if ((item.physicalShopType == 1 || item.physicalShopType == 4)
                        && (item.warehouses != null)) {
                    for (SettleAccountsBean.Warehouses warehouses : item.warehouses) {
                        if (warehouses.products != null) {
                            for (SettleAccountsBean.Product product : warehouses.products) {
                                offLineShopsMap.put(product.productId, product.offLineShopList);
                            }
                        }
                    }
                }
                // Turns the deduplicated map back into a list in first-seen order for the store
                // dialog.
                for (String shopId : shopIds) {
                    offLineShops.add(offLineShopMap.get(shopId));
                }
                // Passed to bindProductList, where product-level options are enabled only for
                // these two types.
                boolean isPhysicalShop = (item.physicalShopType == 1)
                        || (item.physicalShopType == 4);

                final TextView expressWay1View = (TextView) helper.getView(R.id.express_way1);
                if ((DELIVERY_TYPE_1.equals(deliveryType)) && (zeroInDeliveryList == false)) {
                    expressWay1View.setText("");
                } else if (zeroInDeliveryList == true) {
                    expressWay1View.setText("");
                } else {
                    expressWay1View.setText("");
                }
                final TextView expressWay2View = (TextView) helper.getView(R.id.express_way2);
                final TextView expressWay3View = (TextView) helper.getView(R.id.express_way3);

                // Rows are recycled, so clickability is reset before each branch decides it again.
                expressWay1View.setClickable(true);
                expressWay2View.setClickable(true);
                expressWay3View.setClickable(true);

                // Groups other than types 1 and 4 get all three options grey and unclickable;
                // setCheckedStyle is not reached here, so nothing is highlighted.
                if ((item.physicalShopType != 1) && (item.physicalShopType != 4)) {
                    expressWay1View.setClickable(false);
                    expressWay2View.setClickable(false);
                    expressWay3View.setClickable(false);
                    expressWay1View.setTextColor(ResourceUtils.getColor(R.color.color_9));
                    expressWay1View.setBackgroundResource(R.drawable.shape_express_all_uncheck);
                    expressWay2View.setTextColor(ResourceUtils.getColor(R.color.color_9));
                    expressWay2View.setBackgroundResource(R.drawable.shape_express_all_uncheck);
                    expressWay3View.setTextColor(ResourceUtils.getColor(R.color.color_9));
                    expressWay3View.setBackgroundResource(R.drawable.shape_express_all_uncheck);
                } else {
                    // The first option depends on deliveryType: with "0" and hasDirectDelivery it
                    // sends "0" unless its label is blank; with "0" otherwise it sends "1"; with
                    // "1" it sends "1" unless its label is blank; any other value is sent as it
                    // stands.
                    if (DELIVERY_TYPE_0.equals(deliveryType)) {
                        if (hasDirectDelivery) {
                            if ("".equals(expressWay1View.getText().toString().trim())) {
                                expressWay1View.setTextColor(ResourceUtils.getColor(R.color.color_9));
                                expressWay1View.setClickable(false);
                            } else {
                                expressWay1View.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Analytics.onEvent(ExpressWayActivity.this, "15_1_1");
                                        dispatchGroupDelivery(item, DELIVERY_TYPE_0);
                                    }
                                });
                                expressWay1View.setTextColor(ResourceUtils.getColor(R.color.color_3));
                            }

                        } else if (zeroExist) {
                            expressWay1View.setTextColor(ResourceUtils.getColor(R.color.color_9));
                            expressWay1View.setClickable(false);
                        } else {
                            expressWay1View.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Analytics.onEvent(ExpressWayActivity.this, "15_1_1");
                                    dispatchGroupDelivery(item, DELIVERY_TYPE_1);

                                }
                            });
                            expressWay1View.setTextColor(ResourceUtils.getColor(R.color.color_3));
                        }

                    } else if (DELIVERY_TYPE_1.equals(deliveryType)) {
                        if ("".equals(expressWay1View.getText().toString().trim())) {
                            expressWay1View.setTextColor(ResourceUtils.getColor(R.color.color_9));
                            expressWay1View.setClickable(false);
                        } else {
                            expressWay1View.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Analytics.onEvent(ExpressWayActivity.this, "15_1_1");
                                    dispatchGroupDelivery(item, DELIVERY_TYPE_1);

                                }
                            });
                            expressWay1View.setTextColor(ResourceUtils.getColor(R.color.color_3));
                        }
                    } else {
                        expressWay1View.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Analytics.onEvent(ExpressWayActivity.this, "15_1_1");
                                dispatchGroupDelivery(item, deliveryType);
                            }
                        });
                    }

                    // For types 1 and 4 the second option is always active and sends "2" for the
                    // whole group.
                    expressWay2View.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Analytics.onEvent(ExpressWayActivity.this, "15_1_1");
                            dispatchGroupDelivery(item, DELIVERY_TYPE_2);
                        }
                    });
                    // The third option is offered only when the group is not type 4 and at least
                    // one product has an onLineProduct.
                    boolean isShowThirdView = !((item.physicalShopType == 4) || (!isOnLine));
                    if (isShowThirdView) {
                        expressWay3View.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Analytics.onEvent(ExpressWayActivity.this, "15_1_1");
                                // Asks for confirmation first. On confirm it sends every product
                                // of the group with code "3", using the product's onLineProduct as
                                // shopProductId and skipping any store matching.
                                AlertDialogHelper.getInstance().showConfirmDialog(ExpressWayActivity.this, "" + onlineShopName + "", "", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ArrayList<ExpressWayPresenter.DeliveryItem> items = new ArrayList<>();
                                        for (SettleAccountsBean.Warehouses warehouses : item.warehouses) {
                                            for (SettleAccountsBean.Product product : warehouses.products) {
                                                ExpressWayPresenter.DeliveryItem deliveryItem = mPresenter.new DeliveryItem();
                                                deliveryItem.quantity = product.quantity;
                                                deliveryItem.productId = product.productId;
                                                deliveryItem.shopProductId = product.onLineProduct;
                                                items.add(deliveryItem);
                                            }
                                        }
                                        // Progress is shown before the request; onDataLoaded and
                                        // onLoadFail both hide it.
                                        ExpressWayActivity.this.showProgress(false, "");
                                        mPresenter.updateDeliveryType(buyType, DELIVERY_TYPE_3, items);
                                    }
                                });
                            }
                        });
                        expressWay2View.setTextColor(ResourceUtils.getColor(R.color.color_3));
                        expressWay3View.setTextColor(ResourceUtils.getColor(R.color.color_3));
                    } else {
                        expressWay2View.setTextColor(ResourceUtils.getColor(R.color.color_3));
                        expressWay3View.setClickable(false);
                        expressWay3View.setTextColor(ResourceUtils.getColor(R.color.color_9));
                    }
                    // Highlights by the group's shared type from resolveGroupDeliveryTypes: 1
                    // covers "0" and "1", while 0 or -1 leaves all three unhighlighted.
                    // setCheckedStyle skips unclickable views, so a disabled option keeps its grey
                    // look.
                    switch (groupDeliveryType(item)) {
                        case 1:
                            setCheckedStyle(expressWay1View, true);
                            setCheckedStyle(expressWay2View, false);
                            setCheckedStyle(expressWay3View, false);
                            break;
                        case 2:
                            setCheckedStyle(expressWay1View, false);
                            setCheckedStyle(expressWay2View, true);
                            setCheckedStyle(expressWay3View, false);
                            break;
                        case 3:
                            setCheckedStyle(expressWay1View, false);
                            setCheckedStyle(expressWay2View, false);
                            setCheckedStyle(expressWay3View, true);
                            break;
                        default:
                            setCheckedStyle(expressWay1View, false);
                            setCheckedStyle(expressWay2View, false);
                            setCheckedStyle(expressWay3View, false);

                            break;
                    }
                }
                helper.setText(R.id.cartTitleText, item.shopName);

                // Distance between the group's store coordinates and the current location from
                // LocationManager2.
                double distance = MapNavigationUtils.getDistance(item.physicalShopLatitude, item.physicalShopLongitude, LocationManager2.getInstance().getLatitude(), LocationManager2.getInstance().getLongitude());

                // Values below 1000 are shown rounded to a whole number, others divided by 1000 to
                // one decimal; for example, 2345 becomes round(23.45)/10 = 2.3.
                helper.setText(R.id.tv_shop_distance, distance < 1000 ? Math.round(distance) + "" : Math.round((distance / 1000)* 10.0) /10.0f + "");
                helper.setText(R.id.tv_shop_distance, LocationManager2.getInstance().getDistanceText());
                // The store lists computed above feed the nested product rows, whose store dialog
                // and direct matching use them.
                bindProductList(helper, item, isPhysicalShop, offLineShops, offLineShopsMap);
            }


        };


        // The layout manager is set before the adapter so the first layout has one to use.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(groupAdapter);

        // Types are resolved before the data is added, so the first bind of each row can already
        // highlight its shared type.
        resolveGroupDeliveryTypes(groups);
        groupAdapter.addData(groups);
    }

    private void setCheckedStyle(TextView v, boolean checkedStyle) {
        // Only clickable views are restyled; checked gets white text on the checked shape,
        // unchecked gets color_3 on the unchecked shape.
        if (v.isClickable()) {
            if (checkedStyle) {
                v.setTextColor(Color.WHITE);
                v.setBackgroundResource(R.drawable.shape_express_all_checked);
            } else {
                v.setTextColor(ResourceUtils.getColor(R.color.color_3));
                v.setBackgroundResource(R.drawable.shape_express_all_uncheck);
            }
        }
    }

    /**
     * Rebuilds productMap, physicalShopIds and hasDirectDelivery from groups; onDataLoaded calls
     * it after replacing the list.
     */
    private void buildProductMap() {
        productMap.clear();
        physicalShopIds.clear();
        hasDirectDelivery = false;

        for (SettleAccountsBean.Group group : groups) {
            if (group.warehouses != null) {
                List<SettleAccountsBean.Product> dataList = new ArrayList<>();
                for (SettleAccountsBean.Warehouses warehouses : group.warehouses) {
                    if (warehouses != null && warehouses.products != null) {
                        for (SettleAccountsBean.Product product : warehouses.products) {
                            String key = product.productId;
                            // The first occurrence of a productId is stored. A repeat of type 1 is
                            // listed again; any other repeat adds its quantity to each earlier
                            // entry with the same id in this group's list. For example, "2" then
                            // "3" gives "5", written into the product object that binding and
                            // DeliveryItems read later.
                            if (null == productMap.get(key)) {

                                productMap.put(key, product);

                                dataList.add(product);

                            } else {

                                if (product.type == 1) {
                                    dataList.add(product);
                                } else {
                                    for (SettleAccountsBean.Product dataProduct : dataList) {
                                        if (dataProduct.productId.equals(key)) {
                                            // Integer.valueOf throws NumberFormatException when
                                            // either quantity is not a whole number.
                                            dataProduct.quantity = String.valueOf(Integer.valueOf(dataProduct.quantity) + Integer.valueOf(product.quantity));
                                        }
                                    }
                                }
                            }
                            // On the first product coded "0", the break leaves this warehouse's
                            // product loop, so the products after it in that warehouse are not
                            // added to productMap.
                            if (DELIVERY_TYPE_0.equals(product.deleveryType)) {
                                deliveryType = product.deleveryType;
                                hasDirectDelivery = true;
                                break;
                            }
                        }
                    }

                }

            }

            // Only type 1 groups are counted here, although binding and dispatch also treat type 4
            // as a store type.
            if (group.physicalShopType == 1) {
                physicalShopIds.add(group.shopId);
            }
        }
    }

    //绑定商品展位
    private void bindProductList(BaseViewHolder helper,
                                 final SettleAccountsBean.Group item,
                                 final boolean isPhysicalShop, final List<SettleAccountsBean.offLineShop> offLineShops,
                                 final Map<String, ArrayList<SettleAccountsBean.offLineShop>> offLineShopsMap) {
        // Each group bind sets a new layout manager and adapter on the nested list.
        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Binds one product row: it highlights the product's current code, enables each option
        // from the product's deleveryList, and shows name, specs and price.
        BaseQuickAdapter<SettleAccountsBean.Product, BaseViewHolder> adapter = new BaseQuickAdapter<SettleAccountsBean.Product, BaseViewHolder>(R.layout.item_product_express) {
            @Override
            protected void convert(BaseViewHolder helper, final SettleAccountsBean.Product product) {

                ImageLoader.display((SimpleDraweeView) helper.getView(R.id.item_product_img), ImageUrlUtils.getImageUrl(product.productImage));

                final TextView expressWay1View = (TextView) helper.getView(R.id.express_way1_child);
                final TextView expressWay2View = (TextView) helper.getView(R.id.express_way2_child);
                final TextView expressWay3View = (TextView) helper.getView(R.id.express_way3_child);
                String extra = DELIVERY_TYPE_0;
                // "0" and "1" highlight the first option, "2" the second and "3" the third;
                // highlightFirstOption styles its first argument as selected. A null or other code
                // leaves the styling a recycled view already had.
                if (product.deleveryType != null) {
                    switch (product.deleveryType) {
                        case DELIVERY_TYPE_0:
                            highlightFirstOption(expressWay1View, expressWay2View, expressWay3View);
                            break;
                        case DELIVERY_TYPE_1:
                            highlightFirstOption(expressWay1View, expressWay2View, expressWay3View);
                            break;
                        case DELIVERY_TYPE_2:
                            highlightFirstOption(expressWay2View, expressWay1View, expressWay3View);
                            break;
                        case DELIVERY_TYPE_3:
                            highlightFirstOption(expressWay3View, expressWay2View, expressWay1View);
                            break;
                    }

                }
                // Both branches break, so only the first list entry counts: "0" keeps extra at
                // "0", anything else sets "1". For example, ["2","0"] gives "1".
                if (product.deleveryList != null) {
                    for (String deliveryVal : product.deleveryList) {
                        if (DELIVERY_TYPE_0.equals(deliveryVal)) {
                            extra = DELIVERY_TYPE_0;
                            expressWay1View.setText("");
                            break;
                        } else {
                            expressWay1View.setText("");
                            extra = DELIVERY_TYPE_1;
                            break;
                        }
                    }
                }
                if (isPhysicalShop) {
                    if (product.deleveryList != null) {
                        // When hasDirectDelivery is set and the product's list lacks the current
                        // deliveryType, the first option loses its listener and turns grey, and
                        // the hint shows if the list still has "0" or "1".
                        if (!product.deleveryList.contains(deliveryType) && hasDirectDelivery) {
                            expressWay1View.setOnClickListener(null);
                            expressWay1View.setTextColor(ResourceUtils.getColor(R.color.color_9));
                            if (product.deleveryList.contains(DELIVERY_TYPE_0)
                                    || product.deleveryList.contains(DELIVERY_TYPE_1)) {
                                helper.setVisible(R.id.express_hint, true);
                            } else {
                                helper.setVisible(R.id.express_hint, false);
                            }
                        } else {
                            helper.setVisible(R.id.express_hint, false);
                            //展位一:
                            final String finalExtra = extra;
                            expressWay1View.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dispatchProduct(finalExtra, offLineShops, product, offLineShopsMap);
                                }
                            });
                        }
                    } else {
                        helper.setVisible(R.id.express_hint, false);
                        //展位一:
                        final String finalExtra = extra;
                        expressWay1View.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dispatchProduct(finalExtra, offLineShops, product, offLineShopsMap);
                            }
                        });
                    }

                    // Disables the first option for products listing neither "0" nor "1",
                    // whichever branch above ran.
                    if (!(product.deleveryList.contains(DELIVERY_TYPE_0)
                            || product.deleveryList.contains(DELIVERY_TYPE_1))) {
                        expressWay1View.setOnClickListener(null);
                        expressWay1View.setTextColor(ResourceUtils.getColor(R.color.color_9));
                    }
                    //展位二:
                    if (!product.deleveryList.contains(DELIVERY_TYPE_2)) {
                        expressWay2View.setOnClickListener(null);
                        expressWay2View.setTextColor(ResourceUtils.getColor(R.color.color_9));
                    } else {
                        expressWay2View.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dispatchProduct(DELIVERY_TYPE_2, offLineShops, product, offLineShopsMap);
                            }
                        });
                    }

                    //展位三:
                    boolean isDisplay3 = !((item.physicalShopType == 4) || TextUtils.isEmpty(product.onLineProduct));
                    if (isDisplay3) {
                        expressWay3View.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertDialogHelper.getInstance().showConfirmDialog(ExpressWayActivity.this, "" + onlineShopName + "", "", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ArrayList<ExpressWayPresenter.DeliveryItem> items = new ArrayList<>();

                                        ExpressWayPresenter.DeliveryItem deliveryItem = mPresenter.new DeliveryItem();
                                        deliveryItem.quantity = product.quantity;
                                        deliveryItem.productId = product.productId;
                                        deliveryItem.shopProductId = product.onLineProduct;
                                        items.add(deliveryItem);
                                        ExpressWayActivity.this.showProgress(false, "");
                                        mPresenter.updateDeliveryType(buyType, DELIVERY_TYPE_3, items);


                                    }
                                });
                            }
                        });
                    } else {
                        expressWay3View.setTextColor(ResourceUtils.getColor(R.color.theme_red));
                    }
                } else {
                    // Products of groups that are not types 1 or 4 get no option listeners at all.
                    expressWay1View.setOnClickListener(null);
                    expressWay2View.setOnClickListener(null);
                    expressWay3View.setOnClickListener(null);
                    expressWay1View.setTextColor(ResourceUtils.getColor(R.color.color_9));
                    expressWay2View.setTextColor(ResourceUtils.getColor(R.color.color_9));
                    expressWay3View.setTextColor(ResourceUtils.getColor(R.color.theme_red));
                }


                helper.setText(R.id.item_product_content, product.productName);

                // Joins the spec values with commas and no trailing comma; for example,
                // ["Red","L"] becomes "Red,L".
                if (product.specList != null && product.specList.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < product.specList.size(); i++) {
                        if (i == product.specList.size() - 1) {
                            sb.append(product.specList.get(i).value);
                        } else {
                            sb.append(product.specList.get(i).value + ",");
                        }
                    }
                    helper.setText(R.id.item_product_unit, sb.toString());
                } else {
                    helper.setText(R.id.item_product_unit, "");
                }
                try {
                    // salePrice is parsed as a long for MoneyFormatter; a non-numeric price is
                    // caught below, and the price view keeps whatever text it had.
                    helper.setText(R.id.item_product_price, String.format("", MoneyFormatter.formatWithSeparators(Long.valueOf(product.salePrice))));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }


            }


        };
        recyclerView.setAdapter(adapter);
        // The displayed list keeps the first product per productId and leaves out type 1. If the
        // first occurrence of an id is type 1, later products with that id are left out too,
        // because the id is already in the local map.
        List<SettleAccountsBean.Product> dataList = new ArrayList<>();
        Map<String, SettleAccountsBean.Product> productMap = new HashMap<>();
        for (SettleAccountsBean.Warehouses warehouses : item.warehouses) {
            if (warehouses != null && warehouses.products != null) {
                for (SettleAccountsBean.Product product : warehouses.products) {
                    String key = product.productId;
                    if (null == productMap.get(key)) {
                        productMap.put(key, product);
                        if (product.type != 1) {
                            dataList.add(product);
                        }
                    }
                }
            }
        }

        adapter.addData(dataList);

        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
    }

    /**
     * Applies one code to a whole group. When physicalShopIds is non-empty, products are matched
     * against its first shop and sent at once; otherwise the user picks a store in a dialog first.
     */
    private void dispatchGroupDelivery(SettleAccountsBean.Group item, String selectType) {
        // A one-slot array so the dialog path can hand the same holder to submitGroupShop, which
        // fills it.
        String[] shopIds = new String[1];
        ArrayList<ExpressWayPresenter.DeliveryItem> items;
        if (physicalShopIds.size() > 0) {
            shopIds[0] = physicalShopIds.get(0);
            // Only type 1 and 4 groups are sent here; for other groups nothing is submitted and no
            // progress is shown.
            if ((item.physicalShopType == 1 || item.physicalShopType == 4)
                    && item.warehouses != null) {
                items = new ArrayList<>();
                for (SettleAccountsBean.Warehouses warehouses : item.warehouses) {
                    if (warehouses.products != null) {
                        for (SettleAccountsBean.Product product : warehouses.products) {
                            ExpressWayPresenter.DeliveryItem di = mPresenter.new
                                    DeliveryItem();
                            SettleAccountsBean.offLineShop matchShop = null;
                            di.quantity = product.quantity;
                            di.productId = product.productId;
                            if (product.offLineShopList != null) {
                                for (SettleAccountsBean.offLineShop shop : product.offLineShopList) {
                                    // Looks for the product's entry at the chosen shop; that
                                    // entry's productId becomes shopProductId.
                                    if (shop.shopId.equals(shopIds[0])) {
                                        matchShop = shop;
                                        break;
                                    }
                                }
                            }
                            // Without a usable store entry, only products whose businessType is
                            // "2" are sent, with their own productId. For "0" or "1" they also
                            // need that code in their deleveryList, and the item is added once per
                            // matching entry.
                            if (matchShop == null || matchShop.productId == null) {
                                if ("2".equals(product.businessType)) {

                                    if (DELIVERY_TYPE_0.equals(selectType)
                                            || DELIVERY_TYPE_1.equals
                                            (selectType)) {
                                        if (product.deleveryList != null) {
                                            for (String deliveryType : product.deleveryList) {

                                                if (selectType.equals(deliveryType)) {
                                                    di
                                                            .shopProductId = product.productId;
                                                    items.add(di);
                                                }


                                            }
                                        }
                                    } else {
                                        di.shopProductId = product.productId;
                                        items.add(di);
                                    }
                                }
                            } else {
                                // With a store entry, products are left out when "0" is chosen;
                                // for other codes the store's productId is used.
                                if (DELIVERY_TYPE_0.equals(selectType)) {
                                } else {
                                    di.shopProductId = matchShop.productId;
                                    items.add(di);
                                }
                            }
                        }
                    }
                }

                showProgress(false, "");
                // The request goes out even if no product qualified, with an empty list.
                mPresenter.updateDeliveryType(buyType, selectType, items);
            }
        } else {
            // Takes the store list of the first product in each warehouse that has one. Lists are
            // appended without deduplication, so a store listed in two warehouses appears twice.
            ArrayList<SettleAccountsBean.offLineShop> dialogDataList = new ArrayList<>();
            for (SettleAccountsBean.Warehouses warehouses : item.warehouses) {
                if (warehouses.products != null) {
                    for (SettleAccountsBean.Product product : warehouses.products) {
                        ArrayList<SettleAccountsBean.offLineShop> shops = product.offLineShopList;
                        if (shops != null) {
                            dialogDataList.addAll(shops);
                            break;
                        }
                    }
                }
            }
            // When no product has stores, nothing is shown and nothing is sent.
            if (dialogDataList.size() > 0) {
                showGroupShopDialog(item, selectType, shopIds, dialogDataList);
            }
        }

    }

    private void showGroupShopDialog(final SettleAccountsBean.Group item, final String selectType, final String[] shopIds, ArrayList<SettleAccountsBean.offLineShop> dialogDataList) {
        // Opens the store picker with the "ALL" argument; the chosen store is applied to the whole
        // group.
        DistributionStoreDialog dialog = DistributionStoreDialog.newInstance(dialogDataList, "ALL");
        DialogManager.getInstance().showDialog(this, dialog);

        dialog.setListener(new DistributionStoreDialog.OnShopSelectedListener() {
            @Override
            public void onShopSelected(SettleAccountsBean.offLineShop shop) {
                submitGroupShop(shop, shopIds, item, selectType);
            }
        });

        // Remembered so onActivityResult can finish the same group submission if the choice comes
        // back as an activity result.
        pendingShopIds = shopIds;
        pendingGroup = item;
        pendingGroupDeliveryType = selectType;
    }

    private void submitGroupShop(SettleAccountsBean.offLineShop shop, String[] shopIds, SettleAccountsBean.Group item, String selectType) {

        // Writes into the caller's array, which is also pendingShopIds, so the slot keeps the last
        // chosen shop.
        shopIds[0] = shop.shopId;

        ArrayList<ExpressWayPresenter.DeliveryItem> items;

        // Only type 1 and 4 groups are submitted; others are ignored without a request.
        if ((item.physicalShopType == 1 || item.physicalShopType == 4)
                && item.warehouses != null) {
            items = new ArrayList<>();
            for (SettleAccountsBean.Warehouses warehouses : item.warehouses) {
                if (warehouses.products != null) {
                    for (SettleAccountsBean.Product product : warehouses.products) {
                        ExpressWayPresenter.DeliveryItem di = mPresenter.new
                                DeliveryItem();
                        SettleAccountsBean.offLineShop matchShop = null;
                        di.quantity = product.quantity;
                        di.productId = product.productId;
                        if (product.offLineShopList != null) {
                            for (SettleAccountsBean.offLineShop offlineShop : product.offLineShopList) {
                                if (offlineShop.shopId.equals(shopIds[0])) {
                                    matchShop = offlineShop;
                                    break;
                                }
                            }
                        }
                        // Only products that have an entry with a productId at the chosen store
                        // are sent; the rest of the group is left out of the request.
                        if (matchShop != null && matchShop.productId != null) {
                            di.shopProductId = matchShop.productId;
                            items.add(di);
                        }
                    }
                }
            }
            showProgress(false, "");
            mPresenter.updateDeliveryType(buyType, selectType, items);
        }
    }

    private void dispatchProduct(String deliveryType, List<SettleAccountsBean.offLineShop> offLineShops, SettleAccountsBean.Product product, Map<String, ArrayList<SettleAccountsBean.offLineShop>> offLineShopsMap) {

        // Picks the path by the number of type 1 groups: with one, the product is matched to that
        // store directly; with none, the user picks a store unless the group has none; with more
        // than one, nothing is sent.
        if (physicalShopIds.size() == 1) {
            SettleAccountsBean.offLineShop matchShop = null;
            // offLineShopsMap is filled only for type 1 and 4 groups, so other groups never get a
            // store match here.
            ArrayList<SettleAccountsBean.offLineShop> shops = offLineShopsMap.get(product.productId);
            if (shops != null) {
                for (SettleAccountsBean.offLineShop shop : shops) {
                    if (shop.shopId.equals(physicalShopIds.get(0))) {
                        matchShop = shop;
                        break;
                    }
                }
            }
            if (matchShop != null) {
                ExpressWayPresenter.DeliveryItem di = mPresenter.new
                        DeliveryItem();
                di.quantity = product.quantity;
                di.productId = product.productId;
                di.shopProductId = matchShop.productId;
                ArrayList<ExpressWayPresenter.DeliveryItem> items = new ArrayList<>();
                items.add(di);

                showProgress(false, "");
                mPresenter.updateDeliveryType(buyType, deliveryType, items);
            } else {
                // Without a store match, only businessType "2" products are sent, using their own
                // productId as shopProductId; others are dropped.
                if ("2".equals(product.businessType)) {
                    ExpressWayPresenter.DeliveryItem di = mPresenter.new
                            DeliveryItem();
                    di.quantity = product.quantity;
                    di.productId = product.productId;
                    di.shopProductId = product.productId;
                    ArrayList<ExpressWayPresenter.DeliveryItem> items = new ArrayList<>();
                    items.add(di);

                    showProgress(false, "");
                    mPresenter.updateDeliveryType(buyType, deliveryType, items);
                }
            }

        } else if (physicalShopIds.size() == 0) {

            // The dialog lists every store of the group from offLineShops, not only the stores of
            // this product.
            if (offLineShops.size() >= 1) {
                showSingleShopDialog(deliveryType, offLineShops, product);

            } else {
                // A group with no stores sends the product with its own productId as
                // shopProductId.
                ExpressWayPresenter.DeliveryItem di = mPresenter.new
                        DeliveryItem();
                di.quantity = product.quantity;
                di.productId = product.productId;
                di.shopProductId = product.productId;
                ArrayList<ExpressWayPresenter.DeliveryItem> items = new ArrayList<>();
                items.add(di);

                showProgress(false, "");
                mPresenter.updateDeliveryType(buyType, deliveryType, items);
            }
        }
    }

    private void showSingleShopDialog(final String selectType, List<SettleAccountsBean.offLineShop> offLineShops, final SettleAccountsBean.Product product) {
        // Opens the store picker with the "ONE" argument for a single product; the listener
        // submits through submitSingleShop.
        DistributionStoreDialog dialog = DistributionStoreDialog.newInstance(offLineShops, "ONE");
        DialogManager.getInstance().showDialog(this, dialog);
        dialog.setListener(new DistributionStoreDialog.OnShopSelectedListener() {
            @Override
            public void onShopSelected(SettleAccountsBean.offLineShop shop) {
                submitSingleShop(shop, product, selectType);
            }
        });
        // Remembered so a REQUEST_CODE_SHOP result in onActivityResult can submit the same product
        // and code.
        pendingDeliveryType = selectType;
        pendingProduct = product;
    }


    /**
     * Sends one product with the chosen store's productId as shopProductId. Both the dialog
     * listener and onActivityResult end here.
     */
    private void submitSingleShop(SettleAccountsBean.offLineShop shop, SettleAccountsBean.Product product, String selectType) {
        ExpressWayPresenter.DeliveryItem di = mPresenter.new
                DeliveryItem();
        di.quantity = product.quantity;
        di.productId = product.productId;
        di.shopProductId = shop.productId;
        ArrayList<ExpressWayPresenter.DeliveryItem> items = new ArrayList<>();
        items.add(di);

        showProgress(false, "");
        mPresenter.updateDeliveryType(buyType, selectType, items);
    }


    /**
     * Styles the first argument as selected (theme_red text, checked shape) and the other two as
     * unselected. Callers pass the selected view first, whatever the parameter names say.
     */
    private void highlightFirstOption(TextView expressWay1View, TextView expressWay2View, TextView expressWay3View) {
        expressWay1View.setTextColor(ResourceUtils.getColor(R.color.theme_red));
        expressWay1View.setBackground(ResourceUtils.getDrawable(R.drawable.shape_express_checked));
        expressWay2View.setTextColor(ResourceUtils.getColor(R.color.color_3));
        expressWay2View.setBackground(ResourceUtils.getDrawable(R.drawable.shape_express_all_uncheck));
        expressWay2View.setTextColor(ResourceUtils.getColor(R.color.color_3));
        expressWay2View.setBackground(ResourceUtils.getDrawable(R.drawable.shape_express_all_uncheck));
        expressWay3View.setTextColor(ResourceUtils.getColor(R.color.color_3));
        expressWay3View.setBackground(ResourceUtils.getDrawable(R.drawable.shape_express_all_uncheck));
    }

    /**
     * Applies the same styling as highlightFirstOption.
     */
    private void highlightDefaultOption(TextView expressWay1View, TextView expressWay2View, TextView expressWay3View) {
        expressWay1View.setTextColor(ResourceUtils.getColor(R.color.theme_red));
        expressWay1View.setBackground(ResourceUtils.getDrawable(R.drawable.shape_express_checked));
        expressWay2View.setTextColor(ResourceUtils.getColor(R.color.color_3));
        expressWay2View.setBackground(ResourceUtils.getDrawable(R.drawable.shape_express_all_uncheck));
        expressWay2View.setTextColor(ResourceUtils.getColor(R.color.color_3));
        expressWay2View.setBackground(ResourceUtils.getDrawable(R.drawable.shape_express_all_uncheck));
        expressWay3View.setTextColor(ResourceUtils.getColor(R.color.color_3));
        expressWay3View.setBackground(ResourceUtils.getDrawable(R.drawable.shape_express_all_uncheck));
    }


    public void initPresenter() {
        // Creates the presenter once, with the lifecycleProvider inherited from
        // BaseFragmentActivity.
        if (mPresenter == null) {
            mPresenter = new ExpressWayPresenter(this, lifecycleProvider);
        }
    }

    /**
     * Maps a server code to a button position: "0" and "1" give 1, "2" gives 2, "3" gives 3, and
     * anything else, null included, gives -1. The equals calls are made on the constants, so null
     * is accepted.
     */
    private int toDeliveryType(String from) {
        if (DELIVERY_TYPE_0.equals(from) || DELIVERY_TYPE_1.equals(from)) {
            return 1;
        } else if (DELIVERY_TYPE_2.equals(from)) {
            return 2;
        } else if (DELIVERY_TYPE_3.equals(from)) {
            return 3;
        }
        return -1;
    }

    /**
     * The way shared by all products of a group (1-3), 0 while none is known, -1 when they differ.
     * Kept here because the group's own deleveryType is the server's text value.
     */
    private Map<SettleAccountsBean.Group, Integer> groupDeliveryTypes = new HashMap<>();

    private int groupDeliveryType(SettleAccountsBean.Group group) {
        // A group with no entry counts as 0, meaning no type is known yet.
        Integer type = groupDeliveryTypes.get(group);
        return type == null ? 0 : type;
    }

    /**
     * For each group, the first product's type is stored; a later product with a different type,
     * or any unknown code, sets -1 and stops. For example, codes "0","1" give 1 and 1, so the
     * group stays at 1, while "1","2" give -1.
     */
    private void resolveGroupDeliveryTypes(ArrayList<SettleAccountsBean.Group> groups) {
        for (SettleAccountsBean.Group group : groups) {
            for (SettleAccountsBean.Warehouses warehouses : group.warehouses) {
                // The inner break leaves only one warehouse's products, so this check stops the
                // remaining warehouses once the group is -1. Entries are never removed, so a group
                // already at -1 stays there.
                if (groupDeliveryType(group) < 0) {
                    break;
                }
                for (SettleAccountsBean.Product product : warehouses.products) {
                    int deliveryType = toDeliveryType(product.deleveryType);
                    if (deliveryType <= 0) {
                        groupDeliveryTypes.put(group, -1);
                        break;
                    }
                    if (groupDeliveryType(group) == 0) {
                        groupDeliveryTypes.put(group, deliveryType);
                    } else if (groupDeliveryType(group) != deliveryType) {
                        groupDeliveryTypes.put(group, -1);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onDataLoaded(SettleAccountsBean settleAccountsBean) {
        hideProgress();
        // With a non-empty msg and a code other than "0000", the message is shown as a toast and
        // the current list stays as it is.
        if (settleAccountsBean != null
                && !"0000".equals(settleAccountsBean.code)
                && !TextUtils.isEmpty(settleAccountsBean.msg)) {
            ToastUtils.show(this, settleAccountsBean.msg);
            return;
        }
        if (settleAccountsBean != null && settleAccountsBean.data != null && settleAccountsBean.data.groups != null) {
            // Types are resolved before the adapter is refilled, so rebound rows highlight the new
            // shared types.
            resolveGroupDeliveryTypes(settleAccountsBean.data.groups);
            groups.clear();
            groups.addAll(settleAccountsBean.data.groups);
            // Clears the adapter's own list before adding the new groups, so rows are not doubled.
            groupAdapter.getData().clear();
            groupAdapter.addData(groups);
            groupAdapter.notifyDataSetChanged();
            // Reset so buildProductMap sets deliveryType again only when a new product is coded
            // "0".
            deliveryType = "0";
            buildProductMap();
        }

    }

    @Override
    public void onLoadFail(String error) {
        hideProgress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (requestCode == REQUEST_CODE_SHOP) {
                SettleAccountsBean.offLineShop shop = (SettleAccountsBean.offLineShop) data.getSerializableExtra("offLineShop");
                if (shop != null) {
                    submitSingleShop(shop, pendingProduct, pendingDeliveryType);
                }
            } else if (requestCode == REQUEST_CODE_GROUP_SHOP) {
                SettleAccountsBean.offLineShop shop = (SettleAccountsBean.offLineShop) data.getSerializableExtra("offLineShop");
                if (shop != null) {
                    submitGroupShop(shop, pendingShopIds, pendingGroup, pendingGroupDeliveryType);
                }
            }
        }
    }
}
