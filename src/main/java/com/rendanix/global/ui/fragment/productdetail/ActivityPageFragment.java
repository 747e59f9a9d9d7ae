/*
 * Shows the goods of one marketing activity as a two-column grid that can switch to a
 * single-column list, with a promotion-ladder header, a sort bar, a filter drawer, a cart summary
 * bar and a location notice. The query state (keywords, category, brand, shop, drawer filters,
 * sort, price range, pageIndex) is held in fields, and every reload goes through loadGoodsList,
 * which serializes that state to JSON for goodsListPresenter. Replies arrive in showGoodsList,
 * which passes the groups to updateGoodsList; that method replaces or appends to goodsGroups
 * depending on appendMode and re-attaches the headers and footer. updatePageIndex saves the
 * previous page in lastPageIndex so the error callbacks can roll pageIndex back. The presenters
 * created in initData are dereferenced by onResume, onPageReady and loadGoodsList, so they must
 * exist before those run. The location notice depends on CheckoutAmountManager readiness, the
 * system location setting and the fine-location permission.
 */
package com.rendanix.global.ui.fragment.productdetail;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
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
import com.rendanix.global.manager.CartManager;
import com.rendanix.global.manager.CheckoutAmountManager;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.PromotionLevelBean;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.cart.SimplenessCart;
import com.rendanix.global.manager.bean.goodslist.GoodsListBean;
import com.rendanix.global.manager.bean.goodslist.GoodsListFacetBean;
import com.rendanix.global.manager.bean.homepage.HomePageBean;
import com.rendanix.global.manager.bean.homepage.HomeProductBean;
import com.rendanix.global.manager.bean.homepage.NormalProductBean;
import com.rendanix.global.manager.bean.promotion.PromotionGiftResponse;
import com.rendanix.global.manager.contract.home.HomeContract;
import com.rendanix.global.manager.cart2.CartDirectAdder;
import com.rendanix.global.manager.cart2.CartItemAdder;
import com.rendanix.global.manager.cart2.CartScanAdder;
import com.rendanix.global.manager.contract.CartCallbacks;
import com.rendanix.global.manager.contract.PromotionCallbacks;
import com.rendanix.global.manager.contract.SearchCallbacks;
import com.rendanix.global.manager.presenter.GoodsListPresenter;
import com.rendanix.global.manager.presenter.PromotionPresenterImpl;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.ui.activity.cart.CartActivity;
import com.rendanix.global.ui.activity.offline.OfflineStoreView;
import com.rendanix.global.ui.activity.product.ActivitysPageActivity;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.activity.product.SearchActivity;
import com.rendanix.global.ui.activity.settle.SettleActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.adapter.GoodsListAdapter2;
import com.rendanix.global.ui.callback.FilterHost;
import com.rendanix.global.ui.dialog.LocationPermissionDialog;
import com.rendanix.global.ui.fragment.finding.FilterFragment;
import com.rendanix.global.ui.pop.SelectedPromotionGiftPop;
import com.rendanix.global.ui.widget.AutoLoadListView;
import com.rendanix.global.ui.widget.recyclerview.MyLinearLayoutManager;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.Utils.KeyboardUtils;
import com.rendanix.tools.Utils.location.LocationBean;
import com.rendanix.tools.Utils.location.LocationManager;
import com.rendanix.tools.core.DialogQueue;
import com.rendanix.tools.dialog.AlertDialogManager;
import com.rendanix.tools.recycler.CommonAdapter;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.recycler.GridLayoutDivider;
import com.rendanix.tools.recycler.OnItemEventListener;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.pullrefresh.PullToRefreshBase;
import com.rendanix.tools.widget.pullrefresh.recycler.FooterView;
import com.rendanix.tools.widget.pullrefresh.recycler.OnRefreshListener;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadRecyclerView;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动商品列表基准页面
 */
public final class ActivityPageFragment extends BaseFragment implements
        View.OnClickListener, PromotionCallbacks.PromotionListener,
        SearchCallbacks.GoodsListListener, HomeContract.HomeView, CartCallbacks.CartSimpleListener, CartCallbacks.CartResponseListener, CartCallbacks.SimplenessCartListener, FilterHost, AutoLoadListView.OnLoadMoreListener, OnItemEventListener,
        PullToRefreshBase.OnRefreshListener3<AutoLoadListView>, OnRefreshListener {
    /**
     * Marker for "not set" in the text query fields; loadGoodsList and buildSearchRef compare
     * against it to decide whether a key or path segment is added.
     */
    public static final String EMPTY = "";
    /**
     * sortState values for the price toggle. Each value records which price direction the next tap
     * on the price button will send, not the direction currently shown, as traced in onClick.
     */
    private static final int SORT_PRICE_DESC = 100;
    private static final int SORT_PRICE_ASC = 101;
    private static final int SORT_DEFAULT = 102;
    private static final int VIEW_GRID = 1;
    /**
     * Sent as pageSize with every list request and also used by the scroll listener, which asks
     * for another page only while goodsGroups holds at least pageIndex * PAGE_SIZE groups.
     * showGoodsList compares the reply size against the literal 20, which matches this value.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * Initial sortField; it is sent under the sortFile key until a sort button replaces it.
     */
    public static final String DEFAULT_SORT = "default";

    /**
     * Inflated once and kept, so onCreateView hands back the same view tree when the fragment view
     * is recreated; showGiftPopup also anchors its popup to it.
     */
    private View rootView;
    private DrawerLayout drawerLayout;
    private FilterFragment rightDrawerFragment;
    private GoodsListPresenter goodsListPresenter;
    /**
     * A CartScanAdder, despite the field name; onResume calls its updateCart for logged-in users.
     */
    private CartScanAdder promotionPresenter;
    private CartDirectAdder cartDirectAdder;
    private CartItemAdder cartItemAdder;
    private TextView tvActivityNum;
    private LinearLayout orderLayout;
    private TextView orderDefault, orderPrice, orderSales;
    private ImageView orderPriceArrow;
    /**
     * Back-category filter set by the drawer through onBackCatesChanged and sent as backCates;
     * separate from backCate, which remembers the category picked for a facet request.
     */
    private String backCates;
    /**
     * Brand filter set by the drawer. loadGoodsList writes it under brandIds first, so a non-empty
     * brandIds from the arguments or a search overrides it in the same JSON object.
     */
    private String brandIdsFilter;

    private RecyclerView recyclerView;
    private FooterView footerView;
    private RefreshLoadRecyclerView refreshRecyclerView;

    /**
     * Set by showNormalProducts once a recommendation list is shown; it disables pull-to-refresh
     * and the sticky sort bar, and makes the scroll listener stop the footer spinner.
     */
    private boolean isRecommendMode;
    private LinearLayout locationErrorLayout;
    private ImageView closeNoticeButton;
    private TextView locationErrorTips;
    private boolean showGiftPrice;
    private String toolCode;
    /**
     * Price bounds from the drawer; 0 means unset, and both are sent only when at least one is
     * non-zero.
     */
    private int leftPrice;
    private int rightPrice;
    private boolean hasStore;
    private boolean isOfflineShop;
    private boolean flagG;
    /**
     * Copy of the flag given to the latest loadGoodsList call; showGoodsList reads it to decide
     * whether the drawer's filters are refreshed from the reply's facet data.
     */
    private boolean loadingMore;
    private TextView orderDefault1;
    private TextView orderPrice1;
    private TextView orderSales1;
    private ImageView orderPriceArrow1;
    private CommonAdapter giftAdapter;
    private String activityId;
    private boolean showGift;
    private PromotionPresenterImpl cartPresenter;
    private View marketingHeader;
    private RecyclerView giftRecyclerView;
    private LinearLayout promotionContainer;
    private PromotionLevelBean.Data promotionData;
    /**
     * Whether the promotion ladder list is expanded to its full height (true) or clipped to one
     * 30dp row (false); toggled only by the arrow bound in bindGiftToggle.
     */
    private boolean giftExpanded;
    private List<PromotionLevelBean.Data.LaddersBean> ladders;
    private int couponType;
    private View sortHeader;
    private GoodsListAdapter2 goodsAdapter;

    /**
     * Page index saved by updatePageIndex before it changes pageIndex, so a failed request can
     * restore it. Zero disables the restore, and onBackCateSelected sets it to zero.
     */
    public int lastPageIndex;
    /**
     * Starts at SORT_DEFAULT so the first tap on price sends the ascending arrow and an empty sort
     * type.
     */
    private int sortState = SORT_DEFAULT;

    /**
     * One-based page number sent with each list request; the scroll listener, updatePageIndex,
     * onRefreshLoad and showGoodsList all move it.
     */
    public int pageIndex = 1;

    /**
     * Set when the location permission dialog's listener fires; onResume then retries the location
     * request once permission is granted and clears the flag.
     */
    private boolean pendingLocationRetry = false;


    /**
     * Backing list of product groups for goodsAdapter; updateGoodsList clears or appends to it,
     * and its size drives the load-more check.
     */
    private List<ArrayList<GoodsListBean.GoodsBean>> goodsGroups = new ArrayList<>();


    /**
     * Query fields sent by loadGoodsList and used by buildSearchRef to build the tracking path;
     * EMPTY means the field is left out.
     */
    public String keywords = EMPTY;
    public String category = EMPTY;
    public String brandIds = EMPTY;
    public String shopId = EMPTY;
    private String facetProps = EMPTY;
    private String facetSpec = EMPTY;
    private String backCate = EMPTY;

    private String sortField = DEFAULT_SORT;
    private String sortType = EMPTY;
    /**
     * When false, the next reply replaces goodsGroups; when true it is appended. Sort changes,
     * pull-down, refresh and a new keyword set it false, and load-more sets it true.
     */
    private boolean appendMode = false;
    /**
     * Tells onClick which way the next tap on the switch icon goes: true switches to the
     * single-column list, false back to the grid. It starts true because the list starts as a
     * grid.
     */
    private boolean listMode = true;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates only on the first call; later calls reuse the cached tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_act_page, container,
                    false);
        }
        // A view can have only one parent, so the cached tree is detached from its previous
        // container before being returned, otherwise adding it again would throw.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Passes the activity id to cartPresenter.showError on every resume when an id is set;
        // cartPresenter must already exist, which initData provides.
        if (!TextUtils.isEmpty(activityId)) {
            cartPresenter.showError(activityId);
        }
        // Refreshes the cart for logged-in users only; promotionPresenter is null until initData
        // has run.
        if (UserManager.getInstance().isLoggedIn() && promotionPresenter != null) {
            promotionPresenter.updateCart(activityId, 0L, false);
        }
        //判断是否执行系统定位逻辑
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permissions exist only from Android M, so older versions skip the retry
            // entirely.
            int permission = activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            if (permission == PackageManager.PERMISSION_GRANTED) {
                // Retries location only when the permission dialog requested it
                // (pendingLocationRetry), the user has since granted fine location, and
                // CheckoutAmountManager is still not ready.
                if (!CheckoutAmountManager.getInstance().isReady() && pendingLocationRetry) {
                    requestLocation();
                    // Cleared after the request so a single dialog round leads to at most one
                    // automatic retry.
                    pendingLocationRetry = false;
                }
            }
        }
    }


    /**
     * Starts a fresh search for the given keywords; null becomes EMPTY. Category and brand are
     * cleared but shopId is kept, the page is reset to 1 with the old page saved for rollback, and
     * the drawer is reset through resetHost. The load passes true so the drawer's filters are
     * rebuilt from the new reply. rightDrawerFragment must exist, which initViews guarantees.
     */
    public void searchByKeyword(String keywords) {
        this.keywords = keywords != null ? keywords : EMPTY;
        category = EMPTY;
        brandIds = EMPTY;
        updatePageIndex(true);
        appendMode = false;
        rightDrawerFragment.resetHost();
        showLoading(false, EMPTY);
        loadGoodsList(true);
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        // All lookups go through recycler.findView on the fragment's layout; drawerLayout must be
        // bound before initDrawer and registerNetworkReceiver, which both use it.
        tvActivityNum = (TextView) recycler.findView(R.id.tv_activity_num);
        orderLayout = (LinearLayout) recycler.findView(R.id.order_layout);
        orderLayout.setVisibility(View.VISIBLE);
        orderDefault = (TextView) recycler.findView(R.id.order_default);
        orderPrice = (TextView) recycler.findView(R.id.order_price);
        orderSales = (TextView) recycler.findView(R.id.order_sales);
        drawerLayout = (DrawerLayout) recycler.findView(R.id.drawer_layout);
        orderPriceArrow = (ImageView) recycler.findView(R.id.order_price_press_image);
        locationErrorLayout = (LinearLayout) recycler.findView(R.id.offline_shop_header_location_error_layout);
        locationErrorTips = (TextView) recycler.findView(R.id.offline_shop_header_location_error_tips);
        closeNoticeButton = (ImageView) recycler.findView(R.id.img_close_notice);
        // The location notice starts hidden when CheckoutAmountManager is already ready and
        // visible otherwise; requestLocation and the close button change it later.
        if (CheckoutAmountManager.getInstance().isReady()) {
            locationErrorLayout.setVisibility(View.GONE);
        } else {
            locationErrorLayout.setVisibility(View.VISIBLE);
        }
        // initRecyclerView must run before any click arrives, because onClick recolours the sort
        // header views it creates.
        initDrawer();
        initRecyclerView();
        registerNetworkReceiver();

    }

    /**
     * Sends the title bar, sort bar, filter, list switch, cart buttons and location notice clicks
     * to onClick, and hides the keyboard whenever the drawer changes state. It must run after
     * initDrawer has bound drawerLayout.
     */
    private void registerNetworkReceiver() {
        orderDefault.setOnClickListener(this);
        orderSales.setOnClickListener(this);
        recycler.findView(R.id.search_list_title_back).setOnClickListener(this);
        recycler.findView(R.id.order_price_layout).setOnClickListener(this);
        recycler.findView(R.id.list_addtocart).setOnClickListener(this);
        recycler.setOnClickListener(R.id.bottom_addtocart_btn, this);
        recycler.findView(R.id.search_list_title_search).setOnClickListener(this);
        recycler.findView(R.id.order_screen_layout).setOnClickListener(this);
        recycler.findView(R.id.iv_list_switch).setOnClickListener(this);
        recycler.setOnClickListener(R.id.offline_shop_header_location_error_tips, this);
        recycler.setOnClickListener(R.id.img_close_notice, this);
        // Only the state change matters: any drag, settle or idle transition of the drawer
        // dismisses the soft keyboard, which covers both opening and closing.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int newState) {
                // 关闭侧滑菜单收起键盘
                KeyboardUtils.hideKeyboard(ActivityPageFragment.this.getActivity());
            }

            @Override
            public void onDrawerSlide(@NonNull View drawerView,
                                      float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

        });
    }


    /**
     * Builds the goods list: a two-column grid, the adapter bound to goodsGroups, the marketing
     * and sort headers, the footer spinner, pull-to-refresh, the load-more scroll listener,
     * dividers and item clicks. The headers are only created here; updateGoodsList attaches them
     * to the adapter on each reply.
     */
    private void initRecyclerView() {
        refreshRecyclerView = (RefreshLoadRecyclerView) recycler
                .findView(R.id.refreshLoad_recycler_view);
        recyclerView = refreshRecyclerView.getRecyclerView();
        // The search reference is computed once here from the category, shop, brand and keywords
        // known at this moment, so later query changes are not reflected in the adapter's copy.
        goodsAdapter = new GoodsListAdapter2(context, referrerPage, buildSearchRef(), PAGE_SIZE);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        //营销Header
        marketingHeader = LayoutInflater.from(context).inflate(R.layout.layout_marketing_header, null);
        promotionContainer = (LinearLayout) marketingHeader.findViewById(R.id.layout_promotion_container);
        //排序Header
        sortHeader = LayoutInflater.from(context).inflate(R.layout.layout_sort_way, null, false);
        sortHeader.findViewById(R.id.order_default1).setOnClickListener(this);
        sortHeader.findViewById(R.id.order_price_layout1).setOnClickListener(this);
        sortHeader.findViewById(R.id.order_sales1).setOnClickListener(this);
        LinearLayout order_screen_layout = (LinearLayout) sortHeader.findViewById(R.id.order_screen_layout1);
        orderDefault1 = (TextView) sortHeader.findViewById(R.id.order_default1);
        orderPrice1 = (TextView) sortHeader.findViewById(R.id.order_price1);
        orderSales1 = (TextView) sortHeader.findViewById(R.id.order_sales1);
        orderPriceArrow1 = (ImageView) sortHeader.findViewById(R.id.order_price_press_image1);
        order_screen_layout.setOnClickListener(this);
        orderDefault1.setOnClickListener(this);
        orderSales1.setOnClickListener(this);

        recyclerView.setAdapter(goodsAdapter);
        goodsAdapter.setGoodsGroups(goodsGroups);
        footerView = new FooterView(getActivity());
        // Pull-to-refresh is enabled only outside recommendation mode; showNormalProducts turns it
        // off again later.
        if (!isRecommendMode) {
            refreshRecyclerView.setOnRefreshListener(this, true, false);
        } else {
            refreshRecyclerView.setOnRefreshListener(null, false, false);
        }
        recyclerView
                .addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView,
                                                     int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            LinearLayoutManager layoutManager = (LinearLayoutManager) ActivityPageFragment.this.recyclerView
                                    .getLayoutManager();
                            // Acts only when scrolling stops with the last adapter position
                            // visible, so the load-more request fires once per stop rather than on
                            // every scroll frame.
                            if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
                                footerView.startLoading();
                                if (goodsGroups != null && goodsGroups.size() > 0) {
                                    // Another page is requested only if the previous pages came
                                    // back full. Example: on page 1 with 20 groups, 20 >= 1 * 20,
                                    // so pageIndex becomes 2 and page 2 is loaded; with 13 groups,
                                    // 13 < 20 and the spinner stops. pageIndex is raised directly
                                    // here, so lastPageIndex keeps its older value.
                                    if (goodsGroups.size() >= pageIndex * PAGE_SIZE) {
                                        pageIndex++;
                                        loadGoodsList(true);
                                        appendMode = true;
                                    } else {
                                        footerView.stopLoading();
                                    }
                                }
                            }
                            // A recommendation list has no further pages, so the spinner started
                            // above is always stopped in that mode.
                            if (isRecommendMode) {
                                footerView.stopLoading();
                            }
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx,
                                           int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        //推荐列表模式下无悬停header
                        if (!isRecommendMode) {
                            // The cast holds for both layouts because GridLayoutManager extends
                            // LinearLayoutManager.
                            LinearLayoutManager layoutManager = (LinearLayoutManager) ActivityPageFragment.this.recyclerView
                                    .getLayoutManager();
                            int first = layoutManager
                                    .findFirstVisibleItemPosition();
                            if (first > 0) {
                                orderLayout.setVisibility(View.VISIBLE);
                            } else {
                                orderLayout.setVisibility(View.INVISIBLE);
                            }
                        }

                    }
                });
        // One-dp dividers in the colour color_e8 between cells.
        GridLayoutDivider gridLayoutDivider = new GridLayoutDivider(context, ScreenUtils.dp2px(1), R.color.color_e8);
        recyclerView.addItemDecoration(gridLayoutDivider);
        goodsAdapter.setActionListener(this);
        // Item clicks open the filter popup through onFilterSelected and record a click event with
        // a one-based position (adapter position + 1) and the current search reference.
        goodsAdapter.setItemClickListener(new GoodsListAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                if (data != null) {
                    if (data instanceof GoodsListBean.GoodsBean) {
                        GoodsListBean.GoodsBean bean = (GoodsListBean.GoodsBean) data;
                        onFilterSelected(buildSearchRef(), bean.productId, bean.goodsName, null, view.findViewById(R.id.iv_item_goods_image), bean.goodsImageUrl);
                        trackGoodsClick(bean.productId, "4.", "0", position + 1, referrerPage, buildSearchRef());
                    }
                    if (data instanceof HomeProductBean) {
                        HomeProductBean bean = (HomeProductBean) data;
                        onFilterSelected(buildSearchRef(), bean.productId, ((GoodsListBean.GoodsBean) data).goodsName, null, view.findViewById(R.id.iv_item_goods_image), bean.originImg);
                        trackGoodsClick(bean.productId, "4.", "0", position + 1, referrerPage, buildSearchRef());
                    }
                }

            }
        });
    }


    @Override
    public void onPageReady() {
        // Reads the launch arguments. Keywords are taken from them only while keywords is still
        // EMPTY, so a value set earlier through searchByKeyword wins. Category, brand and shop are
        // replaced only when the key is present, while activityId, showGift and referrerPage are
        // always overwritten and may become null or false.
        if (getArguments() != null) {
            if (EMPTY.equals(keywords)) {
                String kw = getArguments().getString("keywords");
                if (kw != null)
                    keywords = kw;
            }
            String cat = getArguments().getString("Category");
            if (cat != null)
                category = cat;
            String brand = getArguments().getString("brandIds");
            if (brand != null)
                brandIds = brand;
            String sId = getArguments().getString("shopId");
            if (sId != null)
                shopId = sId;
            activityId = getArguments().getString("activityId");
            showGift = getArguments().getBoolean("extra_is_show_gift");
            referrerPage = getArguments().getString("ref_page");
        }


        // The first load passes true so the drawer's filters are built from the first reply.
        showLoading(false, EMPTY);
        loadGoodsList(true);
        // Gift promotions are fetched only when the launch flag asked for them; the result arrives
        // in showGift.
        if (showGift) {
            cartPresenter.loadPromotionGifts(activityId);
        }
    }

    @Override
    public void initData() {
        // Each presenter is created once and reused on later calls. All of them receive this
        // fragment as their listener and lifecycleBinder for their lifecycle.
        if (goodsListPresenter == null) {
            goodsListPresenter = new GoodsListPresenter(this, lifecycleBinder);
        }
        if (promotionPresenter == null) {
            promotionPresenter = new CartScanAdder(this, lifecycleBinder);
        }
        if (cartPresenter == null) {
            cartPresenter = new PromotionPresenterImpl(context, this, lifecycleBinder);
        }
        if (cartDirectAdder == null) {
            cartDirectAdder = new CartDirectAdder(this, lifecycleBinder);
        }
        if (cartItemAdder == null) {
            cartItemAdder = new CartItemAdder(this, lifecycleBinder);
        }
    }

    /**
     * Locking the drawer closed stops it from being opened by a swipe; DrawerLayout still honours
     * programmatic calls, so toggleFilterDrawer remains the only way to open it.
     */
    private void initDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        initRightDrawer();
    }

    public boolean isFilterShowing() {
        return drawerLayout != null
                && drawerLayout.isDrawerOpen(Gravity.END);
    }

    /**
     * Adds the filter fragment to the right_drawer container only once and keeps the reference;
     * the new FilterFragment gets this fragment as its host and is tagged with its own toString.
     */
    private void initRightDrawer() {
        if (rightDrawerFragment == null) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            rightDrawerFragment = FilterFragment.newInstance(this);
            ft.replace(R.id.right_drawer, rightDrawerFragment,
                    rightDrawerFragment.toString());
            ft.commit();
        }
    }

    /**
     * Closes the right drawer if it is open and otherwise opens it. On opening it records event
     * type 4 against the search screen path and passes the current search reference to the filter
     * fragment. The keyboard is hidden in both cases.
     */
    @Override
    public void toggleFilterDrawer(boolean flag) {
        if (drawerLayout != null) {
            if (isFilterShowing()) {
                drawerLayout.closeDrawer(Gravity.END);
            } else {
                drawerLayout.openDrawer(Gravity.END);
                // 统计
                EventTracker.trackEvent(context, EMPTY, EMPTY, EMPTY,
                        4, EMPTY,
                        EMPTY, referrerPage, buildSearchRef(), PageRoute.SEARCH_SCREEN.getPagePath());
                if (rightDrawerFragment != null) {
                    rightDrawerFragment.setRefPage(buildSearchRef());
                }
            }
        }
        KeyboardUtils.hideKeyboard(getActivity());
    }

    /**
     * Builds the JSON query from the current fields and hands its string form to
     * goodsListPresenter.showError; the reply comes back through showGoodsList or
     * showGoodsListError. expectLoadingMore is stored in loadingMore and decides whether the reply
     * refreshes the drawer's filters.
     */
    @Override
    public void loadGoodsList(boolean expectLoadingMore) {

        loadingMore = expectLoadingMore;
        JsonObject params = new JsonObject();
        if (!EMPTY.equals(keywords))
            params.addProperty("keywords", keywords);
        if (!EMPTY.equals(shopId))
            params.addProperty("shopId", shopId);
        if (!EMPTY.equals(category))
            params.addProperty("fCate", category);
        if (activityId != null)
            params.addProperty("", activityId);
        if (backCates != null)
            params.addProperty("backCates", backCates);
        // Both brand keys share one name; JsonObject.addProperty replaces an existing member, so a
        // non-empty brandIds from the arguments or a search overrides the drawer's brandIdsFilter.
        if (brandIdsFilter != null)
            params.addProperty("brandIds", brandIdsFilter);
        if (!EMPTY.equals(brandIds))
            params.addProperty("brandIds", brandIds);
        // facetProps and facetSpec start as EMPTY rather than null, so these keys are sent even
        // before the drawer sets them.
        if (facetProps != null)
            params.addProperty("facetProps", facetProps);
        if (facetSpec != null)
            params.addProperty("facetSpec", facetSpec);
        // The range is sent only when at least one bound is set. Example: min 50 with no max gives
        // leftPrice 50 and rightPrice 0, and both are sent.
        if (leftPrice != 0 || rightPrice != 0) {
            params.addProperty("leftPrice", leftPrice);
            params.addProperty("rightPrice", rightPrice);
        }
        params.addProperty("hasStore", hasStore);
        // The offline-shop filter adds shopType 3, plus customShopType when AppBootstrap reports
        // isEnabled.
        if (isOfflineShop) {
            params.addProperty("shopType", "3");
            if (AppBootstrap.getInstance().isEnabled()) {

                params.addProperty("customShopType", true);
            }
        }
        // Paging and sort are always sent; the sort field goes under the key sortFile.
        params.addProperty("pageIndex", pageIndex);
        params.addProperty("pageSize", PAGE_SIZE);
        params.addProperty("sortFile", sortField);
        params.addProperty("sortType", sortType);
        // A referrer of catchtime adds saleChannelId 1 to the query.
        if ("catchtime".equals(referrerPage)) {
            params.addProperty("saleChannelId", "1");
        }

        params.addProperty("groupField", "groupCode");
        goodsListPresenter.showError(params.toString());
    }

    /**
     * Handles a list reply. Both refresh and load-more indicators are stopped first, and
     * exceptions are logged rather than propagated.
     */
    @Override
    public void showGoodsList(GoodsListBean data) {
        try {
            hideLoading();
            if (refreshRecyclerView != null) {
                refreshRecyclerView.refreshComplete();
                refreshRecyclerView.loadMoreComplete();
            }
            if (data != null && data.data != null && data.data.goodsGroup != null) {
                // An empty page after the first means the end was reached. pageIndex is moved back
                // so the next load-more asks for the same page again; for example, an empty page 3
                // leaves pageIndex at 2, and goodsGroups stays unchanged.
                if (data.data.goodsGroup.size() == 0 && pageIndex > 1) {
                    pageIndex--;
                    onNoMore();
                    return;
                }
                // The drawer's filters are rebuilt from the reply only for loads that asked for
                // it; otherwise the flag is cleared.
                if (rightDrawerFragment != null && loadingMore) {
                    rightDrawerFragment.updateFilters(data.data.facet);
                } else {
                    loadingMore = false;
                }
                // A full page of 20 groups is reported as having more; any other size is reported
                // as the end.
                if (data.data.goodsGroup.size() == 20) {
                    onHasMore();
                } else {
                    onNoMore();
                }
                updateGoodsList(data.data.goodsGroup);
            } else {
                // A reply with no data or no goodsGroup shows the empty search message and leaves
                // goodsGroups unchanged.
                showEmptyMessageWithImage(ResUtils.getString(R.string.search_null, new Object[0]), R.mipmap.search_null, false);

            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Handles a failed list request: hides loading, rolls pageIndex back to the value saved by
     * updatePageIndex, stops both indicators and shows a dialog whose button retries the load.
     */
    @Override
    public void showGoodsListError(String msg) {
        try {
            hideLoading();
            // Example: on page 2, load-more through onLoadMore sets lastPageIndex 2 and pageIndex
            // 3; a failure puts pageIndex back to 2. After onBackCateSelected, lastPageIndex is 0
            // and nothing is restored.
            if (lastPageIndex > 0) {
                // 加载更多或搜索出错后还原页码
                pageIndex = lastPageIndex;
            }
            if (refreshRecyclerView != null) {
                refreshRecyclerView.refreshComplete();
                refreshRecyclerView.loadMoreComplete();
            }
            AlertDialogManager.getInstance().showMessageWithButton(context,
                    EMPTY, EMPTY, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showLoading(false, EMPTY);
                            // The retry refreshes filters when there is no drawer or when
                            // rightDrawerFragment.onGlobeReached returns false.
                            boolean updateFacets = rightDrawerFragment == null
                                    || !rightDrawerFragment.onGlobeReached();
                            loadGoodsList(updateFacets);

                        }
                    });

        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Reply to the facet request made in onBackCateSelected; after a success the remembered back
     * category is cleared.
     */
    @Override
    public void showFacets(GoodsListFacetBean data) {
        try {
            hideLoading();
            backCate = EMPTY;
            if (rightDrawerFragment != null) {

                rightDrawerFragment.updateFilters(data.data);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * The retry button repeats onBackCateSelected with the category remembered in backCate, which
     * a successful showFacets would have cleared.
     */
    @Override
    public void showFacetsError(String msg) {
        try {
            hideLoading();
            AlertDialogManager.getInstance().showMessageWithButton(context,
                    EMPTY, EMPTY, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onBackCateSelected(backCate);
                        }
                    });
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * 加购物车success
     */
    @Override
    public void showSimpleCartCount(SimplenessCart data, int count) {
        //更新购物车数量
        CartManager.getInstance().updateCart(data);
        // Refreshes the bottom bar from the same cart data just given to CartManager, then
        // confirms the add with a toast.
        updateCartSummary(data);
        ToastUtils.showMessageRes(activity, R.string.add_cart_success);
    }

    /**
     * 加购物车 fail
     *
     * @param msg
     */
    @Override
    public void showSimpleCartError(String msg) {
        ToastUtils.showMessage(activity, msg);
    }

    /**
     * Same update as a successful add but without the toast.
     */
    @Override
    public void showSimplenessCart(SimplenessCart data) {
        CartManager.getInstance().updateCart(data);
        updateCartSummary(data);
    }

    /**
     * Reply to a direct purchase; when the message matches the expected text, opens SettleActivity
     * with buyType direct and a marketing reference built from activityId.
     */
    @Override
    public void showCartResponse(ResponseBean result) {
        hideLoading();
        if (result != null && "".equals(result.msg)) {
            Intent intent = new Intent(getActivity(), SettleActivity.class);
            intent.putExtra("buyType", "direct");
            intent.putExtra("ref_page", PageRoute.MARKETING.appendSubPath(activityId));
            activity.startActivity(intent);
        }
    }

    /**
     * Both reply paths hide the loading shown by onDirectBuy.
     */
    @Override
    public void showCartResponseError(String msg) {
        hideLoading();
        ToastUtils.showMessage(activity, msg);
    }

    /**
     * Opens the search screen scoped to this activity id, using the goods-list open and close
     * animations.
     */
    private void openSearchPage() {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("activityId", activityId);
        intent.putExtra("extra_source_page_name", "");
        intent.putExtra("ref_page", PageRoute.MARKETING.appendSubPath(activityId));
        startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_goodslist_open,
                R.anim.activity_goodslist_close);
    }


    /**
     * The host activity is cast to ActivitysPageActivity, so this fragment must be hosted by that
     * activity; nothing happens once activity is null.
     */
    @Override
    public void onFilterSelected(String ref, String productId, String goodsName, AdapterView<?> parent, View imageView, String imageUrl) {
        if (activity != null) {
            ((ActivitysPageActivity) activity).showFilterPopup(ref, productId,
                    parent, imageView, imageUrl);
        }
    }

    /**
     * Adds one unit to the cart for logged-in users; logged-out users go to the login screen with
     * a marketing reference instead.
     */
    @Override
    public void onAddToCart(String skuCode, String buyableFlag, String availableStock, String sku, String picture) {
        try {
            // 未登录加入购物车需要跳转到登录页
            if (!UserManager.getInstance().isLoggedIn()) {
                Intent intent = new Intent(context, LoginActivityV2.class);
                intent.putExtra("ref_page", PageRoute.MARKETING.appendSubPath(activityId));
                startActivity(intent);
                return;
            }
            // The add goes ahead only when buyableFlag is "1" and the parsed stock is positive.
            // Example: stock "0" shows the not-available toast, while stock "abc" makes
            // Integer.valueOf throw, which is logged with no toast.
            if (buyableFlag != null && "1".equals(buyableFlag) && availableStock != null && Integer.valueOf(availableStock) > 0) {
                // Concatenating with EMPTY turns activityId into a String, so a null id becomes
                // the text null.
                cartItemAdder.addCartItemWithSpecs(skuCode, 1, activityId + EMPTY, sku, picture);
            } else {
                ToastUtils.showMessageRes(activity, R.string.count_or_marketable);
            }

        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Buys one unit directly. Logged-out users go to login; otherwise loading is shown, and
     * showCartResponse or showCartResponseError hides it again.
     */
    @Override
    public void onDirectBuy(String skuCode, String buyableFlag, String availableStock, String picture) {
        if (!UserManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(context, LoginActivityV2.class);
            intent.putExtra("ref_page", PageRoute.MARKETING.appendSubPath(activityId));
            startActivity(intent);
            return;
        }
        showLoading(false, EMPTY);
        if (cartDirectAdder != null) {
            cartDirectAdder.requestCart(skuCode, 1, availableStock, picture);
        }
    }

    /**
     * Saves the current page in lastPageIndex, then resets to 1 or moves forward by one. Example:
     * on page 3, reset gives lastPageIndex 3 and pageIndex 1, and a failure restores 3.
     */
    @Override
    public void updatePageIndex(boolean reset) {
        lastPageIndex = pageIndex;
        if (reset) {
            pageIndex = 1;
        } else {
            ++pageIndex;
        }
    }

    /**
     * Stores the sort and reloads with false, so the drawer's filters are not rebuilt; callers
     * reset the page and appendMode before calling.
     */
    @Override
    public void onSortChanged(String sortField, String sortType) {
        try {
            this.sortField = sortField;
            this.sortType = sortType;
            showLoading(false, EMPTY);
            loadGoodsList(false);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * The drawer setters below only store their value; nothing is reloaded until the next
     * loadGoodsList call sends it.
     */
    @Override
    public void onBackCatesChanged(String backCates) {
        this.backCates = backCates;
    }

    @Override
    public void onBrandIdsChanged(String brandIds) {
        this.brandIdsFilter = brandIds;
    }

    /**
     * Empty text clears a bound to 0. Parsing runs in order, so with min "10" and max "x",
     * leftPrice becomes 10, rightPrice keeps its old value, and the exception is logged.
     */
    @Override
    public void onPriceRangeChanged(String min, String max) {
        try {
            if (!"".equals(min)) {
                leftPrice = Integer.valueOf(min);
            } else {
                leftPrice = 0;
            }
            if (!"".equals(max)) {
                rightPrice = Integer.valueOf(max);
            } else {
                rightPrice = 0;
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
    public void onOfflineShopChanged(boolean isOfflineShop) {
        this.isOfflineShop = isOfflineShop;
    }

    @Override
    public void onFlagChanged(boolean isFlag) {
        this.flagG = isFlag;
    }

    /**
     * Requests facets for the chosen back category through goodsListPresenter.showWarning; the
     * reply arrives in showFacets or showFacetsError. Category is sent as lastFCate, and a
     * non-empty selection is remembered in backCate so a retry can repeat it.
     */
    @Override
    public void onBackCateSelected(String selectedBackCate) {
        // Zeroing lastPageIndex stops a later list error from rolling pageIndex back to an older
        // page.
        lastPageIndex = 0;
        showLoading(false, EMPTY);
        JsonObject params = new JsonObject();
        if (!EMPTY.equals(keywords))
            params.addProperty("", keywords);
        if (!EMPTY.equals(category))
            params.addProperty("lastFCate", category);
        if (selectedBackCate != null && !EMPTY.equals(selectedBackCate)) {
            backCate = selectedBackCate;
            params.addProperty("backCate", selectedBackCate);
        }
        goodsListPresenter.showWarning(params.toString());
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
     * Merges a reply into goodsGroups and rebuilds the adapter. A null list is treated as empty,
     * so a replace still clears the old groups.
     */
    private void updateGoodsList(ArrayList<ArrayList<GoodsListBean.GoodsBean>> arrayList) {
        if (arrayList == null) {
            arrayList = new ArrayList<>();
        }
        // Outside append mode the previous groups are dropped so the reply replaces them.
        if (!appendMode) {

            goodsGroups.clear();
        }
        // A first-page reply scrolls back to the top so a new sort or search starts from the first
        // item.
        if (pageIndex == 1) {
            recyclerView.scrollToPosition(0);
        }
        goodsGroups.addAll(arrayList);
        // Headers and footer are removed and added again on every reply, keeping a single
        // marketing header, sort header and footer around the groups.
        goodsAdapter.removeHeaderViews();
        goodsAdapter.removeFooterView();
        goodsAdapter.setHeaderView(marketingHeader);
        goodsAdapter.setSubHeaderView(sortHeader);
        goodsAdapter.setFooterView(footerView);
        footerView.stopLoading();
        goodsAdapter.setGoodsGroups(goodsGroups);
        goodsAdapter.notifyDataSetChanged();


        // The empty message is decided from the adapter's data count after the merge, so an empty
        // append to a non-empty list keeps the list visible.
        if (goodsAdapter != null && goodsAdapter.getDataCount() == 0) {
            showEmptyMessageWithImage(ResUtils.getString(R.string.search_null, new Object[0]), R.mipmap.search_null, false);
        } else {
            //隐藏空白布局
            hideEmptyLayout();
        }
    }

    /**
     * Swaps between a one-column linear layout (view type 1002) and the two-column grid (view type
     * 1003), keeping the first visible position. The swap only happens when the current manager is
     * of the other kind; the icon is updated either way.
     */
    private void switchListMode(boolean switchToList) {
        ImageView iv_list_switch = (ImageView) recycler.findView(R.id.iv_list_switch);
        if (switchToList) {
            iv_list_switch.setImageResource(R.mipmap.search_expansion);
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                int firstVisiblePos = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.scrollToPosition(firstVisiblePos);
                goodsAdapter.setViewType(1002);
                goodsAdapter.onAttachedToRecyclerView(recyclerView);
                goodsAdapter.notifyDataSetChanged();
            }
        } else {
            iv_list_switch.setImageResource(R.mipmap.search_list);
            // This check also holds for a grid, because GridLayoutManager extends
            // LinearLayoutManager.
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                int firstVisiblePos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                recyclerView.scrollToPosition(firstVisiblePos);
                goodsAdapter.setViewType(1003);
                goodsAdapter.onAttachedToRecyclerView(recyclerView);
                goodsAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onClick(View v) {
        // The search reference is taken before any state changes, so the events below record the
        // query as it was before the tap.
        String ref = buildSearchRef();
        switch (v.getId()) {
            case R.id.search_list_title_back:
                activity.onBackPressed();
                break;
            case R.id.search_list_title_search:
                openSearchPage();
                break;
            case R.id.iv_list_switch:
                // listMode names the target of this tap and is then flipped for the next one.
                switchListMode(listMode);
                listMode = !listMode;
                break;
            // Default sort: highlights the default buttons in both bars, resets the price arrows
            // and state, starts again from page 1 and records event type 1.
            case R.id.order_default:
            case R.id.order_default1:
                appendMode = false;
                orderDefault.setTextColor(ResUtils.getColor2(R.color.theme_red));
                orderPrice.setTextColor(ResUtils.getColor2(R.color.color_6));
                orderSales.setTextColor(ResUtils.getColor2(R.color.color_6));
                orderDefault1.setTextColor(ResUtils.getColor2(R.color.theme_red));
                orderPrice1.setTextColor(ResUtils.getColor2(R.color.color_6));
                orderSales1.setTextColor(ResUtils.getColor2(R.color.color_6));
                orderPriceArrow.setImageResource(R.mipmap.order_price_default);
                orderPriceArrow1.setImageResource(R.mipmap.order_price_default);
                sortState = SORT_DEFAULT;
                // The page is reset before onSortChanged so the reload asks for page 1 while
                // lastPageIndex keeps the old page for rollback.
                updatePageIndex(true);
                onSortChanged("default", EMPTY);
                // 统计
                EventTracker.trackEvent(context, EMPTY, EMPTY, EMPTY,
                        1, EMPTY, EMPTY,
                        referrerPage, ref, ref);
                break;
            // Price sort cycles on repeated taps and records event type 2.
            case R.id.order_price_layout:
            case R.id.order_price_layout1:
                appendMode = false;
                orderDefault.setTextColor(ResUtils.getColor2(R.color.color_6));
                orderPrice.setTextColor(ResUtils.getColor2(R.color.theme_red));
                orderSales.setTextColor(ResUtils.getColor2(R.color.color_6));
                orderDefault1.setTextColor(ResUtils.getColor2(R.color.color_6));
                orderPrice1.setTextColor(ResUtils.getColor2(R.color.theme_red));
                orderSales1.setTextColor(ResUtils.getColor2(R.color.color_6));
                String sortPriceEvent = EMPTY;
                // Trace from default: the first tap shows the ascending arrow, sends price with an
                // empty sort type and moves to SORT_PRICE_DESC. The second tap shows the
                // descending arrow, sends price/desc and moves to SORT_PRICE_ASC. The third tap
                // matches the first again.
                switch (sortState) {
                    case SORT_PRICE_DESC:
                        orderPriceArrow
                                .setImageResource(R.mipmap.order_price_desc);
                        orderPriceArrow1
                                .setImageResource(R.mipmap.order_price_desc);
                        sortState = SORT_PRICE_ASC;
                        updatePageIndex(true);
                        onSortChanged("price", "desc");
                        sortPriceEvent = EMPTY;
                        break;
                    case SORT_PRICE_ASC:
                        orderPriceArrow
                                .setImageResource(R.mipmap.order_price_asc);
                        orderPriceArrow1
                                .setImageResource(R.mipmap.order_price_asc);
                        sortState = SORT_PRICE_DESC;
                        updatePageIndex(true);
                        onSortChanged("price", "");
                        sortPriceEvent = EMPTY;
                        break;
                    case SORT_DEFAULT:
                        orderPriceArrow
                                .setImageResource(R.mipmap.order_price_asc);
                        orderPriceArrow1
                                .setImageResource(R.mipmap.order_price_asc);
                        sortState = SORT_PRICE_DESC;
                        updatePageIndex(true);
                        onSortChanged("price", "");
                        sortPriceEvent = EMPTY;
                        break;
                }
                // 统计
                EventTracker.trackEvent(context, EMPTY, sortPriceEvent,
                        EMPTY, 2,
                        EMPTY, EMPTY, referrerPage, ref, ref);
                break;
            // Sales sort always sends salecount/desc, resets the price toggle to SORT_DEFAULT and
            // records event type 3.
            case R.id.order_sales:
            case R.id.order_sales1:
                appendMode = false;
                orderDefault.setTextColor(ResUtils.getColor2(R.color.color_6));
                orderPrice.setTextColor(ResUtils.getColor2(R.color.color_6));
                orderSales.setTextColor(ResUtils.getColor2(R.color.theme_red));
                orderDefault1.setTextColor(ResUtils.getColor2(R.color.color_6));
                orderPrice1.setTextColor(ResUtils.getColor2(R.color.color_6));
                orderSales1.setTextColor(ResUtils.getColor2(R.color.theme_red));
                orderPriceArrow.setImageResource(R.mipmap.order_price_default);
                orderPriceArrow1.setImageResource(R.mipmap.order_price_default);
                sortState = SORT_DEFAULT;
                updatePageIndex(true);
                onSortChanged("salecount", "desc");
                // 统计
                EventTracker.trackEvent(context, EMPTY, EMPTY, EMPTY,
                        3, EMPTY,
                        EMPTY, referrerPage, ref, ref);
                break;
            case R.id.order_screen_layout:
            case R.id.order_screen_layout1:
                toggleFilterDrawer(false);
                break;
            // Works out which location dialog applies, only while CheckoutAmountManager is not
            // ready. With location services on, granted permission starts a location request with
            // no dialog, and denied permission gives type 1. With services off, granted permission
            // gives type 2 and denied permission gives type 3. Before Android M no dialog is
            // shown.
            case R.id.offline_shop_header_location_error_tips: {
                //1:启用定位,但未授权自定义权限/APP 2:未启用定位,但授予A/P权限3:未启用定位,未授权自定义权限/APP
                int dialogType = -1;
                if (!CheckoutAmountManager.getInstance().isReady()) {
                    if (onGlobeReached()) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            dialogType = -1;
                        } else {
                            int permission = activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                            if (permission == PackageManager.PERMISSION_GRANTED) {
                                if (!CheckoutAmountManager.getInstance().isReady()) {
                                    requestLocation();
                                    dialogType = -1;
                                }
                            } else {
                                dialogType = 1;
                            }
                        }

                    } else {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            dialogType = -1;
                        } else {
                            int permission = activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                            // onGlobeReached is called again here; when it still returns false,
                            // this picks type 2 or 3 from the permission alone.
                            if (permission == PackageManager.PERMISSION_GRANTED || !onGlobeReached()) {
                                if (permission == PackageManager.PERMISSION_GRANTED && !onGlobeReached()) {
                                    dialogType = 2;
                                } else if (permission != PackageManager.PERMISSION_GRANTED && !onGlobeReached()) {
                                    dialogType = 3;
                                } else {
                                    dialogType = -1;
                                }
                            } else {
                                dialogType = 1;
                            }
                        }
                    }
                }
                // The dialog is queued through DialogQueue and not shown at once; its listener
                // marks pendingLocationRetry so onResume can retry once the user returns with
                // permission.
                if (dialogType != -1) {
                    LocationPermissionDialog dialog = LocationPermissionDialog.newInstance();
                    dialog.setDialogType(dialogType);
                    dialog.setLocationInfoOnly(true);
                    dialog.setListener(new OfflineStoreView() {
                        @Override
                        public void setContentLayout() {
                            pendingLocationRetry = true;
                        }

                    });
                    DialogQueue.getInstance().enqueue(activity, dialog);
                }

            }
            break;
            case R.id.img_close_notice:
                locationErrorLayout.setVisibility(View.GONE);
                break;
            // With showGift set, the bottom button loads the gift promotions and stops here;
            // otherwise control falls through to list_addtocart and opens the cart.
            case R.id.bottom_addtocart_btn:
                if (showGift) {
                    cartPresenter.loadPromotionGifts(activityId);
                    break;
                }
            // Opens the cart for logged-in users and records event type 0 with the cart path;
            // logged-out users are sent to login with a marketing reference and no event.
            case R.id.list_addtocart: {
                if (!UserManager.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(context, LoginActivityV2.class);
                    intent.putExtra("ref_page", PageRoute.MARKETING.appendSubPath(activityId));
                    intent.putExtra("requestCode", 106);
                    startActivity(intent);
                    return;
                }
                Intent intent = new Intent(getActivity(), CartActivity.class);
                intent.putExtra("ref_page", PageRoute.MARKETING.appendSubPath(activityId));
                startActivity(intent);

                EventTracker.trackEvent(context, EMPTY, EMPTY, EMPTY,
                        0, EMPTY,
                        EMPTY, referrerPage, PageRoute.MARKETING.appendSubPath(activityId), PageRoute.CART.getPagePath());
            }
                break;

            default:
                break;
        }
    }

    /**
     * Asks LocationManager for one fix. On success the latitude, longitude and city are stored
     * through setFreight, setAmount and setNote of CheckoutAmountManager and the notice is hidden.
     * A success with a null bean leaves the notice as it was, and a failure shows it.
     */
    private void requestLocation() {
        LocationManager.getInstance().startLocation(activity, new LocationManager.ILocationListener() {
            @Override
            public void onLocationSuccess(LocationBean locationBean) {
                if (locationBean != null) {
                    CheckoutAmountManager.getInstance().setFreight(locationBean.latitude);
                    CheckoutAmountManager.getInstance().setAmount(locationBean.longitude);
                    CheckoutAmountManager.getInstance().setNote(locationBean.locationCity);
                    locationErrorLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLocationFail() {
                locationErrorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Reports whether system location is switched on. From KitKat it reads LOCATION_MODE and
     * treats any mode but off as on, returning false when the setting is missing. Older versions
     * check that the allowed-providers string is non-empty.
     */
    public boolean onGlobeReached() {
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
     * Pull-down starts again from page 1 in replace mode and keeps the drawer's filters.
     */
    @Override
    public void onPullDown(PullToRefreshBase<AutoLoadListView> refreshView) {
        updatePageIndex(true);
        // 下拉刷新时重置为普通列表
        appendMode = false;
        loadGoodsList(false);
    }

    @Override
    public void onPullUp(PullToRefreshBase<AutoLoadListView> refreshView) {

    }

    @Override
    public void onNoMore() {
    }

    @Override
    public void onHasMore() {
    }

    /**
     * Lets the filter host switch between replacing and appending replies.
     */
    @Override
    public void onAppendModeChanged(boolean appendMode) {
        this.appendMode = appendMode;

    }


    /**
     * Fills the bottom bar from the cart reply. Negative totals leave the old text in place, the
     * amount is formatted with separators inside red HTML, and the tips line is shown only when
     * tips are non-empty. cartData and its data must be non-null.
     */
    private void updateCartSummary(SimplenessCart cartData) {
        if (cartData.data.totalActivityQuantity >= 0)
            tvActivityNum.setText("" + cartData.data.totalActivityQuantity);

        if (cartData.data.totalAmount >= 0) {

            Spanned spanned = Html
                    .fromHtml("，共<font color='#f03458'><small>¥</small>"
                            + MoneyFormatter.formatWithSeparators(cartData.data.totalAmount)
                            + "</font>");
            recycler.setSpannedText(R.id.tv_total_price, spanned);
        }
        if (!TextUtils.isEmpty(cartData.data.tips)) {
            recycler.setVisibility(R.id.tv_promotion_tips, View.VISIBLE);
            recycler.setText2(R.id.tv_promotion_tips, cartData.data.tips);
        } else {
            recycler.setVisibility(R.id.tv_promotion_tips, View.GONE);
        }
    }

    /**
     * Load-more through updatePageIndex, so lastPageIndex is saved for rollback, then appends the
     * next page.
     */
    @Override
    public void onLoadMore() {
        updatePageIndex(false);
        // 上拉加载
        appendMode = true;
        loadGoodsList(false);
    }

    @Override
    public void refreshOrders() {
    }

    /**
     * Binds one promotion ladder row: the tool name, a product view for each gift item, a coupon
     * total, the expand arrow for the first row, and the condition text. The arrow is hidden
     * first, and bindGiftToggle shows it again only on row 0.
     */
    @Override
    public void onItemBound(CommonViewHolder holder, int position, int itemType) {
        TextView tvPresent = (TextView) holder.findView(R.id.tv_product_present);
        ImageView ivArrow = (ImageView) holder.findView(R.id.iv_arrow);
        ivArrow.setVisibility(View.GONE);
        final Object object = giftAdapter.getItem(position);
        if (object instanceof PromotionLevelBean.Data.LaddersBean) {
            PromotionLevelBean.Data.LaddersBean ladder = (PromotionLevelBean.Data.LaddersBean) object;
            tvPresent.setText(promotionData.toolName);
            LinearLayout llGiftContainer = (LinearLayout) holder.findView(R.id.layout_gift_container);
            // Rows are recycled, so gift views from the previous binding are removed before the
            // current ladder's items are added.
            llGiftContainer.removeAllViews();
            // Sum of coupon values in this ladder. Example: two coupon items worth 10 and 5 give
            // 15.0, shown in the condition text.
            double felicity = 0;
            if (ladder.items != null) {
                boolean gift = false;
                for (final PromotionLevelBean.Data.LaddersBean.GiftBean item : ladder.items) {
                    // Items with a product id are shown as gift products; items without one but
                    // with a positive couponId and a scheme only add to the coupon total.
                    if (item.productId != null) {
                        gift = true;
                        holder.setVisibility(R.id.product_parting_line, View.VISIBLE);
                        View giftView = LayoutInflater.from(context).inflate(R.layout.item_prmotion_gift, null, false);
                        SimpleDraweeView logo = (SimpleDraweeView) giftView.findViewById(R.id.im_product_present);
                        TextView itemDesc = (TextView) giftView.findViewById(R.id.tv_gift_des);
                        ImageLoader.loadImage(logo, item.imageUrl);
                        if (!TextUtils.isEmpty(item.name)) {
                            itemDesc.setText(item.name);
                        }
                        TextView salePrice = (TextView) giftView.findViewById(R.id.sale_price);

                        TextView originalTitle = (TextView) giftView.findViewById(R.id.original_price_title);
                        TextView originalPrice = (TextView) giftView.findViewById(R.id.original_price);
                        View viewLine = giftView.findViewById(R.id.view_line);
                        // indexOf finds the item's first occurrence; the divider under it is
                        // hidden only for the last item of the ladder.
                        int pos = ladder.items.indexOf(item);
                        viewLine.setVisibility(pos == ladder.items.size() - 1 ? View.GONE : View.VISIBLE);
                        // Prices are shown only when showLevel set showGiftPrice from the tool
                        // code; the original price is struck through.
                        if (showGiftPrice) {
                            try {
                                salePrice.setText("" + MoneyFormatter.formatPrice(item.priceCent, false));
                                originalPrice.setText("" + MoneyFormatter.formatPrice(item.originalGiftPriceCent, false));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                            salePrice.setVisibility(View.VISIBLE);
                            originalTitle.setVisibility(View.VISIBLE);
                            originalPrice.setVisibility(View.VISIBLE);
                        } else {
                            salePrice.setVisibility(View.GONE);
                            originalTitle.setVisibility(View.GONE);
                            originalPrice.setVisibility(View.GONE);
                        }
                        giftView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                                intent.putExtra("key_product_id", item.productId);

                                // Source extras for the marketing page are added only when the
                                // promotion has an activity name.
                                Intent target = promotionData != null && promotionData.activityName != null
                                        ? ProductDetailActivity.addSourceExtras(intent, EventNames.PAGE_MARKETING, promotionData.activityName)
                                        : intent;
                                startActivity(target);
                            }
                        });
                        llGiftContainer.addView(giftView);

                    } else if (item.couponId > 0 && item.couponSchemeVo != null) {
                        felicity += item.couponSchemeVo.amountDouble;
                        holder.setVisibility(R.id.product_parting_line, View.GONE);

                    }
                }
                // The expand toggle is bound when this ladder has a product gift or when there are
                // at least two ladders, so a single coupon-only ladder gets no arrow.
                if (gift || ladders.size() >= 2) {
                    bindGiftToggle(position, tvPresent, ivArrow);
                }
            }
            // With coupons the text reads as spend X and get coupons worth the total, with a
            // different unit word when couponType is 1. Without coupons, changeWay 0 may add a
            // pick-one note depending on showGiftPrice and toolCode, and other values show the
            // ladder name alone.
            if (felicity > 0) {
                if (couponType == 1) {
                    holder.setSpannedText(R.id.tv_goto_cart,
                            Html.fromHtml("满<font color='#f03458'>" + ladder.value + "</font>"
                                    + "元返价值<font color='#f03458'>" + felicity + ""));
                } else {
                    holder.setSpannedText(R.id.tv_goto_cart,
                            Html.fromHtml("满<font color='#f03458'>" + ladder.value + "</font>"
                                    + "件返价值<font color='#f03458'>" + felicity + ""));
                }

            } else {
                if (ladder.changeWay == 0) {
                    if (!showGiftPrice && !"".equals(toolCode)) {
                        holder.setText2(R.id.tv_goto_cart, ladder.name);
                    } else {
                        holder.setSpannedText(R.id.tv_goto_cart, Html.fromHtml(ladder.name + "<font color='#f03458'>（任选一件）</font>"));
                    }

                } else {
                    holder.setText2(R.id.tv_goto_cart, ladder.name);
                }
            }


        }
    }

    /**
     * Only row 0 shows the title and the arrow. Its click switches promotionContainer between
     * wrap-content height (expanded) and a 30dp clip that shows one row (collapsed), refreshes row
     * 0 and rotates the arrow.
     */
    private void bindGiftToggle(int position, TextView tvPresent, ImageView ivArrow) {
        if (position == 0) {
            tvPresent.setVisibility(View.VISIBLE);
            ivArrow.setVisibility(View.VISIBLE);
            ivArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Expanding re-adds the list at wrap-content height and turns the arrow 0 to
                    // 180 degrees.
                    if (!giftExpanded) {
                        giftExpanded = true;
                        giftAdapter.notifyItemChanged(0);
                        promotionContainer.removeAllViews();
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        promotionContainer.addView(giftRecyclerView, params);
                        rotateArrow(ivArrow, 0, 180);

                    } else {
                        // Collapsing scrolls back to the first ladder before clipping to 30dp, so
                        // row 0 stays visible, and finishes the turn from 180 to 360 degrees.
                        giftExpanded = false;
                        giftAdapter.notifyItemChanged(0);
                        giftRecyclerView.scrollToPosition(0);
                        promotionContainer.removeAllViews();
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(30));
                        promotionContainer.addView(giftRecyclerView, params);
                        rotateArrow(ivArrow, 180, 360);
                    }

                }
            });
        } else {
            tvPresent.setVisibility(View.INVISIBLE);
            ivArrow.setVisibility(View.GONE);
        }
    }

    /**
     * Rotates around the arrow's centre over 200 ms at a constant rate; fillAfter keeps the final
     * angle after the animation ends.
     */
    private void rotateArrow(ImageView ivArrow, int from, int to) {
        RotateAnimation rotateAnimation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF
                , 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(200);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setFillAfter(true);
        ivArrow.startAnimation(rotateAnimation);
    }


    /**
     * Acts only on eventType 2 for items that are GiftBean: opens their product detail with
     * marketing source extras and records event type 0 with the goods path.
     */
    @Override
    public void onItemEvent(int eventType, int position, View v, Object data) {
        Object object = giftAdapter.getItem(position);
        if (object instanceof PromotionLevelBean.Data.LaddersBean.GiftBean) {
            PromotionLevelBean.Data.LaddersBean.GiftBean giftBean = (PromotionLevelBean.Data.LaddersBean.GiftBean) object;
            if (eventType == 2) {
                String productId = giftBean.productId;
                Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                intent.putExtra("key_product_id", productId);
                intent.putExtra("ref_page", PageRoute.MARKETING.appendSubPath(activityId));
                startActivity(promotionData != null && promotionData.activityName != null
                        ? ProductDetailActivity.addSourceExtras(intent, EventNames.PAGE_MARKETING, promotionData.activityName)
                        : intent);

                EventTracker.trackEvent(context, EMPTY, EMPTY, EMPTY, 0, EMPTY, productId, referrerPage, PageRoute.MARKETING.appendSubPath(activityId), PageRoute.GOODS.appendSubPath(productId));

            }
        }
    }

    /**
     * Stores the promotion data and builds a fresh gift ladder list clipped to 30dp, which resets
     * the list to collapsed. A missing bean or data hides the marketing header; empty ladders
     * leave promotionContainer unchanged.
     */
    @Override
    public void showLevel(PromotionLevelBean bean) {
        if (bean != null && bean.data != null) {
            marketingHeader.setVisibility(View.VISIBLE);
            promotionData = bean.data;
            ladders = bean.data.ladders;
            couponType = bean.data.couponType;
            showGiftPrice = "".equals(bean.data.toolCode);
            toolCode = bean.data.toolCode;
            if (ladders != null && ladders.size() > 0) {
                giftRecyclerView = new RecyclerView(context);
                giftRecyclerView.setLayoutManager(new MyLinearLayoutManager(context));
                giftRecyclerView.setHasFixedSize(true);
                // The item animator is removed so notifyItemChanged on row 0 in bindGiftToggle
                // redraws without a change animation.
                giftRecyclerView.setItemAnimator(null);
                giftAdapter = new CommonAdapter(context, ladders, R.layout.layout_item_gift);
                giftAdapter.setOnItemEventListener(this, true, true, false);
                giftRecyclerView.setAdapter(giftAdapter);
                promotionContainer.removeAllViews();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(30));
                promotionContainer.addView(giftRecyclerView, params);
            }
        } else {
            marketingHeader.setVisibility(View.GONE);
        }

    }

    @Override
    public void showLevelError(String msg) {

    }

    /**
     * When showGift is set, the bottom button text is chosen from data.toolCode, and the gift
     * popup is then shown in every case.
     */
    @Override
    public void showGift(PromotionGiftResponse.Data data) {
        if (showGift) {
            if (data.toolCode.equals("")) {
                recycler.setText2(R.id.bottom_addtocart_btn, "");
            } else if (data.toolCode.equals("")) {
                recycler.setText2(R.id.bottom_addtocart_btn, "");
            }


        }
        showGiftPopup(data);
    }

    @Override
    public void showGiftError(String msg) {

    }

    @Override
    public void showGiftListError(String msg) {

    }

    @Override
    public void showSimplenessCartError(String msg) {

    }

    @Override
    public void showHomePage(HomePageBean bean) {

    }

    @Override
    public void showHomeError(String msg) {

    }

    /**
     * Builds the tracking path, checking category, then shop, then brand, then keywords. A
     * category from the category sub-tab or nation page gives the sub-tab path with the category;
     * other categories add the keywords too. Example: no category and shop 42 with keywords tea
     * gives the shop path with 42 and tea.
     */
    private String buildSearchRef() {
        if (!TextUtils.isEmpty(category)) {
            if (PageRoute.CATEGORY_SUBTAB.getPagePath().equals(referrerPage) || PageRoute.NATION.getPagePath().equals(referrerPage)) {
                return PageRoute.CATEGORY_SUBTAB.appendSubPath(category);
            } else {
                return PageRoute.SEARCH_CATEGORY.appendSubPaths(category, keywords);
            }
        } else if (!TextUtils.isEmpty(shopId)) {
            return PageRoute.SEARCH_SHOP.appendSubPaths(shopId, keywords);
        } else if (!TextUtils.isEmpty(brandIds)) {
            return PageRoute.SEARCH_BRAND.appendSubPaths(brandIds, keywords);
        } else if (!TextUtils.isEmpty(keywords)) {
            return PageRoute.SEARCH_ALL.appendSubPath(keywords);
        }
        return PageRoute.SEARCH_ALL.getPagePath();
    }

    @Override
    public void showEmptyData() {
    }

    /**
     * Reloads page 1 in replace mode and keeps the drawer's filters; lastPageIndex is not updated
     * here.
     */
    @Override
    public void onRefreshLoad() {
        appendMode = false;
        pageIndex = 1;
        loadGoodsList(false);
    }

    /**
     * A non-empty recommendation list switches the page to recommendation mode: pull-to-refresh is
     * removed, the products are handed to the adapter, the sort bar is hidden and the
     * recommendation hint is shown. Otherwise the empty search message is shown.
     */
    @Override
    public void showNormalProducts(NormalProductBean data) {
        if (data != null && data.data != null && data.data.productList != null && data.data.productList.size() != 0) {
            isRecommendMode = true;
            refreshRecyclerView.setOnRefreshListener(null, false, false);
            goodsAdapter.setProducts(data.data.productList);
            recycler.findView(R.id.order_layout).setVisibility(View.GONE);
            recycler.findView(R.id.recommend_header_hint).setVisibility(View.VISIBLE);
        } else {
            showEmptyMessageWithImage(ResUtils.getString(R.string.search_null, new Object[0]), R.mipmap.search_null, false);
        }
    }

    /**
     * Same recovery as showGoodsListError: rolls pageIndex back when a page was saved and offers a
     * retry that reloads the list.
     */
    @Override
    public void showHomeProductError(String msg) {

        if (lastPageIndex > 0) {
            // 加载更多或搜索出错后还原页码
            pageIndex = lastPageIndex;
        }
        try {
            AlertDialogManager.getInstance().showMessageWithButton(
                    context, "", "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showLoading(false, EMPTY);
                            boolean updateFacets = rightDrawerFragment == null
                                    || !rightDrawerFragment.onGlobeReached();
                            loadGoodsList(updateFacets);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void completeLoading() {

    }

    @Override
    public void onDialogConfirmed() {

    }

    /**
     * Shows the selected-gift popup at the bottom of rootView; completing it finishes the host
     * activity.
     */
    private void showGiftPopup(PromotionGiftResponse.Data data) {
        SelectedPromotionGiftPop selectedPromotionGiftPop = new SelectedPromotionGiftPop(context, new SelectedPromotionGiftPop.OnCompleteListener() {
            @Override
            public void onComplete() {
                getActivity().finish();
            }
        }
                , false, 0L, data);
        selectedPromotionGiftPop.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        selectedPromotionGiftPop.update();
    }

    /**
     * The tracking source for this page is always the marketing page, identified by activityId.
     */
    @Override
    protected String getSourcePageName() {
        return EventNames.PAGE_MARKETING;
    }

    @Override
    protected String getSourcePageId() {
        return activityId;
    }
}
