/*
 * Shows one tab of a user's paged order list, with pull-to-refresh and scroll-triggered paging.
 * When the first page comes back empty, it shows an empty-state header above a two-column list of
 * recommended products instead. Order requests are built as JSON in loadOrders and sent through
 * the order presenter. The results come back to onOrderListLoaded, onLoadError or onLoginRequired,
 * which update the adapter and the shared pageNo, isLoading and isLastPage state. Recommendation
 * pages arrive in showNormalProducts, which pairs products into rows that bindRecommendItem fills
 * in. Progress display and order-action results are forwarded to the host's OrderCallback.
 */
package com.rendanix.global.ui.activity.usercenter.order;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.CartManager;
import com.rendanix.global.manager.FooterHistoryManager;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.ItemView;
import com.rendanix.global.manager.bean.homepage.DoubleProductBean;
import com.rendanix.global.manager.bean.homepage.HomePageBean;
import com.rendanix.global.manager.bean.homepage.HomeProductBean;
import com.rendanix.global.manager.bean.homepage.NormalProductBean;
import com.rendanix.global.manager.bean.usercenter.order.OrderBean;
import com.rendanix.global.manager.contract.OrderPayCallback;
import com.rendanix.global.manager.contract.home.HomeContract;
import com.rendanix.global.manager.express.list.OrderDetailPresenter2;
import com.rendanix.global.manager.request.NormalProductLoader;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.activity.usercenter.adapter.OrderListAdapter;
import com.rendanix.global.ui.widget.pullrefresh.PullToRefreshListView;
import com.rendanix.global.utils.IntentHelper;
import com.rendanix.global.utils.LoginChecker;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.global.utils.ViewUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.StatusBarUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.recycler.HeaderFooterAdapter;
import com.rendanix.tools.recycler.OnItemEventListener;
import com.rendanix.tools.widget.EmptyLayout;
import com.rendanix.tools.widget.pullrefresh.PullToRefreshBase;
import com.rendanix.tools.widget.pullrefresh.recycler.OnRefreshListener;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadRecyclerView;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Built in code with its activity, host callback, tab index and referring page. It implements the
 * presenter, loader, action-helper and pull-to-refresh callbacks, so all of them report straight
 * back to this view.
 */
public final class OrderFrameLayout extends FrameLayout implements OrderPayCallback.OrderListCallback, HomeContract.HomeView, OrderActionHelper.OrderActionCallback, PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * Starts true so the first refreshIfNeeded loads page 1. It is cleared after that load and set
     * again by setSearchKeyWord.
     */
    public boolean needsReload = true;
    /**
     * Zero-based tab. Without a keyword it is sent as orderTabType tabIndex + 1. It also selects
     * the page route and the empty-state message.
     */
    public int tabIndex;
    /**
     * Static, so every instance shares it. It is recomputed on each scroll callback and read by
     * the touch listener when a finger lifts.
     */
    public static boolean isListAtEnd;
    private BaseActivity2 baseActivity;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private OrderListAdapter orderAdapter;
    private OrderDetailPresenter2 orderListPresenter;
    private OrderCallback callback;
    private OrderActionHelper orderOperator;
    private List<OrderBean.OrderData> orders;
    private String searchKeyword;
    private RefreshLoadRecyclerView recommendListView;
    private RecyclerView recommendRecyclerView;
    private HeaderFooterAdapter recommendAdapter;
    private View emptyHeaderView;
    protected EmptyLayout emptyLayout = null;
    /**
     * One-based page counter. The order list and the recommendation list both read and change this
     * same counter.
     */
    private int pageNo = 1;
    /**
     * A returned page shorter than this marks the last page. Scroll paging also continues only
     * while the loaded count is an exact multiple of it.
     */
    private int pageSize = 10;
    private int recommendPageSize = 20;
    /**
     * Set when an order request is sent. It is cleared on a non-empty result or by rollbackPage,
     * and while set it blocks further scroll-triggered loads.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Read once in initRecommendList and sent with every recommendation request.
     */
    private String historyProductIds = "";
    private NormalProductLoader recommendPresenter;
    /**
     * Finger positions from the latest ACTION_DOWN and ACTION_MOVE. The touch listener compares
     * them to detect an upward drag.
     */
    private float touchDownY = 0f;
    private float touchMoveY = 0f;
    private String refPage;


    /**
     * Drives order paging from scrolling. Only onScroll does any work.
     */
    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // This value is one past the last visible position. For example, firstVisibleItem 3
            // with 7 visible gives 10, which equals a totalItemCount of 10 when the bottom is on
            // screen.
            int lastVisibleItem = firstVisibleItem + visibleItemCount;
            int lastIndex = totalItemCount - 1;
            // Computed before the paging guard below, so the end-of-list flag stays current even
            // when no page is requested.
            isListAtEnd = (isLastPage && totalItemCount >= 5 && lastVisibleItem == totalItemCount);
            // Paging is only tried when the loaded orders fill whole pages. With pageSize 10, 20
            // orders passes, while 15 returns here because a short page already ended the list.
            if (orders == null || orders.size() % pageSize != 0) {
                return;
            }
            // Example: totalItemCount 11 gives lastIndex 10, so a lastVisibleItem of 10 or 11
            // requests the next page, provided nothing is loading and the last page has not been
            // seen.
            if (totalItemCount >= pageSize && lastVisibleItem >= lastIndex && !isLoading && !isLastPage) {
                // The page is advanced before the request. rollbackPage steps it back if the
                // request fails or needs login.
                pageNo++;
                loadOrders();
            }
        }
    };

    /**
     * On release, an upward drag (move Y smaller than down Y) while the list sits at its end shows
     * a toast. Returning false leaves scrolling and clicks to the list itself.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    if (touchMoveY - touchDownY < 0 && isListAtEnd) {
                        ToastUtils.showToast(baseActivity, R.string.refresh_complete);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchMoveY = event.getY();
                    break;
            }
            return false;
        }
    };

    /**
     * Handles a recommendation page. It first ends progress and refresh and shows the empty-state
     * header, then appends rows to the recommendation adapter.
     */
    @Override
    public void showNormalProducts(NormalProductBean bean) {
        hideLoading();
        recommendListView.finishRefresh();
        showEmptyState();
        if (bean != null && bean.data != null && bean.data.productList != null) {
            try {
                if (bean.data.productList.size() == 0) {
                    // An empty page steps pageNo back, so the next load-more asks for the same
                    // page again. The footer is switched to its error state.
                    pageNo--;
                    recommendAdapter.showFooterError();
                } else {
                    int size = bean.data.productList.size();
                    if (pageNo == 1) {
                        // The top section of the empty header is shown only with the first
                        // recommendation page.
                        emptyHeaderView.findViewById(R.id.pay_success_items_top).setVisibility(VISIBLE);
                    }
                    // The loop consumes two products per row: the loop header adds one and ++i
                    // inside adds another. For example, 5 products give rows (0,1), (2,3) and (4),
                    // and the last row holds a single item.
                    for (int i = 0; i < size; ++i) {
                        DoubleProductBean item = new DoubleProductBean();
                        item.dataType = 4;//复用布局
                        item.isShowFloorName = false;
                        item.isTop = false;
                        item.floorName = "";
                        item.subtab = "";
                        item.position = 1;
                        item.list.add(bean.data.productList.get(i));
                        if (++i < size) {//取下一个元素
                            item.list.add(bean.data.productList.get(i));
                        }
                        recommendAdapter.addItem(item);
                    }
                    // A page shorter than recommendPageSize (20), such as 13 items, ends with the
                    // error footer. A full page of 20 leaves the footer idle.
                    if (size < recommendPageSize) {
                        recommendAdapter.showFooterError();
                    } else {
                        recommendAdapter.showFooterIdle();
                    }
                }
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    @Override
    public void showHomePage(HomePageBean bean) {
    }

    @Override
    public void showHomeError(String message) {
    }

    /**
     * A failed recommendation request ends the refresh and shows the end footer. pageNo is not
     * stepped back here.
     */
    @Override
    public void showHomeProductError(String message) {
        hideLoading();
        recommendAdapter.showFooterEnd();
        recommendListView.finishRefresh();
    }

    /**
     * These OrderListCallback and HomeView methods are not used by this view and are left empty.
     */
    @Override
    public void refreshOrders() {
    }

    @Override
    public void updateTotalType(int bitType) {
    }

    @Override
    public void contactService() {
    }

    /**
     * Drops the adapter and the host callback when the view is discarded. Afterwards showLoading
     * and hideLoading do nothing, because they check callback for null, while methods that use
     * orderAdapter or callback directly need them non-null.
     */
    public void release() {
        orderAdapter.clear();
        orderAdapter = null;
        if (NavigationHelper.isEmptyObject(orders)) {
            orders.clear();
            orders = null;
        }
        callback = null;
        callback = null;
    }

    /**
     * Implemented by the host. showProgress and hideProgress receive this view's loading state.
     * onPaid, onReceived and onDeleted report order actions. loadData is called whenever this view
     * reloads through refreshIfNeeded or a pull.
     */
    public interface OrderCallback {
        void showProgress(boolean cancelable, String content);

        void hideProgress();

        void onPaid();

        void onReceived();

        void onDeleted();

        void loadData();
    }

    /**
     * Only stores the keyword and flags a reload; the request goes out at the next
     * refreshIfNeeded. A non-empty keyword makes loadOrders send it with orderTabType 1 instead of
     * the tab's own type.
     */
    public void setSearchKeyWord(String keyword) {
        searchKeyword = keyword;
        needsReload = true;
    }


    /**
     * The action helper is created before initViews because initListView hands it to the order
     * adapter.
     */
    public OrderFrameLayout(BaseActivity2 baseActivity2, OrderCallback listener, int index, String refPage) {
        super(baseActivity2);
        this.baseActivity = baseActivity2;
        this.callback = listener;
        tabIndex = index;
        this.refPage = refPage;
        orderOperator = new OrderActionHelper(baseActivity2, true, this, baseActivity.destroySignal);
        initViews();
    }

    /**
     * The layout is inflated without a parent and then added with MATCH_PARENT, so it fills this
     * frame. The presenter and the orders list are created here, before any request can be sent.
     */
    private void initViews() {
        View view = LayoutInflater.from(baseActivity).inflate(R.layout.layout_order, null);
        FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(view, layoutParams);
        initListView();
        initRecommendList();
        orderListPresenter = new OrderDetailPresenter2(this, baseActivity.destroySignal);
        orders = new ArrayList<>();

    }

    private void initListView() {
        refreshListView = (PullToRefreshListView) findViewById(R.id.lv_order);
        // The list uses an enter animation and stays scrollable while refreshing. Its mode allows
        // pulling only from the top.
        refreshListView.setLayoutAnimation(ViewAnimations.createListEnterAnimation());
        refreshListView.setScrollingWhileRefreshingEnabled(true);
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The adapter, footer and listeners go on the inner ListView. The pull-to-refresh wrapper
        // only handles the pull gesture.
        listView = refreshListView.getRefreshableView();
        listView.setVisibility(VISIBLE);
        orderAdapter = new OrderListAdapter(baseActivity, this, orderOperator);
        listView.setAdapter(orderAdapter);
        // An empty 12dp-high footer adds spacing below the last order.
        LinearLayout ll = new LinearLayout(baseActivity);
        ll.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(12.0F)));
        listView.addFooterView(ll);
        refreshListView.setOnRefreshListener(this);
        listView.setOnScrollListener(scrollListener);

        listView.setOnTouchListener(touchListener);
    }

    /**
     * Pulling this list reloads the orders, not the recommendations. onLoadMore is empty, and
     * further recommendation pages are requested through the adapter's item event with code 1.
     */
    private void initRecommendList() {
        historyProductIds = FooterHistoryManager.getInstance().getHistoryProductIds();
        recommendListView = (RefreshLoadRecyclerView) findViewById(R.id.order_recommend_list);
        recommendListView.setRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOrders();
            }

            @Override
            public void onLoadMore() {
            }
        }, true, false);
        recommendRecyclerView = recommendListView.getRecyclerView();
        recommendRecyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
        recommendRecyclerView.setHasFixedSize(true);
        recommendRecyclerView.setItemAnimator(null);
        recommendAdapter = new HeaderFooterAdapter(baseActivity, R.layout.item_double_single_product);
        recommendAdapter.setItemListener(new OnItemEventListener() {
            @Override
            public void onItemBound(CommonViewHolder holder, int type, int position) {
                // The row is looked up with the type argument, which is also used as the row index
                // for the item positions below.
                final DoubleProductBean bean = (DoubleProductBean) recommendAdapter.getItem(type);
                if (bean != null) {
                    try {
                        if (bean.isShowFloorName && !TextUtils.isEmpty(bean.floorName)) {
                            holder.setVisibility(R.id.item_top_divider, View.VISIBLE);
                            holder.setVisibility(R.id.item_top_title, View.VISIBLE);
                            holder.setText2(R.id.item_top_title, bean.floorName);
                        } else {
                            holder.setVisibility(R.id.item_top_title, View.GONE);
                            holder.setVisibility(R.id.item_top_divider, View.GONE);
                        }
                        // The first product always exists, because showNormalProducts puts at
                        // least one product in every row.
                        final HomeProductBean itemBean = (HomeProductBean) bean.list.get(0);
                        // Item positions come from the row index: row 0 gives 1 and 2, and row 3
                        // gives 7 and 8. The left cell uses the odd number and the right cell the
                        // even one.
                        bindRecommendItem(new CommonViewHolder(holder.findView(R.id.item_left)), itemBean, type * 2 + 1);
                        View right = holder.findView(R.id.item_right);
                        if (bean.list.size() >= 2) {
                            right.setVisibility(View.VISIBLE);
                            bindRecommendItem(new CommonViewHolder(right), (HomeProductBean) bean.list.get(1), type * 2 + 2);
                        } else {
                            // INVISIBLE rather than GONE keeps the right cell's space in the
                            // layout when the row has one product.
                            right.setVisibility(INVISIBLE);
                        }
                    } catch (Exception e) {
                        // A binding error is logged, and the row keeps whatever it showed before.
                        LogUtils.logError("单品列表异常了-->" + e.toString());
                    }
                }
            }

            @Override
            public void onItemEvent(int eventCode, int position, View view, Object data) {
                // Event code 1 asks for the next recommendation page. It advances the shared
                // pageNo and requests that page.
                if (eventCode == 1 && pageNo > 0) {
                    ++pageNo;
                    getNormalProductData();
                }
            }
        }, true, false, false);
        initEmptyHeader();
        recommendRecyclerView.setAdapter(recommendAdapter);
    }

    /**
     * The loader is created on first use and reused afterwards.
     */
    private void getNormalProductData() {
        if (recommendPresenter == null) {
            recommendPresenter = new NormalProductLoader(this, baseActivity.destroySignal);
        }

        recommendPresenter.loadNormalProducts(pageNo, recommendPageSize, historyProductIds, "4");
    }


    /**
     * Reloads from page 1 only when flagged, clears the last-page flag, and tells the host to
     * refresh its own data.
     */
    public void refreshIfNeeded() {
        if (needsReload) {
            pageNo = 1;
            isLastPage = false;
            loadOrders();
            needsReload = false;
            callback.loadData();
        }
    }

    /**
     * The progress overlay is shown only for the first page. Later pages load without it.
     */
    private void requestOrderList(String data) {
        if (pageNo == 1) {
            showLoading(false, "");
        }
        isLoading = true;
        orderListPresenter.loadOrder(data);
    }

    /**
     * Example body for tabIndex 2 with no keyword:
     * {"param":{"pageNo":2,"pageSize":10,"orderTabType":3}}. The refresh indicator is closed right
     * after sending, without waiting for the response.
     */
    private void loadOrders() {
        JsonObject json1 = new JsonObject();
        json1.addProperty("pageNo", pageNo);
        json1.addProperty("pageSize", pageSize);
        if (!TextUtils.isEmpty(searchKeyword)) {
            json1.addProperty("keyword", searchKeyword);
            json1.addProperty("orderTabType", 1);
        } else {
            json1.addProperty("orderTabType", tabIndex + 1);
        }
        JsonObject json2 = new JsonObject();
        json2.add("param", json1);
        requestOrderList(json2.toString());
        stopRefresh();
    }

    /**
     * Runs after an order is deleted. It removes that position and loads recommendations once no
     * orders remain. An out-of-range position throws inside the try block and is only logged.
     */
    @Override
    public void updateCount(int position) {
        try {
            hideLoading();
            ToastUtils.showToast(baseActivity, "删除成功");
            callback.onDeleted();
            orders.remove(position);
            if (orders.size() <= 0) {
                getNormalProductData();
            } else {
                orderAdapter.setOrderData(orders);
                orderAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * The host is notified first. The list reloads only if needsReload is already true, because
     * refreshIfNeeded checks that flag.
     */
    @Override
    public void onOrderPaid() {
        callback.onPaid();
        refreshIfNeeded();
    }

    @Override
    public void onOrderReceived() {
        callback.onReceived();
        refreshIfNeeded();
    }

    @Override
    public void showProgressText(String message) {
        showLoading(false, message);
    }

    /**
     * Maps tabs 0 to 4 to page routes. Any other index, including 5, gives an empty string.
     */
    private String getCurrentPage() {
        if (tabIndex == 0) {
            return PageRoute.ORDER_ALL.getPagePath();
        } else if (tabIndex == 1) {
            return PageRoute.PENDING_PAYMENT.getPagePath();
        } else if (tabIndex == 2) {
            return PageRoute.PENDING_DELIVERY.getPagePath();
        } else if (tabIndex == 3) {
            return PageRoute.PENDING_RECEIPT.getPagePath();
        } else if (tabIndex == 4) {
            return PageRoute.ORDER_RECEIVED.getPagePath();
        }
        return "";
    }

    @Override
    public void showLoading(boolean cancelable, String content) {
        if (callback != null) {
            callback.showProgress(cancelable, content);
        }
    }

    @Override
    public void hideLoading() {
        if (callback != null) {
            callback.hideProgress();
        }
    }

    /**
     * A non-empty result ends loading, replaces the orders on page 1 or appends them on later
     * pages, and hides the empty view. An empty result matters only on page 1: it clears the
     * adapter, then tab 5 shows the empty state directly, while the other tabs first request
     * recommendations, whose response shows the empty state.
     */
    @Override
    public void onOrderListLoaded(OrderBean bean) {
        try {
            if (!NavigationHelper.isEmptyObject(bean) &&
                    !NavigationHelper.isEmptyObject(bean.data) &&
                    !NavigationHelper.isEmptyObject(bean.data.orders)) {
                hideLoading();
                recommendListView.finishRefresh();
                isLoading = false;
                // For example, 7 orders with pageSize 10 marks the last page. The scroll listener
                // then stops paging.
                if (bean.data.orders.size() < pageSize) {
                    isLastPage = true;
                }
                if (pageNo == 1) {
                    // The local orders list is kept in step with the adapter because updateCount
                    // removes entries by position and getOrderCount reports its size.
                    orders.clear();
                    orders.addAll(bean.data.orders);
                    orderAdapter.setOrderData(bean.data.orders);
                    // After page 1 is replaced, the list scrolls back to the top.
                    listView.setSelection(0);
                } else {
                    orders.addAll(bean.data.orders);
                    orderAdapter.appendOrderData(bean.data.orders);
                }
                hideEmptyView();
            } else if (pageNo == 1) {
                orderAdapter.setOrderData(null);
                if (tabIndex == 5) {
                    hideLoading();
                    recommendListView.finishRefresh();
                    showEmptyState();
                } else {
                    getNormalProductData();
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Steps the page back and clears isLoading so a retry asks for the same page. If the message
     * is empty, a generic error string is shown instead.
     */
    @Override
    public void onLoadError(String message) {
        try {
            rollbackPage();
            hideLoading();
            recommendListView.finishRefresh();
            if (NavigationHelper.isEmptyString(message)) {
                ToastUtils.showToast(baseActivity, baseActivity.getString(R.string.tools_new_error));
            } else {
                ToastUtils.showToast(baseActivity, message);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * The header is attached to the recommendation adapter before that adapter is set on the
     * RecyclerView.
     */
    private void initEmptyHeader() {
        emptyHeaderView = inflate(baseActivity, R.layout.header_order_list_empty, null);
        emptyLayout = (EmptyLayout) emptyHeaderView.findViewById(R.id.empty_layout);
        recommendAdapter.setHeaderView(emptyHeaderView);
    }

    /**
     * emptyLayout is null only if the header layout lacks the empty_layout view. In that case
     * nothing is shown.
     */
    private void showEmptyView(CharSequence content, int drawable, boolean haveTop) {
        if (emptyLayout != null) {
            emptyLayout.setContent(content, drawable, haveTop);
            if (emptyLayout != null) {
                emptyLayout.setVisibility(VISIBLE);
                emptyLayout.show();
            }
        }
    }

    /**
     * The empty message lives in the recommendation list's header, so that list is made visible
     * first. The message text depends on the tab: 0, 5 and all others each get their own.
     */
    private void showEmptyState() {
        recommendListView.setVisibility(VISIBLE);
        if (tabIndex == 0) {
            showEmptyView("您还没有订单", R.mipmap.order_null, false);
        } else if (tabIndex == 5) {
            showEmptyView("未查询到相关的订单", R.mipmap.order_null, false);
        } else {
            showEmptyView("您还没有相关的订单", R.mipmap.order_null, false);
        }
    }

    /**
     * Hides the whole recommendation list, header included, once orders are shown.
     */
    protected void hideEmptyView() {
        recommendListView.setVisibility(GONE);
        if (emptyLayout != null) {
            emptyLayout.setVisibility(GONE);
            emptyLayout.hide();
        }
    }

    /**
     * A pull from the start resets to page 1. A pull from the end advances the page. Both reload
     * and notify the host.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        PullToRefreshBase.Mode mode = refreshListView.getCurrentMode();
        if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
            pageNo = 1;
            isLastPage = false;
        }
        if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
            pageNo++;
        }
        loadOrders();
        callback.loadData();
    }

    private void stopRefresh() {
        refreshListView.onRefreshComplete();
    }

    /**
     * The page is stepped back only if a request was pending. Then the stored user is cleared and
     * the login screen opens with this tab's route as ref_page.
     */
    @Override
    public void onLoginRequired() {
        try {
            if (isLoading) {
                rollbackPage();
            }
            LoginChecker.getInstance(baseActivity).onReset();
            ToastUtils.showToast(baseActivity, R.string.verification_error);
            hideLoading();
            UserManager.getInstance().clearUser();
            Intent intent = new Intent(baseActivity, LoginActivityV2.class);
            intent.putExtra("requestCode", 104);
            intent.putExtra("ref_page", getCurrentPage());
            baseActivity.startActivity(intent);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Never goes below 1: page 3 becomes 2, and page 1 stays 1.
     */
    private void rollbackPage() {
        isLoading = false;
        if (pageNo > 1) {
            --pageNo;
        }
    }

    public int getOrderCount() {
        if (orders != null) {
            return orders.size();
        }
        return 0;
    }


    /**
     * Fills one recommendation cell: promotion label, member price tag, image, name, stock
     * overlay, cart button, click target and presell block. The index argument is used only in
     * tracking events.
     */
    private void bindRecommendItem(CommonViewHolder holder, final HomeProductBean bean, final int index) {
        final SimpleDraweeView umpLabelImage = (SimpleDraweeView) holder.findView(R.id.img_main_single_product_lable);
        final SimpleDraweeView localLabelView = (SimpleDraweeView) holder.findView(R.id.item_goods_local_label);
        if (bean.umpLabelVo != null) {
            final ViewGroup.LayoutParams labelParams = umpLabelImage.getLayoutParams();
            //1服务器图片  2：本地图片
            if (bean.umpLabelVo.labelType == 1) {
                umpLabelImage.setVisibility(View.VISIBLE);
                localLabelView.setVisibility(View.INVISIBLE);
                // The label is loaded once to learn its pixel size. The view is then sized to a
                // third of that size, converted from dp, and the image is loaded again. For
                // example, 120x60 becomes 40x20 dp, and with integer division 100 becomes 33.
                ImageLoader.loadImage(bean.umpLabelVo.appImageKey, umpLabelImage, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onImageLoaded(ImageInfo imageInfo) {
                        if (imageInfo != null && imageInfo.getHeight() > 0 && imageInfo.getWidth() > 0) {
                            labelParams.height = ScreenUtils.dp2px(imageInfo.getHeight() / 3);
                            labelParams.width = ScreenUtils.dp2px(imageInfo.getWidth() / 3);
                            umpLabelImage.setLayoutParams(labelParams);
                            ImageLoader.loadImage(umpLabelImage, bean.umpLabelVo.appImageKey);
                        }
                    }
                });
            } else if (bean.umpLabelVo.labelType == 2) {
                umpLabelImage.setVisibility(View.GONE);
                localLabelView.setVisibility(View.VISIBLE);
                // umpLabelType selects a local drawable; types 3 and 7 share one. Unknown types
                // leave the label invisible.
                switch (bean.umpLabelVo.umpLabelType) {
                    case -1: {
                        ViewUtils.setLocalImage(localLabelView, R.mipmap.lable_cross_full_cut);
                        break;
                    }
                    case 0: {
                        ViewUtils.setLocalImage(localLabelView, R.mipmap.full_cut);
                        break;
                    }
                    case 1: {
                        ViewUtils.setLocalImage(localLabelView, R.mipmap.full_of_gifts);
                        break;
                    }
                    case 2: {
                        ViewUtils.setLocalImage(localLabelView, R.mipmap.send_coupons);
                        break;
                    }
                    case 3: {
                        ViewUtils.setLocalImage(localLabelView, R.mipmap.promotion);
                        break;
                    }
                    case 4: {
                        ViewUtils.setLocalImage(localLabelView, R.mipmap.seconds_kill);
                        break;
                    }
                    case 5: {
                        ViewUtils.setLocalImage(localLabelView, R.mipmap.free_shipping);
                        break;
                    }
                    case 6: {
                        ViewUtils.setLocalImage(localLabelView, R.mipmap.panic_buying);
                        break;
                    }
                    case 7: {
                        ViewUtils.setLocalImage(localLabelView, R.mipmap.promotion);
                        break;
                    }
                    default: {
                        localLabelView.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                umpLabelImage.setVisibility(View.GONE);
                localLabelView.setVisibility(View.INVISIBLE);
            }

        } else {
            umpLabelImage.setVisibility(View.GONE);
            localLabelView.setVisibility(View.INVISIBLE);
        }

        /*新人价格标签**/
        final TextView vipPriceTag = (TextView) holder.findView(R.id.tv_vip_price_check);
        // The tag text depends on the product flags and UserManager.isLoginRequired(). When
        // neither combination matches, the tag is removed.
        vipPriceTag.setVisibility(View.VISIBLE);
        if (bean.showNewUserPrice && UserManager.getInstance().isLoginRequired()) {
            vipPriceTag.setText("新人价");
        } else if (bean.showOldUserPrice && !UserManager.getInstance().isLoginRequired()) {
            vipPriceTag.setText("会员价");
        } else {
            vipPriceTag.setVisibility(View.GONE);
        }


        SimpleDraweeView imgProduct = (SimpleDraweeView) holder.findView(R.id.img_main_single_product);
        // The original image is preferred, and imageUrl is used when originImg is empty.
        if (!TextUtils.isEmpty(bean.originImg)) {
            ImageLoader.loadImage(imgProduct, bean.originImg);
        } else {
            ImageLoader.loadImage(imgProduct, bean.imageUrl);
        }

        TextView tvName = (TextView) holder.findView(R.id.item_product_name);
        if (bean.productName != null) {
            if (bean.salePoint != null) {
                // A non-null salePoint is shown in bold in front of the name by parsing it as
                // HTML.
                tvName.setText(Html.fromHtml(new StringBuffer().append("<b>").append(bean.salePoint).append("</b>").append(bean.productName).toString()));
            } else {
                tvName.setText(bean.productName);
            }
        } else {
            tvName.setText("");
        }
        boolean canShop = false;

        ImageView imgSoldOut = (ImageView) holder.findView(R.id.item_recommend_nullstore);
        // The goodsStatus block below sets this view's visibility again in every branch, so that
        // block decides what finally shows.
        imgSoldOut.setVisibility(bean.realStore > 0 ? View.GONE : View.VISIBLE);
        String promotePrice = MoneyFormatter.formatDecimal(bean.unCrosedPrice, true);
        holder.setSpannedText(R.id.tv_main_single_promote_price, ViewUtils.spanPriceText(promotePrice));
        TextView tvOriginPrice = ViewUtils.applyStrikeThrough((TextView) holder.findView(R.id.tv_main_single_original_price));
        // Only an exact 0 crossed price hides the struck-through original price.
        if (0d == bean.crossedPrice) {
            tvOriginPrice.setVisibility(INVISIBLE);
        } else {
            tvOriginPrice.setText("¥" + MoneyFormatter.formatDecimal(bean.crossedPrice, true));
            tvOriginPrice.setVisibility(VISIBLE);
        }

        // Statuses 1, 2 and 3 each show their own overlay image. canShop ends up true only when
        // goodsStatus is null or any other value.
        if (bean.goodsStatus != null && bean.goodsStatus == 1) {
            imgSoldOut.setImageResource(R.mipmap.alreadyout);
            imgSoldOut.setVisibility(VISIBLE);
        } else if (bean.goodsStatus != null && bean.goodsStatus == 2) {
            imgSoldOut.setImageResource(R.mipmap.alreadysaleout);
            imgSoldOut.setVisibility(VISIBLE);
        } else if (bean.goodsStatus != null && bean.goodsStatus == 3) {
            imgSoldOut.setImageResource(R.mipmap.alreadyundercarriage);
            imgSoldOut.setVisibility(VISIBLE);
            canShop = false;
        } else {
            imgSoldOut.setVisibility(INVISIBLE);
            canShop = true;
        }
        ImageView carImg = (ImageView) holder.findView(R.id.item_recommend_cart);
        // Product types 1 to 3 get a direct buy-now button. The other types get a cart icon that
        // pulses and then adds to the cart. For seckill items no new click listener is set here.
        if (bean.productType == 1 || bean.productType == 2 || bean.productType == 3) {
            if (canShop) {
                carImg.setImageResource(R.mipmap.paymoney);
                if (!bean.secKill) {
                    carImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This event sends index as it is. The cart event below sends index +
                            // 1.
                            EventTracker.trackEvent(baseActivity, "4.", "1", ".1.", index, ".12.", bean.productId + ":1", refPage, PageRoute.PAY_SUCCESS.getPagePath(), "");
                            addToCart(baseActivity, bean, true);
                        }
                    });
                }
            } else {
                carImg.setImageResource(R.mipmap.paymoney_disable);
                carImg.setOnClickListener(null);
            }
        } else {
            if (canShop) {
                carImg.setImageResource(R.mipmap.common_shopping_car);
                if (!bean.secKill) {
                    carImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewAnimations.pulseWithCallback(v, new ViewAnimations.AnimationEndListener() {
                                @Override
                                public void onAnimationEnd(View view) {
                                    EventTracker.trackEvent(baseActivity, "3.", "pay_paySuccRecommend", ".1.", index + 1, ".3.", bean.productId + ":1", refPage, PageRoute.PAY_SUCCESS.getPagePath(), "");
                                    addToCart(baseActivity, bean, false);
                                }
                            });
                        }
                    });
                }
            } else {
                carImg.setImageResource(R.mipmap.common_shopping_car_disable);
                carImg.setOnClickListener(null);
            }
        }

        // Tapping the cell opens the seckill detail for seckill items. Otherwise it opens the
        // product detail, passing productBn in the ref slot and no item view or image URL.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.secKill) {
                    IntentHelper.startSeckillDetail(baseActivity, bean.productId, bean.activityId);
                } else {
                    openProductDetail(bean.productId, bean.productBn, null, "", null, null, "", "");
                }
            }
        });

        // The bean's own canShop flag, not the local one above, decides whether the cart button
        // shows. Presell items always hide it.
        carImg.setVisibility(bean.canShop ? View.VISIBLE : View.GONE);
        if (bean.presellFlag) {
            carImg.setVisibility(View.GONE);
        }
        if (bean.presellFlag) {
            holder.setVisibility(R.id.item_recommend_cart, View.GONE);
        }

        if (bean.presellFlag) {
            holder.setVisibility(R.id.item_goods_presell, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.item_goods_presell, View.GONE);
        }

        // The deposit line is formatted from depositInt and depositInt * depositRate; for example,
        // 10 and 2.0 give 10 and 20. In the balance price, only the leading ¥ is drawn at 0.7
        // size.
        if (bean.preSellVo != null) {
            holder.setVisibility(R.id.layout_presell_label, bean.presellFlag ? View.VISIBLE : View.GONE);
            holder.setText2(R.id.presell_price_content, String.format(getResources().getString(R.string.presell_money_deduction), MoneyFormatter.formatDecimal(bean.preSellVo.depositInt, false), MoneyFormatter.formatDecimal(bean.preSellVo.depositInt * bean.preSellVo.depositRate, false)));
            SpannableString presellPriceStr = new SpannableString("¥ " + MoneyFormatter.formatDecimal(bean.preSellVo.balanceAmount, false));
            presellPriceStr.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.setSpannedText(R.id.presell_price, presellPriceStr);
            try {
                // The displayed price is switched to bean.price. If formatting throws, the earlier
                // promote price is kept.
                promotePrice = MoneyFormatter.formatDecimal(bean.price, false);
            } catch (NumberFormatException exception) {
                exception.printStackTrace();
            }
            holder.setText2(R.id.tv_price, "¥" + ViewUtils.spanPriceText(promotePrice));
        } else {
            holder.setVisibility(R.id.layout_presell_label, View.GONE);
        }
    }


    /**
     * An empty productId shows a toast and opens nothing. Screen-position and image extras are
     * added only when both itemView and imageUrl are given, and the recommendation click passes
     * neither.
     */
    private void openProductDetail(String productId, String ref, View itemView, String imageUrl, String productName, String productPrice, String sourceValue, String sourcePosition) {
        if (TextUtils.isEmpty(productId)) {
            ToastUtils.show(baseActivity, "商品ID为空");
            return;
        }
        Intent intent = new Intent(baseActivity, ProductDetailActivity.class);
        intent.putExtra("key_product_id", productId);
        if (!TextUtils.isEmpty(ref)) {
            intent.putExtra("ref_page", ref);
        }
        if (itemView != null && !TextUtils.isEmpty(imageUrl)) {
            // The item's on-screen position, the status bar height, the view width and the screen
            // width are packed into an ItemView extra.
            int[] location = new int[2];
            itemView.getLocationOnScreen(location);
            int startX = location[0];
            int startY = location[1];
            ItemView itemViewStyle = new ItemView();
            itemViewStyle.setStartX(startX);
            itemViewStyle.setStartY(startY);
            int heightStage = StatusBarUtils.getStatusBarHeight((Context) baseActivity);
            itemViewStyle.setTitleHight(heightStage);
            int viewWidth = itemView.getWidth();
            itemViewStyle.setViewWidth(viewWidth);
            itemViewStyle.setWidth(ScreenUtils.getScreenWidth());
            intent.putExtra("itemView", itemViewStyle);
            intent.putExtra("key_product_image_url", imageUrl);
        }
        if (!TextUtils.isEmpty(productName)) {
            intent.putExtra("key_product_name", productName);
        }
        if (!TextUtils.isEmpty(productPrice)) {
            intent.putExtra("key_product_price", productPrice);
        }
        intent = ProductDetailActivity.addSourceExtras(intent, sourceValue, sourcePosition);
        baseActivity.startActivity(intent);
    }

    /**
     * Quantity is always 1. Buy-now uses the same arguments in both branches. For add-to-cart,
     * hasPhysicalShop 1 sends "2" as the third argument and any other value sends "1".
     */
    private void addToCart(Context mContext, HomeProductBean bean, boolean isBuyNow) {
        if (bean.hasPhysicalShop == 1) {
            if (isBuyNow) {
                CartManager.getInstance().buyNow(mContext, bean.productId, 1, "2", "3");
            } else {
                CartManager.getInstance().addToCart(bean.productId, 1, "2", "3");
            }
        } else {
            if (isBuyNow) {
                CartManager.getInstance().buyNow(mContext, bean.productId, 1, "2", "3");
            } else {
                CartManager.getInstance().addToCart(bean.productId, 1, "1", "3");
            }
        }
    }
}
