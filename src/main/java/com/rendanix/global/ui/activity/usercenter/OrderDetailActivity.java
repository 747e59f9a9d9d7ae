/*
 * Shows one order in detail and lets the user act on it. The order id and shop id come from the
 * launching intent and drive a detail request through the presenter. onOrderDetailSuccess fills a
 * header view with status, address or pickup shop, money totals, items and payment info, and
 * chooses the bottom buttons from the order type and status. It then requests tracking info and
 * recommended products, which a RecyclerView shows below the header. Button clicks are dispatched
 * by their text, and successful actions post a refresh notice and request the order again, while a
 * handler counts down unpaid orders once per second.
 */
package com.rendanix.global.ui.activity.usercenter;

import com.rendanix.global.utils.app.AndroidDevice;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.AppDataManager;
import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.ad.AdSystemBean;
import com.rendanix.global.manager.bean.ad.AdSystemNewBean;
import com.rendanix.global.manager.bean.homepage.DoubleProductBean;
import com.rendanix.global.manager.bean.homepage.HomePageBean;
import com.rendanix.global.manager.bean.homepage.HomeProductBean;
import com.rendanix.global.manager.bean.homepage.NormalProductBean;
import com.rendanix.global.manager.bean.usercenter.order.OrderBean;
import com.rendanix.global.manager.bean.usercenter.order.OrderDetailBean;
import com.rendanix.global.manager.bean.usercenter.order.OrderShipSucessMarkBean;
import com.rendanix.global.manager.bean.usercenter.order.OrderTrackInfoBean;
import com.rendanix.global.manager.contract.CancelOrderCallbacks;
import com.rendanix.global.manager.contract.OrderDetailCallbacks;
import com.rendanix.global.manager.contract.delivery.DeliveryCallbacks;
import com.rendanix.global.manager.presenter.order.OrderDetailPresenter;
import com.rendanix.global.manager.presenter.recommend.RecommendPresenter;
import com.rendanix.global.manager.presenter.track.OrderTrackPresenter;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.cart.CartActivity;
import com.rendanix.global.ui.activity.finding.SearchListFilterActivity;
import com.rendanix.global.ui.activity.product.BrandAggregationActivity;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.activity.settlement.PayOrderActivity;
import com.rendanix.global.ui.widget.layout.OrderFrameLayout;
import com.rendanix.global.ui.widget.popwindow.SelectDeliveryPopupWindow;
import com.rendanix.global.ui.widget.wheel.CancelReasonPicker;
import com.rendanix.global.ui.widget.wheel.ReasonPickerView;
import com.rendanix.global.utils.ScanResultHandler;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.utils.IntentHelper;
import com.rendanix.global.utils.ServiceChatHelper;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.global.utils.ViewUtils;
import com.rendanix.tools.Utils.DateFormatter;
import com.rendanix.tools.Utils.ImageUrlUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResourceUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.click.ClickHelper;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.dialog.DialogHelper;
import com.rendanix.tools.d.KeyValuePair;
import com.rendanix.tools.recycler.ItemEventListener;
import com.rendanix.tools.recycler.ProductListAdapter;
import com.rendanix.tools.recycler.RecyclerViewHolder;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.HeaderLayout;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadRecyclerView;
import com.rendanix.tools.widget.unscroll.UnScrollListView;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.gson.JsonObject;
import com.google.zxing.WriterException;
import com.google.zxing.utils.QRUtils;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.TimeZone;

/**
 * Acts as the view for the order-detail, cancel and delivery presenters, as the item listener for
 * the recommendation adapter, and as an Observer for global refresh notices; every network result
 * comes back through the callback methods below.
 */
public final class OrderDetailActivity extends BaseActivity implements View.OnClickListener,
        OrderDetailCallbacks.OrderDetailView,
        CancelOrderCallbacks.CancelOrderView,
        DeliveryCallbacks.DeliveryView,
        ItemEventListener,
        Observer{

    //参数
    public static final String EXTRA_ORDER_ID = "orderId";
    public static final String EXTRA_SHOP_ID = "shopId";
    /**
     * Request code shared by the after-sale and show-order screens; any result for it, whatever
     * its result code, posts a refresh notice and reloads the order.
     */
    public static final int REQUEST_CODE_ORDER_CHANGED = 10102;
    /**
     * The message "what" the countdown handler reacts to; any other message is ignored.
     */
    private static final int MSG_COUNTDOWN = 10101;
    /**
     * Request code for the delivery choice screen: result 1 marks the shipment as received, result
     * 2 opens after-sale without delivery, and any other result does nothing.
     */
    private static final int REQUEST_CODE_DELIVERY = 450;
    //constant
    private static final String BUY_AGAIN_LABEL = ResourceUtils.getString(R.string.buy_again);
    private static final String CANCEL_ORDER_LABEL = ResourceUtils.getString(R.string.cancle_order);
    private static final String DELETE_ORDER_LABEL = ResourceUtils.getString(R.string.delete_order);
    /**
     * Recommendation page size; a page with fewer than this many products is taken as the last
     * one.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Decimal text of the long intent extra, so a missing extra becomes "0"; it is sent in every
     * request body and embedded in the analytics sub-paths.
     */
    private String orderId;
    /**
     * Sent with the detail request only; the other actions send just the order id.
     */
    private long shopId;
    private TextView statusView;
    /**
     * Set in onOrderDetailSuccess and later compared in onClick to choose between the delivery
     * picker and the after-sale screen.
     */
    private String statusText;
    private TextView descView;
    /**
     * These three buttons live in the activity layout, not in the scrolling header; setButton
     * shows, labels or hides them for each order state.
     */
    private TextView primaryButton, secondaryButton, tertiaryButton;
    /**
     * A non-scrolling list inside the header, so the order items expand fully and scroll along
     * with the recommendations.
     */
    private UnScrollListView productListView;
    private TextView payWayView;
    private View trackLayout;

    private View headerView;
    private RecyclerViewHolder headerHolder;
    private RefreshLoadRecyclerView refreshRecyclerView;
    private RecyclerView recyclerView;
    private ProductListAdapter productAdapter;
    /**
     * Comma-joined product ids of the order items, built once by loadRecommend and reused for
     * every later recommendation page.
     */
    private String productIds;
    /**
     * Sends the detail, tracking, cancel, delete, buy-again, confirm-receipt and mark-shipped
     * requests.
     */
    private OrderDetailPresenter orderActionPresenter;
    /**
     * In the code shown, its only request is the advertisement load in loadData.
     */
    private OrderTrackPresenter orderDetailPresenter;
    private RecommendPresenter recommendPresenter;

    /**
     * Its selection callback needs orderData to pick the cancel endpoint, so it must only be shown
     * after a detail load has succeeded; the cancel button handler checks this before showing it.
     */
    private CancelReasonPicker reasonPicker;
    /**
     * Null until the first successful detail response; later handlers read it for flags, ids and
     * print codes.
     */
    private OrderDetailBean.Data orderData;
    /**
     * Replaced by the response's item list on each load; the item adapter reads this field
     * directly, and loadRecommend builds the product ids from it.
     */
    private ArrayList<OrderDetailBean.OrderItems> orderItems = new ArrayList<>();

    /**
     * Set by update() when a refresh notice arrives and cleared by onResume after reloading, so
     * the reload is deferred until the screen is visible again.
     */
    boolean needReload = false;
    /**
     * While true, countdown messages are dropped and the next tick is not scheduled.
     */
    boolean countdownPaused = false;
    /**
     * Sum of the vertical scroll deltas, which drives the fade of the title bar.
     */
    private int scrollOffset = 0;
    /**
     * Held in a field so the close button of the QR dialog can recycle the bitmap.
     */
    private Bitmap qrBitmap = null;
    /**
     * The recommendation page to request: it starts at 1, load-more increments it, and an empty
     * page steps it back.
     */
    private int pageNo = 1;
    /**
     * The referring page from the intent; it is passed on to analytics events so the next page
     * knows where the user came from.
     */
    private String refPage;

    /**
     * Runs before initView; it reads the intent extras and records a page view whose sub-path
     * carries the order id.
     */
    @Override
    public void initContentView() {
        setContentView(R.layout.activity_order_detail);
        Intent intent = getIntent();
        // StringBuilder.append(long) gives the decimal form, for example 12345L becomes "12345";
        // onDeleteSuccess later parses it back with Long.parseLong.
        orderId = new StringBuilder().append(intent.getLongExtra(EXTRA_ORDER_ID, 0L)).toString();
        shopId  = getIntent().getLongExtra(EXTRA_SHOP_ID, 0l);
        refPage = intent.getStringExtra("ref_page");

        EventTracker.trackPageView(this, PageRoute.ORDER_DETAIL.getRouteCode(),
                PageRoute.ORDER_DETAIL.appendSubPath(orderId), refPage);
    }

    /**
     * Builds the list: the order header is added as the adapter's header view, so order info and
     * recommendations scroll as one RecyclerView.
     */
    @Override
    public void initView() {
        // Inflated without a parent because the adapter attaches it as a header, not this
        // activity's layout.
        headerView = inflater.inflate(R.layout.header_order_detail, null);
        headerHolder = new RecyclerViewHolder(headerView);
        refreshRecyclerView = (RefreshLoadRecyclerView) holder.findView(R.id.refreshLoad_recycler_view);
        refreshRecyclerView.setup(null, false, false);
        recyclerView = refreshRecyclerView.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // With no item animator, rows added as recommendation pages load appear without change
        // animations.
        recyclerView.setItemAnimator(null);
        productAdapter = new ProductListAdapter(this, R.layout.item_double_single_product);
        // Registers this activity with the adapter, which then calls onBindItem to bind rows and
        // onItemEvent to load more.
        productAdapter.setListener(this, true, false, false);
        productAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(productAdapter);

        reasonPicker = new CancelReasonPicker(this, getCancelReasons());
        reasonPicker.setListener(new CancelReasonPicker.OnReasonSelectedListener() {
            @Override
            public void onReasonSelected(ReasonPickerView reasonPickerView) {
                // Offline orders (business type 2 whose delivery type is not 3) go to the offline
                // cancel endpoint; all others use the regular cancel request.
                if (OrderBean.getBusinessType(orderData.businessType) == 2 &&
                        OrderBean.getDeliveryType(orderData.otoDeliveryType) != 3) {
                    cancelOfflineOrder(reasonPickerView.getSelected());
                } else {
                    cancelOrder(reasonPickerView.getSelected());
                }
            }
        });

        statusView = (TextView) headerHolder.getView(R.id.order_detail_status);
        descView = (TextView) headerHolder.getView(R.id.order_detail_desc);
        trackLayout = headerHolder.getView(R.id.order_detail_track_layout);
        headerHolder.setOnClickListener(R.id.order_detail_contact_service, this);
        productListView = (UnScrollListView) headerHolder.getView(R.id.order_detail_products);
        // Opens the tapped order item's product; the bounds check and the empty-id check leave the
        // click doing nothing when the item list or product id is missing.
        productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(OrderDetailActivity.this, ProductDetailActivity.class);

                if (orderItems != null && position < orderItems.size()
                        && !NavigationHelper.isEmptyObject(Long.valueOf(orderItems.get(position).productId))) {
                    intent.putExtra("key_product_id", orderItems.get(position).productId + "");
                    intent.putExtra("ref_page", PageRoute.ORDER_DETAIL.appendSubPath(orderId));
                    startActivity(intent);
                }
            }
        });

        payWayView = (TextView) headerHolder.getView(R.id.order_detail_pay_ways);
        // These come from holder (the activity layout) while the header widgets come from
        // headerHolder; all three buttons share onClick.
        primaryButton = (TextView) holder.findView(R.id.order_detail_btn1);
        primaryButton.setOnClickListener(this);
        secondaryButton = (TextView) holder.findView(R.id.order_detail_btn2);
        secondaryButton.setOnClickListener(this);
        tertiaryButton = (TextView) holder.findView(R.id.order_detail_btn3);
        tertiaryButton.setOnClickListener(this);
        headerHolder.setOnClickListener(R.id.copy_order_number, this);
        initTitleBar();
    }

    /**
     * The title bar starts transparent over the header and fades to white as the user scrolls past
     * the status block; the block's height is only known after layout, so the scroll listener is
     * attached in a global-layout callback.
     */
    private void initTitleBar() {
        final HeaderLayout header = findTitleBar();
        header.setLeftListener(this);
        header.setLeftButton((CharSequence) "", R.mipmap.ic_back_globe);
        header.setTitleBarBackgroundColor(ResourceUtils.getColor(R.color.transparent));
        header.getBottomLine().setVisibility(View.GONE);
        final View titleLayout = findViewById(R.id.order_detail_title_layout);
        final LinearLayout statusLayout = (LinearLayout) headerHolder.getView(R.id.header_order_detail_order_status_layout);
        statusLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing itself makes the callback run once; otherwise every layout pass would
                // add another scroll listener.
                statusLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                final int statusHeight = statusLayout.getHeight();

                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newStatus) {
                        super.onScrollStateChanged(recyclerView, newStatus);
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        // A negative offset is reset to zero before the delta is added, so
                        // overscrolling upward cannot build up a negative value.
                        if (scrollOffset < 0) {
                            scrollOffset = 0;
                        }
                        scrollOffset += dy;
                        // Example with statusHeight 200: an offset of 0 or less gives a
                        // transparent bar and the light back icon; 50 gives a white bar at alpha
                        // 0.25 with the dark icon; above 200 the alpha stays 1 and the background
                        // stays white.
                        if (scrollOffset <= 0) {
                            titleLayout.setBackground(getResources().getDrawable(R.color.transparent));
                            header.setLeftButton((CharSequence) "", R.mipmap.ic_back_globe);
                            header.getBottomLine().setVisibility(View.GONE);
                            titleLayout.setAlpha(1);
                        } else if (scrollOffset > 0 && scrollOffset <= statusHeight) {
                            // The cast to float avoids integer division; without it every ratio
                            // below 1 would become 0.
                            float ratio = (float) scrollOffset / statusHeight;
                            titleLayout.setBackground(getResources().getDrawable(R.color.white));
                            header.getBottomLine().setVisibility(View.VISIBLE);
                            header.setLeftButton((CharSequence) "", R.mipmap.icon_back);
                            titleLayout.setAlpha(ratio);
                        } else {
                            titleLayout.setAlpha(1);
                        }
                    }
                });
            }
        });
    }

    /**
     * Also called from onResume; the presenters are created lazily so that a reload reuses them
     * instead of building new ones.
     */
    @Override
    public void loadData() {
        if (orderActionPresenter == null) {
            orderActionPresenter = new OrderDetailPresenter(this, destroyTransformer);
        }
        if (orderDetailPresenter == null) {
            orderDetailPresenter = new OrderTrackPresenter(this, destroyTransformer);
        }
        requestOrderDetail();
        // The result comes back through onAdSystemNewLoaded or onAdFailure, which show or hide the
        // advertisement image in the header.
        orderDetailPresenter.loadAdvertise(AndroidDevice.getDeviceId(this), "orderdetail");
    }

    /**
     * Copies the string-array resource into a list in resource order; the picker displays these
     * reasons.
     */
    private ArrayList<String> getCancelReasons() {
        String[] reasons = ResourceUtils.getStringArray(R.array.cancel_order_reason);
        ArrayList<String> str = new ArrayList<>();
        for (String r : reasons) {
            str.add(r);
        }
        return str;
    }

    /**
     * Requests one page of recommendations related to the ordered products; results arrive in
     * onRecommendSuccess or onRecommendFailure.
     */
    private void loadRecommend(){
        if(recommendPresenter==null){
            recommendPresenter = new RecommendPresenter(this,destroyTransformer);
        }
        // Built on the first call only; for items with ids 101 and 102 the string is "101,102",
        // and items that are null are skipped.
        if(TextUtils.isEmpty(productIds)){
            StringBuilder sb = new StringBuilder();
            int orderItemsSize=orderItems.size();
            for (int i=0;i<orderItemsSize;i++){
                if(orderItems.get(i) != null){
                    sb.append(orderItems.get(i).productId);
                    if(i!=orderItemsSize-1){
                        sb.append(",");
                    }
                }
            }
            productIds = sb.toString();
        }
        recommendPresenter.loadRecommendProducts(pageNo,PAGE_SIZE,productIds,"3");
    }

    /**
     * Shows the progress indicator, which is hidden by onOrderDetailSuccess on valid data or by
     * onOrderDetailFailure; the body carries both order id and shop id.
     */
    private void requestOrderDetail() {
        showProgress(false, "");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("orderId", orderId);
        jsonObject.addProperty("shopId", shopId);
        orderActionPresenter.loadOrderDetail(jsonObject.toString());
    }

    @Override
    public void onDeleteSuccess() {
        ToastUtils.showShort(this,R.string.delete_order_success);
        OrderFrameLayout.isDeleteNeedRefresh=true;
        OrderFrameLayout.setOrderId(Long.parseLong(orderId));
        finish();
    }

    private void requestTrackInfo() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("orderId", orderId);
        orderActionPresenter.loadTrackInfo(jsonObject.toString());
    }

    /**
     * Sent after the user confirms the receipt dialog.
     */
    private void confirmReceipt() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("orderId", orderId);
        orderActionPresenter.confirmReceipt(jsonObject.toString());
    }

    /**
     * Sends the reason chosen in the picker; the outcome arrives in onCancelSuccess or
     * onCancelFailure.
     */
    private void cancelOrder(String reason) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("orderId", orderId);
        jsonObject.addProperty("cancelReason", reason);
        orderActionPresenter.cancelOrder(jsonObject.toString());
        EventTracker.trackEvent(this, "", "", "",
                0, "", orderId, refPage,
                PageRoute.ORDER_DETAIL.appendSubPath(orderId), "");
    }

    /**
     * Public, and called from the picker callback for offline orders only.
     */
    public void cancelOfflineOrder(String reason) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("orderId", orderId);
        jsonObject.addProperty("cancelReason", reason);
        orderActionPresenter.cancelOfflineOrder(jsonObject.toString());
    }

    /**
     * On success, onBuyAgainSuccess opens the cart and closes this screen.
     */
    private void buyAgain() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("orderId", orderId);
        orderActionPresenter.buyAgain(jsonObject.toString());

        EventTracker.trackEvent(this, "", "", "",
                    0, "", orderId, refPage,
                    PageRoute.ORDER_DETAIL.appendSubPath(orderId), PageRoute.CART.getPagePath());
    }

    /**
     * Fills the header from the response and picks the buttons; the whole body sits in a try so
     * any exception is logged, which can leave the header only partly filled.
     */
    @Override
    public void onOrderDetailSuccess(OrderDetailBean response) {
        try {
            // Only a response with data and an item list counts as valid; anything else shows the
            // empty layout.
            if (response != null && response.data != null &&
                    response.data.orderItems != null) {
                hideProgress();
                hideEmptyLayout();
                this.orderData = response.data;
                // Offline path: the status line and description come from otoOrderStatus and the
                // delivery type, mapped through OrderBean.
                if (OrderBean.getBusinessType(orderData.businessType) == 2 &&
                        OrderBean.getDeliveryType(orderData.otoDeliveryType) != 3) {
                    if (orderData.otoRefundStatus.equals("2")) {
                        statusText = "";
                    }
                    statusText = OrderBean.getOfflineOrderStatusDescirbe(OrderBean.getOfflineOrderStatus(orderData.otoOrderStatus),
                            OrderBean.getDeliveryType(orderData.otoDeliveryType));
                    if (OrderBean.getOfflineOrderStatus(orderData.otoOrderStatus) == 0) {
                        statusText = "" + statusText;
                    }
                    statusView.setText("" + statusText);

                    // getStatusText can also start the countdown, for offline status 2; an empty
                    // result leaves the previous description in place.
                    String descStr = getStatusText(OrderBean.getOfflineOrderStatus(orderData.otoOrderStatus),
                            OrderBean.getDeliveryType(orderData.otoDeliveryType));
                    if (descStr != null && !descStr.equals("")) {
                        descView.setText(descStr);
                    }
                } else {
                    // Online path, chosen by viewStatus; only "wait_pay" starts the countdown,
                    // whose handler then rewrites descView every second.
                    if ("wait_pay".equals(orderData.viewStatus)) {
                        statusText = "";
                        descView.setVisibility(View.VISIBLE);
                        countdownHandler.sendEmptyMessage(MSG_COUNTDOWN);
                    }
                    else if ("paid".equals(orderData.viewStatus)) {
                        statusText = "";
                        descView.setText("订单已成功支付，将尽快为您安排发货");
                    }
                    else if ("wait_self_take".equals(orderData.viewStatus) ||
                            "finish_send_goods".equals(orderData.viewStatus) ||
                            "finish_sign".equals(orderData.viewStatus)) {
                        statusText = "";
                        descView.setText("包裹已发出，请留意物流信息或短信通知");
                    }
                    else if ("ship_success".equals(orderData.viewStatus)) {
                        statusText = "";
                        descView.setText("包裹已送达，别忘了晒单分享哦");
                    }
                    else if ("trade_success".equals(orderData.viewStatus)) {
                        statusText = "";
                        descView.setText("感谢您的购物，期待下次光临");
                    }
                    else if ("canceled".equals(orderData.viewStatus)){
                        statusText = "";
                        descView.setText("");
                    }
                    else if ("reject_sign".equals(orderData.viewStatus)|
                            "ship_failed".equals(orderData.viewStatus)) {
                        statusText = "";
                        descView.setText("");
                    }
                    else if ("canceling".equals(orderData.viewStatus)) {
                        statusText = "";
                        descView.setText("订单正在取消中，请耐心等待审核");
                    }
                    else if ("trade_failed".equals(orderData.viewStatus)) {
                        statusText = "";
                        descView.setText("");
                    }
                    statusView.setText("" + statusText);
                }

                // Offline orders with delivery type 0 or 1 show the shop name, address and
                // delivery type in place of the shipping address.
                if (OrderBean.getBusinessType(orderData.businessType) == 2 &&
                        (OrderBean.getDeliveryType(orderData.otoDeliveryType) == 0 ||
                                OrderBean.getDeliveryType(orderData.otoDeliveryType) == 1)) {
                    headerHolder.setVisibility(R.id.order_detail_address_layout, View.GONE);
                    headerHolder.setVisibility(R.id.order_detail_offline_shop_layout, View.VISIBLE);
                    headerHolder.setText(R.id.order_detail_offline_shop_name, orderData.shopName);
                    headerHolder.setText(R.id.order_detail_offline_type,
                            OrderBean.getDeliveryTypeDescribe(OrderBean.getDeliveryType(orderData.otoDeliveryType)));
                    headerHolder.setText(R.id.order_detail_offline_shop_address, orderData.completeAddress);
                    switch (OrderBean.getDeliveryType(orderData.otoDeliveryType)) {
                        case 0:
                            headerHolder.setText(R.id.order_detail_offline_ticket_type, "");
                            break;
                        case 1:
                            headerHolder.setText(R.id.order_detail_offline_ticket_type, "");
                            break;
                    }
                } else {
                    headerHolder.setVisibility(R.id.order_detail_address_layout, View.VISIBLE);
                    headerHolder.setVisibility(R.id.order_detail_offline_shop_layout, View.GONE);
                    headerHolder.setText(R.id.order_detail_address, orderData.shipAddr);

                    // The real name takes priority over the shipping name when present.
                    String shipName = TextUtils.isEmpty(orderData.realName) ? orderData.shipName : orderData.realName;
                    StringBuilder user = new StringBuilder();
                    user.append(shipName);
                    user.append("        ");
                    // Masks the middle of the mobile number: "13812345678" becomes "138****5678";
                    // a value shorter than 11 characters makes substring throw, and the catch
                    // appends the raw value.
                    try {
                        user.append(orderData.shipMobile.substring(0, 3)).append("****").append(orderData.shipMobile.substring(7, 11));
                    } catch (Exception e) {
                        user.append(orderData.shipMobile);
                    }
                    headerHolder.setText(R.id.order_detail_user, user.toString());
                }
                // Each amount is passed through Long.valueOf and formatted with separators; the
                // discount line shows the sum of the promotion and deduction amounts.
                StringBuilder totalPrice = new StringBuilder();
                totalPrice.append(MoneyFormatter.formatWithSeparators(Long.valueOf(orderData.totalRealPrice)));
                headerHolder.setText(R.id.order_detail_pay_total, totalPrice.toString());
                StringBuilder totalProduct = new StringBuilder();
                totalProduct.append(MoneyFormatter.formatWithSeparators(Long.valueOf(orderData.totalProductAmount)));
                headerHolder.setText(R.id.order_detail_pay_product, totalProduct.toString());
                StringBuilder totalTreat = new StringBuilder();
                totalTreat.append(MoneyFormatter.formatWithSeparators(Long.valueOf(orderData.orderPromotionAmount + orderData.totalDeductAmount)));
                headerHolder.setText(R.id.order_detail_pay_treatment, totalTreat.toString());
                StringBuilder totalExpress = new StringBuilder();
                totalExpress.append(MoneyFormatter.formatWithSeparators(Long.valueOf(orderData.expressFee)));
                headerHolder.setText(R.id.order_detail_pay_express, totalExpress.toString());
                StringBuilder totalFee = new StringBuilder();
                totalFee.append(MoneyFormatter.formatWithSeparators(Long.valueOf(orderData.taxTotalAmount)));
                headerHolder.setText(R.id.order_detail_pay_fee, totalFee.toString());

                headerHolder.setText(R.id.order_detail_shopName, orderData.shopName);
                // orderItems must be replaced before the adapter is set and before loadRecommend
                // runs, since both read this field.
                this.orderItems = orderData.orderItems;
                productListView.setAdapter(new OrderItemAdapter());

                loadRecommend();
                headerHolder.setText(R.id.order_detail_order_number, orderData.orderId + "");
                // The creation time is converted with Long.valueOf, so a non-numeric value throws
                // and is caught by the outer catch.
                String orderTime = DateFormatter.format("yyyy-MM-dd HH:mm:ss", Long.valueOf(orderData.orderCreateTime));
                headerHolder.setText(R.id.order_detail_order_time, orderTime + "");
                if(NavigationHelper.isEmptyString(orderData.paymentName)){
                    payWayView.setText("支付方式：未支付");
                }else {
                    payWayView.setText(orderData.paymentName + "");
                }
                // The payment serial row is hidden when there is no serial.
                if (TextUtils.isEmpty(orderData.pgiPaymentSn)) {
                    headerHolder.setVisibility(R.id.order_detail_pay_number, View.GONE);
                } else {
                    headerHolder.setText(R.id.order_detail_pay_number, orderData.pgiPaymentSn + "");
                }
                // Offline buttons: a refund status of "2" forces delete and buy-again; otherwise
                // the offline status and delivery type choose the buttons and whether a ticket
                // entry is shown.
                if (OrderBean.getBusinessType(orderData.businessType) == 2 &&
                        OrderBean.getDeliveryType(orderData.otoDeliveryType) != 3) {
                    // equals is called on otoRefundStatus itself, so a null value throws and ends
                    // the method in the catch.
                    if (orderData.otoRefundStatus.equals("2")) {
                        setButton(secondaryButton, ResourceUtils.getString(R.string.delete_order), R.drawable.bg_box_radius);
                        setButton(tertiaryButton, ResourceUtils.getString(R.string.buy_again), R.drawable.bg_box_radius);
                    } else {
                        switch (OrderBean.getOfflineOrderStatus(orderData.otoOrderStatus)) {
                            case 0:
                                if (OrderBean.getDeliveryType(orderData.otoDeliveryType) == 0) {
                                    showQrTicketEntry();
                                } else if (OrderBean.getDeliveryType(orderData.otoDeliveryType) == 1) {
                                    showPickUpTicketEntry();
                                }
                                setButton(secondaryButton, ResourceUtils.getString(R.string.delete_order), R.drawable.bg_box_radius);
                                setButton(tertiaryButton, ResourceUtils.getString(R.string.buy_again), R.drawable.bg_box_radius);
                                break;
                            case 1:
                                setButton(secondaryButton, ResourceUtils.getString(R.string.delete_order), R.drawable.bg_box_radius);
                                setButton(tertiaryButton, ResourceUtils.getString(R.string.buy_again), R.drawable.bg_box_radius);
                                break;
                            case 2:
                                setButton(secondaryButton, "", R.drawable.selector_order_detail_red);
                                setButton(tertiaryButton, ResourceUtils.getString(R.string.cancle_order), R.drawable.bg_box_radius);
                                break;
                            case 3:
                                if (OrderBean.getDeliveryType(orderData.otoDeliveryType) == 0) {
                                    showQrTicketEntry();
                                    setButton(secondaryButton, ResourceUtils.getString(R.string.delete_order), R.drawable.bg_box_radius);
                                    setButton(tertiaryButton, ResourceUtils.getString(R.string.buy_again), R.drawable.bg_box_radius);
                                } else if (OrderBean.getDeliveryType(orderData.otoDeliveryType) == 1) {
                                    showPickUpTicketEntry();
                                    setButton(tertiaryButton, ResourceUtils.getString(R.string.cancle_order), R.drawable.bg_box_radius);
                                } else {
                                    setButton(tertiaryButton, ResourceUtils.getString(R.string.cancle_order), R.drawable.bg_box_radius);
                                }
                                break;
                            case 4:
                                if (OrderBean.getDeliveryType(orderData.otoDeliveryType) == 0) {
                                    // For these cases the whole button bar is hidden instead of
                                    // single buttons.
                                    holder.findView(R.id.order_detail_btn_layout).setVisibility(View.GONE);
                                } else if (OrderBean.getDeliveryType(orderData.otoDeliveryType) == 1) {
                                    showPickUpTicketEntry();
                                    setButton(tertiaryButton, ResourceUtils.getString(R.string.cancle_order), R.drawable.bg_box_radius);
                                } else {
                                    setButton(tertiaryButton, ResourceUtils.getString(R.string.cancle_order), R.drawable.bg_box_radius);
                                }
                                break;
                            case 5:
                                if (OrderBean.getDeliveryType(orderData.otoDeliveryType) == 2) {
                                    setButton(tertiaryButton, ResourceUtils.getString(R.string.cancle_order), R.drawable.bg_box_radius);
                                } else {
                                    holder.findView(R.id.order_detail_btn_layout).setVisibility(View.GONE);
                                }
                                break;
                        }
                    }
                } else {
                    // Online buttons, chosen by the status OrderBean derives from viewStatus; the
                    // allowCancel, allowReturn and allowDelete flags decide whether the optional
                    // button appears.
                    switch (OrderBean.getOrderStatus(orderData.viewStatus)) {
                        case 1:
                            if (orderData.allowCancel) {
                                setButton(secondaryButton, ResourceUtils.getString(R.string.cancle_order), R.drawable.bg_box_radius);
                            }
                            // setButton hides a button whose text is empty, so this call only
                            // hides it; buttons not set in a case keep what an earlier load gave
                            // them.
                            setButton(tertiaryButton,  "", R.drawable.selector_order_detail_red);
                            break;
                        case 2:
                            if (orderData.allowCancel) {
                                setButton(secondaryButton, ResourceUtils.getString(R.string.cancle_order), R.drawable.bg_box_radius);
                            }
                            setButton(tertiaryButton, ResourceUtils.getString(R.string.buy_again), R.drawable.bg_box_radius);
                            break;
                        case 3:
                            if(orderData.allowReturn){
                                setButton(primaryButton,  "", R.drawable.bg_box_radius);
                            }
                            setButton(secondaryButton, ResourceUtils.getString(R.string.buy_again), R.drawable.bg_box_radius);
                            setButton(tertiaryButton,  "", R.drawable.selector_order_detail_red);
                            break;
                        case 4:
                            if (orderData.allowDelete) {
                                setButton(secondaryButton, ResourceUtils.getString(R.string.delete_order), R.drawable.bg_box_radius);
                            }
                            setButton(tertiaryButton, ResourceUtils.getString(R.string.buy_again), R.drawable.bg_box_radius);
                            break;
                        case 5:
                            if(orderData.allowReturn){
                                setButton(primaryButton,  "", R.drawable.bg_box_radius);
                            }
                            setButton(secondaryButton, ResourceUtils.getString(R.string.buy_again), R.drawable.bg_box_radius);
                            setButton(tertiaryButton,  ResourceUtils.getString(R.string.show_order), R.drawable.bg_box_radius);
                            break;
                    }
                }

            } else {
                //空数据
                setEmptyText("", R.mipmap.order_null, false);
            }

            // Offline orders have no courier tracking, so the express section is hidden; all other
            // orders request tracking info, which lands in onTrackInfoSuccess or
            // onTrackInfoFailure.
            if (OrderBean.getBusinessType(orderData.businessType) == 2 &&
                    OrderBean.getDeliveryType(orderData.otoDeliveryType) != 3) {
                headerView.findViewById(R.id.header_order_detail_express_layout).setVisibility(View.GONE);
            } else {
                requestTrackInfo();
                headerView.findViewById(R.id.header_order_detail_express_layout).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            LogUtils.printException(e);
        }
    }

    @Override
    public void onOrderDetailFailure(String error) {
        hideProgress();
        setEmptyText("", R.mipmap.order_null, false);
    }

    /**
     * Empty text hides the button; otherwise it is shown with the text and background, white text
     * (-1 is opaque white) on the red selector and the normal text color on the rest.
     */
    private void setButton(TextView btn, String value, int resId) {
        if (btn != null) {
            if (TextUtils.isEmpty(value)) {
                btn.setVisibility(View.GONE);
            } else {
                btn.setVisibility(View.VISIBLE);
                btn.setText(value);
                btn.setBackgroundResource(resId);
                if (resId == R.drawable.selector_order_detail_red) {
                    btn.setTextColor(-1);
                } else {
                    btn.setTextColor(ResourceUtils.getColor(R.color.color_3));
                }
            }
        }
    }

    /**
     * Shows the ticket row and makes a tap log an analytics event and open the QR ticket dialog.
     */
    private void showQrTicketEntry() {
        headerHolder.setVisibility(R.id.order_detail_offline_ticket_layout, View.VISIBLE);
        headerHolder.setOnClickListener(R.id.order_detail_offline_ticket_layout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.onEvent(
                        OrderDetailActivity.this,
                        "11_7_1");
                showQrTicketDialog();
            }
        });
    }

    /**
     * Same ticket row as showQrTicketEntry, but a tap opens the pickup-code dialog.
     */
    private void showPickUpTicketEntry() {
        headerHolder.setVisibility(R.id.order_detail_offline_ticket_layout, View.VISIBLE);
        headerHolder.setOnClickListener(R.id.order_detail_offline_ticket_layout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.onEvent(
                        OrderDetailActivity.this,
                        "11_7_1");
                showPickUpTicketDialog("");
            }
        });
    }

    /**
     * Bound to the looper of the thread that builds the activity; each tick recomputes the time
     * left from the creation time and the cancel timeout, so it does not depend on counting ticks.
     */
    private Handler countdownHandler = new Handler(Looper.myLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            // A paused countdown drops the message without scheduling another one, which ends the
            // chain.
            if(msg.what == MSG_COUNTDOWN && !countdownPaused){
                long mDeltaTime =  DateFormatter.getCountdown(Long.valueOf(orderData.orderCreateTime),
                        Long.valueOf(orderData.orderCancelTimeout));
                // Once the time is up, the order is loaded again and the new status replaces the
                // countdown text.
                if(mDeltaTime<0){//倒计时结束，重新加载订单
                    requestOrderDetail();
                }else {
                    // The process default time zone is set to GMT+0 so that the millisecond delta
                    // formats as a plain duration, with no zone offset added to the hours, and is
                    // then set to GMT+8.
                    TimeZone.setDefault(TimeZone.getTimeZone("GMT+0"));
                    String timeStr = DateFormatter.format("",Long.valueOf(mDeltaTime));
                    timeStr = timeStr.replace("", "");
                    timeStr = timeStr.replace("", "");
                    descView.setText(timeStr);
                    TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
                    // Schedules the next tick one second later; onDestroy removes pending ticks.
                    countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN,1000);
                }
            }
        }
    };

    @Override
    public void onTrackInfoSuccess(OrderTrackInfoBean trackInfo) {
        try {
            recyclerView.scrollTo(0, 0);
            if (trackInfo != null && trackInfo.data != null && trackInfo.data.tracks != null &&
                    trackInfo.data.tracks.size() > 0) {
                trackLayout.setVisibility(View.VISIBLE);
                headerView.findViewById(R.id.order_detail_no_info).setVisibility(View.GONE);
                OrderTrackInfoBean.TrackInfo track = trackInfo.data.tracks.get(0);
                TextView trackInfoView = (TextView) trackLayout.findViewById(R.id.trackInfo);
                TextView trackTimeView = (TextView) trackLayout.findViewById(R.id.trackTime);
                trackInfoView.setTextSize(13);
                trackInfoView.setText(track.info);
                trackTimeView.setText(DateFormatter.format("yyyy-MM-dd HH:mm:ss", Long.valueOf(track.operateTime)));
                trackLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(appContext, LogisticsDetailAcitvity.class);
                        // The whole track list is passed as an extra, so the logistics screen
                        // needs no request of its own.
                        intent.putExtra("TRACKDATA", trackInfo.data.tracks);
                        startActivity(intent);
                    }
                });
            }
        } catch (Exception e) {
            LogUtils.printException(e);
        }
    }

    @Override
    public void onTrackInfoFailure(String ignore) {
        recyclerView.scrollTo(0, 0);
        trackLayout.setVisibility(View.GONE);
        headerView.findViewById(R.id.order_detail_no_info).setVisibility(View.VISIBLE);
    }

    /**
     * isDelivery tells the after-sale screen whether goods were delivered; shop and waybill ids
     * are added only when the order has loaded, and the result reloads this order.
     */
    private void startApplyAfterSale(boolean isDelivery) {
        Intent intent = new Intent(this, ApplyAfterSaleActivity.class);
        intent.putExtra("extra_is_delivery", isDelivery);
        intent.putExtra("extra_order_id", orderId);
        if (orderData != null) {
            intent.putExtra("extra_shop_id", "" + orderData.shopId);
            intent.putExtra("extra_waybill_id", orderData.waybillId);
        }
        startActivityForResult(intent, REQUEST_CODE_ORDER_CHANGED);
    }

    /**
     * Routes clicks on the title back button, the service and copy rows in the header, and the
     * three bottom buttons.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_detail_contact_service:
                // filterRepeatClick guards against repeated taps; the chat opens only when the
                // order has a customer-service URL and an order id.
                ClickHelper.filterRepeatClick(view, new ClickHelper.ClickAction() {
                    @Override
                    public void onClick(View view) {
                        if(orderData != null && !TextUtils.isEmpty(orderData.customerUrl)
                                && !NavigationHelper.isEmptyString(orderId)){
                            ServiceChatHelper.getInstance(OrderDetailActivity.this).openChat(OrderDetailActivity.this,"", orderData.customerUrl, orderId);

                            EventTracker.trackEvent(OrderDetailActivity.this, "", "",
                                    "", 0, "", "",
                                    refPage,PageRoute.ORDER_DETAIL.appendSubPath(orderId)
                                    ,PageRoute.SERVICE_ROBOT.getPagePath());
                        }
                    }
                });
            break;
            case R.id.ib_titlebar_left:
                /**
                 * 回退
                 */
                finish();
                break;
            case R.id.order_detail_btn1:
            case R.id.order_detail_btn2:
            case R.id.order_detail_btn3:
                // The bottom buttons are dispatched by their visible text, so a label change must
                // be made both in setButton calls and in these comparisons.
                String str = ((TextView) view).getText().toString().trim();
                if (BUY_AGAIN_LABEL.equals(str)) {
                    /**
                     * 再次购买
                     */
                    buyAgain();
                } else if (CANCEL_ORDER_LABEL.equals(str)) {
                    /**
                     * 取消订单
                     */
                    if (orderData != null) {
                        // Offline orders first show an alert whose confirm opens the reason
                        // picker; other orders ask for confirmation only when
                        // isUserCouponsByOtherOrder is set.
                        if (OrderBean.getBusinessType(orderData.businessType) == 2 &&
                                OrderBean.getDeliveryType(orderData.otoDeliveryType) != 3) {
                            DialogHelper.getInstance().showAlert(this,
                                    "", "",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            reasonPicker.show();
                                        }
                                    });
                        } else {
                            if (orderData.isUserCouponsByOtherOrder) {
                                DialogHelper.getInstance().showConfirm(this, getString(R.string.modify_order_cancel_msg),
                                        "", "", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        reasonPicker.show();
                                    }
                                });
                            } else {
                                reasonPicker.show();
                            }
                        }
                    }
                } else if (DELETE_ORDER_LABEL.equalsIgnoreCase(str)) {
                    /**
                     * 删除订单
                     */
                    DialogHelper.getInstance().showAlert(this,
                            getResources().getString(R.string.dialog_deleteorder_msg),
                            getResources().getString(R.string.comfirm), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    OrderDetailActivity.this.deleteOrder();
                                }
                            });
                } else if ("".equals(str)) {
                    /**
                     * 确认收货
                     */
                    DialogHelper.getInstance().showAlert(this,
                            "确定已收到货了吗？",
                            "", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmReceipt();
                                }
                            });
                } else if (!"".equals(str) && !"".equals(str)) {
                    // The show-order screen is started for a result so that returning from it
                    // reloads this order.
                    if (getString(R.string.show_order).equalsIgnoreCase(str)) {
                        /**
                         * 晒单
                         */
                        Intent intent = new Intent(this, NotCommentActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_ORDER_CHANGED);
                    } else if ("".equals(str)) {
                        /**
                         * 申请提货
                         */
                        if ("".equals(statusText)) {
                            // SelectDeliveryPopupWindow runs as an activity here; its result code
                            // is handled under REQUEST_CODE_DELIVERY in onActivityResult.
                            startActivityForResult(new Intent(this, SelectDeliveryPopupWindow.class),
                                    REQUEST_CODE_DELIVERY);
                        } else {
                            hideProgress();
                            startApplyAfterSale(true);
                        }
                    }
                } else {
                    /**
                     * 立即支付
                     */
                    Intent intent = new Intent(this, PayOrderActivity.class);

                    // PayOrderActivity takes a list of order ids; this screen sends one, or an
                    // empty list if the order has not loaded.
                    ArrayList<String> list = new ArrayList<>();
                    if (orderData != null) {
                        list.add(orderData.orderId + "");
                    }

                    intent.putExtra("orderIds", list);

                    intent.putExtra("ref_page", PageRoute.ORDER_DETAIL.appendSubPath(orderId));

                    startActivity(intent);
                }
                break;
            case R.id.copy_order_number:
                ClickHelper.filterRepeatClick(view, new ClickHelper.ClickAction() {
                    @Override
                    public void onClick(View view) {
                        // String.valueOf never returns null, so the empty check only catches an
                        // empty string.
                        String number=String.valueOf(orderData.orderId);
                        if(NavigationHelper.isEmptyString(number)){
                            ToastUtils.showShort(OrderDetailActivity.this,"返回数据出错，请稍后尝试");
                        }else {
                            NavigationHelper.copy(number,OrderDetailActivity.this);
                            ToastUtils.showShort(OrderDetailActivity.this,R.string.copy_success);
                        }
                    }
                });
            break;
        }
    }

    /**
     * Builds a dialog with the print code and a QR code of a scan URL that carries the order id,
     * drawn at 168dp; if encoding fails, the dialog opens without an image.
     */
    private void showQrTicketDialog() {
        View mView = LayoutInflater.from(this).inflate(R.layout.order_list_ticket_dialog, null);
        TextView ticket_num = (TextView) mView.findViewById(R.id.order_list_ticket_dialog_ticket_num);
        ticket_num.setText(orderData.smallPaperPrintCode);
        View cancel_button = mView.findViewById(R.id.order_list_ticket_dialog_close_button);
        ImageView qr_code = (ImageView) mView.findViewById(R.id.order_list_ticket_dialog_qrcode);
        String url = "https://m.shop.example/scan/receipt?key=" + orderId;
        try {
            qrBitmap = QRUtils.createQRCode(url, ScreenUtils.dp2px(168f));
            qr_code.setImageBitmap(qrBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
            if (qrBitmap != null) {
                qrBitmap.recycle();
                qrBitmap = null;
            }
        }
        final Dialog dialog = new Dialog(this, R.style.pendant_dialog);
        dialog.setCancelable(true);
        // Back dismisses the dialog but outside taps do not; the close button also recycles the QR
        // bitmap.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setContentView(mView);

        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (qrBitmap != null) {
                    qrBitmap.recycle();
                    qrBitmap = null;
                }
            }
        });
        dialog.show();
    }

    /**
     * Shows the print code for pickup; the title is a fixed prefix followed by the given text.
     */
    private void showPickUpTicketDialog(String title) {
        final View mView = LayoutInflater.from(this).inflate(R.layout.order_list_pick_up_ticket_dialog, null);
        TextView ticket_title = (TextView) mView.findViewById(R.id.order_list_pick_up_ticket_dialog_title);
        ticket_title.setText("向店员出示以下" + title);
        TextView ticket_num = (TextView) mView.findViewById(R.id.order_list_pick_up_ticket_dialog_ticket_num);
        ticket_num.setText(orderData.smallPaperPrintCode);
        View cancel_button = mView.findViewById(R.id.order_list_pick_up_ticket_dialog_cancel_button);

        final Dialog dialog = new Dialog(this, R.style.alertDialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setContentView(mView);

        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Results come from the after-sale, show-order and delivery-choice screens; super is called
     * for every request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_ORDER_CHANGED:
                // The global notice lets other screens that listen refresh their order lists, and
                // this screen reloads its own order directly.
                AppDataManager.getInstance().post("NOTIFY_REFRESH_ORDER");
                requestOrderDetail();
                break;
            case REQUEST_CODE_DELIVERY:
                // Result 1 marks the order as shipped and then, in onShipSuccessMarked, opens
                // after-sale with delivery true; result 2 opens after-sale with delivery false.
                if (resultCode == 1) {
                    showProgress(true, "");
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("orderId", orderId);
                    orderActionPresenter.markShipSuccess(jsonObject.toString());
                } else if (resultCode == 2) {
                    startApplyAfterSale(false);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needReload) {
            loadData();
            requestOrderDetail();
            needReload = false;
        }
    }

    @Override
    protected void onDestroy() {
        if(countdownHandler!=null){
            countdownHandler.removeCallbacksAndMessages(null);
        }
        if (globalManager != null) {
            globalManager.unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onOperationSuccess() {
        ToastUtils.showShort(this, R.string.oper_success);
        AppDataManager.getInstance().post("NOTIFY_REFRESH_ORDER");
        requestOrderDetail();
    }

    @Override
    public void onOperationFailure(String error) {
        ToastUtils.showShort(this, R.string.oper_fail);
    }

    @Override
    public void onCancelSuccess() {
        ToastUtils.showShort(this, "");
        AppDataManager.getInstance().post("NOTIFY_REFRESH_ORDER");
        requestOrderDetail();
    }

    @Override
    public void onCancelFailure(String error) {
        DialogHelper.getInstance().showAlert(this, error,
                ResourceUtils.getString(R.string.I_know), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onBuyAgainSuccess() {
        try {
            Intent intent = new Intent(this, CartActivity.class);
            intent.putExtra("ref_page", PageRoute.ORDER_DETAIL.appendSubPath(orderId));
            startActivity(intent);
            finish();
        } catch (Exception e) {
            LogUtils.printException(e);
        }
    }

    @Override
    public void onBuyAgainFailure(String error) {
        ToastUtils.showShort(this, error);
    }

    @Override
    public void onHomePageFailure(String error) {

    }

    /**
     * Public because the delete confirmation dialog calls it through the activity reference.
     */
    public void deleteOrder(){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("orderId", orderId);
        orderActionPresenter.deleteOrder(jsonObject.toString());
        EventTracker.trackEvent(this, "", "", "",
                0, "", orderId, refPage,
                PageRoute.ORDER_DETAIL.appendSubPath(orderId), "");
    }

    @Override
    public void onDeleteFailure(String error) {
        ToastUtils.showShort(this, R.string.delete_order_failure);
    }


    @Override
    public void onShipSuccessMarked(OrderShipSucessMarkBean response) {
        hideProgress();
        startApplyAfterSale(true);
    }

    @Override
    public void onLoginRequired() {
        onVerificationError();
    }

    @Override
    public void onShipSuccessMarkFailure(String error) {
        hideProgress();
        ToastUtils.showShort(this, error);
    }

    @Override
    public void update(Observable observable, Object data) {
        try {
            KeyValuePair am = (KeyValuePair) data;
            if(am.matches("NOTIFY_REFRESH_ORDER")){
                needReload = true;
            }
        } catch (Exception e) {
        }
    }



    /**
     * Binds the order item rows of the header list; it reads the outer orderItems field on every
     * call, and a new instance is set after each load.
     */
    private final class OrderItemAdapter extends BaseAdapter {
        private LayoutInflater inflater = LayoutInflater.from(OrderDetailActivity.this);

        public OrderItemAdapter() {

        }

        @Override
        public int getCount() {
            return orderItems.size();
        }

        @Override
        public Object getItem(int i) {
            return orderItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            RecyclerViewHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.item_order_detail_goodslist, null);
                view.setBackgroundResource(R.drawable.line_top);

                holder = new RecyclerViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (RecyclerViewHolder) view.getTag();
            }
            OrderDetailBean.OrderItems item = orderItems.get(i);
            SimpleDraweeView imageView = (SimpleDraweeView) holder.getView(R.id.item_goods_iamge);

            // Images are requested resized to 72dp square to match the row thumbnail.
            int size = ScreenUtils.dp2px(72);
            ImageLoader.loadResized(imageView, item.imageUrl, size, size);
            // Any item whose type is not "product" shows the gift superscript.
            if ("product".equals(item.itemType)) {
                holder.setVisibility(R.id.superscript_goods_gift, View.GONE);
            } else {
                holder.setVisibility(R.id.superscript_goods_gift, View.VISIBLE);
            }
            holder.setText(R.id.item_goods_name, item.name);
            holder.setText(R.id.item_goods_spec, item.specText);
            StringBuilder price = new StringBuilder();
            price.append(MoneyFormatter.formatWithSeparators(Long.valueOf(item.unCrossedPrice)));
            holder.setText(R.id.item_goods_price, price + "");
            holder.setText(R.id.item_goods_num, item.buyNum + "");

            // The tax row appears only when the item has a tax amount.
            if (item.taxAmount != null) {
                holder.setVisibility(R.id.item_goods_tarrif, View.VISIBLE);
                holder.setText(R.id.item_goods_tarrif, "" + MoneyFormatter.formatWithSeparators(item.taxAmount));
            } else {
                holder.setVisibility(R.id.item_goods_tarrif, View.GONE);
            }
            return view;
        }
    }

    @Override
    public void onBindItem(RecyclerViewHolder viewHolderRef, int position, int itemType) {
        DoubleProductBean doubleProductBean = (DoubleProductBean) productAdapter.getItemData(position);
        if (doubleProductBean != null) {
            try {
                if (doubleProductBean.isShowFloorName && !TextUtils.isEmpty(doubleProductBean.floorName)) {
                    viewHolderRef.setVisibility(R.id.item_top_divider, View.VISIBLE);
                    viewHolderRef.setVisibility(R.id.item_top_title, View.VISIBLE);
                    viewHolderRef.setText(R.id.item_top_title, doubleProductBean.floorName);
                } else {
                    viewHolderRef.setVisibility(R.id.item_top_title, View.GONE);
                    viewHolderRef.setVisibility(R.id.item_top_divider, View.GONE);
                }

                HomeProductBean leftProduct = (HomeProductBean) doubleProductBean.list.get(0);
                RecyclerViewHolder leftHolder = new RecyclerViewHolder(viewHolderRef.getView(R.id.item_left));
                bindProduct(leftHolder, leftProduct, position * 2 + 1);
                View rightView = viewHolderRef.getView(R.id.item_right);
                if (doubleProductBean.list.size() >= 2) {
                    rightView.setVisibility(View.VISIBLE);
                    RecyclerViewHolder rightHolder = new RecyclerViewHolder(rightView);
                    HomeProductBean rightProduct = (HomeProductBean) doubleProductBean.list.get(1);
                    bindProduct(rightHolder, rightProduct, position * 2 + 2);
                } else {
                    // INVISIBLE rather than GONE keeps the right cell's space, so a lone left
                    // product keeps its half width.
                    rightView.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                LogUtils.error("单品列表异常了-->" + e.toString());
            }
        }
    }

    /**
     * Fills one product cell: promotion label, image, member price, name, stock overlay and
     * prices, and sets the click action to open the product.
     */
    private void bindProduct(RecyclerViewHolder viewHolder, final HomeProductBean product, final int index) {
        final SimpleDraweeView labelView = (SimpleDraweeView) viewHolder.getView(R.id.img_main_single_product_lable);
        if (product.umpLabelVo != null) {
            final ViewGroup.LayoutParams layoutParams = labelView.getLayoutParams();
            // Label type 1 is a remote image; once its size is known, the view is set to a third
            // of the pixel size taken as dp, so a 150x60 image becomes 50dp by 20dp, and the image
            // is loaded again at that size.
            if (product.umpLabelVo.labelType == 1) {
                labelView.setVisibility(View.VISIBLE);
                ImageLoader.loadWithInfo(product.umpLabelVo.appImageKey,
                        labelView, new ImageLoader.OnImageInfoListener() {
                            @Override
                            public void onImageInfo(ImageInfo imageInfo) {
                                if (imageInfo != null && imageInfo.getHeight() > 0 && imageInfo.getWidth() > 0) {
                                    layoutParams.height = ScreenUtils.dp2px(imageInfo.getHeight() / 3);
                                    layoutParams.width = ScreenUtils.dp2px(imageInfo.getWidth() / 3);
                                    labelView.setLayoutParams(layoutParams);
                                    ImageLoader.load(labelView, product.umpLabelVo.appImageKey);
                                }
                            }
                        });
            } else if (product.umpLabelVo.labelType == 2) {
                labelView.setVisibility(View.VISIBLE);
                switch (product.umpLabelVo.umpLabelType) {
                    case -1:
                        ViewUtils.setLocalImage(labelView, R.mipmap.lable_cross_full_cut);
                        break;
                    case 0:
                        ViewUtils.setLocalImage(labelView, R.mipmap.full_cut);
                        break;
                    case 1:
                        ViewUtils.setLocalImage(labelView, R.mipmap.full_of_gifts);
                        break;
                    case 2:
                        ViewUtils.setLocalImage(labelView, R.mipmap.send_coupons);
                        break;
                    case 3:
                        ViewUtils.setLocalImage(labelView, R.mipmap.promotion);
                        break;
                    case 4:
                        ViewUtils.setLocalImage(labelView, R.mipmap.seconds_kill);
                        break;
                    case 5:
                        ViewUtils.setLocalImage(labelView, R.mipmap.free_shipping);
                        break;
                    case 6:
                        ViewUtils.setLocalImage(labelView, R.mipmap.panic_buying);
                        break;
                    case 7:
                        ViewUtils.setLocalImage(labelView, R.mipmap.promotion);
                        break;
                    default:
                        labelView.setVisibility(View.GONE);
                        break;
                }
            } else {
                labelView.setVisibility(View.GONE);
            }
        } else {
            labelView.setVisibility(View.GONE);
        }

        //销售数量
        viewHolder.setVisibility(R.id.recommed_salecount_layout, View.GONE);

        final SimpleDraweeView imageView = (SimpleDraweeView) viewHolder.getView(R.id.img_main_single_product);
        // The original image is preferred, and imageUrl is used when it is missing.
        if (!TextUtils.isEmpty(product.originImg)) {
            ImageLoader.load(imageView, product.originImg);
        } else {
            ImageLoader.load(imageView, product.imageUrl);
        }

        //会员价
        TextView mCardPrice = (TextView)viewHolder.getView(R.id.tv_vip_price_check);
        mCardPrice.setVisibility(View.VISIBLE);
        // The member price row shows only for a new-user price while login is required, or an
        // old-user price while it is not; otherwise it is hidden.
        if(product.showNewUserPrice&&UserManager.getInstance().isLoginRequired()){
            mCardPrice.setText("");
        } else if(product.showOldUserPrice&&!UserManager.getInstance().isLoginRequired()){
            mCardPrice.setText("");
        }else{
            mCardPrice.setVisibility(View.GONE);
        }

        TextView productNameView = (TextView) viewHolder.getView(R.id.item_product_name);
        if (product.productName != null) {
            // With a sale point, the name is built as one string and rendered through
            // Html.fromHtml, so any markup in either field is interpreted.
            if (product.salePoint != null) {
                String profile = "" + product.salePoint + "" + product.productName;
                productNameView.setText(Html.fromHtml(profile));
            } else {
                productNameView.setText(product.productName);
            }
        } else {
            productNameView.setText("");
        }

        ImageView mNullStoreView = (ImageView) viewHolder.getView(R.id.item_recommend_nullstore);
        if (product.realStore > 0) {
            mNullStoreView.setVisibility(View.GONE);
        } else {
            mNullStoreView.setVisibility(View.VISIBLE);
        }

        // Prices are cast to long before formatting, so any fraction is dropped; a crossed price
        // of exactly 0.0 hides the original price but keeps its space.
        viewHolder.setText(R.id.tv_main_single_promote_price, ViewUtils.formatPriceText(MoneyFormatter.formatWithSeparators(Long.valueOf((long) product.unCrosedPrice))));
        TextView mMarketPriceView = ViewUtils.strikeThrough((TextView) viewHolder.getView(R.id.tv_main_single_original_price));
        if (0.0 == product.crossedPrice) {
            mMarketPriceView.setVisibility(View.INVISIBLE);
        } else {
            mMarketPriceView.setText(MoneyFormatter.formatWithSeparators(Long.valueOf((long) product.crossedPrice)) + "");
            mMarketPriceView.setVisibility(View.VISIBLE);
        }
        // goodsStatus 1, 2 and 3 each show their own overlay image; any other value, including
        // null, leaves the overlay invisible, whatever the stock check set above.
        if (product.goodsStatus != null && product.goodsStatus.intValue() == 1) {
            mNullStoreView.setImageResource(R.mipmap.alreadyout);
            mNullStoreView.setVisibility(View.VISIBLE);
        } else if (product.goodsStatus != null && product.goodsStatus.intValue() == 2) {
            mNullStoreView.setImageResource(R.mipmap.alreadysaleout);
            mNullStoreView.setVisibility(View.VISIBLE);
        } else if (product.goodsStatus != null && product.goodsStatus.intValue() == 3) {
            mNullStoreView.setImageResource(R.mipmap.alreadyundercarriage);
            mNullStoreView.setVisibility(View.VISIBLE);
        } else {
            mNullStoreView.setVisibility(View.INVISIBLE);
        }

        ImageView AddToCart = (ImageView) viewHolder.getView(R.id.item_recommend_cart);
        AddToCart.setVisibility(View.GONE);
        // Seckill products open the seckill detail without a click report; other products open the
        // product detail and report the click at index+1, so the cell with index 8 is reported as
        // 9.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (product.secKill) {
                    IntentHelper.startSeckillDetail(OrderDetailActivity.this, product.productId, product.activityId);
                } else {
                    openProductDetail(product.productId,product.productBn);
                    reportProductClick(product.productId, "17.", "order_detailRecommend", index + 1,
                            refPage,PageRoute.ORDER_DETAIL.appendSubPath(orderId));
                }
            }
        });
    }

    /**
     * 查看商品。
     * @param product_id
     */
    private void openProductDetail(String product_id,String bn) {
        // An empty id shows a toast instead of starting the detail screen.
        if (TextUtils.isEmpty(product_id)) {
            ToastUtils.show(this, "");
        } else {
            Intent intent = new Intent(appContext, ProductDetailActivity.class);
            intent.putExtra("key_product_id", product_id);
            intent.putExtra("key_product_bn", bn);
            intent.putExtra("ref_page", PageRoute.ORDER_DETAIL.appendSubPath(orderId));
            startActivity(intent);
        }
    }

    /**
     * 查看分类。
     * @param catId
     */
    private void openCategory(String catId, String refPage) {
        Intent intent = new Intent(this, SearchListFilterActivity.class);
        intent.putExtra("Category", catId);
        intent.putExtra("ref_page", refPage);
        startActivity(intent);
    }

    /**
     * url
     * @param title
     * @param url
     * @param isNav
     * @param refPage
     */
    private void openWeb(String title,String url,boolean isNav,String refPage){
        // Relative URLs are completed with ImageUrlUtils.getFullUrl; ref_page is added only when
        // given, and an empty URL shows a toast instead.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("url", ImageUrlUtils.getFullUrl(url));
            intent.putExtra("isNav", isNav);
            if (!TextUtils.isEmpty(refPage)) {
                intent.putExtra("ref_page", refPage);
            }
            startActivity(intent);
        } else {
            ToastUtils.show(getApplicationContext(), "");
        }
    }

    /**
     * 跳转品牌聚合页
     * @param brandIds
     * @param brandName
     * @param refPage
     */
    private void openBrand(String brandIds,String brandName,String refPage){
        // Opens the brand page with a slide-up animation; an empty brand id does nothing.
        if (!TextUtils.isEmpty(brandIds)) {
            Intent intent = new Intent(this, BrandAggregationActivity.class);
            intent.putExtra("brandIds", brandIds);
            intent.putExtra("brandName", brandName);
            intent.putExtra("ref_page", refPage);
            startActivity(intent);
            overridePendingTransition(R.anim.push_bottom_in,R.anim.push_bottom_out);
        }
    }

    /**
     * 商品点击统计
     * @param productId  	商品ID
     * @param template
     * @param related_info
     * @param position  	位置
     * @param ref_page  	来自页面
     * @param cur_page  	当前页面
     */
    private void reportProductClick(String productId,String template,String related_info,int position,String ref_page, String cur_page){
        // Maps the arguments onto the tracker's fields: template and related info first, then
        // position and product id, the referring and current pages, and finally the goods page
        // path built from the product id.
        EventTracker.trackEvent(appContext, template, related_info, "",
                position, "", productId,
                ref_page,cur_page, PageRoute.GOODS.appendSubPath(productId));
    }


    @Override
    public void onItemEvent(int pagerNo, int pageSize, View view, Object objectId) {//加载更多
        if(pagerNo == 1 && pageNo > 0){
            pageNo++;
            loadRecommend();
        }
    }

    @Override
    public void onAdSystemLoaded(AdSystemBean bean) {

    }

    @Override
    public void onAdFailure() {
        headerHolder.setVisibility(R.id.header_order_detail_advertise, View.GONE);
    }

    @Override
    public void onAdSystemNewLoaded(AdSystemNewBean bean) {
        if (null == bean)
            return;
        SimpleDraweeView draweeView = (SimpleDraweeView) headerHolder.getView(R.id.header_order_detail_advertise);
        AdSystemNewBean.DataBean dataBean;
        if (null != bean.data && bean.data.size() > 0) {
            dataBean = bean.data.get(0);
            if (dataBean == null)
                return;
            final AdSystemNewBean.DataBean finalDataBean = dataBean;
            AdSystemNewBean.DataBean.ImageBean adBean = finalDataBean.images;
            if (null != adBean && finalDataBean.isShow.intValue() == 1 && null!=adBean.imgUrl) {
                // This local refPage hides the field, so pages opened from the advertisement get
                // this screen's own path as referrer, not the page that opened it.
                final String refPage = PageRoute.ORDER_DETAIL.getPagePath();
                ImageLoader.load(draweeView, ImageUrlUtils.getFullUrl(adBean.imgUrl));
                draweeView.setVisibility(View.VISIBLE);
                draweeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null == finalDataBean.jumpContent) return;
                        switch (finalDataBean.jumpType) {
                            case 2:
                                if (null != finalDataBean.jumpContent.productId) {
                                    openProductDetail(finalDataBean.jumpContent.productId,null);
                                }
                                break;
                            case 3:
                                openCategory(finalDataBean.jumpContent.catId, refPage);
                                break;
                            case 5:
                                openWeb("",finalDataBean.jumpContent.adUrl,false,refPage);
                                break;
                            case 6:
                                openBrand(finalDataBean.jumpContent.brandId,"",refPage);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        } else {
            // An empty list hides the image; an entry that fails the checks above leaves its
            // visibility unchanged.
            draweeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHomePageLoaded(HomePageBean data) {
    }

    @Override
    public void onRecommendSuccess(NormalProductBean data) {
        try {
            refreshRecyclerView.finishLoading();
            if(data!=null&&data.data!=null&&data.data.productList!=null){
                if(data.data.productList.size()==0){
                    // Stepping back means the next load-more asks for the same page again, since
                    // onItemEvent increments before loading.
                    pageNo --;
                    productAdapter.showNoMore();
                }else {
                    DoubleProductBean doubleProductBean;
                    int size=data.data.productList.size();
                    if(size>0){
                        // The index moves forward twice per pass, once in the body and once in the
                        // loop header; five products give rows [0,1], [2,3] and [4].
                        for(int position=0;position<size;position++){
                            doubleProductBean=new DoubleProductBean();
                            doubleProductBean.dataType=4;
                            doubleProductBean.isShowFloorName=false;
                            doubleProductBean.isTop=false;
                            doubleProductBean.floorName="";
                            doubleProductBean.subtab="";
                            doubleProductBean.position=1;
                            doubleProductBean.list.add(data.data.productList.get(position));
                            if(++position<size) {
                                doubleProductBean.list.add(data.data.productList.get(position));
                            }
                            productAdapter.addItem(doubleProductBean);
                        }
                    }
                    //如果当前数量小于页尺寸说明没有更多了
                    if(size < PAGE_SIZE){
                        productAdapter.showNoMore();
                    }else{
                        productAdapter.showLoadMore();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.printException(e);
        }
    }

    @Override
    public void onRecommendFailure(String result) {
        // Stops the loading indicator and shows the adapter's error footer; the toast appears only
        // for a message longer than one character.
        refreshRecyclerView.finishLoading();
        productAdapter.showLoadError();
        if(result!=null && result.length()>1){
            ToastUtils.showShort(this,result);
        }
    }

    /**
     * Returns the description line for an offline order from its status and delivery type; status
     * 2 also starts the countdown handler as a side effect, so calling it is not free of effects.
     */
    public String getStatusText(int deliveryStatus, int type) {
        switch (deliveryStatus) {
            case 0:
                switch (type) {
                    case 0:
                    case 1:
                        return "好用不要忘了晒单分享哦";
                    case 2:
                        return "";
                }
                return "";
            case 1:
                return "";
            case 2:
                countdownHandler.sendEmptyMessage(MSG_COUNTDOWN);
                return "";
            case 3:
                switch (type) {
                    case 0:
                        return "好用不要忘了晒单分享哦";
                    case 1:
                    case 2:
                        return "";
                }
                return "";
            case 4:
                return "";
            case 5:
                return "";
        }
        return "";
    }
}
