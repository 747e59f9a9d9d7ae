/*
 * Lists the user's orders page by page so one can be picked to ask support about. requestOrders
 * sends a JSON request through OrderDetailPresenter2, and onOrderListLoaded splits each order into
 * one row per item and appends the rows to one shared list. The adapter's load-more callback asks
 * for the next page until a page comes back short. Tapping a row builds an OrderInfo card from it,
 * stores its order and product IDs in Preferences, posts the card as a type 12 event for
 * ChatActivity, and closes the host activity.
 */
package com.rendanix.global.easemob.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.bean.usercenter.order.OrderBean;
import com.rendanix.global.manager.contract.OrderPayCallback;
import com.rendanix.global.manager.express.list.OrderDetailPresenter2;
import com.rendanix.global.ui.service.IMConfigService;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.DateUtils2;
import com.rendanix.tools.Utils.GsonUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.toast.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.hyphenate.helpdesk.easeui.eventbus.EventMessageType;
import com.hyphenate.helpdesk.easeui.util.Preferences;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.OrderInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择咨询订单页
 */
public class SelectOrderFragment extends BaseFragment implements OrderPayCallback.OrderListCallback {

    private View rootView;
    private RecyclerView recyclerView;
    private OrderDetailPresenter2 orderPresenter;
    private List<OrderBean.OrderData> orders;
    private OrderAdapter orderAdapter;
    /**
     * Zero-based page to request next; it rises by one only after a full page and drops by one on
     * error, never below zero.
     */
    private int pageNo;
    private int pageSize = 20;
    /**
     * Set once a page returns fewer than pageSize orders; after that, load-more calls end loading
     * instead of querying.
     */
    private boolean noMoreData;
    private View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_my_order_cec, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
        emptyView = rootView.findViewById(R.id.empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // The adapter and its load-more listener survive view recreation for as long as the
        // fragment lives, while the item click listener is reattached each time.
        if (orderAdapter == null) {
            orderAdapter = new OrderAdapter();
            orderAdapter.setEnableLoadMore(true);
            orderAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested()
                {
                    if(!noMoreData){
                        requestOrders();
                    }else{
                        orderAdapter.loadMoreEnd(true);
                    }
                }
            },recyclerView);
        }
        recyclerView.setAdapter(orderAdapter);
        orderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter was given this same list through setNewData, so the row position
                // indexes it directly.
                OrderBean.OrderData orderData = orders.get(position);
                // Picks the item with the highest bargainPrice, starting from a placeholder at 0.
                // Split rows hold a single item, so that item wins unless its price is 0 or less,
                // in which case the empty placeholder fills the card.
                OrderBean.OrderItems orderItems = new OrderBean.OrderItems();
                orderItems.bargainPrice = 0L;
                for (OrderBean.OrderItems item : orderData.orderItemsList) {
                    if(item.bargainPrice > orderItems.bargainPrice){
                        orderItems = item;
                    }
                }
                OrderInfo orderInfo = ContentFactory.createOrderInfo(null);
                // bargainPrice is passed to MoneyFormatter as cents and prefixed with a currency
                // sign, and the item link is ORDER_DETAIL_URL followed by the order ID.
                orderInfo.title("订单"+orderData.orderId)
                        .desc(orderItems.name)
                        .price("￥"+ MoneyFormatter.formatYuanFromCents(orderItems.bargainPrice))
                        .imageUrl(orderItems.imageUrl)
                        .itemUrl(IMConfigService.ORDER_DETAIL_URL + orderData.orderId);
                // Written before the post so that ChatActivity's type 12 handler reads these IDs
                // when it builds the message text.
                Preferences.getInstance().setProductId(orderItems.productId+"");
                Preferences.getInstance().setKeyOrderId(orderData.orderId+"");
                EventBus.getDefault().post(new EventMessageType(12,GsonUtils.toJson2(orderInfo)));
                getActivity().finish();
            }
        });
        return rootView;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
        // The presenter is created lazily both here and in requestOrders, so either one may run
        // first.
        if (orderPresenter == null) {
            orderPresenter = new OrderDetailPresenter2(this, lifecycleBinder);
        }
        requestOrders();
        // Hidden again in onOrderListLoaded or onLoadError.
        showLoading(false, "");
    }

    private void requestOrders() {
        // For the first page the body is {"param":{"pageNo":0,"pageSize":20,"orderTabType":0}}.
        JsonObject orderData = new JsonObject();
        orderData.addProperty("pageNo", pageNo);
        orderData.addProperty("pageSize", pageSize);
        orderData.addProperty("orderTabType", 0);
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("param", orderData);
        if (orderPresenter == null) {
            orderPresenter = new OrderDetailPresenter2(this, lifecycleBinder);
        }
        orderPresenter.loadOrder(jsonObject.toString());
    }

    @Override
    public void onOrderListLoaded(OrderBean ordersBean) {
        orderAdapter.setEnableLoadMore(true);
        if(orders == null){
            orders = new ArrayList<>();
        }
        // When the response has no order list, nothing is appended and the paging state stays as
        // it was.
        if (ordersBean.data.orders != null) {
            // For example, 20 orders back calls loadMoreComplete and moves pageNo from 0 to 1; 7
            // orders back sets noMoreData and ends loading.
            if(ordersBean.data.orders.size() < pageSize){
                noMoreData = true;
                orderAdapter.loadMoreEnd();
            }else{
                orderAdapter.loadMoreComplete();
                pageNo++;
            }
            // 每个订单商品拆成一条只含该商品的订单记录
            for(OrderBean.OrderData orderData : ordersBean.data.orders){
                // Each order is serialised once and parsed again for each item, so every row is a
                // separate copy whose item list holds only that item; an order with 3 items
                // becomes 3 rows with the same orderId.
                String temp = GsonUtils.toJson2(orderData);
                for(OrderBean.OrderItems orderItems : orderData.orderItemsList){
                    OrderBean.OrderData orderData1 = GsonUtils.fromJson2(temp, OrderBean.OrderData.class);
                    orderData1.orderItemsList.clear();
                    orderData1.orderItemsList.add(orderItems);
                    orders.add(orderData1);
                }
            }
            // Passes the whole accumulated list, not just the new page.
            orderAdapter.setNewData(orders);
        }
        // Shows the empty view only when no rows exist at all; nothing here hides it again.
        if (orders.size() == 0) {
            showEmptyView();
        }
        hideLoading();
    }

    @Override
    public void onLoadError(String message) {
        // Any exception while reporting the error is logged instead of thrown.
        try {
            hideLoading();
            decrementPageNo();
            // A null or empty message falls back to the generic tools_new_error string.
            if (NavigationHelper.isEmptyString(message)) {
                ToastUtils.showToast(context, this.context.getString(R.string.tools_new_error));
            } else {
                ToastUtils.showToast(context, message);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    private void decrementPageNo() {
        if(pageNo > 0){
            pageNo --;
        }
    }

    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private class OrderAdapter extends BaseQuickAdapter {

        @Override
        protected void convert(BaseViewHolder helper, Object item)
        {
            bindOrderView(helper, (OrderBean.OrderData) item);
        }

        public OrderAdapter()
        {
            // Starts with null data, so the list is empty until onOrderListLoaded calls
            // setNewData.
            super(R.layout.item_my_order_cec, null);
        }

        protected void bindOrderView(BaseViewHolder helper, OrderBean.OrderData data)
        {
            TextView orderNum = (TextView) helper.getView(R.id.order_num);
            TextView orderDate = (TextView) helper.getView(R.id.order_date);
            SimpleDraweeView orderImage = (SimpleDraweeView) helper.getView(R.id.order_image);
            TextView orderName = (TextView) helper.getView(R.id.order_name);
            TextView orderPrice = (TextView) helper.getView(R.id.order_price);
            TextView orderStatus = (TextView) helper.getView(R.id.order_status);

            orderNum.setText("订单号："+data.orderId);
            orderDate.setText(DateUtils2.formatDate(data.orderCreateTime));
            // Only the first item is shown; split rows hold a single item, so this is that row's
            // product.
            OrderBean.OrderItems orderItems = data.orderItemsList.get(0);
            ImageLoader.load(orderImage, orderItems.imageUrl);
            orderName.setText(orderItems.name);
            orderPrice.setText("￥"+MoneyFormatter.formatYuanFromCents(orderItems.bargainPrice));
            orderStatus.setText(data.viewStatusName);
        }


    }
}
