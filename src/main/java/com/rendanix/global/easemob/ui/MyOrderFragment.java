/*
 * Shows the user's orders in a paged list fetched through OrderPresenter, and a tap sends the
 * chosen order to the help-desk chat as an order card. initData creates the presenter and requests
 * page 0. loadOrders wraps the paging fields in a JSON request body, and showOrders appends each
 * returned page to orders and may advance page. The adapter's load-more callback repeats the
 * request until a short page sets isEnd. Both each row and each card are represented by the
 * order's highest-priced item, and onError3 steps page back and shows a toast.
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
import com.rendanix.global.manager.contract.OrderContract;
import com.rendanix.global.manager.bean.usercenter.order.OrderBean;
import com.rendanix.global.manager.presenter.order.OrderPresenter;
import com.rendanix.global.ui.service.IMConfigService;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.DateFormatter;
import com.rendanix.tools.Utils.GsonUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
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

public class MyOrderFragment extends BaseFragment implements OrderContract.OrderView {
    private View rootView;
    private RecyclerView recyclerView;
    private OrderAdapter adapter;
    private OrderPresenter presenter;
    /**
     * Created on the first result rather than at construction, and holds every page received; the
     * adapter's data and click positions both refer to it.
     */
    private List<OrderBean.OrderData> orders;
    private int page;
    private int pageSize = 20;
    private boolean isEnd;//是否加载结束
    private View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_my_order_cec, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
        emptyView = rootView.findViewById(R.id.empty);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // The adapter and its load-more listener are built once and survive view recreation; only
        // the item click listener is reattached.
        if (adapter == null) {
            adapter = new OrderAdapter();

            adapter.setEnableLoadMore(true);
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    if (!isEnd) {
                        loadOrders();
                    } else {
                        adapter.loadMoreEnd(true);
                    }
                }
            }, recyclerView);
        }
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OrderBean.OrderData order = orders.get(position);

                // the highest-priced item stands for the whole order
                OrderBean.OrderItems item = new OrderBean.OrderItems();
                // Starts from a blank item priced 0, and only a strictly higher bargainPrice
                // replaces it. With prices 500, 800 and 800 the first 800 item wins; if no item
                // costs more than 0, the blank item is used.
                item.bargainPrice = 0l;
                for (OrderBean.OrderItems orderItems : order.orderItemsList) {
                    if (orderItems.bargainPrice > item.bargainPrice) {
                        item = orderItems;
                    }
                }

                // Unlike the product screens, the link is ORDER_DETAIL_URL with orderId appended,
                // so orderId 42 adds 42 at its end.
                OrderInfo orderInfo = ContentFactory.createOrderInfo(null);
                orderInfo.title("订单" + order.orderId).desc(item.name)
                        .price("￥" + MoneyFormatter.formatWithSeparators(item.bargainPrice)).imageUrl(item.imageUrl)
                        .itemUrl(IMConfigService.ORDER_DETAIL_URL + order.orderId);
                // The chosen item's productId is stored in the help-desk Preferences before the
                // card is posted as JSON with type 5 and the activity is closed.
                Preferences.getInstance().setProductId(item.productId + "");
                EventBus.getDefault().post(new EventMessageType(5, GsonUtils.toJson(orderInfo)));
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
        // Created once and reused on later initData calls.
        if (presenter == null) {
            presenter = new OrderPresenter(this, lifecycleBinder);
        }
        loadOrders();
    }

    private void loadOrders() {
        // The request body has the shape {"param":{"pageNo":page,"pageSize":20,"orderTabType":0}},
        // so pageNo 1 asks for the second page of 20.
        JsonObject json = new JsonObject();
        json.addProperty("pageNo", page);
        json.addProperty("pageSize", pageSize);
        json.addProperty("orderTabType", 0);
        JsonObject param = new JsonObject();
        param.add("param", json);

        // The guarded creation lets loadOrders run even if initData has not yet created the
        // presenter.
        if (presenter == null) {
            presenter = new OrderPresenter(this, lifecycleBinder);
        }
        presenter.requestOrders(param.toString());
    }

    @Override
    public void showOrders(OrderBean orderBean) {
        // Load-more is re-enabled on each result before the footer state is set below.
        adapter.setEnableLoadMore(true);
        if (orders == null) {
            orders = new ArrayList<>();
        }
        // A null orders field appends nothing and leaves page and isEnd unchanged; if nothing was
        // ever loaded, the empty view appears below.
        if (orderBean.data.orders != null) {
            // With pageSize 20, a page of 20 orders completes the footer and moves page to the
            // next index, while 12 orders set isEnd and end the load-more footer.
            if (orderBean.data.orders.size() < pageSize) {
                isEnd = true;
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
                page++;
            }
            orders.addAll(orderBean.data.orders);
            adapter.setNewData(orders);
        }

        if (orders.size() == 0) {
            showEmptyLayout();
        }
    }

    @Override
    public void onError3(String msg) {
        // Any exception raised while reporting the error is logged rather than thrown.
        try {
            decrementPage();
            hideLoading();
            // The generic error string is shown when NavigationHelper.isEmptyObject judges the
            // message empty; otherwise the message itself is shown.
            if (NavigationHelper.isEmptyObject(msg)) {
                com.rendanix.tools.toast.ToastUtils.showToast(context, context.getString(R.string.tools_new_error));
            } else {
                com.rendanix.tools.toast.ToastUtils.showToast(context, msg);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Steps page back by one, but never below 0.
     */
    private void decrementPage() {
        if (page > 0) {
            page--;
        }
    }


    /**
     * Binds the order number, formatted creation time, the representative item's image, name and
     * price, and the status name into item_my_order_cec rows.
     */
    private class OrderAdapter extends BaseQuickAdapter<OrderBean.OrderData, BaseViewHolder> {

        public OrderAdapter() {
            super(R.layout.item_my_order_cec, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, OrderBean.OrderData item) {
            bindItem(helper, item);
        }


        protected void bindItem(BaseViewHolder helper, OrderBean.OrderData order) {
            TextView orderNum = helper.getView(R.id.order_num);
            TextView orderDate = helper.getView(R.id.order_date);
            SimpleDraweeView image = helper.getView(R.id.order_image);
            TextView name = helper.getView(R.id.order_name);
            TextView price = helper.getView(R.id.order_price);
            TextView status = helper.getView(R.id.order_status);

            orderNum.setText("订单号：" + order.orderId);
            orderDate.setText(DateFormatter.format(order.orderCreateTime));

            // the highest-priced item stands for the whole order
            OrderBean.OrderItems item = new OrderBean.OrderItems();
            // Uses the same selection as the click handler, so each row shows the item that its
            // chat card will send.
            item.bargainPrice = 0l;
            for (OrderBean.OrderItems orderItems : order.orderItemsList) {
                if (orderItems.bargainPrice > item.bargainPrice) {
                    item = orderItems;
                }
            }

            ImageLoader.loadImage(image, item.imageUrl);
            name.setText(item.name);
            price.setText("￥" + MoneyFormatter.formatWithSeparators(item.bargainPrice));
            status.setText(order.viewStatusName);
        }

    }

    /**
     * Only toggles visibility; the empty view keeps whatever content the layout gives it.
     */
    private void showEmptyLayout() {
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }
}
