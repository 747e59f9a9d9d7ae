/*
 * Lists the member's tax-refund claims in a pull-to-refresh recycler, twenty per page. Each
 * onResume, pull-down refresh or empty-view retry calls contactService, which resets pageNo to 1
 * and requests that page through the list presenter. Load-more events from the adapter request the
 * next page while pageNo is below the totalPages reported by the last response. Answers arrive in
 * showList, which replaces the list for page 1 and appends later pages, or in showListError.
 * Tapping an item's detail link opens RefundTaxDetailActivity with that item's claim number.
 */
package com.rendanix.global.ui.activity.compensation;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.contract.RefundTaxCallbacks;
import com.rendanix.global.manager.bean.usercenter.compensation.RefundTaxListRequest;
import com.rendanix.global.manager.bean.usercenter.compensation.RefundTaxListResponseBean;
import com.rendanix.global.manager.refundtax.RefundTaxListPresenterImpl;
import com.rendanix.global.manager.UserManager;
import com.rendanix.tools.Utils.GsonUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.recycler.HeaderFooterAdapter;
import com.rendanix.tools.recycler.OnItemEventListener;
import com.rendanix.tools.widget.EmptyLayout;
import com.rendanix.tools.widget.pullrefresh.recycler.OnRefreshListener;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadRecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 我的退税申请
 */
public final class RefundTaxListActivity extends BaseActivity2 implements RefundTaxCallbacks.RefundTaxListListener,
        OnItemEventListener, OnRefreshListener {

    /**
     * Page size sent with every request.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Last page requested; set to 1 by contactService and raised only by the load-more branch.
     */
    private int pageNo;
    /**
     * totalPageCount from the latest response; it stays 0 until one arrives, so load-more shows
     * the footer error before then.
     */
    private int totalPages;
    private RefreshLoadRecyclerView recyclerView;
    private HeaderFooterAdapter adapter;
    private RefundTaxListPresenterImpl listPresenter;
    /**
     * Formats recordDate as date and time in the device's default time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private EmptyLayout emptyLayout2;

    @Override
    public void runAction() {
        setContentView(R.layout.activity_refund_tax_list);
    }

    @Override
    public void initData() {
        setTitleWithRight("\u9000\u7a0e\u7533\u8bf7", R.mipmap.icon_back, "");

        recyclerView = (RefreshLoadRecyclerView) findViewById(R.id.compensation_recycler_view);

        recyclerView.setRefreshListener(this, true, false);

        adapter = new HeaderFooterAdapter(this, R.layout.item_refund_tax_list);
        adapter.setItemListener(this, true, true, false);

        RecyclerView rv = recyclerView.getRecyclerView();
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        // The empty state shows until the first page arrives.
        onDialogConfirmed();
    }

    public void refreshOrders() {

    }

    @Override
    public void loadData() {
        // Created once; requestPage sends every page request through it.
        if (listPresenter == null) {
            listPresenter = new RefundTaxListPresenterImpl(this, destroySignal);
        }
    }

    /**
     * 空视图
     */
    private void onDialogConfirmed() {
        setEmptyState("\u60a8\u76ee\u524d\u6ca1\u6709\u9000\u7a0e\u5355...", R.mipmap.order_null, true);
    }


    /**
     * 请求订单的网络请求
     *
     * @param pageIndex 页码
     */
    private void requestPage(int pageIndex) {
        RefundTaxListRequest listRequest = new RefundTaxListRequest();
        // The request carries the current member id, the page number and PAGE_SIZE, and is
        // serialized with GsonUtils.
        listRequest.memberId = UserManager.getInstance().getMemberId();
        listRequest.pageNo = pageIndex;
        listRequest.pageSize = PAGE_SIZE;

        String jsonPro = GsonUtils.toJson2(listRequest);
        listPresenter.showError(jsonPro);
    }

    @Override
    public void showList(RefundTaxListResponseBean.RefundTaxListResponseBeanData refundTaxListResponseBeanData) {
        // Both callbacks end the pull-to-refresh animation and the loading indicator, so neither
        // stays on screen.
        recyclerView.refreshComplete();
        hideLoading();
        if (refundTaxListResponseBeanData.data.size() > 0) {
            // Page 1 replaces the list and later pages append. For example, a refresh after three
            // loaded pages drops 60 rows and adds the new first 20.
            if (refundTaxListResponseBeanData.pageNumber == 1) {
                adapter.clear();
            }
            adapter.addAll(refundTaxListResponseBeanData.data);
            hideEmptyLayout();
        } else {
            // A response with no items shows the empty state.
            onDialogConfirmed();
        }
        // Stored even for an empty response, and it bounds later load-more events.
        totalPages = refundTaxListResponseBeanData.totalPageCount;
    }

    @Override
    public void showListError(String error) {
        recyclerView.refreshComplete();
        hideLoading();
        ToastUtils.show(this, error);
        LogUtils.logError(error);
    }

    /**
     * item绑定数据
     */
    @Override
    public void onItemBound(CommonViewHolder holder, final int position, int viewType) {
        if (holder != null) {
            TextView dateTextView = (TextView) holder.findView(R.id.refund_tax_list_date_textview);      //退税申请发布日期
            TextView statusTextView = (TextView) holder.findView(R.id.refund_tax_list_order_status);     //状态
            TextView typeTextView = (TextView) holder.findView(R.id.refund_tax_list_type_textview);       //理赔类型
            TextView orderIdTextView = (TextView) holder.findView(R.id.refund_tax_list_order_id);        //订单号
            TextView detailTextVIew = (TextView) holder.findView(R.id.refund_tax_list_detail);         //查看详情

            final RefundTaxListResponseBean.SettleVo settleVo = (RefundTaxListResponseBean.SettleVo) adapter.getItem(position);
            // recordDate is read as milliseconds since the epoch.
            dateTextView.setText(dateFormat.format(new Date(settleVo.recordDate)));
            statusTextView.setText(RefundTaxListResponseBean.getCompensationStatus(settleVo.claimStatus));
            typeTextView.setText(settleVo.text);
            orderIdTextView.setText("" + settleVo.orderId);

            detailTextVIew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is fetched again at click time from the captured position.
                    RefundTaxListResponseBean.SettleVo settleVo = (RefundTaxListResponseBean.SettleVo) adapter.getItem(position);
                    Intent intent = new Intent(RefundTaxListActivity.this, RefundTaxDetailActivity.class);
                    // claimNo must be a long, because the detail screen reads it with
                    // getLongExtra; any other type yields the default 0, which closes that screen.
                    intent.putExtra(RefundTaxDetailActivity.EXTRA_COMPENSATION_ID, settleVo.claimNo);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onItemEvent(int eventType, int position, View v, Object data) {
        switch (eventType) {
            // 加载更多
            case 1:
                // Example: with totalPages 3 and pageNo 2, page 3 is requested and the footer
                // shows loading; the next event with pageNo 3 shows the footer error.
                if (totalPages > pageNo) {
                    pageNo++;
                    requestPage(pageNo);
                    adapter.showFooterLoading();
                } else {
                    adapter.showFooterError();
                }
                break;
        }
    }

    /**
     * 请求第一页
     */
    private void contactService() {
        // Shows loading, then restarts paging from the first page.
        showLoading(true, "");
        //第一页
        pageNo = 1;
        requestPage(pageNo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the foreground, so the list reloads after viewing a
        // detail.
        contactService();
    }

    @Override
    public void onRefresh() {
        contactService();
    }

    @Override
    public void emptyRefreshClick(View v) {
        super.emptyRefreshClick(v);
        contactService();
    }
}
