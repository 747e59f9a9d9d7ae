/*
 * Shows a paged, pull-to-refresh list of in-transit orders with their tracking records, and opens
 * an order's detail screen when a row is tapped. initView binds the views, then initPresenter
 * builds the presenter and adapter and requests page 1. Each request is a JSON body sent through
 * OrderExpressPresenter, and the outcome is handled by onLoadOrderExpressSuccess,
 * onLoadOrderExpressFailure or showNetError. onRefresh sets mPageNo and hasMore for a pull-down or
 * pull-up, and the success handler reads them to decide whether to replace or extend
 * mOrderDataList, the same list instance the adapter renders.
 */
package com.rendanix.global.ui.activity.express;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity;
import com.rendanix.global.manager.bean.express.OrderExpressBean;
import com.rendanix.global.manager.presenter.OrderExpressPresenter;
import com.rendanix.global.ui.activity.express.adapter.AdapterExpressList;
import com.rendanix.global.ui.activity.express.listener.ListItemClickHelp;
import com.rendanix.global.ui.activity.usercenter.OrderDetailActivity;
import com.rendanix.tools.widget.EmptyLayout;
import com.rendanix.global.ui.iview.IOrderExpressView;
import com.rendanix.tools.dialog.CommonDialog;
import com.rendanix.tools.widget.pullrefresh.PullToRefreshBase;
import com.rendanix.global.ui.widget.pullrefresh.PullToRefreshListView;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.BIUtils;
import com.rendanix.global.utils.Utils;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * 在途物流
 */
public class ExpressNewsActivity extends BaseActivity implements IOrderExpressView, View.OnClickListener, ListItemClickHelp, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

    private PullToRefreshListView mPullToRefreshListView;
    private AdapterExpressList mAdapter;
    private ListView mListView;
    /**
     * 1-based page index sent as pageNo; a pull-down resets it to 1 and a pull-up increments it.
     */
    private int mPageNo = 1;
    private int mPageSize = 20;
    /**
     * True when the pending request is a pull-up load, so the response is appended instead of
     * replacing the list.
     */
    private boolean hasMore = false;
    /**
     * Shared with AdapterExpressList by reference, so changes made here appear after
     * mAdapter.notifyDataSetChanged().
     */
    private ArrayList<OrderExpressBean.OrderData> mOrderDataList;
    private EmptyLayout mEmptyLayout;

    private OrderExpressPresenter mOrderSnapExpressPresenter;
    private String trachNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records the page visit with BIUtils under the given page code and name.
        BIUtils.collectPage(this, "2.13", "logistics");
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_express_list);
    }

    @Override
    public void initView() {
        initTitleBar();
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lstViewExpress);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.enmpty_layout);
    }

    @Override
    public void initPresenter() {
        // Needs initView to have run first, because initPullToRefresh reads
        // mPullToRefreshListView; the list must also exist before the adapter is built on it.
        mOrderSnapExpressPresenter = new OrderExpressPresenter(this);
        mOrderDataList = new ArrayList<OrderExpressBean.OrderData>();
        initPullToRefresh();
        showProgress(false, "");
        getOrderExpressList();
    }

    private void initTitleBar() {
        titleBar = findTitleBar();
        this.setTitleBar("在途物流",
                R.drawable.titile_bar_left_icon,
                R.color.white, R.color.trans_black_90);
        titleBar.setLeftListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ExpressNewsActivity.this.finish();
            }
        });
    }

    private void initPullToRefresh() {
        mPullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
        mPullToRefreshListView.setOnRefreshListener(this);
        mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setVisibility(View.VISIBLE);
        // The adapter keeps this exact list instance, so the field must not be reassigned later or
        // the adapter would keep showing the old list.
        mAdapter = new AdapterExpressList(this, mOrderDataList, this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    /**
     * Sends one page request; the page fields come from mPageNo and mPageSize, and type is always
     * 4.
     */
    private void getOrderExpressList() {
        JsonObject js = new JsonObject();
        js.addProperty("pageNo", mPageNo);
        js.addProperty("pageSize", mPageSize);
        js.addProperty("type",4);
        mOrderSnapExpressPresenter.getOrderExpressList(js.toString());
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onClick(View item, View widget, int position, int which) {
        switch (which) {
            default:
                break;
        }
    }

    @Override
    public void onLoadOrderExpressSuccess(OrderExpressBean orderExpressBean) {
        try {
            hideProgress();
            mPullToRefreshListView.onRefreshComplete();
            // A null data block leaves the list and the pull mode unchanged; only the progress and
            // refresh indicators are cleared.
            if (orderExpressBean.data != null) {
                long totalSize = orderExpressBean.data.totalSize;
                if (totalSize > 0) {
                    hideEmptyLayout();
                    // Compares the total record count with the page size: with a page size of 20,
                    // a total of 15 allows only pull-down, while a total of 45 also enables
                    // pull-up to load more.
                    if (totalSize < mPageSize) {
                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    // A pull-down (page 1, hasMore false) replaces the rows and a pull-up appends
                    // the new page; the initial load also takes the replace path.
                    if (mPageNo == 1 && hasMore == false) {
                        mOrderDataList.clear();
                        mOrderDataList.addAll(orderExpressBean.data.data);
                    } else if (hasMore) {
                        mOrderDataList.addAll(orderExpressBean.data.data);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // An empty result on an empty list shows the empty view; if rows are already
                    // loaded, it only turns off pull-up and leaves the current rows in place.
                    if (mAdapter.getCount() < 1) {
                        setEmptyText("没有在途的物流记录，包裹可能已被签收了，快去订单列表看看吧...", R.drawable.no_express_icon, false);
                    } else {
                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void onLoadOrderExpressFailure(String result) {
        try {
            hideProgress();
            mPullToRefreshListView.onRefreshComplete();
            // Null messages and messages of one character or fewer are not shown.
            if (result != null && result.length() > 1) {
                showToast(result);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void showNetError() {
        try {
            hideProgress();
            mPullToRefreshListView.onRefreshComplete();
            CommonDialog.getInstance().showDialog(this, getResources().getString(R.string.network_link_error), null);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Forwards to the base three-argument version, so bgRes has no effect.
     */
    protected void setEmptyText(CharSequence showTxt, int imgRes, int bgRes, boolean isShowRereshBtn) {
        super.setEmptyText(showTxt, imgRes, isShowRereshBtn);
    }

    @Override
    protected void hideEmptyLayout() {
        super.hideEmptyLayout();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, OrderDetailActivity.class);
        // A position outside the list still opens the detail screen, only without the shopId and
        // orderId extras.
        if (!Utils.isNull(mOrderDataList) && mOrderDataList.size() > position) {
            intent.putExtra("shopId", mOrderDataList.get(position).shopId);
            intent.putExtra("orderId", mOrderDataList.get(position).orderId);
        }
        startActivity(intent);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Only the two pull directions change paging; any other mode re-requests the current page
        // with the existing hasMore. For example, after two pull-ups mPageNo is 3, and a pull-down
        // resets it to 1.
        PullToRefreshBase.Mode mode = mPullToRefreshListView.getCurrentMode();
        if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
            mPageNo = 1;
            hasMore = false;
        } else if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
            mPageNo++;
            hasMore = true;
        }
        getOrderExpressList();
    }
}
