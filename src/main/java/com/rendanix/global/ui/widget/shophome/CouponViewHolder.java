/*
 * Shows a shop's coupons as a horizontal strip inside one row of an outer RecyclerView. The
 * CommonAdapter is built around the holder's coupons list, so setCoupons refills that same list in
 * place and notifies. The holder registers itself as the adapter's item listener: onItemBound
 * styles each coupon cell, and onItemEvent turns a tap on an unclaimed coupon into a
 * couponClickListener call, or opens the login screen when no user is logged in.
 */
package com.rendanix.global.ui.widget.shophome;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.product.shop.ShopHomeListBean;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.adapter.CouponAdapter;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.recycler.CommonAdapter;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.recycler.OnItemEventListener;

import java.util.ArrayList;
import java.util.List;

public class CouponViewHolder extends RecyclerView.ViewHolder implements OnItemEventListener {

    private final CommonAdapter adapter;
    /**
     * The adapter holds this list instance, so it must be changed in place and never reassigned,
     * or the strip would keep showing the old list.
     */
    private List<ShopHomeListBean.DataBean.ComponentsBean.CouponsBean> coupons = new ArrayList<>();
    private CouponAdapter.CouponClickListener couponClickListener;
    private Context context;

    public CouponViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        // With no item animator, a refresh through notifyDataSetChanged redraws cells without
        // change animations.
        recyclerView.setItemAnimator(null);

        adapter = new CommonAdapter(this.context, coupons, R.layout.item_shop_home_coupon);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemEventListener(this, true, true, false);
    }

    /**
     * Replaces all coupons with a copy of the given list; a null argument throws from addAll after
     * the old items are already cleared.
     */
    public void setCoupons(List<ShopHomeListBean.DataBean.ComponentsBean.CouponsBean> coupons) {
        this.coupons.clear();
        this.coupons.addAll(coupons);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemBound(CommonViewHolder holder, int position, int viewType) {
        TextView tvCouponAmount = ((TextView) holder.findView(R.id.tv_coupon_amount));
        TextView tvCouponName = ((TextView) holder.findView(R.id.tv_coupon_name));
        TextView tvCoupon = ((TextView) holder.findView(R.id.tv_coupon));
        ImageView ivCouponReceived = ((ImageView) holder.findView(R.id.iv_coupon_received));

        // Amount is stored in hundredths: 1500 becomes 15.0 and shows as "15", while 1550 becomes
        // 15.5 and shows as "15.5".
        float amount = coupons.get(position).amount / 100f;
        if (amount == (int) amount) {
            tvCouponAmount.setText(String.valueOf((int) amount));
        } else {
            tvCouponAmount.setText(String.valueOf(amount));
        }
        tvCouponName.setText(coupons.get(position).name);

        // Claimed coupons get the grey background, the received badge and muted text; any value
        // other than 1 is styled as unclaimed.
        if (coupons.get(position).hasObtained == 1) {//已领取
            holder.findView(R.id.layout_coupon).setBackgroundResource(R.mipmap.discount_coupon_gray);
            ivCouponReceived.setVisibility(View.VISIBLE);
            tvCoupon.setTextColor(ResUtils.getColor2(R.color.color_c));
        } else {//未领取
            holder.findView(R.id.layout_coupon).setBackgroundResource(R.mipmap.discount_coupon_red);
            ivCouponReceived.setVisibility(View.GONE);
            tvCoupon.setTextColor(ResUtils.getColor2(R.color.theme_red));
        }
    }

    @Override
    public void onItemEvent(int eventType, int position, View v, Object param) {
        // Only event type 2 is handled; every other event type is ignored.
        switch (eventType) {
            case 2:
                // Taps on a coupon already claimed do nothing.
                if (coupons.get(position).hasObtained == 1) {
                    return;
                }
                if (UserManager.getInstance().isLoggedIn()) {
                    // A logged-in tap with no listener set is silently dropped.
                    if (couponClickListener != null) {
                        couponClickListener.onCouponClick(coupons.get(position).couponId);
                    }
                } else {
                    context.startActivity(new Intent(context, LoginActivityV2.class));
                }
                break;
        }
    }

    public void setCouponClickListener(CouponAdapter.CouponClickListener couponClickListener) {
        this.couponClickListener = couponClickListener;
    }

}
