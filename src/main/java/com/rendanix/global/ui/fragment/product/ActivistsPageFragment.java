/*
 * Runs a marketing activity page: a paged product list (two-column grid or single-column list)
 * below a promotion-ladder header and an in-list sort bar, with a pinned sort bar, a filter
 * drawer, a cart summary bar and a location-error banner. onPageReady reads the fragment arguments
 * and calls loadGoodsList, which turns the keyword, category, shop, brand, facet, price, sort and
 * page fields into one JSON query for listPresenter. The answer comes back through showGoodsList
 * into updateGoods, which clears or extends goodsGroups, the same list the adapter holds. Filter
 * callbacks only store fields for the next query, while sort taps store them and reload at once;
 * pageIndex, savedPageIndex and appendMode together decide which page is asked for, whether it
 * replaces or extends the list, and which page an error restores. The presenters are created in
 * initData and are dereferenced by onResume, onPageReady and loadGoodsList, so initData has to run
 * before those.
 */
package com.rendanix.global.ui.fragment.product;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.app.AppBootstrap;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.manager.CartManager;
import com.rendanix.global.manager.LocationManager2;
import com.rendanix.global.manager.UserManager2;
import com.rendanix.global.manager.bean.PromotionLevelBean;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.cart.SimplenessCart;
import com.rendanix.global.manager.bean.goodslist.GoodsListBean;
import com.rendanix.global.manager.bean.goodslist.GoodsListFacetBean;
import com.rendanix.global.manager.bean.homepage.HomePageBean;
import com.rendanix.global.manager.bean.homepage.HomeProductBean;
import com.rendanix.global.manager.bean.homepage.NormalProductBean;
import com.rendanix.global.manager.bean.promotion.PromotionGiftResponse;
import com.rendanix.global.manager.contract.ActivityContract;
import com.rendanix.global.manager.contract.CartCallbacks;
import com.rendanix.global.manager.contract.GoodsListContract;
import com.rendanix.global.manager.contract.promotion.GiftContract;
import com.rendanix.global.manager.presenter.GiftCartPresenter;
import com.rendanix.global.manager.presenter.GoodsListPresenter;
import com.rendanix.global.manager.presenter.cart.ActivityCartPresenter;
import com.rendanix.global.manager.presenter.cart.AddCartPresenter;
import com.rendanix.global.manager.presenter.cart.BuyNowPresenter;
import com.rendanix.global.ui.activity.cart.CartActivity;
import com.rendanix.global.ui.activity.offline.OfflineStoreView;
import com.rendanix.global.ui.activity.product.ActivitysPageActivity;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.activity.product.SearchActivity;
import com.rendanix.global.ui.activity.settle.SettleActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.adapter.GoodsListAdapter2;
import com.rendanix.global.ui.dialog.LocationPermissionDialog;
import com.rendanix.global.ui.fragment.finding.FilterFragment;
import com.rendanix.global.ui.callback.FilterHost;
import com.rendanix.global.ui.pop.SelectedPromotionGiftPop;
import com.rendanix.global.ui.widget.AutoLoadListView;
import com.rendanix.global.ui.widget.recyclerview.MyLinearLayoutManager;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.DisplayUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResourceUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.Utils.KeyboardUtils;
import com.rendanix.tools.Utils.location.LocationBean;
import com.rendanix.tools.Utils.location.LocationManager;
import com.rendanix.tools.dialog.DialogManager;
import com.rendanix.tools.dialog.DialogHelper;
import com.rendanix.tools.recycler.GridLayoutDivider;
import com.rendanix.tools.recycler.ItemClickListener;
import com.rendanix.tools.recycler.RecyclerAdapter;
import com.rendanix.tools.recycler.RecyclerViewHolder;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.pullrefresh.PullToRefreshBase;
import com.rendanix.tools.widget.pullrefresh.recycler.FooterView;
import com.rendanix.tools.widget.pullrefresh.recycler.PullRefreshListener;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadRecyclerView;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 营销活动页
 */
public final class ActivistsPageFragment extends BaseFragment implements View.OnClickListener, ActivityContract.ActivityView,
        GoodsListContract.GoodsListView, GiftContract.GiftView, CartCallbacks.AddCartListener, CartCallbacks.FilterCallback,
        CartCallbacks.ActivityCallback, FilterHost, AutoLoadListView.OnLoadMoreListener, ItemClickListener, PullToRefreshBase.OnRefreshListener2<AutoLoadListView>, PullRefreshListener {

    /**
     * Values held by sortState. Tapping price moves default or descending to ascending, and
     * ascending to descending. The default and sales taps both set SORT_DEFAULT, so the next price
     * tap after either of them starts at ascending again. The numbers only need to be distinct.
     */
    private static final int SORT_PRICE_ASC = 100;
    private static final int SORT_PRICE_DESC = 101;
    private static final int SORT_DEFAULT = 102;
    /**
     * Pages are 1-based. updatePageIndex(true) resets to this value, and updateGoods scrolls the
     * list back to the top whenever the delivered page is this one.
     */
    private static final int PAGE_START = 1;

    /**
     * Sent as pageSize with every goods request. A response holding exactly this many groups
     * counts as "maybe more", and the scroll listener compares goodsGroups.size() with pageIndex *
     * PAGE_SIZE to decide whether another page exists.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * Marker for an unset text field. loadGoodsList leaves out the keywords, shopId and fCate
     * parameters while the matching field equals it.
     */
    public static final String EMPTY_TEXT = "";

    /**
     * sortFile value used before any sort tap and when the default sort is tapped again.
     */
    public static final String DEFAULT_SORT_FILE = "default";

    /**
     * Inflated once and reused by later onCreateView calls, so views found in initViews stay valid
     * when the fragment's view is recreated.
     */
    private View rootView;
    private DrawerLayout drawerLayout;

    private FilterFragment filterFragment;
    /**
     * Receives the goods-list query from loadGoodsList and the back-category query from
     * onBackCateSelected.
     */
    private GoodsListPresenter listPresenter;
    /**
     * Used by onResume to reload the activity cart for a logged-in user.
     */
    private ActivityCartPresenter activityPresenter;
    /**
     * Used by onDirectBuy; its outcome comes back through onBuyNowResult or onError.
     */
    private BuyNowPresenter cartPresenter;
    /**
     * Used by onAddToCart to add one unit to the cart.
     */
    private AddCartPresenter giftPresenter;
    private TextView cartCountText;
    private LinearLayout orderLayout;
    private TextView orderDefaultText;
    private TextView orderPriceText;
    private TextView orderSalesText;
    /**
     * Current sort mode; read only by the price tap to pick the next direction.
     */
    private int sortState = SORT_DEFAULT;
    /**
     * Page sent with the next goods request. It goes up on load-more and back to PAGE_START on
     * refresh or re-sort, and showGoodsList lowers it again when a later page comes back empty.
     */
    public int pageIndex = PAGE_START;
    private ImageView orderPriceImage;
    /**
     * These start as EMPTY_TEXT but loadGoodsList only tests them for null, so they are sent on
     * every request, including before the filter drawer sets them.
     */
    private String facetProps = EMPTY_TEXT;
    private String facetSpec = EMPTY_TEXT;
    /**
     * Remembered by onBackCateSelected so the retry in showFacetsError can repeat the same
     * request; showFacets clears it after a success.
     */
    private String backCate = EMPTY_TEXT;
    /**
     * Null until the filter drawer calls onBackCatesChanged; sent only while non-null.
     */
    private String backCates;

    private RecyclerView recyclerView;
    private FooterView footerView;
    private RefreshLoadRecyclerView refreshRecyclerView;
    /**
     * Set by onRecommendLoaded. While true, pull refresh stays disabled, the pinned sort bar is no
     * longer toggled on scroll and the footer is reset when scrolling stops.
     */
    private boolean recommendMode;

    private LinearLayout locationErrorLayout;
    private ImageView closeNoticeImage;
    private TextView locationErrorText;
    private String toolCode;
    /**
     * Brand selection from the filter drawer. It is sent as brandIds, but a non-empty brandIds
     * argument is written afterwards under the same key and takes its place.
     */
    private String brandFilter;

    /**
     * Set when the location dialog's listener fires; onResume then retries location once when the
     * user comes back with permission granted but still no location.
     */
    private boolean needLocationRetry = false;

    /**
     * Each entry is one group of goods. The adapter is handed this same list object, and
     * updateGoods mutates it in place, so the adapter sees the new content after
     * notifyDataSetChanged.
     */
    private List<ArrayList<GoodsListBean.GoodsBean>> goodsGroups = new ArrayList<>();

    public String keywords = EMPTY_TEXT;
    public String categoryId = EMPTY_TEXT;
    public String brandIds = EMPTY_TEXT;
    public String shopId = EMPTY_TEXT;
    private String sortFileValue = DEFAULT_SORT_FILE;
    private String sortTypeValue = EMPTY_TEXT;
    /**
     * When false, updateGoods clears goodsGroups before adding the delivered page; when true, it
     * appends.
     */
    private boolean appendMode = false; // 是否为加载更多
    /**
     * True while the grid layout is in use. onClick passes it to switchListMode before flipping
     * it, so switchListMode receives the mode being left.
     */
    private boolean gridMode = true;

    /**
     * A value of 0 means no bound. loadGoodsList sends both bounds when either one is non-zero.
     */
    private int leftPrice;
    private int rightPrice;
    /**
     * Sent on every request, true or false.
     */
    private boolean hasStore;
    /**
     * When true, loadGoodsList adds shopType "3" and, if AppBootstrap is enabled, customShopType.
     */
    private boolean shopTypeFlag;
    private boolean extraFlag;
    /**
     * Copied from the resetFilter argument of each loadGoodsList call so showGoodsList knows
     * whether to push the returned facets into the filter drawer.
     */
    private boolean reloadFilter;
    /**
     * True when the loaded promotion's toolCode equals EMPTY_TEXT. In bindItem it switches gift
     * price rows on and adds the highlighted suffix to ladders with changeWay 0.
     */
    private boolean ladderChanged;

    /**
     * Copies of the sort controls inside sortHeaderView; onClick colours both these and the pinned
     * bar so the two stay in step.
     */
    private TextView headerDefaultText;
    private TextView headerPriceText;
    private TextView headerSalesText;
    private ImageView headerPriceImage;

    private GoodsListAdapter2 productAdapter;
    private String activityId;
    private boolean showGift;
    private GiftCartPresenter giftCartPresenter;

    private View promotionHeaderView;
    private RecyclerView ladderRecyclerView;
    private LinearLayout promotionContainer;
    /**
     * Last promotion payload; bindItem reads toolName from it and gift clicks read activityName.
     */
    private PromotionLevelBean.Data promotionData;
    /**
     * Whether the ladder list is shown at full height; flipped by the arrow on the first ladder
     * row.
     */
    private boolean laddersExpanded;
    private List<PromotionLevelBean.Data.LaddersBean> ladders;
    /**
     * In bindItem, 1 picks the first of the two coupon text templates and any other value picks
     * the second.
     */
    private int couponType;
    private View sortHeaderView;
    /**
     * Adapter over the ladders list. It calls bindItem and onItemClick on this fragment through
     * the listener set in onPromotionLoaded.
     */
    private RecyclerAdapter giftAdapter;

    /**
     * Value of pageIndex before the last updatePageIndex call. Error handlers restore it when it
     * is above 0, and onBackCateSelected sets it to 0 so a later error does not restore.
     */
    public int savedPageIndex;

    /**
     * Inflates the layout only on the first call. A cached view may still be attached to the
     * previous container, and a View can have only one parent, so it is detached before being
     * returned; otherwise the framework throws IllegalStateException when it adds the view again.
     */
    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_act_page, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Runs every time the page becomes visible, so the activity info and cart summary are reloaded
     * after returning from detail, cart or settle screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        // activityId stays null until onPageReady reads the arguments, so an early resume skips
        // this load.
        if (!TextUtils.isEmpty(activityId)) {
            giftCartPresenter.loadActivityInfo(activityId);
        }
        // The activity cart only exists for a logged-in user; cart results arrive through
        // onCartRefreshed.
        if (UserManager2.getInstance().isLogin()) {
            if (activityPresenter != null) {
                activityPresenter.loadCart(activityId, 0L, false);
            }
        }
        // 检测定位授权情况
        if (Build.VERSION.SDK_INT >= 23) {
            // checkSelfPermission exists only from API 23, which is why it is wrapped in the
            // version check.
            if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Retries only when the dialog listener set the flag and there is still no
                // location. Clearing the flag right away keeps it to one retry per dialog visit.
                if (!LocationManager2.getInstance().hasLocation() && needLocationRetry) {
                    // 获取定位失败，从系统回退回来，重新获取
                    startLocation2();
                    needLocationRetry = false;
                }
            }
        }
    }

    /**
     * Starts a new search within the page: the category and brand arguments are dropped, shopId is
     * kept, paging restarts at PAGE_START and the filter drawer is reset. A null keyword becomes
     * EMPTY_TEXT, so the keywords parameter is then left out. filterFragment must already exist,
     * which initDrawer ensures.
     */
    public void resetWithKeyword(String keyword) {

        keywords = keyword != null ? keyword : EMPTY_TEXT;
        categoryId = EMPTY_TEXT;
        brandIds = EMPTY_TEXT;

        updatePageIndex(true);
        appendMode = false;
        filterFragment.resetHost();
        showLoading(false, "");
        loadGoodsList(true);
    }

    /**
     * Order matters: initDrawer needs drawerLayout, and registerNetworkReceiver uses
     * orderDefaultText and orderSalesText, so both run after the lookups. The location banner
     * starts visible only when LocationManager2 reports no location.
     */
    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        cartCountText = (TextView) recycler.findView(R.id.tv_activity_num);
        orderLayout = (LinearLayout) recycler.findView(R.id.order_layout);
        // The pinned sort bar starts visible; the scroll listener in initRecyclerView later shows
        // or hides it by scroll position.
        orderLayout.setVisibility(View.VISIBLE);
        orderDefaultText = (TextView) recycler.findView(R.id.order_default);
        orderPriceText = (TextView) recycler.findView(R.id.order_price);
        orderSalesText = (TextView) recycler.findView(R.id.order_sales);
        drawerLayout = (DrawerLayout) recycler.findView(R.id.drawer_layout);
        orderPriceImage = (ImageView) recycler.findView(R.id.order_price_press_image);

        locationErrorLayout = (LinearLayout) recycler.findView(R.id.offline_shop_header_location_error_layout);
        locationErrorText = (TextView) recycler.findView(R.id.offline_shop_header_location_error_tips);
        closeNoticeImage = (ImageView) recycler.findView(R.id.img_close_notice);
        locationErrorLayout.setVisibility(LocationManager2.getInstance().hasLocation() ? View.GONE : View.VISIBLE);

        initDrawer();
        initRecyclerView();
        registerNetworkReceiver();
    }

    /**
     * Wires the pinned sort bar, title buttons, list switch, filter button, cart buttons and
     * location banner to onClick, and hides the soft keyboard whenever the drawer changes state.
     */
    private void registerNetworkReceiver() {
        orderDefaultText.setOnClickListener(this);
        orderSalesText.setOnClickListener(this);

        recycler.findView(R.id.search_list_title_back).setOnClickListener(this);
        recycler.findView(R.id.order_price_layout).setOnClickListener(this);
        recycler.findView(R.id.list_addtocart).setOnClickListener(this);
        recycler.setOnClickListener(R.id.bottom_addtocart_btn, this);
        recycler.findView(R.id.search_list_title_search).setOnClickListener(this);
        recycler.findView(R.id.order_screen_layout).setOnClickListener(this);
        recycler.findView(R.id.iv_list_switch).setOnClickListener(this);
        recycler.setOnClickListener(R.id.offline_shop_header_location_error_tips, this);
        recycler.setOnClickListener(R.id.img_close_notice, this);

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
            }

            // Fires on drag start, settle and idle, so the keyboard is hidden whether the drawer
            // is opened by swipe or by code.
            @Override
            public void onDrawerStateChanged(int newState) {
                KeyboardUtils.hideKeyboard(getActivity());
            }
        });
    }

    private void initRecyclerView() {
        // The recycler view lives inside RefreshLoadRecyclerView, which provides pull refresh and
        // reports it through onRefreshLoad.
        refreshRecyclerView = (RefreshLoadRecyclerView) recycler.findView(R.id.refreshLoad_recycler_view);
        recyclerView = refreshRecyclerView.getRecyclerView();
        // The adapter receives the search path built from the arguments known at this point,
        // together with the page size.
        productAdapter = new GoodsListAdapter2(context, pageLabel, buildSearchUrl(), PAGE_SIZE);
        // GridLayoutManager的屏幕平分两列
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // 头布局
        promotionHeaderView = LayoutInflater.from(context).inflate(R.layout.layout_marketing_header, null);
        // Holds the ladder list that onPromotionLoaded builds; it is emptied and refilled on each
        // promotion load and each expand or collapse.
        promotionContainer = (LinearLayout) promotionHeaderView.findViewById(R.id.layout_promotion_container);

        // Second copy of the sort controls, attached inside the list as a sub-header by
        // updateGoods so it scrolls with the content; the pinned orderLayout takes its place once
        // it scrolls away.
        sortHeaderView = LayoutInflater.from(context).inflate(R.layout.layout_sort_way, null, false);
        sortHeaderView.findViewById(R.id.order_default1).setOnClickListener(this);
        sortHeaderView.findViewById(R.id.order_price_layout1).setOnClickListener(this);
        sortHeaderView.findViewById(R.id.order_sales1).setOnClickListener(this);

        LinearLayout screenLayout = (LinearLayout) sortHeaderView.findViewById(R.id.order_screen_layout1);
        headerDefaultText = (TextView) sortHeaderView.findViewById(R.id.order_default1);
        headerPriceText = (TextView) sortHeaderView.findViewById(R.id.order_price1);
        headerSalesText = (TextView) sortHeaderView.findViewById(R.id.order_sales1);
        headerPriceImage = (ImageView) sortHeaderView.findViewById(R.id.order_price_press_image1);

        screenLayout.setOnClickListener(this);
        headerDefaultText.setOnClickListener(this);
        headerSalesText.setOnClickListener(this);

        // The adapter is set before any data arrives; setGoodsGroups links it to the shared
        // goodsGroups list, which updateGoods fills later.
        recyclerView.setAdapter(productAdapter);
        // 绑定加载的数据
        productAdapter.setGoodsGroups(goodsGroups);

        // One footer instance is reused: updateGoods removes and re-adds it on each delivery, and
        // the scroll listener switches it between loading and reset.
        footerView = new FooterView(getActivity());
        // In normal mode pull refresh is enabled and routed to onRefreshLoad; in recommend mode
        // both refresh and load-more are off.
        if (!recommendMode) {
            refreshRecyclerView.setRefreshListener(this, true, false);
        } else {
            refreshRecyclerView.setRefreshListener(null, false, false);
        }

        // Controls the pinned sort bar on scroll and starts load-more when scrolling stops at the
        // bottom.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            /**
             * 滑动时控制排序栏是否显示
             */
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!recommendMode) {
                    // RecyclerView第一个可见Item的position
                    int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    // GridLayoutManager extends LinearLayoutManager, so the cast holds in both
                    // modes. Position 0 is the promotion header: while it is the first visible
                    // item the in-list sort bar can still be on screen, so the pinned bar is
                    // hidden; INVISIBLE keeps its space so the content does not jump.
                    if (firstVisibleItemPosition > 0) {
                        orderLayout.setVisibility(View.VISIBLE);
                    } else {
                        orderLayout.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // 状态为停止滑动的时候
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    LinearLayoutManager manager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                    int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
                    // The last adapter position is the footer, so reaching it means the user has
                    // scrolled to the end.
                    if (lastVisibleItemPosition >= manager.getItemCount() - 1) {

                        // 滑到底部时显示加载中
                        footerView.showLoading();

                        if (goodsGroups != null && goodsGroups.size() > 0) {
                            // Counts groups: with pageIndex 1 and 20 groups loaded, 20 >= 20 asks
                            // for page 2; with 15 groups there can be no further page and the
                            // footer is reset. This bumps pageIndex directly, so savedPageIndex
                            // still holds the earlier value an error would restore.
                            if (goodsGroups.size() >= pageIndex * PAGE_SIZE) {
                                pageIndex++;
                                // 加载下一页
                                loadGoodsList(true);
                                // updateGoods reads appendMode when the result is delivered, and
                                // it must be true then for the page to be appended instead of
                                // replacing the list.
                                appendMode = true;
                            } else {
                                footerView.reset();
                            }
                        }
                    }
                    // Recommend results are not paged here, so the loading footer shown above is
                    // reset right away.
                    if (recommendMode) {
                        footerView.reset();
                    }
                }
            }
        });

        // 1dp divider between cells in both layouts.
        GridLayoutDivider itemDecoration = new GridLayoutDivider(context, DisplayUtils.dp2px(1.0F), R.color.color_e8);
        recyclerView.addItemDecoration(itemDecoration);
        productAdapter.setActionListener(this);
        // A product tap opens the host's popup through onFilterSelected and records the click with
        // a 1-based position, so the first cell is reported as 1.
        productAdapter.setItemClickListener(new GoodsListAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                if (data != null) {
                    if (data instanceof GoodsListBean.GoodsBean) {

                        onFilterSelected(buildSearchUrl(), ((GoodsListBean.GoodsBean) data).productId, ((GoodsListBean.GoodsBean) data).goodsName,
                                null, view.findViewById(R.id.iv_item_goods_image), ((GoodsListBean.GoodsBean) data).goodsImageUrl);

                        trackGoodsClick(((GoodsListBean.GoodsBean) data).productId, "4.", "0", position + 1, pageLabel, buildSearchUrl());
                    }
                    // Items of type HomeProductBean take their id and image from productId and
                    // originImg.
                    if (data instanceof HomeProductBean) {

                        onFilterSelected(buildSearchUrl(), ((HomeProductBean) data).productId, ((GoodsListBean.GoodsBean) data).goodsName,
                                null, view.findViewById(R.id.iv_item_goods_image), ((HomeProductBean) data).originImg);

                        trackGoodsClick(((HomeProductBean) data).productId, "4.", "0", position + 1, pageLabel, buildSearchUrl());
                    }
                }
            }
        });
    }

    /**
     * Fills the query fields from the fragment arguments and sends the first page request with a
     * filter refresh. keywords is taken from the arguments only while it still equals EMPTY_TEXT,
     * so a keyword already set by resetWithKeyword wins; category, brand and shop replace the
     * defaults only when present.
     */
    @Override
    public void onPageReady() {
        if (getArguments() != null) {
            if (EMPTY_TEXT.equals(keywords)) {
                String keyword = getArguments().getString("keywords");
                if (keyword != null) {
                    keywords = keyword;
                }
            }

            String category = getArguments().getString("Category");
            if (category != null) {
                categoryId = category;
            }

            String brands = getArguments().getString("brandIds");
            if (brands != null) {
                brandIds = brands;
            }

            String shop = getArguments().getString("shopId");
            if (shop != null) {
                shopId = shop;
            }

            // Stays null when the argument is absent; loadGoodsList and onResume both check for
            // that.
            activityId = getArguments().getString("activityId");

            showGift = getArguments().getBoolean("extra_is_show_gift");

            // Replaces the inherited page label, which is then used as the ref page in tracking
            // and to pick the route in buildSearchUrl.
            pageLabel = getArguments().getString("ref_page");
        }

        showLoading(false, "");
        loadGoodsList(true);

        // The gift popup is requested on page open only when the caller asked for it.
        if (showGift)
            giftCartPresenter.loadGift(activityId);
    }

    /**
     * Creates each presenter once; calling this again keeps the existing instances.
     */
    @Override
    public void initData() {
        if (listPresenter == null) {
            listPresenter = new GoodsListPresenter(this, lifecycleBinder);
        }

        if (activityPresenter == null) {
            activityPresenter = new ActivityCartPresenter(this, lifecycleBinder);
        }

        if (giftCartPresenter == null) {
            giftCartPresenter = new GiftCartPresenter(context, this, lifecycleBinder);
        }

        if (cartPresenter == null) {
            cartPresenter = new BuyNowPresenter(this, lifecycleBinder);
        }

        if (giftPresenter == null) {
            giftPresenter = new AddCartPresenter(this, lifecycleBinder);
        }
    }

    // 初始化侧滑
    private void initDrawer() {
        // Locked closed so a swipe cannot open the filter drawer; it opens only through
        // toggleFilterDrawer, since code can still open a drawer locked this way.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        initFilterFragment();
    }

    /**
     * Returns whether the end-side filter drawer is open; toggleFilterDrawer uses it to choose
     * between closing and opening.
     */
    public boolean showEmptyLayout() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.END)) {
            return true;

        }
        return false;
    }

    /**
     * Creates the filter fragment at most once and places it in the right drawer container with
     * this fragment as its host.
     */
    private void initFilterFragment() {
        if (filterFragment == null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            filterFragment = FilterFragment.newInstance(this);
            transaction.replace(R.id.right_drawer, filterFragment, filterFragment.toString());
            transaction.commit();
        }
    }

    /**
     * Closes the drawer if open; otherwise opens it, records the event and gives the filter
     * fragment the current search path as its ref page. The keyboard is hidden in both cases.
     */
    @Override
    public void toggleFilterDrawer(boolean reset) {
        if (drawerLayout != null) {
            if (showEmptyLayout()) {
                drawerLayout.closeDrawer(Gravity.END);
            } else {
                drawerLayout.openDrawer(Gravity.END);
                EventTracker.trackEvent(context, "", "", "", 4, "", "",
                        pageLabel, buildSearchUrl(), PageRoute.SEARCH_SCREEN.getPagePath());
                if (filterFragment != null) {
                    filterFragment.setRefPage(buildSearchUrl());
                }
            }
        }
        KeyboardUtils.hideKeyboard(getActivity());
    }

    @Override
    public void loadGoodsList(boolean resetFilter) {
        // Stored so showGoodsList, which does not receive the flag, knows whether this request
        // should refresh the filter drawer.
        reloadFilter = resetFilter;

        JsonObject params = new JsonObject();
        if (!EMPTY_TEXT.equals(keywords)) {
            params.addProperty("keywords", keywords);
        }

        if (!EMPTY_TEXT.equals(shopId)) {
            params.addProperty("shopId", shopId);
        }

        if (!EMPTY_TEXT.equals(categoryId)) {
            params.addProperty("fCate", categoryId);
        }

        if (activityId != null) {
            params.addProperty("", activityId);
        }

        if (backCates != null) {
            params.addProperty("backCates", backCates);
        }

        // Both brand sources share the brandIds key. Gson's addProperty replaces an existing
        // member, so a non-empty brandIds argument added below wins over the drawer's brandFilter.
        if (brandFilter != null) {
            params.addProperty("brandIds", brandFilter);
        }

        if (!EMPTY_TEXT.equals(brandIds)) {
            params.addProperty("brandIds", brandIds);
        }

        if (facetProps != null) {
            params.addProperty("facetProps", facetProps);
        }

        if (facetSpec != null) {
            params.addProperty("facetSpec", facetSpec);
        }

        // Sends both bounds when either is set, so a range with left 0 and right 100 sends
        // leftPrice 0 and rightPrice 100, while 0 and 0 sends neither.
        if (leftPrice != 0 || rightPrice != 0) {
            params.addProperty("leftPrice", leftPrice);
            params.addProperty("rightPrice", rightPrice);
        }

        params.addProperty("hasStore", hasStore);

        // The offline-shop toggle maps to shopType "3", with customShopType added only when
        // AppBootstrap is enabled.
        if (shopTypeFlag) {
            params.addProperty("shopType", "3");
            if (AppBootstrap.getInstance().isEnabled()) {
                params.addProperty("customShopType", true);
            }
        }

        // Paging and sort are sent on every request; pageIndex here is whatever the caller left
        // after updatePageIndex or a direct change.
        params.addProperty("pageIndex", pageIndex);
        params.addProperty("pageSize", PAGE_SIZE);
        params.addProperty("sortFile", sortFileValue);
        params.addProperty("sortType", sortTypeValue);
        // Pages opened with the page label "catchtime" add a sale channel id to the query.
        if ("catchtime".equals(pageLabel)) {
            params.addProperty("saleChannelId", "1");
        }

        // groupField groupCode goes with every request, which matches the grouped goodsGroup list
        // the response is read as.
        params.addProperty("groupField", "groupCode");

        // The whole query is serialized to a JSON string and handed to listPresenter.showError;
        // results arrive through the GoodsListView callbacks below.
        listPresenter.showError(params.toString());
    }

    /**
     * Stops both refresh and load-more spinners first so they never stay stuck, then handles the
     * result. Any exception is logged and not rethrown, so a bad payload leaves the list as it
     * was.
     */
    @Override
    public void showGoodsList(GoodsListBean data) {
        try {
            hideLoading();
            if (refreshRecyclerView != null) {
                refreshRecyclerView.finishRefresh();
                refreshRecyclerView.finishLoadMore();
            }
            // 数据为空时显示空页面
            if (data == null || data.data == null || data.data.goodsGroup == null) {
                showEmptyMessageWithImage(ResourceUtils.getString(R.string.search_null), R.mipmap.search_null, false);
                return;
            }

            // An empty later page means the end was passed: pageIndex steps back so a later
            // load-more asks for the same page again. For example, an empty page 3 leaves
            // pageIndex at 2 and goodsGroups unchanged.
            if (data.data.goodsGroup.size() == 0 && pageIndex > 1) {
                pageIndex--;
                onNoMore();
                return;
            }

            // Facets are pushed into the drawer only when the request asked for it; refreshes,
            // sorts and load-more pass false so the user's current filter choices are kept.
            if (filterFragment != null && reloadFilter)
                filterFragment.updateFilters(data.data.facet);
            else
                reloadFilter = false;

            // A full page of PAGE_SIZE groups means more may follow; any shorter page counts as
            // the last.
            if (data.data.goodsGroup.size() == PAGE_SIZE) {
                onHasMore();
            } else {
                onNoMore();
            }
            updateGoods(data.data.goodsGroup);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Restores the page that was current before the failed request, so a retry or the next
     * load-more asks for it again. For example, onLoadMore at page 2 saves 2 and asks for 3; on
     * error pageIndex goes back to 2.
     */
    @Override
    public void showGoodsListError(String msg) {
        try {
            hideLoading();
            //如果上次请求报错，需要恢复页码，下次接着请求
            if (savedPageIndex > 0) {
                pageIndex = savedPageIndex;
            }
            if (refreshRecyclerView != null) {
                refreshRecyclerView.finishRefresh();
                refreshRecyclerView.finishLoadMore();
            }
            DialogManager.getInstance().showRetryDialog(context,
                    "", "",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showLoading(false, "");
                            // The retry reloads with a filter refresh unless the filter fragment
                            // reports onGlobeReached.
                            loadGoodsList(filterFragment == null || !filterFragment.onGlobeReached());
                        }
                    });
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Switches the page into recommend mode: pull refresh is turned off, the product list is
     * replaced by the recommended products, the pinned sort bar is removed from layout and the
     * recommend hint is shown. An empty or missing list shows the empty page and leaves the mode
     * unchanged.
     */
    public void onRecommendLoaded(NormalProductBean data) {
        if (data == null || data.data == null || data.data.productList == null || data.data.productList.size() == 0) {
            // 数据为空时显示空页面
            showEmptyMessageWithImage(ResourceUtils.getString(R.string.search_null), R.mipmap.search_null, false);
            return;
        }

        recommendMode = true;
        refreshRecyclerView.setRefreshListener(null, false, false);
        productAdapter.setProducts(data.data.productList);
        recycler.findView(R.id.order_layout).setVisibility(View.GONE);
        recycler.findView(R.id.recommend_header_hint).setVisibility(View.VISIBLE);
    }

    /**
     * Restores pageIndex the same way as showGoodsList error handling, then offers a retry that
     * repeats the goods request.
     */
    public void onRecommendError(String msg) {
        //如果上次请求报错，需要恢复页码，下次接着请求
        if (savedPageIndex > 0) {
            pageIndex = savedPageIndex;
        }

        try {
            DialogManager.getInstance().showRetryDialog(context,
                    "", "",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showLoading(false, "");
                            loadGoodsList(filterFragment == null || !filterFragment.onGlobeReached());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the facets of a newly picked back category. savedPageIndex is set to 0 so a later
     * error does not restore a stale page. The current category goes out as lastFCate, and
     * backCate is remembered only when non-empty, so the retry in showFacetsError repeats the last
     * real choice. The query goes to listPresenter.showWarning.
     */
    @Override
    public void onBackCateSelected(String backCate) {
        savedPageIndex = 0;
        showLoading(false, "");

        JsonObject params = new JsonObject();
        if (!"".equals(keywords)) {
            params.addProperty("", keywords);
        }

        if (!"".equals(categoryId)) {
            params.addProperty("lastFCate", categoryId);
        }

        if (backCate != null && !"".equals(backCate)) {
            this.backCate = backCate;
            params.addProperty("backCate", backCate);
        }
        listPresenter.showWarning(params.toString());
    }

    /**
     * Clears the remembered back category once its facets arrive and pushes them into the drawer.
     * A null payload throws inside the try, and the exception is logged after the loader is
     * already hidden.
     */
    @Override
    public void showFacets(GoodsListFacetBean data) {
        try {
            hideLoading();
            backCate = "";
            if (filterFragment != null) {
                filterFragment.updateFilters(data.data);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }

    }

    /**
     * The retry calls onBackCateSelected with the remembered value, so the same facet request is
     * sent again.
     */
    @Override
    public void showFacetsError(String msg) {
        try {
            hideLoading();
            DialogManager.getInstance().showRetryDialog(context,
                    "", "",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackCateSelected(backCate);
                        }
                    });
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Updates the shared cart state in CartManager before refreshing this page's summary bar from
     * the same cart object.
     */
    @Override
    public void onAddCartSuccess(SimplenessCart obj, int type) {
        // 添加到购物车回调
        CartManager.getInstance().updateCart(obj);
        refreshCartSummary(obj);
        ToastUtils.showRes(activity, R.string.add_cart_success);
    }

    @Override
    public void onShowMessage(String msg) {
        ToastUtils.show(activity, msg);
    }

    /**
     * Cart reload result from onResume; it updates the shared cart and the summary bar without a
     * toast.
     */
    @Override
    public void onCartRefreshed(SimplenessCart obj) {
        CartManager.getInstance().updateCart(obj);
        refreshCartSummary(obj);
    }

    /**
     * Ends the loader started in onDirectBuy. It goes on to the settle screen only when result is
     * non-null and its msg equals EMPTY_TEXT; otherwise it does nothing more.
     */
    @Override
    public void onBuyNowResult(ResponseBean result) {
        // 立即购买成功后调转到结算页
        hideLoading();
        if (result != null && EMPTY_TEXT.equals(result.msg)) {
            Intent intent = new Intent(getActivity(), SettleActivity.class);
            // Tells the settle screen this is a direct purchase and not a cart checkout.
            intent.putExtra("buyType", "direct");
            intent.putExtra("ref_page", PageRoute.MARKETING.appendSubPath(activityId));
            activity.startActivity(intent);
        }
    }

    /**
     * Shared failure path for add-to-cart and buy-now; it also ends the loader started by
     * onDirectBuy.
     */
    @Override
    public void onError(String msg) {
        //添加或者购买失败,需要提示
        hideLoading();
        ToastUtils.show(activity, msg);
    }

    /**
     * Opens search scoped to this activity, with this page as the ref page and a custom open/close
     * transition.
     */
    private void openSearch() {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("activityId", activityId);
        intent.putExtra("extra_source_page_name", "");
        intent.putExtra("ref_page", PageRoute.MARKETING.appendSubPath(activityId));
        startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_goodslist_open, R.anim.activity_goodslist_close);
    }

    @Override
    public void onHomeLoaded(HomePageBean data) {
    }

    /**
     * With no promotion data the header is hidden and nothing else changes. Otherwise the ladder
     * fields are stored and, if there is at least one ladder, a new ladder list replaces the
     * container's content at a fixed 30dp height so only the first row is visible until expanded.
     * With no ladders the container keeps whatever it held before.
     */
    @Override
    public void onPromotionLoaded(PromotionLevelBean data) {
        if (data == null || data.data == null) {
            promotionHeaderView.setVisibility(View.GONE);
            return;
        } else {
            promotionHeaderView.setVisibility(View.VISIBLE);
        }

        promotionData = data.data;
        ladders = data.data.ladders;
        couponType = data.data.couponType;
        // Computed before toolCode is stored. bindItem reads both fields for every ladder row.
        ladderChanged = EMPTY_TEXT.equals(data.data.toolCode);
        toolCode = data.data.toolCode;
        // 单行显示，超出部分不能显示
        if (ladders != null && ladders.size() > 0) {
            ladderRecyclerView = new RecyclerView(context);
            ladderRecyclerView.setLayoutManager(new MyLinearLayoutManager(context));
            ladderRecyclerView.setHasFixedSize(true);
            // With no item animator, the notifyItemChanged(0) calls made on expand or collapse
            // redraw the row without a change animation.
            ladderRecyclerView.setItemAnimator(null);  //屏蔽刷新动画
            giftAdapter = new RecyclerAdapter(context, ladders, R.layout.layout_item_gift);
            // Registers this fragment as the adapter's binder and click listener, so bindItem and
            // onItemClick below run for each ladder row.
            giftAdapter.setItemListener(this, true, true, false);
            ladderRecyclerView.setAdapter(giftAdapter);
            promotionContainer.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(30.0F));
            promotionContainer.addView(ladderRecyclerView, params);
        }
    }

    /**
     * Binds one ladder row: the tool name, one inflated view per product gift (with prices when
     * ladderChanged), a sum of coupon gift values, and the ladder's label. The label uses the
     * coupon template when the coupon sum is above 0; otherwise ladders with changeWay 0 get the
     * highlighted suffix unless ladderChanged is false and toolCode differs from EMPTY_TEXT, and
     * other ladders show their plain name.
     */
    @Override
    public void bindItem(RecyclerViewHolder holder, int position, int itemViewType) {
        TextView toggle = (TextView) holder.getView(R.id.tv_product_present);
        ImageView arrow = (ImageView) holder.getView(R.id.iv_arrow);
        // Hidden by default; bindLadderToggle shows it again for the first row only.
        arrow.setVisibility(View.GONE);

        Object itemData = giftAdapter.getItem(position);
        if (itemData instanceof PromotionLevelBean.Data.LaddersBean) {
            PromotionLevelBean.Data.LaddersBean ladder = ((PromotionLevelBean.Data.LaddersBean) itemData);
            toggle.setText(promotionData.toolName);

            LinearLayout giftContainer = (LinearLayout) holder.getView(R.id.layout_gift_container);
            // Row holders are recycled, so gift views from an earlier binding are removed before
            // this ladder's gifts are added.
            giftContainer.removeAllViews();
            boolean hasGift = false;
            // Sum of coupon amounts in this ladder; coupons of 5.0 and 10.0 give 15.0, which the
            // label then shows.
            double couponValue = 0.00;
            if (ladder.items != null) {
                for (PromotionLevelBean.Data.LaddersBean.GiftBean gift : ladder.items) {
                    // A gift with a productId is a product and gets its own view; otherwise it
                    // counts only as a coupon with a positive couponId and a scheme.
                    if (gift.productId != null) {
                        holder.setVisibility(R.id.product_parting_line, View.VISIBLE);
                        hasGift = true;
                        View view = LayoutInflater.from(context).inflate(R.layout.item_prmotion_gift, null, false);
                        SimpleDraweeView itemImage = (SimpleDraweeView) view.findViewById(R.id.im_product_present);
                        TextView title = (TextView) view.findViewById(R.id.tv_gift_des);
                        ImageLoader.display(itemImage, gift.imageUrl);
                        if (!TextUtils.isEmpty(gift.name)) {
                            title.setText(gift.name);
                        }
                        TextView salePrice = (TextView) view.findViewById(R.id.sale_price);
                        TextView tvOriginalPrice = (TextView) view.findViewById(R.id.original_price_title);
                        TextView originalPrice = (TextView) view.findViewById(R.id.original_price);
                        View bottomLine = view.findViewById(R.id.view_line);
                        // 最后一个赠品不显示分割线
                        bottomLine.setVisibility(ladder.items.indexOf(gift) == ladder.items.size() - 1 ? View.GONE : View.VISIBLE);
                        if (ladderChanged) {
                            try {
                                // Prices are formatted from cent fields; a NumberFormatException
                                // is caught, leaving that text unset while the price views are
                                // still made visible below.
                                salePrice.setText(EMPTY_TEXT + MoneyFormatter.formatPrice(gift.priceCent, false));
                                originalPrice.setText(EMPTY_TEXT + MoneyFormatter.formatPrice(gift.originalGiftPriceCent, false));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            // setFlags replaces all paint flags, so anti-aliasing is set again
                            // together with the strike-through.
                            originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                            salePrice.setVisibility(View.VISIBLE);
                            tvOriginalPrice.setVisibility(View.VISIBLE);
                            originalPrice.setVisibility(View.VISIBLE);
                        } else {
                            salePrice.setVisibility(View.GONE);
                            tvOriginalPrice.setVisibility(View.GONE);
                            originalPrice.setVisibility(View.GONE);
                        }

                        // The loop variable is captured, so each view opens the detail page for
                        // its own gift.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                                intent.putExtra("key_product_id", gift.productId);
                                Intent extraIntent = null;
                                // Source extras are added only when the promotion has an activity
                                // name.
                                if (promotionData != null && promotionData.activityName != null) {
                                    extraIntent = ProductDetailActivity.addSourceExtras(intent, EventNames.MARKETING_SOURCE, promotionData.activityName);
                                } else {
                                    extraIntent = intent;
                                }
                                startActivity(extraIntent);
                            }
                        });
                        giftContainer.addView(view);
                    } else if (gift.couponId > 0 && gift.couponSchemeVo != null) {
                        couponValue += gift.couponSchemeVo.amountDouble;
                        // Each gift sets the parting line in turn, so in a ladder mixing products
                        // and coupons the last gift processed decides its visibility.
                        holder.setVisibility(R.id.product_parting_line, View.GONE);
                    }
                }

                // The expand toggle is offered only when there is more to show: a product gift in
                // this ladder or at least two ladders.
                if (hasGift || ladders.size() >= 2) {
                    bindLadderToggle(position, toggle, arrow);
                }
            }
            if (couponValue > 0) {
                holder.setText(R.id.tv_goto_cart, Html.fromHtml(couponType == 1 ? "满<font color='#f03458'>" + ladder.value + "</font>元返价值<font color='#f03458'>" + couponValue + "" : "满<font color='#f03458'>" + ladder.value + "</font>件返价值<font color='#f03458'>" + couponValue + ""));
            } else if (ladder.changeWay == 0) {
                if (!ladderChanged && !EMPTY_TEXT.equals(toolCode)) {
                    holder.setText(R.id.tv_goto_cart, ladder.name);
                } else {
                    holder.setText(R.id.tv_goto_cart, Html.fromHtml(ladder.name + "<font color='#f03458'>（任选一件）</font>"));
                }
            } else {
                holder.setText(R.id.tv_goto_cart, ladder.name);
            }
        }
    }

    /**
     * Only row 0 carries the expand/collapse control; other rows keep an invisible toggle so their
     * text lines up and have no arrow. Expanding re-adds the ladder list at WRAP_CONTENT height so
     * every row shows; collapsing scrolls back to the first row and restores the 30dp height,
     * which again shows only row 0.
     */
    private void bindLadderToggle(int position, TextView toggle, ImageView arrow) {
        if (position == 0) {
            // 第一个条目显示展开/收起切换
            toggle.setVisibility(View.VISIBLE);
            arrow.setVisibility(View.VISIBLE);
            arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!laddersExpanded) {
                        laddersExpanded = true;
                        // Rebinds row 0 so it reflects the new state; the arrow listener is set
                        // again on that binding.
                        giftAdapter.notifyItemChanged(0);
                        promotionContainer.removeAllViews();
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        promotionContainer.addView(ladderRecyclerView, params);
                        // Rotates 0 to 180 on expand and 180 to 360 on collapse, so the arrow ends
                        // where it started.
                        rotateArrow(arrow, 0, 180);
                    } else {
                        laddersExpanded = false;
                        // 只刷新一个条目
                        giftAdapter.notifyItemChanged(0);
                        ladderRecyclerView.scrollToPosition(0);
                        promotionContainer.removeAllViews();
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(30.0F));
                        promotionContainer.addView(ladderRecyclerView, params);
                        rotateArrow(arrow, 180, 360);
                    }
                }
            });
        } else {
            toggle.setVisibility(View.INVISIBLE);
            arrow.setVisibility(View.GONE);
        }
    }

    /**
     * Rotates about the view's centre in 200ms at constant speed; fillAfter keeps the end angle so
     * the arrow stays flipped after the animation.
     */
    private void rotateArrow(ImageView imageView, int fromDegrees, int toDegrees) {
        RotateAnimation rotateAnim = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(200L);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setFillAfter(true);
        imageView.startAnimation(rotateAnim);
    }

    /**
     * Handles a click on an adapter item that is a GiftBean with action 2: opens that product's
     * detail page with this marketing page as ref, adds source extras when the promotion has an
     * activity name, and records the jump to the product page. Other items and actions are
     * ignored.
     */
    @Override
    public void onItemClick(int action, int position, View view, Object itemData) {
        Object gift = giftAdapter.getItem(position);
        if (gift instanceof PromotionLevelBean.Data.LaddersBean.GiftBean) {
            PromotionLevelBean.Data.LaddersBean.GiftBean product = (PromotionLevelBean.Data.LaddersBean.GiftBean) gift;
            if (action == 2) {
                String data = product.productId;
                Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                intent.putExtra("key_product_id", data);

                intent.putExtra("ref_page", PageRoute.MARKETING.appendSubPath(activityId));

                Intent extraIntent = null;
                if (promotionData != null && promotionData.activityName != null) {
                    extraIntent = ProductDetailActivity.addSourceExtras(intent, EventNames.MARKETING_SOURCE, promotionData.activityName);
                } else {
                    extraIntent = intent;
                }
                startActivity(extraIntent);
                EventTracker.trackEvent(context, "", "", "", 0,
                        "", data, pageLabel, PageRoute.MARKETING.appendSubPath(activityId), PageRoute.GOODS.appendSubPath(data));
            }
        }
    }

    /**
     * Builds the page path used as the ref page in tracking and for the filter drawer. Precedence
     * is category, then shop, then brand, then keyword. For example, with categoryId set and a
     * label that is neither the category subtab nor the nation page, the result carries both
     * category and keywords; with only keywords it is the all-search path with the keyword.
     */
    private String buildSearchUrl() {
        if (!TextUtils.isEmpty(categoryId)) {
            if (PageRoute.CATEGORY_SUBTAB.getPagePath().equals(pageLabel)
                    || PageRoute.NATION.getPagePath().equals(pageLabel)) {
                return PageRoute.CATEGORY_SUBTAB.appendSubPath(categoryId);
            }
            return PageRoute.SEARCH_CATEGORY.appendSubPaths(categoryId, keywords);
        } else if (!TextUtils.isEmpty(shopId)) {
            return PageRoute.SEARCH_SHOP.appendSubPaths(shopId, keywords);
        } else if (!TextUtils.isEmpty(brandIds)) {
            return PageRoute.SEARCH_BRAND.appendSubPaths(brandIds, keywords);
        } else if (!TextUtils.isEmpty(keywords)) {
            return PageRoute.SEARCH_ALL.appendSubPath(keywords);
        } else {
            return PageRoute.SEARCH_ALL.getPagePath();
        }
    }

    /**
     * Pull refresh from RefreshLoadRecyclerView: back to page 1, replace the list, keep the
     * drawer's filters. It sets pageIndex directly, so savedPageIndex keeps its earlier value.
     */
    @Override
    public void onRefreshLoad() {
        appendMode = false;
        pageIndex = 1;
        loadGoodsList(false);
    }

    @Override
    public void onGiftLoaded(PromotionGiftResponse.Data data) {
        if (showGift) {
            if (data.toolCode.equals("")) {
                recycler.setText(R.id.bottom_addtocart_btn, "");
            } else if (data.toolCode.equals("")) {
                recycler.setText(R.id.bottom_addtocart_btn, "");
            }
        }
        // The popup is shown whether or not showGift is set; showGift only gates the button text
        // update above.
        showGiftPopup(data);
    }

    /**
     * Shows the gift-selection popup anchored to the bottom of the page; when it completes, the
     * host activity is finished.
     */
    private void showGiftPopup(PromotionGiftResponse.Data data) {
        SelectedPromotionGiftPop giftPopup = new SelectedPromotionGiftPop(context, new SelectedPromotionGiftPop.OnCompleteListener() {
            @Override
            public void onComplete() {
                getActivity().finish();
            }
        }, false, 0L, data);
        giftPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        giftPopup.update();
    }

    /**
     * Requires login and sends a guest to the login screen. A source of "1" with a positive
     * numeric spuCode adds one unit under this activity; anything else shows a toast. A
     * non-numeric spuCode makes Integer.valueOf throw, and that is caught and logged with no
     * toast.
     */
    @Override
    public void onAddToCart(String brandId, String source, String spuCode,
                          String groupCode, String extra) {
        try {
            if (!UserManager2.getInstance().isLogin()) {
                Intent intent = new Intent(context, LoginActivityV2.class);
                intent.putExtra("ref_page", PageRoute.MARKETING.appendSubPath(activityId));
                startActivity(intent);
                return;
            }

            if (source != null && "1".equals(source) && spuCode != null && Integer.valueOf(spuCode) > 0) {
                giftPresenter.addToCart(brandId, 1, "" + activityId, groupCode, extra);
            } else {
                ToastUtils.showRes(activity, R.string.count_or_marketable);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Requires login, then starts a buy-now of quantity 1 with the loader shown; onBuyNowResult or
     * onError hides it.
     */
    @Override
    public void onDirectBuy(String productId, String groupCode, String itemId, String extraId) {
        if (!UserManager2.getInstance().isLogin()) {
            Intent intent = new Intent(context, LoginActivityV2.class);
            intent.putExtra("ref_page", PageRoute.MARKETING.appendSubPath(activityId));
            startActivity(intent);
            return;
        }
        // 立即购买
        showLoading(false, "");
        if (cartPresenter != null) {
            cartPresenter.buyNow(productId, 1, itemId, extraId);
        }
    }

    /**
     * Saves the current page before changing it so error handlers can roll back. With pageIndex 3,
     * true gives savedPageIndex 3 and pageIndex 1; false gives savedPageIndex 3 and pageIndex 4.
     */
    @Override
    public void updatePageIndex(boolean flag) {
        savedPageIndex = pageIndex;
        if (flag) {
            pageIndex = PAGE_START;
        } else {
            pageIndex++;
        }
    }

    /**
     * The argument is the mode being left. The first visible position is read from the old layout
     * manager and restored on the new one so the user stays at roughly the same item. The
     * adapter's attach hook is called again with the new manager before the full refresh, and the
     * icon is set to show the mode the button would switch to next.
     */
    private void switchListMode(boolean grid) {
        ImageView imageView = (ImageView) recycler.findView(R.id.iv_list_switch);
        if (grid) {
            // 网格模式切换成列表模式
            imageView.setImageResource(R.mipmap.search_expansion);
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                int firstVisibleItem = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.scrollToPosition(firstVisibleItem);
                productAdapter.setViewType(1002);
                productAdapter.onAttachedToRecyclerView(recyclerView);
                productAdapter.notifyDataSetChanged();
            }
        } else {
            // 列表模式切换成网格模式
            imageView.setImageResource(R.mipmap.search_list);
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                recyclerView.scrollToPosition(firstVisibleItem);
                productAdapter.setViewType(1003);
                productAdapter.onAttachedToRecyclerView(recyclerView);
                productAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * refPage is computed once before any case runs, so tracking records the path as it was when
     * the tap happened.
     */
    @Override
    public void onClick(View v) {
        String refPage = buildSearchUrl();
        switch (v.getId()) {
            case R.id.search_list_title_back:
                activity.onBackPressed();
                break;
            case R.id.search_list_title_search:
                openSearch();
                break;
            case R.id.iv_list_switch:
                switchListMode(gridMode);
                gridMode = !gridMode;
                break;
            // Both sort bars are coloured the same so they look identical whichever is on screen;
            // paging restarts before the reload in onSortChanged.
            case R.id.order_default:
            case R.id.order_default1:
                appendMode = false;
                orderDefaultText.setTextColor(ResourceUtils.getColor(R.color.theme_red));
                orderPriceText.setTextColor(ResourceUtils.getColor(R.color.color_6));
                orderSalesText.setTextColor(ResourceUtils.getColor(R.color.color_6));
                headerDefaultText.setTextColor(ResourceUtils.getColor(R.color.theme_red));
                headerPriceText.setTextColor(ResourceUtils.getColor(R.color.color_6));
                headerSalesText.setTextColor(ResourceUtils.getColor(R.color.color_6));
                orderPriceImage.setImageResource(R.mipmap.order_price_default);
                headerPriceImage.setImageResource(R.mipmap.order_price_default);
                sortState = SORT_DEFAULT;
                updatePageIndex(true);
                onSortChanged(DEFAULT_SORT_FILE, "");
                EventTracker.trackEvent(context, "", "", "", 1,
                        "", "", pageLabel, refPage, refPage);
                break;
            case R.id.order_price_layout:
            // Cycles price direction: the first tap after default or sales sorts ascending
            // (sortType ""), the next descending, then ascending again, each restarting at page 1.
            case R.id.order_price_layout1: {
                String currentSortType = "";
                appendMode = false;
                orderDefaultText.setTextColor(ResourceUtils.getColor(R.color.color_6));
                orderPriceText.setTextColor(ResourceUtils.getColor(R.color.theme_red));
                orderSalesText.setTextColor(ResourceUtils.getColor(R.color.color_6));
                headerDefaultText.setTextColor(ResourceUtils.getColor(R.color.color_6));
                headerPriceText.setTextColor(ResourceUtils.getColor(R.color.theme_red));
                headerSalesText.setTextColor(ResourceUtils.getColor(R.color.color_6));
                switch (sortState) {
                    case SORT_PRICE_ASC:
                        orderPriceImage.setImageResource(R.mipmap.order_price_desc);
                        headerPriceImage.setImageResource(R.mipmap.order_price_desc);
                        sortState = SORT_PRICE_DESC;
                        updatePageIndex(true);
                        onSortChanged("price", "desc");
                        break;
                    case SORT_PRICE_DESC:
                        orderPriceImage.setImageResource(R.mipmap.order_price_asc);
                        headerPriceImage.setImageResource(R.mipmap.order_price_asc);
                        sortState = SORT_PRICE_ASC;
                        updatePageIndex(true);
                        onSortChanged("price", "");
                        break;
                    case SORT_DEFAULT:
                        orderPriceImage.setImageResource(R.mipmap.order_price_asc);
                        headerPriceImage.setImageResource(R.mipmap.order_price_asc);
                        sortState = SORT_PRICE_ASC;
                        updatePageIndex(true);
                        onSortChanged("price", "");
                        break;
                    default:
                        break;
                }
                EventTracker.trackEvent(context, "", currentSortType, "", 2,
                        "", "", pageLabel, refPage, refPage);
                break;
            }
            // Sales sort also sets SORT_DEFAULT, so a price tap right after it starts ascending.
            case R.id.order_sales:
            case R.id.order_sales1:
                appendMode = false;
                orderDefaultText.setTextColor(ResourceUtils.getColor(R.color.color_6));
                orderPriceText.setTextColor(ResourceUtils.getColor(R.color.color_6));
                orderSalesText.setTextColor(ResourceUtils.getColor(R.color.theme_red));
                headerDefaultText.setTextColor(ResourceUtils.getColor(R.color.color_6));
                headerPriceText.setTextColor(ResourceUtils.getColor(R.color.color_6));
                headerSalesText.setTextColor(ResourceUtils.getColor(R.color.theme_red));
                orderPriceImage.setImageResource(R.mipmap.order_price_default);
                headerPriceImage.setImageResource(R.mipmap.order_price_default);
                sortState = SORT_DEFAULT;
                updatePageIndex(true);
                onSortChanged("salecount", "desc"); // 按销量
                EventTracker.trackEvent(context, "", "", "", 3,
                        "", "", pageLabel, refPage, refPage);
                break;
            case R.id.order_screen_layout:
            case R.id.order_screen_layout1:
                toggleFilterDrawer(false);
                break;
            // Picks the location dialog type; -1 means no dialog. Nothing happens when a location
            // is already known. With location services on (showEmptyLayoutMode true): below API 23
            // no dialog, with permission a location fix is started directly, without permission
            // type 1. With services off: below API 23 no dialog, with permission type 2, without
            // permission type 3.
            case R.id.offline_shop_header_location_error_tips: {
                int tag = -1;
                if (!LocationManager2.getInstance().hasLocation()) {
                    if (showEmptyLayoutMode()) {
                        if (Build.VERSION.SDK_INT < 23) {
                            tag = -1;
                        } else {
                            if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                if (!LocationManager2.getInstance().hasLocation()) {
                                    startLocation2();
                                } else {
                                    tag = -1;
                                }
                            } else {
                                tag = 1;
                            }
                        }
                    } else {
                        if (Build.VERSION.SDK_INT < 23) {
                            tag = -1;
                        } else {
                            int permissionCheck = activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                            if (permissionCheck == PackageManager.PERMISSION_GRANTED || !showEmptyLayoutMode()) {
                                if (permissionCheck == PackageManager.PERMISSION_GRANTED && !showEmptyLayoutMode()) {
                                    tag = 2;
                                } else if (permissionCheck != PackageManager.PERMISSION_GRANTED && !showEmptyLayoutMode()) {
                                    tag = 3;
                                } else {
                                    tag = -1;
                                }
                            } else {
                                tag = 1;
                            }
                        }
                    }
                }
                if (tag != -1) {
                    LocationPermissionDialog dialog = LocationPermissionDialog.newInstance();
                    dialog.setDialogType(tag);
                    dialog.setLocationInfoOnly(true);
                    // The listener only raises needLocationRetry; the actual retry happens in
                    // onResume when the user comes back.
                    dialog.setListener(new OfflineStoreView() {
                        @Override
                        public void setContentLayout() {
                            needLocationRetry = true;
                        }
                    });
                    DialogHelper.getInstance().showDialog(activity, dialog);
                }
                break;
            }
            case R.id.img_close_notice:
                // 关闭定位失败提示条
                locationErrorLayout.setVisibility(View.GONE);
                break;
            // The break sits inside the if, so without showGift this case falls through to the
            // cart-entry case below.
            case R.id.bottom_addtocart_btn:
                if (showGift) {
                    giftCartPresenter.loadGift(activityId);
                    break;
                }
                // 不显示赠品时按购物车入口处理
            case R.id.list_addtocart: {
                // A guest goes to login with request code 106 as an extra; the return leaves
                // onClick without opening the cart or tracking.
                if (!UserManager2.getInstance().isLogin()) {
                    Intent intent = new Intent(context, LoginActivityV2.class);
                    intent.putExtra("ref_page", PageRoute.MARKETING.appendSubPath(activityId));
                    intent.putExtra("requestCode", 106);
                    startActivity(intent);
                    return;
                }
                Intent intent = new Intent(getActivity(), CartActivity.class);
                intent.putExtra("ref_page", PageRoute.MARKETING.appendSubPath(activityId));
                startActivity(intent);
                EventTracker.trackEvent(context, "", "", "", 0,
                        "", "", pageLabel, PageRoute.MARKETING.appendSubPath(activityId), PageRoute.CART.getPagePath());
                break;
            }
            default:
                break;
        }
    }

    /**
     * Forwards to the host's popup, so this fragment must be hosted by ActivitysPageActivity or
     * the cast throws. Nothing happens while detached.
     */
    @Override
    public void onFilterSelected(String searchUrl, String productId, String goodsName,
                                       AdapterView<?> adapterView, View view, String originImg) {
        if (activity != null) {
            ((ActivitysPageActivity) activity).showFilterPopup(searchUrl, productId, adapterView, view, originImg);
        }
    }

    /**
     * Returns whether system location is switched on. From KitKat it reads LOCATION_MODE, and any
     * mode other than off counts as on, while a missing setting counts as off. Earlier versions
     * count location as on when the allowed-providers string is non-empty.
     */
    public boolean showEmptyLayoutMode() {
        int locationMode = 0;
        String locationProviders;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(activity.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            locationProviders = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * Stores the sort and reloads without refreshing the filter drawer; callers reset paging with
     * updatePageIndex first.
     */
    @Override
    public void onSortChanged(String sortFile, String sortType) {
        try {
            this.sortFileValue = sortFile;
            sortTypeValue = sortType;
            showLoading(false, "");
            loadGoodsList(false);
        } catch (Exception e) {
            LogUtils.logException(e);
        }

    }

    /**
     * This and the following filter callbacks only store values; they take effect on the next
     * loadGoodsList call.
     */
    @Override
    public void onBackCatesChanged(String backCates) {
        this.backCates = backCates;
    }

    @Override
    public void onBrandIdsChanged(String brandFilter) {
        this.brandFilter = brandFilter;
    }

    /**
     * Empty strings clear a bound to 0. A non-numeric value throws and is logged; if only the
     * right bound fails, the left one is already updated, so ("50", "abc") sets leftPrice to 50
     * and leaves rightPrice unchanged.
     */
    @Override
    public void onPriceRangeChanged(String leftPrice, String rightPrice) {
        try {
            if (!"".equals(leftPrice)) {
                this.leftPrice = Integer.valueOf(leftPrice);
            } else {
                this.leftPrice = 0;
            }

            if (!"".equals(rightPrice)) {
                this.rightPrice = Integer.valueOf(rightPrice);
            } else {
                this.rightPrice = 0;
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }

    }

    @Override
    public void onHasStoreChanged(boolean hasStore) {
        this.hasStore = hasStore;
    }

    @Override
    public void onOfflineShopChanged(boolean shopTypeFlag) {
        this.shopTypeFlag = shopTypeFlag;
    }

    @Override
    public void onFlagChanged(boolean extraFlag) {
        this.extraFlag = extraFlag;
    }

    @Override
    public void onFacetPropsChanged(String facetProps) {
        this.facetProps = facetProps;
    }

    @Override
    public void onFacetSpecChanged(String facetSpec) {
        this.facetSpec = facetSpec;
    }

    /**
     * Lets the filter host decide whether the next delivery appends to or replaces the list.
     */
    @Override
    public void onAppendModeChanged(boolean append) {
        this.appendMode = append;
    }

    @Override
    public void onTagChanged(String tag) {

    }

    /**
     * Puts a delivered page into the shared list: a null page counts as empty, the list is cleared
     * unless appending, and page 1 scrolls to the top. Header, sub-header and footer are removed
     * and re-added each time so the adapter never holds duplicates. The empty page is shown when
     * the adapter reports no data after the refresh.
     */
    private void updateGoods(ArrayList<ArrayList<GoodsListBean.GoodsBean>> data) {
        if (data == null) {
            data = new ArrayList<>();
        }
        if (!appendMode) {
            goodsGroups.clear();
        }
        // Runs before the list changes, so a fresh first page starts at the top instead of the old
        // scroll position.
        if (pageIndex == PAGE_START) {
            recyclerView.scrollToPosition(0);
        }
        goodsGroups.addAll(data);
        // 清空头布局和尾布局
        productAdapter.removeHeaderViews();
        productAdapter.removeFooterView();

        productAdapter.setHeaderView(promotionHeaderView);
        productAdapter.setSubHeaderView(sortHeaderView);
        productAdapter.setFooterView(footerView);
        // 恢复底部视图
        footerView.reset();
        // Passes the same list object again, then refreshes so the adapter recomputes positions
        // with the headers and footer.
        productAdapter.setGoodsGroups(goodsGroups);
        productAdapter.notifyDataSetChanged();

        if (productAdapter != null && productAdapter.getDataCount() == 0) {
            showEmptyMessageWithImage(ResourceUtils.getString(R.string.search_null), R.mipmap.search_null, false);
        } else {
            hideEmptyLayout();
        }
    }

    @Override
    public void onCategoryChanged(String category) {
    }

    @Override
    public void onBrandChanged(String brand) {
    }

    @Override
    public void onSortChanged(String sort) {
    }

    public void onEmptyRetry() {
    }

    public void onNetworkRetry() {
    }

    public void onLoadCancel() {
    }

    /**
     * Pull refresh from the AutoLoadListView path: it goes through updatePageIndex, so an error
     * can restore the previous page, and keeps the current filters.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<AutoLoadListView> refreshView) {
        // 下拉刷新（从第一页开始装载数据）
        updatePageIndex(true);
        appendMode = false;
        loadGoodsList(false);
    }

    public void onLoadStart() {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<AutoLoadListView> refreshView) {

    }

    @Override
    public void onNoMore() {
    }

    @Override
    public void onHasMore() {
    }

    // 开始定位
    private void startLocation2() {
        // On success the coordinates and city go into LocationManager2 and the banner is hidden;
        // on failure the banner is shown again. A null result leaves the banner as it was.
        LocationManager.getInstance().startLocation(activity, new LocationManager.ILocationListener() {
            @Override
            public void onLocationSuccess(LocationBean locationBean) {
                if (locationBean != null) {
                    LocationManager2.getInstance().setLatitude(locationBean.latitude);
                    LocationManager2.getInstance().setLongitude(locationBean.longitude);
                    LocationManager2.getInstance().setCity(locationBean.locationCity);
                    // 关闭定位失败提示条
                    locationErrorLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLocationFail() {
                locationErrorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onShopCodeChanged(String shopCode) {

    }

    @Override
    public void refreshOrders() {
    }

    @Override
    public void showEmptyData() {
    }

    @Override
    public void onDialogConfirmed() {
    }

    /**
     * Negative quantity or total values are left unshown. The total is formatted with thousands
     * separators inside highlighted HTML, and the promotion tips line is shown only when the cart
     * has tips.
     */
    private void refreshCartSummary(SimplenessCart cart) {
        //购物车数量
        if (cart.data.totalActivityQuantity >= 0) {
            cartCountText.setText("" + cart.data.totalActivityQuantity);
        }
        // 商品总价
        if (cart.data.totalAmount >= 0) {
            Spanned formatPrice = Html.fromHtml("，共<font color='#f03458'><small>¥</small>" + MoneyFormatter.formatWithSeparators(Long.valueOf(cart.data.totalAmount)) + "</font>");
            recycler.setText(R.id.tv_total_price, formatPrice);
        }
        // 促销提示
        if (!TextUtils.isEmpty(cart.data.tips)) {
            recycler.setVisibility(R.id.tv_promotion_tips, View.VISIBLE);
            recycler.setText(R.id.tv_promotion_tips, cart.data.tips);
        } else {
            recycler.setVisibility(R.id.tv_promotion_tips, View.GONE);
        }
    }

    /**
     * Load-more from the AutoLoadListView path: it advances through updatePageIndex so an error
     * can roll back, and appends instead of replacing.
     */
    @Override
    public void onLoadMore() {
        updatePageIndex(false);
        appendMode = true;
        loadGoodsList(false);
    }

    /**
     * Tracking source name and id for this page; the id is the activity id from the arguments,
     * null until onPageReady runs.
     */
    @Override
    protected String getSourcePageName() {
        return EventNames.MARKETING_SOURCE;
    }

    @Override
    protected String getSourcePageId() {
        return activityId;
    }
}
