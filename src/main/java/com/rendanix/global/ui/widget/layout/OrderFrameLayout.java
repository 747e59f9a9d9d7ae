/*
 * Shows one tab of the user's orders inside OrderActivity, as a pull-to-refresh list. Requests for
 * pages of orders, and for actions on a single order, go to an OrderPresenter as JSON strings. The
 * presenter reports back through the IOrderView callbacks here, which fill OrderAdapter and show
 * or hide an empty view. Paging state is shared between the refresh listener, the scroll listener
 * and the load callbacks: a pull from the top resets to page one, reaching the bottom asks for the
 * next page, and a failed load steps back one page. The host must forward its onResume, onPause
 * and onDestroy calls, and the Context must be an OrderActivity.
 */
package com.rendanix.global.ui.widget.layout;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.rendanix.global.R;
import com.rendanix.global.manager.CartManager;
import com.rendanix.global.manager.PersonalManager;
import com.rendanix.global.manager.bean.usercenter.order.OrderBean;
import com.rendanix.global.manager.presenter.OrderPresenter;
import com.rendanix.global.ui.activity.cart.CartActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.activity.usercenter.OrderActivity;
import com.rendanix.global.ui.activity.usercenter.OrderDetailActivity;
import com.rendanix.global.ui.activity.usercenter.adapter.OrderAdapter;
import com.rendanix.tools.widget.EmptyLayout;
import com.rendanix.global.ui.iview.IOrderView;
import com.rendanix.tools.widget.pullrefresh.PullToRefreshBase;
import com.rendanix.global.ui.widget.pullrefresh.PullToRefreshListView;
import com.rendanix.global.ui.widget.textview.TimerTextView;
import com.rendanix.global.utils.AnimitionUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.global.utils.Utils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as the view for its own OrderPresenter and as the list's item-click and pull-refresh
 * listener, so all list input and all server results meet in this one object.
 */
public class OrderFrameLayout extends FrameLayout implements IOrderView, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
    private Context mContext;
    private LayoutInflater inflater;
    private View view;
    private OrderPresenter orderPresenter;
    protected EmptyLayout mEmptyLayout = null;
    private FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    private List<OrderBean.OrderData> orderList;
    /**
     * pageNo starts at 1. The page size of 20 is also written as a literal 20 in loadOrderSuccess
     * and in the scroll listener, so those checks must change along with pageSize.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * When true, the next onResume reloads page one and then sets this back to false.
     */
    public boolean isNeedRefresh = true;//是否需要刷新
    private OrderActivity mOrderActivity;
    private OrderAdapter mAdapter;
    private PullToRefreshListView pullToRefreshView;
    ListView actualListView;
    /**
     * isRefreshing is true while a page request is in flight. isRefreshComplete becomes true once
     * a page returns fewer than 20 orders, which stops further paging.
     */
    private boolean isRefreshing = false;
    private boolean isRefreshComplete = false;
    /**
     * These are static, so every instance shares them. Another screen can call setOrderId and set
     * isDeleteNeedRefresh, and the tab that resumes next then drops that order locally without
     * reloading.
     */
    public static boolean isDeleteNeedRefresh = false;//删除是否需要刷新
    private static long orderID = -1;
    public int quryType;//订单查询类型
    /**
     * Holds the order that confirmSign or cancelOrder was called for, so cancelOrderSuccess knows
     * which row to remove.
     */
    private OrderBean.OrderData currentOrder;//当前操作的项

    /**
     * Finger Y positions from the touch listener, compared on ACTION_UP to tell whether the
     * gesture moved upward.
     */
    private float mLastY = 0;
    private float currentY = 0;
    public static boolean canShowToast = false;
    private Toast mToast = null;

    public OrderFrameLayout(Context context, int type) {
        super(context);
        mContext = context;
        // Throws ClassCastException for any Context that is not an OrderActivity.
        mOrderActivity = (OrderActivity) context;
        this.quryType = type;
        init();
    }

    private void init() {
        inflater = LayoutInflater.from(mContext);
        // Inflated with no parent, so it is attached here with explicit MATCH_PARENT params.
        view = inflater.inflate(R.layout.layout_order, null);
        addView(view, mLayoutParams);
        initPTRListView();
        orderPresenter = new OrderPresenter(this);
        orderList = new ArrayList<>();
    }

    private void initPTRListView() {
        pullToRefreshView = (PullToRefreshListView) view.findViewById(R.id.lv_order);
        pullToRefreshView.setLayoutAnimation(AnimitionUtils.getListAnim());
        pullToRefreshView.setScrollingWhileRefreshingEnabled(true);
        pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        actualListView = pullToRefreshView.getRefreshableView();
        actualListView.setVisibility(VISIBLE);
        mAdapter = new OrderAdapter(mContext, this);
        actualListView.setAdapter(mAdapter);
        actualListView.setOnItemClickListener(this);
        pullToRefreshView.setOnRefreshListener(this);
        actualListView.setOnScrollListener(myOnScrollListener);
        actualListView.setOnTouchListener(myOnTouchListener);
        // When a row is scrapped, its TimerTextView countdown is cancelled. Every row layout must
        // contain txt_order_status, otherwise the cancel call has no view to act on.
        actualListView.setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                TimerTextView ttv = ((TimerTextView) view.findViewById(R.id.txt_order_status));
                ttv.cancel();
            }
        });
    }

    public void onResume() {
        // A full reload takes priority over the local deletion. It also clears
        // isDeleteNeedRefresh, because page one will come back without the deleted order anyway.
        if (isNeedRefresh) {
            pageNo = 1;
            isRefreshComplete = false;
            isDeleteNeedRefresh = false;
            refreshOrder();
            // Inside this branch the expression always evaluates to false.
            isNeedRefresh = isNeedRefresh ? false : true;
        } else if (isDeleteNeedRefresh) {
            isDeleteNeedRefresh = false;
            if (orderID != -1 && orderList != null && orderList.size() > 0) {
                // The match is removed inside the for-each loop, and the break right after it
                // stops the iterator from throwing ConcurrentModificationException.
                for (OrderBean.OrderData order : orderList) {
                    if (order.orderId == orderID) {
                        orderList.remove(order);
                        mAdapter.pause();
                        mAdapter.setOrderData(orderList);
                        if (orderList.size() == 0) {
                            showEnmpty();
                        }
                        orderID = -1;
                        break;
                    }
                }
            }
        }
        // Runs on every path, so the adapter restarts even when nothing was reloaded.
        mAdapter.resume();
    }

    public void onPause() {
        mAdapter.pause();
    }

    private void loadOrder(String params) {
        // The progress indicator is shown only for page one. isRefreshing is set before the
        // request so the scroll listener cannot start a second page load while this one is
        // pending.
        if (pageNo == 1) {
            showProgress(false, "");
        }
        isRefreshing = true;
        orderPresenter.loadOrder(params);
    }

    private void refreshOrder() {
        // For example, quryType 2 on the first page sends {"pageNo":1,"pageSize":20,"type":2}.
        JsonObject object = new JsonObject();
        object.addProperty("pageNo", pageNo);
        object.addProperty("pageSize", pageSize);
        object.addProperty("type", quryType);
        loadOrder(object.toString());
    }

    public void confirmSign(String params, OrderBean.OrderData data) {
        showProgress(false, "");
        currentOrder = data;
        orderPresenter.confirmSign(params);
    }

    public void cancelOrder(String params, OrderBean.OrderData data) {
        showProgress(false, "");
        currentOrder = data;
        orderPresenter.cancelOrder(params);
    }

    public void buyAgain(String params) {
        showProgress(false, "");
        orderPresenter.buyAgain(params);
    }

    @Override
    public void showProgress(boolean isShowNetError, String errorMsg) {
        if (mOrderActivity != null) {
            mOrderActivity.showProgress(isShowNetError, errorMsg);
        }
    }

    @Override
    public void hideProgress() {
        if (mOrderActivity != null) {
            mOrderActivity.hideProgress();
        }
    }

    @Override
    public void showToast(int resID) {
        Toast.makeText(mContext, resID, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(String toast) {
        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showTMessage(String tMessage) {
        // A server message that arrives during a page load counts as a failed load, so pageNo is
        // rolled back.
        if (isRefreshing) {
            onDataUpdateFailure();
        }
        ToastUtils.show(mContext, tMessage);
    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showParseError() {

    }

    @Override
    public void loadOrderSuccess(OrderBean orderBean) {
        try {
            hideProgress();
            // isRefreshing and isRefreshComplete are updated only when the response contains an
            // orders list.
            if (!Utils.isNull(orderBean) && !Utils.isNull(orderBean.data) && !Utils.isNull(orderBean.data.orders)) {
                isRefreshing = false;
                // For example, if page 3 returns 13 orders, isRefreshComplete becomes true. The
                // scroll listener then stops asking for pages and may show the end-of-list hint.
                if (orderBean.data.orders.size() < 20) {
                    isRefreshComplete = true;
                }
                // Page one replaces both orderList and the adapter data, and later pages append to
                // them. The adapter is paused around each change.
                if (pageNo == 1) {
                    orderList.clear();
                    orderList.addAll(orderBean.data.orders);
                    mAdapter.pause();
                    mAdapter.setOrderData(orderBean.data.orders);
                    mAdapter.resume();
                } else {
                    orderList.addAll(orderBean.data.orders);
                    mAdapter.pause();
                    mAdapter.addOrderData(orderBean.data.orders);
                    mAdapter.resume();
                }
                hideEnmpty();
            } else {
                // When a later page comes back with no orders, the rows already loaded stay on
                // screen.
                if (pageNo == 1) {//第一页而且订单条数为空才执行下面的操作
                    mAdapter.setOrderData(null);
                    showEnmpty();
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void loadOrderFailure(String result) {
        try {
            // Rolls back pageNo first, so the next scroll to the bottom requests the same page
            // again.
            onDataUpdateFailure();
            hideProgress();
            if (mContext != null) showToast(mContext.getString(R.string.network_link_error));
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    private void initEnmpty() {
        // The ViewStub is inflated only on first use and kept afterwards, because a stub can be
        // inflated just once and is no longer findable after that.
        if (mEmptyLayout == null)
            mEmptyLayout = getEnmptyLayout();
    }

    private EmptyLayout getEnmptyLayout() {
        ViewStub viewStub = (ViewStub) view.findViewById(R.id.enmpty_viewstub);
        viewStub.inflate();
        EmptyLayout mEnmpty = (EmptyLayout) view.findViewById(R.id.enmpty_layout);
        return mEnmpty;
    }

    private void showEnmpty(CharSequence showTxt, int imgRes, boolean isShowRereshBtn) {
        if (null != mEmptyLayout) {
            mEmptyLayout.showEmpty(showTxt, imgRes, isShowRereshBtn);
            if (null != mEmptyLayout) {
                mEmptyLayout.setVisibility(VISIBLE);
                mEmptyLayout.show();
            }
        }
    }

    public void showEnmpty() {
        initEnmpty();
        // Each quryType value selects its own message. Any other value, such as 4, inflates the
        // stub but shows nothing.
        if (quryType == 0) {
            showEnmpty("还没有下过订单...", R.drawable.no_order, false);
        } else if (quryType == 1) {
            showEnmpty("目前没有未付款的订单...", R.drawable.no_order, false);
        } else if (quryType == 2) {
            showEnmpty("目前没有待发货的订单...", R.drawable.no_order, false);
        } else if (quryType == 3) {
            showEnmpty("目前没有待收货的订单...", R.drawable.no_order, false);
        } else if (quryType == 5) {
            showEnmpty(mContext.getString(R.string.order_no_received), R.drawable.no_order, false);
        }
    }

    protected void hideEnmpty() {
        if (null != mEmptyLayout) {
            mEmptyLayout.setVisibility(GONE);
            mEmptyLayout.hide();
        }
    }

    public static void setOrderId(long orderId) {
        OrderFrameLayout.orderID = orderId;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(mContext, OrderDetailActivity.class);
        // If position is out of range, the detail screen still opens, but without shopId or
        // orderId extras.
        if (!Utils.isNull(mAdapter) && mAdapter.getCount() > position) {
            OrderBean.OrderData data = (OrderBean.OrderData) mAdapter.getItem(position);
            intent.putExtra("shopId", data.shopId);
            intent.putExtra("orderId", data.orderId);
        }
        mContext.startActivity(intent);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // A pull from the top resets paging. A pull from the end asks for the next page. In either
        // case refreshUpdate closes the pull indicator at once, without waiting for the response.
        PullToRefreshBase.Mode mode = pullToRefreshView.getCurrentMode();
        if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
            pageNo = 1;
            isRefreshComplete = false;
        }
        if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
            pageNo++;
        }
        refreshOrder();
        refreshUpdate();
    }

    void refreshUpdate() {
        pullToRefreshView.onRefreshComplete();
    }

    @Override
    public void confirmSignSuccess(String result) {
        try {
            PersonalManager.getInstance().setUpdate(true);
            hideProgress();
            // Marks the tabs stale through the activity, then calls onResume. That reloads page
            // one only if isNeedRefresh is now true, and otherwise just resumes the adapter.
            mOrderActivity.markCurrentAndAllStale();
            onResume();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void confirmSignFailure(String result) {
        try {
            hideProgress();
            showToast(mContext.getString(R.string.network_link_error));
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void cancelOrderSuccess(String result) {
        try {
            hideProgress();
            // Updates the list locally by removing currentOrder from orderList, instead of
            // reloading. When the last row is removed, the empty view is shown and the adapter
            // stays paused.
            mOrderActivity.markAllTabsStale();
            if (currentOrder != null) {//从列表中删除订单项
                orderList.remove(currentOrder);
                mAdapter.pause();
                mAdapter.setOrderData(orderList);
                if (orderList.size() == 0) {
                    showEnmpty();
                } else {
                    mAdapter.resume();
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void cancelOrderFailure(String result) {
        try {
            hideProgress();
            showToast(mContext.getString(R.string.network_link_error));
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void buyAgainSuccess(String result) {
        try {
            hideProgress();

            // Tells CartManager to reinitialise the cart before CartActivity opens.
            CartManager.getInstance().notifyInitCart();

            Intent intent = new Intent(mContext, CartActivity.class);
            mContext.startActivity(intent);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void buyAgainFailure(String result) {
        try {
            hideProgress();
            // An empty failure message falls back to the generic network error. Any other message
            // is shown as the server sent it.
            if (Utils.isEmpty(result)) {
                showToast(mContext.getString(R.string.network_link_error));
            } else {
                showToast(result);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void tokenInvalid() {
        try {
            // Rolls back a page load that was in flight, then opens the login screen with
            // requestCode 104 passed as an extra.
            if (isRefreshing) {
                onDataUpdateFailure();
            }
            showToast(R.string.verification_error);
            hideProgress();

            Intent intent = new Intent(mContext, LoginActivityV2.class);
            intent.putExtra("requestCode", 104);
            mContext.startActivity(intent);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Must be the last call on this view. Afterwards mAdapter, orderList and mContext are null, so
     * calling onResume, onScroll or any callback would fail.
     */
    public void onDestroy() {
        mAdapter.destroy();
        mAdapter = null;
        if (!Utils.isNull(orderList)) {
            orderList.clear();
            orderList = null;
        }
        view = null;
        mContext = null;
        mOrderActivity = null;
    }

    AbsListView.OnScrollListener myOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        /**
         * 触发刷新
         *
         * @param view
         * @param firstVisibleItem 表示在当前屏幕显示的第一个listItem在整个listView里面的位置（下标从0开始）
         * @param visibleItemCount 表示在现时屏幕可以见到的ListItem(部分显示的ListItem也算)总数
         * @param totalItemCount   表示ListView的ListItem总数
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // For example, with firstVisibleItem 12, visibleItemCount 8 and totalItemCount 20,
            // visibleLastIndex is 20 and lastIndex is 19.
            int visibleLastIndex = firstVisibleItem + visibleItemCount;
            int lastIndex = totalItemCount - 1;
            // The end-of-list hint is allowed only when the last row is visible, the list has at
            // least 5 rows, and no more pages remain.
            if (isRefreshComplete && totalItemCount >= 5 && visibleLastIndex == totalItemCount) {
                canShowToast = true;
            } else {
                canShowToast = false;
            }
            // The next page loads only when orderList holds a whole number of full pages of 20, no
            // load is pending and paging is not finished. In the example above, a list of 20
            // orders loads page 2.
            if (orderList != null && orderList.size() % 20 == 0 && totalItemCount >= 20 && visibleLastIndex >= lastIndex && !isRefreshing && !isRefreshComplete) {
                pageNo++;
                refreshOrder();
                refreshUpdate();
            }
        }
    };

    OnTouchListener myOnTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastY = motionEvent.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    currentY = motionEvent.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    // If currentY is less than mLastY, the finger moved up, which scrolls toward
                    // the end of the list. At the bottom, that shows the refresh-complete hint.
                    if (currentY - mLastY < 0 && canShowToast) {
                        showTextToast(R.string.refresh_complete);
                    }
                    break;
            }
            //这里就需要返回false，否则整个itemview就不能点击
            return false;
        }
    };

    private void showTextToast(int resID) {
        // Reuses one Toast and only changes its text, so repeated gestures do not queue several
        // toasts.
        if (mToast == null) {
            mToast = Toast.makeText(mContext, resID, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(resID);
        }
        mToast.show();
    }

    /**
     * Resets the loading state and rolls back the page number after a failed load.
     */
    private void onDataUpdateFailure() {
        // For example, if page 3 fails, pageNo goes back to 2, and the next scroll to the bottom
        // increments it and requests page 3 again. Page one is never decremented.
        isRefreshing = false;
        if (pageNo > 1) {
            pageNo--;
        }
    }
}
