/*
 * Runs a product search result screen. Scope and filter choices (keyword, category, shop, brand,
 * coupon, sort, price, facets) are turned into one JSON query by requestGoodsList. Each returned
 * page of goods groups is appended to goodsGroups and shown in a grid or single-column list.
 * Paging uses pageIndex, savedPageIndex, hasMore and requestCount: reaching the list end asks for
 * the next page, while searches, sort taps and pull-to-refresh restart at page 1. The filter
 * drawer and the quick filter chips edit the shared facetList. An empty first answer switches to
 * paged featured products; other flows handle location prompts, the cart, direct buy and keyword
 * coupons.
 */
package com.rendanix.global.ui.fragment.finding;

import com.rendanix.global.app.AppBootstrap;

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
import android.text.SpannableString;
import android.text.Spanned;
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
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.CartManager;
import com.rendanix.global.manager.ChannelManager;
import com.rendanix.global.manager.CityManager;
import com.rendanix.global.manager.UserLocationManager;
import com.rendanix.global.manager.UserManager;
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
import com.rendanix.global.manager.contract.ProductContract;
import com.rendanix.global.manager.contract.SearchContract;
import com.rendanix.global.manager.contract.coupon.CouponContract;
import com.rendanix.global.manager.presenter.CouponPresenter;
import com.rendanix.global.manager.presenter.SearchPresenter;
import com.rendanix.global.manager.presenter.cart.CartPresenter;
import com.rendanix.global.manager.presenter.cart.CouponObtainPresenter;
import com.rendanix.global.manager.presenter.product.ProductDetailPresenter;
import com.rendanix.global.tracking.EventReporter;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.ui.activity.cart.CartActivity;
import com.rendanix.global.ui.activity.finding.SearchListFilterActivity;
import com.rendanix.global.ui.activity.product.SearchActivity;
import com.rendanix.global.ui.activity.settle.SettleActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.adapter.GoodsListAdapter2;
import com.rendanix.global.ui.dialog.LocationPermissionDialog;
import com.rendanix.global.ui.callback.FilterHost;
import com.rendanix.global.ui.widget.AutoLoadListView;
import com.rendanix.global.ui.widget.loadmore.LoadMoreHelper;
import com.rendanix.global.ui.widget.screening.item.ScreeningItem;
import com.rendanix.global.ui.widget.screening.item.kind.BasisItem;
import com.rendanix.global.ui.widget.screening.item.kind.ServerItem;
import com.rendanix.global.ui.widget.screening.item.option.FilterOption;
import com.rendanix.global.ui.widget.scroll.PageNavigationButton;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.DateUtils;
import com.rendanix.tools.Utils.DensityUtil;
import com.rendanix.tools.Utils.LogUtil;
import com.rendanix.tools.Utils.ResourceUtil;
import com.rendanix.tools.Utils.StringUtil;
import com.rendanix.tools.Utils.click.DialogHelper;
import com.rendanix.tools.Utils.anim.ScrollHelper;
import com.rendanix.tools.Utils.KeyboardUtils;
import com.rendanix.tools.Utils.location.LocationBean;
import com.rendanix.tools.Utils.location.LocationManager;
import com.rendanix.tools.dialog.DialogManager;
import com.rendanix.tools.d.KeyValuePair;
import com.rendanix.tools.popup.ActivityDialogManager;
import com.rendanix.tools.recycler.GridLayoutDivider;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.pullrefresh.recycler.PullRefreshListener;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadRecyclerView;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.analytics.BiManager;
import com.seldevan.bi.report.EventTracker;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索列表页
 */
public final class SearchListFilterFragment extends BaseFragment implements View.OnClickListener, SearchContract.SearchView, SearchContract.SearchCouponView, CouponContract.CouponView, ProductContract.HomeView, ProductContract.RecommendView, FilterHost, AutoLoadListView.OnLoadMoreListener, PullRefreshListener, Observer {

    /**
     * Sort values sent as the sortFile and sortType fields of the request. onClick picks
     * SORT_DEFAULT, SORT_PRICE or SORT_SALE_COUNT as the field and pairs it with SORT_DESC or
     * SORT_EMPTY as the type.
     */
    private static final String SORT_DEFAULT = "default";
    private static final String SORT_SALE_COUNT = "salecount";
    private static final String SORT_PRICE = "price";
    private static final String SORT_EMPTY = "";
    private static final String SORT_NONE = "";
    private static final String SORT_DESC = "desc";

    /**
     * Page size sent with every goods and featured-product request. A response holding exactly
     * this many groups or products means more pages may follow, and anything shorter ends paging.
     * It is also the divisor in calcPageCount.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * Compared with the returned result code in onActivityResult to resume claiming
     * pendingCouponData.
     */
    public static final int REQUEST_CODE_COUPON = 101;
    /**
     * Duration in milliseconds for the ScrollHelper show and hide of scrollHideLayout.
     */
    private static final int ANIMATION_DURATION = 500;
    /**
     * Value that pageIndex returns to on a reset in updatePageIndex; pages are counted from 1.
     */
    private static final int FIRST_PAGE = 1;
    /**
     * 价格升序
     */
    private static final int ORDER_STATE_PRICE_ASC = 100;
    /**
     * 价格降序
     */
    private static final int ORDER_STATE_PRICE_DESC = 101;
    /**
     * 默认/销量排序
     */
    private static final int ORDER_STATE_DEFAULT = 102;
    /**
     * Kept across onCreateView calls, so the inflated layout and its state survive view
     * recreation.
     */
    private View rootView;
    /**
     * Drives the price-sort toggle in onClick. From DEFAULT or PRICE_DESC the next price tap goes
     * to PRICE_ASC, and from PRICE_ASC it goes to PRICE_DESC. Default and sales taps set it back
     * to DEFAULT.
     */
    private int orderState = ORDER_STATE_DEFAULT;
    //存放搜索结果
    private List<ArrayList<GoodsListBean.GoodsBean>> goodsGroups = new ArrayList<>();
    //存放精选商品
    private List<HomeProductBean> productList = new ArrayList<>();
    /**
     * Last non-null data block seen by onGoodsListLoaded. The item click handler reads its step
     * and keywordSubstitute, so it has to be set before any goods row is clicked.
     */
    private GoodsListBean.SearchResult searchResult;
    /**
     * 1-based number of the page being requested or last shown. It changes through scroll loading
     * and updatePageIndex, and it is rolled back on empty or failed pages.
     */
    private int pageIndex = 1;
    //搜索关键字
    private String keywords = "";
    //一级品类id
    private String category = "";
    //分类名称
    private String categoryName = "";
    //品牌id
    private String brandIds = "";
    //门店ID
    private String shopId = "";
    //门店品类ID
    private String shopCate = "";
    //预售专区
    private boolean advanceArea = false;
    //属性
    private String facetProps = "";
    /**
     * Facet spec string from the filter drawer. Like facetProps, it is sent whenever it is
     * non-null.
     */
    private String facetSpec = "";
    //品类选择
    private String backCate = "";
    /**
     * Sent as is, together with sortType, as sortFile and sortType on each request.
     */
    private String sortField = SORT_DEFAULT;
    private String sortType = "";
    /**
     * Set to false once a page returns fewer than PAGE_SIZE entries or comes back empty, and it
     * gates scroll-triggered loading. search, pull-to-refresh and onAppendModeChanged(false) set
     * it back to true.
     */
    private boolean hasMore = true;
    /**
     * Quick filter chips that buildQuickFilters makes from facetList. quickFilterListener keeps at
     * most one of them checked.
     */
    private List<QuickFilterView> quickFilterItems = new ArrayList<>();
    private QuickFilterAdapter quickFilterAdapter;
    /**
     * Set once featured products replace an empty search result. After that, scroll loading calls
     * requestNormalProducts and the sort bar no longer hides on scroll.
     */
    private boolean isProductMode = false;
    /**
     * Number of goods requests sent since the last reset in search or initViews. A value of 1 in
     * onGoodsListLoaded marks the first answer after a reset. That is when an empty result falls
     * back to featured products and when the keyword coupon is requested.
     */
    private int requestCount = 0;
    private boolean isFirstLoad = true;
    /**
     * Guards the self-support checkbox listener. While it is true, a change is applied to
     * facetList. refreshOrders sets it to false just before a programmatic setChecked, so that
     * callback only re-arms the flag.
     */
    private boolean ignoreSelfSupportChange = true;
    /**
     * Value of the soucre_ref_page argument; when it equals catchtime, the request adds
     * saleChannelId.
     */
    private String sourceRefPage = "";

    //顶部控制条
    private View orderLayout;
    //全场排序的布局
    private TextView orderDefaultText, orderPriceText, orderSalesText;
    /**
     * Arrow icon beside the price label that shows the current price sort direction.
     */
    private ImageView orderPriceImage;
    /**
     * Hosts the FilterFragment in its END drawer.
     */
    private DrawerLayout drawerLayout;
    //列表
    private RecyclerView recyclerView;
    /**
     * Wrapper that provides pull-to-refresh; recyclerView is the list inside it.
     */
    private RefreshLoadRecyclerView refreshLoadRecyclerView;
    // 标题栏
    private TextView searchHintText;
    // 搜索关键字输入框
    private EditText searchEditText;
    // 分页辅助
    private PageNavigationButton pageNavigationButton;
    // 滚动辅助组件，用于辅助滚动的动画
    private ScrollHelper scrollHelper;
    // 定位失败组件
    private LinearLayout locationErrorLayout;
    //购物车
    private View bottomCartLayout;
    // 需要在滚动时处于隐藏状态的组件
    private View scrollHideLayout;
    // 标识列表当前是否是列表模式
    private boolean isGridMode = true;
    //滚动标识
    private boolean isScrollingUp;
    //标识是否已经重新请求过了
    private boolean hasRetried;
    /**
     * Facet filters returned by FilterFragment.updateFilters. The drawer, the quick filter chips
     * and the self-support checkbox all change the same option objects, then push the list back
     * through filterFragment.onDataChanged.
     */
    private List<ScreeningItem> facetList;
    private CheckBox selfSupportCheckBox;
    /**
     * Child fragment in the right drawer, created once by initFilterDrawer.
     */
    private FilterFragment filterFragment;
    /**
     * Coupon last shown by showCouponDialog, kept so that onActivityResult can claim it when the
     * user comes back.
     */
    private GoodsListCouponBean.Data pendingCouponData;
    //Rv适配
    private GoodsListAdapter2 goodsAdapter;
    //行间距
    public GridLayoutDivider gridDivider;
    // 保存当前页信息
    private int savedPageIndex;

    /**
     * Category and brand ids chosen in the filter drawer, sent only when non-null. A non-empty
     * brandIds argument overwrites brandIdList in the request JSON.
     */
    private String backCates, brandIdList;
    /**
     * Price bounds from onPriceRangeChanged; when both are zero, no price range is sent.
     */
    private int leftPrice;
    private int rightPrice;
    /**
     * Flags from the drawer. hasStore is always sent, selfSupport adds shopType, and
     * physicalShopFlag is sent only when true.
     */
    private boolean hasStore, selfSupport, physicalShopFlag;
    /**
     * Refresh flag of the latest request. onGoodsListLoaded rebuilds the facets and quick filters
     * only when it is true.
     */
    private boolean isRefreshing;
    /**
     * Loads the keyword coupon, the coupon named by couponId and the coupon tips, and claims
     * coupons.
     */
    private CouponPresenter couponPresenter;
    /**
     * Coupon id from the arguments. When set, the search is scoped to it and onPageReady loads its
     * info.
     */
    private String couponId;
    /**
     * Coupon banner view, looked up on the first showCouponDialog call and null before that.
     * requestGoodsList hides it on every new query.
     */
    private View couponDialogView;
    /**
     * Coupon tips that addCouponHeader shows as a list header; null when there are none or the
     * load failed.
     */
    private SimpleCouponBean.Data simpleCouponData;
    /**
     * 标记是否离线门店商品搜索
     */
    private boolean isOfflineSearch;
    private String shopName;
    /**
     * Used by requestNormalProducts to page through featured products.
     */
    private ProductDetailPresenter obtainCouponPresenter;
    /**
     * Row holding the self-support checkbox followed by the quick filter chip views.
     */
    private LinearLayout quickFilterScrollView;
    /**
     * Option panel shown under the chips while a chip is checked.
     */
    private View quickFilterContent;
    private RecyclerView quickFilterRecyclerView;
    private SearchPresenter searchPresenter;
    /**
     * Footer of the goods list that shows the loading, no-more or error state; it also reports a
     * keyword to search for.
     */
    private LoadMoreHelper loadMoreHelper;

    /**
     * Inflates the layout once and reuses rootView. A view can have only one parent, so a cached
     * view still attached to an earlier container is detached first; adding it again would throw.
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

    /**
     * On Android 6.0 and later, starts a location fix when permission is granted but no position
     * is stored, and shows the location error bar when permission is missing. Earlier versions do
     * nothing here.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                if (!UserLocationManager.getInstance().isLocated()) {
                    requestLocation();
                }
            } else {
                locationErrorLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Unregisters the cart observer that initViews registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (appEvents != null)
            appEvents.unregister(this);
    }

    /**
     * 触发搜索
     */
    public void search(String key) {
        // Starts a fresh keyword search. The category and brand scope is dropped, while the shop
        // and coupon scope stay. updatePageIndex(true) stores the old page in savedPageIndex and
        // sets page 1. requestCount and hasRetried are reset so the empty-result fallback can fire
        // again. A null key becomes an empty string.
        keywords = TextUtils.isEmpty(key) ? "" : key;
        category = "";
        categoryName = "";
        brandIds = "";
        updatePageIndex(true);
        hasMore = true;
        //重置筛选条件
        filterFragment.onRefresh();
        requestCount = 0;
        hasRetried = false;
        // Both result lists are cleared before requesting, because the load handlers append to
        // them.
        goodsGroups.clear();
        productList.clear();
        showLoading(false, "");
        requestGoodsList(true, true);
    }

    /***************************
     * 初始化视图
     *********************************/
    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Registers for the cart notifications handled in update. Arguments are read before the
        // views are built, because the title setup and getRefPage, which the adapter receives,
        // read category, shopId and isOfflineSearch.
        appEvents.register(this);
        readArguments();
        searchEditText = (EditText) recycler.findView(R.id.search_list_title_search);
        searchHintText = (TextView) recycler.findView(R.id.search_list_title_search1);
        bottomCartLayout = recycler.findView(R.id.bottom_addtocart_layout);
        orderLayout = recycler.findView(R.id.order_layout);
        orderDefaultText = (TextView) recycler.findView(R.id.order_default);
        orderPriceText = (TextView) recycler.findView(R.id.order_price);
        orderSalesText = (TextView) recycler.findView(R.id.order_sales);
        orderPriceImage = (ImageView) recycler.findView(R.id.order_price_press_image);
        drawerLayout = (DrawerLayout) recycler.findView(R.id.drawer_layout);
        pageNavigationButton = (PageNavigationButton) recycler.findView(R.id.content_search_list_page_navigation_button);
        locationErrorLayout = (LinearLayout) recycler.findView(R.id.offline_shop_header_location_error_layout);
        scrollHideLayout = recycler.findView(R.id.content_search_scroll_hide_layout);
        // The order matters here. The drawer fragment has to exist before search or refreshOrders
        // use it. initRecyclerView creates goodsAdapter, gridDivider and loadMoreHelper, which
        // every response handler uses.
        initFilterDrawer();
        initQuickFilter();
        initRecyclerView();
        requestCount = 0;
        //绑定视图监听
        bindEmptyLayoutListeners();
        bindClickListeners();
    }

    /**
     * 初始化标题栏
     */
    public void bindEmptyLayoutListeners() {
        // Offline shop searches replace the search title with a header that shows the shop name
        // and a list/grid toggle. Other searches show the normal search title.
        if (isOfflineSearch) {
            setTitleWithCenterColors(shopName, R.mipmap.icon_back, R.mipmap.search_list, "", R.color.white, R.color.color_3, R.color.white);
            recycler.setVisibility(R.id.offline_shop_search_title, View.VISIBLE);
            recycler.setVisibility(R.id.search_list_title, View.GONE);
            getHeaderLayout().setRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon shows the mode being switched to. From grid it shows the expansion
                    // icon while switchListMode makes the list linear, and the flag is flipped
                    // afterwards.
                    if (isGridMode) {
                        setTitleWithCenterColors(shopName, R.mipmap.icon_back, R.mipmap.search_expansion, "", R.color.white, R.color.color_3, R.color.white);
                    } else {
                        setTitleWithCenterColors(shopName, R.mipmap.icon_back, R.mipmap.search_list, "", R.color.white, R.color.color_3, R.color.white);
                    }
                    switchListMode(isGridMode);
                    isGridMode = !isGridMode;
                }
            });
        } else {
            recycler.setVisibility(R.id.offline_shop_search_title, View.GONE);
            recycler.setVisibility(R.id.search_list_title, View.VISIBLE);
        }
        // Category-scoped pages show the category name and a search button instead of the plain
        // search box.
        if (!TextUtils.isEmpty(category)) {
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
     * Every tap goes to onClick by view id, so each id registered here needs a matching case
     * there.
     */
    private void bindClickListeners() {
        //排序
        recycler.setOnClickListener(R.id.order_default, this);//默认排序
        recycler.setOnClickListener(R.id.order_price_layout, this);//价格排序
        recycler.setOnClickListener(R.id.order_sales, this);//销量排序
        recycler.setOnClickListener(R.id.order_screen_layout, this);//筛选
        bottomCartLayout.setOnClickListener(this);
        recycler.setOnClickListener(R.id.search_list_title_back, this);
        recycler.setOnClickListener(R.id.iv_search_close, this);
        recycler.setOnClickListener(R.id.iv_list_switch, this);
        recycler.setOnClickListener(R.id.offline_shop_header_location_error_tips, this);
        recycler.setOnClickListener(R.id.img_close_notice, this);
        recycler.setOnClickListener(R.id.search_list_title_search1, this);
        searchEditText.setOnClickListener(this);
        recycler.setOnClickListener(R.id.content_search_list_quick_filter_other, this);
        //抽屉布局监听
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

            @Override
            public void onDrawerStateChanged(int newState) {
                // Hides the soft keyboard whenever the drawer starts or stops moving.
                KeyboardUtils.hideKeyboard(getActivity());
            }
        });

        // Tapping the page navigation button jumps to the top; outside product mode it also brings
        // back the hidden sort bar.
        pageNavigationButton.setCallbackListener(new PageNavigationButton.OnStopClickListener() {

            @Override
            public void onStopClick() {
                recyclerView.scrollToPosition(0);
                if (!isProductMode) {
                    scrollHelper.show(scrollHideLayout, ANIMATION_DURATION);
                }
            }
        });
    }

    private void initRecyclerView() {
        // The list starts as a two-column grid, matching isGridMode true. The adapter gets
        // productList here and goodsGroups later, in onGoodsListLoaded.
        refreshLoadRecyclerView = (RefreshLoadRecyclerView) this.recycler.findView(R.id.refreshLoad_recycler_view);
        recyclerView = refreshLoadRecyclerView.getRecyclerView();
        goodsAdapter = new GoodsListAdapter2(context, referrerPage,
                getRefPage(), PAGE_SIZE);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setAdapter(goodsAdapter);
        goodsAdapter.setProducts(productList);
        // The helper's search callback runs a new search for the keyword it reports and tracks it
        // as a search-all event.
        loadMoreHelper = new LoadMoreHelper(
                getActivity(), new LoadMoreHelper.Callback() {
            @Override
            public void onSearch(String keyword) {
                search(keyword);
                EventTracker.trackEvent(context, "", "", "", 0, "", keyword, referrerPage, getRefPage(),
                        PageRoute.SEARCH_ALL.getPagePath());
            }
        }
        );
        //初始化下拉刷新
        if (!isProductMode) {
            // Pull-to-refresh is wired to this fragment only for goods results. Featured product
            // mode passes null, so there is nothing to refresh.
            refreshLoadRecyclerView.setup(this, true, false);
        } else {
            refreshLoadRecyclerView.setup(null, false, false);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // GridLayoutManager extends LinearLayoutManager, so this cast works in
                        // both grid and list mode.
                        LinearLayoutManager layoutManager = (LinearLayoutManager) SearchListFilterFragment.this.recyclerView.getLayoutManager();
                        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                        // Loading starts only when the list settles with its last adapter row
                        // visible. getItemCount is the adapter's full count, including whatever
                        // header and footer rows it holds.
                        if (lastVisibleItemPosition >= layoutManager.getItemCount() - 1) {
                            if (goodsGroups != null && goodsGroups.size() > 0) {
                                if (hasMore) {
                                    // pageIndex is bumped directly, not through updatePageIndex,
                                    // so savedPageIndex keeps the value from the last reset.
                                    // onGoodsListLoaded steps it back if the new page comes back
                                    // empty.
                                    pageIndex++;
                                    requestGoodsList(false, false);
                                    loadMoreHelper.showLoading();
                                } else {
                                    loadMoreHelper.showNoMore(keywords);
                                }
                            }
                            // In featured product mode, the same end-of-list check pages through
                            // requestNormalProducts instead.
                            if (isProductMode) {
                                if (productList != null && productList.size() > 0) {
                                    if (hasMore) {
                                        pageIndex++;
                                        loadMoreHelper.showLoading();
                                        requestNormalProducts();
                                    } else {
                                        loadMoreHelper.showNoMore("");
                                    }
                                }
                            }
                        }
                        // The navigation button shows its idle state when scrolling stops, and its
                        // scroll state while dragging or settling.
                        pageNavigationButton.setCurrentType(PageNavigationButton.NavigationState.IDLE);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        pageNavigationButton.setCurrentType(PageNavigationButton.NavigationState.SCROLL);
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A move of more than 30 pixels in one event hides the sort bar. Showing it needs
                // a move of at least 30 the other way while isScrollingUp is already true.
                // isScrollingUp is updated after this check, so it reflects the previous event.
                // Example: dy 10, then -40, then -35 shows the bar on the third event, not the
                // second.
                if (dy > 30) {//向上滑动
                    if (!isProductMode) {
                        scrollHelper.hide(scrollHideLayout, ANIMATION_DURATION);
                    }
                } else if (dy <= -30) {//向下滑动
                    if (isScrollingUp && !isProductMode) {
                        scrollHelper.show(scrollHideLayout, ANIMATION_DURATION);
                    }
                }
                //改变当前的滚动方向
                if (dy > 0) {
                    isScrollingUp = false;//向上滑动
                }
                if (dy < 0) {
                    isScrollingUp = true;//向下滑动
                }
                // The current page comes from the last visible position. Example: position 45
                // gives 45 / 20 = 2 with remainder 5, so page 3.
                int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                pageNavigationButton.setCurrentPageText(calcPageCount(position));
            }
        });
        // Adds 5 dp spacing between cells. The response handlers update its header and footer
        // counts whenever the headers change.
        gridDivider = new GridLayoutDivider(context, DensityUtil.dp2px(5.0F), R.color.color_f4);
        recyclerView.addItemDecoration(gridDivider);
        //Rv监听
        goodsAdapter.setActionListener(this);
        //设置item的点击监听
        goodsAdapter.setItemClickListener(new GoodsListAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, Object item) {
                // Goods rows and featured product rows both route the tap through
                // onFilterSelected, passing the product id, name, image view and image url. They
                // differ only in tracking.
                if (item != null && item instanceof GoodsListBean.GoodsBean) {
                    onFilterSelected(getRefPage(),
                            ((GoodsListBean.GoodsBean) item).productId,
                            ((GoodsListBean.GoodsBean) item).goodsName, null,
                            v.findViewById(R.id.iv_item_goods_image),
                            ((GoodsListBean.GoodsBean) item).goodsImageUrl);
                    // When the result's step is 7, clicks are tracked with a tag built from the
                    // 1-based row, the fixed segment 26 and the product id, and the substitute
                    // keyword is passed as extra. Example: position 0 and product p9 give 1.26.p9.
                    if (searchResult.step == 7) {
                        String currentElementPostion = "" + (position + 1) + ".26." + ((GoodsListBean.GoodsBean) item).productId;
                        String extra = "" + searchResult.keywordSubstitute;
                        EventTracker.trackEventWithTag(context,
                                currentElementPostion,
                                BiManager.getInstance()
                                        .resolvePageName(getRefPage()),
                                referrerPage,
                                getRefPage(),
                                PageRoute.GOODS.appendSubPath(((GoodsListBean.GoodsBean) item).productId),
                                extra);
                    } else {
                        // Other goods results, and featured products below, go through
                        // trackGoodsClick with prefix 4. and the 1-based position.
                        trackGoodsClick(((GoodsListBean.GoodsBean) item).productId,
                                "4.", "0", position + 1, referrerPage,
                                getRefPage());
                    }
                }
                if (item instanceof HomeProductBean) {
                    onFilterSelected(getRefPage(),
                            ((HomeProductBean) item).productId,
                            ((HomeProductBean) item).productName, null,
                            v.findViewById(R.id.iv_item_goods_image),
                            ((HomeProductBean) item).originImg);
                    trackGoodsClick(((HomeProductBean) item).productId,
                            "4.", "0", position + 1, referrerPage,
                            getRefPage());
                }
            }
        });
    }

    /****************************
     * 获取传递参数
     **************************************************/
    private void readArguments() {
        // With no arguments, every scope field keeps its initial value. A keyword already set is
        // kept. Otherwise the keyword comes from the keywords argument and may be null until
        // requestGoodsList turns null into an empty string.
        Bundle arguments = getArguments();
        if (arguments == null || arguments.isEmpty())
            return;
        if (TextUtils.isEmpty(keywords))
            keywords = arguments.getString("keywords");
        category = arguments.getString("Category");
        categoryName = arguments.getString("category_name");
        brandIds = arguments.getString("brandIds");
        shopId = arguments.getString("shopId");
        shopCate = arguments.getString("shopCate");
        couponId = arguments.getString("couponId");
        advanceArea = arguments.getBoolean("advanceArea");
        isOfflineSearch = arguments.getBoolean("key_offline_search");
        shopName = arguments.getString("shopName");
        selfSupport = arguments.getBoolean("selfSupport");
        // referrerPage and sourcePageName are base-class fields. sourcePageName is filled from the
        // arguments only when it is not already set.
        referrerPage = arguments.getString("ref_page");
        sourceRefPage = arguments.getString("soucre_ref_page");
        if (TextUtils.isEmpty(sourcePageName)) {
            sourcePageName = arguments.getString("extra_source_page_name");
        }
    }

    /**
     * First load: sets an optional hint text from channel config, then requests page 1 of the
     * goods list. pageIndex is set directly, so savedPageIndex stays at 0. scrollHelper is created
     * here. The coupon named by couponId is then loaded; couponId has to be a decimal number, or
     * Long.parseLong throws.
     */
    @Override
    public void onPageReady() {
        String txt = ChannelManager.getValue("SEARCH_DIALOG_TXT");
        if (!TextUtils.isEmpty(txt)) {
            searchEditText.setHint(txt);
            searchHintText.setHint(txt);
        }
        pageIndex = 1;
        showLoading(false, "");
        requestGoodsList(true, true);
        scrollHelper = new ScrollHelper();
        if (!TextUtils.isEmpty(couponId)) {
            couponPresenter.loadCouponInfo(Long.parseLong(couponId));
        }
    }

    /**
     * Builds the page path used for tracking and navigation from the first scope present, in the
     * order category, shop, coupon, brand, keyword. A category page opened from the category
     * sub-tab or the nation page reports the sub-tab path with the category id. Other category
     * pages report the search-category path with the category and keyword.
     */
    private String getRefPage() {
        if (!TextUtils.isEmpty(category)) {
            if (PageRoute.CATEGORY_SUBTAB.getPagePath().equals(referrerPage) || PageRoute.NATION.getPagePath().equals(referrerPage)) {
                return PageRoute.CATEGORY_SUBTAB.appendSubPath(category);
            }
            return PageRoute.SEARCH_CATEGORY.appendSubPaths(category, keywords);
        } else if (!TextUtils.isEmpty(shopId)) {
            return PageRoute.SEARCH_SHOP.appendSubPaths(shopId, keywords);
        } else if (!TextUtils.isEmpty(couponId)) {
            return PageRoute.SEARCH_COUPON.appendSubPaths(couponId, keywords);
        } else if (!TextUtils.isEmpty(brandIds)) {
            return PageRoute.SEARCH_BRAND.appendSubPaths(brandIds, keywords);
        } else if (!TextUtils.isEmpty(keywords)) {
            return PageRoute.SEARCH_ALL.appendSubPath(keywords);
        } else {
            return PageRoute.SEARCH_ALL.getPagePath();
        }
    }

    /**
     * The search and coupon presenters are created once; obtainCouponPresenter is created anew on
     * every call.
     */
    @Override
    public void initData() {
        if (searchPresenter == null) {
            searchPresenter = new SearchPresenter(this, lifecycleBinder);
        }
        if (couponPresenter == null) {
            couponPresenter = new CouponPresenter(context, this, lifecycleBinder);
        }
        obtainCouponPresenter = new ProductDetailPresenter(this, lifecycleBinder);
    }

    /**
     * 加载筛选抽屉
     */
    private void initFilterDrawer() {
        // LOCK_MODE_LOCKED_CLOSED stops the edge swipe from opening the drawer; only code in
        // toggleFilterDrawer opens it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // The null check keeps a second call from adding another FilterFragment.
        if (filterFragment == null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            filterFragment = FilterFragment.newInstance(this);
            transaction.replace(R.id.right_drawer, filterFragment, filterFragment.getClass().getName())
                    .commit();
        }
    }

    private void initQuickFilter() {
        quickFilterScrollView = (LinearLayout) recycler.findView(R.id.content_search_list_quick_filter_scrollview);
        quickFilterContent = recycler.findView(R.id.content_search_list_quick_filter_content);
        quickFilterRecyclerView = (RecyclerView) recycler.findView(R.id.content_search_list_quick_filter_recyclerview);

        // The option panel lists the checked chip's options in two columns.
        quickFilterAdapter = new QuickFilterAdapter(context);
        quickFilterRecyclerView.setAdapter(quickFilterAdapter);
        quickFilterRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));

        recycler.setOnClickListener(R.id.content_search_list_quick_filter_reset, this);
        recycler.setOnClickListener(R.id.content_search_list_quick_filter_confirm, this);

        selfSupportCheckBox = (CheckBox) recycler.findView(R.id.content_search_list_quick_filter_self);
        selfSupportCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // While the flag is true, the new checkbox state is copied into the support option
                // of the first ServerItem of type 4102 and into hasStore. The drawer is then
                // refreshed from facetList. Before facets arrive, nothing is applied.
                if (ignoreSelfSupportChange) {
                    if (facetList == null) {
                        return;
                    }
                    for (ScreeningItem filter : facetList) {
                        if (filter.type == 4102 && filter instanceof ServerItem) {
                            ServerItem serviceFilter = (ServerItem) filter;
                            for (FilterOption option : serviceFilter.options) {
                                if ("support".equals(option.key)) {
                                    option.checked = isChecked;
                                    hasStore = isChecked;
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    filterFragment.onDataChanged(facetList);
                    // Only checking the box is tracked, not unchecking it.
                    if (isChecked) {
                        EventTracker.trackEvent(getContext(), "", "", "", 1,
                                "", selfSupportCheckBox.getText().toString(), referrerPage, getRefPage(), "");
                    }
                } else {
                    // This is a programmatic change from refreshOrders: nothing is applied, and
                    // the flag is re-armed for the next user tap.
                    ignoreSelfSupportChange = true;
                }
            }
        });
    }

    /**
     * The drawer sits on the END edge, which is the right edge in left-to-right layouts.
     */
    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.END);
    }

    /**
     * true closes the drawer if it is open. false opens it if it is closed, tracks the opening and
     * passes the current page path to the filter fragment. A repeated call in the same direction
     * does nothing.
     */
    @Override
    public void toggleFilterDrawer(boolean shouldClose) {
        if (drawerLayout == null) {
            return;
        }
        if (shouldClose) {
            if (isDrawerOpen()) {
                drawerLayout.closeDrawer(Gravity.END);
            }
        } else {
            if (!isDrawerOpen()) {
                drawerLayout.openDrawer(Gravity.END);
                Analytics.onEvent(context, "10_2_3");
                EventTracker.trackEvent(context, "", "", "", 4,
                        "", "", referrerPage, getRefPage(), PageRoute.SEARCH_SCREEN.getPagePath());
                if (filterFragment != null) {
                    filterFragment.setRefPage(getRefPage());
                }
            }
        }
    }

    /**
     * FilterHost entry point: reloads with the given refresh flag and shows the loading view.
     */
    @Override
    public void loadGoodsList(boolean isRefreshing) {
        requestGoodsList(isRefreshing, true);
    }

    /**
     * 请求商品列表
     */
    public void requestGoodsList(boolean isRefresh, boolean shouldToTop) {
        // Builds the search query from the fields. Optional scope values are added only when
        // non-empty, so an unset field does not filter. isRefresh is stored for onGoodsListLoaded;
        // shouldToTop only decides whether the loading view is shown.
        if (TextUtils.isEmpty(keywords)) {
            keywords = "";
        }
        // The current keyword becomes the hint of both search boxes, replacing the channel hint
        // set in onPageReady.
        searchEditText.setHint(keywords);
        searchHintText.setHint(keywords);
        // A coupon banner from an earlier keyword is hidden as soon as a new query goes out.
        if (couponDialogView != null && couponDialogView.getVisibility() == View.VISIBLE) {
            couponDialogView.setVisibility(View.GONE);
        }
        isRefreshing = isRefresh;
        JsonObject jsonObject = new JsonObject();
        if (!TextUtils.isEmpty(keywords))
            jsonObject.addProperty("keywords", keywords);
        if (!TextUtils.isEmpty(shopId)) {
            jsonObject.addProperty("shopId", shopId);
        }
        if (!TextUtils.isEmpty(category))
            jsonObject.addProperty("fCate", category);
        if (backCates != null)
            jsonObject.addProperty("backCates", backCates);
        // Gson's addProperty replaces an existing member, so when both are present, the brandIds
        // argument below overrides the drawer's brandIdList.
        if (brandIdList != null)
            jsonObject.addProperty("brandIds", brandIdList);
        if (!TextUtils.isEmpty(brandIds))
            jsonObject.addProperty("brandIds", brandIds);
        // facetProps and facetSpec start as empty strings, so they are normally sent even when
        // nothing is chosen.
        if (facetProps != null)
            jsonObject.addProperty("facetProps", facetProps);
        if (facetSpec != null)
            jsonObject.addProperty("facetSpec", facetSpec);
        //价格区间均为0，则不传值
        if (leftPrice != 0 || rightPrice != 0) {
            // If either bound is non-zero, both are sent. Example: only a maximum of 200 sends
            // leftPrice 0 and rightPrice 200.
            jsonObject.addProperty("leftPrice", leftPrice);
            jsonObject.addProperty("rightPrice", rightPrice);
        }
        jsonObject.addProperty("hasStore", hasStore);

        // Self-support mode restricts shopType. When the app bootstrap flag is enabled, it also
        // sends customShopType.
        if (selfSupport) {
            jsonObject.addProperty("shopType", "3");
            if (AppBootstrap.getInstance().isEnabled()) {
                jsonObject.addProperty("customShopType", true);
            }
        }
        if (physicalShopFlag) {
            jsonObject.addProperty("physicalShopFlag", physicalShopFlag);
        }
        if (!TextUtils.isEmpty(shopCate))
            jsonObject.addProperty("shopCate", shopCate);
        if (advanceArea)
            jsonObject.addProperty("bonded", 0);
        jsonObject.addProperty("pageIndex", pageIndex);
        jsonObject.addProperty("pageSize", PAGE_SIZE);
        jsonObject.addProperty("sortFile", sortField);
        jsonObject.addProperty("sortType", sortType);
        if (!TextUtils.isEmpty(couponId)) {
            jsonObject.addProperty("couponId", couponId);
        }
        // Without a stored location, the coordinates are sent as the string 0 rather than left
        // out.
        if (UserLocationManager.getInstance().isLocated()) {
            jsonObject.addProperty("lat", UserLocationManager.getInstance().getLatitude());
            jsonObject.addProperty("lng", UserLocationManager.getInstance().getLongitude());
        } else {
            jsonObject.addProperty("lat", "0");
            jsonObject.addProperty("lng", "0");
        }
        jsonObject.addProperty("groupField", "groupCode");

        if (shouldToTop) {
            showLoading(false, "");
        }
        if ("catchtime".equals(sourceRefPage)) {
            jsonObject.addProperty("saleChannelId","1");
        }
        searchPresenter.searchGoods(jsonObject.toString());
        // Counted after sending, so the first response after a reset sees requestCount 1, unless
        // another request went out in between.
        requestCount++;
    }

    @Override
    public void onGoodsListLoaded(GoodsListBean result) {
        // Handles one page of goods. The whole body is wrapped in a catch that logs any exception
        // instead of throwing it.
        try {
            hideLoading();
            if (refreshLoadRecyclerView != null) {
                refreshLoadRecyclerView.refreshComplete();
            }
            if (result != null && result.data != null && result.data.goodsGroup != null) {
                searchResult = result.data;
                // The page is appended before its size is checked, so a later page that is empty
                // adds nothing and only rolls pageIndex back.
                goodsGroups.addAll(result.data.goodsGroup);
                // An empty page beyond the first undoes the scroll bump of pageIndex and marks the
                // end. The return skips the header, facet and empty-state updates. Example: page 4
                // comes back empty, so pageIndex goes back to 3 and hasMore becomes false.
                if (result.data.goodsGroup.size() == 0 && pageIndex > 1) {
                    pageIndex--;
                    onNoMoreData();
                    hasMore = false;
                    loadMoreHelper.showNoMore(keywords);
                    return;
                }
                // A full page of 20 groups means more may follow, and 19 or fewer ends paging. A
                // total that is an exact multiple of 20 therefore takes one extra, empty request
                // to finish.
                if (result.data.goodsGroup.size() == PAGE_SIZE) {
                    onHasMoreData();
                    loadMoreHelper.showLoading();
                } else {
                    onNoMoreData();
                    hasMore = false;
                    loadMoreHelper.showNoMore(keywords);
                }
                // Facets and quick filters are rebuilt only for refresh requests. Load-more pages,
                // sort changes and pull-to-refresh keep the user's filter choices.
                if (isRefreshing && filterFragment != null) {
                    facetList = filterFragment.updateFilters(result.data.facet);
                    buildQuickFilters(result.data.hideSpecNames);
                    scrollHelper.show(scrollHideLayout, ANIMATION_DURATION);
                } else {
                    isRefreshing = false;
                }
                // The headers and footer are rebuilt on every page. The footer is re-added, and
                // the divider is told about one footer, plus the substitute keyword header when
                // one is added below.
                goodsAdapter.removeHeaderViews();
                goodsAdapter.removeFooterView();
                goodsAdapter.setFooterView(loadMoreHelper.getFooterView());
                //HeaderView
                gridDivider.setHeaderFooterCount(0, 1);
                if (result.data.step == 7 && !StringUtil.isEmpty(result.data.keywordSubstitute)) {
                    View headerView = LayoutInflater.from(context)
                            .inflate(R.layout.search_list_filter_replace_header, null);
                    TextView textView = (TextView) headerView.findViewById(R.id.search_list_filter_replace_header_textview);
                    SpannableString str = new SpannableString(String.format("没有找到“%s”的搜索结果\n优选商城为您推荐“%s”相关商品", keywords, result.data.keywordSubstitute));
                    // Colours only the substitute keyword. The message ends with the keyword, a
                    // closing quote and four more characters, so the span runs from length minus
                    // keyword length minus 5 up to length minus 5. Example: a message of length 40
                    // with a 3-character keyword colours characters 32 to 34.
                    str.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.theme_red)), str.length() - result.data.keywordSubstitute.length() - 5, str.length() - 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(str);
                    goodsAdapter.setHeaderView(headerView);
                    gridDivider.setHeaderFooterCount(1, 1);
                    // The substitute keyword goes to the adapter as the source tag; other results
                    // clear the tag.
                    goodsAdapter.setSourceTag(result.data.keywordSubstitute);
                } else {
                    goodsAdapter.setSourceTag("");
                }
                // The coupon header, when simpleCouponData exists, is added after the keyword
                // header.
                addCouponHeader();
                goodsAdapter.setGoodsGroups(goodsGroups);
                goodsAdapter.notifyDataSetChanged();
                // Only the first page scrolls back to the top; later pages keep the user's
                // position.
                if (pageIndex == 1) {
                    recyclerView.scrollToPosition(0);
                }
                // getDataCount is the adapter's content count. A first page with no goods hides
                // the sort bar and shows the no-result message.
                if (goodsAdapter.getDataCount() == 0) {
                    orderLayout.setVisibility(View.GONE);
                    showEmptyMessageWithImage(ResourceUtil.getString(R.string.search_null), R.mipmap.search_null, false);
                } else {
                    orderLayout.setVisibility(View.VISIBLE);
                    //显示有数据状态
                    hideEmptyLayout();
                }
                // Total pages from the server's count. Example: 57 gives 2 full pages plus a
                // remainder, so 3.
                pageNavigationButton.setTotalPageText(calcPageCount(result.data.count));
                // The keyword coupon is requested once per search, on the first response, and only
                // for a non-empty keyword.
                if (requestCount == 1 && !TextUtils.isEmpty(keywords)) {
                    couponPresenter.loadKeywordCoupon(keywords);
                }

                if (isFirstLoad) {
                    isFirstLoad = false;
                }
            } else {
                // 兼容商品列表无数据的情况
                // 首次请求无数据时，开启精选商品的请求
                if (requestCount == 1 && !hasRetried) {
                    // 无数据的页面显示精选商品
                    showLoading(false, "");
                    // The first request after a reset came back without data, and no retry has
                    // happened yet, so featured products are shown instead.
                    requestNormalProducts();
                } else {
                    // A refresh that comes back without data hides the sort bar and quick filters
                    // behind the no-result message. A failed later page keeps them visible, and
                    // shows the load error when goods are already listed.
                    if (isRefreshing) {
                        orderLayout.setVisibility(View.GONE);
                        recycler.setVisibility(R.id.content_search_list_quick_filter, View.GONE);
                        showEmptyMessageWithImage(
                                ResourceUtil.getString(R.string.search_null),
                                R.mipmap.search_null,
                                false);
                    } else {
                        orderLayout.setVisibility(View.VISIBLE);
                        recycler.setVisibility(R.id.content_search_list_quick_filter, View.VISIBLE);
                        if (goodsGroups.size() > 0) {
                            showLoadError("");
                        } else {
                            showEmptyMessageWithImage(
                                    ResourceUtil.getString(R.string.search_null),
                                    R.mipmap.search_null,
                                    false);
                        }
                    }
                }
            }
            // The search result event is reported only when a source page name is known.
            JSONObject jsonObject = new JSONObject();
            try {
                if (!TextUtils.isEmpty(sourcePageName)) {
                    jsonObject.put("搜索来源页面", sourcePageName);
                    jsonObject.put("", keywords);
                    jsonObject.put("", (result != null
                            && result.data != null && result.data.goodsGroup != null) ?
                            ((result.data.goodsGroup.size() > 0) ? ("") : ("")) : (""));
                    EventReporter.getInstance()
                            .onEventWithParams(getActivity(), EventNames.EVENT_SEARCH_RESULT, jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    @Override
    public void showLoadError(String errorMessage) {
        hideLoading();
        if (refreshLoadRecyclerView != null)
            refreshLoadRecyclerView.refreshComplete();
        // Restores the page number. savedPageIndex, set by the last updatePageIndex call, takes
        // priority. Otherwise the page steps back by one, but not below 1.
        if (savedPageIndex > 0) {
            pageIndex = savedPageIndex;
        } else if (pageIndex > 1)
            pageIndex--;
        // With no goods listed, a full-screen network error with a refresh button is shown.
        // Otherwise the error appears in the load-more footer.
        if (goodsGroups == null || goodsGroups.size() <= 0) {
            showEmptyMessageFull(ResourceUtil.getString(R.string.tools_no_network),
                    R.mipmap.tools_empty_network_wifi, true, true);
        } else {
            loadMoreHelper.showError();
            goodsAdapter.removeFooterView();
            goodsAdapter.setFooterView(loadMoreHelper.getFooterView());
        }
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(sourcePageName)) {
                jsonObject.put("搜索来源页面", sourcePageName);
                jsonObject.put("", keywords);
                jsonObject.put("", "");
                EventReporter.getInstance()
                        .onEventWithParams(getActivity(), EventNames.EVENT_SEARCH_RESULT, jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载精选商品
     */
    private void requestNormalProducts() {
        // Featured products are fetched for the current city with status 1, and they share
        // pageIndex and PAGE_SIZE with the goods list.
        String cityCode = CityManager.getInstance().getCityCode();
        int status = 1;
        obtainCouponPresenter.loadNormalProducts(pageIndex, PAGE_SIZE, cityCode, String.valueOf(status));
    }

    @Override
    public void onFacetLoaded(GoodsListFacetBean result) {
        hideLoading();
        if (result != null && result.data != null) {
            // Clears the remembered backCate, then rebuilds the drawer filters and the quick
            // filter chips from the facet data.
            backCate = "";
            if (filterFragment != null) {
                facetList = filterFragment.updateFilters(result.data);
                buildQuickFilters(result.data.hideSpecNames);
            }
        }
    }

    @Override
    public void onGoodsListError(String errorMessage) {
        try {
            hideLoading();
            // The retry button calls onBackCateSelected again with the last back category, which
            // reloads the facets.
            DialogManager.getInstance().showRetryDialog(context, "", "",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackCateSelected(backCate);
                        }
                    });
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * 点击搜索按钮
     */
    private void openSearchPage(String keywords) {
        // Opens the search input screen with the current scope, so a new keyword keeps the brand,
        // shop, category and coupon context. getArguments() is read directly, so the fragment has
        // to be created with arguments.
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("extra_source_page_name", "");
        if (!TextUtils.isEmpty(brandIds)) {
            intent.putExtra("brandId", brandIds);
        }
        if (!TextUtils.isEmpty(shopId)) {
            intent.putExtra("shopId", shopId);
        }
        if (!TextUtils.isEmpty(category)) {
            intent.putExtra("is_from_category", true);
        }
        intent.putExtra("keywords", keywords);
        intent.putExtra("couponId", couponId);
        intent.putExtra("advanceArea", advanceArea);
        intent.putExtra("ref_page", getRefPage());
        intent.putExtra("recommend_keywords",
                getArguments().getString("recommend_keywords"));
        intent.putExtra("recommend_keywords_index", getArguments()
                .getInt("recommend_keywords_index"));
        startActivity(intent);
    }

    @Override
    public void onFilterSelected(String key, String keysValue,
                                       String valuesValue, AdapterView<?> parent, View view, String paramId) {
        ((SearchListFilterActivity) activity).showFilterPanel(key, keysValue, parent, view, paramId);
        // The host activity must be SearchListFilterActivity, or the cast above throws. The click
        // event is reported only when a keyword is set.
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(keywords)) {
                jsonObject.put("", keysValue);
                jsonObject.put("", valuesValue);
                jsonObject.put("", keywords);
                EventReporter.getInstance()
                        .onEventWithParams(context, EventNames.EVENT_SEARCH_ITEM_CLICK,
                                jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加入购物车
     */
    @Override
    public void onAddToCart(String productId, String available, String inventory,
                          String productName, String price) {
        try {
            // Login comes first, and the login screen receives the page path.
            if (!UserManager.getInstance().isLoggedIn()) {
                Intent intent = new Intent(context, LoginActivityV2.class);
                intent.putExtra("ref_page", getRefPage());
                startActivity(intent);
                return;
            }
            // One unit is added only when available is 1 and inventory parses to a positive
            // number. Non-numeric inventory throws inside the try, and the exception is logged.
            if (available != null && "1".equals(available)
                    && inventory != null && Integer.valueOf(inventory) > 0) {
                int count = 1;
                new CartPresenter(this, lifecycleBinder).addToCart(productId, count, "", productName,
                        price);
            } else {
                ToastUtils.showMessageRes(activity, R.string.count_or_marketable);
            }

        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    @Override
    public void onDirectBuy(String productId, String marketable, String s,
                           String imageUrl) {
        // Direct purchase of quantity 1 after the login check. onBuyNowSuccess and onError both
        // hide the loading view shown here.
        try {
            if (!UserManager.getInstance().isLoggedIn()) {
                Intent intent = new Intent(context, LoginActivityV2.class);
                intent.putExtra("ref_page", getRefPage());
                startActivity(intent);
                return;
            }
            showLoading(false, "");
            new CouponObtainPresenter(this, lifecycleBinder).buyNow(productId, 1, s, imageUrl);
        } catch (Exception e) {

        }
    }

    /**
     * 更新页码
     */
    @Override
    public void updatePageIndex(boolean isReset) {
        // savedPageIndex records the page before the change, so showLoadError and onRequestFailed
        // can restore it. Example: on page 3, a reset stores 3 and sets 1, while a non-reset call
        // turns 3 into 4.
        savedPageIndex = pageIndex;
        if (isReset) {
            pageIndex = FIRST_PAGE;
        } else {
            pageIndex++;
        }
    }

    @Override
    public void onSortChanged(String sortField, String sortType) {
        // Clears the loaded goods and requests with the new sort. isRefresh is false, so facets
        // and quick filters keep their state. The onClick callers reset pageIndex first.
        try {
            goodsGroups.clear();
            this.sortField = sortField;
            this.sortType = sortType;
            showLoading(false, "");
            requestGoodsList(false, true);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * This setter and the drawer setters below only store values; they take effect on the next
     * requestGoodsList.
     */
    @Override
    public void onBackCatesChanged(String backCateIds) {
        backCates = backCateIds;
    }

    @Override
    public void onBrandIdsChanged(String brandIds) {
        brandIdList = brandIds;
    }

    @Override
    public void onPriceRangeChanged(String left, String right) {
        try {
            // Empty text means 0, which sends no bound. Non-numeric text throws and the exception
            // is swallowed. If only the right value fails, the left value has already been stored.
            leftPrice = TextUtils.isEmpty(left) ? 0 : Integer.valueOf(left);
            rightPrice = TextUtils.isEmpty(right) ? 0 : Integer.valueOf(right);
        } catch (Exception e) {

        }
    }

    @Override
    public void onHasStoreChanged(boolean hasStore) {
        this.hasStore = hasStore;
    }

    @Override
    public void onFlagChanged(boolean selfSupport) {
        this.selfSupport = selfSupport;
    }

    @Override
    public void onOfflineShopChanged(boolean physicalShopFlag) {
        this.physicalShopFlag = physicalShopFlag;
    }

    @Override
    public void onBackCateSelected(String backCate) {
        // Requests facets for the chosen back category, together with the keyword and the current
        // first-level category. Clearing savedPageIndex makes a later load error step back one
        // page instead of restoring an older value.
        savedPageIndex = 0;
        showLoading(false, "");
        JsonObject jsonObject = new JsonObject();
        if (!TextUtils.isEmpty(keywords))
            jsonObject.addProperty("", keywords);
        if (!TextUtils.isEmpty(category))
            jsonObject.addProperty("lastFCate", category);
        // A null or empty value leaves backCate unchanged and sends no backCate.
        if (backCate != null && !TextUtils.isEmpty(backCate)) {
            this.backCate = backCate;
            jsonObject.addProperty("backCate", backCate);
        }

        searchPresenter.loadFacets(jsonObject.toString());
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
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // groupName is the current page path. Sort tracking uses it as both source and target.
        String groupName = getRefPage();
        switch (v.getId()) {
            //返回键
            case R.id.search_list_title_back:
                if (activity != null) {
                    activity.onBackPressed();
                }
                break;
            //进入搜索页
            case R.id.search_list_title_search:
            case R.id.content_search_list_title_category_search:
            case R.id.search_list_title_search1:
                // All three search entries open the search screen with the current keyword and a
                // fade transition.
                openSearchPage(keywords);
                activity.overridePendingTransition(
                        R.anim.activity_alpha_open,
                        R.anim.activity_alpha_close);
                break;
            //切换视图模式
            case R.id.iv_list_switch:
                // switchListMode receives the current mode, and the flag is flipped afterwards.
                switchListMode(isGridMode);
                isGridMode = !isGridMode;
                break;
            //购物车
            case R.id.bottom_addtocart_layout:
                Intent intent;
                // Logged-in users go to the cart, with tracking. The event's second value is
                // coupon when the page path contains the search path, and 0 otherwise. Other users
                // go to login with request code 106.
                if (UserManager.getInstance().isLoggedIn()) {
                    intent = new Intent(activity, CartActivity.class);
                    intent.putExtra("ref_page", getRefPage());
                    String increasePage = (groupName != null && groupName.contains(PageRoute.SEARCH.getPagePath())) ? "coupon" : "0";
                    EventTracker.trackEvent(context, "", increasePage, "", 0,
                            "", "", referrerPage, groupName, PageRoute.CART.getPagePath());
                } else {
                    intent = new Intent(context, LoginActivityV2.class);
                    intent.putExtra("requestCode", 106);
                }
                intent.putExtra("ref_page", getRefPage());
                startActivity(intent);
                break;
            //默认排序
            case R.id.order_default:
                orderDefaultText.setTextColor(ResourceUtil.getColor(R.color.theme_red));
                orderPriceText.setTextColor(ResourceUtil.getColor(R.color.color_6));
                orderSalesText.setTextColor(ResourceUtil.getColor(R.color.color_6));
                orderPriceImage.setImageResource(R.mipmap.order_price_default);//价格排序图标变为默认
                orderState = ORDER_STATE_DEFAULT;
                // Each sort tap resets to page 1 before onSortChanged clears the list and sends
                // the request.
                updatePageIndex(true);
                onSortChanged(SORT_DEFAULT, SORT_EMPTY);
                EventTracker.trackEvent(context, "", "", "", 1, "", "",
                        referrerPage, groupName, groupName);
                break;
            //价格排序
            case R.id.order_price_layout:
                orderDefaultText.setTextColor(ResourceUtil.getColor(R.color.color_6));
                orderPriceText.setTextColor(ResourceUtil.getColor(R.color.theme_red));
                orderSalesText.setTextColor(ResourceUtil.getColor(R.color.color_6));
                String sort = "";
                // Price sort alternates between ascending and descending, and it starts ascending
                // when coming from default or sales. Ascending sends SORT_PRICE with SORT_EMPTY;
                // descending sends SORT_PRICE with SORT_DESC.
                switch (orderState) {
                    case ORDER_STATE_PRICE_ASC:
                        orderPriceImage.setImageResource(R.mipmap.order_price_desc);
                        orderState = ORDER_STATE_PRICE_DESC;
                        updatePageIndex(true);
                        onSortChanged(SORT_PRICE, SORT_DESC);
                        sort = "";
                        break;
                    case ORDER_STATE_DEFAULT:
                    case ORDER_STATE_PRICE_DESC:
                        orderPriceImage.setImageResource(R.mipmap.order_price_asc);
                        orderState = ORDER_STATE_PRICE_ASC;
                        updatePageIndex(true);
                        onSortChanged(SORT_PRICE, SORT_EMPTY);
                        sort = "";
                        break;
                }

                Analytics.onEvent(context, "10_2_1");
                EventTracker.trackEvent(context, "", sort, "", 2, "", "", referrerPage,
                        groupName, groupName);
                break;
            case R.id.order_sales:
                orderDefaultText.setTextColor(ResourceUtil.getColor(R.color.color_6));
                orderPriceText.setTextColor(ResourceUtil.getColor(R.color.color_6));
                orderSalesText.setTextColor(ResourceUtil.getColor(R.color.theme_red));
                orderPriceImage.setImageResource(R.mipmap.order_price_default);
                // Sales sorting resets orderState, so the next price tap starts ascending again.
                orderState = ORDER_STATE_DEFAULT;
                updatePageIndex(true);
                onSortChanged(SORT_SALE_COUNT, SORT_DESC);
                Analytics.onEvent(context, "10_2_2");
                EventTracker.trackEvent(context, "", "", "", 3, "", "", referrerPage,
                        groupName, groupName);
                break;
            //筛选
            case R.id.order_screen_layout:
                toggleFilterDrawer(false);
                break;
            case R.id.offline_shop_header_location_error_tips:
                // status tells LocationPermissionDialog which case to show. It is -1 when already
                // located or below Android 6.0, 1 when permission is missing but location services
                // are on, 2 when permission is granted but services are off, and 3 when both are
                // missing.
                int status = -1;
                if (!UserLocationManager.getInstance().isLocated()) {
                    if (isLocationServiceEnabled()) {
                        //手机定位服务开启
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                //开启权限(未定位成功)
                                if (!UserLocationManager.getInstance().isLocated()) {
                                    // Permission is granted and services are on, but there is no
                                    // fix yet, so the location request is retried and the dialog
                                    // is skipped.
                                    requestLocation();
                                    break;
                                }
                            } else {
                                //用户未授权
                                status = 1;
                            }
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            int permissionCheck = activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                            if (permissionCheck == PackageManager.PERMISSION_GRANTED || !isLocationServiceEnabled()) {
                                if (permissionCheck == PackageManager.PERMISSION_GRANTED && !isLocationServiceEnabled()) {
                                    //用户授权手机未开
                                    status = 2;
                                } else if (permissionCheck != PackageManager.PERMISSION_GRANTED && !isLocationServiceEnabled()) {
                                    //用户未授权手机没开
                                    status = 3;
                                }
                            } else {
                                //用户未授权手机开
                                status = 1;
                            }
                        }
                    }
                }

                LocationPermissionDialog openLocationDialog = LocationPermissionDialog.newInstance();
                openLocationDialog.setDialogType(status);
                openLocationDialog.setLocationInfoOnly(true);
                ActivityDialogManager.getInstance().show(activity, openLocationDialog);
                break;
            case R.id.img_close_notice:
                locationErrorLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_search_close:
                openSearchPage("");
                activity.overridePendingTransition(R.anim.activity_goodslist_open,
                        R.anim.activity_goodslist_close);
                break;
            case R.id.content_search_list_quick_filter_reset:
                // Reset clears the first checked chip's filter, both its key and every option. It
                // then hides the option panel and pushes facetList to the drawer.
                for (QuickFilterView item : quickFilterItems) {
                    if (item.isChecked()) {
                        BasisItem attributeFilter = item.getFilter();
                        attributeFilter.key = "";
                        for (FilterOption option : attributeFilter.options) {
                            option.checked = false;
                        }
                        item.setChecked(false);
                        item.setSelected(false);
                        break;
                    }
                }
                quickFilterContent.setVisibility(View.GONE);
                filterFragment.onDataChanged(facetList);

                EventTracker.trackEvent(context, "", "", "", 0,
                        "", "", referrerPage, getRefPage(), "");
                break;
            case R.id.content_search_list_quick_filter_confirm:
                for (QuickFilterView item : quickFilterItems) {
                    if (item.isChecked()) {
                        item.setChecked(false);
                        // Confirm writes the panel's edited options into the checked chip before
                        // facetList is pushed to the drawer.
                        item.setFilter(quickFilterAdapter.commitFilterData());
                        break;
                    }
                }
                quickFilterContent.setVisibility(View.GONE);
                filterFragment.onDataChanged(facetList);

                EventTracker.trackEvent(context, "", "", "", 0,
                        "", "", referrerPage, getRefPage(), "");
                break;
            // Closes the option panel without applying anything.
            case R.id.content_search_list_quick_filter_other:
                for (QuickFilterView item : quickFilterItems) {
                    if (item.isChecked()) {
                        item.setChecked(false);
                        break;
                    }
                }
                quickFilterContent.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 请求定位接口
     */
    private void requestLocation() {
        // On success, stores latitude, longitude and city in UserLocationManager, hides the error
        // bar and reloads as a refresh, so the new coordinates are sent and the facets rebuilt. A
        // null bean changes nothing, and a failure shows the error bar.
        LocationManager.getInstance().startLocation(activity, new LocationManager.ILocationListener() {
            @Override
            public void onLocationSuccess(LocationBean locationBean) {
                if (locationBean != null) {
                    UserLocationManager.getInstance().setLatitude(locationBean.latitude);
                    UserLocationManager.getInstance().setLongitude(locationBean.longitude);
                    UserLocationManager.getInstance().setCity(locationBean.locationCity);
                    locationErrorLayout.setVisibility(View.GONE);
                    requestGoodsList(true, true);
                }
            }

            @Override
            public void onLocationFail() {
                locationErrorLayout.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * 验证手机定位服务是否开启
     */
    public boolean isLocationServiceEnabled() {
        // On KitKat and later, reads LOCATION_MODE and treats a missing setting as off. Older
        // versions count location as on when any provider is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = 0;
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
     * 切换列表模式<br/>
     *
     * @param isGridMode true，表格模式切换到列表模式，false，列表模式切换到表格模式
     */
    private void switchListMode(boolean isGridMode) {
        // Keeps the first visible row while swapping layout managers, then sets the adapter's view
        // type and calls its attach hook with the new manager before redrawing. The list branch
        // runs only from a grid. The grid branch's check also passes for a grid, because
        // GridLayoutManager extends LinearLayoutManager.
        ImageView imageView = (ImageView) recycler.findView(R.id.iv_list_switch);
        // 切换到列表视图
        if (isGridMode) {
            imageView.setImageResource(R.mipmap.search_expansion);//搜索展开
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                int position = ((GridLayoutManager) recyclerView.getLayoutManager())
                        .findFirstVisibleItemPosition();
                recyclerView.setLayoutManager(
                        new LinearLayoutManager(getActivity()));
                recyclerView.scrollToPosition(position);
                goodsAdapter.setViewType(1002);
                goodsAdapter.onAttachedToRecyclerView(recyclerView);
                goodsAdapter.notifyDataSetChanged();
            }
        } else {
            // 切换到网格视图
            imageView.setImageResource(R.mipmap.search_list);
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                int position = ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .findFirstVisibleItemPosition();
                recyclerView.setLayoutManager(
                        new GridLayoutManager(getActivity(), 2));
                recyclerView.scrollToPosition(position);
                goodsAdapter.setViewType(1003);
                goodsAdapter.onAttachedToRecyclerView(recyclerView);
                goodsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onAppendModeChanged(boolean isVisible) {
        // When append mode is turned off, the loaded goods are dropped and paging is re-enabled,
        // so the next response starts a fresh list.
        if (!isVisible) {
            goodsGroups.clear();
            hasMore = true;
        }
    }

    @Override
    public void refreshOrders() {
        // Syncs the UI after the drawer changed facetList. Each chip shows its chosen key, or its
        // title if none is chosen, and is highlighted when an option is selected. facetList must
        // be non-null here.
        for (QuickFilterView item : quickFilterItems) {
            if (TextUtils.isEmpty(item.getFilter().key)) {
                item.setText(item.getFilter().title);
            } else {
                item.setText(item.getFilter().key);
            }
            item.setSelected(item.hasSelectedOption());
        }

        for (ScreeningItem filter : facetList) {
            if (filter.type == 4102 && filter instanceof ServerItem) {
                ServerItem serviceFilter = (ServerItem) filter;
                for (FilterOption option : serviceFilter.options) {
                    if ("support".equals(option.key)) {
                        // The flag is set first, so the checkbox listener treats this setChecked
                        // as a programmatic change.
                        ignoreSelfSupportChange = false;
                        selfSupportCheckBox.setChecked(option.checked);
                        break;
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onAddCartSuccess(SimplenessCart info, int count) {
        // Updates the shared cart and the badge count, then reveals the cart bar with an
        // animation.
        CartManager.getInstance()
                .updateCart(info);
        updateCartCount(CartManager.getInstance()
                .getCartType());
        ToastUtils.showMessageRes(activity, R.string.add_cart_success);
        bottomCartLayout.setVisibility(View.VISIBLE);
        DialogHelper.playAnimation(bottomCartLayout, null);
    }

    @Override
    public void onAddCartError(String errorMessage) {
        ToastUtils.showMessage(activity, errorMessage);
    }

    @Override
    public void onBuyNowSuccess(ResponseBean info) {
        hideLoading();
        if (info != null) {
            if ("".equals(info.msg)) {
                Intent intent = new Intent(getActivity(),
                        SettleActivity.class);
                intent.putExtra("buyType", "direct");
                intent.putExtra("ref_page", getRefPage());
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void onError(String s) {
        hideLoading();
        ToastUtils.showMessage(activity, s);
    }

    /**
     * 设置购物车数量
     */
    private void updateCartCount(int cartCount) {
        String temp = String.valueOf(cartCount);
        // Counts above 99 show as 99+. Example: 100 gives 99+, while 99 gives 99.
        String calcCount = cartCount > 99 ? "99+" : temp;
        recycler.setText(R.id.bottom_addtocart_num, calcCount);
    }

    @Override
    public void onRefreshRequested() {
        // Used by pull-to-refresh and by the error page's refresh button: returns to page 1 with
        // an emptied list. It is sent as a non-refresh request, so the filters and quick filters
        // stay as chosen, and savedPageIndex is not touched.
        hasMore = true;
        pageIndex = 1;
        goodsGroups.clear();
        goodsAdapter.notifyDataSetChanged();
        requestGoodsList(false, false);
    }

    @Override
    public void onNormalProductsLoaded(NormalProductBean result) {
        // Switches to featured products: pull-to-refresh is turned off, the sort bar and quick
        // filters are hidden, and one hint header is shown. A page of 20 means loading continues,
        // and a shorter page ends paging.
        hideLoading();
        //请求精选商品信息
        if (result != null && result.data != null && result.data.productList != null
                && result.data.productList.size() != 0) {
            isProductMode = true;
            refreshLoadRecyclerView.setup(null, false, false);
            if (result.data.productList.size() == PAGE_SIZE) {
                onHasMoreData();
                loadMoreHelper.showLoading();
            } else {
                hasMore = false;
                onNoMoreData();
                loadMoreHelper.showNoMore("");
            }
            orderLayout.setVisibility(View.GONE);
            recycler.setVisibility(R.id.content_search_list_quick_filter, View.GONE);
            productList.addAll(result.data.productList);
            // Total pages from the number of products loaded so far. Example: 45 products give 3.
            pageNavigationButton.setTotalPageText(calcPageCount(productList.size()));
            goodsAdapter.setFooterView(loadMoreHelper.getFooterView());
            View headerView = LayoutInflater.from(context).inflate(R.layout.recommend_header_hint, null);
            goodsAdapter.removeHeaderViews();
            goodsAdapter.setHeaderView(headerView);
            //HeadView
            gridDivider.setHeaderFooterCount(1, 1);
            goodsAdapter.notifyDataSetChanged();
        } else {
            // An empty later page rolls pageIndex back and ends paging; an empty first page shows
            // the no-result message.
            if (productList.size() > 0 && pageIndex > 1) {
                pageIndex--;
                hasMore = false;
                loadMoreHelper.showNoMore("");
                return;
            }
            showEmptyMessageWithImage(ResourceUtil.getString(R.string.search_null), R.mipmap.search_null, false);
        }
    }

    @Override
    public void onRequestFailed(String errorMessage) {
        // Restores the page, then retries the goods list as a refresh with hasRetried set. If the
        // retry comes back empty, the no-result state is shown instead of another featured-product
        // request.
        hideLoading();
        // 失败时恢复当前页面
        if (savedPageIndex > 0) {
            pageIndex = savedPageIndex;
        } else {
            pageIndex--;
        }
        try {
            showLoading(false, "");
            // 商品列表请求失败后重新请求
            hasRetried = true;
            requestGoodsList(true, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //计算页码
    private int calcPageCount(int itemCount) {
        // Ceiling division by PAGE_SIZE. Examples: 40 gives 2, 41 gives 3, and 0 gives 0.
        int pageCount = itemCount / PAGE_SIZE;
        if (itemCount % PAGE_SIZE > 0) {
            return pageCount + 1;
        }
        return pageCount;
    }

    private void buildQuickFilters(List<String> excludeFilters) {
        // Makes chips from BasisItem facets other than types 4102, 4099 and 4097, skips titles
        // listed in excludeFilters, and sizes the chips together with the self-support checkbox.
        recycler.setVisibility(R.id.content_search_list_quick_filter, View.VISIBLE);
        if (facetList != null) {
            quickFilterItems.clear();
            // Chip positions start at 2 and advance for every eligible facet, excluded ones
            // included, so the tracked positions follow the facet order.
            int i = 2;
            for (ScreeningItem item : facetList) {
                if (item.type != 4102
                        && item.type != 4099
                        && item.type != 4097
                        && item instanceof BasisItem) {
                    QuickFilterView quickItem = new QuickFilterView(context, i++);
                    boolean isExisted = false;
                    if (excludeFilters != null) {
                        for (String filter : excludeFilters) {
                            if (filter.equals(item.title)) {
                                isExisted = true;
                                break;
                            }
                        }
                    }
                    if (!isExisted) {
                        quickItem.setText(item.title);
                        quickItem.setFilter((BasisItem) item);
                        quickItem.setOnCheckedListener(quickFilterListener);
                        quickFilterItems.add(quickItem);
                    }
                }
            }
        }
        // Keeps the row's first child and removes the chips added by an earlier build before
        // adding the new ones.
        if (quickFilterScrollView.getChildCount() > 1) {
            quickFilterScrollView.removeViews(1, quickFilterScrollView.getChildCount() - 1);
        }
        for (QuickFilterView item : quickFilterItems) {
            quickFilterScrollView.addView(item.getView());
        }
        // order counts the chips plus one. With 0 chips the checkbox is 112 dp wide. 1 chip is
        // averaged over 3 slots, and 2 or 3 chips over order slots. With 4 or more chips each is
        // 71 dp and the checkbox wraps its content. Example: 2 chips give order 3, and the first
        // chip's averaged width is reused by the second chip and the checkbox.
        int order = quickFilterItems.size() + 1;
        if (order == 1) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) selfSupportCheckBox.getLayoutParams();
            layoutParams.width = DensityUtil.dp2px(112.0F);
            selfSupportCheckBox.setLayoutParams(layoutParams);
        } else if (order == 2) {
            int width = 0;
            for (QuickFilterView item : quickFilterItems) {
                if (width == 0) {
                    width = item.applyWidth(QuickFilterView.WidthMode.AVERAGE, 3, 0);
                } else {
                    item.applyWidth(QuickFilterView.WidthMode.EXACTLY, 0, width);
                }
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) selfSupportCheckBox.getLayoutParams();
            layoutParams.width = width;
            selfSupportCheckBox.setLayoutParams(layoutParams);
        } else if (order == 3 || order == 4) {
            int width = 0;
            for (QuickFilterView item : quickFilterItems) {
                if (width == 0) {
                    width = item.applyWidth(QuickFilterView.WidthMode.AVERAGE, order, 0);
                } else {
                    item.applyWidth(QuickFilterView.WidthMode.EXACTLY, 0, width);
                }
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) selfSupportCheckBox.getLayoutParams();
            layoutParams.width = width;
            selfSupportCheckBox.setLayoutParams(layoutParams);
        } else {
            for (QuickFilterView item : quickFilterItems) {
                item.applyWidth(QuickFilterView.WidthMode.EXACTLY,
                        0, DensityUtil.dp2px(71.0F));
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) selfSupportCheckBox.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            selfSupportCheckBox.setLayoutParams(layoutParams);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the returned result code equals REQUEST_CODE_COUPON and an offer is pending, the
        // coupon is claimed.
        if (resultCode == REQUEST_CODE_COUPON && pendingCouponData != null) {
            obtainCoupon(pendingCouponData);
        }
    }

    /**
     * Keeps at most one chip checked. Checking a chip unchecks the first other checked chip, loads
     * its options into the panel and shows the panel. Only pressed buttons are tracked, so checks
     * made from code are not reported. Unchecking hides the panel.
     */
    private QuickFilterView.QuickFilterCheckListener quickFilterListener = new QuickFilterView.QuickFilterCheckListener() {
        @Override
        public void onFilterChecked(CompoundButton buttonView, QuickFilterView item, boolean isChecked) {
            if (isChecked) {
                for (QuickFilterView i : quickFilterItems) {
                    if (!(i.equals(item)) && i.isChecked()) {
                        i.setChecked(false);
                        break;
                    }
                }
                quickFilterAdapter.loadFilterData(item.getFilter());
                quickFilterAdapter.notifyDataSetChanged();
                quickFilterContent.setVisibility(View.VISIBLE);
                if (buttonView.isPressed()) {
                    EventTracker.trackEvent(getContext(), "", "", "",
                            item.getPosition(), "", item.getFilter().title, referrerPage, getRefPage(), "");
                }
            } else {
                quickFilterContent.setVisibility(View.GONE);
            }
        }
    };


    private void showCouponDialog(final GoodsListCouponBean.Data data) {
        // The offer is stored first so onActivityResult can claim it after a login round trip. The
        // claim button claims right away when the user is logged in, and opens login otherwise.
        pendingCouponData = data;
        couponDialogView = rootView.findViewById(R.id.content_search_list_coupon_layout);
        couponDialogView.setVisibility(View.VISIBLE);
        //关闭按钮请求
        couponDialogView.findViewById(R.id.search_coupon_dialog_close)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        couponDialogView.setVisibility(View.GONE);
                    }
                });
        //领取优惠券请求
        couponDialogView.findViewById(R.id.search_coupon_dialog_obtain_coupon)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserManager.getInstance()
                                .isLoggedIn()) {
                            obtainCoupon(data);
                        } else {
                            Intent i = new Intent(context,
                                    LoginActivityV2.class);
                            i.putExtra("requestCode", 106);
                            startActivity(i);
                        }
                    }
                });
        //赋值
        TextView keywordTextView = (TextView) couponDialogView.findViewById(R.id.search_coupon_dialog_keyword);
        if (!TextUtils.isEmpty(keywords)) {
            keywordTextView.setText(keywords);
        }
        TextView amountTextView = (TextView) couponDialogView.findViewById(R.id.search_coupon_dialog_amount);
        amountTextView.setText(MoneyFormatter.formatPrice(data.amount, false));
        TextView couponNameTextView = (TextView) couponDialogView.findViewById(R.id.search_coupon_dialog_coupon_name);
        couponNameTextView.setText(data.conAmountStr);

        TextView dateTextView = (TextView) couponDialogView.findViewById(R.id.search_coupon_dialog_date);
        // Dynamic coupons show their day-limit text; fixed coupons show their formatted start and
        // end times.
        if (data.dynamic) {
            dateTextView.setText(data.daysLimitStr);
        } else {
            dateTextView.setText(DateUtils.formatDate(data.effectStartTime) + "" + DateUtils.formatDate(data.effectEndTime) + "");
        }
        TextView descTextView = (TextView) couponDialogView.findViewById(R.id.search_coupon_dialog_coupon_des);
        if (data.info != null) {
            descTextView.setText(data.info);
        }

        EventTracker.trackEvent(context, "", keywords, "", 0,
                "", data.couponId, referrerPage, getRefPage(), PageRoute.SEARCH_SCREEN.getPagePath());
    }

    private void obtainCoupon(GoodsListCouponBean.Data data) {
        JsonObject jsonObject = new JsonObject();
        // Only the activity id is sent. onObtainCouponResult and onObtainCouponError both hide the
        // loading view and the banner.
        if (!TextUtils.isEmpty(data.activityId)) {
            jsonObject.addProperty("activityId", data.activityId);
        }
        showLoading(false, "");
        couponPresenter.obtainCoupon(jsonObject.toString());
        EventTracker.trackEvent(context, "", keywords, "", 0,
                "", data.couponId, referrerPage, getRefPage(), PageRoute.SEARCH_SCREEN.getPagePath());
    }

    @Override
    public void onCouponLoaded(GoodsListCouponBean response) {
        // The banner is shown only when the response flag is set and coupon data is present.
        if (response != null && response.data != null && response.data.flag && response.data.data != null) {
            showCouponDialog(response.data.data);
        }
    }

    @Override
    public void onObtainCouponResult(GoodsListObtainCouponBean response) {
        hideLoading();
        if (response != null && response.data != null) {
            // Success shows a toast and tracks the claimed coupon; failure shows the server's
            // message. Either way the banner is closed below.
            if (response.data.flag) {
                ToastUtils.showMessage(getContext(), "");
                if (pendingCouponData != null) {
                    EventTracker.trackEvent(context, "", keywords, "", 0,
                            "", pendingCouponData.couponId, referrerPage, getRefPage(), PageRoute.SEARCH_SCREEN.getPagePath());
                }
            } else {
                ToastUtils.showMessage(getContext(), response.data.msg);
            }
        }
        if (couponDialogView != null && couponDialogView.getVisibility() == View.VISIBLE) {
            couponDialogView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onObtainCouponError(String errorMessage) {
        hideLoading();
        if (errorMessage != null) {
            ToastUtils.showMessage(getContext(), errorMessage);
        }
        if (couponDialogView != null && couponDialogView.getVisibility() == View.VISIBLE) {
            couponDialogView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSimpleCouponLoaded(SimpleCouponBean response) {
        if (response != null && response.data != null) {
            simpleCouponData = response.data;
            // If goods are already listed, the header is added now; otherwise onGoodsListLoaded
            // adds it with the next page.
            if (goodsAdapter.getItemCount() > 0 && addCouponHeader()) {
                goodsAdapter.notifyDataSetChanged();
            }
        } else {
            simpleCouponData = null;
        }
    }

    @Override
    public void onSimpleCouponError(String errorMessage) {
        simpleCouponData = null;
    }

    private boolean addCouponHeader() {
        if (simpleCouponData != null) {
            // Inflates a new coupon header from simpleCouponData, hands it to the adapter and
            // returns whether a header was set. Both branches make the same call.
            View headerView = layoutInflater.inflate(R.layout.header_search_coupon, null);
            ((TextView) headerView.findViewById(R.id.header_search_coupon_tips)).setText(simpleCouponData.conAmountTips);
            if (goodsAdapter.hasHeaderView()) {
                goodsAdapter.setHeaderView(headerView);
            } else {
                goodsAdapter.setHeaderView(headerView);
            }
            return true;
        }
        return false;
    }

    @Override
    public void update(Observable o, Object arg) {
        // Receives cart notifications from the observable registered in initViews. arg must be a
        // KeyValuePair, and only NOTIFY_GET_CART messages update the badge.
        KeyValuePair msg = (KeyValuePair) arg;
        if (msg.isType("NOTIFY_GET_CART")) {
            updateCartCount(CartManager.getInstance()
                    .getCartType());
        }
    }

    @Override
    public void onRefreshClick(View view) {
        //直接刷新失败的界面
        onRefreshRequested();
    }


    protected String resolvePageName() {
        Bundle arguments = getArguments();
        // Uses the search list name when there is no category and the source page argument is
        // non-empty or absent; otherwise the category list name.
        if (TextUtils.isEmpty(category) && !("").equals(arguments.getString("extra_source_page_name"))) {
            return EventNames.PAGE_SEARCH_LIST;
        }
        return EventNames.PAGE_CATEGORY_LIST;
    }

    protected String resolvePageId() {
        // Category pages use the keyword as the id. Otherwise the category name is re-read from
        // the arguments when they are present, and returned.
        if (!TextUtils.isEmpty(category)) {
            return keywords;
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            categoryName = arguments.getString("category_name");
        }
        return categoryName;
    }

    /**
     * The home page callbacks below have empty bodies and change nothing on this screen.
     */
    @Override
    public void onHomePageLoaded(HomePageBean homePageBean) {

    }

    @Override
    public void onCategoryLoadFailed(String error) {
    }

    @Override
    public void onHomeProductsFailed(String errorMessage) {

    }

    @Override
    public void onHomeRefresh() {

    }

    @Override
    public void onHomeLoadFinished() {

    }

    /**
     * The load handlers call this and onHasMoreData, but both bodies are empty; paging state is
     * kept in hasMore and loadMoreHelper instead.
     */
    @Override
    public void onNoMoreData() {

    }

    @Override
    public void onHomeError() {

    }

    @Override
    public void onHasMoreData() {

    }

    @Override
    public void onNoMore() {
    }

    @Override
    public void onHasMore() {
    }

    @Override
    public void showEmptyData() {
    }

    @Override
    public void onDialogConfirmed() {
    }

    /**
     * Empty: further pages are requested from the scroll listener set up in initRecyclerView.
     */
    @Override
    public void onLoadMore() {
    }
}
