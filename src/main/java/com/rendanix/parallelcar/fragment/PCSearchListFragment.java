/*
 * Shows a product search result list and keeps it in step with its sort bar, a right-hand filter
 * drawer, pull-to-refresh and tap-to-load-more paging. Every change (new keywords, a sort tap,
 * filter values pushed in by PCSearchFilterFragment, a refresh or the next page) ends in loadGoods
 * or refreshGoods. Those build a JSON request from the shared fields and hand it to
 * SearchListPresenter. The presenter answers through onGoodsLoaded, onGoodsError, onFacetLoaded or
 * onNoData, which fill the adapter from the accumulated goodsGroups list or swap in an empty or
 * no-network view. The page counters pageIndex and savedPageIndex, the loadingState dialog flag
 * and needFacetRefresh are read and written across these calls, so their order matters.
 */
package com.rendanix.parallelcar.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanix.parallelcar.R;
import com.rendanix.parallelcar.activity.PCGoodDetailsActivity;
import com.rendanix.parallelcar.adapter.GoodsListAdapter;
import com.rendanix.parallelcar.base.PCBaseFragment;
import com.rendanix.parallelcar.bean.PCCarInfo;
import com.rendanix.parallelcar.bean.PCGoodsListBean;
import com.rendanix.parallelcar.bean.PCGoodsListFacetBean;
import com.rendanix.parallelcar.callback.FilterCallback;
import com.rendanix.parallelcar.presenter.SearchListPresenter;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.PhoneUtils;
import com.rendanix.tools.Utils.ResourceUtils;
import com.rendanix.tools.Utils.device.DeviceUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.recycler.ItemEventListener;
import com.rendanix.tools.recycler.RecyclerViewHolder;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshListener;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadView;
import com.rendanix.parallelcar.utils.PriceFormatter;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * The fragment is its own filter callback (the filter fragment writes the filter fields through
 * the setters below), its own item binder and click handler for GoodsListAdapter, and its own
 * pull-to-refresh listener.
 */
public final class PCSearchListFragment extends PCBaseFragment implements View.OnClickListener, FilterCallback, ItemEventListener, RefreshListener {
    private View rootView;
    /**
     * Child fragment hosted in the right drawer; search() calls it without a null check, so
     * initView must have created it first.
     */
    private PCSearchFilterFragment filterFragment;
   private DrawerLayout drawerLayout;
    private RefreshLoadView refreshLoadView;
    private RecyclerView recyclerView;
    /**
     * Created once in initData; loadGoods, refreshGoods and loadFilterOptions all dereference it,
     * so a load before initData fails.
     */
    private SearchListPresenter presenter;

    /**
     * 排序
     */
    private static final String SORT_DEFAULT = "default";
    private static final String SORT_SALES = "salecount";
    private static final String SORT_COMMENT = "comment";
    private static final String SORT_PRICE = "price";
    private static final String SORT_UPTIME = "uptime";
    /**
     * 空值
     */
    private static final String EMPTY_VALUE = "";
    /**
     * 排序类型：
     * 1.升序 asc
     * 2.降序 desc
     */
    private static final String ORDER_ASC = "asc";
    private static final String ORDER_DESC = "desc";
    /**
     * 页大小
     */
    public static final int PAGE_SIZE = 20;
    /**
     * 排序状态
     */
    private int sortState = 102;

    /**
     * 排序 状态码
     */
    private static final int STATE_PRICE_ASC = 100;
    /**
     * Sort-bar states for the price toggle; STATE_DEFAULT covers both the default and the sales
     * orders, so the next price tap always starts ascending.
     */
    private static final int STATE_PRICE_DESC = 101;
    private static final int STATE_DEFAULT = 102;
    /**
     * 排序控件
     */
    private TextView orderDefaultText, orderPriceText, orderSalesText;
    private ImageView defaultPressLine, pricePressLine, salesPressLine;
    private ImageView priceArrowImage;
    /**
     * 列表适配器
     */
    private GoodsListAdapter goodsAdapter;
    /**
     * 页码
     */
    private int pageIndex = 1;
    /**
     * Page number in force before the last updatePageIndex call; onGoodsError restores it when it
     * is above 0, and loadFilterOptions sets it to 0 to turn that restore off.
     */
    private int savedPageIndex; //之前的页码
    /**
     * 搜索关键词
     */
    private String keywords = "";
    /**
     * 商品类目
     */
    private String categoryId = "";
    /**
     * 筛选项
     */
    private String backCates;
    /**
     * Brand ids chosen in the filter drawer, sent as "brandIds" when not null.
     */
    private String brandIds;
    /**
     * A single brand id that, when non-empty, is written to the same "brandIds" key after
     * brandIds, so Gson's JsonObject keeps this value and drops the filter's value.
     */
    private String brandId = "";
    /**
     * Price bounds parsed by setPriceRange; 0 means no bound, and both at 0 means no price filter
     * is sent.
     */
    private int leftPrice;
    private int rightPrice;
    private boolean hasStore;
    /**
     * 是否是平行车自营商品
     */
    private boolean selfOperated;
    private String shopId = "";
    private String shopCate = "";
    /**
     * 组装的页码数据
     */
    private ArrayList<ArrayList<PCGoodsListBean.GoodsBean>> goodsGroups;
    /**
     * 颜色等其它扩展属性
     */
    private String facetProps = "";
    /**
     * 滤镜
     */
    private String facetSpec = "";
    /**
     * 排序字段及排序方式
     */
    private String sortField = "default";
    private String sortType = "";
    /**
     * 是否需要刷新页面， 默认false
     */
    private boolean pendingRefresh = false;
    /**
     * 主标题
     */
    private String title3 = "";
    /**
     * 优惠券id（券列表跳转进来）
     */
    private String couponId;
    /**
     * 滤镜是否需要更新
     */
    private boolean needFacetRefresh;
    /**
     * 0 means the next loadGoods shows the progress dialog and moves this to 1; it goes back to 0
     * only on a sort tap or when an empty or no-network view is shown, so load-more requests after
     * a successful load run without the dialog.
     */
    private int loadingState;   //加载中状态

    /**
     * Starts with an empty group list so bindGoodsItem and the paging check in onItemEvent can
     * read its size before any response arrives.
     */
    public PCSearchListFragment() {
        goodsGroups = new ArrayList<>();
    }

    /**
     * The inflated root is cached and reused when the view is recreated.
     */
    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.pc_fragment_search_list, container, false);
        }
        // A reused root may still be attached to its previous container; Android throws
        // IllegalStateException if a view with a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pending refresh below runs only when pendingRefresh is true; onGoodsLoaded sets it
        // back to false.
        unregisterNetworkReceiver();
        /**刷新页面**/
        if (pendingRefresh) {
            refreshGoods();
        }
    }

   
    /**
     * 显示搜索页面，填充搜索关键词
     *
     * @param keywords
     */
    public void search(String keywords) {
        // A null keyword becomes "" so later TextUtils and request checks see one empty form.
        this.keywords = TextUtils.isEmpty(keywords) ? "" : keywords;
        this.categoryId = ""; //强制清空
        this.brandId = ""; //强制清空
        // Records the old page in savedPageIndex and goes back to page 1, so an error on this
        // search can restore the previous page.
        updatePageIndex(true);
        // Clears the drawer's selections; this needs initView to have created filterFragment.
        filterFragment.resetFilters();
        loadGoods(true);
    }

    /**
     * Binds the sort bar, the drawer and the list; the sort layouts route to onClick and the
     * adapter routes binding and clicks back to this fragment.
     */
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        /**排序层**/
        orderDefaultText = (TextView) view.findViewById(R.id.order_default);
        orderPriceText = (TextView) view.findViewById(R.id.order_price);
        orderSalesText = (TextView) view.findViewById(R.id.order_sales);
        view.findViewById(R.id.order_default_layout).setOnClickListener(this);
        view.findViewById(R.id.order_price_layout).setOnClickListener(this);
        view.findViewById(R.id.order_sales_layout).setOnClickListener(this);
        view.findViewById(R.id.order_screen_layout).setOnClickListener(this);
        defaultPressLine = (ImageView) view.findViewById(R.id.order_default_press_line);
        pricePressLine = (ImageView) view.findViewById(R.id.order_price_press_line);
        salesPressLine = (ImageView) view.findViewById(R.id.order_sales_press_line);
        priceArrowImage = (ImageView) view.findViewById(R.id.order_price_press_image);
        /**Drawer**/
        drawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
        /**RecyclerView**/
        refreshLoadView = (RefreshLoadView) view.findViewById(R.id.refreshLoad_recycler_view);
        refreshLoadView.init(this, true, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.pc_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(true);
        // With no item animator, the full-list rebuilds done by onGoodsLoaded redraw rows without
        // change animations.
        recyclerView.setItemAnimator(null);
        goodsAdapter = new GoodsListAdapter(activity, R.layout.pc_item_goods_list);
        goodsAdapter.setItemEventListener(this, true, true,
                false);
        recyclerView.setAdapter(goodsAdapter);
        /**筛选框**/
        initFilterFragment();
        // Only the state-change callback does anything: any open soft keyboard is hidden whenever
        // the drawer starts or stops moving.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                DeviceUtils.hideKeyboard(getActivity());
            }
        });
    }

    /**
     * Reads the launch arguments, sets the title bar, starts the first page load and records one
     * page view. The tracked route is chosen in this order: keywords, then brandId, then shopId,
     * then categoryId, so a keyword search with a category is tracked as a keyword search.
     */
    @Override
    public void initListener() {
        /**获取传值**/
        if (getArguments() != null) {
            /**只有一级页面有可能没有关键词**/
            if (TextUtils.isEmpty(keywords)) {
                keywords = getArguments().getString("keywords");
            }
            /**商品类目**/
            categoryId = getArguments().getString("Category");
            /**店铺 id **/
            shopId = getArguments().getString("shopId");
            shopCate = getArguments().getString("shopCate");
            /**优惠券id**/
            couponId = getArguments().getString("couponId");
            /**返回参数引用页面**/
            title = getArguments().getString("ref_page");

            /**主标题**/
            title3 = getArguments().getString("title");
        }
        /**标题栏**/
        initTitleBar();
        /**加载数据**/
        loadGoods(true);
        /**BI**/
        if (!TextUtils.isEmpty(keywords)) {
            //关键词
            EventTracker.trackPageView(context, PageRoute.SEARCH_ALL.getRouteCode(), PageRoute.SEARCH_ALL.appendSubPath(keywords), title);
        } else if (!TextUtils.isEmpty(brandId)) {
            //品牌
            EventTracker.trackPageView(context, PageRoute.SEARCH_BRAND.getRouteCode(), PageRoute.SEARCH_BRAND.appendSubPath(brandId), title);
        } else if (!TextUtils.isEmpty(shopId)) {
            //店铺
            EventTracker.trackPageView(context, PageRoute.SEARCH_SHOP.getRouteCode(), PageRoute.SEARCH_SHOP.appendSubPath(shopId), title);
        } else if (!TextUtils.isEmpty(categoryId)) {
            //类目
            EventTracker.trackPageView(context, PageRoute.SEARCH_CATEGORY.getRouteCode(), PageRoute.SEARCH_CATEGORY.appendSubPath(categoryId), title);
        }
    }

    /**
     * 初始化标题栏数据
     */
    private void initTitleBar() {
        // The title falls back to the keywords, then to "", and "系列" is always appended, so a
        // search for "X" with no title argument reads "X系列".
        if (TextUtils.isEmpty(title3) && !TextUtils.isEmpty(keywords)) {
            title3 = keywords;
        }
        if (TextUtils.isEmpty(title3)) {
            title3 = "";
        }
        setTitleStyle(title3 + "系列", R.mipmap.pc_ic_back_gray, R.mipmap.pc_phone, R.color.pc_white, R.color.pc_color_3);
        getHeaderLayout().setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone icon dials the number held by PCCarInfo and does nothing when that
                // number is empty.
                if (!TextUtils.isEmpty(PCCarInfo.getInstance().getCarTelePhone())) {
                    PhoneUtils.call(context, PCCarInfo.getInstance().getCarTelePhone());
                }
            }
        });
    }
    /**
     * The presenter is bound to destroyLifecycle and made only once, so repeated initData calls
     * keep the same instance.
     */
    @Override
    public void initData() {
        if (presenter == null) {
            presenter = new SearchListPresenter(this, destroyLifecycle);
        }
    }

    /**
     * The filter fragment is created once and placed into the right_drawer container with its
     * toString() as the tag; later calls reuse the existing instance.
     */
    private void initFilterFragment() {
    	if(filterFragment == null){
    		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
    		filterFragment = PCSearchFilterFragment.newInstance((this));
			transaction.replace(R.id.right_drawer, filterFragment, filterFragment.toString());
			transaction.commit();
    	}
    }

    /**
     * 检测是否已打开筛选侧边栏
     *
     * @return
     */
    public boolean registerNetworkReceiver() {
        // Returns true only when the drawer exists and is open at the end edge; toggleFilterDrawer
        // uses it to decide between opening and closing.
        return drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.END);
    }

    /**
     * 切换筛选侧边栏
     */
    @Override
    public void toggleFilterDrawer() {
        // With no drawer laid out yet, the toggle does nothing.
        if (drawerLayout != null) {
            if (registerNetworkReceiver()) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        }
    }

    /**
     * Sends a request for the page in pageIndex with the current keywords, shop, category, filters
     * and sort. Callers set pageIndex first, through updatePageIndex, onPullRefresh, the retry
     * button or load more. refreshFacet is stored in needFacetRefresh so onGoodsLoaded knows
     * whether to push the returned facets into the drawer.
     */
    @Override
    public void loadGoods(boolean refreshFacet) {
        /**判空**/
        if (TextUtils.isEmpty(keywords)) {
            keywords = EMPTY_VALUE;
        }
        /**滤镜刷新标志**/
        needFacetRefresh = refreshFacet;
        /**拼装**/
        JsonObject object = new JsonObject();
        //关键词
        if (!TextUtils.isEmpty(keywords)) {
            object.addProperty("keywords", keywords);
        }
        //店铺id
        if (!TextUtils.isEmpty(shopId)) {
            object.addProperty("shopId", shopId);
        }
        //商品类目
        if (!TextUtils.isEmpty(categoryId)) {
            object.addProperty("fCate", categoryId);
        }
        //后台类目
        if (backCates != null) {
            object.addProperty("backCates", backCates);
        }
        //品牌
        if (brandIds != null) {
            object.addProperty("brandIds", brandIds);
        }
        // Written after brandIds, so a non-empty brandId replaces the drawer's brand value under
        // the same key.
        if (!TextUtils.isEmpty(brandId)) {
            object.addProperty("brandIds", brandId);
        }
        //颜色属性等扩展
        if (facetProps != null) {
            object.addProperty("facetProps", facetProps);
        }
        //滤镜
        if (facetSpec != null) {
            object.addProperty("facetSpec", facetSpec);
        }
        //价格
        if (leftPrice != 0 || rightPrice != 0) {
            // Both bounds go together once either is non-zero, so a range of 0 to 5000 sends
            // leftPrice 0 and rightPrice 5000.
            object.addProperty("leftPrice", leftPrice);
            object.addProperty("rightPrice", rightPrice);
        }
        //仅显示有货
        object.addProperty("hasStore", hasStore);
        //是否是平行车自营商品
        if (selfOperated) {
            // The self-operated toggle adds a fixed shopType value; when the toggle is off the key
            // is left out.
            object.addProperty("shopType", "3");
        }
        //店铺品类
        if (!TextUtils.isEmpty(shopCate)) {
            object.addProperty("shopCate", shopCate);
        }
        //页码
        object.addProperty("pageIndex", pageIndex);
        object.addProperty("pageSize", PAGE_SIZE);
        //排序字段
        object.addProperty("sortFile", sortField);
        // The sort field goes under the key "sortFile" with the order in sortType; the default
        // sort sends an empty sortType.
        object.addProperty("sortType", sortType);
        /**优惠券id(券列表)**/
        if (!TextUtils.isEmpty(couponId)) {
            object.addProperty("couponId", couponId);
        }
        /**显示加载框**/
        if (loadingState == 0) {
            // The dialog is shown only on the first load after loadingState was reset;
            // onGoodsLoaded, onGoodsError and onNoData dismiss it.
            showProgressDialog(true);
            loadingState++;
        }
        /**执行**/
        presenter.getGoodsList(object.toString());
    }

    /**
     * 刷新列表页面，保留已加载的页数
     */
    public void refreshGoods() {
        /**拼装**/
        JsonObject object = new JsonObject();
        //关键词
        if (!TextUtils.isEmpty(keywords)) {
            // Reloads every page loaded so far in one request, without changing pageIndex: it
            // builds the same filters as loadGoods without facetSpec, which is not sent, and
            // without the "keywords" empty-value step.
            object.addProperty("keywords", keywords);
        }
        //店铺id
        if (!TextUtils.isEmpty(shopId)) {
            object.addProperty("shopId", shopId);
        }
        //商品类目
        if (!TextUtils.isEmpty(categoryId)) {
            object.addProperty("fCate", categoryId);
        }
        if (backCates != null) {
            object.addProperty("backCates", backCates);
        }
        //品牌
        if (brandIds != null) {
            object.addProperty("brandIds", brandIds);
        }
        if (!brandId.equals("")) {
            object.addProperty("brandIds", brandId);
        }
        //颜色属性等扩展
        if (facetProps != null) {
            object.addProperty("facetProps", facetProps);
        }
        //价格
        if (leftPrice != 0 || rightPrice != 0) {
            object.addProperty("leftPrice", leftPrice);
            object.addProperty("rightPrice", rightPrice);
        }
        //仅显示有货
        object.addProperty("hasStore", hasStore);
        //是否是平行车自营商品
        if (selfOperated) {
            object.addProperty("shopType", "3");
        }
        //店铺品类
        if (!TextUtils.isEmpty(shopCate)) {
            object.addProperty("shopCate", shopCate);
        }
        //页码
        object.addProperty("pageIndex", 1);
        // Covers all loaded pages at once: with pageIndex 3 the request asks for page 1 with
        // pageSize 60.
        object.addProperty("pageSize", pageIndex * PAGE_SIZE);
        //排序字段
        object.addProperty("sortFile", sortField);
        object.addProperty("sortType", sortType);
        /**优惠券id(券列表)**/
        if (!TextUtils.isEmpty(couponId)) {
            object.addProperty("couponId", couponId);
        }
        /**执行**/
        presenter.getGoodsList(object.toString());
    }

    /**
     * Handles a goods response. Page 1 first ends the pull-refresh animation and clears the
     * accumulated groups. A null bean, null data or empty goodsGroup shows the empty view and
     * stops. Otherwise the new groups are appended and the adapter is refilled with the whole
     * list. Facets are pushed to the drawer only when the request asked for them. Any exception is
     * logged rather than thrown.
     */
    @Override
    public void onGoodsLoaded(PCGoodsListBean bean) {
        try {
            dismissProgressDialog(); //隐藏loading框
            /**隐藏加载动画**/
            if (pageIndex == 1) {
                refreshLoadView.finishRefresh();
            }
            if (bean == null) {
                showEmptyView();
                return;
            }
            if (bean.data == null) {
                showEmptyView();
                return;
            }
            // Clearing only for page 1 lets later pages pile up in goodsGroups for load more.
            if (pageIndex == 1) {
                goodsGroups.clear();
            }
            /**加载完毕，缺省页判断**/
            if (bean.data.goodsGroup == null || bean.data.goodsGroup.size() == 0) {
                showEmptyView();
                return;
            }
            // The adapter is cleared and refilled with the full accumulated list, not only the new
            // page, so it always mirrors goodsGroups.
            goodsGroups.addAll(bean.data.goodsGroup);
            goodsAdapter.clearData();
            goodsAdapter.addData(goodsGroups);
            /**刷新筛选条件**/
            if (bean.data != null && bean.data.goodsGroup != null) {
            	if (bean.data.goodsGroup.size() == 0 && pageIndex > 1) {
            		pageIndex--; //回滚，防止叠加
            		return;
            	} else if (filterFragment != null && needFacetRefresh) {
            		//刷新筛选
            		filterFragment.updateFilters(bean.data.facet);
            	} else {
            		// A request that did not ask for facets leaves the drawer's options as they
            		// are.
            		needFacetRefresh = false;
            	}
            }
            // A successful load clears the flag that would make onResume reload the list.
            pendingRefresh = false;
            if (goodsGroups.size() == 0) {
                showEmptyView();
            }
        } catch (Exception e) {
            LogUtils.log(e);
        }
    }

    /**
     * Shows the no-network view when the device is offline and the empty view otherwise, then
     * rolls pageIndex back to the value saved before the failed request.
     */
    @Override
    public void onGoodsError(String error) {
        try {
            dismissProgressDialog(); //隐藏loading框
            if (!DeviceUtils.isNetworkAvailable(context)) {
                showNoNetworkView(); //断网
            } else {
                showEmptyView();
            }
            /**恢复页码**/
            if (savedPageIndex > 0) {
                // savedPageIndex above 0 means the failed request came through updatePageIndex;
                // after loadFilterOptions it is 0 and pageIndex is left alone.
                pageIndex = savedPageIndex;
            }
        } catch (Exception e) {
            LogUtils.log(e);
        }
    }

    /**
     * 显示无数据view
     */
    private void showEmptyView() {
        // Puts a "no data" view with a retry button into the adapter and resets loadingState so
        // the retry shows the progress dialog again.
        if (pageIndex == 1) {
            refreshLoadView.finishRefresh();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.pc_view_no_data,
                recyclerView, false);
        ((TextView) view.findViewById(R.id.pc_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry always restarts at page 1 and asks for fresh facets.
                pageIndex = 1;
                loadGoods(true);
            }
        });
        goodsAdapter.setEmptyView(view);
        /**滚动状态置为0**/
        loadingState = 0;
    }

    /**
     * 显示无网络view
     */
    private void showNoNetworkView() {
        // Same as showEmptyView, except that the button opens the system settings screen instead
        // of retrying.
        if (pageIndex == 1) {
            refreshLoadView.finishRefresh();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.pc_view_no_network,
                recyclerView, false);
        ((TextView) view.findViewById(R.id.pc_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // If no activity can open the settings intent, the exception is caught and a
                    // toast asks the user to set up the network.
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    context.startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.show(context, R.string.pc_toastSetingNetwork);
                }
            }
        });
        goodsAdapter.setEmptyView(view);
        /**滚动状态置为0**/
        loadingState = 0;
    }

    /**
     * Facet-only responses, from loadFilterOptions, go straight to the drawer; a failure inside is
     * logged.
     */
    @Override
    public void onFacetLoaded(PCGoodsListFacetBean bean) {
        try {
            dismissProgressDialog();
            if (filterFragment != null) {
                filterFragment.updateFilters(bean.data);
            }
        } catch (Exception e) {
            LogUtils.log(e);
        }
    }

    @Override
    public void onFacetError(String error) {
        try {
            dismissProgressDialog();
        } catch (Exception e) {
            LogUtils.log(e);
        }
    }

    /**
     * The presenter's no-data signal goes through the same empty view as an empty goods response.
     */
    @Override
    public void onNoData() {
        dismissProgressDialog();
        showEmptyView();
    }

    @Override
    public void onFilterShown() {

    }

    @Override
    public void onFilterHidden() {

    }

    @Override
    public void onFilterToggled(final boolean isShow) {
    }

    @Override
    public void finishActivity() {
        getActivity().finish();
    }

    /**
     * Saves the current page before changing it: true goes back to 1, false moves one page on.
     * With pageIndex 4, a reload gives savedPageIndex 4 and pageIndex 1.
     */
    @Override
    public void updatePageIndex(boolean isReload) {
        savedPageIndex = pageIndex;
        if (isReload) {
            pageIndex = 1;
        } else {
            pageIndex += 1;
        }
    }

    /**
     * Stores the sort and reloads without refreshing facets, since sorting does not change the
     * available filters; onClick has already reset the page before calling this.
     */
    @Override
    public void onSortChanged(String sort, String order) {
        try {
            sortField = sort;
            sortType = order;
            loadGoods(false);
        } catch (Exception e) {
            LogUtils.log(e);
        }
    }

    @Override
    public void onFilterDetailSelected(String filterType, String filterId, AdapterView<?> parent, View view, String filterName) {
    }

    @Override
    public void onFilterCleared(String filterType, String filterId) {
    }

    @Override
    public void onFilterReset() {
    }

    @Override
    public void onFilterItemSelected(String filterType, String filterId, String filterValue) {
    }

    /**
     * These setters only store the drawer's values; nothing is sent until the next loadGoods or
     * refreshGoods.
     */
    @Override
    public void setBackCates(String cates) {
        backCates = cates;
    }

    @Override
    public void setBrandIds(String newBrandIds) {
        brandIds = newBrandIds;
    }

    /**
     * Blank input means no bound (0). Integer.valueOf throws before its field is set, so for left
     * "abc" both bounds keep their old values, and for right "abc" only leftPrice changes; the
     * exception is ignored.
     */
    @Override
    public void setPriceRange(String left, String right) {
        try {
            leftPrice = TextUtils.isEmpty(left) ? 0 : Integer.valueOf(left);
            rightPrice = TextUtils.isEmpty(right) ? 0 : Integer.valueOf(right);
        } catch (Exception e) {
        }
    }

    @Override
    public void setHasStore(boolean hasStore) {
        this.hasStore = hasStore;
    }

    @Override
    public void setSelfOperated(boolean selfOperated) {
        this.selfOperated = selfOperated;
    }

    /**
     * Asks the presenter for filter options for the current keywords and category, plus an
     * optional back-end category; the answer arrives in onFacetLoaded or onFacetError.
     */
    @Override
    public void loadFilterOptions(String backCate) {
        // Set to 0 so that a goods error after this does not roll pageIndex back to a stale value.
        savedPageIndex = 0;
        JsonObject object = new JsonObject();
        if (!TextUtils.isEmpty(keywords)) {
            object.addProperty("lastKWs", keywords);
        }
        if (!TextUtils.isEmpty(categoryId)) {
            object.addProperty("lastFCate", categoryId);
        }
        // Null and empty backCate are both left out of the request.
        if (backCate != null && !TextUtils.isEmpty(backCate)) {
            object.addProperty("backCate", backCate);
        }
        presenter.getFacet(object.toString());
    }

    @Override
    public void setFacetProps(String props) {
        facetProps = props;
    }

    @Override
    public void setFacetSpec(String spec) {
        facetSpec = spec;
    }
    /**
     * Handles the sort bar: the filter item toggles the drawer; each sort item highlights its own
     * text and underline, resets loadingState, goes back to page 1 and reloads with the new sort.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        //筛选界面
        if (id == R.id.order_screen_layout) {
            toggleFilterDrawer();
        //综合
        } else if (id == R.id.order_default_layout) {
            /** 切换状态 **/
            loadingState = 0;
            orderDefaultText.setTextColor(ResourceUtils.getColor(R.color.pc_color_e646));
            orderPriceText.setTextColor(ResourceUtils.getColor(R.color.pc_color_6));
            orderSalesText.setTextColor(ResourceUtils.getColor(R.color.pc_color_6));
            defaultPressLine.setVisibility(View.VISIBLE);
            pricePressLine.setVisibility(View.INVISIBLE);
            salesPressLine.setVisibility(View.INVISIBLE);
            priceArrowImage.setImageResource(R.mipmap.pc_order_price_default);
            sortState = STATE_DEFAULT;
            updatePageIndex(true);
            onSortChanged(SORT_DEFAULT, EMPTY_VALUE);
        //价格
        } else if (id == R.id.order_price_layout) {
            /** 切换状态 **/
            loadingState = 0;
            orderDefaultText.setTextColor(ResourceUtils.getColor(R.color.pc_color_6));
            orderPriceText.setTextColor(ResourceUtils.getColor(R.color.pc_color_e646));
            orderSalesText.setTextColor(ResourceUtils.getColor(R.color.pc_color_6));
            defaultPressLine.setVisibility(View.INVISIBLE);
            pricePressLine.setVisibility(View.VISIBLE);
            salesPressLine.setVisibility(View.INVISIBLE);
            // The price item cycles its order: from default or sales it starts ascending, then
            // each tap flips between ascending and descending, with the arrow image matching the
            // order being sent.
            switch (sortState) {
                //价格从低到高
                case STATE_PRICE_ASC:
                    priceArrowImage.setImageResource(R.mipmap.pc_order_price_desc);
                    sortState = STATE_PRICE_DESC;
                    updatePageIndex(true);
                    onSortChanged(SORT_PRICE, ORDER_DESC);
                    break;
                //价格从高到低
                case STATE_PRICE_DESC:
                    priceArrowImage.setImageResource(R.mipmap.pc_order_price_asc);
                    sortState = STATE_PRICE_ASC;
                    updatePageIndex(true);
                    onSortChanged(SORT_PRICE, ORDER_ASC);
                    break;
                // Arriving from the default or sales sort, the price order always starts
                // ascending.
                case STATE_DEFAULT:
                    priceArrowImage.setImageResource(R.mipmap.pc_order_price_asc);
                    sortState = STATE_PRICE_ASC;
                    updatePageIndex(true);
                    onSortChanged(SORT_PRICE, ORDER_ASC);
                    break;
            }
        //销量
        } else if (id == R.id.order_sales_layout) {
            /** 切换状态 **/
            loadingState = 0;
            orderDefaultText.setTextColor(ResourceUtils.getColor(R.color.pc_color_6));
            orderPriceText.setTextColor(ResourceUtils.getColor(R.color.pc_color_6));
            orderSalesText.setTextColor(ResourceUtils.getColor(R.color.pc_color_e646));
            defaultPressLine.setVisibility(View.INVISIBLE);
            pricePressLine.setVisibility(View.INVISIBLE);
            salesPressLine.setVisibility(View.VISIBLE);
            priceArrowImage.setImageResource(R.mipmap.pc_order_price_default);
            // The sales sort always sends descending and sets the state to STATE_DEFAULT, so a
            // following price tap starts ascending.
            sortState = STATE_DEFAULT;
            updatePageIndex(true);
            onSortChanged(SORT_SALES, ORDER_DESC);
        }
    }

    /**
     * Pull-to-refresh sets pageIndex straight to 1 without touching savedPageIndex, and asks for
     * fresh facets.
     */
    @Override
    public void onPullRefresh() {
        pageIndex = 1;
        loadGoods(true);
    }

    /**
     * Fills one row from the first product of the group at this position; an out-of-range
     * position, or a null or empty group, leaves the row unbound.
     */
    @Override
    public void bindGoodsItem(RecyclerViewHolder holder, int position, int type) {
        SimpleDraweeView imageView = (SimpleDraweeView) holder.getView(R.id.simpledraweeview);
        SimpleDraweeView countryImageView = (SimpleDraweeView) holder.getView(R.id.country_draweeview);
        if (goodsGroups.size() > position) {
            if (goodsGroups.get(position) == null || goodsGroups.get(position).size() <= 0) {
                return;
            }
            // Only the first product of each group is shown; onItemEvent also opens that first
            // product.
            PCGoodsListBean.GoodsBean goods = goodsGroups.get(position).get(0);
            //商品图片
            ImageLoader.load(imageView, goods.goodsImageUrl);
            //产地图片
            ImageLoader.load(countryImageView, goods.countryFlag);
            //生产国
            holder.setText(R.id.tv_country, goods.produceCountry);
            //商品名称
            holder.setText(R.id.tv_goodsName, goods.goodsName);
            //售价
            holder.setText(R.id.tv_uncrossed_price, goods.unCrossedPrice);
            TextView uncrossTextView = (TextView) holder.getView(R.id.tv_uncrossed_price);
            if (goods.unCrossedPrice != null) {
                try {
                    // The text is first set to the raw value, then replaced by a rounded figure in
                    // units of ten thousand ("万"): adding 5000 before the integer division rounds
                    // half up, so 125000 gives 13 and 124999 gives 12. A non-numeric value keeps
                    // the raw text.
                    uncrossTextView.setText(PriceFormatter.format((Long.valueOf(goods.unCrossedPrice) + 5000L) / 10000L) + "万");

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            //划线价
            TextView crossedTextView = (TextView) holder.getView(R.id.tv_crossed_price);
            // Same rounding as the selling price; the strike-through flag below applies whatever
            // text ends up shown.
            crossedTextView.setText(goods.crossedPrice);
            if (goods.crossedPrice != null) {
                try {
                    crossedTextView.setText(PriceFormatter.format((Long.valueOf(goods.crossedPrice) + 5000L) / 10000L) + "万");

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            //文字中划线
            crossedTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            //设置抗锯齿
            crossedTextView.getPaint().setAntiAlias(true);
        }
    }

    /**
     * Action 2 opens the detail page for the tapped row, and action 1 is the load-more footer.
     */
    @Override
    public void onItemEvent(int action, int position, View view, Object data) {
        if (action == 2) {
            /* 点击商品进入详情页 **/
            PCGoodsListBean.GoodsBean goods = goodsGroups.get(position).get(0);
            // The detail page gets the product id as a long and the search page as its referrer.
            Intent intent = new Intent(activity, PCGoodDetailsActivity.class);
            try {
                // A non-numeric product id is logged and the extra is left out, but the detail
                // page still opens.
                intent.putExtra("productId", Long.valueOf(goods.productId));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            intent.putExtra("ref_page", PageRoute.SEARCH.getPagePath());
            activity.startActivity(intent);
        } else if (action == 1) {
            /**点击加载更多**/
            if (goodsAdapter.getItemCount() > 0) {
                // A short last page means there is nothing more to load: with pageIndex 2, 35
                // groups (under 40) show "no more", while 40 groups move pageIndex straight to 3
                // and load it, asking for fresh facets.
                if (goodsGroups.size() < pageIndex * PAGE_SIZE) {
                    goodsAdapter.showNoMore();
                } else {
                    goodsAdapter.showLoadMore();
                    pageIndex++;
                    loadGoods(true);
                }
            } else {
                goodsAdapter.hideLoadMore();
            }
        }
    }

}
