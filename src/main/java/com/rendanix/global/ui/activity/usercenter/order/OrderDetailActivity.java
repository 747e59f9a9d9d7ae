/*
 * Shows one order, or a group of orders, as a scrolling page. The page has a status header, a
 * product list per shop, action buttons, a payment breakdown and a paged list of recommended
 * products. The launch extras pick either a single order id or a group id with a view status.
 * requestOrderDetail sends that choice to OrderDetailPresenter, and showOrderDetail stores the
 * reply in orderDetail and runs the bind methods in a fixed order; they all read that shared field
 * and the shared orderActionParams. OrderActionHelper wires each action button and reports back
 * through the callbacks near the end, which mostly refetch or close the screen. A Handler message
 * that reposts itself drives the payment countdown, and pendingRefresh holds reloads back until
 * onResume.
 */
package com.rendanix.global.ui.activity.usercenter.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.AppDataManager;
import com.rendanix.global.R;
import com.rendanix.global.base.AnimatedPopupWindow;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.easemob.launcher.ChatLauncher;
import com.rendanix.global.easemob.model.ChatGoodsInfo;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.ad.AdSystemBean;
import com.rendanix.global.manager.bean.ad.AdSystemNewBean;
import com.rendanix.global.manager.bean.ad.IqiyiCardBean;
import com.rendanix.global.manager.bean.homepage.DoubleProductBean;
import com.rendanix.global.manager.bean.homepage.HomePageBean;
import com.rendanix.global.manager.bean.homepage.HomeProductBean;
import com.rendanix.global.manager.bean.homepage.NormalProductBean;
import com.rendanix.global.manager.bean.usercenter.order.OrderBean;
import com.rendanix.global.manager.bean.usercenter.order.OrderDetailListBean;
import com.rendanix.global.manager.bean.usercenter.order.OrderDetailNewBean;
import com.rendanix.global.manager.contract.AdCallbacks;
import com.rendanix.global.manager.contract.OrderDetailContract;
import com.rendanix.global.manager.contract.home.HomeContract;
import com.rendanix.global.manager.presenter.ad.AdLoader;
import com.rendanix.global.manager.express.list.OrderDetailPresenter;
import com.rendanix.global.manager.request.NormalProductLoader;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.tracking.EventReporter;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.cart.CartActivity;
import com.rendanix.global.ui.activity.finding.SearchListFilterActivity;
import com.rendanix.global.ui.activity.offline.OfflineStoreActivity;
import com.rendanix.global.ui.activity.product.BrandAggregationActivity;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.activity.product.ShopContainerActivity;
import com.rendanix.global.ui.service.IMConfigService;
import com.rendanix.global.ui.widget.textview.OutlinedTagSpan;
import com.rendanix.global.utils.ChannelUtils;
import com.rendanix.global.utils.IntentHelper;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.global.utils.ViewUtils;
import com.rendanix.tools.Utils.DateUtils2;
import com.rendanix.tools.Utils.IntentUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.d.KeyValuePair;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.recycler.HeaderFooterAdapter;
import com.rendanix.tools.recycler.OnItemEventListener;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.HeaderLayout;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadRecyclerView;
import com.rendanix.tools.widget.unscroll.UnScrollListView;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the view for several loaders at once. Its callbacks receive the order detail, the ad
 * and recommendation results, the outcomes of order actions, the adapter's bind and paging events,
 * and app-wide events from AppDataManager. All order information lives in the recycler's single
 * header view, while the recycler's items are rows of recommended products.
 */
public final class OrderDetailActivity extends BaseActivity2 implements View.OnClickListener, OrderDetailContract.OrderDetailCallback,
        AdCallbacks.AdListener, HomeContract.HomeView, OrderActionHelper.OrderActionCallback, OnItemEventListener, Observer {

    /**
     * Extra that carries a single order id as a long; runAction reads it with a default of 0.
     */
    public final static String EXTRA_ORDER_ID = "orderId";
    /**
     * Extra that carries the group id. When it is present, it wins over the order id in the detail
     * request, in page tracking and in every ref_page value built on this screen.
     */
    public final static String EXTRA_ORDER_GROUP_ID = "extra_order_group_id";
    /**
     * Extra that carries the view status, which is sent along with the group id. onOrderReceived
     * and refreshOrders overwrite the stored value before they refetch.
     */
    public final static String EXTRA_ORDER_VIEW_STATUS = "extra_order_view_status";
    /**
     * Request code that onActivityResult answers by posting an order refresh and fetching this
     * order again.
     */
    public final static int REQUEST_REFRESH_ORDER = 10102;
    /**
     * The what value of the countdown message, which messageHandler handles and then reposts to
     * itself once a second.
     */
    private final static int MSG_COUNTDOWN = 10101;
    /**
     * Size of a recommendation page; a reply with fewer products than this ends loading more.
     */
    private final static int PAGE_SIZE = 20;

    // 头部布局
    private View headerView;
    /**
     * Wraps headerView so that views inside the header can be found and set by id; every bind
     * method writes the header through it.
     */
    private CommonViewHolder headerHolder;
    // 状态
    private TextView statusText, descText, functionButton;
    // 物流
    private View expressLayout;
    private TextView trackInfoText, trackTimeText;
    // 购物车
    private View bottomCartLayout;
    private TextView bottomCartCountText;
    /**
     * Order id as text. It becomes "0" when the screen was started with a group id, because the
     * long extra then falls back to its default of 0.
     */
    private String orderId;
    private String orderGroupId;
    private String orderViewStatus;
    /**
     * The last loaded order data, null until showOrderDetail succeeds. Click handlers and adapters
     * read this field when they run, so they always see the newest load.
     */
    private OrderDetailNewBean.Data orderDetail;
    /**
     * Order-level parameters for OrderActionHelper, rebuilt on each load. They must be set before
     * the bind methods run, because those methods pass them to bindFunctionButton.
     */
    private OrderActionHelper.OrderData orderActionParams;
    private OrderDetailPresenter orderDetailPresenter;
    private RefreshLoadRecyclerView refreshRecyclerView;
    private RecyclerView recyclerView;
    private HeaderFooterAdapter productAdapter;
    private RecyclerView headerProductList;
    /**
     * Created on first use in loadRecommendProducts; its pages come back through
     * showNormalProducts or showHomeProductError.
     */
    private NormalProductLoader recommendPresenter;
    /**
     * AdLoader created in loadData and used here to ask for data for this page through
     * runOtherAction.
     */
    private AdLoader cartCountPresenter;
    /**
     * A new helper is created on every loadData call. showOrderDetail and the group adapters use
     * it to build OrderData objects and to wire buttons.
     */
    private OrderActionHelper orderActionHelper;
    /**
     * Comma-separated ids of the ordered products. It is built once from the first loaded order
     * and reused for every later recommendation page.
     */
    private String productIdsText;


    /**
     * Starts this screen for a result with request code 101. With more than one id, the group id
     * and view status are passed and the ids themselves are not. Otherwise the first id is passed,
     * so a list of [42] sends orderId 42; that branch needs at least one id in the list.
     */
    public static void start(Activity context, List<Long> orderIds, String groupId, String viewStatus) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        if (orderIds != null && orderIds.size() > 1) {
            intent.putExtra(EXTRA_ORDER_GROUP_ID, groupId);
            intent.putExtra(EXTRA_ORDER_VIEW_STATUS, viewStatus);
        } else {
            intent.putExtra(EXTRA_ORDER_ID, orderIds.get(0));
        }
        // The intent goes through ProductDetailActivity.addSourceExtras before launch, so the
        // source extras travel with it.
        context.startActivityForResult(ProductDetailActivity.addSourceExtras(intent, EventNames.PRODUCT_SOURCE, ""), 101);
    }

    /**
     * Sets the layout, reads the launch extras, registers for app-wide events and records a page
     * view. The views looked up in initData and later come from the layout set here.
     */
    @Override
    public void runAction() {
        setContentView(R.layout.activity_order_detail);

        final Intent intent = getIntent();
        orderId = "" + intent.getLongExtra(EXTRA_ORDER_ID, 0);
        orderGroupId = intent.getStringExtra(EXTRA_ORDER_GROUP_ID);
        orderViewStatus = intent.getStringExtra(EXTRA_ORDER_VIEW_STATUS);
        this.pageTag = intent.getStringExtra("ref_page");
        // Registering makes update receive AppDataManager events for as long as the screen lives;
        // onDestroy unregisters through globalManager.
        AppDataManager.getInstance().register((Observer) this);

        // The page-view path uses the group id when there is one and the order id otherwise. This
        // is the same choice the ref_page values make elsewhere on the screen.
        if (!TextUtils.isEmpty(orderGroupId)) {
            EventTracker.trackPageView(this, PageRoute.ORDER_DETAIL.getRouteCode(), PageRoute.ORDER_DETAIL.appendSubPath(orderGroupId), pageTag);
        } else {
            EventTracker.trackPageView(this, PageRoute.ORDER_DETAIL.getRouteCode(), PageRoute.ORDER_DETAIL.appendSubPath(orderId), pageTag);
        }
    }

    /**
     * Builds the header first, because the adapter takes headerView as its header view. It then
     * sets up the recycler, the adapter and the bottom cart entry.
     */
    @Override
    public void initData() {
        initHeaderView();
        refreshRecyclerView = (RefreshLoadRecyclerView) contentHolder.findView(R.id.refreshLoad_recycler_view);
        refreshRecyclerView.setup(null, false, false);

        recyclerView = refreshRecyclerView.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);//固定大小，提升效率
        // Item animations are turned off, so appended recommendation rows appear at once and are
        // not animated in.
        recyclerView.setItemAnimator(null);
        // Each adapter item is one row of up to two recommendation cards, inflated from
        // item_double_single_product and filled in onItemBound.
        productAdapter = new HeaderFooterAdapter(this, R.layout.item_double_single_product);
        // Registers this activity as the adapter's listener, so that onItemBound and onItemEvent
        // receive binding and paging events.
        productAdapter.setItemListener(this, true, false, false);
        productAdapter.setHeaderView(headerView);
        recyclerView.setAdapter(productAdapter);

        // The cart entry is made visible and given its badge by updateTotalType; a tap on it goes
        // through onClick.
        bottomCartLayout = contentHolder.findView(R.id.order_detail_bottom_add_cart_layout);
        bottomCartLayout.setOnClickListener(this);
        bottomCartCountText = (TextView) contentHolder.findView(R.id.order_detail_bottom_add_cart_num);

    }

    /**
     * Inflates the order header and caches the views that later updates touch most, so the bind
     * methods don't look them up on every load.
     */
    private void initHeaderView() {
        headerView = inflater.inflate(R.layout.header_order_detail, null);
        headerHolder = new CommonViewHolder(headerView);
        // A visibility of 0 is View.VISIBLE, so the base info block starts out shown.
        headerHolder.setVisibility(R.id.order_detail_base_info_layout, 0);

        statusText = (TextView) headerHolder.findView(R.id.order_detail_status);

        descText = (TextView) headerHolder.findView(R.id.order_detail_desc);
        functionButton = (TextView) headerHolder.findView(R.id.order_detail_header_function_button);
        expressLayout = headerHolder.findView(R.id.header_order_detail_express_layout);
        // The track views are looked up inside expressLayout, not the whole header, because those
        // ids belong to the included logistics layout.
        trackInfoText = (TextView) expressLayout.findViewById(R.id.trackInfo);
        trackTimeText = (TextView) expressLayout.findViewById(R.id.trackTime);

        // 修改姓名按钮
        headerHolder.setOnClickListener(R.id.order_detail_change_name_btn, this);

        // 订单商品列表
        headerProductList = (RecyclerView) headerHolder.findView(R.id.header_order_detail_product_list);

        // initTitleBar is called here because it reads the header's status layout through
        // headerHolder, which has just been created.
        initTitleBar();
    }

    /**
     * Makes the title bar fade in over the header as the list scrolls. It waits for the first
     * layout pass to learn the status area's height, then uses that height as the scroll distance
     * over which the fade goes from clear to opaque.
     */
    private void initTitleBar() {
        final HeaderLayout titleBar = findTitleBar();

        titleBar.setLeftListener(this);
        titleBar.setLeftButton("", R.mipmap.ic_back_globe);
        titleBar.setTitleBarBackgroundColor(ResUtils.getColor2(R.color.transparent));
        titleBar.getBottomLine().setVisibility(View.GONE);

        final View titleLayout = findViewById(R.id.order_detail_title_layout);
        final LinearLayout orderStatusLayout = (LinearLayout) headerHolder.findView(R.id.header_order_detail_order_status_layout);
        orderStatusLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The layout listener removes itself at once, so the scroll listener is added only
                // once, after the first layout.
                orderStatusLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Height in pixels of the status area. The fade covers scroll offsets from 0 up to
                // this value.
                final int dHeight = orderStatusLayout.getHeight();

                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // scrollOffset is the running sum of vertical scroll deltas. A negative
                        // value is reset to 0 before the next delta is added, which keeps the sum
                        // from drifting below the top after overscroll.
                        if (scrollOffset < 0) {
                            scrollOffset = 0;
                        }
                        scrollOffset += dy;
                        // At the top, the title bar is transparent with the light back icon and no
                        // bottom line.
                        if (scrollOffset <= 0) {
                            titleLayout.setBackground(getResources().getDrawable(R.color.transparent));
                            titleBar.setLeftButton("", R.mipmap.ic_back_globe);
                            titleBar.getBottomLine().setVisibility(View.GONE);
                            titleLayout.setAlpha(1.0f);
                        } else if (scrollOffset > 0 && scrollOffset <= dHeight) {
                            // Alpha grows linearly with the offset. With dHeight 200 and
                            // scrollOffset 50, alpha is 0.25, and it reaches 1 at 200. The bar
                            // also switches to a white background, the dark back icon and a
                            // visible bottom line.
                            float scale = (float) scrollOffset / dHeight;
                            titleLayout.setBackground(getResources().getDrawable(R.color.white));
                            titleBar.getBottomLine().setVisibility(View.VISIBLE);
                            titleBar.setLeftButton("", R.mipmap.icon_back);
                            titleLayout.setAlpha(scale);
                        } else {
                            // Past the status area the bar stays fully opaque; the background and
                            // icon keep the values set while it was fading.
                            titleLayout.setAlpha(1.0f);
                        }
                    }
                });
            }
        });
    }

    /**
     * Creates the presenters once, requests the order and the cart data, and creates a fresh
     * OrderActionHelper. onResume runs it again when pendingRefresh is set.
     */
    @Override
    public void loadData() {
        if (orderDetailPresenter == null) {
            orderDetailPresenter = new OrderDetailPresenter(this, destroySignal);
        }
        if (cartCountPresenter == null) {
            cartCountPresenter = new AdLoader(this, destroySignal);
        }

        requestOrderDetail();
        // Asks for the cart data with the app channel and the page key "orderdetail".
        cartCountPresenter.runOtherAction(ChannelUtils.getChannel(this), "orderdetail", "");
        // 订单列表操作管理器
        orderActionHelper = new OrderActionHelper(this, false, this, this.destroySignal);
    }

    /**
     * Requests a page of products recommended for the ordered products. The id list is built only
     * while productIdsText is empty. It takes every item of every group in orderDetail and skips
     * groups or item lists that are null.
     */
    private void loadRecommendProducts() {
        if (recommendPresenter == null) {
            recommendPresenter = new NormalProductLoader(this, this.destroySignal);
        }
        if (TextUtils.isEmpty(productIdsText)) {
            StringBuilder productIds = new StringBuilder();
            if (orderDetail != null && orderDetail.ordersGroups != null) {
                for (OrderDetailNewBean.OrderGroup group : orderDetail.ordersGroups) {
                    if (group == null || group.orderItemsList == null) {
                        continue;
                    }
                    for (OrderDetailNewBean.OrderItems product : group.orderItemsList) {
                        // Each id is followed by a comma, and the last comma is removed below, so
                        // ids 11 and 22 give "11,22".
                        productIds.append(product.productId);
                        productIds.append(",");
                    }
                }
                if (productIds.length() > 0) {
                    productIds.deleteCharAt(productIds.length() - 1);
                }
                productIdsText = productIds.toString();
            }
        }
        // Nothing is requested when no ids were found, so the recommendation list stays empty for
        // orders without items.
        if (!TextUtils.isEmpty(productIdsText)) {
            // pageIndex is the page to load. onItemEvent increments it, and showNormalProducts
            // decrements it again when a page comes back empty.
            recommendPresenter.loadNormalProducts(pageIndex, PAGE_SIZE, productIdsText, "3");
        }
    }

    /**
     * Shows the loading state and sends the request body wrapped as {"param": {...}}. With a group
     * id the inner object carries groupId and viewStatus; otherwise it carries orderId, as in
     * {"param":{"orderId":"42"}}. The reply arrives in showOrderDetail or showEmptyView.
     */
    private void requestOrderDetail() {
        showLoading(false, "");
        JsonObject json = new JsonObject();
        if (!TextUtils.isEmpty(orderGroupId)) {
            json.addProperty("groupId", orderGroupId);
            json.addProperty("viewStatus", orderViewStatus);
        } else {
            json.addProperty("orderId", orderId);
        }

        JsonObject param = new JsonObject();
        param.add("param", json);
        orderDetailPresenter.getOrderDetail(param.toString());
    }

    /**
     * Handles the title-bar back button, the bottom cart entry and the name-change button; other
     * views get their own listeners while they are bound.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_titlebar_left:
                finish();
                break;
            case R.id.order_detail_bottom_add_cart_layout://购物车
                // Besides opening the cart, the tap reports MY_ORDER_CLICK with the order's view
                // status name, so it expects orderDetail to be loaded.
                startActivity(new Intent(this, CartActivity.class));
                //统计
                JSONObject obj = new JSONObject();
                try {
                    obj.put("", "");
                    obj.put("", "");
                    obj.put("", orderDetail.viewStatusName);
                    EventReporter.getInstance().onEventWithParams(this, EventNames.MY_ORDER_CLICK, obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.order_detail_change_name_btn:
                openNameChangePage();
                break;
        }
    }

    /**
     * Opens a web page built from the first order id, but only when an order is loaded and that id
     * is not zero. pendingRefresh is set first, so the order reloads in onResume when the user
     * comes back.
     */
    private void openNameChangePage() {
        if (orderDetail != null && orderDetail.orderIds.get(0) != 0) {
            String url = "" + String.valueOf(orderDetail.orderIds.get(0));
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", "");
            intent.putExtra("isShowWebTittle", true);
            pendingRefresh = true;
            startActivity(intent);
        }
    }

    /**
     * Receives the order detail reply. When the reply has data and groups, it stores the data,
     * builds orderActionParams, binds the header sections in order, fills the group list and then
     * requests recommendations. Otherwise it shows the empty state. An exception during binding is
     * logged, and the sections after the failing one stay unbound.
     */
    @Override
    public void showOrderDetail(OrderDetailNewBean orderDetailNewBean) {
        try {
            if (null != orderDetailNewBean && null != orderDetailNewBean.data && null != orderDetailNewBean.data.ordersGroups) {
                hideLoading();
                hideEmptyLayout();

                orderDetail = orderDetailNewBean.data;
                // The first item of the first group supplies the product id, quantity and item
                // type for the order-level action parameters. They stay 0 or empty when that item
                // is missing.
                int buyNum = 0;
                long productId = 0;
                String itemType = "";
                if (null != orderDetail.ordersGroups && orderDetail.ordersGroups.size() > 0) {
                    OrderDetailNewBean.OrderGroup orderGroup = orderDetail.ordersGroups.get(0);
                    if (null != orderGroup && null != orderGroup.orderItemsList && orderGroup.orderItemsList.size() > 0) {
                        OrderDetailNewBean.OrderItems orderItems = orderGroup.orderItemsList.get(0);
                        if (null != orderItems) {
                            buyNum = orderItems.buyNum;
                            productId = orderItems.productId;
                            itemType = orderItems.itemType;
                        }
                    }
                }
                // OrderData takes a list of reverse ids; here the list holds just the order's
                // single reverseId.
                List<Long> reverseIds = new ArrayList<>();
                reverseIds.add(orderDetail.reverseId);
                // Built before any bind call, because bindStatusArea, bindBottomButtons and the
                // group rows pass these parameters to bindFunctionButton.
                orderActionParams = orderActionHelper.new OrderData(orderDetail.orderIds,
                        orderDetail.groupId, reverseIds, orderDetail.totalPayAmount, orderDetail.smallPaperPrintCode,
                        orderDetail.viewStatus, orderDetail.presellOrder, orderDetail.bizType, orderDetail.afterSaleJumpType, 0, true, productId, buyNum, 0, itemType, "", orderDetail.viewStatusName, null);

                //bind first part
                bindStatusArea();

                //bind second part
                bindBottomButtons();

                //bind third part
                bindExpandArea();

                //bind forth part
                if (orderDetail.presellOrder == null) {
                    // Regular orders get the base info block, while presell orders get
                    // bindPresellInfo; each of the two methods hides the other's layout.
                    bindBaseInfo();
                } else {
                    bindPresellInfo();
                }

                // bind fifth part
                bindAmountSummary();

                // bind order group list
                BaseQuickAdapter groupAdapter = new BaseQuickAdapter(R.layout.header_order_detail_product_item, orderDetail.ordersGroups) {

                    @Override
                    protected void convert(BaseViewHolder viewHolder, Object item) {
                        // Each adapter row is one shop group from orderDetail.ordersGroups, and
                        // every row holds its own product list.
                        OrderDetailNewBean.OrderGroup group = (OrderDetailNewBean.OrderGroup) item;
                        bindGroup(viewHolder, group);
                    }

                    // Binds one shop group: the pickup notice, the shop name and its link, the
                    // product list, the buyer message, the delivery method, and the service and
                    // phone buttons. Several rows depend on how many groups there are, because
                    // with a single group the header shows that information instead.
                    protected void bindGroup(BaseViewHolder holder, final OrderDetailNewBean.OrderGroup group) {
                        //如果是线下自提订单，需要显示 门店自提点 提示标签
                        if (orderDetail.ordersGroups.size() > 1){
                            if (group.otoDeliveryType.equals("1")){
                                holder.setVisible(R.id.order_detail_offline_shop_layout, true);
                                holder.setText(R.id.order_detail_offline_shop_name, group.shopName);
                                holder.setText(R.id.order_detail_offline_shop_address, "" + group.completeAddress);

                                // The pickup ticket is hidden for status 1 and 6. For other
                                // statuses it is wired as FUNCTION_PACKET_TICKET; the header uses
                                // the same rule.
                                int i = OrderBean.getOrderStatus(orderDetail.viewStatus);
                                if (i == 1 || i == 6){
                                    holder.setVisible(R.id.order_detail_offline_ticket_layout, false);
                                }else {
                                    holder.setVisible(R.id.order_detail_offline_ticket_layout, true);
                                    orderActionHelper.bindFunctionButton(OrderBean.FunctionButtonType.FUNCTION_PACKET_TICKET, holder.getView(R.id.order_detail_offline_ticket_open), orderActionParams);
                                }
                            }else {
                                holder.setVisible(R.id.order_detail_offline_shop_layout, false);
                            }
                        }else {
                            holder.setVisible(R.id.order_detail_offline_shop_layout, false);
                        }

                        TextView shopNameView = (TextView) holder.getView(R.id.order_detail_shopName);
                        shopNameView.setText(group.shopName);
                        Drawable rightDrawable = ResUtils.getDrawable2(R.mipmap.order_arrow);
                        Drawable leftDrawable;
                        // A selfOperated value of 0 picks the business-store icon, and any other
                        // value picks the self-run shop icon.
                        if (group.selfOperated == 0) {
                            leftDrawable = ResUtils.getDrawable2(R.mipmap.icon_store_business);
                        } else {
                            leftDrawable = ResUtils.getDrawable2(R.mipmap.self_shop);
                        }
                        // setCompoundDrawables draws each drawable with its own bounds, so they
                        // are set here: 16dp square for the shop icon and 12dp for the arrow.
                        leftDrawable.setBounds(0, 0, ScreenUtils.dp2px(16), ScreenUtils.dp2px(16));
                        rightDrawable.setBounds(0, 0, ScreenUtils.dp2px(12), ScreenUtils.dp2px(12));
                        shopNameView.setCompoundDrawables(leftDrawable, null, rightDrawable, null);
                        shopNameView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A businessType of "2" opens the offline store page, with the
                                // shop id narrowed to int. Any other type opens the shop container
                                // with view type 1001.
                                if (group.businessType.equals("2")){
                                    //线下门店，点击店名跳转到门店主页
                                    Intent toOfflineShop = new Intent(mContext, OfflineStoreActivity.class);
                                    toOfflineShop.putExtra("extra_shop_id", (int) group.shopId);
                                    mContext.startActivity(toOfflineShop);
                                }else {
                                    //其他，跳转到店铺页面
                                    Intent intent = new Intent(mContext, ShopContainerActivity.class);
                                    intent.putExtra("extra_view_type", 1001);
                                    intent.putExtra("intent_index", group.shopId);
                                    mContext.startActivity(intent);
                                }
                            }
                        });

                        final List<OrderDetailNewBean.OrderItems> orderItemsList = group.orderItemsList;
                        UnScrollListView productsListView = (UnScrollListView) holder.getView(R.id.order_detail_products);
                        // A tapped product opens its detail page only when the position is inside
                        // the list and the product id is not empty. ref_page is tagged with the
                        // group path or the order path.
                        productsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent it = new Intent(OrderDetailActivity.this, ProductDetailActivity.class);
                                if (orderItemsList != null && position < orderItemsList.size()) {
                                    if (!NavigationHelper.isEmptyObject(orderItemsList.get(position).productId)) {
                                        it.putExtra("key_product_id", "" + orderItemsList.get(position).productId);
                                        if (!TextUtils.isEmpty(orderGroupId)) {
                                            it.putExtra("ref_page", PageRoute.ORDER_DETAIL.appendSubPath(orderGroupId));
                                        } else {
                                            it.putExtra("ref_page", PageRoute.ORDER_DETAIL.appendSubPath(orderId));
                                        }
                                        Intent sourceIntent = ProductDetailActivity.addSourceExtras(it, EventNames.PRODUCT_SOURCE, "");
                                        OrderDetailActivity.this.startActivity(sourceIntent);
                                    }
                                }
                            }
                        });

                        // The adapter keeps the group so that each item's action buttons can carry
                        // its shop id and shop name.
                        productsListView.setAdapter(new GroupProductAdapter(group, orderItemsList));

                        // The message row shows only when the group has a buyer message; otherwise
                        // it is hidden, which also clears it on recycled rows.
                        if (TextUtils.isEmpty(group.orderMessage)) {
                            holder.setVisible(R.id.header_order_detail_product_item_message_layout, false);
                        } else {
                            holder.setVisible(R.id.header_order_detail_product_item_message_layout, true);
                            holder.setText(R.id.header_order_detail_product_item_message, group.orderMessage);
                        }

                        //总订单数只有一个时，不显示商品自己的配送方式
                        if (TextUtils.isEmpty(group.shipping) || orderDetail.ordersGroups.size() == 1) {
                            holder.setVisible(R.id.header_order_detail_product_item_delivery_layout, false);
                        } else {
                            holder.setVisible(R.id.header_order_detail_product_item_delivery_layout, true);
                            holder.setText(R.id.header_order_detail_product_item_delivery, group.shipping);
                        }

                        //联系客服
                        holder.getView(R.id.order_detail_contact_service).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openShopChat(group);
                                JSONObject obj = new JSONObject();
                                try {
                                    obj.put("", "");
                                    obj.put("", "");
                                    obj.put("", orderDetail.viewStatusName);
                                    EventReporter.getInstance().onEventWithParams(mContext, EventNames.MY_ORDER_CLICK, obj);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        //打电话
                        View phoneView = holder.getView(R.id.order_detail_phone);
                        // The phone button is shown and wired only when the group has a customer
                        // phone. Otherwise it is hidden and keeps no new listener.
                        if (!TextUtils.isEmpty(group.customerPhone)) {
                            phoneView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    IntentUtils.dialPhone(OrderDetailActivity.this, group.customerPhone);
                                    JSONObject obj = new JSONObject();
                                    try {
                                        obj.put("", "");
                                        obj.put("", "");
                                        obj.put("", orderDetail.viewStatusName);
                                        EventReporter.getInstance().onEventWithParams(mContext, EventNames.MY_ORDER_CLICK, obj);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            phoneView.setVisibility(View.VISIBLE);
                        } else {
                            phoneView.setVisibility(View.GONE);
                        }

                    }

                    // Feeds the non-scrolling product list inside one group row. It reuses item
                    // views through the holder kept in their tag, and reads the shared orderDetail
                    // for presell details and order-level action data.
                    class GroupProductAdapter extends BaseAdapter {
                        private List<OrderDetailNewBean.OrderItems> items;
                        private LayoutInflater inflater;
                        private OrderDetailNewBean.OrderGroup group;

                        public GroupProductAdapter(OrderDetailNewBean.OrderGroup group, List<OrderDetailNewBean.OrderItems> items) {
                            this.inflater = LayoutInflater.from(OrderDetailActivity.this);
                            this.items = items;
                            this.group = group;
                        }

                        @Override
                        public int getCount() {
                            // Expects the group's item list to be non-null, since the list view
                            // asks for its size.
                            return items.size();
                        }

                        @Override
                        public Object getItem(int position) {
                            return items.get(position);
                        }

                        @Override
                        public long getItemId(int position) {
                            return position;
                        }

                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            CommonViewHolder holder;

                            View view = convertView;
                            // A freshly inflated view keeps its CommonViewHolder in its tag. A
                            // recycled view gets the holder back from the tag and skips the view
                            // lookups.
                            if (view == null) {
                                view = inflater.inflate(R.layout.item_order_detail_product, null);
                                holder = new CommonViewHolder(view);
                                view.setTag(holder);
                            } else {
                                holder = (CommonViewHolder) view.getTag();
                            }

                            final OrderDetailNewBean.OrderItems item = items.get(position);

                            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.findView(R.id.item_goods_iamge);
                            int size = ScreenUtils.dp2px(90);
                            // The image is requested at 90dp square, the size it has in the row.
                            ImageLoader.loadResized(simpleDraweeView, item.imageUrl, size, size);
                            SpannableString ss = new SpannableString(item.name);
                            // Gift items get an outlined red tag in front of the name. The span
                            // runs from 0 to the tag's length, so it covers only the tag's
                            // characters.
                            if ("gift".equals(item.itemType)) {
                                String tag = item.bargainPrice > 0 ? "" : "";
                                ss = new SpannableString(tag + item.name);
                                ss.setSpan(new OutlinedTagSpan(mContext, R.color.theme_red, R.color.theme_red, tag), 0, tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            holder.setText(R.id.item_goods_name, ss);
                            holder.setText(R.id.item_goods_num, "" + item.buyNum);
                            holder.setText(R.id.item_goods_spec, item.specText);
                            // The price shows unCrossedPrice; for presell orders with a showPrice,
                            // the code below replaces it.
                            holder.setText(R.id.item_goods_price, MoneyFormatter.formatPrice(item.unCrossedPrice, true));

                            View presellTagView = holder.findView(R.id.item_order_detail_product_presell_tag);
                            final TextView presellSendView = (TextView) holder.findView(R.id.item_order_detail_product_presell_send_data);

                            // Presell orders show the presell tag and the shipping tips on every
                            // item. Other orders hide both, which also clears them on recycled
                            // views.
                            if (orderDetail.presellOrder != null) {
                                if (!NavigationHelper.isEmptyObject(orderDetail.presellOrder.showPrice)) {
                                    holder.setText(R.id.item_goods_price, MoneyFormatter.formatWithSeparators(""));
                                }

                                presellTagView.setVisibility(View.VISIBLE);
                                presellSendView.setVisibility(View.VISIBLE);
                                presellSendView.setText(orderDetail.presellOrder.expressTips);
                            } else {
                                presellTagView.setVisibility(View.GONE);
                                presellSendView.setVisibility(View.GONE);
                            }

                            //支持按钮动作
                            LinearLayout functionLayout = (LinearLayout) holder.findView(R.id.item_order_detail_product_function_layout);
                            // Items with no action buttons hide the button row. Otherwise the row
                            // is cleared first, because a recycled view may still hold buttons
                            // from an earlier item.
                            if (item.operButtonList == null || item.operButtonList.size() <= 0) {
                                functionLayout.setVisibility(View.GONE);
                            } else {
                                functionLayout.removeAllViews();
                                functionLayout.setVisibility(View.VISIBLE);

                                List<Long> reverseIds = new ArrayList<>();
                                reverseIds.add(orderDetail.reverseId);
                                // Unlike the order-level orderActionParams, this OrderData carries
                                // the item itself, its shop id and its shop name, and false where
                                // the order-level one passes true.
                                OrderActionHelper.OrderData orderData = orderActionHelper.new OrderData(orderDetail.orderIds,
                                        orderDetail.groupId, reverseIds, orderDetail.totalPayAmount, orderDetail.smallPaperPrintCode,
                                        orderDetail.viewStatus, orderDetail.presellOrder, orderDetail.bizType, orderDetail.afterSaleJumpType, 0, false, item.productId, item.buyNum, group.shopId, item.itemType, group.shopName, orderDetail.viewStatusName, item);
                                for (OrderBean.OperButton operButton : item.operButtonList) {
                                    if (operButton != null) {
                                        // One button is added per non-null action, in list order.
                                        // bindFunctionButton receives the type as mapped by
                                        // OrderBean.getFunctionButtonType, and the raw type is
                                        // kept as the view's tag.
                                        View button = LayoutInflater.from(mContext).inflate(R.layout.order_list_item_function_button, null);
                                        TextView functionTV = (TextView) button.findViewById(R.id.order_list_item_function_button);
                                        functionTV.setText(operButton.text);
                                        functionTV.setTag(operButton.type);
                                        orderActionHelper.bindFunctionButton(OrderBean.getFunctionButtonType(operButton.type), functionTV, orderData);
                                        functionLayout.addView(button);
                                    }
                                }
                            }

                            return view;
                        }

                    }
                };

                // The group list gets a new adapter on each load, which replaces the rows of any
                // earlier load. Recommendations are requested only after this, because their id
                // list is built from orderDetail.
                headerProductList.setLayoutManager(new LinearLayoutManager(this));
                headerProductList.setAdapter(groupAdapter);
                groupAdapter.notifyDataSetChanged();

                // 加载推荐商品列表
                loadRecommendProducts();
            } else {
                // The empty state with the order_null image is shown when the reply lacks data or
                // groups.
                String str = "";
                setEmptyState(str, R.mipmap.order_null, false);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Fills the top status block. This covers the status title and icon, the header pay button,
     * the presell step indicators, the countdown or description text, and the refund and logistics
     * rows. It also sets the pickup shop or shipping address, the real-name prompt, and whether
     * the normal status block shows at all.
     */
    private void bindStatusArea() {
        //状态文字
        statusText.setText(orderDetail.viewStatusName);
        //支付按钮
        boolean isPayBtnShown = false;
        // Only the first pay, deposit-pay or balance-pay action becomes the header button; the
        // loop stops at it. The header button is hidden when no such action exists.
        if (orderDetail.operButtonList != null && orderDetail.operButtonList.size() > 0) {
            for (OrderBean.OperButton operButton : orderDetail.operButtonList) {
                if (OrderBean.getFunctionButtonType(operButton.type).equals(OrderBean.FunctionButtonType.FUNCTION_PAY) || OrderBean.getFunctionButtonType(operButton.type).equals(OrderBean.FunctionButtonType.FUNCTION_PAY_DEPOSIT) || OrderBean.getFunctionButtonType(operButton.type).equals(OrderBean.FunctionButtonType.FUNCTION_PAY_BALANCE)) {
                    isPayBtnShown = true;
                    functionButton.setText(operButton.text);
                    orderActionHelper.bindFunctionButton(OrderBean.getFunctionButtonType(operButton.type), functionButton, orderActionParams);
                    break;
                }
            }
        }
        if (isPayBtnShown) {
            functionButton.setVisibility(View.VISIBLE);
        } else {
            functionButton.setVisibility(View.GONE);
        }

        //define orderSteps
        final View orderStepFirst = headerHolder.findView(R.id.header_order_detail_presell_deposit_status);
        // All three presell steps and their dividers start selected. The status cases below
        // deselect some of them, depending on processStatus.
        orderStepFirst.setSelected(true);
        final View orderStepFirstDivider = headerHolder.findView(R.id.header_order_detail_presell_deposit_status_divider);
        orderStepFirstDivider.setSelected(true);
        final TextView orderStepSecond = (TextView) headerHolder.findView(R.id.header_order_detail_presell_balance_status);
        orderStepSecond.setSelected(true);
        final View orderStepSecondDivider = headerHolder.findView(R.id.header_order_detail_presell_balance_status_divider);
        orderStepSecondDivider.setSelected(true);
        final View orderStepThird = headerHolder.findView(R.id.header_order_detail_presell_send_status);
        orderStepThird.setSelected(true);

        // status is the code that OrderBean.getOrderStatus maps viewStatus to. The cases handled
        // are 1, 2, 3, 6 and 7; any other code leaves the icon and the description as they were.
        final int status = OrderBean.getOrderStatus(orderDetail.viewStatus);
        // The three status icons are 21dp squares; their bounds must be set for
        // setCompoundDrawables.
        Drawable timeDrawable = ResUtils.getDrawable2(R.mipmap.time);
        timeDrawable.setBounds(0, 0, ScreenUtils.dp2px(21), ScreenUtils.dp2px(21));
        Drawable prosperityDrawable = ResUtils.getDrawable2(R.mipmap.prosperity);
        prosperityDrawable.setBounds(0, 0, ScreenUtils.dp2px(21), ScreenUtils.dp2px(21));
        Drawable countermandDrawable = ResUtils.getDrawable2(R.mipmap.countermand);
        countermandDrawable.setBounds(0, 0, ScreenUtils.dp2px(21), ScreenUtils.dp2px(21));
        switch (status) {
            // Status 1 uses the time icon. It shows the presell status block for presell orders
            // and starts the countdown on descText where the process calls for one.
            case 1:
                statusText.setCompoundDrawables(timeDrawable, null, null, null);
                if (orderDetail.presellOrder != null) {
                    headerHolder.setVisibility(R.id.header_order_detail_presell_status_layout, 0);
                    switch (orderDetail.presellOrder.processStatus) {
                        // Presell processStatus 1 counts down to orderCreateTime plus
                        // orderCancelTimeout. For example, an order created at 1,000,000 ms with a
                        // 1,800,000 ms timeout gives a deadline of 2,800,000 ms. The message
                        // carries the deadline, a description and totalPayAmount.
                        case 1:
                            //倒计时
                            Bundle bundle = new Bundle();
                            bundle.putLong("time", orderDetail.orderCancelTimeout + orderDetail.orderCreateTime);
                            bundle.putString("describe", "");
                            bundle.putLong("price", orderDetail.totalPayAmount);
                            Message message = messageHandler.obtainMessage();
                            message.setData(bundle);
                            message.what = MSG_COUNTDOWN;
                            // The first message is handled right away, and messageHandler then
                            // reposts it every second until the deadline passes.
                            messageHandler.sendMessage(message);
                            headerHolder.setVisibility(R.id.order_detail_presell_detail, View.GONE);
                            break;
                        // Presell processStatus 2 shows the total price and the balance start tips
                        // with no countdown, and deselects the first step and its divider.
                        case 2:
                            descText.setText("" + MoneyFormatter.formatPrice(orderDetail.totalPayAmount, true));
                            headerHolder.setText(R.id.order_detail_presell_detail, orderDetail.presellOrder.balancePayStartTips);
                            headerHolder.setVisibility(R.id.order_detail_presell_detail, View.VISIBLE);
                            orderStepFirst.setSelected(false);
                            orderStepFirstDivider.setSelected(false);
                            orderStepSecond.setText("");
                            if (!NavigationHelper.isEmptyObject(orderDetail.presellOrder.showPrice)) {
                                descText.setText("" + MoneyFormatter.formatWithSeparators(""));
                            }
                            break;
                        // Presell processStatus 3 counts down to presellEndDate instead, and also
                        // deselects the first step and its divider.
                        case 3:
                            //倒计时
                            bundle = new Bundle();
                            bundle.putLong("time", orderDetail.presellOrder.presellEndDate);
                            bundle.putString("describe", "");
                            bundle.putLong("price", orderDetail.totalPayAmount);
                            message = messageHandler.obtainMessage();
                            message.setData(bundle);
                            message.what = MSG_COUNTDOWN;
                            messageHandler.sendMessage(message);
                            headerHolder.setVisibility(R.id.order_detail_presell_detail, View.GONE);
                            orderStepFirst.setSelected(false);
                            orderStepFirstDivider.setSelected(false);
                            break;
                        default:
                            break;
                    }
                } else {
                    // Non-presell orders in status 1 count down to the same cancel deadline as
                    // presell processStatus 1.
                    Bundle bundle = new Bundle();
                    bundle.putLong("time", orderDetail.orderCancelTimeout + orderDetail.orderCreateTime);
                    bundle.putString("describe", "");
                    bundle.putLong("price", orderDetail.totalPayAmount);
                    Message message = messageHandler.obtainMessage();
                    message.setData(bundle);
                    message.what = MSG_COUNTDOWN;
                    messageHandler.sendMessage(message);
                }
                break;
            case 2:
                statusText.setCompoundDrawables(prosperityDrawable, null, null, null);
                if (orderDetail.presellOrder != null) {
                    headerHolder.setVisibility(R.id.header_order_detail_presell_status_layout, 0);
                    switch (orderDetail.presellOrder.processStatus) {
                        // In status 2, a presell order at processStatus 4 deselects the first two
                        // steps and their dividers; a non-presell order hides descText.
                        case 4:
                            orderStepFirst.setSelected(false);
                            orderStepFirstDivider.setSelected(false);
                            orderStepSecond.setSelected(false);
                            orderStepSecondDivider.setSelected(false);
                    }
                } else {
                    descText.setVisibility(View.GONE);
                }
                break;
            case 3:
                statusText.setCompoundDrawables(timeDrawable, null, null, null);
                if (orderDetail.presellOrder != null) {
                    headerHolder.setVisibility(R.id.header_order_detail_presell_status_layout, 0);
                    switch (orderDetail.presellOrder.processStatus) {
                        // In status 3, processStatus 4 deselects all three steps and both
                        // dividers; status 7 below does the same.
                        case 4:
                            orderStepFirst.setSelected(false);
                            orderStepFirstDivider.setSelected(false);
                            orderStepSecond.setSelected(false);
                            orderStepSecondDivider.setSelected(false);
                            orderStepThird.setSelected(false);
                            break;
                        default:
                            break;
                    }
                } else {
                    descText.setVisibility(View.GONE);
                }
                break;
            case 6:
                statusText.setCompoundDrawables(countermandDrawable, null, null, null);
                // Status 6 shows the cancel reason only when one is present and the cancel role is
                // "SYSTEM". A presell order at processStatus 4 hides it in either case.
                if (!TextUtils.isEmpty(orderDetail.cancelReason) && orderDetail.cancelRole.equals("SYSTEM")) {
                    descText.setText("" + orderDetail.cancelReason);
                } else {
                    descText.setVisibility(View.GONE);
                }
                if (orderDetail.presellOrder != null && orderDetail.presellOrder.processStatus == 4) {
                    descText.setVisibility(View.GONE);
                }
                break;
            case 7:
                statusText.setCompoundDrawables(prosperityDrawable, null, null, null);
                if (orderDetail.presellOrder != null) {
                    headerHolder.setVisibility(R.id.header_order_detail_presell_status_layout, 0);
                    switch (orderDetail.presellOrder.processStatus) {
                        case 4:
                            orderStepFirst.setSelected(false);
                            orderStepFirstDivider.setSelected(false);
                            orderStepSecond.setSelected(false);
                            orderStepSecondDivider.setSelected(false);
                            orderStepThird.setSelected(false);
                            break;
                    }
                } else {
                    descText.setVisibility(View.GONE);
                }
                break;
        }
        //退款显示详情
        View refundLayout = headerHolder.findView(R.id.header_order_detail_refund_layout);
        // The refund row is wired to the refund-detail action on every load, but shown only when
        // afterSaleDescribe has text.
        orderActionHelper.bindFunctionButton(OrderBean.FunctionButtonType.FUNCTION_REFUND_DETAIL, refundLayout, orderActionParams);
        if (!TextUtils.isEmpty(orderDetail.afterSaleDescribe)) {
            refundLayout.setVisibility(View.VISIBLE);
            headerHolder.setText(R.id.header_order_detail_refund_info, orderDetail.afterSaleDescribe);
        } else {
            refundLayout.setVisibility(View.GONE);
        }
        //物流信息
        if (orderDetail.newestTrack != null && orderDetail.newestTrack.info != null && orderDetail.newestTrack.operateTime > 0) {
            // The logistics row shows only when there is a newest track with info and a positive
            // operateTime. A tap opens the logistics page for the first order id and reports
            // MY_ORDER_CLICK.
            expressLayout.setVisibility(View.VISIBLE);
            expressLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(appContext, LogisticsDetailAcitvity.class);
                    intent.putExtra("orderId", orderDetail.orderIds.get(0));
                    startActivity(intent);
                    //统计
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("", "");
                        obj.put("", "");
                        obj.put("", orderDetail.viewStatusName);
                        EventReporter.getInstance().onEventWithParams(OrderDetailActivity.this, EventNames.MY_ORDER_CLICK, obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            trackInfoText.setText(orderDetail.newestTrack.info);
            trackTimeText.setText(DateUtils2.formatDate(orderDetail.newestTrack.operateTime));
        } else {
            expressLayout.setVisibility(View.GONE);
        }
        //门店自提状态
        if (orderDetail.otoDeliveryType.equals("1")){//门店自提
            // Pickup orders (type "1") show the shop in the header only when there is exactly one
            // group and that group is also a pickup group. With several groups, each row shows its
            // own shop instead.
            if (orderDetail.ordersGroups != null && orderDetail.ordersGroups.size() == 1){
                //只有一个订单组时，在头部显示门店信息
                OrderDetailNewBean.OrderGroup group = orderDetail.ordersGroups.get(0);
                if (group.otoDeliveryType.equals("1")){
                    headerHolder.setVisibility(R.id.header_order_detail_offline_shop_layout, View.VISIBLE);
                    headerHolder.setText(R.id.header_order_detail_offline_shop_name, "门店自提点：" + group.shopName);
                    headerHolder.setText(R.id.header_order_detail_offline_shop_address, "" + group.completeAddress);

                    // The same ticket rule as in the group rows: hidden for status 1 and 6, and
                    // wired as FUNCTION_PACKET_TICKET otherwise.
                    if (status == 1 || status == 6){
                        headerHolder.setVisibility(R.id.order_detail_offline_ticket_layout, View.GONE);
                    }else {
                        headerHolder.setVisibility(R.id.order_detail_offline_ticket_layout, View.VISIBLE);
                        orderActionHelper.bindFunctionButton(OrderBean.FunctionButtonType.FUNCTION_PACKET_TICKET, headerHolder.findView(R.id.order_detail_offline_ticket_open), orderActionParams);
                    }
                }else {
                    headerHolder.setVisibility(R.id.header_order_detail_offline_shop_layout, View.GONE);
                }
            }else {
                headerHolder.setVisibility(R.id.header_order_detail_offline_shop_layout, View.GONE);
            }
        }else if (orderDetail.otoDeliveryType.equals("2") || orderDetail.otoDeliveryType.equals("3")){
            // Delivery types "2" and "3" show the address only when the address, name and mobile
            // are all non-empty; every other type hides it.
            if (!TextUtils.isEmpty(orderDetail.shipAddr) && !TextUtils.isEmpty(orderDetail.shipName) && !TextUtils.isEmpty(orderDetail.shipMobile)) {
                //收货地址
                headerHolder.setVisibility(R.id.order_detail_address_layout, View.VISIBLE);
                // The mobile is masked as its first three characters, four asterisks and
                // characters 7 to 10, so "01234567890" shows as "012****7890". This relies on the
                // mobile having at least 11 characters.
                String mobile1 = orderDetail.shipMobile.substring(0, 3);
                String mobile2 = orderDetail.shipMobile.substring(7, 11);
                headerHolder.setText(R.id.order_detail_user, orderDetail.shipName + "      " + mobile1 + "****" + mobile2);
                headerHolder.setText(R.id.order_detail_address, "" + orderDetail.shipAddr);
            } else {
                headerHolder.setVisibility(R.id.order_detail_address_layout, View.GONE);
            }
        }else{
            headerHolder.setVisibility(R.id.order_detail_address_layout, View.GONE);
        }
        //普通状态区域有可见内容时才显示
        boolean isMeaningful = false;
        // The normal status block is shown only when at least one of its children is visible, so a
        // block with nothing to show takes no space.
        LinearLayout normalOrderStatusLayout = (LinearLayout) headerHolder.findView(R.id.header_order_detail_normal_status_layout);
        for (int index = 0; index < normalOrderStatusLayout.getChildCount(); index++) {
            if (normalOrderStatusLayout.getChildAt(index).getVisibility() == View.VISIBLE) {
                isMeaningful = true;
                break;
            }
        }
        if (isMeaningful) {
            normalOrderStatusLayout.setVisibility(View.VISIBLE);
            // When the presell status block is visible too, a 12dp top margin separates the two
            // blocks; otherwise the margin is 0.
            if (headerHolder.findView(R.id.header_order_detail_presell_status_layout).getVisibility() == View.VISIBLE) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) normalOrderStatusLayout.getLayoutParams();
                layoutParams.setMargins(0, ScreenUtils.dp2px(12), 0, 0);
                normalOrderStatusLayout.setLayoutParams(layoutParams);
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) normalOrderStatusLayout.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                normalOrderStatusLayout.setLayoutParams(layoutParams);
            }
        } else {
            normalOrderStatusLayout.setVisibility(View.GONE);
        }
        //修改名字
        if ("0".equals(orderDetail.payCheckShowFlag)) {
            // A payCheckShowFlag of "0" shows the real-name prompt with its description. The
            // button inside it goes through onClick to openNameChangePage.
            headerHolder.setVisibility(R.id.order_detail_real_name_change, View.VISIBLE);
            headerHolder.setText(R.id.order_detail_change_name_description, orderDetail.payCheckShowDescribe);
        } else {
            headerHolder.setVisibility(R.id.order_detail_real_name_change, View.GONE);
        }
    }

    /**
     * Builds the bottom action bar from the order's action buttons. Up to four buttons go into the
     * bar. With more than four, the first size minus three go into a popup that the more button
     * opens, and the rest stay in the bar. A delete action in the bar range uses its own dedicated
     * view.
     */
    private void bindBottomButtons() {
        if (orderDetail.operButtonList != null && orderDetail.operButtonList.size() > 0) {
            contentHolder.setVisibility(R.id.order_detail_btn_layout, View.VISIBLE);

            AnimatedPopupWindow moreFunctionWindow = null;
            final View moreFunctionButton = contentHolder.findView(R.id.order_detail_function_more_button);
            final AnimatedPopupWindow finalMoreFunctionWindow;
            // A new popup is created on every bind that has more than four buttons, so buttons
            // from an earlier load are not carried over into it.
            if (orderDetail.operButtonList.size() > 4) {
                moreFunctionWindow = new AnimatedPopupWindow(this, R.layout.dialog_order_detail_function);
                moreFunctionWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                moreFunctionWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                moreFunctionWindow.setBackgroundDrawable(null);

                moreFunctionButton.setVisibility(View.VISIBLE);
                finalMoreFunctionWindow = moreFunctionWindow;
                moreFunctionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is placed above the more button. Its root is measured
                        // unconstrained to get its height, and the popup's top is set that far
                        // above the button's screen position, shifted right by the button's left
                        // padding.
                        if (!finalMoreFunctionWindow.isShowing()) {
                            finalMoreFunctionWindow.update();

                            LinearLayout root = (LinearLayout) finalMoreFunctionWindow.viewHolder.findView(R.id.dialog_order_detail_function_root);
                            root.measure(0, 0);
                            int[] location = new int[2];
                            moreFunctionButton.getLocationOnScreen(location);
                            finalMoreFunctionWindow.showAtLocation(moreFunctionButton, Gravity.NO_GRAVITY,
                                    location[0] + moreFunctionButton.getPaddingLeft(), location[1] - root.getMeasuredHeight());
                        }
                    }
                });
            } else {
                moreFunctionButton.setVisibility(View.GONE);
            }

            final View moreFunctionDeleteButton = contentHolder.findView(R.id.order_detail_function_delete_button);
            LinearLayout rightFunctionLayout = (LinearLayout) contentHolder.findView(R.id.order_detail_bottom_function_right_layout);
            // The bar is cleared first, so a reload doesn't add the buttons a second time.
            rightFunctionLayout.removeAllViews();

            // Index where the bar buttons begin when there are more than four. With six buttons it
            // is 3, so buttons 0 to 2 go to the popup and buttons 3 to 5 go to the bar.
            int dialogInflateStartIndex = orderDetail.operButtonList.size() - 4 + 1;
            for (int index = 0; index <= orderDetail.operButtonList.size() - 1; index++) {
                final OrderBean.OperButton operButton = orderDetail.operButtonList.get(index);
                if (operButton != null) {
                    if (orderDetail.operButtonList.size() > 4 && index < dialogInflateStartIndex) {
                        View button = LayoutInflater.from(this).inflate(R.layout.order_detail_dialog_bottom_function_button, null);
                        TextView functionTV = (TextView) button.findViewById(R.id.order_detail_dialog_bottom_function_button_text);
                        functionTV.setText(operButton.text);
                        functionTV.setTag(operButton.type);
                        orderActionHelper.bindFunctionButton(OrderBean.getFunctionButtonType(operButton.type), functionTV, orderActionParams);
                        // The popup button's divider is hidden when its index equals size minus
                        // five, which is index 1 with six buttons.
                        if (index == orderDetail.operButtonList.size() - 4 - 1) {
                            button.findViewById(R.id.order_detail_dialog_bottom_function_button_divider).setVisibility(View.GONE);
                        }
                        if (moreFunctionWindow != null) {
                            LinearLayout moreFunctionLayout = (LinearLayout) moreFunctionWindow.viewHolder.findView(R.id.dialog_order_detail_function_layout);
                            // Each popup button is inserted at position 0, so the popup lists them
                            // in reverse: with six buttons it shows 2, 1 and 0 from top to bottom.
                            moreFunctionLayout.addView(button, 0);
                        }
                    } else if (OrderBean.getFunctionButtonType(operButton.type) == OrderBean.FunctionButtonType.FUNCTION_DELETE) {
                        // A delete action in the bar range is bound to the dedicated delete view
                        // and made visible there, and it is not added to the bar.
                        orderActionHelper.bindFunctionButton(OrderBean.FunctionButtonType.FUNCTION_DELETE, moreFunctionDeleteButton, orderActionParams);
                        moreFunctionDeleteButton.setVisibility(View.VISIBLE);
                    } else {
                        View button = LayoutInflater.from(this).inflate(R.layout.order_detail_bottom_function_button, null);
                        TextView functionTV = (TextView) button.findViewById(R.id.order_list_item_function_button);
                        functionTV.setText(operButton.text);
                        functionTV.setTag(operButton.type);
                        orderActionHelper.bindFunctionButton(OrderBean.getFunctionButtonType(operButton.type), functionTV, orderActionParams);
                        // The last button in the list is drawn selected and the others unselected,
                        // so the final action stands out.
                        if (index >= orderDetail.operButtonList.size() - 1) {
                            functionTV.setSelected(true);
                        } else {
                            functionTV.setSelected(false);
                        }
                        rightFunctionLayout.addView(button);
                    }
                }
            }
        } else {
            // With no action buttons, the whole bottom bar is hidden.
            contentHolder.setVisibility(R.id.order_detail_btn_layout, View.GONE);
        }
    }

    /**
     * Fills the regular order info block: the order number with a copy button, the creation time,
     * the payment method, the payment time and the delivery type. It also hides the presell info
     * block.
     */
    private void bindBaseInfo() {
        headerHolder.setVisibility(R.id.header_order_detail_base_info_layout, View.VISIBLE);
        headerHolder.setVisibility(R.id.header_order_detail_presell_info_layout, View.GONE);
        // The single order id is shown when there is no group id or at most one id; otherwise the
        // group's display id is shown.
        if (TextUtils.isEmpty(orderDetail.groupId) || orderDetail.orderIds.size() <= 1) {
            headerHolder.setText(R.id.header_order_detail_order_id, "" + String.valueOf(orderDetail.orderIds.get(0)));
        } else {
            headerHolder.setText(R.id.header_order_detail_order_id, "" + orderDetail.groupIdView);
        }
        headerHolder.setOnClickListener(R.id.header_order_detail_copy_order_number, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copy takes the text that is currently displayed, so it copies whichever id was
                // chosen above. Empty text shows an error toast instead of copying.
                String text = headerHolder.getText(R.id.header_order_detail_order_id);
                if (NavigationHelper.isEmptyString(text)) {
                    ToastUtils.showMessage(OrderDetailActivity.this, "返回数据出错，请稍后尝试");
                } else {
                    NavigationHelper.copy(text, OrderDetailActivity.this);
                    ToastUtils.showMessage(OrderDetailActivity.this, "");
                }
            }
        });

        headerHolder.setText(R.id.order_detail_base_info_date, DateUtils2.formatDate(orderDetail.orderCreateTime));
        TextView payWays = (TextView) headerHolder.findView(R.id.order_detail_base_info_pay_ways);
        // The payment method is taken from paymentName only when something was paid and the name
        // is not empty.
        if (orderDetail.totalPayAmount <= 0) {
            payWays.setText("");
        } else {
            if (NavigationHelper.isEmptyString(orderDetail.paymentName)) {
                payWays.setText("");
            } else {
                payWays.setText(orderDetail.paymentName);
            }
        }
        // The payment time row appears only when payTime is positive.
        if (orderDetail.payTime > 0) {
            headerHolder.setVisibility(R.id.order_detail_base_info_pay_date_layout, View.VISIBLE);
            headerHolder.setText(R.id.order_detail_base_info_pay_date, DateUtils2.formatDate(orderDetail.payTime));
        } else {
            headerHolder.setVisibility(R.id.order_detail_base_info_pay_date_layout, View.GONE);
        }
        //配送方式
        if (!TextUtils.isEmpty(orderDetail.otoDeliveryType) && orderDetail.ordersGroups.size() == 1) {
            // The delivery type row appears only when there is a type and exactly one group. This
            // mirrors the per-group delivery rows, which appear only when there are several
            // groups.
            headerHolder.setVisibility(R.id.order_detail_base_info_send_type_layout, View.VISIBLE);
            headerHolder.setText(R.id.order_detail_base_info_send_type, OrderDetailNewBean.getTypeName(orderDetail.otoDeliveryType));
        } else {
            headerHolder.setVisibility(R.id.order_detail_base_info_send_type_layout, View.GONE);
        }
    }

    /**
     * Fills the presell info block: the deposit and balance order ids with copy buttons, their
     * creation times, payment methods and payment times, and the delivery type. Ids and times are
     * written only when they are positive, and most balance rows are hidden until their value is
     * positive.
     */
    private void bindPresellInfo() {
        headerHolder.setVisibility(R.id.header_order_detail_base_info_layout, View.GONE);
        headerHolder.setVisibility(R.id.header_order_detail_presell_info_layout, View.VISIBLE);
        //预售订单，定金编号
        if (orderDetail.presellOrder.depositOrderId > 0) {
            headerHolder.setText(R.id.header_order_detail_deposit_id, "" + orderDetail.presellOrder.depositOrderId);
        }
        // The deposit copy button is wired whether or not a deposit id was shown; it copies the
        // numeric id as text.
        headerHolder.setOnClickListener(R.id.header_order_detail_copy_deposit_number, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = String.valueOf(orderDetail.presellOrder.depositOrderId);
                if (NavigationHelper.isEmptyString(text)) {
                    ToastUtils.showMessage(OrderDetailActivity.this, "返回数据出错，请稍后尝试");
                } else {
                    NavigationHelper.copy(text, OrderDetailActivity.this);
                    ToastUtils.showMessage(OrderDetailActivity.this, "");
                }
            }
        });
        //预售订单，定金创建日期
        if (orderDetail.presellOrder.depositCreateTime > 0) {
            headerHolder.setText(R.id.header_order_detail_deposit_date, DateUtils2.formatDate(orderDetail.presellOrder.depositCreateTime));
        }
        if (!TextUtils.isEmpty(orderDetail.presellOrder.depositPaymentName)) {
            headerHolder.setText(R.id.header_order_detail_deposit_pay_way, orderDetail.presellOrder.depositPaymentName);
        } else {
            headerHolder.setText(R.id.header_order_detail_deposit_pay_way, "");
        }
        //预售订单，定金支付日期
        if (orderDetail.presellOrder.depositPayTime > 0) {
            headerHolder.setText(R.id.header_order_detail_deposit_pay_date, DateUtils2.formatDate(orderDetail.presellOrder.depositPayTime));
        }
        // The deposit payment date row shows only when depositPayTime is positive.
        headerHolder.setVisibility(R.id.header_order_detail_deposit_pay_date_layout, orderDetail.presellOrder.depositPayTime > 0 ? View.VISIBLE : View.GONE);
        //预售订单，尾款订单编号
        if (orderDetail.presellOrder.balanceOrderId > 0) {
            headerHolder.setText(R.id.header_order_detail_balance_id, "" + orderDetail.presellOrder.balanceOrderId);
            // The balance copy button is wired only when a balance order id exists.
            headerHolder.setOnClickListener(R.id.header_order_detail_copy_balance_number, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = String.valueOf(orderDetail.presellOrder.balanceOrderId);
                    if (NavigationHelper.isEmptyString(text)) {
                        ToastUtils.showMessage(OrderDetailActivity.this, "返回数据出错，请稍后尝试");
                    } else {
                        NavigationHelper.copy(text, OrderDetailActivity.this);
                        ToastUtils.showMessage(OrderDetailActivity.this, "");
                    }
                }
            });
        }
        headerHolder.setVisibility(R.id.header_order_detail_balance_id_layout, orderDetail.presellOrder.balanceOrderId > 0 ? View.VISIBLE : View.GONE);

        //预售订单，尾款创建日期
        if (orderDetail.presellOrder.balanceCreateTime > 0) {
            headerHolder.setText(R.id.header_order_detail_balance_date, (DateUtils2.formatDate(orderDetail.presellOrder.balanceCreateTime)));
        }
        headerHolder.setVisibility(R.id.header_order_detail_balance_date_layout, orderDetail.presellOrder.balanceCreateTime > 0 ? View.VISIBLE : View.GONE);

        if (!TextUtils.isEmpty(orderDetail.presellOrder.balancePaymentName)) {
            headerHolder.setText(R.id.header_order_detail_balance_pay_way, orderDetail.presellOrder.balancePaymentName);
        } else {
            headerHolder.setText(R.id.header_order_detail_balance_pay_way, "");
        }
        // The balance payment method row, like the delivery type row below, depends on a balance
        // order existing, not on its own value.
        headerHolder.setVisibility(R.id.header_order_detail_balance_pay_way_layout, orderDetail.presellOrder.balanceOrderId > 0 ? View.VISIBLE : View.GONE);

        //预售订单，尾款支付日期
        if (orderDetail.presellOrder.balancePayTime > 0) {
            headerHolder.setText(R.id.header_order_detail_balance_pay_date, (DateUtils2.formatDate(orderDetail.presellOrder.balancePayTime)));
        }
        headerHolder.setVisibility(R.id.header_order_detail_balance_pay_date_layout, orderDetail.presellOrder.balancePayTime > 0 ? View.VISIBLE : View.GONE);

        headerHolder.setText(R.id.order_detail_presell_info_send_type, OrderDetailNewBean.getTypeName(orderDetail.otoDeliveryType));
        headerHolder.setVisibility(R.id.order_detail_presell_info_send_type_layout, orderDetail.presellOrder.balanceOrderId > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills the amount summary. Presell orders get a two-step deposit and balance block, with a
     * payable amount chosen by processStatus; other orders show totalPayAmount. The itemized fees
     * and discounts are shown for regular orders, and for presell orders that already have a
     * balance order.
     */
    private void bindAmountSummary() {
        //商品总金额
        String subtotal = "" + MoneyFormatter.formatPrice(orderDetail.totalProductAmount, true);
        headerHolder.setText(R.id.presell_commodity_amount, subtotal);

        //预售订单，显示各个阶段的金额和阶段的状态
        if (orderDetail.presellOrder != null) {
            if (!NavigationHelper.isEmptyObject(orderDetail.presellOrder.showPrice)) { //showPrice不为空时不显示金额
                headerHolder.setText(R.id.presell_commodity_amount, "");
            }

            headerHolder.setVisibility(R.id.order_detail_sum_presell_step_layout, View.VISIBLE);
            headerHolder.setText(R.id.order_detail_sum_presell_first_step_status, "" + orderDetail.presellOrder.depositStageText);
            headerHolder.setText(R.id.order_detail_sum_presell_first_step_pay_status, orderDetail.presellOrder.depositPayText);
            headerHolder.setText(R.id.order_detail_sum_presell_first_step_status_pay_amount, "" + MoneyFormatter.formatPrice(orderDetail.presellOrder.depositAmount, true));
            headerHolder.setText(R.id.order_detail_sum_presell_second_step_status, "" + orderDetail.presellOrder.balanceStageText);
            headerHolder.setText(R.id.order_detail_sum_presell_second_step_pay_status, orderDetail.presellOrder.balancePayText);
            if (TextUtils.isEmpty(orderDetail.presellOrder.balanceStagePayTips)) {
                headerHolder.setVisibility(R.id.order_detail_sum_presell_second_step_status_pay_start_date, View.GONE);
            } else {
                headerHolder.setVisibility(R.id.order_detail_sum_presell_second_step_status_pay_start_date, View.VISIBLE);
                headerHolder.setText(R.id.order_detail_sum_presell_second_step_status_pay_start_date, orderDetail.presellOrder.balanceStagePayTips);
            }
            headerHolder.setText(R.id.order_detail_sum_presell_second_step_status_pay_amount, "" + MoneyFormatter.formatPrice(orderDetail.presellOrder.balanceAmount, true));
            if (!NavigationHelper.isEmptyObject(orderDetail.presellOrder.showPrice)) { //showPrice不为空时不显示金额
                headerHolder.setText(R.id.order_detail_sum_presell_second_step_status_pay_amount, "");
            }

            String textDesc = "";//说明文字
            String amount = subtotal;//实付款
            final View oneStep = headerHolder.findView(R.id.order_detail_sum_presell_first_step_icon);
            final View twoStep = headerHolder.findView(R.id.order_detail_sum_presell_second_step_icon);
            // The deposit step icon starts selected and the balance step icon unselected; only
            // processStatus 4 selects the second one.
            oneStep.setSelected(true);
            twoStep.setSelected(false);
            switch (orderDetail.presellOrder.processStatus) {
                // processStatus 0 and 1 show totalPayAmount, and 2 and 5 show the deposit amount.
                // Status 3 shows totalPayAmount, left blank when showPrice is set, and 4 shows
                // totalRealPayAmount. Any other value keeps the product subtotal.
                case 0:
                case 1:
                    textDesc = "";
                    amount = "" + MoneyFormatter.formatPrice(orderDetail.totalPayAmount, true);
                    break;
                case 2:
                case 5:
                    textDesc = "";
                    amount = "" + MoneyFormatter.formatPrice(orderDetail.presellOrder.depositAmount, true);
                    break;
                case 3:
                    textDesc = "";
                    amount = "" + MoneyFormatter.formatPrice(orderDetail.totalPayAmount, true);
                    if (!NavigationHelper.isEmptyObject(orderDetail.presellOrder.showPrice)) {
                        amount = "";
                    }
                    break;
                case 4:
                    textDesc = "";
                    amount = "" + MoneyFormatter.formatPrice(orderDetail.totalRealPayAmount, true);
                    twoStep.setSelected(true);
                    break;
                default:
                    break;
            }
            // The same description and amount go to both the summary row and the real-pay row in
            // the header.
            headerHolder.setText(R.id.order_detail_sum_presell_amount_describe, textDesc);
            headerHolder.setText(R.id.order_detail_sum_presell_amount, amount);
            headerHolder.setText(R.id.header_order_detail_real_pay_descirbe, textDesc);
            headerHolder.setText(R.id.header_order_detail_real_pay, amount);
        } else {
            headerHolder.setVisibility(R.id.order_detail_sum_presell_step_layout, View.GONE);
            String amount = "" + MoneyFormatter.formatPrice(orderDetail.totalPayAmount, true);
            headerHolder.setText(R.id.order_detail_sum_presell_amount, amount);
            String realPay = "" + MoneyFormatter.formatPrice(orderDetail.totalPayAmount, true);
            headerHolder.setText(R.id.header_order_detail_real_pay, realPay);


            final int status = OrderBean.getOrderStatus(orderDetail.viewStatus);
            switch (status) {
                case 1:
                case 6:
                    headerHolder.setText(R.id.header_order_detail_real_pay_descirbe, "");
                    headerHolder.setText(R.id.order_detail_sum_presell_amount_describe, "");
                    break;
                default:
                    headerHolder.setText(R.id.header_order_detail_real_pay_descirbe, "");
                    headerHolder.setText(R.id.order_detail_sum_presell_amount_describe, "");
                    break;
            }

        }

        // True for non-presell orders, and for presell orders whose balanceOrderId is positive.
        if (orderDetail.presellOrder == null ||
                (orderDetail.presellOrder != null && orderDetail.presellOrder.balanceOrderId > 0)) {
            headerHolder.setVisibility(R.id.order_detail_sum_normal_layout, View.VISIBLE);
            //税费
            String taxation = "" + MoneyFormatter.formatPrice(orderDetail.totalRealTaxation, true);
            headerHolder.setText(R.id.presell_taxation_amount, taxation);
            //税费大于0时显示
            headerHolder.setVisibility(R.id.fl_presell_taxation_amount, orderDetail.totalRealTaxation > 0 ? View.VISIBLE : View.GONE);

            // Freight has no visibility check, so a zero fee is still shown.
            String freight = "" + MoneyFormatter.formatPrice(orderDetail.expressFee, true);
            headerHolder.setText(R.id.presell_freight_amount, freight);

            //预售订单定金优惠券优惠金额
            if (orderDetail.presellOrder != null) {
                // The deposit coupon row exists only for presell orders, and shows when
                // depositPmtAmount is positive.
                String text = "" + MoneyFormatter.formatPrice(orderDetail.presellOrder.depositPmtAmount, true);
                headerHolder.setText(R.id.presell_freight_deposit_coupon, text);
                headerHolder.setVisibility(R.id.order_detail_sum_activity_deposit_coupon_layout, orderDetail.presellOrder.depositPmtAmount > 0 ? View.VISIBLE : View.GONE);
            } else {
                headerHolder.setVisibility(R.id.order_detail_sum_activity_deposit_coupon_layout, View.GONE);
            }

            // Each discount row from here on follows the same rule: its text is set every time,
            // and the row is visible only when its amount is positive.
            String activityAmount = "" + MoneyFormatter.formatPrice(orderDetail.activityPmtAmount, true);
            headerHolder.setText(R.id.presell_other_discount, activityAmount);
            headerHolder.setVisibility(R.id.order_detail_sum_activity_discount_layout, orderDetail.activityPmtAmount > 0 ? View.VISIBLE : View.GONE);

            String couponAmount = "" + MoneyFormatter.formatPrice(orderDetail.couponAmount, true);
            headerHolder.setText(R.id.heaer_order_detail_sum_coupon, couponAmount);
            headerHolder.setVisibility(R.id.order_detail_sum_coupon_layout, orderDetail.couponAmount > 0 ? View.VISIBLE : View.GONE);

            String innerAmount = "" + MoneyFormatter.formatPrice(orderDetail.innerAmount, true);
            headerHolder.setText(R.id.heaer_order_detail_sum_inner, innerAmount);
            headerHolder.setVisibility(R.id.order_detail_sum_inner_discount_layout, orderDetail.innerAmount > 0 ? View.VISIBLE : View.GONE);

            String luckyAmount = "" + MoneyFormatter.formatPrice(orderDetail.luckyAmount, true);
            headerHolder.setText(R.id.heaer_order_detail_sum_lucky, luckyAmount);
            headerHolder.setVisibility(R.id.order_detail_sum_lucky_pocket_layout, orderDetail.luckyAmount > 0 ? View.VISIBLE : View.GONE);

            String integralAmount = "" + MoneyFormatter.formatPrice(orderDetail.totalUsePointAmount, true);
            headerHolder.setText(R.id.heaer_order_detail_sum_integral, integralAmount);
            headerHolder.setVisibility(R.id.order_detail_sum_integral_layout, orderDetail.totalUsePointAmount > 0 ? View.VISIBLE : View.GONE);

            String shoppingAmount = "" + MoneyFormatter.formatPrice(orderDetail.finCardAmount, true);
            headerHolder.setText(R.id.heaer_order_detail_sum_fin_card, shoppingAmount);
            headerHolder.setVisibility(R.id.fl_shopping_card, orderDetail.finCardAmount > 0 ? View.VISIBLE : View.GONE);

            String deducte = "" + MoneyFormatter.formatPrice(orderDetail.advanceAmount, true);
            headerHolder.setText(R.id.heaer_order_detail_sum_deposit, deducte);
            headerHolder.setVisibility(R.id.fl_deposit, orderDetail.advanceAmount > 0 ? View.VISIBLE : View.GONE);

        } else {
            headerHolder.setVisibility(R.id.order_detail_sum_normal_layout, View.GONE);
        }
    }

    /**
     * For status 7 orders that are not presell, the info block is collapsed to 60dp and the
     * summary is hidden until the expand button is tapped. In every other case both are shown at
     * full height. The same LayoutParams object is changed and reapplied in both branches.
     */
    private void bindExpandArea() {
        final View expandLayout = headerHolder.findView(R.id.header_order_detail_expand_layout);
        final View infoLayout = headerHolder.findView(R.id.header_order_detail_info_layout);
        final View summaryLayout = headerHolder.findView(R.id.header_order_detail_sum_layout);
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) infoLayout.getLayoutParams();
        if (OrderBean.getOrderStatus(orderDetail.viewStatus) == 7 && orderDetail.presellOrder == null) {
            expandLayout.setVisibility(View.VISIBLE);
            layoutParams.height = ScreenUtils.dp2px(60);
            infoLayout.setLayoutParams(layoutParams);
            summaryLayout.setVisibility(View.GONE);

            headerHolder.setOnClickListener(R.id.header_order_detail_expand_button, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    expandLayout.setVisibility(View.GONE);
                    // Expanding resets the height to wrap_content, shows the summary and hides the
                    // expand bar. Nothing collapses the block again until the next load binds it.
                    layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    infoLayout.setLayoutParams(layoutParams);
                    summaryLayout.setVisibility(View.VISIBLE);
                }
            });

        } else {
            expandLayout.setVisibility(View.GONE);
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            infoLayout.setLayoutParams(layoutParams);
            summaryLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty-reply callback: clears the loading state and shows the empty-order image.
     */
    @Override
    public void showEmptyView(String descripe) {
        hideLoading();
        String str = "";

        setEmptyState(str, R.mipmap.order_null, false);
    }

    /**
     * For REQUEST_REFRESH_ORDER, posts NOTIFY_REFRESH_ORDER through AppDataManager and refetches
     * this order. Every request code still reaches the base class afterwards.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_REFRESH_ORDER) {
            AppDataManager.getInstance().postEvent("NOTIFY_REFRESH_ORDER");
            requestOrderDetail();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Set when the order should reload once this screen is back in front: by openNameChangePage,
     * and by a NOTIFY_REFRESH_ORDER event in update.
     */
    boolean pendingRefresh = false;
    @Override
    protected void onResume() {
        super.onResume();
        // The reload runs in onResume and the flag is then cleared, so any number of events
        // received while another screen was on top lead to a single reload.
        if (pendingRefresh) {
            loadData();
            requestOrderDetail();
            pendingRefresh = false;
        }
    }

    /**
     * The recommendation page to load next, starting at 1.
     */
    private int pageIndex = 1;
    /**
     * The running vertical scroll distance that the title-bar fade reads.
     */
    private int scrollOffset = 0;
    /**
     * Countdown handler on the looper of the thread that creates the activity. It overrides
     * dispatchMessage, so every message it gets passes through this method, and it acts only on
     * MSG_COUNTDOWN.
     */
    private Handler messageHandler = new Handler(Looper.myLooper()) {

        @Override
        public void dispatchMessage(Message msg) {
            Bundle data = msg.getData();
            long time = data.getLong("time", 0);
            String describe = data.getString("describe");
            long price = data.getLong("price");

            if (msg.what == MSG_COUNTDOWN) {
                StringBuilder sb = new StringBuilder("");
                // The remaining time is the deadline minus the current time in milliseconds. Once
                // it is zero or less, nothing is reposted and the countdown stops.
                long countDownTime = time - new Date().getTime();
                if (countDownTime <= 0) {
                    sb.append("");
                } else {
                    String counts = DateUtils2.formatCountdown(countDownTime);
                    String[] countdownArr = counts.split(":");

                    // Four parts are read as days, hours, minutes and a fourth part that is not
                    // shown.
                    if (countdownArr.length == 4) {
                        String day = countdownArr[0];
                        if (!TextUtils.isEmpty(day)) {
                            sb.append(day + "");
                        }
                        String hours = countdownArr[1];
                        if (!TextUtils.isEmpty(hours)) {
                            sb.append(hours + "");
                        }
                        String minutes = countdownArr[2];
                        if (!TextUtils.isEmpty(minutes)) {
                            sb.append(minutes + "");
                        }
                    } else if (countdownArr.length == 3) {
                        // Three parts are read as hours, minutes and seconds. Hours show only when
                        // above 0, and seconds only when hours are 0, so parts 00, 05 and 30 show
                        // minutes and seconds.
                        String hours = countdownArr[0];
                        if (!TextUtils.isEmpty(hours) && Integer.parseInt(hours) > 0) {
                            sb.append(hours + "");
                        }
                        String minutes = countdownArr[1];
                        if (!TextUtils.isEmpty(minutes)) {
                            sb.append(minutes + "");
                        }
                        if (!TextUtils.isEmpty(hours) && Integer.parseInt(hours) == 0) {
                            String seconds = countdownArr[2];
                            if (!TextUtils.isEmpty(seconds)) {
                                sb.append(seconds + "");
                            }
                        }
                    }

                    // The same bundle is reposted after one second. Each tick therefore works the
                    // remaining time out again from the fixed deadline, and does not count down a
                    // stored value.
                    Message message = messageHandler.obtainMessage();
                    message.setData(data);
                    message.what = MSG_COUNTDOWN;
                    messageHandler.sendMessageDelayed(message, 1000);
                }
                // The text is the description, then the price with its integer part enlarged, then
                // the countdown part.
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append(describe);
                ssb.append(MoneyFormatter.spanIntegerLarge(MoneyFormatter.formatPrice(price, true)));
                ssb.append(sb.toString());
                descText.setText(ssb);
            }
        }
    };

    /**
     * Removing every pending handler message ends the countdown loop, so it stops writing
     * descText. The observer is unregistered through globalManager when that field is set.
     */
    @Override
    protected void onDestroy() {
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        if (globalManager != null) {
            globalManager.unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Reacts to app-wide events: NOTIFY_REFRESH_ORDER holds a reload until onResume, and
     * NOTIFY_SUBMIT_ORDER closes the screen. A payload that is not a KeyValuePair fails the cast,
     * and the empty catch ignores it.
     */
    @Override
    public void update(Observable observable, Object o) {
        try {
            KeyValuePair keyValuePair = (KeyValuePair) o;
            if (keyValuePair.hasKey("NOTIFY_REFRESH_ORDER")) {
                pendingRefresh = true;
            } else if (keyValuePair.hasKey("NOTIFY_SUBMIT_ORDER")) {
                finish();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Binds one recommendation row of one or two products. The left card's position is 1 + 2 × row
     * and the right card's is 2 + 2 × row, so row 3 holds positions 7 and 8. An exception is
     * logged and leaves the row partly bound.
     */
    @Override
    public void onItemBound(CommonViewHolder holder, int position, int viewType) {
        final DoubleProductBean dp = (DoubleProductBean) productAdapter.getItem(position);
        if (dp != null) {
            try {
                // The floor title and divider show only when the row asks for them and has a name;
                // rows built in showNormalProducts never ask.
                if (dp.isShowFloorName && !TextUtils.isEmpty(dp.floorName)) {
                    holder.setVisibility(R.id.item_top_divider, View.VISIBLE);
                    holder.setVisibility(R.id.item_top_title, View.VISIBLE);
                    holder.setText(R.id.item_top_title, dp.floorName);
                } else {
                    holder.setVisibility(R.id.item_top_title, View.GONE);
                    holder.setVisibility(R.id.item_top_divider, View.GONE);
                }

                HomeProductBean leftProduct = (HomeProductBean) dp.list.get(0);
                CommonViewHolder leftHolder = new CommonViewHolder(holder.findView(R.id.item_left));
                //第一个位置
                bindProductItem(leftHolder, leftProduct, 1 + position * 2);


                View rightView = holder.findView(R.id.item_right);
                if (dp.list.size() >= 2) {
                    rightView.setVisibility(View.VISIBLE);
                    CommonViewHolder rightHolder = new CommonViewHolder(rightView);
                    HomeProductBean rightProduct = (HomeProductBean) dp.list.get(1);
                    //第二个位置
                    bindProductItem(rightHolder, rightProduct, 2 + position * 2);

                } else {
                    // A row with one product hides the right card with INVISIBLE, so the left card
                    // keeps its half-width column.
                    rightView.setVisibility(View.INVISIBLE);
                }

            } catch (Exception e) {
                LogUtils.logError("单品列表异常了-->" + e.toString());
            }
        }
    }

    /**
     * Fills one product card: the promotion label, the image, the user-price tag, the name with
     * its sale point, the stock overlay, the prices, the presell block and the click handling.
     * position is the 1-based card index that onItemBound passes in.
     */
    private void bindProductItem(CommonViewHolder holder, final HomeProductBean product, final int position) {
        final SimpleDraweeView homeProductLabel = (SimpleDraweeView) holder.findView(R.id.img_main_single_product_lable), goodsItemLocalLabel = (SimpleDraweeView) holder.findView(R.id.item_goods_local_label);
        if (product.umpLabelVo != null) {
            final ViewGroup.LayoutParams params = homeProductLabel.getLayoutParams();
            // labelType 1 loads a remote label image and sizes the view from that image. labelType
            // 2 picks a bundled icon by umpLabelType. Any other type, or a missing label, hides
            // both label views.
            if (product.umpLabelVo.labelType == 1) {
                homeProductLabel.setVisibility(View.VISIBLE);
                goodsItemLocalLabel.setVisibility(View.INVISIBLE);
                ImageLoader.fetchImageInfo(product.umpLabelVo.appImageKey, homeProductLabel, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onImageInfo(ImageInfo imageInfo) {
                        if (imageInfo != null && imageInfo.getHeight() > 0 && imageInfo.getWidth() > 0) {
                            // The size is a third of the image's pixel size, used as dp, so a
                            // 150×60 image gives a 50dp×20dp view; integer division drops any
                            // remainder. The image is loaded only after the size is known and
                            // positive.
                            params.height = ScreenUtils.dp2px(imageInfo.getHeight() / 3);
                            params.width = ScreenUtils.dp2px(imageInfo.getWidth() / 3);
                            homeProductLabel.setLayoutParams(params);
                            ImageLoader.loadImage(homeProductLabel, product.umpLabelVo.appImageKey);
                        }
                    }
                });
            } else if (product.umpLabelVo.labelType == 2) {
                homeProductLabel.setVisibility(View.GONE);
                goodsItemLocalLabel.setVisibility(View.VISIBLE);
                // umpLabelType values from −1 to 7 map to bundled icons, with 3 and 7 sharing one
                // icon; any other value hides the local label.
                switch (product.umpLabelVo.umpLabelType) {
                    case -1:
                        ViewUtils.setLocalImage(goodsItemLocalLabel, R.mipmap.lable_cross_full_cut);
                        break;
                    case 0:
                        ViewUtils.setLocalImage(goodsItemLocalLabel, R.mipmap.full_cut);
                        break;
                    case 1:
                        ViewUtils.setLocalImage(goodsItemLocalLabel, R.mipmap.full_of_gifts);
                        break;
                    case 2:
                        ViewUtils.setLocalImage(goodsItemLocalLabel, R.mipmap.send_coupons);
                        break;
                    case 3:
                        ViewUtils.setLocalImage(goodsItemLocalLabel, R.mipmap.promotion);
                        break;
                    case 4:
                        ViewUtils.setLocalImage(goodsItemLocalLabel, R.mipmap.seconds_kill);
                        break;
                    case 5:
                        ViewUtils.setLocalImage(goodsItemLocalLabel, R.mipmap.free_shipping);
                        break;
                    case 6:
                        ViewUtils.setLocalImage(goodsItemLocalLabel, R.mipmap.panic_buying);
                        break;
                    case 7:
                        ViewUtils.setLocalImage(goodsItemLocalLabel, R.mipmap.promotion);
                        break;
                    default:
                        goodsItemLocalLabel.setVisibility(View.INVISIBLE);
                        break;
                }
            } else {
                homeProductLabel.setVisibility(View.GONE);
                goodsItemLocalLabel.setVisibility(View.INVISIBLE);
            }
        } else {
            homeProductLabel.setVisibility(View.GONE);
            goodsItemLocalLabel.setVisibility(View.INVISIBLE);
        }

        SimpleDraweeView imgMainSingleProduct = (SimpleDraweeView) holder.findView(R.id.img_main_single_product);
        // originImg is used when it is set, and imageUrl is the fallback when it is empty.
        if (!TextUtils.isEmpty(product.originImg)) {
            ImageLoader.loadImage(imgMainSingleProduct, product.originImg);
        } else {
            ImageLoader.loadImage(imgMainSingleProduct, product.imageUrl);
        }

        //价格标签
        TextView tv_vip_price_check = (TextView) holder.findView(R.id.tv_vip_price_check);
        tv_vip_price_check.setVisibility(View.VISIBLE);
        // The tag shows for new-user prices when isLoginRequired is true, or for old-user prices
        // when it is false; in every other case it is hidden.
        if (product.showNewUserPrice && UserManager.getInstance().isLoginRequired() ) {
            tv_vip_price_check.setText("");
        } else if (product.showOldUserPrice && !UserManager.getInstance().isLoginRequired()) {
            tv_vip_price_check.setText("");
        } else {
            tv_vip_price_check.setVisibility(View.GONE);
        }


        final TextView itemProductName = (TextView) holder.findView(R.id.item_product_name);
        if (product.productName != null) {
            if (product.salePoint != null) {
                // With a sale point, the name is built as HTML so the sale point can be styled
                // ahead of the product name. Without one, the name is plain text, and a missing
                // name gives an empty view.
                itemProductName.setText(Html.fromHtml(new StringBuffer()
                        .append("")
                        .append(product.salePoint)
                        .append("")
                        .append(product.productName)
                        .toString()));
            } else {
                itemProductName.setText(product.productName);
            }
        } else {
            itemProductName.setText("");
        }

        final ImageView nullStore = (ImageView) holder.findView(R.id.item_recommend_nullstore);
        // This visibility, based on realStore, is replaced by the goodsStatus check further down,
        // which sets the final state of this view in every branch.
        nullStore.setVisibility(product.realStore > 0 ? View.GONE : View.VISIBLE);

        String unCrosedPrice = MoneyFormatter.formatYuanFromCents(product.unCrosedPrice);
        holder.setText(R.id.tv_main_single_promote_price, ViewUtils.toPriceText(unCrosedPrice));

        final TextView originalPrice = ViewUtils.styleOriginalPrice((TextView) holder.findView(R.id.tv_main_single_original_price));
        // A crossedPrice of 0 hides the original price with INVISIBLE, so the price line keeps its
        // layout.
        if (0 == product.crossedPrice) {
            originalPrice.setVisibility(View.INVISIBLE);
        } else {
            originalPrice.setText("" + MoneyFormatter.formatYuanFromCents(product.crossedPrice));
            originalPrice.setVisibility(View.VISIBLE);
        }

        holder.setVisibility(R.id.item_goods_presell, product.presellFlag ? View.VISIBLE : View.GONE);

        if (product.preSellVo != null) {
            holder.setVisibility(R.id.layout_presell_label, product.presellFlag ? View.VISIBLE : View.GONE);
            // The deduction line fills the presell_money_deduction string resource with depositInt
            // and with depositInt × depositRate; for example, 100 and a rate of 2 give 100 and 200
            // before formatting.
            holder.setText(R.id.presell_price_content,
                    String.format(getResources().getString(R.string.presell_money_deduction),
                            MoneyFormatter.formatPrice(product.preSellVo.depositInt, false),
                            MoneyFormatter.formatPrice(product.preSellVo.depositInt * product.preSellVo.depositRate, false)
                    )
            );

            SpannableString ssb = new SpannableString("" + MoneyFormatter.formatPrice(product.preSellVo.balanceAmount, false));
            // The first character of the balance price is drawn at 70% of the normal size.
            ssb.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.setText(R.id.presell_price, ssb);

            String price = unCrosedPrice;
            // product.price is parsed as a long. A value that isn't numeric keeps the formatted
            // unCrosedPrice instead.
            try {
                price = MoneyFormatter.formatPrice(Long.valueOf(product.price), false);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            holder.setText(R.id.tv_price, "" + ViewUtils.toPriceText(price));
        } else {
            holder.setVisibility(R.id.layout_presell_label, View.GONE);
        }

        // goodsStatus values 1, 2 and 3 each show their own overlay image; null or any other value
        // hides the overlay.
        if (product.goodsStatus != null && product.goodsStatus == 1) {
            nullStore.setImageResource(R.mipmap.alreadyout);
            nullStore.setVisibility(View.VISIBLE);
        } else if (product.goodsStatus != null && product.goodsStatus == 2) {
            nullStore.setImageResource(R.mipmap.alreadysaleout);
            nullStore.setVisibility(View.VISIBLE);
        } else if (product.goodsStatus != null && product.goodsStatus == 3) {
            nullStore.setImageResource(R.mipmap.alreadyundercarriage);
            nullStore.setVisibility(View.VISIBLE);
        } else {
            nullStore.setVisibility(View.INVISIBLE);
        }

        //隐藏购物车按钮
        final ImageView shoppingCart = (ImageView) holder.findView(R.id.item_recommend_cart);
        // The cart shortcut is hidden on every recommendation card.
        shoppingCart.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Products with secKill set open the seckill detail page, and skip both the normal
                // detail page and the click tracking.
                if (product.secKill) {
                    IntentHelper.startSeckillDetail(OrderDetailActivity.this, product.productId, product.activityId);
                    return;
                }
                runActionWithTwo(product.productId, product.productBn);
                // The click is tracked with position + 1, so the first card, at position 1,
                // reports 2. The order-id path is always used as the reference, even for group
                // orders.
                trackProductClick(product.productId, "17.", "order_detailRecommend", position + 1, pageTag,
                        PageRoute.ORDER_DETAIL.appendSubPath(orderId));

            }
        });
    }

    /**
     * Opens product detail with productId and productBn, adds the source extras, and sets ref_page
     * from the group id or the order id. An empty productId shows a toast and opens nothing.
     */
    private void runActionWithTwo(String productId, String productBn) {
        if (TextUtils.isEmpty(productId)) {
            ToastUtils.showToast(OrderDetailActivity.this, "");
            return;
        }
        Intent intent = new Intent(appContext, ProductDetailActivity.class);
        intent.putExtra("key_product_id", productId);
        intent.putExtra("key_product_bn", productBn);
        if (!TextUtils.isEmpty(orderGroupId)) {
            intent.putExtra("ref_page", PageRoute.ORDER_DETAIL.appendSubPath(orderGroupId));
        } else {
            intent.putExtra("ref_page", PageRoute.ORDER_DETAIL.appendSubPath(orderId));
        }
        startActivity(ProductDetailActivity.addSourceExtras(intent, EventNames.PRODUCT_SOURCE, ""));
    }

    /**
     * Opens the search filter list for a category, passing pageTag as ref_page.
     */
    private void openSearch(String cat, String pageTag) {
        Intent intent = new Intent(OrderDetailActivity.this, SearchListFilterActivity.class);
        intent.putExtra("Category", cat);
        intent.putExtra("ref_page", pageTag);
        startActivity(intent);
    }

    /**
     * Opens a web page with a normalized URL and the given title and navigation flag. ref_page is
     * added only when pageTag is set, and an empty URL shows a toast instead.
     */
    private void openWebPage(String title, String url, boolean isShow, String pageTag) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(OrderDetailActivity.this, WebActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("url", UrlUtils.normalizeUrl(url));
            intent.putExtra("isNav", isShow);
            if (!TextUtils.isEmpty(pageTag)) {
                intent.putExtra("ref_page", pageTag);
            }
            startActivity(intent);
        } else {
            ToastUtils.showToast(getApplicationContext(), "");
        }
    }

    /**
     * Opens the brand aggregation page with a slide-up transition; does nothing when brandIds is
     * empty.
     */
    private void runActionWithThree(String brandIds, String brandName, String pageTag) {
        if (!TextUtils.isEmpty(brandIds)) {
            Intent intent = new Intent(this, BrandAggregationActivity.class);
            intent.putExtra("brandIds", brandIds);
            intent.putExtra("brandName", brandName);
            intent.putExtra("ref_page", pageTag);
            startActivity(intent);
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        }
    }

    /**
     * Sends a click event; the last argument is the product's GOODS page path.
     */
    private void trackProductClick(String productId, String pageId, String blockName, int site, String pageTag, String refId) {
        EventTracker.trackEvent(appContext, pageId, blockName, "", site,
                "", productId, pageTag, refId, PageRoute.GOODS.appendSubPath(productId));
    }

    /**
     * For event type 1, moves pageIndex on and requests the next page. pageIndex never drops below
     * 1, because showNormalProducts undoes the increment only for empty pages.
     */
    @Override
    public void onItemEvent(int type, int eventCode, View view, Object obj) {
        if (type == 1 && pageIndex > 0) {
            pageIndex++;
            loadRecommendProducts();
        }
    }

    @Override
    public void showHomePage(HomePageBean bean) {
    }

    /**
     * Appends a page of recommendations, pairing the products into two-card rows, so five products
     * give rows [0,1], [2,3] and [4]. A page with fewer than PAGE_SIZE products, or an empty page,
     * ends loading more; a full page allows another load.
     */
    @Override
    public void showNormalProducts(NormalProductBean bean) {
        try {
            // The loading state is finished before the reply is checked, so a null reply still
            // clears it.
            refreshRecyclerView.finishLoad();

            if (bean != null && bean.data != null && bean.data.productList != null) {
                if (bean.data.productList.size() == 0) {
                    // An empty page undoes the increment made in onItemEvent, so a later request
                    // asks for the same page again.
                    pageIndex--;
                    productAdapter.loadMoreEnd();
                } else {
                    final int start = 0, max = bean.data.productList.size();
                    DoubleProductBean dp;
                    for (int index = start; index < max; index++) {
                        dp = new DoubleProductBean();
                        dp.dataType = 4;
                        dp.isShowFloorName = false;
                        dp.isTop = false;
                        dp.floorName = "";
                        dp.subtab = "";
                        dp.position = 1;

                        dp.list.add(bean.data.productList.get(index));
                        // The loop index moves on a second time here to take the pair's second
                        // product, so each pass through the loop uses up two products.
                        if (++index < max) {
                            dp.list.add(bean.data.productList.get(index));
                        }
                        productAdapter.addItem(dp);
                    }
                    if (max < PAGE_SIZE) {
                        productAdapter.loadMoreEnd();
                    } else {
                        productAdapter.loadMoreComplete();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void showHomeError(String message) {
    }

    /**
     * A failed recommendation page ends the loading state and marks load-more as failed.
     */
    @Override
    public void showHomeProductError(String message) {
        refreshRecyclerView.finishLoad();
        productAdapter.loadMoreFail();
    }

    /**
     * Hides the header ad.
     */
    @Override
    public void completeAd() {
        headerHolder.setVisibility(R.id.header_order_detail_advertise, View.GONE);
    }

    @Override
    public void showIqiyiCard(IqiyiCardBean bean) {
    }

    @Override
    public void showSystemAd(AdSystemBean adSystem) {
    }

    @Override
    public void skipAd() {
    }

    /**
     * Shows the first ad entry in the header when it is marked with isShow 1 and has an image URL.
     * A null bean or entry, or a failed check, returns without touching the ad view, while an
     * empty list hides it.
     */
    @Override
    public void showSystemNewAd(AdSystemNewBean bean) {
        if (null == bean) return;
        final SimpleDraweeView header_order_detail_advertise = (SimpleDraweeView) headerHolder.findView(R.id.header_order_detail_advertise);
        if (bean.data != null && bean.data.size() > 0) {
            final AdSystemNewBean.DataBean dataBean = bean.data.get(0);
            if (dataBean == null) return;
            final AdSystemNewBean.DataBean.ImageBean mimage = dataBean.images;
            if (mimage == null || dataBean.isShow != 1 || mimage.imgUrl == null) return;
            final String pageTag = PageRoute.ORDER_DETAIL.getPagePath();

            ImageLoader.loadImage(header_order_detail_advertise, UrlUtils.normalizeUrl(mimage.imgUrl));
            header_order_detail_advertise.setVisibility(View.VISIBLE);
            header_order_detail_advertise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dataBean.jumpContent == null) return;
                    // Jump type 2 opens a product, 3 a category search, 5 a web page and 6 a brand
                    // page. Other types, and a missing jumpContent, do nothing.
                    switch (dataBean.jumpType) {
                        case 2://单品
                            if (dataBean.jumpContent.productId != null) {
                                runActionWithTwo(dataBean.jumpContent.productId, null);
                            }
                            break;
                        case 3://类目
                            openSearch(dataBean.jumpContent.catId, pageTag);
                            break;
                        case 5://url
                            openWebPage("", dataBean.jumpContent.adUrl, false, pageTag);
                            break;
                        case 6://品牌
                            runActionWithThree(dataBean.jumpContent.brandId, "", pageTag);
                            break;
                    }
                }
            });
        } else {
            header_order_detail_advertise.setVisibility(View.GONE);
        }
    }

    /********************** 订单操作 **********************/
    @Override
    public void updateCount(int count) {
        // Shows a toast, sets result 101 and closes the screen.
        ToastUtils.showMessage(this, "");
        setResult(101);
        finish();
    }

    @Override
    public void onOrderReceived() {
        // Posts a refresh and sets the view status to "trade_success" before refetching. The
        // status reaches the request only when a group id is present.
        AppDataManager.getInstance().postEvent("NOTIFY_REFRESH_ORDER");
        orderViewStatus = "trade_success";
        requestOrderDetail();
    }

    @Override
    public void refreshOrders() {
        // Same as onOrderReceived, but the view status becomes "canceled".
        AppDataManager.getInstance().postEvent("NOTIFY_REFRESH_ORDER");
        orderViewStatus = "canceled";
        requestOrderDetail();
    }
    @Override
    public void onOrderListLoaded(OrderDetailListBean bean) {
    }

    @Override
    public void updateTotalType(int total) {
        // Shows the cart entry with a pulse animation and a count badge. Counts above 99 show
        // "99+", so 120 shows as "99+", and a count of 0 or less hides the badge.
        ViewAnimations.pulseWithCallback(bottomCartLayout, null);
        bottomCartLayout.setVisibility(View.VISIBLE);
        if (total > 0) {
            bottomCartCountText.setVisibility(View.VISIBLE);
            if (total > 99) {
                bottomCartCountText.setText("99+");
            } else {
                bottomCartCountText.setText("" + total);
            }
        } else {
            bottomCartCountText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onOrderPaid() {
        // A paid order returns result 1002 and closes the screen.
        setResult(1002);
        finish();
    }

    @Override
    public void contactService() {
        // Opens the chat for the first group, or passes null when there is none; openShopChat does
        // nothing for null.
        openShopChat(orderDetail != null && orderDetail.ordersGroups != null && orderDetail.ordersGroups.size() > 0 ? orderDetail.ordersGroups.get(0) : null);
    }

    @Override
    public void showProgressText(String content) {
        // Shows the loading state with the given text.
        showLoading(false, content);
    }

    /**
     * Opens the customer-service chat for a shop group about its most expensive item. Across all
     * sub-orders, the item with the highest unCrossedPrice wins, and on a tie the first one found
     * stays. The chat carries that sub-order's id and the item's image, name and price, and the
     * action is tracked.
     */
    private void openShopChat(OrderDetailNewBean.OrderGroup group) {
        if (group != null && group.subOrdersList != null && group.subOrdersList.size() > 0) {
            OrderDetailNewBean.SubOrder theSubOrder = null;
            OrderDetailNewBean.OrderItems theOrderItem = null;
            for (OrderDetailNewBean.SubOrder subOrder : group.subOrdersList) {
                // Expects each sub-order's item list to be non-null.
                for (OrderDetailNewBean.OrderItems orderItem : subOrder.orderItemsList) {
                    if (null == theOrderItem || orderItem.unCrossedPrice > theOrderItem.unCrossedPrice) {
                        theSubOrder = subOrder;
                        theOrderItem = orderItem;
                    }
                }
            }
            // The IM service is started with codeTwo and the shop id before the chat opens; the
            // chat target is codeTwo followed by the shop id.
            IntentHelper.startImService(this, new String[]{IMConfigService.codeTwo, "" + group.shopId});
            ChatGoodsInfo chatGoodsInfo = new ChatGoodsInfo(
                    "" + theSubOrder.orderId,//订单号
                    IMConfigService.ORDER_DETAIL_URL + theSubOrder.orderId,
                    theOrderItem.imageUrl,
                    "" + theSubOrder.orderId,
                    group.settingId,
                    theOrderItem.name,
                    "" + MoneyFormatter.formatWithSeparators(theOrderItem.unCrossedPrice),
                    ""
            );
            ChatLauncher.openOrderDetailChat(this, IMConfigService.codeTwo + group.shopId, chatGoodsInfo);
            EventTracker.trackEvent(this, "", "", "", 0, ""
                    , "", pageTag, PageRoute.ORDER_DETAIL.appendSubPath(orderId), PageRoute.SERVICE_ROBOT.getPagePath());
        }
    }
}
