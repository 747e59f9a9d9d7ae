/*
 * Lists orders in transit, one page at a time, in a pull-to-refresh list. loadData creates the
 * presenter, wires the list and adapter, shows loading and asks for the current page; the
 * presenter answers through onExpressLoaded or onExpressFailed. Pulling down resets to page 1 and
 * replaces the list, while pulling up moves to the next page and appends. Tapping a row opens
 * OrderDetailActivity with that order's id.
 */
package com.rendanix.global.ui.activity.express;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.bean.express.OrderExpressBean;
import com.rendanix.global.manager.contract.OrderExpressCallbacks;
import com.rendanix.global.manager.express.list.OrderExpressPresenter;
import com.rendanix.global.ui.activity.express.adapter.ExpressListAdapter;
import com.rendanix.global.ui.activity.usercenter.order.OrderDetailActivity;
import com.rendanix.global.ui.widget.pullrefresh.PullToRefreshListView;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.pullrefresh.PullToRefreshBase;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;

import java.util.ArrayList;

/**
 * 在途物流
 */

public final class ExpressActivity extends BaseActivity2
        implements AdapterView.OnItemClickListener, OrderExpressCallbacks.OrderExpressListener, PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * Used as the page size in each request and as the threshold for whether pull-up loading is
     * enabled.
     */
    private static final int PAGE_SIZE = 20;

    private PullToRefreshListView refreshView;
    private ListView listView;
    private ExpressListAdapter adapter;
    private OrderExpressPresenter listPresenter;
    /**
     * The same list instance is given to the adapter, so it is changed in place and then
     * notifyDataSetChanged is called, never replaced.
     */
    private ArrayList<OrderExpressBean.OrderData> expressList = new ArrayList();

    /**
     * Page numbers start at 1; onRefresh resets or increments this before each request.
     */
    private int pageNumber = 1;
    /**
     * True only while a pull-up request is pending; it tells onExpressLoaded to append instead of
     * replace.
     */
    private boolean loadingMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.trackSimpleEvent(this, PageRoute.LOGISTICS.getRouteCode(), PageRoute.LOGISTICS.getPagePath());
    }

    @Override
    public void runAction() {
        setContentView(R.layout.activity_express_list);
    }

    @Override
    public void initData() {
        initTitleBar();
        refreshView = (PullToRefreshListView) findViewById(R.id.lstViewExpress);
    }

    @Override
    public void loadData() {
        // The presenter is kept across loadData calls. destroySignal ties its requests to this
        // activity's lifecycle.
        if (listPresenter == null) {
            listPresenter = new OrderExpressPresenter(this, destroySignal);
        }
        // refreshView is assigned in initData, so initData must run before loadData. The adapter
        // and listeners are set up before the request so the callback can update them.
        refreshOrders();
        showLoading(false, "");
        onDialogConfirmed();
    }

    private void initTitleBar() {
        titleBar = findTitleBar();
        setTitleBarStyle("在途物流", R.mipmap.icon_back, R.color.white, R.color.trans_black_90);
    }

    @Override
    public boolean interceptLeftClick(View v) {
        finish();
        return super.interceptLeftClick(v);
    }

    /**
     * 初始化列表
     */
    private void refreshOrders() {
        refreshView.setScrollingWhileRefreshingEnabled(true);
        refreshView.setOnRefreshListener(this);
        listView = refreshView.getRefreshableView();
        listView.setVisibility(View.VISIBLE);
        adapter = new ExpressListAdapter(this, expressList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    private void onDialogConfirmed() {
        // Requests pageNumber with PAGE_SIZE rows; the trailing 4 is passed through unchanged.
        listPresenter.onExpressQueryRequested(pageNumber, PAGE_SIZE, 4);
    }

    @Override
    public void onExpressLoaded(OrderExpressBean object) {
        try {
            hideLoading();
            refreshView.onRefreshComplete();
            if (null != object.data) {
                // totalSize is compared with PAGE_SIZE, not the number of rows returned. A total
                // of 12 allows only pull-down, while a total of 45 allows both directions.
                long totalSize = object.data.totalSize;
                if (totalSize > 0) {
                    hideEmptyLayout();
                    // 下拉加载更多的状态处理
                    if (totalSize < PAGE_SIZE) {
                        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    // Page 1 without loadingMore replaces the list and a pull-up result appends. A
                    // later page with loadingMore false matches neither branch and adds nothing.
                    if (pageNumber == 1 && !loadingMore) {
                        expressList.clear();
                        expressList.addAll(object.data.data);
                    } else if (loadingMore) {
                        expressList.addAll(object.data.data);
                    }

                    adapter.notifyDataSetChanged();
                } else {
                    // Shows the empty state only when nothing is listed yet. Otherwise the current
                    // rows stay and pull-up is turned off.
                    if (adapter.getCount() < 1) {
                        //  显示空状态布局
                        setEmptyState(ResUtils.getString(R.string.logistics_null), R.mipmap.logistics_null, false);
                    } else {
                        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from a malformed response, such as a null data list, is only logged,
            // so the screen stays open.
            LogUtils.logException(e);
        }
    }

    @Override
    public void onExpressFailed(String error) {
        try {
            hideLoading();
            refreshView.onRefreshComplete();
            // Null messages, empty messages and one-character messages are not shown as a toast.
            if (null != error && error.length() > 1) {
                ToastUtils.show(this, error);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, OrderDetailActivity.class);
        // Guards against a stale position. If the index is out of range, the detail screen still
        // opens, but without an orderId extra.
        if (!NavigationHelper.isEmptyObject(expressList) && expressList.size() > position) {
            intent.putExtra("orderId", expressList.get(position).orderId);
        }
        startActivity(intent);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Reads the mode from the field widget, not the parameter. A mode other than the two pull
        // directions leaves the page unchanged and just reloads it.
        PullToRefreshBase.Mode mode = this.refreshView.getCurrentMode();
        if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
            pageNumber = 1;
            loadingMore = false;
        } else if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
            // The page is advanced before the response arrives, so a later reply appends at this
            // new page number.
            pageNumber++;
            loadingMore = true;
        }
        onDialogConfirmed();
    }
}
