/*
 * Binds a list of order trade records to list rows for a PayOrderActivity screen, one row per
 * record, showing trade number, creation time, product count and total amount. Rows are recycled
 * through a ViewHolder kept in each view's tag. Tapping a row's pay button passes that record's
 * trade number, as a String, back to the activity's getPay.
 */
package com.rendanix.global.ui.activity.settlement.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.pay.OrderPayInfoBean;
import com.rendanix.global.ui.activity.settlement.PayOrderActivity;
import com.rendanix.global.utils.DateUtils;
import com.rendanix.global.utils.Utils;

import java.util.ArrayList;

/**
 *支付订单列表Adapter
 */
public class PayOrderListAdapter extends BaseAdapter {
    private PayOrderActivity mContext;
    /**
     * Starts empty so the count is zero before setData; setData may make it null, which getCount
     * and getItem handle.
     */
    private ArrayList<OrderPayInfoBean.TradeInfoList> data = new ArrayList<>();

    public PayOrderListAdapter(PayOrderActivity c) {
        this.mContext = c;
    }

    public void setData(ArrayList<OrderPayInfoBean.TradeInfoList> data) {
        // Keeps the caller's list itself, not a copy, so later changes to that list appear on the
        // next bind.
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data == null ? null : (OrderPayInfoBean.TradeInfoList) data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // child views are looked up once and cached in the tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_pay_order_list_item, null);

            vh.pay_order_id = (TextView) convertView.findViewById(R.id.pay_order_id);
            vh.pay_create_order_time = (TextView) convertView.findViewById(R.id.pay_create_order_time);
            vh.pay_product_num = (TextView) convertView.findViewById(R.id.pay_product_num);
            vh.pay_product_money = (TextView) convertView.findViewById(R.id.pay_product_money);

            vh.btn_payment = (Button) convertView.findViewById(R.id.btn_payment);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.pay_order_id.setText("" + data.get(position).tradeNo);
        vh.pay_create_order_time.setText(DateUtils.transferLongToDate("yyyy-MM-dd HH:mm:ss", Long.valueOf(data.get(position).createTime)));
        vh.pay_product_num.setText("" + data.get(position).productNum);
        vh.pay_product_money.setText("金额:￥" + Utils.FloatToString(data.get(position).paymentTotal));

        // Set on every bind because a recycled row would otherwise keep the previous item's
        // listener; the click reads data at click time using the captured position.
        vh.btn_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trade number is passed to PayOrderActivity as a String.
                mContext.getPay(data.get(position).tradeNo + "");
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView pay_order_id;// 支付单id
        TextView pay_create_order_time;// 创建订单时间
        TextView pay_product_num;// 商品数量
        TextView pay_product_money;// 商品总金额

        Button btn_payment;//支付按钮
    }
}
