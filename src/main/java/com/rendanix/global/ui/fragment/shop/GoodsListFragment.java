/*
 * Shows one shop's goods as a paged list: either the full catalogue with a default/price/sales
 * sort bar, or recent new arrivals, depending on the type passed to newInstance. onCreateView
 * reads the arguments, initViews records the page view, wires the sort bar and builds the list,
 * and initData creates the list and cart presenters. loadGoods turns shopId, pageIndex, listType
 * and sortType into a JSON query for the list presenter. Answers come back through showGoodsList
 * or showGoodsListError, which update goodsGroups, the footer and the empty layout. Scrolling to
 * the bottom requests the next page, scroll deltas are reported to the owning
 * ShopHomeContainerFragment, and add-to-cart taps from the adapter go through onAddToCart to the
 * cart presenter.
 */
package com.rendanix.global.ui.fragment.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.rendanix.global.manager.UserManager2;
import com.rendanix.global.manager.bean.cart.SimplenessCart;
import com.rendanix.global.manager.bean.goodslist.GoodsListBean;
import com.rendanix.global.manager.bean.goodslist.GoodsListFacetBean;
import com.rendanix.global.manager.contract.AddCartContract;
import com.rendanix.global.manager.contract.GoodsListContract;
import com.rendanix.global.manager.contract.search.SearchContract;
import com.rendanix.global.manager.presenter.GoodsListPresenter;
import com.rendanix.global.manager.presenter.cart.CartPresenter;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.adapter.GoodsListAdapter2;
import com.rendanix.global.ui.callback.ShopCartListener;
import com.rendanix.tools.Utils.DisplayUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResourceUtils;
import com.rendanix.tools.recycler.DividerItemDecoration;
import com.rendanix.tools.recycler.ItemClickListener;
import com.rendanix.tools.recycler.RecyclerViewHolder;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.pullrefresh.recycler.FooterView;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.google.gson.JsonObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表fragment
 */
public final class GoodsListFragment extends BaseFragment
        implements View.OnClickListener, GoodsListContract.GoodsListView, SearchContract.SearchView,
        AddCartContract.AddCartListener, ShopCartListener, ItemClickListener {
    /**
     * Sort modes held in sortType; the numbers are only distinct ids compared in switch
     * statements, and sortType starts as DEFAULT_SORT.
     */
    private static final int SORT_NONE_PRICE = 100;
    private static final int SORT_PRICE_DESC = 101;
    private static final int SORT_PRICE_ASC = 102;
    private static final int SORT_SALES = 103;
    private static final int DEFAULT_SORT = 104;

    /**
     * Pages are numbered from 1; every sort change and the retry button reset pageIndex to this,
     * so the next response replaces the list instead of appending.
     */
    private static final int FIRST_PAGE = 1;

    /**
     * Argument keys written by newInstance and read back in onCreateView; the referring-page label
     * uses the literal key "ref_page" in both places.
     */
    private static final String ARG_FLAG = "flag";
    private static final String ARG_SHOP_ID = "shopId";

    private View rootView;
    private GoodsListPresenter listPresenter;
    private LinearLayoutManager layoutManager;
    private TextView defaultOrderView;
    private TextView priceOrderView;
    private TextView salesOrderView;
    private ImageView priceArrowImage;
    /**
     * Set after the first successful response; showEmptyLayout uses it to choose between the
     * new-arrivals button and the network-error retry.
     */
    private boolean hasLoaded;

    /**
     * 类型，区分不同Tab
     */
    private int listType;
    /**
     * 排序类型
     */
    private int sortType = DEFAULT_SORT;
    /**
     * 排布的商品信息列表
     */
    private List<ArrayList<GoodsListBean.GoodsBean>> goodsGroups = new ArrayList<>();
    /**
     * Created in registerNetworkReceiver; showEmptyLayout and the divider callback dereference it,
     * so they need initViews to have run first.
     */
    private GoodsListAdapter2 adapter;
    private long shopId;
    /**
     * 列表加载的页数
     */
    private int pageIndex = FIRST_PAGE;
    private CartPresenter addToCartPresenter;
    private FooterView footerView;
    /**
     * 判定是否有更多数据
     */
    private boolean noMoreData;
    /**
     * This page's own route path, set in initViews for types 2 and 3 and left null otherwise; it
     * goes to the adapter and the detail intent and picks the click analytics code.
     */
    private String refPage;

    /**
     * Owning container, set through setContainerFragment; the scroll listener null-checks it
     * before reporting scroll events.
     */
    private ShopHomeContainerFragment containerFragment;
    /**
     * 用于记录的当前列表的全局偏移量
     */
    private int scrollOffset;

    /**
     * Direction of the previous scroll event; it is updated after the container check, so a fast
     * upward delta triggers showEmptyLayout on the container only when the event before it was
     * also upward.
     */
    private boolean scrollingUp;

    /**
     * Set by bindEmptyLayoutListeners and read in initViews, so an empty layout requested before
     * the views exist is shown once the adapter is built.
     */
    private boolean emptyViewPending;

    /**
     * Packs list type, shop id and referring page into the arguments so they survive fragment
     * re-creation by the framework.
     */
    public static GoodsListFragment newInstance(int type, long shopId, String refPage) {
        Bundle args = new Bundle();
        args.putInt(ARG_FLAG, type);
        args.putLong(ARG_SHOP_ID, shopId);
        args.putString("ref_page", refPage);
        GoodsListFragment fragment = new GoodsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The referring label from the arguments goes into pageLabel, separate from refPage, which
        // initViews sets to this page's route.
        if (getArguments() != null) {
            listType = getArguments().getInt(ARG_FLAG);
            shopId = getArguments().getLong(ARG_SHOP_ID);
            pageLabel = getArguments().getString("ref_page");
        }
        // The inflated view is cached and reused when the view is created again, which keeps the
        // list and its adapter state.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_goods_list, container, false);
        }
        // A reused view can still be attached to its old container; Android refuses to add a view
        // that has a parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initViews(View rootView, @Nullable Bundle savedInstanceState) {
        // Type 2 is the full list with sorting and type 3 the new arrivals; any other type records
        // no page view, shows no sort bar and leaves refPage null.
        switch (listType) {
            case 2:
                // The page view code joins the route code and the shop id with '#', so each shop's
                // page is counted separately.
                EventTracker.trackPageView(context, PageRoute.SHOP_DECORATE_ALL.getRouteCode() + "#" + shopId, PageRoute.SHOP_DECORATE_ALL.appendSubPath("" + shopId), pageLabel);
                refPage = PageRoute.SHOP_DECORATE_ALL.getPagePath();
                recycler.setVisibility(R.id.order_layout, View.VISIBLE);
                defaultOrderView = (TextView) recycler.getView(R.id.order_default);
                priceOrderView = (TextView) recycler.getView(R.id.order_price);
                salesOrderView = (TextView) recycler.getView(R.id.order_sales);
                priceArrowImage = (ImageView) recycler.getView(R.id.order_price_press_image);
                // The arrow is set from the current sortType field rather than always the default,
                // so a rebuilt view matches the order last chosen.
                switch (sortType) {
                    case SORT_PRICE_ASC:
                        priceArrowImage.setImageResource(R.mipmap.order_price_asc);
                        break;
                    case SORT_PRICE_DESC:
                        priceArrowImage.setImageResource(R.mipmap.order_price_desc);
                        break;
                    case SORT_NONE_PRICE:
                    default:
                        priceArrowImage.setImageResource(R.mipmap.order_price_default);
                        break;
                }
                recycler.setOnClickListener(R.id.order_default, this);
                recycler.setOnClickListener(R.id.order_price_layout, this);
                recycler.setOnClickListener(R.id.order_sales, this);
                break;
            case 3:
                EventTracker.trackPageView(context, PageRoute.SHOP_DECORATE_NEW.getRouteCode() + "#" + shopId, PageRoute.SHOP_DECORATE_NEW.appendSubPath("" + shopId), pageLabel);
                refPage = PageRoute.SHOP_DECORATE_NEW.getPagePath();
                break;
            default:
                break;
        }
        // Despite its name this builds the list and adapter; it must run before showEmptyLayout,
        // which sets a top view on the adapter.
        registerNetworkReceiver();
        if (emptyViewPending) {
            showEmptyLayout();
        }
    }

    /**
     * 初始化商品列表
     */
    private void registerNetworkReceiver() {
        // Builds the list: layout manager, adapter with footer, item clicks to product detail,
        // dividers, and a scroll listener that drives paging and the container's header.
        layoutManager = new LinearLayoutManager(getContext());
        RecyclerView recyclerView = (RecyclerView) recycler.getView(R.id.recyclerview);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets both the incoming label and this page's refPage, which initViews has
        // already set by the time this runs.
        adapter = new GoodsListAdapter2(activity, pageLabel, refPage, 1002);
        adapter.setActionListener(this);
        footerView = new FooterView(activity);
        adapter.setFooterView(footerView);
        recyclerView.setAdapter(adapter);
        //设置商品点击的监听
        adapter.setItemClickListener(new GoodsListAdapter2.OnItemClickListener() {
            /**
             * item点击事件
             *
             * @param position  索引
             * @param productId 商品
             */
            @Override
            public void onItemClick(View view, int position, Object productId) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                // The adapter hands over the clicked GoodsBean as the third argument, so the
                // product id is read from it rather than from the position.
                intent.putExtra("key_product_id", ((GoodsListBean.GoodsBean) productId).productId);
                intent.putExtra("ref_page", refPage);
                final Intent detailIntent = ProductDetailActivity.addSourceExtras(intent, EventNames.SHOP_GOODS, "");
                context.startActivity(detailIntent);
                // The click event code depends on whether this list is the full catalogue or the
                // new-arrivals page.
                if (PageRoute.SHOP_DECORATE_ALL.getPagePath().equals(refPage)) {
                    Analytics.onEvent(context, "12_2_1");
                } else {
                    Analytics.onEvent(context, "12_3_1");
                }
            }
        });


        DividerItemDecoration dividerLine = new DividerItemDecoration(context, R.color.color_e8, DisplayUtils.dp2px(1.0F));
        recyclerView.addItemDecoration(dividerLine);
        dividerLine.setSkipCallback(new DividerItemDecoration.SkipCallback() {
            @Override
            public boolean shouldSkip(int position) {
                // When the adapter reports exactly one item, no divider is drawn at any position.
                return adapter.getItemCount() == 1;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging is checked only when scrolling stops and the last visible row is the
                // adapter's last item.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    if (lastVisibleItemPosition >= layoutManager.getItemCount() - 1) {
                        if (noMoreData) {
                            footerView.showNoMore();
                        } else {
                            if (null != goodsGroups && goodsGroups.size() > 0) {
                                // A next page is requested only if every page so far came back
                                // full: after page 1 with 10 groups, 10 >= 1*10 so page 2 loads;
                                // if page 2 adds 7, 17 >= 2*10 fails and the footer shows no more.
                                if (goodsGroups.size() >= pageIndex * 10) {
                                    pageIndex++;
                                    footerView.showLoadingMore();
                                    loadGoods(false);
                                } else {
                                    footerView.showNoMore();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (containerFragment != null) {
                    // A downward delta above 50 pixels calls the container's
                    // bindEmptyLayoutListeners; an upward delta of 50 or more calls its
                    // showEmptyLayout, but only if the previous event was also upward.
                    if (dy > 50) {
                        containerFragment.bindEmptyLayoutListeners();
                    } else if (dy <= -50 && scrollingUp) {
                        containerFragment.showEmptyLayout();
                    }
                }
                // 不关心dx的偏移量
                if (dy > 0) {
                    scrollingUp = false;
                }
                if (dy < 0) {
                    scrollingUp = true;
                }

                // Running sum of dy since the listener was added, e.g. down 120 then up 30 gives
                // 90; the container uses it to scale the tabs.
                scrollOffset += dy;
                if (containerFragment != null) {
                    containerFragment.updateTabScale(scrollOffset);
                }
            }
        });

    }

    /**
     * Must be called by the container for scroll reporting and for the retry button in
     * showEmptyLayout to reach it.
     */
    public void setContainerFragment(ShopHomeContainerFragment containerFragment) {
        this.containerFragment = containerFragment;
    }

    /**
     * 标记在界面初始化后显示空数据布局
     */
    public void bindEmptyLayoutListeners() {
        // Only records the request; initViews shows the empty layout when the flag is set.
        emptyViewPending = true;
    }

    @Override
    public void initData() {
        // Presenters are created once and reused; loadGoods also creates the list presenter if it
        // is missing, so a load can start before this runs.
        if (listPresenter == null) {
            listPresenter = new GoodsListPresenter(this, lifecycleBinder);
        }
        if (addToCartPresenter == null) {
            addToCartPresenter = new CartPresenter(this, lifecycleBinder);
        }
    }

    /**
     * 加载商品列表数据
     *
     * @param needShow 是否需要显示Progressbar
     */
    public void loadGoods(Boolean needShow) {
        // pageSize 10 must match the 10 in the scroll listener's full-page check, otherwise paging
        // stops early or never stops.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("shopId", shopId);
        jsonObject.addProperty("pageIndex", pageIndex);
        jsonObject.addProperty("pageSize", 10);
        switch (listType) {
            case 2:   //全部
                // For the full list the sort mode maps to sortFile and sortType fields; price
                // sorts send the direction, sales sorts by salecount descending.
                switch (sortType) {
                    case SORT_PRICE_ASC:
                        jsonObject.addProperty("sortFile", "price");
                        jsonObject.addProperty("sortType", "asc");
                        break;
                    case SORT_PRICE_DESC:
                        jsonObject.addProperty("sortFile", "price");
                        jsonObject.addProperty("sortType", "desc");
                        break;
                    case SORT_SALES:
                        jsonObject.addProperty("sortFile", "salecount");
                        jsonObject.addProperty("sortType", "desc");
                        break;
                    // DEFAULT_SORT falls through to the break, so it sends sortType desc with no
                    // sortFile; SORT_NONE_PRICE sends neither field.
                    case DEFAULT_SORT:
                        jsonObject.addProperty("sortType", "desc");
                    case SORT_NONE_PRICE:
                    default:
                        break;
                }
                break;
            case 3:   //新品
                // New arrivals are always ordered by uptime descending with upTimeDay 90, whatever
                // sortType holds.
                jsonObject.addProperty("sortFile", "uptime");
                jsonObject.addProperty("sortType", "desc");
                jsonObject.addProperty("upTimeDay", 90);
                break;
            default:
                break;
        }
        if (needShow) {
            showLoading(false, "");
        }
        if (listPresenter == null) {
            listPresenter = new GoodsListPresenter(this, lifecycleBinder);
        }
        // The query is sent as a JSON string through the presenter; its result arrives later in
        // showGoodsList or showGoodsListError.
        listPresenter.showError(jsonObject.toString());
    }


    @Override
    @Instrumented
    public void onClick(View view) {
        // Reports the tap to the GrowingIO SDK before the click is handled.
        VdsAgent.onClick(this, view);
        // Each sort choice recolours the three labels, resets the arrow, returns to the first
        // page, clears noMoreData and reloads with the progress indicator shown.
        switch (view.getId()) {
            case R.id.order_default:
                defaultOrderView.setTextColor(ResourceUtils.getColor(R.color.theme_red));
                defaultOrderView.setTextColor(ResourceUtils.getColor(R.color.theme_red));
                priceOrderView.setTextColor(ResourceUtils.getColor(R.color.color_6));
                salesOrderView.setTextColor(ResourceUtils.getColor(R.color.color_6));
                priceArrowImage.setImageResource(R.mipmap.order_price_default);
                sortType = DEFAULT_SORT;
                pageIndex = FIRST_PAGE;
                noMoreData = false;
                loadGoods(true);
                break;
            case R.id.order_price_layout:
                defaultOrderView.setTextColor(ResourceUtils.getColor(R.color.color_6));
                priceOrderView.setTextColor(ResourceUtils.getColor(R.color.theme_red));
                salesOrderView.setTextColor(ResourceUtils.getColor(R.color.color_6));
                // Price taps toggle direction: from any non-price sort the first tap gives
                // descending, the next ascending, then descending again.
                switch (sortType) {
                    case SORT_PRICE_DESC:
                        priceArrowImage.setImageResource(R.mipmap.order_price_asc);
                        sortType = SORT_PRICE_ASC;
                        break;
                    case SORT_PRICE_ASC:
                        priceArrowImage.setImageResource(R.mipmap.order_price_desc);
                        sortType = SORT_PRICE_DESC;
                        break;
                    case SORT_NONE_PRICE:
                    default:
                        priceArrowImage.setImageResource(R.mipmap.order_price_desc);
                        sortType = SORT_PRICE_DESC;
                        break;
                }
                pageIndex = FIRST_PAGE;
                noMoreData = false;
                loadGoods(true);
                Analytics.onEvent(context, "12_2_3");
                break;
            case R.id.order_sales:
                salesOrderView.setTextColor(ResourceUtils.getColor(R.color.theme_red));
                defaultOrderView.setTextColor(ResourceUtils.getColor(R.color.color_6));
                priceOrderView.setTextColor(ResourceUtils.getColor(R.color.color_6));
                salesOrderView.setTextColor(ResourceUtils.getColor(R.color.theme_red));
                priceArrowImage.setImageResource(R.mipmap.order_price_default);
                sortType = SORT_SALES;
                pageIndex = FIRST_PAGE;
                noMoreData = false;
                loadGoods(true);
                Analytics.onEvent(context, "12_2_4");
                break;
            default:
                break;
        }
    }


    @Override
    public void showFacets(GoodsListFacetBean goodsListFacetBean) {

    }

    /**
     * 获取商品列表完成
     *
     * @param goodsListBean 商品列表JavaBean
     */
    @Override
    public void showGoodsList(GoodsListBean goodsListBean) {
        hideLoading();
        // A null response, data or group list leaves the current list as it is and only switches
        // the footer to no more.
        if (null != goodsListBean && null != goodsListBean.data && null != goodsListBean.data.goodsGroup) {
            // The first page replaces the list, later pages append, which relies on pageIndex
            // being reset before a new sort or retry is loaded.
            if (pageIndex == FIRST_PAGE) {
                goodsGroups.clear();
            }
            goodsGroups.addAll(goodsListBean.data.goodsGroup);
            adapter.setGoodsGroups(goodsGroups);
            adapter.notifyDataSetChanged();
            hasLoaded = true;
            // Called after every successful page, but it acts only when goodsGroups is still
            // empty.
            showEmptyLayout();

            if (footerView != null) {
                // The footer shows loading more after every non-null page, even a short last one;
                // the scroll listener switches it to no more when the user reaches the bottom.
                footerView.showLoadingMore();
            }
        } else {
            if (footerView != null) {
                footerView.showNoMore();
            }
        }
    }

    public void onRefresh() {
    }

    public void onItemChanged(RecyclerViewHolder holder, int action, int productNumber) {

    }

    public void onItemAction(int action, int productNumber, View view, Object object) {

    }

    @Override
    public void showGoodsListError(String errorCode) {
        // A failed load shows the empty layout only if nothing is listed yet; existing goods stay
        // and the footer stops offering more.
        hideLoading();
        showEmptyLayout();

        if (footerView != null) {
            footerView.showNoMore();
        }
    }

    @Override
    public void onSearchResult(String requestId, String spuId, String name, String suggestSearch) {

    }

    public void onItemSelected(String name, AdapterView<?> parent, View view, String itemKey) {

    }

    /**
     * 显示空数据布局
     */
    public void showEmptyLayout() {
        // Does nothing before the inflater exists, and inflates a fresh empty layout on each call,
        // replacing the adapter's top view.
        if (layoutInflater != null) {
            View emptyLayout = layoutInflater.inflate(R.layout.empty_shop_goods, null, false);
            final TextView refreshAction = (TextView) emptyLayout.findViewById(R.id.check_all_goods);
            final TextView hintView = (TextView) emptyLayout.findViewById(R.id.tv_hint);
            if (goodsGroups.size() == 0) {
                adapter.setTopView(emptyLayout);

                // A new-arrivals list that loaded but is empty keeps the layout's own text and its
                // button switches the container's pager; every other empty case is shown as a
                // network error with a retry.
                if (listType == 3 && hasLoaded) {
                    refreshAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View view) {
                            VdsAgent.onClick(this, view);
                            appEvents.notifySwitchViewPager();
                        }
                    });
                } else {
                    hintView.setText(R.string.net_error_and_try_again);
                    refreshAction.setText("重新加载");
                    refreshAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View view) {
                            VdsAgent.onClick(this, view);
                            // Retry restarts at the first page and asks the container to reload.
                            pageIndex = FIRST_PAGE;
                            containerFragment.registerNetworkReceiver();
                        }
                    });
                }
            }
        }
    }


    @Override
    public void onAddToCart(String productId, String isSale, String remainCount, String skuId, String spec1) {
        try {
            // Adding to the cart needs a login; otherwise the login screen opens and nothing is
            // added.
            if (!UserManager2.getInstance().isLogin()) {
                startActivity(new Intent(getActivity(), LoginActivityV2.class));
                return;
            }
            // The item must be on sale ("1") with remaining stock above zero, e.g. isSale "1" and
            // remainCount "0" gives the out-of-stock toast; one unit is added per tap.
            if ((null != isSale && "1".equals(isSale)) && (null != remainCount && Integer.valueOf(remainCount) > 0)) {
                addToCartPresenter.addToCart(productId, 1, "", skuId, spec1);
            } else {
                ToastUtils.showById(activity, R.string.count_or_marketable);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void onDirectBuy(String skuCode, String buyableFlag, String availableStock, String picture) {

    }

    @Override
    public void onAddCartSuccess(SimplenessCart simplenessCart, int productNumber) {
        try {
            // A failure while updating the local cart is logged, and the success toast is still
            // shown because the server accepted the item.
            saveCartLocally(simplenessCart, productNumber);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        ToastUtils.showById(activity, R.string.add_cart_success);
    }

    private void saveCartLocally(SimplenessCart simplenessCart, int productNumber) {
        // Hands the returned cart to the shared CartManager; productNumber is not used here.
        CartManager.getInstance().updateCart(simplenessCart);
    }

    @Override
    public void onAddCartError(String toast) {
        // Shows the message text given with the error, not a string resource.
        ToastUtils.showText(getActivity(), toast);
    }

    @Override
    public void hideLoading() {
        hideLoading();
    }

    @Override
    public void showFacetsError(String tipText) {

    }

}
