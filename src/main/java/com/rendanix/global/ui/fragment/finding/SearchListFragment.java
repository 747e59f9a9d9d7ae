/*
 * Runs the search result screen. It collects keywords, category, shop, brand, coupon and filter
 * values from its arguments and from the filter drawer, and loadGoods turns them into a JSON query
 * for goodsListPresenter. The overridden callbacks, chiefly showGoodsList, append the returned
 * goods groups to a paged RecyclerView that switches between a two-column grid and a single list.
 * When the first search brings no goods data, the screen falls back to paged recommended products,
 * and a failure there runs one more goods search. Paging is shared through pageIndex,
 * savedPageIndex, hasMore and requestCount. Sorting, quick filters, location, cart actions and a
 * keyword coupon overlay are also handled here.
 */
package com.rendanix.global.ui.fragment.finding;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.app.AppBootstrap;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.CartManager;
import com.rendanix.global.manager.CheckoutAmountManager;
import com.rendanix.global.manager.FooterHistoryManager;
import com.rendanix.global.manager.LoadingConfigManager;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.contract.CartCallbacks;
import com.rendanix.global.manager.contract.SearchCallbacks;
import com.rendanix.global.manager.contract.home.HomeContract;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.cart.SimplenessCart;
import com.rendanix.global.manager.bean.goodslist.GoodsListBean;
import com.rendanix.global.manager.bean.goodslist.GoodsListCouponBean;
import com.rendanix.global.manager.bean.goodslist.GoodsListFacetBean;
import com.rendanix.global.manager.bean.goodslist.GoodsListObtainCouponBean;
import com.rendanix.global.manager.bean.goodslist.SimpleCouponBean;
import com.rendanix.global.manager.bean.homepage.HomePageBean;
import com.rendanix.global.manager.bean.homepage.HomeProductBean;
import com.rendanix.global.manager.bean.homepage.NormalProductBean;
import com.rendanix.global.manager.presenter.GoodsListCouponPresenter;
import com.rendanix.global.manager.presenter.GoodsListPresenter;
import com.rendanix.global.manager.request.NormalProductLoader;
import com.rendanix.global.manager.cart2.CartItemAdder;
import com.rendanix.global.manager.cart2.CartDirectAdder;
import com.rendanix.global.ui.activity.cart.CartActivity;
import com.rendanix.global.ui.activity.finding.SearchListFilterActivity;
import com.rendanix.global.ui.activity.product.SearchActivity;
import com.rendanix.global.ui.activity.settle.SettleActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.adapter.GoodsListAdapter2;
import com.rendanix.global.ui.callback.FilterHost;
import com.rendanix.global.ui.dialog.LocationPermissionDialog;
import com.rendanix.global.ui.widget.AutoLoadListView;
import com.rendanix.global.ui.widget.search.SearchFooterView;
import com.rendanix.global.ui.widget.scroll.PageNavigationButton;
import com.rendanix.global.ui.widget.screening.item.ScreeningItem;
import com.rendanix.global.ui.widget.screening.item.kind.BasisItem;
import com.rendanix.global.ui.widget.screening.item.kind.ServerItem;
import com.rendanix.global.ui.widget.screening.item.option.FilterOption;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.tracking.EventReporter;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.DateUtils2;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.StringUtils;
import com.rendanix.tools.Utils.dialog.ExpandCollapseAnimator;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.Utils.location.LocationBean;
import com.rendanix.tools.Utils.location.LocationManager;
import com.rendanix.tools.Utils.KeyboardUtils;
import com.rendanix.tools.core.DialogQueue;
import com.rendanix.tools.d.KeyValuePair;
import com.rendanix.tools.dialog.AlertDialogManager;
import com.rendanix.tools.recycler.GridLayoutDivider;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.pullrefresh.recycler.OnRefreshListener;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadRecyclerView;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.BiManager;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述: 搜索页
 */
public final class SearchListFragment extends BaseFragment
        implements View.OnClickListener, SearchCallbacks.GoodsListListener,
        SearchCallbacks.CouponListener, HomeContract.HomeView,
        CartCallbacks.CartSimpleListener, CartCallbacks.CartResponseListener,
        FilterHost, AutoLoadListView.OnLoadMoreListener, OnRefreshListener, Observer {

    /**
     * Sort field for the default order; sortField starts with the same text, and the order_default
     * click passes this constant to onSortChanged.
     */
    private static final String DEFAULT_SORT = "default";

    /**
     * 销量排序
     */
    private static final String SORT_SALECOUNT = "salecount";
    /**
     * 价格排序
     */
    private static final String SORT_PRICE = "price";
    private static final String EMPTY_VALUE = "";

    /**
     * Sort type for the descending price and sales orders; the default and ascending price orders
     * send EMPTY_VALUE instead.
     */
    private static final String SORT_DESC = "desc";
    /**
     * Number of entries asked for per goods or recommended-product page. A response holding
     * exactly this many entries keeps paging open, and pageCount divides positions and totals by
     * it.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * Result code that onActivityResult treats as a finished login for the coupon overlay; the
     * coupon kept in pendingCoupon is then claimed.
     */
    public static final int RESULT_COUPON_LOGIN = 101;

    /**
     * Duration handed to every expand and collapse of scrollHideLayout.
     */
    private static final int ANIMATION_DURATION = 500;

    /**
     * Page number of the first request; showGoodsList scrolls the list back to the top only when
     * the page just shown is this one.
     */
    private static final int FIRST_PAGE = 1;

    /**
     * 默认排序状态码
     */
    private static final int ORDER_STATE_DEFAULT = 102;
    /**
     * 价格第一次点击切换状态码
     */
    private static final int PRICE_STATE_ONE = 100;
    /**
     * 价格第二次点击切换状态码
     */
    private static final int PRICE_STATE_TWO = 101;

    /**
     * Inflated once and reused when onCreateView runs again; showCouponDialog also finds the
     * coupon overlay through it.
     */
    private View rootView;

    // 当前排序状态
    private int sortMode = ORDER_STATE_DEFAULT;

    /**
     * Drawer panel with the full filter list, created once in setupDrawer; it reports drawer
     * choices back through the FilterHost methods of this fragment.
     */
    private FilterFragment filterFragment;
    /**
     * Issues goods and facet queries; created once in initData with lifecycleBinder.
     */
    private GoodsListPresenter goodsListPresenter;
    /**
     * Handles coupon lookups and claims: showError is given the keywords, showWarning a claim body
     * and loadSimpleCoupon a numeric coupon id.
     */
    private GoodsListCouponPresenter couponPresenter;
    /**
     * Loads the recommended products that replace an empty first search; initData rebuilds it on
     * each call.
     */
    private NormalProductLoader normalProductLoader;

    //类目搜索
    private EditText searchEdit;
    /**
     * Second title view; onPageReady and loadGoods give it the same hint as searchEdit.
     */
    private TextView searchEditTitle;

    /* 底部浮层- 购物车 */
    private View bottomCartLayout;

    /**
     * Banner shown when location permission is missing or a location attempt fails; startLocation6
     * hides it on success.
     */
    private LinearLayout locationErrorLayout;

    /**
     * 优惠券浮层
     */
    private View couponDialogLayout;

    /**
     * Sort bar; hidden when the goods list is empty, when recommended products are shown, and on
     * an empty refreshing response.
     */
    private View orderLayout;

    // 滚动时显示或隐藏
    private View scrollHideLayout;

    //排序按钮
    private TextView orderDefaultText;

    /**
     * Price sort label; turns theme red while the price order is active.
     */
    private TextView orderPriceText;

    private TextView orderSalesText;

    /**
     * Arrow next to the price label; its image follows sortMode through the asc and desc states.
     */
    private ImageView orderPriceArrow;

    /**
     * Data of the last goods response; the goods item click reads its step and keywordSubstitute,
     * so it depends on showGoodsList having run.
     */
    private GoodsListBean.SearchResult searchResult;

    /**
     * The inner RecyclerView of refreshRecycler; its layout manager is swapped by
     * switchListLayout.
     */
    private RecyclerView goodsRecycler;

    /**
     * Footer that shows loading, error or end-of-results states; its keyword callback starts a new
     * search through resetSearch.
     */
    private SearchFooterView loadMoreHelper;

    /**
     * Pull-to-refresh wrapper; refreshing is enabled for goods and turned off once recommended
     * products are shown.
     */
    private RefreshLoadRecyclerView refreshRecycler;

    /**
     * Floating page indicator. The scroll listener feeds it the current page and the responses
     * feed it the total, both through pageCount; tapping it returns to the top.
     */
    private PageNavigationButton pageNavButton;

    //组合筛选
    private LinearLayout quickFilterScroll;

    /**
     * Option panel under the quick-filter row; visible while one quick filter button is checked.
     */
    private View quickFilterContent;

    /**
     * Two-column grid inside quickFilterContent showing the options of the checked quick filter.
     */
    private RecyclerView quickFilterRecycler;

    /**
     * Holds the options of the checked quick filter; commitFilterData returns the edited copy on
     * confirm.
     */
    private QuickFilterAdapter quickFilterAdapter;

    // 保税区 是否有货
    private CheckBox selfSupportCheck;

    /**
     * Filter items returned by filterFragment.updateFilters. The quick-filter buttons, the
     * self-support checkbox listener and refreshOrders all read it, and quick edits are pushed
     * back to the drawer through onDataChanged.
     */
    private List<ScreeningItem> facetList;

    /**
     * Drawer whose END side holds filterFragment; locked closed in setupDrawer and opened only
     * through toggleFilterDrawer.
     */
    private DrawerLayout drawerLayout;

    // 顶部浮层显示隐藏动画
    private ExpandCollapseAnimator viewAnimator;

    /**
     * Coupon tip data from showSimpleCoupon; while non-null, updateCouponHeader puts a coupon
     * header on the list.
     */
    private SimpleCouponBean.Data couponData;

    /**
     * Divider between grid cells; its offsets become (1, 1) when a keyword-replacement or
     * recommendation header is added and (0, 1) on other goods responses.
     */
    public GridLayoutDivider itemDecoration;

    // 优惠券id
    private String couponId;

    // 是否为线下门店搜索
    private boolean offlineSearch;

    /**
     * Title text used by initTitleBar in offline shop mode.
     */
    private String shopName;

    /**
     * Single adapter for both goods groups and recommended products; headers and the footer are
     * removed and set again on each response.
     */
    private GoodsListAdapter2 goodsAdapter;

    //标识当前是普通商品模式
    private boolean showingProducts = false;

    // 登录返回后待领取的优惠券数据
    private GoodsListCouponBean.Data pendingCoupon;

    // 为false时跳过一次勾选回调
    private boolean ignoreSupportToggle = true;

    // 售卖时间筛选标识
    private boolean advanceArea = false;

    //搜索结果商品
    private List<ArrayList<GoodsListBean.GoodsBean>> goodsGroups = new ArrayList<>();

    /**
     * Recommended products appended page by page in showNormalProducts; the adapter receives this
     * list once in initRecyclerView and is afterwards only notified.
     */
    private List<HomeProductBean> productList = new ArrayList<>();

    //是否展开表格列表
    private boolean gridMode = true;

    /**
     * Cleared after the first goods response that carries data.
     */
    private boolean firstLoad = true;

    /**
     * Direction of the previous scroll event: true after an upward move, false after a downward
     * one.
     */
    private boolean scrolledUp;

    // 来源页
    private String sourceRefPage = EMPTY_VALUE;


    /**
     * A view with a parent cannot be added to another container (Android throws
     * IllegalStateException), so the reused rootView is detached from its old parent before being
     * returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_list, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runtime location permission exists from API 23; on older devices nothing happens here.
        if (Build.VERSION.SDK_INT >= 23) {
            int permissionCheck = activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                // Locates only while no coordinates are stored, because a successful location
                // reloads the whole goods list.
                if (!CheckoutAmountManager.getInstance().isReady()) {
                    startLocation6();
                }
            } else {
                locationErrorLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Removes the observer that initViews registered, so appEvents no longer calls update on this
     * destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (appEvents != null) {
            appEvents.deleteObserver(this);
        }
    }

    // 搜索关键字
    private String keywords = "";
    // 一级分类id
    private String category = "";
    // 分类名
    private String categoryName = "";
    // 品牌id
    private String brandIds = "";
    /**
     * Shop whose goods are searched; sent as shopId and ranked after category in buildSearchKey.
     */
    private String shopId = "";
    // 店铺分类
    private String shopCate = "";
    // 是否有货
    private boolean hasStore;
    // 保税区
    private boolean selfSupport;
    // 实体店
    private boolean physicalShop;

    private static final String EMPTY_KEYWORDS = "";

    /**
     * Starts a new keyword search, as chosen from the footer suggestions. Category, category name
     * and brand are cleared, paging returns to page 1 and the drawer host is reset. requestCount
     * goes back to 0, so the next goods response counts as a first search again, with its coupon
     * lookup and recommended-product fallback. Shop, coupon and drawer filter fields are not
     * touched by this method.
     */
    public void resetSearch(String word) {
        keywords = TextUtils.isEmpty(word) ? EMPTY_KEYWORDS : word;
        category = EMPTY_VALUE;
        categoryName = EMPTY_VALUE;
        brandIds = EMPTY_VALUE;
        // updatePageIndex keeps the current page in savedPageIndex before resetting it, so a
        // failed request can bring it back.
        updatePageIndex(true);
        hasMore = true;
        filterFragment.resetHost();
        requestCount = 0;
        showingProducts = false;
        // Both lists are emptied because responses append to them; without this the previous
        // search's items would stay on top.
        goodsGroups.clear();
        productList.clear();
        showLoading(false, EMPTY_VALUE);
        loadGoods(true, true);
    }

    /**
     * Turns false once a page comes back shorter than PAGE_SIZE or empty, which stops the scroll
     * listener from loading more. resetSearch, onRefresh and onAppendModeChanged(false) set it
     * back to true.
     */
    private boolean hasMore = true;

    /**
     * 初始化进入页面加载数据
     */
    @Override
    public void onPageReady() {
        // A configured hint text replaces the search box hints; loadGoods later sets the hints to
        // the keywords.
        String configValue = LoadingConfigManager.getConfigValue("SEARCH_DIALOG_TXT");
        if (!TextUtils.isEmpty(configValue)) {
            searchEdit.setHint(configValue);
            searchEditTitle.setHint(configValue);
        }
        pageIndex = FIRST_PAGE;
        showLoading(false, EMPTY_VALUE);
        loadGoods(true, true);
        // showGoodsList, the scroll listener and the page button all use this animator, so it has
        // to exist before any of them runs.
        viewAnimator = new ExpandCollapseAnimator();
        if (!TextUtils.isEmpty(couponId)) {
            // couponId must be plain digits here, since Long.parseLong throws
            // NumberFormatException on anything else.
            couponPresenter.loadSimpleCoupon(Long.parseLong(couponId));
        }
    }

    /**
     * Builds the analytics key for the current search, checking category, shop, coupon, brand and
     * keywords in that order and falling back to the bare search path. Example: category 12 with
     * keywords tea from an ordinary referrer gives SEARCH_CATEGORY with sub paths 12 and tea. From
     * the category subtab or nation page it gives the subtab path with 12 only.
     */
    private String buildSearchKey() {
        if (!TextUtils.isEmpty(category)) {
            if (PageRoute.CATEGORY_SUBTAB.getPagePath().equals(referrerPage)
                    || PageRoute.NATION.getPagePath().equals(referrerPage)) {
                return PageRoute.CATEGORY_SUBTAB.appendSubPath(category);
            } else {
                return PageRoute.SEARCH_CATEGORY.appendSubPaths(category, keywords);
            }
        }
        if (!TextUtils.isEmpty(shopId)) {
            return PageRoute.SEARCH_SHOP.appendSubPaths(shopId, keywords);
        }
        if (!TextUtils.isEmpty(couponId)) {
            return PageRoute.SEARCH_COUPON.appendSubPaths(couponId, keywords);
        }
        if (!TextUtils.isEmpty(brandIds)) {
            return PageRoute.SEARCH_BRAND.appendSubPaths(brandIds, keywords);
        }
        if (!TextUtils.isEmpty(keywords)) {
            return PageRoute.SEARCH_ALL.appendSubPath(keywords);
        }
        return PageRoute.SEARCH_ALL.getPagePath();
    }

    /**
     * Presenters are created only once and tied to lifecycleBinder; the product loader is replaced
     * on each call.
     */
    @Override
    public void initData() {
        if (goodsListPresenter == null) {
            goodsListPresenter = new GoodsListPresenter(this, lifecycleBinder);
        }
        if (couponPresenter == null) {
            couponPresenter = new GoodsListCouponPresenter(context, this, lifecycleBinder);
        }
        normalProductLoader = new NormalProductLoader(this, lifecycleBinder);
    }

    // 当前页码
    private int pageIndex = 1;

    /**
     * Step order matters. readArguments must run before initRecyclerView and initTitleBar, which
     * read category, offlineSearch and the referrer. setupDrawer creates filterFragment before
     * anything can call it. bindClickListeners needs the views found above.
     */
    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        appEvents.register(this);
        readArguments();
        searchEdit = (EditText) recycler.findView(R.id.search_list_title_search);
        searchEditTitle = (TextView) recycler.findView(R.id.search_list_title_search1);
        bottomCartLayout = recycler.findView(R.id.bottom_addtocart_layout);
        orderLayout = recycler.findView(R.id.order_layout);
        orderDefaultText = (TextView) recycler.findView(R.id.order_default);
        orderPriceText = (TextView) recycler.findView(R.id.order_price);
        orderSalesText = (TextView) recycler.findView(R.id.order_sales);
        orderPriceArrow = (ImageView) recycler.findView(R.id.order_price_press_image);
        drawerLayout = (DrawerLayout) recycler.findView(R.id.drawer_layout);
        pageNavButton = (PageNavigationButton) recycler.findView(R.id.content_search_list_page_navigation_button);
        locationErrorLayout = (LinearLayout) recycler.findView(R.id.offline_shop_header_location_error_layout);
        scrollHideLayout = recycler.findView(R.id.content_search_scroll_hide_layout);
        // Must precede initQuickFilter and the first load, both of which reach filterFragment.
        setupDrawer();
        initQuickFilter();
        initRecyclerView();
        // A fresh view starts counting requests from zero, so its first response runs the
        // first-search branch of showGoodsList.
        requestCount = 0;
        initTitleBar();
        /*添加事件监听*/
        bindClickListeners();
    }

    /**
     * Picks the title bar for offline shop mode or the normal search bar, then shows the category
     * title instead of the normal search title when a category is set.
     */
    public void initTitleBar() {
        if (offlineSearch) {
            setTitleWithCenterColors(shopName, R.mipmap.icon_back, R.mipmap.search_list, "",
                    R.color.white, R.color.color_3, R.color.white);
            recycler.setVisibility(R.id.offline_shop_search_title, View.VISIBLE);
            recycler.setVisibility(R.id.search_list_title, View.GONE);
            // In offline shop mode the header's right icon switches layouts. The icon is chosen
            // from gridMode before it flips, matching the icon switchListLayout puts on
            // iv_list_switch for the same argument.
            getHeaderLayout().setRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (gridMode) {
                        setTitleWithCenterColors(shopName, R.mipmap.icon_back, R.mipmap.search_expansion, "",
                                R.color.white, R.color.color_3, R.color.white);
                    } else {
                        setTitleWithCenterColors(shopName, R.mipmap.icon_back, R.mipmap.search_list, "",
                                R.color.white, R.color.color_3, R.color.white);
                    }
                    switchListLayout(gridMode);
                    gridMode = !gridMode;
                }
            });
        } else {
            recycler.setVisibility(R.id.offline_shop_search_title, View.GONE);
            recycler.setVisibility(R.id.search_list_title, View.VISIBLE);
        }
        // A category search shows the category name and its own search button, which onClick
        // routes to the search page like the other search entries.
        if (!TextUtils.isEmpty(category)) {//分类搜索
            recycler.setVisibility(R.id.content_search_list_title_normal, View.GONE);
            recycler.setVisibility(R.id.content_search_list_title_category, View.VISIBLE);
            recycler.setText(R.id.content_search_list_title_category_title, categoryName);
            recycler.setOnClickListener(R.id.content_search_list_title_category_search, this);
        } else {
            recycler.setVisibility(R.id.content_search_list_title_normal, View.VISIBLE);
            recycler.setVisibility(R.id.content_search_list_title_category, View.GONE);
        }
    }

    /**
     * Routes every clickable id to onClick; this needs searchEdit, bottomCartLayout, drawerLayout
     * and pageNavButton to have been found in initViews.
     */
    private void bindClickListeners() {
        recycler.setOnClickListener(R.id.order_default, this);
        recycler.setOnClickListener(R.id.order_price_layout, this);
        recycler.setOnClickListener(R.id.order_sales, this);
        recycler.setOnClickListener(R.id.order_screen_layout, this);
        bottomCartLayout.setOnClickListener(this);
        recycler.setOnClickListener(R.id.search_list_title_back, this);
        recycler.setOnClickListener(R.id.iv_search_close, this);
        recycler.setOnClickListener(R.id.iv_list_switch, this);
        recycler.setOnClickListener(R.id.offline_shop_header_location_error_tips, this);
        recycler.setOnClickListener(R.id.img_close_notice, this);

        recycler.setOnClickListener(R.id.search_list_title_search1, this);
        searchEdit.setOnClickListener(this);
        recycler.setOnClickListener(R.id.content_search_list_quick_filter_other, this);

        // Any change of drawer state hides the soft keyboard, so it cannot stay open over the
        // filter panel.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                //收起键盘
                KeyboardUtils.hideKeyboard(getActivity());
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
            }

            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }
        });

        // Tapping the page button jumps to the first position and re-expands the top layer for
        // goods results; in product mode that layer stays collapsed.
        pageNavButton.setCallbackListener(new PageNavigationButton.OnStopClickListener() {
            @Override
            public void onStopClick() {
                //回到顶部
                goodsRecycler.scrollToPosition(0);
                //顶部浮层
                if (!showingProducts) {
                    viewAnimator.expand(scrollHideLayout, ANIMATION_DURATION);
                }
            }
        });
    }

    /**
     * 默认是表格布局模式
     */
    private void initRecyclerView() {

        // The pull-to-refresh wrapper supplies the actual RecyclerView below.
        refreshRecycler = (RefreshLoadRecyclerView) recycler.findView(R.id.refreshLoad_recycler_view);

        //建立视图
        goodsRecycler = refreshRecycler.getRecyclerView();

        // The search key given to the adapter is computed once here from the arguments that
        // readArguments stored.
        goodsAdapter = new GoodsListAdapter2(context, referrerPage, buildSearchKey(), PAGE_SIZE);
        //表格布局
        goodsRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        goodsRecycler.setAdapter(goodsAdapter);
        // The adapter starts in a two-column grid, matching the initial gridMode of true, and
        // receives productList once.
        goodsAdapter.setProducts(productList);

        //创建页底
        loadMoreHelper = new SearchFooterView(getActivity(), new SearchFooterView.KeywordClickListener() {
            @Override
            public void onKeywordClick(String text) {
                // A suggested keyword replaces the current search; the key is rebuilt after
                // resetSearch so tracking sees the cleared category and brand.
                resetSearch(text);
                String key = buildSearchKey();
                EventTracker.trackEvent(context, "", "", "", 0, "",
                        text, referrerPage, key, PageRoute.SEARCH_ALL.getPagePath());
            }
        }, lifecycleBinder);

        // On first setup showingProducts is false, so pull-to-refresh starts enabled;
        // showNormalProducts turns it off later.
        if (!showingProducts) {
            refreshRecycler.setRefreshListener(this, true, false);
        } else {
            refreshRecycler.setRefreshListener(null, false, false);
        }

        // Drives paging when scrolling stops, the page indicator state, and collapsing or
        // expanding the top layer while scrolling.
        goodsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE: {
                        //如果不是到达底部，就不发送消息
                        LinearLayoutManager mLayoutManager = (LinearLayoutManager) goodsRecycler.getLayoutManager();
                        // GridLayoutManager extends LinearLayoutManager, so this cast holds in
                        // both layouts. The check fires once the final adapter position is
                        // visible.
                        if (mLayoutManager.findLastVisibleItemPosition() >= mLayoutManager.getItemCount() - 1) {
                            //加载下一页
                            if (goodsGroups != null && goodsGroups.size() > 0) {
                                if (hasMore) {
                                    // pageIndex moves forward before the request; an empty page in
                                    // showGoodsList or a failure in showGoodsListError moves it
                                    // back.
                                    pageIndex++;
                                    loadGoods(false, false);
                                    loadMoreHelper.showLoading();
                                } else {
                                    //显示所有加载完毕
                                    loadMoreHelper.search(keywords);
                                }
                            }
                            // 推荐商品加载更多
                            if (showingProducts && productList != null && productList.size() > 0) {
                                // Product mode pages the same way as goods, through
                                // loadNormalProductsPage and showNormalProducts.
                                if (hasMore) {
                                    pageIndex++;
                                    //显示正在加载
                                    loadMoreHelper.showLoading();
                                    loadNormalProductsPage();
                                } else {//显示所有加载完毕
                                    loadMoreHelper.search("");
                                }
                            }

                        }
                        // Idle state lets the page button show its resting look; dragging and
                        // settling switch it to the scrolling look.
                        pageNavButton.setCurrentType(PageNavigationButton.NavigationState.IDLE);
                        break;
                    }
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        pageNavButton.setCurrentType(PageNavigationButton.NavigationState.SCROLL);
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A threshold of 30 pixels per event ignores small movements; a downward move
                // above it collapses the top layer.
                if (dy > 30) {
                    if (!showingProducts) {
                        viewAnimator.collapse(scrollHideLayout, ANIMATION_DURATION);
                    }
                } else if (dy <= -30) {
                    // scrolledUp is read before it is updated below, so the first upward event
                    // after a downward one does not expand the layer; the next upward event of at
                    // least 30 pixels does.
                    if (scrolledUp && !showingProducts) {
                        viewAnimator.expand(scrollHideLayout, ANIMATION_DURATION);
                    }
                }
                if (dy > 0) {
                    scrolledUp = false;
                }
                if (dy < 0) {
                    scrolledUp = true;
                }
                //当前显示最后一条（已加载）
                int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // Example: last visible position 25 gives pageCount(25) = 2 as the current page.
                pageNavButton.setCurrentPageText(pageCount(lastVisibleItemPosition));

            }
        });
        // Divider of 5dp in the color_f4 color between list cells.
        itemDecoration = new GridLayoutDivider(context, ScreenUtils.dp2px(5), R.color.color_f4);
        goodsRecycler.addItemDecoration(itemDecoration);
        //点击列表商品
        goodsAdapter.setActionListener(this);
        goodsAdapter.setItemClickListener(new GoodsListAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                // Goods and recommended products both go through onFilterSelected, which here
                // receives the product id as filterValue, the name as filterName, the image view
                // and the image URL as filterType.
                if (data != null && data instanceof GoodsListBean.GoodsBean) {
                    onFilterSelected(buildSearchKey(),
                            ((GoodsListBean.GoodsBean) data).productId,
                            ((GoodsListBean.GoodsBean) data).goodsName, null,
                            view.findViewById(R.id.iv_item_goods_image),
                            ((GoodsListBean.GoodsBean) data).goodsImageUrl);
                    // 搜索热词纠错
                    if (searchResult.step == 7) {
                        // Step 7 is the same step that makes showGoodsList show the
                        // keyword-replacement header; such clicks are tracked with
                        // keywordSubstitute as the tag and a key built from position plus one and
                        // the product id. Other goods clicks use trackGoodsClick.
                        String key = "" + (position + 1) + ".26." + ((GoodsListBean.GoodsBean) data).productId;
                        String tag = "" + (searchResult.keywordSubstitute);
                        String page = BiManager.getInstance().resolvePageName(buildSearchKey());
                        EventTracker.trackEventWithTag(context, key, page, referrerPage,
                                buildSearchKey(),
                                PageRoute.GOODS.appendSubPath(
                                        ((GoodsListBean.GoodsBean) data).productId), tag);
                    } else {// 常规点击
                        trackGoodsClick(((GoodsListBean.GoodsBean) data).productId, "4.", "0",
                                position + 1, referrerPage, buildSearchKey());
                    }
                }
                // 推荐商品
                if (data instanceof HomeProductBean) {
                    // Recommended products do not read searchResult, so their clicks work even
                    // before any goods response.
                    onFilterSelected(buildSearchKey(),
                            ((HomeProductBean) data).productId, ((HomeProductBean) data).productName,
                            null, view.findViewById(R.id.iv_item_goods_image), ((HomeProductBean) data).originImg);
                    trackGoodsClick(((HomeProductBean) data).productId, "4.", "0",
                            position + 1, referrerPage, buildSearchKey());
                }
            }
        });
    }

    /**
     * Copies launch arguments into the search state; a missing or empty bundle leaves the
     * defaults.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        // keywords is taken from the bundle only when not already set, so a keyword chosen through
        // resetSearch survives a later call.
        if (arguments != null && !arguments.isEmpty()) {
            if (TextUtils.isEmpty(keywords)) {
                keywords = arguments.getString("keywords");
            }
            category = arguments.getString("Category");
            categoryName = arguments.getString("category_name");
            brandIds = arguments.getString("brandIds");
            shopId = arguments.getString("shopId");
            shopCate = arguments.getString("shopCate");
            couponId = arguments.getString("couponId");
            advanceArea = arguments.getBoolean("advanceArea");
            offlineSearch = arguments.getBoolean("key_offline_search");
            shopName = arguments.getString("shopName");
            selfSupport = arguments.getBoolean("selfSupport");
            // ref_page takes precedence; extra_source_page_name is read only when ref_page is
            // empty.
            referrerPage = arguments.getString("ref_page");
            // Bundle keys are matched exactly, so this key must be written the same way by the
            // code that builds the arguments.
            sourceRefPage = arguments.getString("soucre_ref_page");
            if (TextUtils.isEmpty(referrerPage)) {
                referrerPage = arguments.getString("extra_source_page_name");
            }
        }
    }

    /**
     * Back-category filter from the drawer via onBackCatesChanged; loadGoods sends it whenever it
     * is not null.
     */
    private String backCates;

    /**
     * Brand filter from the drawer. A non-empty brandIds argument overrides it in loadGoods,
     * because it is written later under the same JSON key.
     */
    private String brandIdsParam;

    /**
     * 筛选属性
     */
    private String facetProps = "";

    /**
     * Facet spec from the drawer via onFacetSpecChanged; sent with the query whenever it is not
     * null.
     */
    private String facetSpec = "";

    // 左价格
    private int leftPrice;

    // 右价格
    private int rightPrice;

    /**
     * Category id of the last facet request. It stays until showFacets succeeds, so
     * showFacetsError can retry with it.
     */
    private String backCate = "";

    /**
     * Builds the goods query from the current search, filter, sort, page and location state and
     * hands it to goodsListPresenter. refreshFilters is kept in refreshing so showGoodsList knows
     * whether to rebuild the filters. Responses are appended to goodsGroups, so a caller wanting a
     * fresh list clears it first and sets pageIndex beforehand.
     */
    public void loadGoods(boolean refreshFilters, boolean withLoading) {
        if (TextUtils.isEmpty(keywords)) {
            keywords = EMPTY_KEYWORDS;
        }
        // The search boxes show the active keywords as hints.
        searchEdit.setHint(keywords);
        searchEditTitle.setHint(keywords);
        //隐藏优惠券浮层
        if (couponDialogLayout != null && couponDialogLayout.getVisibility() == View.VISIBLE) {
            // A new query closes any open coupon overlay.
            couponDialogLayout.setVisibility(View.GONE);
        }
        refreshing = refreshFilters;
        JsonObject object = new JsonObject();
        if (!TextUtils.isEmpty(keywords)) {
            object.addProperty("keywords", keywords);
        }
        if (!TextUtils.isEmpty(shopId)) {
            object.addProperty("shopId", shopId);
        }
        if (!TextUtils.isEmpty(category)) {
            object.addProperty("fCate", category);
        }
        // backCates, brandIdsParam, facetProps and facetSpec are checked only for null, so empty
        // strings from the drawer are still sent.
        if (backCates != null) {
            object.addProperty("backCates", backCates);
        }
        if (brandIdsParam != null) {
            object.addProperty("brandIds", brandIdsParam);
        }
        // Gson's JsonObject replaces an existing member on addProperty, so this value overrides
        // the drawer's brandIds from above.
        if (!TextUtils.isEmpty(brandIds)) {
            object.addProperty("brandIds", brandIds);
        }
        if (facetProps != null) {
            object.addProperty("facetProps", facetProps);
        }
        if (facetSpec != null) {
            object.addProperty("facetSpec", facetSpec);
        }
        // The price pair is sent only when at least one bound is non-zero: bounds 0 and 100 send
        // both values, 0 and 0 send neither.
        if (leftPrice != 0 || rightPrice != 0) {
            object.addProperty("leftPrice", leftPrice);
            object.addProperty("rightPrice", rightPrice);
        }
        // hasStore is sent on every query, true or false.
        object.addProperty("hasStore", hasStore);
        //保税区
        if (selfSupport) {
            // The self-support filter adds shop type 3, plus customShopType while AppBootstrap
            // reports enabled.
            object.addProperty("shopType", "3");
            if (AppBootstrap.getInstance().isEnabled()) {
                object.addProperty("customShopType", true);
            }
        }
        //实体店
        if (physicalShop) {
            object.addProperty("physicalShopFlag", physicalShop);
        }
        if (!TextUtils.isEmpty(shopCate)) {
            object.addProperty("shopCate", shopCate);
        }
        //售卖时间
        if (advanceArea) {
            // The advanceArea argument adds bonded 0 to each query.
            object.addProperty("bonded", 0);
        }
        object.addProperty("pageIndex", pageIndex);
        // Same number as PAGE_SIZE, which showGoodsList compares the response size against.
        object.addProperty("pageSize", 20);
        object.addProperty("sortFile", sortField);
        object.addProperty("sortType", sortType);
        if (!TextUtils.isEmpty(couponId)) {
            object.addProperty("couponId", couponId);
        }
        // lat and lng are read back from what startLocation6 stored through setFreight and
        // setAmount; without stored coordinates zeros are sent.
        if (CheckoutAmountManager.getInstance().isReady()) {
            object.addProperty("lat", CheckoutAmountManager.getInstance().getFreight());
            object.addProperty("lng", CheckoutAmountManager.getInstance().getAmount());
        } else {
            object.addProperty("lat", "0");
            object.addProperty("lng", "0");
        }
        object.addProperty("groupField", "groupCode");
        if (withLoading) {
            showLoading(false, EMPTY_VALUE);
        }
        // Searches opened with the catchtime source page add saleChannelId 1.
        if ("catchtime".equals(sourceRefPage)) {
            object.addProperty("saleChannelId", "1");
        }
        // The query text goes to goodsListPresenter.showError. requestCount counts queries since
        // the last reset, and showGoodsList treats a count of 1 as the first search.
        goodsListPresenter.showError(object.toString());
        requestCount++;
    }

    /**
     * Reset to 0 in initViews and resetSearch; increased once per loadGoods call.
     */
    private int requestCount = 0;

    /**
     * True while the last query asked for filters to be rebuilt; showGoodsList reads it to choose
     * between rebuilding the filters and the empty-state branches.
     */
    private boolean refreshing;

    /**
     * Sent as sortFile; changed only in onSortChanged.
     */
    private String sortField = "default";

    /**
     * Sent as sortType beside sortField; empty until a sort with a type is chosen.
     */
    private String sortType = "";

    /**
     * Handles a goods response. It appends the groups, uses their count to decide whether more
     * pages exist, optionally rebuilds the filters, resets the header and footer, and updates the
     * sort bar, empty state and page total. Missing data on the first request switches to
     * recommended products unless a retry already happened. Any exception inside is logged and
     * swallowed.
     */
    @Override
    public void showGoodsList(GoodsListBean bean) {
        try {
            hideLoading();
            if (refreshRecycler != null) {
                refreshRecycler.stopRefresh();
            }
            // Data counts as present when bean, bean.data and goodsGroup are all non-null, even if
            // the group list is empty.
            if (null != bean && null != bean.data && null != bean.data.goodsGroup) {
                //搜索结果集
                searchResult = bean.data;
                //添加列表数据
                goodsGroups.addAll(bean.data.goodsGroup);
                // 分页错误校正
                if (bean.data.goodsGroup.size() == 0 && pageIndex > 1) {
                    // An empty page after the first means the previous page was the last. Example:
                    // page 3 comes back empty, so pageIndex returns to 2, hasMore turns false and
                    // the end footer shows.
                    pageIndex--;
                    onNoMore();
                    hasMore = false;
                    loadMoreHelper.search(keywords);
                    return;
                }
                // Exactly PAGE_SIZE groups keeps paging open; fewer ends it. Example: 20 groups
                // keeps loading, 13 groups shows the end footer.
                if (bean.data.goodsGroup.size() == PAGE_SIZE) {
                    onHasMore();
                    loadMoreHelper.showLoading();
                } else {
                    onNoMore();
                    hasMore = false;
                    loadMoreHelper.search(keywords);
                }
                //刷新筛选数据
                if (refreshing && filterFragment != null) {
                    // Only queries started with refreshFilters true rebuild the drawer and
                    // quick-filter row and re-expand the top layer.
                    facetList = filterFragment.updateFilters(bean.data.facet);
                    buildFilterItems(bean.data.hideSpecNames);
                    //显示顶部浮层
                    viewAnimator.expand(scrollHideLayout, ANIMATION_DURATION);
                } else {
                    //是否为刷新模式
                    refreshing = false;
                }
                //刷新数据
                //清除头部
                goodsAdapter.removeHeaderViews();
                //清除脚部
                goodsAdapter.removeFooterView();
                //添加页脚
                goodsAdapter.setFooterView(loadMoreHelper.getView());
                // (0, 1) applies when no keyword-replacement header is added; that branch below
                // switches to (1, 1).
                itemDecoration.setOffsets(0, 1);
                // 搜索热词纠错
                if (bean.data.step == 7
                        && !StringUtils.isEmpty(bean.data.keywordSubstitute)) {
                    // Step 7 with a non-empty keywordSubstitute gets a header naming both the
                    // typed keywords and the substitute whose results are shown.
                    View view = LayoutInflater.from(context).inflate(
                            R.layout.search_list_filter_replace_header, null);
                    TextView textView = (TextView) view
                            .findViewById(R.id.search_list_filter_replace_header_textview);
                    String html = String.format(
                            "没有找到“%s”的搜索结果\n"
                                    + "星禾商城为您推荐“%s”相关商品",
                            keywords, bean.data.keywordSubstitute);
                    // The format string ends with a closing quote and four more characters after
                    // the substitute, so the span ends 5 characters before the end. Example: a
                    // 40-character text with a 3-character substitute colors positions 32 to 34
                    // (start 32, exclusive end 35).
                    SpannableString sb = new SpannableString(html);
                    sb.setSpan(new ForegroundColorSpan(
                                    ResUtils.getColor2(R.color.theme_red)),
                            sb.length() - bean.data.keywordSubstitute.length() - 5,
                            sb.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(sb);
                    goodsAdapter.setHeaderView(view);
                    itemDecoration.setOffsets(1, 1);
                    // The adapter gets the substitute as its source tag, or an empty tag for
                    // ordinary results.
                    goodsAdapter.setSourceTag(bean.data.keywordSubstitute);
                } else {
                    goodsAdapter.setSourceTag("");
                }
                //设置优惠券头部
                updateCouponHeader();
                // updateCouponHeader runs after the header removal above, so the coupon header is
                // set again on each response that gets here while couponData is present.
                goodsAdapter.setGoodsGroups(goodsGroups);
                //刷新搜索结果数据
                goodsAdapter.notifyDataSetChanged();
                // Only the first page scrolls the list back to the top; later pages keep the
                // position.
                if (pageIndex == FIRST_PAGE) {
                    goodsRecycler.scrollToPosition(0);
                }
                // No data in the adapter hides the sort bar and shows the empty message, which a
                // first page with an empty group list leads to.
                if (goodsAdapter.getDataCount() == 0) {
                    orderLayout.setVisibility(View.GONE);
                    showEmptyMessageWithImage(ResUtils.getString(R.string.search_null), R.mipmap.search_null, false);
                } else {
                    orderLayout.setVisibility(View.VISIBLE);
                    hideEmptyLayout();
                }
                // Total pages for bean.data.count: for example 41 gives 3 and 40 gives 2.
                pageNavButton.setTotalPageText(pageCount(bean.data.count));
                //首次搜索时获取优惠劵信息
                if (requestCount == 1 && !TextUtils.isEmpty(keywords)) {
                    // The keyword coupon lookup runs only for the first response after a reset and
                    // only with keywords.
                    couponPresenter.showError(keywords);
                }
                if (firstLoad) {
                    firstLoad = false;
                }
            } else {
                // First request without data and without an earlier retry switches to recommended
                // products at the current page. showHomeProductError sets retried, and afterwards
                // this branch is skipped.
                if (requestCount == 1 && !retried) {
                    showLoading(false, EMPTY_VALUE);
                    loadNormalProductsPage();
                } else if (refreshing) {
                    orderLayout.setVisibility(View.GONE);
                    recycler.setVisibility(R.id.content_search_list_quick_filter, View.GONE);
                    showEmptyMessageWithImage(ResUtils.getString(R.string.search_null), R.mipmap.search_null, false);
                } else {
                    // Otherwise the bars stay; already loaded items get the error footer through
                    // showGoodsListError, and an empty list shows the empty message.
                    orderLayout.setVisibility(View.VISIBLE);
                    recycler.setVisibility(R.id.content_search_list_quick_filter, View.VISIBLE);
                    if (goodsGroups.size() > 0) {
                        showGoodsListError(EMPTY_VALUE);
                    } else {
                        showEmptyMessageWithImage(ResUtils.getString(R.string.search_null), R.mipmap.search_null, false);
                    }
                }
            }
            //埋点
            JSONObject jsonObject = new JSONObject();
            // Reports the search result event only when a referrer page is known.
            try {
                if (!TextUtils.isEmpty(referrerPage)) {
                    jsonObject.put("搜索来源页面", referrerPage);
                    jsonObject.put("", keywords);
                    if (bean != null && bean.data != null && bean.data.goodsGroup != null) {
                        jsonObject.put("", (bean.data.goodsGroup.size() > 0) ? "" : "");
                    } else
                        jsonObject.put("", "");
                    EventReporter.getInstance().onEventWithParams(getActivity(), EventNames.EVENT_SEARCH_RESULT, jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Handles a failed goods request. The page saved by updatePageIndex is restored, or when none
     * was saved the page steps back by one, so the next scroll retries it. With items on screen
     * the footer switches to its error state; otherwise a full-screen network message is shown.
     */
    @Override
    public void showGoodsListError(String message) {
        hideLoading();
        if (refreshRecycler != null) {
            refreshRecycler.stopRefresh();
        }
        if (savedPageIndex > 0) {
            pageIndex = savedPageIndex;
        } else {
            // The guard keeps pageIndex at 1 or above on this path.
            if (pageIndex > 1) {
                pageIndex--;
            }
        }
        // The footer is removed and set again so the error state appears at the end of the list.
        if (null != goodsGroups && goodsGroups.size() > 0) {
            loadMoreHelper.showError();
            goodsAdapter.removeFooterView();
            goodsAdapter.setFooterView(loadMoreHelper.getView());
        } else {
            showEmptyMessageFull(ResUtils.getString(R.string.tools_no_network),
                    R.mipmap.tools_empty_network_wifi, true, true);
        }

        //埋点
        JSONObject object = new JSONObject();
        try {
            if (!TextUtils.isEmpty(referrerPage)) {
                object.put("搜索来源页面", referrerPage);
                object.put("", keywords);
                object.put("", "");
                EventReporter.getInstance().onEventWithParams(getActivity(), EventNames.EVENT_SEARCH_RESULT, object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载普通商品
     */
    private void loadNormalProductsPage() {
        // Uses the pageIndex the caller set beforehand, the product ids from FooterHistoryManager,
        // and PAGE_SIZE per page.
        String productIds = FooterHistoryManager.getInstance().getHistoryProductIds();
        normalProductLoader.loadNormalProducts(pageIndex, PAGE_SIZE, productIds, "1");
    }

    /**
     * Facet response for a back-category request. backCate is cleared because the retry in
     * showFacetsError is no longer needed, then the drawer options and quick-filter row are
     * rebuilt. Nothing is rebuilt while filterFragment is null.
     */
    @Override
    public void showFacets(GoodsListFacetBean bean) {
        hideLoading();
        if (null != bean && null != bean.data) {
            backCate = EMPTY_VALUE;
            if (filterFragment != null) {
                /*刷新面板选项*/
                facetList = filterFragment.updateFilters(bean.data);
                /*刷新快捷筛选*/
                buildFilterItems(bean.data.hideSpecNames);
            }
        }
    }

    /**
     * Shows a dialog whose button repeats onBackCateSelected with the failed category id still
     * held in backCate.
     */
    @Override
    public void showFacetsError(String message) {
        try {
            hideLoading();
            AlertDialogManager.getInstance().showMessageWithButton(context, EMPTY_VALUE, EMPTY_VALUE, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackCateSelected(backCate);
                        }
                    }
            );
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Opens the search input page with the brand, shop, category flag, coupon, advanceArea and the
     * current search key as ref_page, plus the recommend keyword values from this fragment's own
     * arguments.
     */
    private void startSearchActivity(String keywords) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("extra_source_page_name", EMPTY_VALUE);
        if (!TextUtils.isEmpty(brandIds)) {
            intent.putExtra("brandId", brandIds);
        }
        if (!TextUtils.isEmpty(shopId)) {
            intent.putExtra("shopId", shopId);
        }
        if (!TextUtils.isEmpty(category)) {//是否从分类搜索过来的
            intent.putExtra("is_from_category", true);
        }
        intent.putExtra("keywords", keywords);
        intent.putExtra("couponId", couponId);
        intent.putExtra("advanceArea", advanceArea);
        intent.putExtra("ref_page", buildSearchKey());
        // getArguments is read without a null check here, so this path relies on the fragment
        // having been created with arguments.
        intent.putExtra("recommend_keywords", getArguments().getString("recommend_keywords"));
        intent.putExtra("recommend_keywords_index", getArguments().getInt("recommend_keywords_index"));
        startActivity(intent);
    }

    /**
     * Hands the selection to the host activity, which must be a SearchListFilterActivity for the
     * cast to hold, then reports a click event when keywords are set.
     */
    @Override
    public void onFilterSelected(String key, String filterValue, String filterName, AdapterView<?> adapterView, View view, String filterType) {
        ((SearchListFilterActivity) activity).showFilterPanel(key, filterValue, adapterView, view, filterType);
        //埋点
        JSONObject jsonObject = new JSONObject();

        try {
            if (!TextUtils.isEmpty(keywords)) {
                jsonObject.put("", filterValue);
                jsonObject.put("", filterName);
                jsonObject.put("", keywords);
                EventReporter.getInstance().onEventWithParams(context, EventNames.EVENT_SEARCH_ITEM_CLICK, jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Set in showHomeProductError; while true, showGoodsList no longer falls back to recommended
     * products.
     */
    private boolean retried;

    /**
     * 一键加入购物车
     */
    @Override
    public void onAddToCart(String productId, String salesMaket, String stock, String spec2, String spec1) {
        // One-tap add to cart. Logged-out users go to login instead. A product is added with
        // quantity 1 only when salesMaket is 1 and stock parses to a positive number; a
        // non-numeric stock throws in Integer.valueOf and is logged by the catch below.
        try {
            if (!UserManager.getInstance().isLoggedIn()) {
                Intent intent = new Intent(context, LoginActivityV2.class);
                intent.putExtra("ref_page", buildSearchKey());
                startActivity(intent);
            } else {
                if (salesMaket != null && "1".equals(salesMaket) && stock != null && Integer.valueOf(stock) > 0) {
                    // This fragment is passed as the listener, and showSimpleCartCount and
                    // showSimpleCartError are its matching callbacks.
                    CartItemAdder addCartHost = new CartItemAdder(this, lifecycleBinder);
                    addCartHost.addCartItemWithSpecs(productId, 1, EMPTY_VALUE, spec2, spec1);
                } else {
                    ToastUtils.showRes(activity, R.string.count_or_marketable);
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * 立即购买
     */
    @Override
    public void onDirectBuy(String productId, String storeScore, String spec1, String spec2) {
        // Direct purchase with quantity 1 for logged-in users; logged-out users are sent to login
        // with the current search key.
        try {
            if (!UserManager.getInstance().isLoggedIn()) {
                Intent intent = new Intent(context, LoginActivityV2.class);
                intent.putExtra("ref_page", buildSearchKey());
                startActivity(intent);
            } else {
                // showCartResponse and showCartResponseError both hide this loading overlay.
                showLoading(false, EMPTY_VALUE);
                CartDirectAdder requestHost = new CartDirectAdder(this, lifecycleBinder);
                requestHost.requestCart(productId, 1, spec1, spec2);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Keeps the current page in savedPageIndex, then resets to 1 when visible is true or moves one
     * page on otherwise. Example: on page 3, true gives pageIndex 1 and savedPageIndex 3, and a
     * failed request then restores 3 in showGoodsListError.
     */
    @Override
    public void updatePageIndex(boolean visible) {
        savedPageIndex = pageIndex;
        if (visible) {
            pageIndex = 1;
        } else {
            pageIndex += 1;
        }
    }

    /**
     * Applies a new sort: clears loaded groups, stores field and type, and reloads without
     * rebuilding filters. The caller sets pageIndex, which the sort clicks do through
     * updatePageIndex(true).
     */
    @Override
    public void onSortChanged(String field, String type) {
        try {
            //清空列表
            goodsGroups.clear();
            sortField = field;
            sortType = type;
            showLoading(false, EMPTY_VALUE);
            loadGoods(false, true);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * 后台类目
     */
    @Override
    public void onBackCatesChanged(String value) {
        // Only stored; the next loadGoods sends it as backCates.
        backCates = value;
    }

    /**
     * 品牌
     */
    @Override
    public void onBrandIdsChanged(String value) {
        // Only stored; loadGoods sends it unless a brandIds argument overrides it.
        brandIdsParam = value;
    }

    /**
     * 价格
     */
    @Override
    public void onPriceRangeChanged(String minPrice, String maxPrice) {
        // 监听价格
        try {
            // Empty text means no bound (0). Text that Integer.valueOf cannot parse ends the
            // block, so leftPrice may already be updated while rightPrice keeps its previous
            // value.
            leftPrice = TextUtils.isEmpty(minPrice) ? 0 : Integer.valueOf(minPrice);
            rightPrice = TextUtils.isEmpty(maxPrice) ? 0 : Integer.valueOf(maxPrice);
        } catch (Exception e) {
        }
    }

    /**
     * 是否有货
     */
    @Override
    public void onHasStoreChanged(boolean hasStore) {
        // The self-support checkbox listener writes the same field when the support option is
        // toggled.
        this.hasStore = hasStore;
    }

    /**
     * 保税区
     */
    @Override
    public void onFlagChanged(boolean enabled) {
        // Turns on the shop type 3 parameters in loadGoods.
        selfSupport = enabled;
    }

    /**
     * true 实体店
     */
    @Override
    public void onOfflineShopChanged(boolean visible) {
        // Sent as physicalShopFlag only while true.
        physicalShop = visible;
    }

    /**
     * 加载筛选项
     */
    @Override
    public void onBackCateSelected(String cateId) {
        // Requests facets for a back category. savedPageIndex is cleared so a later goods failure
        // steps back one page instead of restoring an older page.
        savedPageIndex = 0;
        showLoading(false, EMPTY_VALUE);
        JsonObject object = new JsonObject();
        // 基础参数
        if (!TextUtils.isEmpty(keywords)) {
            object.addProperty("", keywords);
        }
        // The current first-level category goes along as lastFCate.
        if (!TextUtils.isEmpty(category)) {
            object.addProperty("lastFCate", category);
        }
        //分类id
        if (cateId != null && !TextUtils.isEmpty(cateId)) {
            // A null or empty cateId sends no backCate and leaves the previous backCate in place.
            backCate = cateId;
            object.addProperty("backCate", cateId);
        }
        // The facet query goes to goodsListPresenter.showWarning; showFacetsError retries through
        // this method.
        goodsListPresenter.showWarning(object.toString());
    }

    /**
     * 分类属性
     */
    @Override
    public void onFacetPropsChanged(String value) {
        // Only stored; sent as facetProps by the next loadGoods.
        facetProps = value;
    }

    /**
     * 分类属性值
     */
    @Override
    public void onFacetSpecChanged(String value) {
        // Only stored; sent as facetSpec by the next loadGoods.
        facetSpec = value;
    }

    /**
     * Handles each view id registered in bindClickListeners, initTitleBar and initQuickFilter.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //回退上一页
            case R.id.search_list_title_back:
                if (activity != null) {
                    activity.onBackPressed();
                }
                break;
            // The three search entries open the search page with the current keywords and a fade
            // transition.
            case R.id.search_list_title_search:
            case R.id.content_search_list_title_category_search:
            case R.id.search_list_title_search1:
                startSearchActivity(keywords);
                activity.overridePendingTransition(R.anim.activity_alpha_open, R.anim.activity_alpha_close);
                break;
            //切换布局
            case R.id.iv_list_switch:
                // gridMode is read before it flips: true switches the grid to a single-column
                // list, false switches back.
                switchListLayout(gridMode);
                gridMode = !gridMode;
                break;
            case R.id.bottom_addtocart_layout://进入购物车
                // Logged-in users open the cart, with a tab value of coupon when the search key
                // lies under the search path; others go to login with requestCode 106.
                Intent intentCart = null;
                if (UserManager.getInstance().isLoggedIn()) {
                    intentCart = new Intent(activity, CartActivity.class);
                    intentCart.putExtra("ref_page", buildSearchKey());
                    String searchKey = buildSearchKey();
                    String tab = "0";
                    if (searchKey != null && searchKey.contains(PageRoute.SEARCH.getPagePath())) {
                        tab = "coupon";
                    }
                    EventTracker.trackEvent(context, "", tab, "", 0, "", "", referrerPage, searchKey, PageRoute.CART.getPagePath());
                } else {
                    intentCart = new Intent(context, LoginActivityV2.class);
                    intentCart.putExtra("requestCode", 106);
                }
                intentCart.putExtra("ref_page", buildSearchKey());
                startActivity(intentCart);
                break;
            // Default sort turns the default label red, resets the price arrow and sortMode, and
            // reloads from page 1.
            case R.id.order_default: {//默认排序
                orderDefaultText.setTextColor(ResUtils.getColor2(R.color.theme_red));
                orderPriceText.setTextColor(ResUtils.getColor2(R.color.color_6));
                orderSalesText.setTextColor(ResUtils.getColor2(R.color.color_6));
                orderPriceArrow.setImageResource(R.mipmap.order_price_default);
                sortMode = ORDER_STATE_DEFAULT;
                updatePageIndex(true);
                onSortChanged(DEFAULT_SORT, EMPTY_VALUE);
                String keywordsUpload = buildSearchKey();
                EventTracker.trackEvent(context, "", "", "", 1, "", "", referrerPage, keywordsUpload, keywordsUpload);
            }
            break;
            // Price toggles between two states. From default or descending, a tap shows the asc
            // arrow, sets PRICE_STATE_ONE and sends an empty sort type. From PRICE_STATE_ONE, a
            // tap shows the desc arrow, sets PRICE_STATE_TWO and sends desc.
            case R.id.order_price_layout: {//价格升序降序
                orderDefaultText.setTextColor(ResUtils.getColor2(R.color.color_6));
                orderPriceText.setTextColor(ResUtils.getColor2(R.color.theme_red));
                orderSalesText.setTextColor(ResUtils.getColor2(R.color.color_6));
                String tag1 = EMPTY_VALUE;
                // Only the three sort states are ever stored in sortMode, so one of these cases
                // runs on each tap.
                switch (sortMode) {
                    case PRICE_STATE_ONE:
                        orderPriceArrow.setImageResource(R.mipmap.order_price_desc);
                        sortMode = PRICE_STATE_TWO;
                        updatePageIndex(true);
                        onSortChanged(SORT_PRICE, SORT_DESC);
                        tag1 = "";
                        break;
                    case PRICE_STATE_TWO:
                    case ORDER_STATE_DEFAULT:
                        orderPriceArrow.setImageResource(R.mipmap.order_price_asc);
                        sortMode = PRICE_STATE_ONE;
                        updatePageIndex(true);
                        onSortChanged(SORT_PRICE, EMPTY_VALUE);
                        tag1 = "";
                        break;
                }

                String price = buildSearchKey();

                Analytics.onEvent(context, "10_2_1");
                EventTracker.trackEvent(context, "", tag1, "", 2, "", "", referrerPage, price, price);
            }
            break;
            // Sales are sorted descending and sortMode returns to default, so the next price tap
            // starts from the asc state again.
            case R.id.order_sales: {//销量降序
                orderDefaultText.setTextColor(ResUtils.getColor2(R.color.color_6));
                orderPriceText.setTextColor(ResUtils.getColor2(R.color.color_6));
                orderSalesText.setTextColor(ResUtils.getColor2(R.color.theme_red));
                orderPriceArrow.setImageResource(R.mipmap.order_price_default);
                sortMode = ORDER_STATE_DEFAULT;
                updatePageIndex(true);
                onSortChanged(SORT_SALECOUNT, SORT_DESC);
                String sale = buildSearchKey();

                //销售量
                Analytics.onEvent(context, "10_2_2");
                EventTracker.trackEvent(context, "", "", "", 3, "", "", referrerPage, sale, sale);
                break;
            }
            // toggleFilterDrawer(false) opens the drawer; true would close it.
            case R.id.order_screen_layout: {//筛选
                toggleFilterDrawer(false);
            }
            break;
            // Chooses what the location banner's tip does. Missing coordinates with location on
            // and permission granted start locating with no dialog. Location on without permission
            // gives dialog type 1. Location off gives 2 with permission and 3 without.
            case R.id.offline_shop_header_location_error_tips: {
                // Stays -1 when coordinates are already stored or the device is below API 23.
                int dialogType = -1;
                if (!CheckoutAmountManager.getInstance().isReady()) {
                    if (isLocationEnabled()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            int permissionCheck = activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                                if (!CheckoutAmountManager.getInstance().isReady()) {
                                    startLocation6();
                                    // Leaves the switch, so no dialog appears while a location
                                    // attempt runs.
                                    break;
                                }
                            } else {
                                dialogType = 1;
                            }
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            int permissionCheck = activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                            // Location was reported off in this branch, so only the permission
                            // result picks between types 2 and 3.
                            if (permissionCheck == PackageManager.PERMISSION_GRANTED || !isLocationEnabled()) {
                                if (permissionCheck == PackageManager.PERMISSION_GRANTED && !isLocationEnabled()) {
                                    dialogType = 2;
                                } else if (permissionCheck != PackageManager.PERMISSION_GRANTED && !isLocationEnabled()) {
                                    dialogType = 3;
                                }
                            } else {
                                dialogType = 1;
                            }
                        }
                    }
                }

                // The dialog is queued through DialogQueue rather than shown at once.
                LocationPermissionDialog locationPermissionDialog = LocationPermissionDialog.newInstance();
                locationPermissionDialog.setDialogType(dialogType);
                locationPermissionDialog.setLocationInfoOnly(true);
                DialogQueue.getInstance().enqueue(activity, locationPermissionDialog);
                break;
            }
            case R.id.img_close_notice:
                // Closing the notice only hides the banner; the location state stays as it was.
                locationErrorLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_search_close://搜索详情页搜索框 关闭按钮
                // The search box's close button opens the search page with no keywords and its own
                // transition.
                startSearchActivity("");
                activity.overridePendingTransition(R.anim.activity_goodslist_open, R.anim.activity_goodslist_close);
                break;
            // Clears the first checked quick filter: its key is emptied, its options deselected,
            // and the button unchecked and deselected. The panel is then hidden and facetList
            // pushed to the drawer. filterClickListener unchecks any other checked button, so
            // normally only one is found.
            case R.id.content_search_list_quick_filter_reset: {//重置
                for (QuickFilterView filterView : filterItems) {
                    if (filterView.isChecked()) {
                        BasisItem filter = filterView.getFilter();
                        filter.key = "";
                        for (FilterOption option : filter.options) {
                            option.selected = false;
                        }
                        filterView.setChecked(false);
                        filterView.setSelected(false);
                        break;
                    }
                }
                quickFilterContent.setVisibility(View.GONE);
                filterFragment.onDataChanged(facetList);
                String keywordsReset = buildSearchKey();
                EventTracker.trackEvent(context, "", "", "", 0, "", "", referrerPage, keywordsReset, "");
                break;
            }
            // commitFilterData returns the options edited in the panel, which replace the checked
            // button's filter before facetList goes back to the drawer.
            case R.id.content_search_list_quick_filter_confirm: {//确认 关闭
                for (QuickFilterView filterView : filterItems) {
                    if (filterView.isChecked()) {
                        filterView.setChecked(false);
                        BasisItem cacheFilter = quickFilterAdapter.commitFilterData();
                        filterView.setFilter(cacheFilter);
                        break;
                    }
                }
                quickFilterContent.setVisibility(View.GONE);
                filterFragment.onDataChanged(facetList);

                String keywordsConfirm = buildSearchKey();
                EventTracker.trackEvent(context, "", "", "", 0, "", "", referrerPage, keywordsConfirm, "");
                break;
            }
            // Tapping outside the panel just unchecks the open filter and hides the panel,
            // discarding panel edits.
            case R.id.content_search_list_quick_filter_other:
                for (QuickFilterView filterView : filterItems) {
                    if (filterView.isChecked()) {
                        filterView.setChecked(false);
                        break;
                    }
                }
                quickFilterContent.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Stores latitude through setFreight, longitude through setAmount and the city through
     * setNote, which loadGoods reads back as lat and lng, then reloads with filters rebuilt. A
     * null result changes nothing, and a failure shows the location banner.
     */
    private void startLocation6() {
        LocationManager.getInstance().startLocation(activity, new LocationManager.ILocationListener() {
            @Override
            public void onLocationSuccess(LocationBean locationBean) {
                if (locationBean != null) {
                    CheckoutAmountManager.getInstance().setFreight(locationBean.latitude);
                    CheckoutAmountManager.getInstance().setAmount(locationBean.longitude);
                    CheckoutAmountManager.getInstance().setNote(locationBean.locationCity);
                    locationErrorLayout.setVisibility(View.GONE);
                    loadGoods(true, true);
                }
            }

            @Override
            public void onLocationFail() {
                locationErrorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    public boolean isLocationEnabled() {
        // From KitKat, LOCATION_MODE is read and a missing setting counts as off; older devices
        // count any non-empty allowed-providers list as on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = Settings.Secure.LOCATION_MODE_OFF;
            try {
                locationMode = Settings.Secure.getInt(activity.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            String locationProviders = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * 切换展开模式 或者列表模式
     */
    private void switchListLayout(boolean listLayout) {
        // true moves a grid to a single-column list with view type 1002, false moves back to a
        // two-column grid with 1003; the first visible position is kept across the swap.
        int pos;
        ImageView switchLayout = (ImageView) recycler.findView(R.id.iv_list_switch);
        if (listLayout) {
            switchLayout.setImageResource(R.mipmap.search_expansion);
            if (goodsRecycler.getLayoutManager() instanceof GridLayoutManager) {
                pos = ((GridLayoutManager) goodsRecycler.getLayoutManager()).findFirstVisibleItemPosition();
                goodsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
                goodsRecycler.scrollToPosition(pos);
                goodsAdapter.setViewType(1002);
                // RecyclerView calls onAttachedToRecyclerView only when an adapter is set, not
                // when the layout manager changes, so it is called here directly.
                goodsAdapter.onAttachedToRecyclerView(goodsRecycler);
                goodsAdapter.notifyDataSetChanged();
            }
        } else {
            switchLayout.setImageResource(R.mipmap.search_list);
            if (goodsRecycler.getLayoutManager() instanceof LinearLayoutManager) {
                pos = ((LinearLayoutManager) goodsRecycler.getLayoutManager()).findFirstVisibleItemPosition();
                goodsRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                goodsRecycler.scrollToPosition(pos);
                goodsAdapter.setViewType(1003);
                goodsAdapter.onAttachedToRecyclerView(goodsRecycler);
                goodsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Turning append mode off empties the loaded groups and reopens paging, so the next response
     * starts a fresh list.
     */
    @Override
    public void onAppendModeChanged(boolean visible) {
        if (!visible) {
            goodsGroups.clear();
            hasMore = true;
        }
    }

    /**
     * Brings quick filters in line with the drawer. Each button shows its filter key, or its title
     * when no key is chosen, and is marked selected when any option is. The self-support checkbox
     * then takes the state of the support option in the item at position 4102.
     */
    @Override
    public void refreshOrders() {
        //刷新快筛项状态
        for (QuickFilterView view : filterItems) {
            if (TextUtils.isEmpty(view.getFilter().key)) {
                view.setText(view.getFilter().title);
            } else {
                view.setText(view.getFilter().key);
            }
            view.setSelected(view.hasSelectedOption());
        }
        for (ScreeningItem filter : facetList) {
            if (filter.position == 4102 && filter instanceof ServerItem) {
                for (FilterOption option : ((ServerItem) filter).options) {
                    if ("support".equals(option.key)) {
                        // Cleared just before setChecked so the checkbox listener treats this
                        // change as programmatic and skips its sync.
                        ignoreSupportToggle = false;
                        selfSupportCheck.setChecked(option.selected);
                        break;
                    }
                }
                break;
            }
        }
    }

    // 购物车响应
    @Override
    public void showSimpleCartCount(SimplenessCart cart, int count) {
        // After a successful add, the cart state is replaced, the badge is refreshed from
        // getCartType, and the floating cart button is shown with a pulse.
        CartManager.getInstance().updateCart(cart);
        updateCartBadge(CartManager.getInstance().getCartType());
        ToastUtils.showRes(activity, R.string.add_cart_success);
        bottomCartLayout.setVisibility(View.VISIBLE);
        ViewAnimations.pulseWithCallback(bottomCartLayout, null);
    }

    @Override
    public void showSimpleCartError(String em) {
        ToastUtils.showText(activity, em);
    }

    @Override
    public void showCartResponse(ResponseBean bean) {
        // Hides the overlay from onDirectBuy, then opens settlement in direct mode only for a
        // response that passes the msg check.
        hideLoading();
        if (null != bean && "".equals(bean.msg)) {
            Intent intent = new Intent(getActivity(), SettleActivity.class);
            intent.putExtra("buyType", "direct");
            intent.putExtra("ref_page", buildSearchKey());
            activity.startActivity(intent);
        }
    }

    @Override
    public void showCartResponseError(String message) {
        hideLoading();
        ToastUtils.showText(activity, message);
    }

    /**
     * Caps the badge text: 120 shows 99+, 99 shows 99.
     */
    private void updateCartBadge(int count) {
        String strCount = String.valueOf(count);
        if (count > 99) {
            strCount = "99+";
        }
        recycler.setText(R.id.bottom_addtocart_num, strCount);
    }

    /**
     * Pull-to-refresh restarts at page 1 with an empty list, without the loading overlay, without
     * rebuilding filters and without saving the old page.
     */
    @Override
    public void onRefresh() {
        hasMore = true;
        pageIndex = 1;
        goodsGroups.clear();
        goodsAdapter.notifyDataSetChanged();
        loadGoods(false, false);
    }


    @Override
    public void onLoadMore() {

    }

    @Override
    public void onDialogConfirmed() {

    }

    @Override
    public void showEmptyData() {

    }

    @Override
    public void onNoMore() {

    }

    @Override
    public void onHasMore() {

    }

    @Override
    public void showHomePage(HomePageBean homePageBean) {

    }

    // 普通商品
    @Override
    public void showNormalProducts(NormalProductBean normalProductBean) {
        // Handles a recommended-product page. With products present it switches to product mode,
        // turns off pull-to-refresh, hides the sort and quick-filter bars, appends the products
        // and shows a recommendation header. An empty later page rolls pageIndex back and ends
        // paging; an empty first page shows the empty message.
        hideLoading();
        if (null != normalProductBean && null != normalProductBean.data &&
                null != normalProductBean.data.productList
                && normalProductBean.data.productList.size() != 0) {
            showingProducts = true;
            //去掉下拉刷新功能
            refreshRecycler.setRefreshListener(null, false, false);
            // Exactly PAGE_SIZE products keeps paging open; fewer ends it and shows the end footer
            // with no keyword.
            if (normalProductBean.data.productList.size() == PAGE_SIZE) {
                onHasMore();
                loadMoreHelper.showLoading();
            } else {
                hasMore = false;
                onNoMore();
                loadMoreHelper.search("");
            }
            orderLayout.setVisibility(View.GONE);
            recycler.setVisibility(R.id.content_search_list_quick_filter, View.GONE);
            productList.addAll(normalProductBean.data.productList);
            // Total pages from all products loaded so far: 40 products give 2, 45 give 3.
            pageNavButton.setTotalPageText(pageCount(productList.size()));
            goodsAdapter.setFooterView(loadMoreHelper.getView());
            View view = LayoutInflater.from(context).inflate(R.layout.recommend_header_hint, null);
            goodsAdapter.removeHeaderViews();
            goodsAdapter.setHeaderView(view);
            itemDecoration.setOffsets(1, 1);
            goodsAdapter.notifyDataSetChanged();
        } else {
            if (productList.size() > 0 && pageIndex > 1) {
                pageIndex--;
                hasMore = false;
                loadMoreHelper.search("");
            } else {
                showEmptyMessageWithImage(ResUtils.getString(R.string.search_null), R.mipmap.search_null, false);
            }
        }
    }

    @Override
    public void showCouponError(String message) {

    }

    @Override
    public void showHomeError(String message) {

    }

    /**
     * Failure of the recommended-product request: restores or steps back the page, marks retried,
     * and runs one goods search again with filters rebuilt.
     */
    @Override
    public void showHomeProductError(String message) {
        hideLoading();
        if (savedPageIndex > 0) {
            pageIndex = savedPageIndex;
        } else {
            pageIndex--;
        }
        try {
            showLoading(false, EMPTY_VALUE);
            retried = true;
            loadGoods(true, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 页数
    private int pageCount(int size) {
        // Rounds up to whole pages: 41 gives 2 full pages plus a partial one, so 3; 40 gives 2; 0
        // gives 0.
        int count = size / PAGE_SIZE;
        //计算出商品的总页数
        return size % PAGE_SIZE > 0 ? count + 1 : count;
    }

    /**
     * The filter drawer sits on the END edge, matching the gravity used by toggleFilterDrawer.
     */
    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.END);
    }

    /**
     * true closes the drawer if it is open; false opens it if it is closed, refreshes its content,
     * reports the event and passes it the current search key. Locking in setupDrawer blocks only
     * swipes, so openDrawer still works here.
     */
    @Override
    public void toggleFilterDrawer(boolean open) {
        if (drawerLayout == null) return;

        if (open) {
            if (isDrawerOpen()) {
                drawerLayout.closeDrawer(Gravity.END);
            }
        } else {
            if (!isDrawerOpen()) {
                //刷新侧边栏
                drawerLayout.openDrawer(Gravity.END);
                filterFragment.onRefresh();
                Analytics.onEvent(context, "10_2_3");
                String keywordsScreen = buildSearchKey();
                EventTracker.trackEvent(context, "", "", "", 4, "", "", referrerPage, keywordsScreen, PageRoute.SEARCH_SCREEN.getPagePath());
                //同时传送过去一份数据
                if (filterFragment != null) {
                    filterFragment.setRefPage(buildSearchKey());
                }
            }
        }
    }

    /**
     * FilterHost entry that reloads goods with the loading overlay, optionally rebuilding filters.
     */
    @Override
    public void loadGoodsList(boolean refreshFilters) {
        loadGoods(refreshFilters, true);
    }

    /**
     * Locking the drawer closed keeps it from opening by swipe. filterFragment is created only
     * once and placed in right_drawer through the child fragment manager.
     */
    private void setupDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        if (filterFragment == null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            filterFragment = FilterFragment.newInstance(this);
            transaction.replace(R.id.right_drawer, filterFragment, filterFragment.getClass().getName());
            transaction.commit();
        }
    }

    /**
     * Sets up the quick-filter row, its two-column option panel, the reset and confirm buttons,
     * and the self-support checkbox.
     */
    private void initQuickFilter() {
        quickFilterScroll = (LinearLayout) recycler.findView(R.id.content_search_list_quick_filter_scrollview);
        quickFilterContent = recycler.findView(R.id.content_search_list_quick_filter_content);
        quickFilterRecycler = (RecyclerView) recycler.findView(R.id.content_search_list_quick_filter_recyclerview);
        quickFilterAdapter = new QuickFilterAdapter(context);
        quickFilterRecycler.setAdapter(quickFilterAdapter);
        quickFilterRecycler.setLayoutManager(new GridLayoutManager(context, 2));
        recycler.setOnClickListener(R.id.content_search_list_quick_filter_reset, this);
        recycler.setOnClickListener(R.id.content_search_list_quick_filter_confirm, this);
        selfSupportCheck = (CheckBox) recycler.findView(R.id.content_search_list_quick_filter_self);
        // While ignoreSupportToggle is true, a change counts as a user toggle: the support option
        // in the item at 4102 and hasStore take the new state, the drawer is refreshed, and
        // ticking is tracked. When the flag is false, the callback only sets it back, skipping one
        // sync for the change refreshOrders makes.
        selfSupportCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (ignoreSupportToggle) {
                    // Before the first filter response there is nothing to sync, so the toggle is
                    // ignored.
                    if (facetList == null) {
                        return;
                    }
                    // 同步筛选面板中的"support"选项
                    for (ScreeningItem item : facetList) {
                        if (item.position == 4102 && item instanceof ServerItem) {
                            for (FilterOption option : ((ServerItem) item).options) {
                                if ("support".equals(option.key)) {
                                    option.selected = isChecked;
                                    hasStore = isChecked;
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    filterFragment.onDataChanged(facetList);
                    if (isChecked) {
                        EventTracker.trackEvent(getContext(), "", "", "", 1, "",
                                selfSupportCheck.getText().toString(), referrerPage, buildSearchKey(), "");
                    }
                    return;
                }
                ignoreSupportToggle = true;
            }
        });
    }

    /**
     * Quick-filter buttons built by buildFilterItems; also iterated by onClick, refreshOrders and
     * filterClickListener.
     */
    private List<QuickFilterView> filterItems = new ArrayList<>();

    /**
     * Rebuilds the quick-filter row from facetList. Items at 4102, 4099 and 4097 and items that
     * are not BasisItem get no button, and BasisItems whose title is in hideSpecNames are dropped.
     */
    private void buildFilterItems(List<String> hideSpecNames) {
        recycler.setVisibility(R.id.content_search_list_quick_filter, View.VISIBLE);
        if (null != facetList) {
            filterItems.clear();
            // 设置索引
            int index = 2;
            for (ScreeningItem item : facetList) {
                if (item.position == 4102
                        || item.position == 4099
                        || item.position == 4097) {
                    continue;
                } else if (item instanceof BasisItem) {
                    // The index starts at 2 and goes to each QuickFilterView, which reports it
                    // through getPosition in tracking; it also advances for hidden items.
                    QuickFilterView filterButton = new QuickFilterView(context, index);
                    index++;
                    //隐藏属性
                    boolean tag = false;
                    if (hideSpecNames != null) {
                        for (String str : hideSpecNames) {
                            if (str.equals(item.title)) {
                                tag = true;
                                break;
                            }
                        }
                    }
                    if (!tag) {
                        filterButton.setText(item.title);
                        filterButton.setFilter((BasisItem) item);
                        // 设置快筛项监听
                        filterButton.setOnCheckedListener(filterClickListener);
                        // 将所有快筛项存入集合
                        filterItems.add(filterButton);
                    }
                }
            }
        }

        //保留第一个子视图，移除旧的筛选按钮
        if (quickFilterScroll.getChildCount() > 1) {
            quickFilterScroll.removeViews(1, quickFilterScroll.getChildCount() - 1);
        }
        // 添加筛选按钮
        for (QuickFilterView view : filterItems) {
            quickFilterScroll.addView(view.getView());
        }

        //刷新布局
        int length = filterItems.size() + 1;
        // length counts the buttons plus the self-support checkbox. With 1 the checkbox gets
        // 112dp. With 2 the single button takes an AVERAGE width over 3 and the checkbox copies
        // it. With 3 or 4 the first button takes an AVERAGE width over length and the others and
        // the checkbox copy it. Above 4 every button gets 71dp and the checkbox wraps its content.
        int width = 0;
        if (length == 1) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) selfSupportCheck.getLayoutParams();
            lp.width = ScreenUtils.dp2px(112);
            selfSupportCheck.setLayoutParams(lp);
        } else if (length == 2) {
            for (QuickFilterView item : filterItems) {
                if (width == 0) {
                    width = item.applyWidth(QuickFilterView.WidthMode.AVERAGE, 3, 0);
                } else {
                    item.applyWidth(QuickFilterView.WidthMode.EXACTLY, 0, width);
                }
            }
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) selfSupportCheck.getLayoutParams();
            lp.width = width;
            selfSupportCheck.setLayoutParams(lp);
        } else if (length == 3 || length == 4) {
            for (QuickFilterView item : filterItems) {
                if (width == 0) {
                    width = item.applyWidth(QuickFilterView.WidthMode.AVERAGE, length, 0);
                } else {
                    item.applyWidth(QuickFilterView.WidthMode.EXACTLY, 0, width);
                }
            }
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) selfSupportCheck.getLayoutParams();
            lp.width = width;
            selfSupportCheck.setLayoutParams(lp);
        } else {
            // 超过4个快筛项时使用固定宽度
            width = ScreenUtils.dp2px(71);
            for (QuickFilterView item : filterItems) {
                item.applyWidth(QuickFilterView.WidthMode.EXACTLY, 0, width);
            }
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) selfSupportCheck.getLayoutParams();
            lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            selfSupportCheck.setLayoutParams(lp);
        }
    }

    // 快筛单项点击监听
    private QuickFilterView.QuickFilterCheckListener filterClickListener = new QuickFilterView.QuickFilterCheckListener() {
        // Keeps at most one quick filter open. Checking a button unchecks the first other checked
        // one, loads the new button's options into the panel and shows it; unchecking hides the
        // panel.
        @Override
        public void onFilterChecked(CompoundButton button, QuickFilterView filterView, boolean isChecked) {
            if (isChecked) {
                //清除状态
                for (QuickFilterView v : filterItems) {
                    if (!v.equals(filterView) && v.isChecked()) {
                        v.setChecked(false);
                        break;
                    }
                }
                quickFilterAdapter.loadFilterData(filterView.getFilter());
                quickFilterAdapter.notifyDataSetChanged();
                quickFilterContent.setVisibility(View.VISIBLE);
                // isPressed tells a touch from a programmatic setChecked, so only touches are
                // tracked.
                if (button.isPressed()) {
                    EventTracker.trackEvent(getContext(), "", "", "", filterView.getPosition(), "", filterView.getFilter().title, referrerPage, buildSearchKey(), "");
                }
            } else {
                quickFilterContent.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Page saved by updatePageIndex before a reset or advance; error handlers restore it when it
     * is above 0, and onBackCateSelected clears it.
     */
    private int savedPageIndex;

    //优惠券
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning with RESULT_COUPON_LOGIN claims the coupon kept in pendingCoupon by
        // showCouponDialog.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_COUPON_LOGIN) {
            if (pendingCoupon != null) {
                obtainCoupon(pendingCoupon);
            }
        }
    }

    /**
     * Shows the coupon overlay for data and keeps it in pendingCoupon for a later claim. The claim
     * button asks for login when needed. Dynamic coupons show daysLimitStr; others show formatted
     * start and end dates. The overlay closes through its close button, any new loadGoods, or a
     * claim response.
     */
    private void showCouponDialog(final GoodsListCouponBean.Data data) {
        pendingCoupon = data;
        couponDialogLayout = rootView.findViewById(R.id.content_search_list_coupon_layout);
        couponDialogLayout.setVisibility(View.VISIBLE);
        couponDialogLayout.findViewById(R.id.search_coupon_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                couponDialogLayout.setVisibility(View.GONE);
            }
        });
        View obtainCoupon = couponDialogLayout.findViewById(R.id.search_coupon_dialog_obtain_coupon);
        obtainCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserManager.getInstance().isLoggedIn()) {
                    obtainCoupon(data);
                } else {
                    Intent loginIntent = new Intent(context, LoginActivityV2.class);
                    loginIntent.putExtra("requestCode", 106);
                    startActivity(loginIntent);
                }
            }
        });
        TextView keyWordsTextView = (TextView) couponDialogLayout.findViewById(R.id.search_coupon_dialog_keyword);
        if (!TextUtils.isEmpty(keywords)) {
            keyWordsTextView.setText(keywords);
        }
        TextView couponAmountTextView = (TextView) couponDialogLayout.findViewById(R.id.search_coupon_dialog_amount);
        couponAmountTextView.setText(MoneyFormatter.formatPrice(data.amount, false));
        TextView couponNameTextView = (TextView) couponDialogLayout.findViewById(R.id.search_coupon_dialog_coupon_name);
        couponNameTextView.setText(data.conAmountStr);
        TextView couponDateTextView = (TextView) couponDialogLayout.findViewById(R.id.search_coupon_dialog_date);
        // dynamic selects the relative validity text instead of the absolute start and end dates.
        if (data.dynamic) {
            couponDateTextView.setText(data.daysLimitStr);
        } else {
            couponDateTextView.setText(DateUtils2.formatDate(data.effectStartTime) + EMPTY_VALUE + DateUtils2.formatDate(data.effectEndTime) + EMPTY_VALUE);
        }
        TextView couponDesTextView = (TextView) couponDialogLayout.findViewById(R.id.search_coupon_dialog_coupon_des);
        if (data.info != null) {
            couponDesTextView.setText(data.info);
        }
        //埋点 优惠券显示
        EventTracker.trackEvent(context, "", keywords, "", 0, "",
                data.couponId, referrerPage, buildSearchKey(), PageRoute.SEARCH_SCREEN.getPagePath());
    }

    /**
     * Claims the coupon by activityId through couponPresenter.showWarning behind the loading
     * overlay; an empty activityId sends an empty body.
     */
    private void obtainCoupon(GoodsListCouponBean.Data data) {
        JsonObject object = new JsonObject();
        if (!TextUtils.isEmpty(data.activityId)) {
            object.addProperty("activityId", data.activityId);
        }
        showLoading(false, EMPTY_VALUE);
        couponPresenter.showWarning(object.toString());

        //埋点，领取优惠券
        EventTracker.trackEvent(context, "", keywords, "", 0, "",
                data.couponId, referrerPage, buildSearchKey(),
                PageRoute.SEARCH_SCREEN.getPagePath());
    }

    /**
     * Only a response with flag set and inner data opens the overlay; the lookup comes from the
     * first-search branch of showGoodsList.
     */
    @Override
    public void showCoupon(GoodsListCouponBean bean) {
        if (bean != null && bean.data != null && bean.data.flag) {
            if (bean.data.data != null) {
                showCouponDialog(bean.data.data);
            }
        }
    }

    /**
     * Claim result: success shows a toast and reports the pending coupon, failure shows the server
     * message, and the overlay closes in both cases.
     */
    @Override
    public void showObtainedCoupon(GoodsListObtainCouponBean bean) {
        hideLoading();
        if (bean != null && bean.data != null) {
            if (bean.data.flag) {
                ToastUtils.showText(getContext(), "");
                if (pendingCoupon != null) {
                    //领取优惠券成功
                    EventTracker.trackEvent(context, "", keywords, "", 0, "",
                            pendingCoupon.couponId, referrerPage, buildSearchKey(),
                            PageRoute.SEARCH_SCREEN.getPagePath());
                }
            } else
                ToastUtils.showText(getContext(), bean.data.msg);
        }
        if (couponDialogLayout != null && couponDialogLayout.getVisibility() == View.VISIBLE) {
            couponDialogLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void showObtainError(String message) {
        hideLoading();
        if (message != null) {
            ToastUtils.showText(getContext(), message);
        }
        if (couponDialogLayout != null && couponDialogLayout.getVisibility() == View.VISIBLE) {
            couponDialogLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stores coupon tip data for the couponId lookup started in onPageReady. With items already in
     * the adapter the header is set and the list notified at once; otherwise showGoodsList adds it
     * later through updateCouponHeader.
     */
    @Override
    public void showSimpleCoupon(SimpleCouponBean bean) {
        if (bean != null && bean.data != null) {
            couponData = bean.data;
            if (goodsAdapter.getItemCount() > 0 && updateCouponHeader()) {
                goodsAdapter.notifyDataSetChanged();
            }
        } else {
            couponData = null;
        }
    }

    @Override
    public void showSimpleCouponError(String message) {
        couponData = null;
    }

    /**
     * Inflates a fresh coupon header from couponData and sets it on the adapter; returns true when
     * it did so callers know to notify the adapter.
     */
    private boolean updateCouponHeader() {
        if (couponData != null) {
            View couponHeaderView = layoutInflater.inflate(R.layout.header_search_coupon, null);
            TextView couponText = (TextView) couponHeaderView.findViewById(R.id.header_search_coupon_tips);
            couponText.setText(couponData.conAmountTips);
            if (goodsAdapter.hasHeaderView()) {
                goodsAdapter.setHeaderView(couponHeaderView);
            } else {
                goodsAdapter.setHeaderView(couponHeaderView);
            }
            return true;
        }
        return false;
    }

    /**
     * Observer callback from appEvents. data is cast to KeyValuePair, so any other type would
     * throw ClassCastException; only NOTIFY_GET_CART refreshes the badge.
     */
    @Override
    public void update(Observable observable, Object data) {
        KeyValuePair pair = (KeyValuePair) data;
        if (pair.matchesKey("NOTIFY_GET_CART")) {
            updateCartBadge(CartManager.getInstance().getCartType());
        }
    }

    /**
     * The retry button of an error page runs the same reset as pull-to-refresh.
     */
    @Override
    public void onRefreshClick(View view) {
        onRefresh();
    }


    /**
     * A search without a category reports the search list page when its extra_source_page_name
     * argument passes the check; every other case reports the category list page.
     */
    @Override
    protected String getSourcePageName() {
        Bundle arg = getArguments();
        if (TextUtils.isEmpty(category) &&
                !"".equals(arg.getString("extra_source_page_name"))) {
            return EventNames.PAGE_SEARCH_LIST;
        } else {
            return EventNames.PAGE_CATEGORY_LIST;
        }
    }

    /**
     * With a category it returns the keywords; otherwise it reads category_name from the arguments
     * into categoryName again and returns it.
     */
    @Override
    protected String getSourcePageId() {
        if (!TextUtils.isEmpty(category)) {
            return keywords;
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            categoryName = arguments.getString("category_name");
        }
        return categoryName;
    }
}
