/*
 * Shows the store's delivery orders as a paged, pull-to-refresh list and sends taps on to the
 * detail, payment or new-delivery screens. The presenter created in loadData fetches pages of
 * pageSize rows. onDeliverOrdersLoaded appends each page to deliverOrders and refills the adapter
 * from that whole list. onDeliverOrdersFailed swaps the list for the empty view. deliverOrders is
 * the one list used for binding and clicks, so row positions index it directly. onResume and
 * onRefresh restart from page 1, and adapter event type 1 asks for the next page.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.AppDataManager;
import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.contract.DeliverOrderCallbacks;
import com.rendanix.global.manager.bean.usercenter.order.DeliverOrderBean;
import com.rendanix.global.manager.deliverorder.DeliverOrderListPresenterImpl;
import com.rendanix.global.ui.FrameworkActivity;
import com.rendanix.global.ui.activity.distribution.DistributionServiceActivity;
import com.rendanix.tools.Utils.DateUtils2;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.recycler.HeaderFooterAdapter;
import com.rendanix.tools.recycler.OnItemEventListener;
import com.rendanix.tools.widget.pullrefresh.recycler.OnRefreshListener;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class StoreDeliverOrderActivity extends BaseActivity2 implements View.OnClickListener, DeliverOrderCallbacks.DeliverOrdersListener,
        OnItemEventListener, OnRefreshListener {

    private RefreshLoadRecyclerView refreshRecyclerView;
    private HeaderFooterAdapter adapter;
    private DeliverOrderListPresenterImpl presenter;
    private RelativeLayout emptyView;
    /**
     * Every row loaded so far across pages. It is cleared on resume and refresh, and only
     * onDeliverOrdersLoaded adds to it.
     */
    private List<DeliverOrderBean.Data> deliverOrders = new ArrayList<>();

    private int pageSize = 20;
    /**
     * pageIndex is 1-based and names the last page requested. Together with pageSize it tells
     * onItemEvent whether every page so far came back full.
     */
    private int pageIndex = 1;
    /**
     * These keys are read by StoreDeliverOrderDetailActivity, which declares the same strings, so
     * both sides must change together.
     */
    private static final String EXTRA_DELIVER_ORDER_ID = "deliverOrderId";
    private static final String EXTRA_DELIVER_STATUS = "deliverStatus";
    private static final String EXTRA_DELIVER_TYPE = "deliverType";
    private static final String EXTRA_SHOP_ID = "shopID";
    private static final String EXTRA_EXPRESS_NUM = "expressNum";
    /**
     * Scratch value that updateStatusText writes just before each row reads it. It is shared by
     * all rows, not stored per order.
     */
    private String statusText = "";

    @Override
    protected void onResume() {
        // presenter is only created in loadData, so a resume before that skips the reload.
        // Otherwise each resume throws away the loaded rows and reloads from page 1.
        if (presenter != null) {
            showLoading(true, "");
            deliverOrders.clear();
            pageIndex = 1;
            presenter.onDeliverPageRequested(pageIndex, pageSize);
            refreshRecyclerView.showRefreshing();
        }
        super.onResume();
    }

    @Override
    public void runAction() {
        setContentView(R.layout.activity_store_deliver_order);
    }

    @Override
    public void initData() {
        titleBar.setTitleBar((CharSequence) "门店配送单", R.mipmap.icon_back);
        titleBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDialogConfirmed();
            }
        });
        refreshRecyclerView = (RefreshLoadRecyclerView) findViewById(R.id.recycler_view);
        RecyclerView recyclerView = refreshRecyclerView.getRecyclerView();
        adapter = new HeaderFooterAdapter(this, R.layout.item_deliver_order);
        // 注册事件
        adapter.setItemListener(this, true, true, true);
        TextView goDeliver = (TextView)findViewById(R.id.btn_go_deliver);
        emptyView = (RelativeLayout) findViewById(R.id.empty_view);
        // 设置LayoutManager
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 设置Adapter
        recyclerView.setAdapter(adapter);
        // 条目变化不影响列表尺寸
        recyclerView.setHasFixedSize(true);
        // 关闭默认的Item动画
        recyclerView.setItemAnimator(null);
        // 初始化下拉刷新
        refreshRecyclerView.setRefreshListener(this, true, false);
        goDeliver.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // The presenter gets this activity as its listener and the base class's destroySignal.
        // Results come back through onDeliverOrdersLoaded or onDeliverOrdersFailed.
        presenter = new DeliverOrderListPresenterImpl(this, destroySignal);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_go_deliver:
                startActivity(new Intent(StoreDeliverOrderActivity.this,DistributionServiceActivity.class));
                break;
        }
    }

    @Override
    public void onItemBound(CommonViewHolder holder, int position, int itemViewType) {
        // position indexes deliverOrders directly. This holds because the adapter is always
        // refilled from that same list.
        DeliverOrderBean.Data deliverOrder = deliverOrders.get(position);
        if ( deliverOrder != null ) {
            updateStatusText(deliverOrder.deliveryStatus);
            // 门店名称
            holder.setText2(R.id.tv_shop_name, deliverOrder.shopName);
            // 状态
            holder.setText2(R.id.tv_order_status, statusText);
            holder.setText2(R.id.tv_receiver_name, deliverOrder.shipName);
            holder.setText2(R.id.tv_receiver_address, deliverOrder.shipAddr);
            holder.setText2(R.id.tv_time, DateUtils2.formatDate(deliverOrder.createTime));

            TextView pay = (TextView) holder.findView(R.id.go_pay_btn);
            // The pay button is shown only for status 2, which updateStatusText labels as awaiting
            // payment.
            if (deliverOrder.deliveryStatus== 2) {
                pay.setVisibility(View.VISIBLE);
            } else {
                pay.setVisibility(View.GONE);
            }
            // The listener is set again on every bind and looks the order up by the captured
            // position when clicked. It opens DistributionServiceActivity for this shop and order,
            // with the from_user_center flag set.
            pay.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(StoreDeliverOrderActivity.this, DistributionServiceActivity.class);
                    intent.putExtra("shop_id", deliverOrders.get(position).shopId);
                    intent.putExtra("deliver_order_id", deliverOrders.get(position).deliveryOrderId);
                    intent.putExtra("from_user_center", true);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Left empty, because next-page requests come through event type 1 in onItemEvent instead.
     */
    @Override
    public void onLoadMore() {

    }

    @Override
    public void onItemEvent(int eventType, int position, View v, Object value) {
        // 2：点击条目
        if (eventType == 2) {
            DeliverOrderBean.Data data = deliverOrders.get(position);
            Intent intent = new Intent(appContext, StoreDeliverOrderDetailActivity.class);
            // The keys must match what StoreDeliverOrderDetailActivity reads. It reads the ids
            // with getLongExtra and status and type with getIntExtra, so a field put with another
            // type comes back as that side's default.
            intent.putExtra(EXTRA_DELIVER_ORDER_ID, data.deliveryOrderId);
            intent.putExtra(EXTRA_DELIVER_STATUS, data.deliveryStatus);
            intent.putExtra(EXTRA_DELIVER_TYPE, data.otoDeliveryType);
            intent.putExtra(EXTRA_SHOP_ID, data.shopId);
            intent.putExtra(EXTRA_EXPRESS_NUM, data.expressNo);
            startActivity(intent);
        }
        // 1：加载更多
        if (eventType == 1) {
            // A next page is requested only when every page so far came back full. With pageSize
            // 20 and pageIndex 1, 20 rows request page 2 and move pageIndex to 2. With 17 rows,
            // the footer shows its error state instead.
            if (deliverOrders.size() == pageIndex * pageSize) {
                if (presenter != null) {
                    presenter.onDeliverPageRequested(pageIndex + 1, pageSize);
                    pageIndex++;
                    adapter.showFooterLoading();
                }
            }else{
                adapter.showFooterError();
            }
        }

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh clears the rows and restarts at page 1. presenter is used here without a
        // null check, so this relies on loadData having run.
        deliverOrders.clear();
        pageIndex = 1;
        presenter.onDeliverPageRequested(pageIndex, pageSize);
    }

    @Override
    public void onBackPressed() {
        onDialogConfirmed();
    }

    private void onDialogConfirmed() {
        // CLEAR_TOP removes the activities above an existing FrameworkActivity in the task, this
        // one included, before it is shown.
        Intent intent = new Intent(appContext, FrameworkActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        //最后指定到“我的”
        AppDataManager.getInstance().sendNotification("NOTIFY_USER_CENTER");
    }

    @Override
    public void onDeliverOrdersLoaded(DeliverOrderBean deliverOrder) {
        hideLoading();
        refreshRecyclerView.finishRefreshing();
        // Each result page is appended, so after a reset the list holds pages 1 to pageIndex in
        // the order their results arrived.
        deliverOrders.addAll(deliverOrder.bean.data);
        // Empty means no rows across all pages, not merely an empty last page.
        if ( deliverOrders.size() == 0 ) {
            refreshRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            refreshRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // The adapter is cleared and refilled from the whole list, rather than given only the
            // new page. This keeps adapter positions equal to deliverOrders indexes.
            adapter.clearData();
            // 刷新数据
            adapter.addAll(deliverOrders);
            adapter.notifyDataSetChanged();
            adapter.showFooterError();
        }

    }

    @Override
    public void onDeliverOrdersFailed(String msg) {
        refreshRecyclerView.finishRefreshing();
        hideLoading();
        // Any failure, including one for a later page, hides the list and shows the empty view,
        // even when earlier pages are held in deliverOrders.
        refreshRecyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        Log.e("", msg);
    }

    /**
     * Maps deliveryStatus to the label in the status column: -1 cancelled, 0 completed, 1 awaiting
     * packing, 2 awaiting payment, 3 awaiting delivery, 4 in delivery. Any other value leaves
     * statusText as the previously bound row set it.
     */
    private void updateStatusText(int status) {
        switch (status) {

            case -1:
                statusText = "已取消";
                break;
            case 0:
                statusText = "已完成";
                break;
            case 1:
                statusText = "待打包";
                break;
            case 2:
                statusText = "待支付";
                break;
            case 3:
                statusText = "待配送";
                break;
            case 4:
                statusText = "配送中";
                break;
        }
    }

}
