/*
 * Shows one shop's product list in a RecyclerView, either as a new-arrivals feed (mode 3) or as a
 * full catalogue with a sort bar (mode 2). The mode, shop id and referring page travel in the
 * fragment arguments and are read in onCreateView, then initViews sets the tracking page and the
 * sort bar and builds the list. loadGoods turns shopId, pageIndex, mode and sortType into a JSON
 * request for the goods presenter, which answers through showGoodsList or showGoodsListError;
 * these fill goodsGroups and update the adapter, footer and empty header. A scroll listener pages
 * forward and passes scroll deltas to the parent ShopHomeFragment set through setCallback2. Adding
 * to cart checks login and stock first, then goes through CartItemAdder, whose result updates
 * CartManager.
 */
package com.rendanix.global.ui.fragment.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.CartManager;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.cart.SimplenessCart;
import com.rendanix.global.manager.bean.goodslist.GoodsListBean;
import com.rendanix.global.manager.bean.goodslist.GoodsListFacetBean;
import com.rendanix.global.manager.cart2.CartItemAdder;
import com.rendanix.global.manager.contract.CartCallbacks;
import com.rendanix.global.manager.contract.SearchCallbacks;
import com.rendanix.global.manager.contract.product.GoodsListContract;
import com.rendanix.global.manager.presenter.GoodsListPresenterImpl;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.adapter.GoodsListAdapter2;
import com.rendanix.global.ui.callback.ShopCartListener;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.recycler.GridSpacingDecoration;
import com.rendanix.tools.recycler.OnItemEventListener;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.pullrefresh.recycler.FooterView;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 店铺首页的中的商品列表或上新的商品列表
 */

public final class ShopGoodsFragment extends BaseFragment implements View.OnClickListener, SearchCallbacks.GoodsListListener, GoodsListContract.View2, CartCallbacks.CartSimpleListener, ShopCartListener, OnItemEventListener {
    /**
     * The values 100 to 104 only tell sort states apart; sortType holds one of them, and price
     * sorting switches between 101 and 102.
     */
    private final static int SORT_PRICE_NONE = 100;
    // 价格降序
    private final static int SORT_PRICE_DESC = 101;
    // 价格升序
    private final static int SORT_PRICE_ASC = 102;
    //销量
    private final static int SORT_SALES = 103;
    //默认
    private final static int SORT_DEFAULT = 104;

    /**
     * Kept across view recreation, so initViews can pick the matching price arrow from it.
     */
    private int sortType = SORT_DEFAULT;

    /**
     * Created lazily by initGoodsListPresenter, from either initData or loadGoods, so a load works
     * whichever runs first.
     */
    private GoodsListPresenterImpl goodsListPresenter;
    /**
     * Created only in initData; filterGoods uses it without a null check, inside a try block that
     * logs any exception.
     */
    private CartItemAdder cartPresenter;

    private GoodsListAdapter2 goodsAdapter;

    private LinearLayoutManager layoutManager;

    /**
     * Bottom indicator that switches between the loading-more and load-end states.
     */
    private FooterView footerView;
    //商品分组
    private List<ArrayList<GoodsListBean.GoodsBean>> goodsGroups = new ArrayList<>();

    /**
     * Only modes 2 and 3 have branches; any other value sends no sort fields and leaves trackPage
     * null.
     */
    private int mode;
    private long shopId;

    private static final int FIRST_PAGE = 1;
    /**
     * One-based page number sent as pageIndex; raised before each load-more and reset to
     * FIRST_PAGE on every sort change.
     */
    private int pageIndex = FIRST_PAGE;
    /**
     * When true, reaching the bottom only shows the load-end footer; each sort click sets it back
     * to false.
     */
    private boolean loadingMore;

    private static final String KEY_FLAG = "flag";
    private static final String KEY_SHOP_ID = "shopId";
    /**
     * Set by onGlobeReached; if it is set when initViews runs, the empty header is shown straight
     * away.
     */
    private boolean needEmptyRefresh;

    // 是否成功加载过数据
    private boolean hasLoaded;
    private String trackPage;
    private TextView defaultSortView;
    private TextView priceSortView;
    private TextView salesSortView;
    private ImageView priceSortImage; //价格升降序箭头
    /**
     * Running sum of vertical scroll deltas, never reset here, passed to callback.filterByCategory
     * after each scroll.
     */
    private int scrollOffset;
    //标识滑动的方向
    private boolean scrollUp;

    /**
     * Puts mode, shop id and referring page into the arguments so they survive fragment
     * recreation; onCreateView reads the ref_page key back into referrerPage.
     */
    public static ShopGoodsFragment newInstance(int mode, long shopId, String refPage) {

        Bundle args = new Bundle();
        args.putInt(KEY_FLAG, mode);
        args.putLong(KEY_SHOP_ID, shopId);
        args.putString("ref_page", refPage);
        ShopGoodsFragment fragment = new ShopGoodsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflated once and reused by later onCreateView calls on the same instance.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are read again on every onCreateView, so the fields always match the
        // Bundle.
        if (getArguments() != null) {
            mode = getArguments().getInt(KEY_FLAG);
            shopId = getArguments().getLong(KEY_SHOP_ID);
            referrerPage = getArguments().getString("ref_page");
        }
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_goods_list, container, false);
        }
        // A View can have only one parent, so the cached root is detached from its old container
        // before it is returned; adding it again while still attached throws
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        // Both modes record an exposure whose id is the route code, "#" and shopId, and both set
        // trackPage; only mode 2 shows and wires the sort bar.
        switch (mode) {
            case 3:// 上新
                EventTracker.trackExposure(context, PageRoute.SHOP_DECORATE_NEW.getRouteCode() + "#" + shopId, PageRoute.SHOP_DECORATE_NEW.appendSubPath(shopId + ""), referrerPage);
                trackPage = PageRoute.SHOP_DECORATE_NEW.getPagePath();
                break;
            case 2:
                EventTracker.trackExposure(context, PageRoute.SHOP_DECORATE_ALL.getRouteCode() + "#" + shopId, PageRoute.SHOP_DECORATE_ALL.appendSubPath(shopId + ""), referrerPage);
                trackPage = PageRoute.SHOP_DECORATE_ALL.getPagePath();
                recycler.setVisibility(R.id.order_layout, View.VISIBLE);
                defaultSortView = (TextView) recycler.findView(R.id.order_default);
                priceSortView = (TextView) recycler.findView(R.id.order_price);
                salesSortView = (TextView) recycler.findView(R.id.order_sales);
                priceSortImage = (ImageView) recycler.findView(R.id.order_price_press_image);
                // Restores the arrow from the current sortType, for example SORT_PRICE_ASC shows
                // the ascending arrow after the view is rebuilt.
                switch (sortType) {
                    case SORT_PRICE_DESC:
                        priceSortImage.setImageResource(R.mipmap.order_price_desc);
                        break;
                    case SORT_PRICE_ASC:
                        priceSortImage.setImageResource(R.mipmap.order_price_asc);
                        break;
                    default:
                        priceSortImage.setImageResource(R.mipmap.order_price_default);
                        break;
                }
                recycler.setOnClickListener(R.id.order_default, this);
                recycler.setOnClickListener(R.id.order_price_layout, this);
                recycler.setOnClickListener(R.id.order_sales, this);
                break;
        }
        // Has to run before showGoodsEmpty, because that method puts its header on goodsAdapter,
        // which is created here.
        registerNetworkReceiver();
        if (needEmptyRefresh) {
            showGoodsEmpty();
        }
    }

    /**
     * Sets up the list: layout manager, adapter with footer, item click handling, dividers and the
     * paging scroll listener.
     */
    private void registerNetworkReceiver() {
        layoutManager = new LinearLayoutManager(getContext());
        RecyclerView recyclerView = (RecyclerView) recycler.findView(R.id.recyclerview);
        recyclerView.setLayoutManager(layoutManager);

        // trackPage is passed in here, so initViews sets it before calling this method.
        goodsAdapter = new GoodsListAdapter2(activity, referrerPage, trackPage, 1002);
        goodsAdapter.setActionListener(this);
        footerView = new FooterView(activity);
        goodsAdapter.setFooterView(footerView);

        recyclerView.setAdapter(goodsAdapter);
        // Opens product detail with the product id and trackPage as ref_page; the analytics event
        // is chosen by whether trackPage is the all-goods page path.
        goodsAdapter.setItemClickListener(new GoodsListAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("key_product_id", ((GoodsListBean.GoodsBean) item).productId);
                intent.putExtra("ref_page", trackPage);
                intent = ProductDetailActivity.addSourceExtras(intent, EventNames.SOURCE_SHOP_GOODS, "");
                context.startActivity(intent);

                if (PageRoute.SHOP_DECORATE_ALL.getPagePath().equals(trackPage)) {
                    Analytics.onEvent(context, "12_2_1");
                } else {
                    Analytics.onEvent(context, "12_3_1");
                }
            }
        });

        GridSpacingDecoration dividerItemDecoration = new GridSpacingDecoration(context, R.color.color_e8, ScreenUtils.dp2px(1.0F));
        recyclerView.addItemDecoration(dividerItemDecoration);

        // When the adapter reports exactly one item, every position skips its divider.
        dividerItemDecoration.setSkipFilter(new GridSpacingDecoration.SkipFilter() {
            @Override
            public boolean shouldSkip(int position) {
                return goodsAdapter.getItemCount() == 1;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pages only once scrolling stops and the last visible position is the adapter's
                // last one, footer included.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 最后一个可见的ITEM
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // 判断是否滚动到底部
                    if (lastVisibleItem >= layoutManager.getItemCount() - 1) {
                        if (loadingMore) {
                            // 如果加载中...
                            footerView.showLoadEnd();
                        } else {
                            // 加载下一页数据
                            if (goodsGroups != null && goodsGroups.size() > 0) {
                                // 不够一页, 不再加载
                                if (goodsGroups.size() >= pageIndex * 10) {
                                    pageIndex++;
                                    footerView.showLoadingMore();
                                    loadGoods(false);
                                } else {
                                    footerView.showLoadEnd();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (callback != null) {
                    // A fling down of more than 50 px calls callback.onRefresh; one of 50 px or
                    // more upward calls onGlobeReached only if scrollUp is still true from the
                    // previous move, since scrollUp is updated after this check.
                    if (dy > 50) {
                        callback.onRefresh();
                    } else if (dy <= -50 && scrollUp) {
                        callback.onGlobeReached();
                    }
                }

                if (dy > 0) {
                    scrollUp = false;
                }
                if (dy < 0) {
                    scrollUp = true;
                }
                scrollOffset += dy;
                if (callback != null) {
                    callback.filterByCategory(scrollOffset);
                }
            }
        });
    }

    /**
     * Must be called for the scroll forwarding and for the retry button in showGoodsEmpty; the
     * scroll listener checks callback for null, the retry click does not.
     */
    public void setCallback2(ShopHomeFragment callback) {
        this.callback = callback;
    }

    private ShopHomeFragment callback;

    /**
     * Only sets the flag; its effect shows up the next time initViews runs.
     */
    public void onGlobeReached() {
        needEmptyRefresh = true;
    }

    @Override
    public void initData() {
        initGoodsListPresenter();
        if (cartPresenter == null) {
            cartPresenter = new CartItemAdder(this, lifecycleBinder);
        }
    }

    /**
     * Mode 3 asks for items sorted by uptime, newest first, within 90 days. In mode 2 the default
     * sort sends only sortType desc with no sortFile, while price and sales sorts name their
     * field. The Boolean is unboxed, so null throws NullPointerException.
     */
    public void loadGoods(Boolean isClickRequsest) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("shopId", shopId);
        jsonObject.addProperty("pageIndex", pageIndex);
        jsonObject.addProperty("pageSize", 10);
        switch (mode) {
            case 3:
                jsonObject.addProperty("sortFile", "uptime");
                jsonObject.addProperty("sortType", "desc");
                jsonObject.addProperty("upTimeDay", 90);
                break;
            case 2:
                switch (sortType) {
                    case SORT_DEFAULT:
                        jsonObject.addProperty("sortType", "desc");
                        break;
                    case SORT_PRICE_DESC:
                        jsonObject.addProperty("sortFile", "price");
                        jsonObject.addProperty("sortType", "desc");
                        break;
                    case SORT_PRICE_ASC:
                        jsonObject.addProperty("sortFile", "price");
                        jsonObject.addProperty("sortType", "asc");
                        break;
                    case SORT_SALES:
                        jsonObject.addProperty("sortFile", "salecount");
                        jsonObject.addProperty("sortType", "desc");
                        break;
                }
                break;
        }
        // The full-screen loading overlay is used only for sort clicks; paging shows the footer
        // instead.
        if (isClickRequsest) {
            showLoading(false, "");
        }
        initGoodsListPresenter();
        goodsListPresenter.requestGoodsList(jsonObject.toString());
    }

    private void initGoodsListPresenter() {
        if (goodsListPresenter == null) {
            goodsListPresenter = new GoodsListPresenterImpl(this, lifecycleBinder);
        }
    }

    /**
     * Each sort button turns itself red and the others grey, sets sortType, resets paging to page
     * 1 and reloads with the overlay.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_default:
                defaultSortView.setTextColor(ResUtils.getColor2(R.color.theme_red));
                defaultSortView.setTextColor(ResUtils.getColor2(R.color.theme_red));
                priceSortView.setTextColor(ResUtils.getColor2(R.color.color_6));
                salesSortView.setTextColor(ResUtils.getColor2(R.color.color_6));
                priceSortImage.setImageResource(R.mipmap.order_price_default);
                sortType = SORT_DEFAULT;

                pageIndex = FIRST_PAGE;
                loadingMore = false;
                loadGoods(true);
                break;
            case R.id.order_price_layout:
                defaultSortView.setTextColor(ResUtils.getColor2(R.color.color_6));
                priceSortView.setTextColor(ResUtils.getColor2(R.color.theme_red));
                salesSortView.setTextColor(ResUtils.getColor2(R.color.color_6));
                // Price clicks switch direction. Example: from default (104) the default branch
                // gives descending; a second click gives ascending; a third click gives descending
                // again.
                switch (sortType) {
                    case SORT_PRICE_NONE:
                        priceSortImage.setImageResource(R.mipmap.order_price_desc);
                        sortType = SORT_PRICE_DESC;
                        break;
                    case SORT_PRICE_DESC:
                        priceSortImage.setImageResource(R.mipmap.order_price_asc);
                        sortType = SORT_PRICE_ASC;
                        break;
                    case SORT_PRICE_ASC:
                        priceSortImage.setImageResource(R.mipmap.order_price_desc);
                        sortType = SORT_PRICE_DESC;
                        break;
                    default:
                        priceSortImage.setImageResource(R.mipmap.order_price_desc);
                        sortType = SORT_PRICE_DESC;
                        break;
                }
                pageIndex = FIRST_PAGE;
                loadingMore = false;
                loadGoods(true);
                Analytics.onEvent(context, "12_2_3");
                break;
            case R.id.order_sales:
                salesSortView.setTextColor(ResUtils.getColor2(R.color.theme_red));
                defaultSortView.setTextColor(ResUtils.getColor2(R.color.color_6));
                priceSortView.setTextColor(ResUtils.getColor2(R.color.color_6));
                salesSortView.setTextColor(ResUtils.getColor2(R.color.theme_red));
                priceSortImage.setImageResource(R.mipmap.order_price_default);
                sortType = SORT_SALES;

                pageIndex = FIRST_PAGE;
                loadingMore = false;
                loadGoods(true);
                Analytics.onEvent(context, "12_2_4");
                break;
        }
    }


    /**
     * Replaces the list for page 1 and appends for later pages, then redraws the whole adapter. A
     * null body, data or group list leaves the list as it is and shows load end.
     */
    @Override
    public void showGoodsList(GoodsListBean goodsListBean) {
        hideLoading();
        if (goodsListBean != null && goodsListBean.data != null && goodsListBean.data.goodsGroup != null) {
            if (pageIndex == FIRST_PAGE) {
                goodsGroups.clear();
            }
            goodsGroups.addAll(goodsListBean.data.goodsGroup);
            goodsAdapter.setGoodsGroups(goodsGroups);
            goodsAdapter.notifyDataSetChanged();

            hasLoaded = true;
            // Adds the empty header only when, after this response, no groups have been loaded.
            showGoodsEmpty();
            if (footerView != null) {
                // Shows loading-more even after a short page; the next idle scroll at the bottom
                // decides whether to switch to load end.
                footerView.showLoadingMore();
            }
        } else {
            if (footerView != null) {
                footerView.showLoadEnd();
            }
        }

    }

    /**
     * Keeps any rows already shown; the empty header appears only if nothing has loaded yet.
     */
    @Override
    public void showGoodsListError(String msg) {
        hideLoading();
        showGoodsEmpty();
        if (footerView != null) {
            footerView.showLoadEnd();
        }
    }

    /**
     * Needs layoutInflater and inflates a new header on each call, but only sets it while
     * goodsGroups is empty. In mode 3 after a successful load the layout text stays and the button
     * calls appEvents.notifySwitchViewPager; in every other case it shows a network-error hint
     * with a reload button.
     */
    public void showGoodsEmpty() {
        if (layoutInflater != null) {
            final View topView = layoutInflater.inflate(R.layout.empty_shop_goods, null, false);
            TextView checkAllGoods = (TextView) topView.findViewById(R.id.check_all_goods);
            TextView hintView = (TextView) topView.findViewById(R.id.tv_hint);
            if (goodsGroups.size() == 0) {
                goodsAdapter.setTopView(topView);
                if (mode == 3 && hasLoaded) {
                    checkAllGoods.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            appEvents.notifySwitchViewPager();
                        }
                    });
                } else {
                    hintView.setText(R.string.net_error_and_try_again);
                    checkAllGoods.setText("重新加载");
                    checkAllGoods.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Resets to the first page and hands the reload to the parent's
                            // registerNetworkReceiver, so callback must be set by then.
                            pageIndex = 1;
                            callback.registerNetworkReceiver();
                        }
                    });
                }
            }
        }
    }


    @Override
    public void onItemEvent(int position, int event, View itemView, Object data) {

    }

    @Override
    public void onItemBound(CommonViewHolder vh, int position, int viewType) {

    }

    @Override
    public void onGoodsItemClick(String productId, AdapterView<?> arg0, View arg1, String extras) {
    }

    /**
     * Passes the adapter's skuCode on as productId, with the other values in the same order.
     */
    @Override
    public void onAddToCart(String skuCode, String buyableFlag, String availableStock, String sku, String picture) {
        filterGoods(skuCode, buyableFlag, availableStock, sku, picture);
    }

    /**
     * A guest is sent to LoginActivityV2 and nothing is added. A logged-in user adds one unit only
     * if isMarketable is "1" and inventoryCount parses to more than zero. Example: "1" and "3"
     * adds to the cart, while "1" and "0" shows the count_or_marketable toast. A count that is not
     * a number throws NumberFormatException, which is logged with no toast.
     */
    @Override
    public void filterGoods(String productId, String isMarketable, String inventoryCount,
                            String galleryItemName, String galleryObj) {
        try {
            if (!UserManager.getInstance().isLoggedIn()) {
                Intent intent = new Intent(getActivity(), LoginActivityV2.class);
                startActivity(intent);
            } else {
                if (isMarketable != null && "1".equals(isMarketable)) {
                    if (inventoryCount != null && Integer.valueOf(inventoryCount) > 0) {
                        cartPresenter.addCartItemWithSpecs(productId, 1, "",
                                galleryItemName, galleryObj);
                    } else {
                        ToastUtils.show(activity, R.string.count_or_marketable);
                    }
                } else {
                    ToastUtils.show(activity, R.string.count_or_marketable);
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * The success toast is shown even when saving the cart throws, since the exception is only
     * logged.
     */
    @Override
    public void showSimpleCartCount(SimplenessCart cart, int totalCount) {
        try {
            saveCart(cart, totalCount);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        ToastUtils.show(activity, R.string.add_cart_success);
    }

    /**
     * Stores the returned cart through the CartManager singleton.
     */
    private void saveCart(SimplenessCart cart, int totalCount) {
        CartManager.getInstance().updateCart(cart);
    }

    /**
     * Shows the presenter's error text as it is.
     */
    @Override
    public void showSimpleCartError(String errorMsg) {
        ToastUtils.show(getActivity(), errorMsg);
    }

    /**
     * Only hides the loading overlay; the list and footer stay as they are.
     */
    @Override
    public void showGoodsRefresh() {
        hideLoading();
    }

    @Override
    public void showFacets(GoodsListFacetBean facetBean) {

    }

    @Override
    public void showFacetsError(String msg) {

    }

    @Override
    public void onDirectBuy(String key, String min, String max, String value) {

    }

    public void onRefresh() {

    }

}
