/*
 * Backs a list view of orders: each row shows the creation time, the paid total, up to two goods,
 * a status label and two buttons whose labels and actions depend on the order's view status.
 * getView maps that status string to one of five internal codes and hands the row to a matching
 * setter. Clicks either start an activity or pass a JSON string with the order id to the owning
 * OrderFrameLayout. Unpaid rows count down and drop their order once time runs out. A handler can
 * redraw the list every second until destroy stops it.
 */
package com.rendanix.global.ui.activity.usercenter.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.usercenter.comments.NewCommentsItemBean;
import com.rendanix.global.manager.bean.usercenter.order.OrderBean;
import com.rendanix.global.ui.activity.product.MoreNewCommentsActivity;
import com.rendanix.global.ui.activity.settlement.PayOrderActivity;
import com.rendanix.tools.dialog.CommonDialog;
import com.rendanix.global.ui.widget.layout.OrderFrameLayout;
import com.rendanix.global.ui.widget.layout.OrderItemLayout;
import com.rendanix.global.ui.widget.textview.TimerTextView;
import com.rendanix.global.utils.DateUtils;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows are recycled, so fillLastData first restores visibility that an earlier order's status may
 * have hidden before this order's status hides what it does not use.
 */
@SuppressLint("ResourceAsColor")
public class OrderAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Receives the row actions handled outside the adapter: buy again, confirm receipt, delete,
     * and the switch to the empty state.
     */
    private OrderFrameLayout mOrderFrameLayout;
    /**
     * Orders in display order; destroy sets this to null, which the count, item and countdown code
     * check for.
     */
    private List<OrderBean.OrderData> orderList;
    private ArrayList<NewCommentsItemBean> goodsList = new ArrayList<NewCommentsItemBean>();
    /**
     * Formats prices with exactly two decimals, e.g. 1234.5 becomes "1234.50".
     */
    private DecimalFormat decimalFormat;

    /**
     * Internal status codes returned by getOrderStatus and switched on in getView; only their
     * distinctness matters.
     */
    private final int ORDER_STATUS_UNPAY = 1;
    private final int ORDER_STATUS_UNDELIVE = 2;
    private final int ORDER_STATUS_UNRECEIVE = 3;
    private final int ORDER_STATUS_FINISH = 4;
    private final int ORDER_STATUS_RECEIVED = 5;

    /**
     * Message id for the once-a-second list refresh posted on mHandler.
     */
    private final int REFRESH_TOUOFF_TIME = 10001;

    public OrderAdapter(Context context, OrderFrameLayout layout) {
        this.mContext = context;
        this.mOrderFrameLayout = layout;
        this.orderList = new ArrayList<OrderBean.OrderData>();
        this.decimalFormat = new DecimalFormat("0.00");
    }

    /**
     * Replaces the whole list; a null argument just clears it, and the list is recreated if
     * destroy had nulled it.
     */
    public void setOrderData(List<OrderBean.OrderData> list) {
        if (orderList == null) {
            orderList = new ArrayList<OrderBean.OrderData>();
        }

        orderList.clear();

        if (list != null) {
            orderList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends a page of orders; a null argument changes nothing and triggers no redraw.
     */
    public void addOrderData(List<OrderBean.OrderData> list) {
        if (list != null) {
            if (orderList == null) {
                orderList = new ArrayList<OrderBean.OrderData>();
            }
            orderList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void resume() {
    }

    public void pause() {
    }

    /**
     * Pending refresh messages are removed before the handler is dropped so no tick runs on a
     * nulled list; afterwards getCount reports zero and getItem returns null until new data is
     * set.
     */
    public void destroy() {
        mHandler.removeMessages(REFRESH_TOUOFF_TIME);
        orderList.clear();
        orderList = null;
        mHandler = null;
    }

    /**
     * Starts the refresh loop; each tick reposts itself, so one call keeps it running until
     * destroy.
     */
    private void startTimer() {
        mHandler.sendEmptyMessage(REFRESH_TOUOFF_TIME);
    }

    @Override
    public int getCount() {
        return orderList != null ? orderList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return orderList == null ? null : orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift when an order is removed.
        return position;
    }

    /**
     * Each refresh message redraws all rows and schedules the next one 1000 ms later; the
     * no-argument Handler binds to the looper of the thread that builds the adapter, so it must be
     * created on a looper thread such as the UI thread.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_TOUOFF_TIME:
                    notifyDataSetChanged();
                    mHandler.sendEmptyMessageDelayed(REFRESH_TOUOFF_TIME, 1000);
                    break;
            }
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up once when a row is inflated and cached in its tag, so recycled rows
        // skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_list_item, null);
            holder.txtOrderStatus = (TimerTextView) convertView.findViewById(R.id.txt_order_status);
            holder.txtOrderTime = (TextView) convertView.findViewById(R.id.txt_order_time);
            holder.txtOrderTotlePrice = (TextView) convertView.findViewById(R.id.txt_order_totle_price);
            holder.layoutMore = (LinearLayout) convertView.findViewById(R.id.layout_more);
            holder.layoutOrderItemFirst = (OrderItemLayout) convertView.findViewById(R.id.layout_order_item_first);
            holder.layoutOrderItemSecond = (OrderItemLayout) convertView.findViewById(R.id.layout_order_item_second);
            holder.btnOrderOK = (Button) convertView.findViewById(R.id.btn_order_ok);
            holder.btnOrderCancel = (Button) convertView.findViewById(R.id.btn_order_cancel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Shared fields are filled before the status setter so the setter's hiding of buttons wins
        // over the visibility reset done there.
        final OrderBean.OrderData orderData = orderList.get(position);

        fillLastData(holder, orderData);

        // Every status setter sets the OK button's label and listener and either relabels or hides
        // the cancel button, replacing what the previous order in a recycled row left behind.
        switch (getOrderStatus(orderData.viewStatus)) {
            case ORDER_STATUS_UNPAY://待付款
                setUnpay(holder, orderData);
                break;
            case ORDER_STATUS_UNDELIVE://待发货
                setUndelive(holder, orderData);
                break;
            case ORDER_STATUS_UNRECEIVE://待收货
                setUnreceive(holder, orderData);
                break;
            case ORDER_STATUS_FINISH://完成
                setfinish(holder, orderData);
                break;
            case ORDER_STATUS_RECEIVED:
                setReceived(holder, orderList.get(position));
                break;
            default:
                break;
        }

        return convertView;
    }

    /**
     * 填充价格
     */
    private void fillLastData(ViewHolder holder, OrderBean.OrderData orderData) {
        showViewViseble(holder);
        // Shows the creation time as yyyy-MM-dd HH:mm and the real amount divided by 100 with two
        // decimals, e.g. 12345 becomes ￥123.45; a null or empty goods list then stops before any
        // goods row is filled.
        holder.txtOrderTime.setText(DateUtils.transferLongToDate("yyyy-MM-dd HH:mm", orderData.orderCreateTime));
        // 显示价格
        holder.txtOrderTotlePrice.setText("实付金额：￥" + decimalFormat.format((double) orderData.totalRealAmount / 100));
        //填充商品
        if (orderData.orderItemsList == null || orderData.orderItemsList.size() <= 0)
            return;
        // The first goods row shows item 0; one item hides the second row and the more indicator,
        // two items show only the second row, three or more show both.
        holder.layoutOrderItemFirst.setOrderItem(orderData.orderItemsList.get(0));

        if (orderData.orderItemsList.size() >= 2) {
            holder.layoutOrderItemSecond.setOrderItem(orderData.orderItemsList.get(1));
            if (orderData.orderItemsList.size() > 2) {
                holder.layoutMore.setVisibility(View.VISIBLE);
            } else {
                holder.layoutMore.setVisibility(View.GONE);
            }
        } else {
            holder.layoutOrderItemSecond.setVisibility(View.GONE);
            holder.layoutMore.setVisibility(View.GONE);
        }
    }

    /**
     * Status ship_success: the OK button opens the comments screen for this order and the cancel
     * button reorders it.
     */
    private void setReceived(ViewHolder holder, final OrderBean.OrderData orderData) {
        holder.btnOrderOK.setText(R.string.show_order);
        holder.btnOrderOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoShowOrders(orderData);
            }
        });

        holder.btnOrderCancel.setText("再次购买");
        holder.btnOrderCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JsonObject js = new JsonObject();
                js.addProperty("orderId", orderData.orderId);
                // Buy again sends a JSON string holding only the orderId property.
                mOrderFrameLayout.buyAgain(js.toString());
            }
        });

        holder.txtOrderStatus.setText(""+orderData.viewStatusName);
    }

    /**
     * 设置待付款
     */
    private void setUnpay(ViewHolder holder, final OrderBean.OrderData order) {
        // Pay opens PayOrderActivity with an "orderIds" string list holding this single order id.
        holder.btnOrderOK.setText("去付款");
        holder.btnOrderOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PayOrderActivity.class);
                ArrayList<String> list = new ArrayList<>();
                if (order != null) {
                    list.add("" + order.orderId);
                }
                intent.putExtra("orderIds", list);
                mContext.startActivity(intent);
            }
        });
        // Unpaid orders show no second button.
        holder.btnOrderCancel.setVisibility(View.GONE);

        // The remaining time is derived from the creation time and the cancel timeout; a negative
        // value means the order has already expired.
        long orderOutOffTime = DateUtils.transferCountDown(order.orderCreateTime, order.orderCancelTimeout);

        // An expired order is removed from the list while drawing and the list is redrawn; if it
        // was the last order the frame layout shows its empty state.
        if (orderOutOffTime < 0) {
            pause();
            orderList.remove(order);
            if (orderList.size() == 0) {
                mOrderFrameLayout.showEnmpty();
            }
            notifyDataSetChanged();
            resume();
        } else {
            // Otherwise the status view counts down from the remaining time and, when it reaches
            // zero, removes the order the same way.
            holder.txtOrderStatus.setCurrentCount(orderOutOffTime);
            holder.txtOrderStatus.setOnCountDownFinishListener(new TimerTextView.OnCountDownFinishListener() {
                @Override
                public void onFinish3() {
                    // destroy may null the list while a countdown is still running, so a late
                    // finish returns without touching it.
                    if (orderList == null) {
                        return;
                    }

                    orderList.remove(order);
                    if (orderList.size() == 0) {
                        mOrderFrameLayout.showEnmpty();
                    }
                    notifyDataSetChanged();
                }
            });
            holder.txtOrderStatus.start();
        }

    }

    /**
     * 设置待发货
     */
    private void setUndelive(ViewHolder holder, final OrderBean.OrderData order) {
        // Status paid: only a buy-again button, with the second button hidden.
        holder.btnOrderOK.setText("再次购买");
        holder.btnOrderOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JsonObject js = new JsonObject();
                js.addProperty("orderId", order.orderId);
                mOrderFrameLayout.buyAgain(js.toString());
            }
        });
        holder.btnOrderCancel.setVisibility(View.GONE);
        holder.txtOrderStatus.setText(""+order.viewStatusName);
    }

    /**
     * 设置待收货
     */
    private void setUnreceive(ViewHolder holder, final OrderBean.OrderData order) {
        // Status finish_send_goods or finish_sign: receipt is confirmed only after the dialog's
        // confirm button, which passes the order id JSON and the order itself to confirmSign.
        holder.btnOrderOK.setText("确认收货");
        holder.btnOrderOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialog.getInstance().showDialog(mContext, "确定已收到货了吗？", "确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JsonObject js = new JsonObject();
                        js.addProperty("orderId", order.orderId);
                        mOrderFrameLayout.confirmSign(js.toString(), order);
                    }
                });
            }
        });
        // The cancel button is relabelled to reorder, using the same buy-again request as the
        // other statuses.
        holder.btnOrderCancel.setText("再次购买");
        holder.btnOrderCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JsonObject js = new JsonObject();
                js.addProperty("orderId", order.orderId);
                mOrderFrameLayout.buyAgain(js.toString());

            }
        });
        holder.txtOrderStatus.setText("" + order.viewStatusName);
    }

    private void setfinish(ViewHolder holder, final OrderBean.OrderData order) {
        holder.txtOrderStatus.setText("" + order.viewStatusName);
        holder.btnOrderOK.setText("再次购买");
        holder.btnOrderOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JsonObject js = new JsonObject();
                js.addProperty("orderId", order.orderId);
                mOrderFrameLayout.buyAgain(js.toString());
            }
        });
        // Deletion is offered only when allowDelete is set, and cancelOrder receives the order id
        // JSON and the order only after the dialog is confirmed.
        if (order.allowDelete) {
            holder.btnOrderCancel.setText("删除订单");
            holder.btnOrderCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonDialog.getInstance().showDialog(mContext, "确定要删除订单吗？", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JsonObject js = new JsonObject();
                            js.addProperty("orderId", order.orderId);
                            mOrderFrameLayout.cancelOrder(js.toString(), order);
                        }
                    });

                }
            });
        } else {
            holder.btnOrderCancel.setVisibility(View.GONE);
        }
    }

    /**
     * 显示视图
     */
    private void showViewViseble(ViewHolder holder) {
        holder.btnOrderCancel.setVisibility(View.VISIBLE);
        holder.btnOrderOK.setVisibility(View.VISIBLE);
        holder.layoutOrderItemSecond.setVisibility(View.VISIBLE);
        holder.layoutMore.setVisibility(View.VISIBLE);
    }

    /**
     * Comparisons are exact except ship_success, which ignores case; any other value, including
     * null, counts as finished, e.g. "WAIT_PAY" yields ORDER_STATUS_FINISH.
     */
    private int getOrderStatus(String viewStatus) {
        int orderStatus = ORDER_STATUS_FINISH;
        if ("wait_pay".equals(viewStatus)) {//待付款
            orderStatus = ORDER_STATUS_UNPAY;
        } else if ("paid".equals(viewStatus)) {//待发货 已付款
            orderStatus = ORDER_STATUS_UNDELIVE;
        } else if ("finish_send_goods".equals(viewStatus)
                || "finish_sign".equals(viewStatus)) {//"已经发货 Finish_send_goods  已收货Finish_sign"
            orderStatus = ORDER_STATUS_UNRECEIVE;
        } else if ("ship_success".equalsIgnoreCase(viewStatus)) {//能去评价,还能去买(已收货)
            orderStatus = ORDER_STATUS_RECEIVED;
        }
        return orderStatus;
    }

    /**
     * Caches one row's views; getView stores it in the row's tag.
     */
    class ViewHolder {
        private TimerTextView txtOrderStatus;
        private TextView txtOrderTime;
        private TextView txtOrderTotlePrice;
        private LinearLayout layoutMore;
        private OrderItemLayout layoutOrderItemFirst;
        private OrderItemLayout layoutOrderItemSecond;
        private Button btnOrderOK;
        private Button btnOrderCancel;
    }

    /**
     * Opens the comments screen, passing the order id as a string under the goods_item_list key.
     */
    protected void gotoShowOrders(OrderBean.OrderData orderData) {
        Intent intent = new Intent(mContext, MoreNewCommentsActivity.class);
        intent.putExtra("goods_item_list", "" + orderData.orderId);
        mContext.startActivity(intent);
    }

}
