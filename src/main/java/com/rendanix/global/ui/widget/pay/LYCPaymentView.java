/*
 * A payment-method picker: after inflation it binds its child views, then a host supplies a
 * context and callback through setPayment and a list plus default code through setPaymentData.
 * changeStatus switches between a collapsed row showing only the chosen method, filled by
 * ExpandNo, and a grid of methods served by the inner PaymentsAdapter over the same payments list.
 * Tapping a clickable grid cell clears every isSelected flag, marks that cell, stores it as
 * defPayment and reports it through PaymentInterf. The grid starts with one cell until the
 * more-layout is tapped.
 */
package com.rendanix.global.ui.widget.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.bean.pay.PaymentsBean;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.widget.noscroll.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.open.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:支付方式view
 * <p>
 */

public class LYCPaymentView extends RelativeLayout implements View.OnClickListener {
    private LinearLayout paymentDefault;
    private TextView paywayFlag, payDeclare;
    private NoScrollGridView paymentExpand;
    private LinearLayout paymentExpandNo;
    private ImageView paymentIcon;
    private TextView paymentWay;
    private TextView paymentInfo;
    private LinearLayout payment_more_layout;
    private RelativeLayout paymentTitleLayout;
    private ImageView paymentArrow;
    private Context context;
    private PaymentsAdapter adapter;
    /**
     * Only its isSelected flags are touched here, cleared on each grid click.
     */
    private List<PaymentsBean.Payments> defpayments = new ArrayList<>();
    private List<PaymentsBean.Payments> payments = new ArrayList<>();
    /**
     * The selected method shown in the collapsed row and sent to the callback; null until
     * setPaymentData matches a code or a cell is tapped.
     */
    private PaymentsBean.Payments defPayment;
    /**
     * isExpand names the state the next changeStatus call moves to, not the current one: false at
     * start, so the first call collapses and flips it to true.
     */
    private boolean isExpand = false, isExpandForever = false;//动态控制展开与收起效果

    private PaymentInterf interf;

    public LYCPaymentView(Context context) {
        super(context);
    }

    public LYCPaymentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LYCPaymentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        paymentTitleLayout = (RelativeLayout) findViewById(R.id.payment_title);
        paymentTitleLayout.setOnClickListener(this);
        paymentDefault = (LinearLayout) findViewById(R.id.payment_default);
        paymentIcon = (ImageView) findViewById(R.id.payment_expand_no_image);
        paymentWay = (TextView) findViewById(R.id.payment_expand_no_name);
        paymentInfo = (TextView) findViewById(R.id.payment_expand_no_info);
        payment_more_layout = (LinearLayout) findViewById(R.id.payment_more_layout);
        paymentArrow = (ImageView) findViewById(R.id.payment_arrow);

        payDeclare = (TextView) findViewById(R.id.pay_declare);
        payDeclare.setOnClickListener(this);
        paywayFlag = (TextView) findViewById(R.id.payway_flag);
        paywayFlag.setText("选择付款方式");
        paymentExpandNo = (LinearLayout) findViewById(R.id.payment_expand_no);
        // Both panels start hidden until changeStatus picks one.
        paymentExpandNo.setVisibility(GONE);
        paymentExpand = (NoScrollGridView) findViewById(R.id.payment_expand);
        paymentExpand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // setPaymentData marks every item clickable, so this test only matters for items
                // changed elsewhere.
                if (payments.get(position).isClickable) {
                    for (PaymentsBean.Payments pay : defpayments) {
                        pay.isSelected = false;
                    }
                    for (PaymentsBean.Payments pay : payments) {
                        pay.isSelected = false;
                    }
                    payments.get(position).isSelected = true;
                    defPayment = payments.get(position);
                    // Outside the always-open mode, isExpand false makes the following
                    // changeStatus collapse back to the single row showing the new choice.
                    if (isExpandForever) {
                        isExpand = true;
                    } else {
                        isExpand = false;
                    }
                    changeStatus();
                    // Passes false as the second argument; interf is null unless setPayment ran
                    // first.
                    interf.SelectedPayment(defPayment, false);
                }
            }
        });
        paymentExpand.setVisibility(View.GONE);
        payment_more_layout.setOnClickListener(this);
        adapter = new PaymentsAdapter();
        // The adapter reports this count rather than the list size, so the grid first shows one
        // cell.
        adapter.setCount(1);
        paymentExpand.setAdapter(adapter);
    }

    /**
     * The stored context is used for the explanation page launch and for the adapter's colors and
     * icons, so this must run before cells are drawn.
     */
    public void setPayment(Context context, PaymentInterf interf) {
        this.context = context;
        this.interf = interf;
    }

    /**
     * Turns the view into a static display: the title loses its click handler and arrow, both
     * panels and the declare link hide, and paymentDefault shows.
     */
    public void setDefPaymentWay() {
        paymentTitleLayout.setBackgroundResource(R.color.white);
        paymentTitleLayout.setOnClickListener(null);
        paymentArrow.setVisibility(View.GONE);
        paymentExpandNo.setVisibility(View.GONE);
        paymentExpand.setVisibility(View.GONE);
        payDeclare.setVisibility(View.GONE);
        paywayFlag.setText("支付方式");//支付方式
        paymentDefault.setVisibility(View.VISIBLE);
    }

    /**
     * True pins the grid open: changeStatus then always takes its outer else branch, and the title
     * loses its selector background and arrow.
     */
    public void setIsExpandForever(boolean is) {
        isExpandForever = is;
        if (!isExpandForever) {
            paymentTitleLayout.setBackgroundResource(R.drawable.catesecondchild_selector_item_bg);
            paymentArrow.setVisibility(View.VISIBLE);
        } else {
            paymentTitleLayout.setBackgroundResource(R.color.white);
            paymentArrow.setVisibility(View.GONE);
            isExpand = true;
        }
    }

    public void filtration() {
        // Walks backwards so a removal never shifts indices still to be visited; after
        // setPaymentData this list is the caller's own list object, so removals show there too.
        for (int i = payments.size() - 1; i >= 0; i--) {
            if (payments.get(i).name.equals("中国银行") || payments.get(i).name.equals("招商银行") || payments.get(i).name.equals("邮政储蓄") || payments.get(i).name.equals("光大银行")) {
                payments.remove(i);
            }
        }
    }

    public void setIsFiltra(boolean is) {
        if (is) {
            filtration();
        }
    }

    /**
     * Null input leaves everything unchanged.
     */
    public void setPaymentData(List<PaymentsBean.Payments> payments, long code) {
        if (payments != null) {
            for (PaymentsBean.Payments p : payments) {
                p.isClickable = true;
                // The last item whose code equals code wins; with no match, defPayment keeps any
                // earlier value.
                if (code == p.code) {
                    defPayment = p;//默认选中的支付方式
                }
            }
            // Clears the previous list object before the field is pointed at the new one.
            if (this.payments != null && this.payments.size() > 0) {
                this.payments.clear();
            }
            this.payments = payments;
            for (int i = 0; i < payments.size(); i++) {
                // Selection is matched by name, so each item sharing the default's name is
                // flagged.
                if (defPayment != null && defPayment.name.equals(payments.get(i).name)) {
                    payments.get(i).isSelected = true;
                } else {
                    payments.get(i).isSelected = false;
                }
            }
            // With isExpand still false this collapses and calls ExpandNo, which needs a non-null
            // defPayment.
            changeStatus();
        }
    }

    public void ExpandNo(PaymentsBean.Payments defPay) {
        // A non-empty iconUrl loads remotely; otherwise the code-based local icon is used, and the
        // icon is hidden when none exists.
        if (!Util.isEmpty(defPay.iconUrl)) {
            ImageLoader.getInstance().displayImage(defPay.iconUrl, paymentIcon, AppInitializer.getInstance().getOption());
        } else {
            Drawable drawable = getDrawable(getContext(), defPayment.code);
            if (drawable != null) {
                paymentIcon.setImageDrawable(drawable);
            } else {
                paymentIcon.setVisibility(View.INVISIBLE);
            }
        }
        paymentWay.setText(defPay.name);
        // Empty or missing discount text clears the line so an earlier method's text does not
        // linger.
        if (defPay.discountAd != null && !defPay.discountAd.equals("")) {
            paymentInfo.setText(defPay.discountAd);
        } else {
            paymentInfo.setText("");
        }
    }

    /**
     * 此时支付view展开与不展开
     */
    public void changeStatus() {
        // Trace when not pinned open: isExpand true shows the grid and sets it false; false shows
        // the collapsed row and sets it true, so repeated title taps alternate.
        if (!isExpandForever) {
            if (isExpand) {
                paymentExpandNo.setVisibility(View.GONE);
                paymentExpand.setVisibility(View.VISIBLE);
                paymentArrow.setImageResource(R.drawable.icon_up);
                if (isExpandForever) {
                    isExpand = true;
                } else {
                    isExpand = false;
                }
            } else {
                paymentExpandNo.setVisibility(View.VISIBLE);
                ExpandNo(defPayment);//设置收缩状态下的icon
                paymentExpand.setVisibility(View.GONE);
                paymentArrow.setImageResource(R.drawable.icon_down);
                isExpand = true;
            }
        } else {
            paymentExpandNo.setVisibility(View.GONE);
            paymentExpand.setVisibility(View.VISIBLE);
        }
        // Redraws grid cells so changed isSelected flags appear.
        adapter.notifyDataSetChanged();
        invalidate();
    }

    /**
     * Maps a payment code to a bundled icon by comparing it with PayConstant values; any other
     * code returns null, and callers then hide the image.
     */
    public static Drawable getDrawable(Context context, long payId) {
        if (payId == PayConstant.PAY_APLIPAY) {//支付宝6
            return context.getResources().getDrawable(R.drawable.pay_aplipay);
        } else if (payId == PayConstant.PAY_WX) {//微信6
            return context.getResources().getDrawable(R.drawable.pay_wxpay);
        } else if (payId == PayConstant.PAY_UNIONPAY) {//银联10
            return context.getResources().getDrawable(R.drawable.pay_unionpay);
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.payment_title:
                changeStatus();
                break;
            case R.id.pay_declare:
                // Opens a fixed explanation page in WebActivity through the "url" extra, using the
                // context from setPayment.
                Intent web = new Intent(context, WebActivity.class);
                web.putExtra("url", "http://app.shop.example/explain/pay.html");
                context.startActivity(web);
                break;
            case R.id.payment_more_layout:
                // One-way: the more-layout hides itself and the grid switches to three columns
                // showing the whole list.
                payment_more_layout.setVisibility(View.GONE);
                paymentExpand.setNumColumns(3);
                adapter.setCount(payments.size());
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Callback the host supplies to learn which method was picked.
     */
    public interface PaymentInterf {
        void SelectedPayment(PaymentsBean.Payments payments, boolean defPayment);
    }

    /**
     * count is set apart from payments, so the grid can show fewer cells than the list holds; a
     * count above payments.size() would make getItem read past the end.
     */
    private class PaymentsAdapter extends BaseAdapter {
        int count;

        public void setCount(int count) {
            this.count = count;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            return payments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell's Holder to skip repeated findViewById lookups.
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = View.inflate(LYCPaymentView.this.getContext(), R.layout.view_payment_item, null);
                holder.name = (TextView) convertView.findViewById(R.id.payment_item_name);
                holder.status = (ImageView) convertView.findViewById(R.id.payment_item_status);
                holder.image = (ImageView) convertView.findViewById(R.id.payment_item_image);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.name.setText(((PaymentsBean.Payments) getItem(position)).name);
            if (!Util.isEmpty(payments.get(position).iconUrl)) {
                ImageLoader.getInstance().displayImage(payments.get(position).iconUrl, holder.image, AppInitializer.getInstance().getOption());
            } else {
                Drawable drawable = getDrawable(context, payments.get(position).code);
                if (drawable != null) {
                    holder.image.setImageDrawable(drawable);
                } else {
                    holder.image.setVisibility(View.INVISIBLE);
                }
            }
            // Three cell states: selected and clickable shows the status mark with the highlight
            // color, clickable but unselected hides the mark and uses the plain color, and
            // non-clickable swaps the status image.
            if (payments.get(position).isSelected && payments.get(position).isClickable) {
                holder.status.setVisibility(View.VISIBLE);
                holder.name.setTextColor(context.getResources().getColor(R.color.color_f03468));
            } else if (!payments.get(position).isSelected && payments.get(position).isClickable) {
                holder.status.setVisibility(View.GONE);
                holder.name.setTextColor(context.getResources().getColor(R.color.color_c0));
            } else if (!payments.get(position).isClickable) {
                holder.status.setImageResource(R.drawable.icon_cart_not);
            }
            return convertView;
        }

        private class Holder {
            private TextView name;
            private ImageView status;
            private ImageView image;
        }
    }


}
