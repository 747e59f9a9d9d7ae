/*
 * Binds after-sale applications to rows that show status, paid amount, an optional refund amount,
 * up to two product lines and action buttons chosen by status codes. Each product list is bound to
 * its own inner adapter. Every button and inner-list tap calls the listener given to the
 * constructor, passing the application at that row.
 */
package com.rendanix.global.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleApplyListBean;
import com.rendanix.global.manager.contract.AfterSaleCallbacks;
import com.rendanix.global.ui.widget.noscroll.NoScrollListView;
import com.rendanix.global.utils.MoneyFormatter;

import java.util.ArrayList;
import java.util.List;

public class ApplyAfterSaleListAdapter extends BaseAdapter {
    private Context mContext;
    private List<AfterSaleApplyListBean.OrderData> data;
    AfterSaleApplyListBean.OrderData item ;
    private AfterSaleCallbacks.AfterSaleApplyListener iview;
    /**
     * Never returns null; with no list it returns a new empty list that is not stored in the
     * adapter.
     */
    public List<AfterSaleApplyListBean.OrderData> getData(){
        return data == null ? new ArrayList<AfterSaleApplyListBean.OrderData>() : data;
    }
    public ApplyAfterSaleListAdapter(Context context,AfterSaleCallbacks.AfterSaleApplyListener iview,List<AfterSaleApplyListBean.OrderData> list){
        mContext = context;
        data=list;
        this.iview=iview;
    }
    public int getCount(){
        return data == null ? 0 : data.size();
    }
    public Object getItem(int position) {
        return data == null ? null : data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position,View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Reads the list directly, unlike getItem, so it relies on getCount being 0 when the list
        // is null.
        item = data.get(position);
       if (convertView == null) {
           holder = new ViewHolder();
           convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_apply_after_sale_list_item, null);
           holder.txtOrderStatus = (TextView)convertView.findViewById(R.id.txt_order_status);
           holder.txtOrderTime = (TextView)convertView.findViewById(R.id.txt_order_time);
           holder.txt_payamount = (TextView)convertView.findViewById(R.id.txt_payamount);
           holder.txt_refundAmount = (TextView)convertView.findViewById(R.id.txt_refundamount);
           holder.txt_payamountmoney = (TextView)convertView.findViewById(R.id.txt_payamountmoney);
           holder.txt_refundAmountmoney = (TextView)convertView.findViewById(R.id.txt_refundamountmoney);
           holder.layoutMore=(LinearLayout)convertView.findViewById(R.id.layout_more);
           holder.apply_order_List=(NoScrollListView)convertView.findViewById(R.id.apply_order_List);
           holder.btnOrderOK=(Button)convertView.findViewById(R.id.btn_order_ok);
           holder.btnOrderCancel=(Button)convertView.findViewById(R.id.btn_order_cancel);
           holder.btn_exist_express_ok = (Button)convertView.findViewById(R.id.btn_exist_express_ok);
           convertView.setTag(holder);
       } else {
           holder = (ViewHolder) convertView.getTag();
       }
       holder.txtOrderStatus.setText(item.statusViewName);
        holder.txt_payamountmoney.setText(String.format("￥%s",MoneyFormatter.formatWithSeparators(item.payAmount)));
        //有退款金额显示退款金额信息
        if("70".equals(item.reverseApplyStatus)){
            holder.txt_refundAmount.setVisibility(View.VISIBLE);
            holder.txt_refundAmountmoney.setVisibility(View.VISIBLE);
            holder.txt_refundAmountmoney.setText(String.format("￥%s", MoneyFormatter.formatWithSeparators(item.refundAmount)));
        }else {
            holder.txt_refundAmount.setVisibility(View.GONE);
            holder.txt_refundAmountmoney.setVisibility(View.GONE);
        }
        //退货中的不能取消
        if("10".equals(item.reverseApplyStatus)){
            holder.btnOrderCancel.setVisibility(View.VISIBLE);
        }else{
            holder.btnOrderCancel.setVisibility(View.GONE);
        }
        //显示退货商品列表的商品信息
        ApplyAfterSaleListItemAdapter itemAdapter=new ApplyAfterSaleListItemAdapter(mContext,item.items);
        holder.apply_order_List.setAdapter(itemAdapter);
        // The "more" row appears only when the inner list is cut off; for example, 3 products show
        // 2 rows plus "more".
        if(item.items.size() > 2){
            holder.layoutMore.setVisibility(View.VISIBLE);
        }else{
            holder.layoutMore.setVisibility(View.GONE);
        }
        //如果审核通过，reverseType==2，existExpress为false
        if(item.existExpress==false&&"20".equals(item.reverseApplyStatus)&&item.reverseType.equals("2")) {
            //审核通过了，显示填写快递信息按钮
            holder.btn_exist_express_ok.setVisibility(View.VISIBLE);
            holder.btnOrderOK.setVisibility(View.INVISIBLE);
        }else{
            holder.btn_exist_express_ok.setVisibility(View.GONE);
            holder.btnOrderOK.setVisibility(View.VISIBLE);
        }
        // Listeners are replaced on each bind and read the final position, so a recycled row
        // always acts on the item it now shows.
        holder.btnOrderOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iview.showApplyOrderDetail(data.get(position));
            }
        });
        holder.btnOrderCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iview.showApplyOrder(data.get(position));
            }
        });
        holder.btn_exist_express_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iview.showApplyOrderSummary(data.get(position));
            }
        });
        holder.layoutMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iview.showApplyOrderDetail(data.get(position));
            }
        });
        // Any tap on an inner product row opens the whole application's detail, whichever product
        // was tapped.
        holder.apply_order_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int listposition, long id) {
                iview.showApplyOrderDetail(data.get(position));
            }
        });
        return convertView;
    }
    class ViewHolder{
        private TextView txtOrderStatus, txtOrderTime,txt_payamount,txt_payamountmoney,txt_refundAmount,txt_refundAmountmoney,txt_refundAmounttxt_payamount;
        private NoScrollListView apply_order_List;
        private LinearLayout layoutMore;
        private Button btnOrderOK,btnOrderCancel,btn_exist_express_ok;
    }
}
