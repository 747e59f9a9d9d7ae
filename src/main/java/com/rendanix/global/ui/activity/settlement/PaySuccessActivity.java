/*
 * Shows the screen after an order is paid: a header with order totals, pickup or ticket QR codes
 * and two ad slots, above a paged two-column list of recommended products. loadData starts
 * separate requests for order details, recommendations, coupons, share info and ads. Their
 * callbacks fill the header and the list, and most of them also bump pendingCallbacks.
 * tryShowDialogs does nothing until that counter reaches three. From then on it shows, in order,
 * the bonus dialog, the coupon dialog, the popup ad and the share red-packet popup, for whichever
 * results are stored. Ad taps, list taps and EventBus ad messages open product, category, brand or
 * web pages and record tracking events.
 */
package com.rendanix.global.ui.activity.settlement;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.app.AppBootstrap;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.CartManager;
import com.rendanix.global.manager.FooterHistoryManager;
import com.rendanix.global.manager.LoadingConfigManager;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.ad.AdSystemBean;
import com.rendanix.global.manager.bean.ad.AdSystemNewBean;
import com.rendanix.global.manager.bean.ad.IqiyiCardBean;
import com.rendanix.global.manager.bean.homepage.DoubleProductBean;
import com.rendanix.global.manager.bean.homepage.HomePageBean;
import com.rendanix.global.manager.bean.homepage.HomeProductBean;
import com.rendanix.global.manager.bean.homepage.NormalProductBean;
import com.rendanix.global.manager.bean.pay.CounonsBean;
import com.rendanix.global.manager.bean.pay.PaySuccessShareBean;
import com.rendanix.global.manager.bean.usercenter.order.OrderBean;
import com.rendanix.global.manager.bean.usercenter.order.OrderDetailBean;
import com.rendanix.global.manager.bean.usercenter.order.OrderDetailListBean;
import com.rendanix.global.manager.bean.usercenter.order.OrderDetailNewBean;
import com.rendanix.global.manager.contract.AdCallbacks;
import com.rendanix.global.manager.contract.CouponCallback;
import com.rendanix.global.manager.contract.OrderPayCallback;
import com.rendanix.global.manager.contract.PaySuccessCallback;
import com.rendanix.global.manager.contract.home.HomeContract;
import com.rendanix.global.manager.presenter.CouponListPresenter;
import com.rendanix.global.manager.presenter.ad.AdLoader;
import com.rendanix.global.manager.express.list.OrderDetailPresenter;
import com.rendanix.global.manager.presenter.paysuccess.PaySuccessSharePresenter;
import com.rendanix.global.manager.request.NormalProductLoader;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.tracking.EventReporter;
import com.rendanix.global.ui.FrameworkActivity;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.finding.SearchListFilterActivity;
import com.rendanix.global.ui.activity.paycenter.AdvertDialogActivity;
import com.rendanix.global.ui.activity.product.BrandAggregationActivity;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.activity.usercenter.StoreDeliverOrderActivity;
import com.rendanix.global.ui.activity.usercenter.order.OrderActivity;
import com.rendanix.global.ui.dialog.PaySuccessBonusDialog;
import com.rendanix.global.ui.dialog.CouponDialogFragment;
import com.rendanix.global.ui.pop.PaySuccessShareDialog;
import com.rendanix.global.utils.ChannelUtils;
import com.rendanix.global.utils.IntentHelper;
import com.rendanix.global.utils.LoginChecker;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.utils.ViewUtils;
import com.rendanix.tools.Utils.GsonUtils;
import com.rendanix.tools.Utils.ListUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.StringUtils;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.widget.HeaderLayout;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadRecyclerView;
import com.rendanix.tools.widget.pullrefresh.recycler.OnRefreshListener;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.recycler.HeaderFooterAdapter;
import com.rendanix.tools.recycler.OnItemEventListener;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.WriterException;
import com.hyphenate.helpdesk.easeui.eventbus.EventMessageType;
import com.king.zxing.util.CodeUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc : 【交易完成界面】Paysuccess
 */
public final class PaySuccessActivity extends BaseActivity2
        implements View.OnClickListener, OrderPayCallback.OrderDetailCallback,
        CouponCallback.CouponResultCallback, PaySuccessCallback.PaySuccessResultCallback,
        AdCallbacks.AdListener, HomeContract.HomeView, OnItemEventListener, OnRefreshListener {

    /**
     * Intent key for a string ArrayList of order ids. The ids drive the order detail, coupon and
     * ad requests and are joined for tracking.
     */
    public static final String EXTRA_ORDER_ID = "extra_order_id";
    /**
     * Intent key for a serializable list of shop ids, matched to the order ids by index.
     */
    public static final String EXTRA_SHOP_ID = "extra_shop_id";
    /**
     * Number of products requested per recommendation page. A page shorter than this is treated as
     * the last one in showNormalProducts.
     */
    private static final int PAGE_SIZE = 20;
    public static final String EXTRA_ZERO_ORDER = "extra_zero_order";
    public static final String EXTRA_ORDER_LIST = "extra_order_list";
    private RefreshLoadRecyclerView refreshLoadRecyclerView;
    private RecyclerView recyclerView;
    private HeaderFooterAdapter adapter;
    /**
     * headerView is the single header row of adapter and holds all the order UI. hideLayout is the
     * collapsible block inside it, toggled by the order-detail title.
     */
    private View headerView, hideLayout;
    /**
     * First order returned to onOrderListLoaded. The check-order button reads it to pick the order
     * tab, and it stays null until that callback runs.
     */
    private OrderDetailBean.Data orderDetail;
    private NormalProductLoader recommendLoader;
    /**
     * Results held back until tryShowDialogs can show them. Each one stays null when its request
     * returned nothing usable.
     */
    private PaySuccessShareBean shareBean;
    private AdSystemNewBean.DataBean popupAd;
    private CounonsBean couponBean;
    /**
     * One-based page of the recommendation list. Load-more increments it, and an empty page
     * decrements it again.
     */
    private int recommendPage = 1;
    /**
     * Ids from browsing history, captured in runAction and sent with every recommendation request.
     */
    private String historyIds = "";
    /**
     * QR bitmap of the pay order id for the offline ticket. It is recycled and cleared if encoding
     * fails.
     */
    private Bitmap qrBitmap = null;
    /**
     * orderIds and shopIds are parallel lists. shopIds may be shorter; orders without a matching
     * entry are sent without a shopId.
     */
    private ArrayList<String> orderIds;
    private ArrayList<Long> shopIds;
    private SimpleDraweeView adImage1, adImage2;
    /**
     * Ad images already placed in the two header slots. A slot is filled only while its field is
     * null, so the first matching ad wins.
     */
    AdSystemNewBean.DataBean.ImageBean payAd1Image;
    AdSystemNewBean.DataBean.ImageBean payAd2Image;
    private View rootView;
    private boolean isZeroOrder = false;
    private boolean isOrderList = false;
    private SimpleDraweeView redPacketButton;
    /**
     * Pixel size of the full red-packet image, passed to PaySuccessShareDialog.
     */
    private int redPacketWidth;
    private int redPacketHeight;
    /**
     * Load callbacks seen so far: coupons loaded or failed, share info, ad list, empty view and ad
     * completion. tryShowDialogs acts only once this reaches three.
     */
    private int pendingCallbacks = 0;
    /**
     * Order id of the last order whose otoDeliveryType is "1". When it is set, getPayOrderId
     * prefers it over the first order id.
     */
    private String pickupOrderId;
    private boolean isDistributionOrder;// 是否是分销订单
    /**
     * Presale stage read from the intent. Stage 6 sends the check-order button to tab 0 and
     * reports the deposit event; stage 7 reports the balance event.
     */
    private int presellType;

    /**
     * Captures the history product ids for later recommendation requests, sets the layout, and
     * reports login status 3 tagged with this class's simple name.
     */
    @Override
    public void runAction() {
        historyIds = FooterHistoryManager.getInstance().getHistoryProductIds();
        setContentView(R.layout.activity_pay_success);
        LoginChecker.getInstance(this).onStatusChanged(3, this.getClass().getSimpleName());
    }

    @Override
    public void initData() {
        // Registers for EventBus so that onEventBusOperate receives ad-click messages; onDestroy
        // removes the registration.
        EventBus.getDefault().register(this);
        pageTag = getIntent().getStringExtra("ref_page");
        orderIds = getIntent().getStringArrayListExtra(EXTRA_ORDER_ID);
        shopIds = (ArrayList<Long>) getIntent().getSerializableExtra(EXTRA_SHOP_ID);
        isZeroOrder = getIntent().getBooleanExtra(EXTRA_ZERO_ORDER, false);
        isOrderList = getIntent().getBooleanExtra(EXTRA_ORDER_LIST, false);
        isDistributionOrder = getIntent().getBooleanExtra("extra_distribution_order", false);
        presellType = getIntent().getIntExtra("extra_presell_type", 0);
        EventTracker.trackPageView(this, PageRoute.PAY_SUCCESS.getRouteCode(), PageRoute.PAY_SUCCESS.getPagePath(), pageTag);
        // Tracks page entry, with the order ids joined by underscores as the item field and
        // pageTag as the source page.
        EventTracker.trackEvent(appContext, "", "", "", 0, "", joinOrderIds(), pageTag, PageRoute.PAY_SUCCESS.getPagePath(), PageRoute.PAY_SUCCESS.getPagePath());
        rootView = findViewById(R.id.rootView);
        redPacketButton = (SimpleDraweeView) findViewById(R.id.btn_red_packet);
        refreshLoadRecyclerView = (RefreshLoadRecyclerView) contentHolder.findView(R.id.refreshLoad_recycler_view);
        refreshLoadRecyclerView.init(PaySuccessActivity.this, false, false);
        recyclerView = refreshLoadRecyclerView.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // With the item animator removed, rows added by later pages and notifyDataSetChanged
        // appear without per-item animation.
        recyclerView.setItemAnimator(null);
        // The adapter is created before inflateHeader because inflateHeader calls
        // adapter.setHeaderView.
        adapter = new HeaderFooterAdapter(this, R.layout.item_double_single_product);
        adapter.setItemListener(this, true, false, false);
        inflateHeader();
        recyclerView.setAdapter(adapter);
        setupTitleBar();
    }

    /**
     * Builds the header once and wires its back-home, check-order and collapse clicks. It keeps
     * references to both ad slots and hands the view to adapter as its header.
     */
    private void inflateHeader() {
        headerView = LayoutInflater.from(this).inflate(R.layout.header_pay_success, null);
        headerView.findViewById(R.id.pay_success_back_home).setOnClickListener(this);
        headerView.findViewById(R.id.pay_success_check_order).setOnClickListener(this);
        adImage1 = (SimpleDraweeView) headerView.findViewById(R.id.pay_success_ad_1);
        adImage2 = (SimpleDraweeView) headerView.findViewById(R.id.pay_success_ad_2);
        headerView.findViewById(R.id.header_pay_success_order_detail_title).setOnClickListener(this);
        hideLayout = headerView.findViewById(R.id.header_pay_success_hide_layout);
        adapter.setHeaderView(headerView);
    }

    /**
     * Starts every load: order details only when shop ids exist, then recommendations, coupons
     * when order ids exist, share info, and ads for the "paysuccess" position with the joined
     * order ids. The final tryShowDialogs does nothing unless three callbacks have already
     * arrived.
     */
    @Override
    public void loadData() {
        if (shopIds != null && shopIds.size() > 0) {
            OrderDetailPresenter mOrderDetailPresenter = new OrderDetailPresenter(this, destroySignal);
            showLoading(false, "");
            // Builds {"param":[{"orderId":…,"shopId":…},…]} with one object per order id. An order
            // id that does not parse as a long throws NumberFormatException here.
            JsonArray array = new JsonArray();
            for (int i = 0; i < orderIds.size(); i++) {
                JsonObject object = new JsonObject();
                object.addProperty("orderId", Long.parseLong(orderIds.get(i)));
                if (i < shopIds.size()) {
                    String shopId = String.valueOf(shopIds.get(i));
                    // Any fractional part of the text form is cut off before parsing, so "1024.0"
                    // becomes 1024.
                    if (shopId.indexOf(".") != -1) {
                        object.addProperty("shopId", Long.parseLong(shopId.substring(0, shopId.indexOf("."))));
                    } else {
                        object.addProperty("shopId", Long.parseLong(shopId));
                    }
                }
                array.add(object);
            }
            JsonObject object = new JsonObject();
            object.add("param", array);
            mOrderDetailPresenter.getOrderList(object.toString());
        }
        // Creates the loader once. loadRecommendModule repeats the same guard, so it can also run
        // on its own from load-more.
        if (recommendLoader == null) {
            recommendLoader = new NormalProductLoader(this, destroySignal);
        }
        loadRecommendModule();
        if (orderIds != null) {
            CouponListPresenter couponListPresenter = new CouponListPresenter(this, destroySignal);
            couponListPresenter.loadCoupons(orderIds);
        }
        showShareEntry();
        showLoading(false, "");
        AdLoader mAdLoader = new AdLoader(this, destroySignal);
        mAdLoader.runOtherAction(ChannelUtils.getChannel(this), "paysuccess", ListUtils.joinCommaSeparated(orderIds));
        tryShowDialogs();
    }

    /**
     * The title bar's right action goes home with the cart variant, unlike the header's back-home
     * button, which uses the home variant.
     */
    private void setupTitleBar() {
        final HeaderLayout header = findTitleBar();
        header.setTitle("", R.mipmap.icon_back, "");
        header.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateHome(true);
            }
        });
        header.getBottomLine().setVisibility(View.GONE);
    }

    /**
     * 显示完成支付页红包弹窗
     */
    private void showRedPacketDialog() {
        // Uses the pickup order id when present, otherwise the first order id. With no id at all,
        // no dialog opens.
        final String orderId = getPayOrderId();
        if (!TextUtils.isEmpty(orderId)) {
            // 是否开启该弹窗，由配置控制
            final String flagHasBonus = LoadingConfigManager.getConfigValue("isOpenPayCompleteRedpack");
            // Opens only when the config value is exactly "1"; a missing value behaves like off.
            if (TextUtils.equals("1", flagHasBonus)) {
                PaySuccessBonusDialog.start(this, orderId);
            }
        }
    }

    /**
     * 显示分享红包入口
     */
    private void showShareEntry() {
        // 是否登录
        if (!UserManager.getInstance().isLoggedIn()) {
            return;
        }
        // 是否开启该入口，由配置控制
        final String flagCanShare = LoadingConfigManager.getConfigValue("isOpenPayShare");
        // Guest users, and any config value other than "1", skip the request. onShareLoaded then
        // never runs and no share popup appears.
        if ("1".equals(flagCanShare)) {
            PaySuccessSharePresenter presenter = new PaySuccessSharePresenter(this, destroySignal);
            presenter.loadShareInfo();
        }
    }

    private void loadRecommendModule() {
        if (recommendLoader == null) {
            recommendLoader = new NormalProductLoader(this, destroySignal);
        }
        // 是否开启该模块
        final String flagCanShow = LoadingConfigManager.getConfigValue("isOpenPayCompleteRecommendModule");
        if ("1".equals(flagCanShow)) {
            // Requests page recommendPage of PAGE_SIZE items, sending the captured history ids.
            // Results arrive in showNormalProducts, and failures arrive in showHomeProductError.
            // With the flag off, nothing is requested and the list stays empty.
            recommendLoader.loadNormalProducts(recommendPage, PAGE_SIZE, historyIds, "4");
        }
    }

    /**
     * Handles the three header clicks. Back-home and check-order also send an analytics event
     * before navigating.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回首页
            case R.id.pay_success_back_home:
                Analytics.onEvent(this, "7_4_3");
                navigateHome(false);
                break;
            // 查看订单
            case R.id.pay_success_check_order:
                Analytics.onEvent(this, "7_4_2");
                // For distribution orders, the store-deliver list opens and this screen stays.
                // Other orders open OrderActivity and finish this screen.
                if (isDistributionOrder) {//分销订单
                    openStoreDeliverOrder();
                } else {
                    final Intent intent = new Intent(this, OrderActivity.class);
                    // Tab 0 is chosen when the first order's delivery type maps to 0 or the
                    // presale stage is 6; every other case opens tab 2. Before onOrderListLoaded
                    // runs, orderDetail is null, so only the presale check applies.
                    if (orderDetail != null && OrderBean.getDeliveryType(orderDetail.otoDeliveryType) == 0) {
                        intent.putExtra("type", 0);
                    } else if (presellType == 6) {
                        intent.putExtra("type", 0);
                    } else {
                        intent.putExtra("type", 2);
                    }
                    intent.putExtra("ref_page", PageRoute.PAY_SUCCESS.getPagePath());
                    startActivity(intent);
                    finish();
                }
                break;
            // 订单详情折叠
            case R.id.header_pay_success_order_detail_title:
                // Collapses or expands only the hideLayout block inside the header.
                if (hideLayout.getVisibility() == View.VISIBLE) {
                    hideLayout.setVisibility(View.GONE);
                } else {
                    hideLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, an existing StoreDeliverOrderActivity in the task is brought
     * forward and the activities above it are cleared, instead of a new copy being added.
     */
    private void openStoreDeliverOrder() {
        Intent intent = new Intent(this, StoreDeliverOrderActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * 跳转首页
     *
     * @param isCart 标志位
     */
    private void navigateHome(boolean isCart) {
        AppBootstrap.getInstance().setEnabled(true);
        if (isCart) {
            // Posts PAY_TO_CART or PAY_TO_HOME through globalManager, then starts
            // FrameworkActivity with CLEAR_TOP. If an instance is already in the task, the
            // activities above it, this one included, are cleared.
            globalManager.post("PAY_TO_CART", (Object) "");
        } else {
            globalManager.post("PAY_TO_HOME", (Object) "");
        }
        final Intent intent = new Intent(this, FrameworkActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Counts toward the dialog gate even when no coupons came back. Only a non-empty coupon list
     * is kept for the coupon dialog.
     */
    @Override
    public void onCouponsLoaded(CounonsBean couponBean) {
        pendingCallbacks++;
        if (couponBean != null && couponBean.data != null && couponBean.data.coupons != null && couponBean.data.coupons.size() > 0) {
            this.couponBean = couponBean;
        }
        tryShowDialogs();
    }

    /**
     * A failed coupon request still advances the gate, so it does not block the other dialogs.
     */
    @Override
    public void onCouponsFailed(String msg) {
        onLoadCompleted();
    }

    /**
     * Each row holds one or two products, and cell positions are one-based: row 0 shows items 1
     * and 2, row 3 shows items 7 and 8. Any exception while binding is logged, leaving the row as
     * far as it got.
     */
    @Override
    public void onItemBound(CommonViewHolder holder, final int position, int dataType) {
        final DoubleProductBean bean = (DoubleProductBean) adapter.getItem(position);
        if (bean != null)
            try {
                // Rows built in showNormalProducts set isShowFloorName to false, so recommendation
                // rows always take the hidden-title branch.
                if (bean.isShowFloorName && !TextUtils.isEmpty(bean.floorName)) {
                    holder.setVisibility(R.id.item_top_divider, View.VISIBLE);
                    holder.setVisibility(R.id.item_top_title, View.VISIBLE);
                    holder.setText2(R.id.item_top_title, bean.floorName);
                } else {
                    holder.setVisibility(R.id.item_top_title, View.GONE);
                    holder.setVisibility(R.id.item_top_divider, View.GONE);
                }
                final HomeProductBean leftProduct = (HomeProductBean) bean.list.get(0);
                final CommonViewHolder leftHolder = new CommonViewHolder(holder.findView(R.id.item_left));
                bindProductItem(leftHolder, leftProduct, position * 2 + 1);
                final View rightView = holder.findView(R.id.item_right);
                // When the last product has no partner, the right cell is made INVISIBLE, so it
                // keeps its space in the row.
                if (bean.list.size() >= 2) {
                    rightView.setVisibility(View.VISIBLE);
                    bindProductItem(new CommonViewHolder(rightView), (HomeProductBean) bean.list.get(1), position * 2 + 2);
                } else {
                    rightView.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                LogUtils.logError("单品列表异常了-->" + e.toString());
            }
    }

    /**
     * Binds one product cell: promotion label, member-price tag, image, name, stock badge, prices,
     * cart or buy-now button, detail click and presale block. Cells are recycled, so each branch
     * sets visibility explicitly instead of relying on defaults.
     */
    private void bindProductItem(final CommonViewHolder holder, final HomeProductBean product, final int position) {
        //优惠标签
        final SimpleDraweeView ivLableRight = (SimpleDraweeView) holder.findView(R.id.img_main_single_product_lable);
        final SimpleDraweeView localLabel = (SimpleDraweeView) holder.findView(R.id.item_goods_local_label);
        //动态调整标签大小
        if (product.umpLabelVo != null) {
            final ViewGroup.LayoutParams layoutParams = ivLableRight.getLayoutParams();
            // labelType 1 loads a remote label and resizes the view to a third of the image's
            // pixel size, converted as dp; a 90×60 image gives dp2px(30) by dp2px(20). labelType 2
            // picks a bundled icon by umpLabelType, and unknown values hide it.
            if (product.umpLabelVo.labelType == 1) {
                ivLableRight.setVisibility(View.VISIBLE);
                localLabel.setVisibility(View.INVISIBLE);
                ImageLoader.load(product.umpLabelVo.appImageKey, ivLableRight, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onImageInfo(ImageInfo imageInfo) {
                        if (imageInfo != null && imageInfo.getHeight() > 0 && imageInfo.getWidth() > 0) {
                            layoutParams.height = ScreenUtils.dp2px(imageInfo.getHeight() / 3);
                            layoutParams.width = ScreenUtils.dp2px(imageInfo.getWidth() / 3);
                            ivLableRight.setLayoutParams(layoutParams);
                            ImageLoader.load(ivLableRight, product.umpLabelVo.appImageKey);
                        }
                    }
                });
            } else if (product.umpLabelVo.labelType == 2) {
                ivLableRight.setVisibility(View.GONE);
                localLabel.setVisibility(View.VISIBLE);
                switch (product.umpLabelVo.umpLabelType) {
                    case 0:
                        ViewUtils.setImageResource(localLabel, R.mipmap.full_cut);
                        break;
                    case 1:
                        ViewUtils.setImageResource(localLabel, R.mipmap.full_of_gifts);
                        break;
                    case 2:
                        ViewUtils.setImageResource(localLabel, R.mipmap.send_coupons);
                        break;
                    case 3:
                        ViewUtils.setImageResource(localLabel, R.mipmap.promotion);
                        break;
                    case 4:
                        ViewUtils.setImageResource(localLabel, R.mipmap.seconds_kill);
                        break;
                    case 5:
                        ViewUtils.setImageResource(localLabel, R.mipmap.free_shipping);
                        break;
                    case 6:
                        ViewUtils.setImageResource(localLabel, R.mipmap.panic_buying);
                        break;
                    case 7:
                        ViewUtils.setImageResource(localLabel, R.mipmap.promotion);
                        break;
                    case -1:
                        ViewUtils.setImageResource(localLabel, R.mipmap.lable_cross_full_cut);
                        break;
                    default:
                        localLabel.setVisibility(View.INVISIBLE);
                        break;
                }
            } else {
                ivLableRight.setVisibility(View.GONE);
                localLabel.setVisibility(View.INVISIBLE);
            }
        } else {
            ivLableRight.setVisibility(View.GONE);
            localLabel.setVisibility(View.INVISIBLE);
        }
        //图标
        final TextView vipPrice = (TextView) holder.findView(R.id.tv_vip_price_check);
        vipPrice.setVisibility(View.VISIBLE);
        // The tag stays only for a new-user price when isLoginRequired is true, or for an old-user
        // price when it is false. Otherwise it is removed.
        if (product.showNewUserPrice && UserManager.getInstance().isLoginRequired()) {
            vipPrice.setText("");
        } else if (product.showOldUserPrice && !UserManager.getInstance().isLoginRequired()) {
            vipPrice.setText("");
        } else {
            vipPrice.setVisibility(View.GONE);
        }
        final SimpleDraweeView productImage = (SimpleDraweeView) holder.findView(R.id.img_main_single_product);
        // Prefers originImg and falls back to imageUrl when originImg is empty.
        if (!TextUtils.isEmpty(product.originImg)) {
            ImageLoader.load(productImage, product.originImg);
        } else {
            ImageLoader.load(productImage, product.imageUrl);
        }
        //描述
        final TextView productName = (TextView) holder.findView(R.id.item_product_name);
        if (product.productName != null) {
            if (product.salePoint != null) {
                // When salePoint exists, it is put before the product name and the combined text
                // is parsed as HTML.
                productName.setText(Html.fromHtml(new StringBuffer().append("").append(product.salePoint).append("").append(product.productName).toString()));
            } else {
                productName.setText(product.productName);
            }
        } else {
            productName.setText("");
        }
        //无货图标
        final ImageView outOfStock = (ImageView) holder.findView(R.id.item_recommend_nullstore);
        // Stock sets the badge first: hidden when realStore is positive. The goodsStatus checks
        // below then override it.
        outOfStock.setVisibility((product.realStore > 0) ? View.GONE : View.VISIBLE);

        //价格
        String prices = MoneyFormatter.formatPrice(product.unCrosedPrice, true);
        holder.setSpannedText(R.id.tv_main_single_promote_price, ViewUtils.formatPriceSpan(prices));
        //成本价
        final TextView tvCrossedPrice = ViewUtils.strikeThrough((TextView) holder.findView(R.id.tv_main_single_original_price));
        boolean isitem = true;
        // A crossed price of exactly 0 hides the strike-through text but keeps its space.
        if (0 == product.crossedPrice) {/*成本价为0时不显示*/
            tvCrossedPrice.setVisibility(View.INVISIBLE);
        } else {
            tvCrossedPrice.setText("" + MoneyFormatter.formatPrice(product.crossedPrice, true));
            tvCrossedPrice.setVisibility(View.VISIBLE);
        }
        //已下架、未售、售罄图标
        if (null != product.goodsStatus && 1 == product.goodsStatus) {//未售
            isitem = false;
            outOfStock.setImageResource(R.mipmap.alreadyout);
            outOfStock.setVisibility(View.VISIBLE);
        } else if (null != product.goodsStatus && 2 == product.goodsStatus) {//售罄
            isitem = false;
            outOfStock.setImageResource(R.mipmap.alreadysaleout);
            outOfStock.setVisibility(View.VISIBLE);
        } else if (null != product.goodsStatus && 3 == product.goodsStatus) {//已下架
            isitem = false;
            outOfStock.setImageResource(R.mipmap.alreadyundercarriage);
            outOfStock.setVisibility(View.VISIBLE);
        } else {
            outOfStock.setVisibility(View.INVISIBLE);
        }
        //按钮
        final ImageView cartIcon = (ImageView) holder.findView(R.id.item_recommend_cart);


        // productType 1 to 3 get the buy-now icon and call CartManager.buyNow; other types get the
        // cart icon and add to the cart after a pulse animation. Seckill products get no button
        // listener here; tapping the cell opens the seckill detail instead.
        if (product.productType == 1 || product.productType == 2 || product.productType == 3) {//预付款 定金 订金  直接购买
            if (isitem) {
                cartIcon.setImageResource(R.mipmap.paymoney);
                if (!product.secKill) {
                    cartIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventTracker.trackEvent(PaySuccessActivity.this, "", "", "", position, "", product.productId + "", pageTag, PageRoute.PAY_SUCCESS.getPagePath(), "");
                            navigateAddToCart(PaySuccessActivity.this, product, true);
                        }
                    });
                }
            } else {
                cartIcon.setImageResource(R.mipmap.paymoney_disable);
                cartIcon.setOnClickListener(null);
            }
        } else {
            if (isitem) {
                cartIcon.setImageResource(R.mipmap.common_shopping_car);
                if (!product.secKill) {
                    cartIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewAnimations.pulseWithCallback(v, new ViewAnimations.AnimationEndListener() {
                                @Override
                                public void onAnimationEnd(View view) {
                                    EventTracker.trackEvent(PaySuccessActivity.this, "", "", "", position + 1, "", product.productId + "", pageTag, PageRoute.PAY_SUCCESS.getPagePath(), "");
                                    navigateAddToCart(PaySuccessActivity.this, product, false);
                                }
                            });
                        }
                    });
                }
            } else {
                cartIcon.setImageResource(R.mipmap.common_shopping_car_disable);
                cartIcon.setOnClickListener(null);
            }
        }
        //打开商品详情
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Seckill products open their own detail page by activityId, with no tracking
                // here. Other products open ProductDetailActivity and record a click event plus an
                // analytics event.
                if (product.secKill) {
                    IntentHelper.startSeckillDetail(PaySuccessActivity.this, product.productId, product.activityId);
                } else {
                    openProductDetail(product.productId, product.productBn);
                    trackGoodsEvent(product.productId, "17.", "pay_paySuccRecommend", position + 1, pageTag, PageRoute.PAY_SUCCESS.getPagePath());
                    Analytics.onEvent(PaySuccessActivity.this,"7_4_7");
                }
            }
        });
        // canShop decides the button's visibility first; presellFlag then hides it regardless.
        cartIcon.setVisibility(product.canShop ? View.VISIBLE : View.GONE);
        //预售不显示购买按钮
        if (product.presellFlag) {
            cartIcon.setVisibility(View.GONE);
        }
        if (product.presellFlag) {
            holder.setVisibility(R.id.item_recommend_cart, View.GONE);
        }

        holder.setVisibility(R.id.item_goods_presell, product.presellFlag ? View.VISIBLE : View.GONE);

        // With presale data, the deposit text shows depositInt and depositInt × depositRate: 1000
        // at rate 2 gives 1000 and 2000, formatted. The balance text draws its first character at
        // 0.7 relative size.
        if (product.preSellVo != null) {
            holder.setVisibility(R.id.layout_presell_label, product.presellFlag ? View.VISIBLE : View.GONE);
            holder.setText2(R.id.presell_price_content, String.format(this.getResources().getString(R.string.presell_money_deduction), MoneyFormatter.formatPrice(product.preSellVo.depositInt, false),
                    MoneyFormatter.formatPrice(product.preSellVo.depositInt * product.preSellVo.depositRate, false)));
            SpannableString spanStrPresell = new SpannableString("" + MoneyFormatter.formatPrice(product.preSellVo.balanceAmount, false));
            //修改尾款字体大小
            spanStrPresell.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.setSpannedText(R.id.presell_price, spanStrPresell);

            // prices is replaced by product.price for the tv_price view. If formatting throws
            // NumberFormatException, the unCrosedPrice text is kept.
            try {
                prices = MoneyFormatter.formatPrice(product.price, false);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            holder.setText2(R.id.tv_price, "" + ViewUtils.formatPriceSpan(prices));

        } else {
            holder.setVisibility(R.id.layout_presell_label, View.GONE);
        }

    }

    /**
     * Buy-now always passes quantity 1 with "2" and "3". Add-to-cart passes "2" for products with
     * hasPhysicalShop 1 and "1" otherwise.
     */
    private void navigateAddToCart(Context context, final HomeProductBean product, final boolean isBuyNow) {
        if (product.hasPhysicalShop == 1) {
            if (isBuyNow) {
                CartManager.getInstance().buyNow(context, product.productId, 1, "2", "3");
            } else {
                CartManager.getInstance().addToCart(product.productId, 1, "2", "3");
            }
        } else {
            if (isBuyNow) {
                CartManager.getInstance().buyNow(context, product.productId, 1, "2", "3");
            } else {
                CartManager.getInstance().addToCart(product.productId, 1, "1", "3");
            }
        }
    }

    /**
     * Event type 1 is the list's load-more request. If the first page came back empty, the counter
     * has dropped to 0, which stops further paging.
     */
    @Override
    public void onItemEvent(int eventType, int position, View view, Object data) {
        if (eventType == 1) {
            if (recommendPage <= 0) return;
            recommendPage++;
            loadRecommendModule();
        }
    }

    /**
     * Turns one page of products into two-product rows appended to adapter. Any exception is
     * logged and the rows added so far stay.
     */
    @Override
    public void showNormalProducts(NormalProductBean response) {
        try {
            if (response != null && response.data != null && response.data.productList != null) {
                if (response.data.productList.size() == 0) {
                    // An empty page undoes the increment from onItemEvent and puts the footer into
                    // its error state. On page 1 this drops the counter to 0.
                    recommendPage--;
                    adapter.showFooterError();
                    return;
                }
                final int count = response.data.productList.size();

                // The header's pay_success_items_top view appears only when the first page has
                // products.
                if (recommendPage == 1) {
                    headerView.findViewById(R.id.pay_success_items_top).setVisibility(View.VISIBLE);
                }
                // i advances once in the loop body and once in the loop header, so 5 products give
                // rows [0,1], [2,3] and [4].
                for (int i = 0; i < count; i++) {
                    DoubleProductBean bean = new DoubleProductBean();
                    bean.dataType = 4;
                    bean.isShowFloorName = false;
                    bean.isTop = false;
                    bean.floorName = "";
                    bean.subtab = "";
                    bean.position = 1;
                    bean.list.add(response.data.productList.get(i));
                    if (++i < count)
                        bean.list.add(response.data.productList.get(i));

                    adapter.addItem(bean);
                }
                // A short page, such as 13 items, sets the footer with showFooterError. A full
                // page of 20 leaves it idle.
                if (count < PAGE_SIZE) {
                    adapter.showFooterError();
                } else {
                    adapter.showFooterIdle();
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * A failed recommendation request ends the footer without touching recommendPage.
     */
    @Override
    public void showHomeProductError(String msg) {
        adapter.showFooterEnd();
    }

    /**
     * Counts toward the gate as soon as share data arrives, but the popup waits for the large
     * image. The small image sizes and fills the floating button; the large one supplies the
     * popup's size.
     */
    @Override
    public void onShareLoaded(final PaySuccessShareBean shareData) {
        pendingCallbacks++;
        ImageLoader.loadBitmap(getApplicationContext(), shareData.data.miniRedEnvelopeImg, new ImageLoader.ImageLoadCallback2() {
            @Override
            public void onBitmap(final Bitmap bitmap) {
                if (bitmap != null) {
                    final ViewGroup.LayoutParams layoutParams = redPacketButton.getLayoutParams();
                    layoutParams.width = bitmap.getWidth();
                    layoutParams.height = bitmap.getHeight();
                    // The bitmap is applied through rootView.post, which runs it on the main
                    // thread.
                    rootView.post(new Runnable() {
                        @Override
                        public void run() {
                            redPacketButton.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        });

        ImageLoader.fetchBitmap(getApplicationContext(), shareData.data.redEnvelopeImg, new ImageLoader.ImageLoadCallback2() {
            @Override
            public void onBitmap(final Bitmap bitmap) {
                if (bitmap != null) {
                    final int width = bitmap.getWidth();
                    final int height = bitmap.getHeight();
                    if (width > 0 && height > 0) {
                        // shareBean, the popup size and the button's click are set on the main
                        // thread. Only after this does tryShowDialogs have a shareBean to show. A
                        // null or zero-size image leaves shareBean null, so no popup appears.
                        rootView.post(new Runnable() {
                            @Override
                            public void run() {
                                PaySuccessActivity.this.shareBean = shareData;
                                PaySuccessActivity.this.redPacketWidth = width;
                                PaySuccessActivity.this.redPacketHeight = height;
                                tryShowDialogs();
                                // Tapping the floating button hides it and re-runs tryShowDialogs,
                                // which reopens the popup. Dismissing the popup shows the button
                                // again.
                                redPacketButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        redPacketButton.setVisibility(View.GONE);
                                        tryShowDialogs();
                                    }
                                });
                            }
                        });
                    }
                }
                // Runs for every result, including a null bitmap, so the gate is re-checked even
                // when the image fails.
                tryShowDialogs();
            }
        });
        adapter.notifyDataSetChanged();
    }

    /**
     * Requires shareBean to be set. Shows the popup centred on rootView, using the stored image
     * size and the pay order id.
     */
    private PaySuccessShareDialog showRedPacketPopup() {
        final PaySuccessShareDialog dialog = new PaySuccessShareDialog(this, shareBean.data, redPacketWidth, redPacketHeight, getPayOrderId());
        dialog.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        dialog.update();
        dialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                redPacketButton.setVisibility(View.VISIBLE);
            }
        });
        return dialog;
    }

    /**
     * With orders ["501","502"] and pickup order 502, this returns "502". Without a pickup order
     * it returns "501", and with no orders it returns an empty string.
     */
    private String getPayOrderId() {
        if (!TextUtils.isEmpty(pickupOrderId)) {
            return pickupOrderId;
        } else if (orderIds != null && orderIds.size() > 0) {
            return orderIds.get(0);
        } else {
            return "";
        }
    }

    /**
     * 按规则拼接订单号
     */
    private String joinOrderIds() {
        // ["11","12","13"] gives "11_12_13". A null or empty list gives an empty string.
        if (orderIds != null && orderIds.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < orderIds.size(); i++) {
                stringBuilder.append(orderIds.get(i));
                if (i != orderIds.size() - 1) {
                    stringBuilder.append("_");
                }
            }
            return stringBuilder.toString();
        }
        return "";
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * An empty result counts toward the dialog gate like any other finished load.
     */
    @Override
    public void showEmptyView(String msg) {
        onLoadCompleted();
    }

    /**
     * Counts toward the gate and removes the loading view started in loadData.
     */
    @Override
    public void completeAd() {
        onLoadCompleted();
        hideLoading();
    }

    /**
     * Shared by the failure and completion callbacks, so each of them still advances the gate.
     */
    private void onLoadCompleted() {
        pendingCallbacks++;
        tryShowDialogs();
    }

    @Override
    public void skipAd() {
    }

    @Override
    public void showSystemAd(AdSystemBean adSystemBean) {
    }

    /**
     * Counts toward the gate even for an empty response. Each ad is matched by mark: "paysite1"
     * and "paysite2" fill the two header slots, and "paysuccesspop" is kept for the popup ad
     * activity.
     */
    @Override
    public void showSystemNewAd(AdSystemNewBean response) {
        pendingCallbacks++;
        hideLoading();
        if (response == null || response.data == null || response.data.size() == 0) return;
        // A null entry ends the scan, so any later ads in the list are ignored.
        for (final AdSystemNewBean.DataBean ad : response.data) {
            if (ad == null) break;
            if ("paysite1".equals(ad.mark)) {
                final AdSystemNewBean.DataBean.ImageBean image = ad.images;
                if (image != null && payAd1Image == null) {
                    payAd1Image = image;
                    // The slot image URL is made absolute before loading. Tapping the slot follows
                    // the ad's jump target.
                    ImageLoader.load(adImage1, UrlUtils.toAbsoluteUrl(image.imgUrl));
                    adImage1.setVisibility(View.VISIBLE);
                    adImage1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleAdJump(ad);
                        }
                    });
                }
            } else if ("paysite2".equals(ad.mark)) {
                final AdSystemNewBean.DataBean.ImageBean image = ad.images;
                if (image != null && payAd2Image == null) {
                    payAd2Image = image;
                    ImageLoader.load(adImage2, UrlUtils.toAbsoluteUrl(image.imgUrl));
                    adImage2.setVisibility(View.VISIBLE);
                    adImage2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleAdJump(ad);
                        }
                    });
                }
            } else if ("paysuccesspop".equals(ad.mark)) {
                // Only the first popup ad that has images is kept. tryShowDialogs starts it once
                // the gate is open.
                if (ad.images != null && popupAd == null) {
                    this.popupAd = ad;
                    tryShowDialogs();
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showIqiyiCard(IqiyiCardBean response) {
    }

    @Override
    public void showHomePage(HomePageBean response) {
    }

    @Override
    public void showHomeError(String msg) {
    }

    /**
     * Builds the tracking position as page_mark:adId; page "p", mark "paysite1" and adId 12 give
     * "p_paysite1:12". jumpType 2 opens a product, 3 a category search, 5 a web page and 6 a brand
     * list. Other types only send the analytics event, and no jump content means nothing happens.
     */
    private void handleAdJump(AdSystemNewBean.DataBean ad) {
        if (ad.jumpContent == null) return;
        final String ref = PageRoute.PAY_SUCCESS.getPagePath(),
                pos = ad.page + "_" + ad.mark + ":" + ad.adId;
        Analytics.onEventWithTagName(this,"7_4_5",pos);
        switch (ad.jumpType) {
            case 2:
                openProductDetail(ad.jumpContent.productId, "");
                trackGoodsEvent(ad.jumpContent.productId, "18.", pos, 1, pageTag, ref);
                break;
            case 3:
                openSearchList(ad.jumpContent.catId, ref);
                trackSearchCategoryEvent(ad.jumpContent.catId, "18.", pos, 1, pageTag, ref);
                break;
            case 5:
                openWebPage("", ad.jumpContent.adUrl, false, ref);
                trackWebEvent(ad.jumpContent.adUrl, "18.", pos, 1, pageTag, ref);
                break;
            case 6:
                openBrandList(ad.jumpContent.brandId, "", ref);
                trackSearchBrandEvent(ad.jumpContent.brandId, "18.", pos, 1, pageTag, ref);
                break;
        }
    }

    /**
     * 打开商品详情页
     *
     * @param productId 商品id
     * @param productBn 商品bn
     */
    private void openProductDetail(String productId, String productBn) {
        // An empty product id shows a toast and opens nothing.
        if (TextUtils.isEmpty(productId)) {
            ToastUtils.show(this, "");
            return;
        }
        final Intent intent = new Intent(appContext, ProductDetailActivity.class);
        intent.putExtra("key_product_id", productId);
        // productBn is sent only when present; handleAdJump always passes an empty one.
        if (!TextUtils.isEmpty(productBn))
            intent.putExtra("key_product_bn", productBn);
        intent.putExtra("ref_page", PageRoute.PAY_SUCCESS.getPagePath());
        startActivity(intent);
    }

    /**
     * 商品点击统计
     *
     * @param productId 商品id
     */
    private void trackGoodsEvent(String productId, String prefix, String position, int index, String refPage, String refPos) {
        // Uses the product id both as the item field and as the subpath of the goods route.
        EventTracker.trackEvent(appContext, prefix, position, "", index, "",
                productId, refPage, refPos, PageRoute.GOODS.appendSubPath(productId));
    }

    /**
     * 打开搜索列表页
     *
     * @param catId 一级分类id
     * @param ref   来源模块
     */
    private void openSearchList(String catId, String ref) {
        // Opens the search list filtered by the category id under the "Category" key, with the
        // source module as ref_page.
        final Intent intent = new Intent(appContext, SearchListFilterActivity.class);
        intent.putExtra("Category", catId);
        intent.putExtra("ref_page", ref);
        startActivity(intent);
    }

    /**
     * 打开品牌列表页
     *
     * @param brandId 品牌id
     * @param ref     来源模块
     */
    private void openBrandList(String brandId, String brandName, String ref) {
        // Without a brand id nothing opens. With one, the brand page opens using the
        // push_bottom_in and push_bottom_out transitions.
        if (!TextUtils.isEmpty(brandId)) {
            final Intent intent = new Intent(appContext, BrandAggregationActivity.class);
            intent.putExtra("brandIds", brandId);
            intent.putExtra("brandName", brandName);
            intent.putExtra("ref_page", ref);
            startActivity(intent);
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        }
    }

    /**
     * 打开网页
     *
     * @param url   网页地址
     * @param title 网页标题
     * @param isNav 是否显示网页标题栏
     * @param ref   来源模块
     */
    private void openWebPage(String title, String url, boolean isNav, String ref) {
        // The URL is made absolute before WebActivity receives it. ref_page is added only when
        // non-empty, and an empty URL shows a toast instead.
        if (!TextUtils.isEmpty(url)) {
            final Intent intent = new Intent(appContext, WebActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("url", UrlUtils.toAbsoluteUrl(url));
            intent.putExtra("isNav", isNav);
            if (!TextUtils.isEmpty(ref)) {
                intent.putExtra("ref_page", ref);
            }
            startActivity(intent);
        } else {
            ToastUtils.show(this, "");
        }
    }

    /**
     * Does nothing until pendingCallbacks reaches 3. From then on, each call runs the bonus-dialog
     * check, then shows the coupon dialog, the popup ad activity and the share popup for whichever
     * results are stored. It is called from the load callbacks and from the floating share button.
     */
    private void tryShowDialogs() {
        if (pendingCallbacks >= 3) {
            //显示红包
            showRedPacketDialog();
            // 显示优惠券
            if (couponBean != null) {
                final CouponDialogFragment fragment = CouponDialogFragment.newInstance(couponBean);
                fragment.show(getFragmentManager(), "PaySuccessCouponDialog");
            }
            // 显示广告弹屏
            if (popupAd != null) {
                final Intent intent = new Intent(this, AdvertDialogActivity.class);
                intent.putExtra("adBean", popupAd);
                startActivity(intent);
            }
            // 显示分享红包
            if (shareBean != null) {
                showRedPacketPopup();
            }
        }
    }

    /**
     * 网页点击统计
     *
     * @param webUrl 网页url
     */
    private void trackWebEvent(String webUrl, String prefix, String position, int index, String refPage, String refPos) {
        // The URL is normalised with UrlUtils.toWebUrl, both for the item field and for the web
        // route subpath.
        EventTracker.trackEvent(appContext, prefix, position, "", index, "",
                UrlUtils.toWebUrl(webUrl), refPage, refPos, PageRoute.WEB.appendSubPath(UrlUtils.toWebUrl(webUrl)));
    }

    /**
     * 品类搜索列表
     *
     * @param catId 一级分类id
     */
    private void trackSearchCategoryEvent(String catId, String prefix, String position, int index, String refPage, String refPos) {
        // Same event shape as trackGoodsEvent, with the category id as the item and the
        // search-category route as the target.
        EventTracker.trackEvent(appContext, prefix, position, "", index, "",
                catId, refPage, refPos, PageRoute.SEARCH_CATEGORY.appendSubPath(catId));
    }

    /**
     * 品牌搜索列表
     *
     * @param brandId 品牌id
     */
    private void trackSearchBrandEvent(String brandId, String prefix, String position, int index, String refPage, String refPos) {
        // Same event shape as trackGoodsEvent, with the brand id as the item and the search-brand
        // route as the target.
        EventTracker.trackEvent(appContext, prefix, position, "", index, "",
                brandId, refPage, refPos, PageRoute.SEARCH_BRAND.appendSubPath(brandId));
    }

    /**
     * Fills the header's order breakdown for one order: an item list showing name, paid amount and
     * quantity, plus the totals. Each optional amount row (taxTotalAmount, activityPmtAmount,
     * couponAmount, innerAmount, luckyAmount, totalUsePointAmount, finCardAmount) is hidden when
     * its value is zero or less. Rows hidden here are not shown again.
     */
    private void showOrderDetail(OrderDetailBean.Data orderDetail) {
        headerView.findViewById(R.id.header_pay_success_order_detail_layout).setVisibility(View.VISIBLE);
        // This is a local list adapter for the order items. It shadows the field adapter that
        // holds the recommendations.
        final BaseQuickAdapter<OrderDetailBean.OrderItems, BaseViewHolder> adapter = new BaseQuickAdapter<OrderDetailBean.OrderItems, BaseViewHolder>(R.layout.item_pay_success_product, orderDetail.orderItems) {
            @Override
            protected void convert(BaseViewHolder helper, OrderDetailBean.OrderItems items) {
                bindOrderItem(helper, items);
            }

            protected void bindOrderItem(BaseViewHolder helper, OrderDetailBean.OrderItems items) {
                helper.setText(R.id.item_pay_success_product_name, items.name);
                helper.setText(R.id.item_pay_success_product_price, "" + MoneyFormatter.formatPrice(items.realPayAmount, true));
                helper.setText(R.id.item_pay_success_product_quantity, "" + items.buyNum);
            }
        };

        final RecyclerView listView = (RecyclerView) headerView.findViewById(R.id.header_pay_success_product_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        CommonViewHolder mHolder = new CommonViewHolder(headerView);
        mHolder.setText2(R.id.header_pay_success_price, "" + MoneyFormatter.formatPrice(orderDetail.totalSaleAmount, true));
        if (orderDetail.taxTotalAmount > 0) {//关税
            mHolder.setText2(R.id.header_pay_success_tax, "" + MoneyFormatter.formatPrice(orderDetail.taxTotalAmount, true));
        } else {
            mHolder.setVisibility(R.id.header_pay_success_tax_layout, View.GONE);
        }
        mHolder.setText2(R.id.header_pay_success_freight, "" + MoneyFormatter.formatPrice(orderDetail.expressFee, true));
        if (orderDetail.activityPmtAmount > 0) {
            mHolder.setText2(R.id.header_pay_success_discount, "" + MoneyFormatter.formatPrice(orderDetail.activityPmtAmount, true));
        } else {
            mHolder.setVisibility(R.id.header_pay_success_discount_layout, View.GONE);
        }
        if (orderDetail.couponAmount > 0) {
            mHolder.setText2(R.id.header_pay_success_coupon, "" + MoneyFormatter.formatPrice(orderDetail.couponAmount, true));
        } else {
            mHolder.setVisibility(R.id.header_pay_success_coupon_layout, View.GONE);
        }

        if (orderDetail.innerAmount > 0) {
            mHolder.setText2(R.id.header_pay_success_coupon_code, "" + MoneyFormatter.formatPrice(orderDetail.innerAmount, true));
        } else {
            mHolder.setVisibility(R.id.header_pay_success_coupon_code_layout, View.GONE);
        }

        if (orderDetail.luckyAmount > 0) {
            mHolder.setText2(R.id.header_pay_success_red_packet, "" + MoneyFormatter.formatPrice(orderDetail.luckyAmount, true));
        } else {
            mHolder.setVisibility(R.id.header_pay_success_red_packet_layout, View.GONE);
        }

        if (orderDetail.totalUsePointAmount > 0) {
            mHolder.setText2(R.id.header_pay_success_point, "" + MoneyFormatter.formatPrice(orderDetail.totalUsePointAmount, true));
        } else {
            mHolder.setVisibility(R.id.header_pay_success_point_layout, View.GONE);
        }

        if (orderDetail.finCardAmount > 0) {
            mHolder.setText2(R.id.header_pay_success_shopping_card, "" + MoneyFormatter.formatPrice(orderDetail.finCardAmount, true));
        } else {
            mHolder.setVisibility(R.id.header_pay_success_shopping_card_layout, View.GONE);
        }
        mHolder.setText2(R.id.header_pay_success_total, "" + MoneyFormatter.formatPrice(orderDetail.totalRealPrice, true));

        // The payment-way views are made visible here. A zero total in onOrderListLoaded hides
        // them again through hidePayWay.
        mHolder.setVisibility(R.id.header_pay_success_pay_way, View.VISIBLE);
        mHolder.setVisibility(R.id.header_pay_success_pay_way_describe, View.VISIBLE);
    }

    /**
     * 隐藏支付方式
     */
    private void hidePayWay() {
        // Used when the combined amount paid is zero, hiding both payment-way views.
        CommonViewHolder holder = new CommonViewHolder(headerView);
        holder.setVisibility(R.id.header_pay_success_pay_way, View.GONE);
        holder.setVisibility(R.id.header_pay_success_pay_way_describe, View.GONE);
    }

    @Override
    public void showOrderDetail(OrderDetailNewBean data) {

    }

    /**
     * Expects data.data to hold at least one entry, because the first entry becomes orderDetail.
     * Fills the header and then reports the payment events.
     */
    @Override
    public void onOrderListLoaded(OrderDetailListBean data) {
        if (data == null || data.data == null) return;

        int pickingNum = 0;//记录自提总数，超过一个需要显示提示
        boolean allPicking = true;//是否全自提单
        // Orders with otoDeliveryType "1" count as pickup orders, and the last one sets
        // pickupOrderId. Any other order, or a null entry, clears allPicking.
        for (OrderDetailBean.Data item : data.data) {
            if (item != null && "1".equals(item.otoDeliveryType)) {
                pickupOrderId = item.orderId + "";
                pickingNum++;
            } else {
                allPicking = false;
            }
        }
        // Three orders all of type "1" show the multiple-pickup notice and sum all three
        // totalRealPayAmount values. Two orders with only one pickup go through the per-order
        // branch instead.
        boolean multiplePicking = allPicking && pickingNum > 1;
        orderDetail = data.data.get(0);
        long totalPayPrice = 0;
        if (multiplePicking) {
            headerView.findViewById(R.id.header_pay_success_multiple_picking).setVisibility(View.VISIBLE);
            for (OrderDetailBean.Data item : data.data) {
                totalPayPrice += item.totalRealPayAmount;
            }
        } else {
            for (OrderDetailBean.Data orderDetail : data.data) {
                // Delivery types other than 0 and 1 only add to the total. Types 0 and 1 also add,
                // but first show one of two blocks. A "1" order shows the pickup QR of
                // smallPaperPrintCode when a pickup id exists. Otherwise, if a print code exists,
                // it shows the offline ticket with a QR of the pay order id and the order
                // breakdown.
                if (OrderBean.getDeliveryType(orderDetail.otoDeliveryType) != 0
                        && OrderBean.getDeliveryType(orderDetail.otoDeliveryType) != 1) {
                    totalPayPrice += orderDetail.totalRealPayAmount;
                } else {
                    if (!TextUtils.isEmpty(pickupOrderId) && "1".equals(orderDetail.otoDeliveryType)) {
                        final ImageView codeImage = (ImageView) headerView.findViewById(R.id.pay_success_picking_code_img);
                        final TextView codeNum = (TextView) headerView.findViewById(R.id.pay_success_picking_code_num);
                        // The pickup QR is 120 dp square; the ticket QR below is 168 dp.
                        final Bitmap bitmap = CodeUtils.createQRCode(orderDetail.smallPaperPrintCode
                                , ScreenUtils.dp2px(120.0F), ScreenUtils.dp2px(120.0F));
                        codeImage.setImageBitmap(bitmap);
                        codeNum.setText(orderDetail.smallPaperPrintCode);
                        headerView.findViewById(R.id.header_pay_success_picking_layout).setVisibility(View.VISIBLE);
                    } else {
                        if (!StringUtils.isEmpty(orderDetail.smallPaperPrintCode)) {
                            headerView.findViewById(R.id.header_pay_success_offline_layout).setVisibility(View.VISIBLE);
                            final ImageView qrImage = (ImageView) headerView.findViewById(R.id.order_list_ticket_dialog_qrcode);
                            try {
                                qrBitmap = CodeUtils.createQRCode("" + getPayOrderId(), ScreenUtils.dp2px(168.0F));
                                qrImage.setImageBitmap(qrBitmap);
                            } catch (WriterException e) {
                                e.printStackTrace();
                                if (qrBitmap != null) {
                                    qrBitmap.recycle();
                                    qrBitmap = null;
                                }
                            }
                            final TextView ticketNumber = (TextView) headerView.findViewById(R.id.header_pay_success_ticket_number);
                            ticketNumber.setText("" + orderDetail.smallPaperPrintCode);
                            showOrderDetail(orderDetail);
                        }
                    }
                    totalPayPrice += orderDetail.totalRealPayAmount;
                }
            }
        }
        // The payment name comes from the first order, and the combined amount goes into the
        // header.
        contentHolder.setText2(R.id.header_pay_success_pay_way, orderDetail.paymentName);
        contentHolder.setText2(R.id.header_pay_success_order_price, "" + MoneyFormatter.formatPrice(totalPayPrice, true));
        if (totalPayPrice == 0) {
            hidePayWay();
        }
        // Reports the payment-success event. Amounts are divided by 100.0, so 12990 becomes 129.9.
        // Any exception, such as a null item list, is printed and the report is skipped.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("", ListUtils.joinWithComma(orderIds));//订单号
            jsonObject.put("", orderIds.size());
            jsonObject.put("", orderDetail.paymentName);//支付方式
            jsonObject.put("", orderDetail.couponAmount / 100.0);//优惠券抵扣：
            jsonObject.put("", orderDetail.totalSaleAmount / 100.0);//下单总额；
            jsonObject.put("活动优惠金额", orderDetail.activityPmtAmount / 100.0);
            jsonObject.put("", orderDetail.expressFee / 100.0);//邮费
            // Sums buyNum over the first order's items only.
            int count = 0;
            for (OrderDetailBean.OrderItems orderItems : orderDetail.orderItems) {
                count += orderItems.buyNum;
            }
            jsonObject.put("", count);//商品数量
            jsonObject.put("", orderDetail.totalRealPrice / 100.0);//实付额
            jsonObject.put("", orderDetail.paymentName);//支付方式
            jsonObject.put("", orderDetail.innerAmount / 100.0);//内购码抵扣: 
            jsonObject.put("", orderDetail.taxTotalAmount / 100.0);//关税
            EventReporter.getInstance().onEventWithParams(this, EventNames.PAYMENT_SUCCESS_PAGE, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONObject tag = new JSONObject();
        try {
            tag.put("", ListUtils.joinWithComma(orderIds));//订单号
            tag.put("", orderIds.size());
            tag.put("", orderDetail.paymentName);//支付方式

            // Presale stage 6 reports PAYMENT_SUCCESS_DEPOSIT and stage 7 reports
            // PAYMENT_SUCCESS_BALANCE. Other stages report nothing here.
            if (presellType == 6) {
                EventReporter.getInstance().onEventWithParams(this, EventNames.PAYMENT_SUCCESS_DEPOSIT, tag);
            } else if (presellType == 7) {
                EventReporter.getInstance().onEventWithParams(this, EventNames.PAYMENT_SUCCESS_BALANCE, tag);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShareError(String orderText) {
    }

    /**
     * When the screen was opened from the order list, the back arrow first opens OrderActivity on
     * tab 2, then the default handling runs.
     */
    @Override
    public boolean interceptLeftClick(View v) {
        if (isOrderList) {
            final Intent intent = new Intent(this, OrderActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("ref_page", PageRoute.PAY_SUCCESS.getPagePath());
            startActivity(intent);
        }
        return super.interceptLeftClick(v);
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Same redirect as the back arrow, so both ways out of an order-list launch land on tab 2.
     */
    @Override
    public void onBackPressed() {
        if (isOrderList) {
            final Intent intent = new Intent(this, OrderActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("ref_page", PageRoute.PAY_SUCCESS.getPagePath());
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusOperate(EventMessageType messageType) {
        // Only type 9 messages with non-empty data are handled. The data is parsed as an ad,
        // reported as AD_CLICK and then followed through handleAdJump.
        if (messageType.getType() == 9 && messageType.getData() != null && !"".equals(messageType.getData())) {
            //点击后统计
            JSONObject jsonObject = new JSONObject();
            try {
                AdSystemNewBean.DataBean dataBean = GsonUtils.fromJson2(messageType.getData(), AdSystemNewBean.DataBean.class);
                jsonObject.put("page", "");//行为发生页面
                jsonObject.put("ad_type", "");//广告类型
                jsonObject.put("click_context", ""); //动作发生内容
                jsonObject.put("", dataBean.adId + "");//广告id
                jsonObject.put("ad_name", dataBean.adTitle);//广告名称
                EventReporter.getInstance().onEventWithParams(this, EventNames.AD_CLICK, jsonObject);
                handleAdJump(dataBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the subscription added in initData, so EventBus stops delivering messages to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
