/*
 * A ListView adapter that draws coupon rows from a list given to the constructor and styles each
 * row by mLayoutId. A value of 1 gives the color_6 text and use_coupon_* arrow images; any other
 * value gives a grey color_9 name, the not_use_coupon_bg background and not_use_coupon_* images.
 * Each row has an explanation panel that opens and closes when its arrow icon is clicked. The open
 * state lives in the item's ischeck flag, not in the view, so it survives view recycling. A click
 * flips that flag and calls notifyDataSetChanged, which makes getView apply the state again.
 */
package com.rendanix.global.ui.activity.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.usercenter.MyCouponBean;
import com.rendanix.global.utils.DateUtils;

import java.util.List;

/**
 *===========================
 * 优惠券列表适配器
 *===========================
 */
public class AdapterMyCouponList extends BaseAdapter {

    /**
     * Backing list; the adapter keeps the caller's reference, so changes to that list show up on
     * the next refresh.
     */
    private List<MyCouponBean.CouponItem> mCouponItemList;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Picks only the styling branch in getView, 1 versus anything else; the inflated layout
     * resource is the same in both cases.
     */
    private int mLayoutId;

    public AdapterMyCouponList(Context context, List<MyCouponBean.CouponItem> couponItemList, int layoutId) {
        mContext = context;
        mCouponItemList = couponItemList;
        mInflater = LayoutInflater.from(mContext);
        mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        // Returning 0 for a null list means the ListView never calls getView, so getView can read
        // the list without its own null check.
        return mCouponItemList == null ? 0 : mCouponItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCouponItemList == null ? null : mCouponItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its child views are looked up once, then kept in a ViewHolder
        // tag; a recycled row reuses that holder instead of searching again.
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_usercenter_my_coupon, null);
            convertView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            holder = new ViewHolder();
            holder.settlement_coupon_name = (TextView) convertView.findViewById(R.id.settlement_coupon_name);
            holder.layout_coupons = (RelativeLayout) convertView.findViewById(R.id.layout_coupons);
            holder.coupon_explain_layout = (LinearLayout) convertView.findViewById(R.id.coupon_explain_layout);
            holder.settlement_coupon_explain = (ImageView) convertView.findViewById(R.id.coupon_explain);
            holder.explain_shopname = (TextView) convertView.findViewById(R.id.coupon_explain_shopname);
            holder.explain_info = (TextView) convertView.findViewById(R.id.coupon_explain_info);
            holder.explain_time = (TextView) convertView.findViewById(R.id.coupon_explain_time);
            holder.explain_shopname_tip = (TextView) convertView.findViewById(R.id.coupon_explain_shopname_tip);
            holder.explain_info_tip = (TextView) convertView.findViewById(R.id.coupon_explain_info_tip);
            holder.explain_time_tip = (TextView) convertView.findViewById(R.id.coupon_explain_time_tip);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null item leaves a recycled row showing whatever the previous item bound, because both
        // branches skip all binding when couponItem is null.
        final MyCouponBean.CouponItem couponItem = mCouponItemList.get(position);
        if (mLayoutId == 1) {
            if (couponItem != null) {
                holder.settlement_coupon_name.setText(couponItem.name);
                // The listener is replaced on every bind and captures this item, so a recycled
                // row's arrow always toggles the item now shown, not the one it first displayed.
                holder.settlement_coupon_explain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!couponItem.ischeck) {
                            couponItem.ischeck = true;
                        } else {
                            couponItem.ischeck = false;
                        }
                        // This redraw is what actually shows or hides the panel and swaps the
                        // arrow image; without it the flag changes but the screen stays as it was.
                        notifyDataSetChanged();
                    }
                });
                holder.explain_shopname.setText(couponItem.shopName);
                holder.explain_info.setText(couponItem.info);
                // The start and end times are each formatted as yyyy-MM-dd and joined with 至
                // between them, giving one period line.
                holder.explain_time.setText(DateUtils.transferLongToDate("yyyy-MM-dd", Long.valueOf(couponItem.effectStartTime)) + "至" +
                        DateUtils.transferLongToDate("yyyy-MM-dd", Long.valueOf(couponItem.effectEndTime)));
                // All six explanation texts, both the values and their tip labels, get the same
                // color_6 so the open panel reads in a single tone.
                holder.explain_shopname.setTextColor(mContext.getResources().getColor(R.color.color_6));
                holder.explain_info.setTextColor(mContext.getResources().getColor(R.color.color_6));
                holder.explain_time.setTextColor(mContext.getResources().getColor(R.color.color_6));
                holder.explain_shopname_tip.setTextColor(mContext.getResources().getColor(R.color.color_6));
                holder.explain_info_tip.setTextColor(mContext.getResources().getColor(R.color.color_6));
                holder.explain_time_tip.setTextColor(mContext.getResources().getColor(R.color.color_6));
                // When ischeck is true the panel is visible with the open arrow; when it is false
                // the panel is gone with the closed arrow.
                if (couponItem.ischeck) {
                    holder.coupon_explain_layout.setVisibility(View.VISIBLE);
                    holder.settlement_coupon_explain.setImageResource(R.drawable.use_coupon_open);
                } else {
                    holder.coupon_explain_layout.setVisibility(View.GONE);
                    holder.settlement_coupon_explain.setImageResource(R.drawable.use_coupon_closed);
                }
            }
        } else {
            // Same binding as the branch above, but with the color_9 grey style, the not_use
            // background and the not_use arrow images.
            if (couponItem != null) {
                holder.settlement_coupon_name.setText(couponItem.name);
                holder.settlement_coupon_name.setTextColor(mContext.getResources().getColor(R.color.color_9));
                holder.layout_coupons.setBackgroundResource(R.drawable.not_use_coupon_bg);
                holder.settlement_coupon_explain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!couponItem.ischeck) {
                            couponItem.ischeck = true;
                        } else {
                            couponItem.ischeck = false;
                        }
                        notifyDataSetChanged();
                    }
                });
                holder.explain_shopname.setText(couponItem.shopName);
                holder.explain_info.setText(couponItem.info);
                holder.explain_time.setText(DateUtils.transferLongToDate("yyyy-MM-dd", Long.valueOf(couponItem.effectStartTime)) + "至" +
                        DateUtils.transferLongToDate("yyyy-MM-dd", Long.valueOf(couponItem.effectEndTime)));
                holder.explain_shopname.setTextColor(mContext.getResources().getColor(R.color.color_9));
                holder.explain_info.setTextColor(mContext.getResources().getColor(R.color.color_9));
                holder.explain_time.setTextColor(mContext.getResources().getColor(R.color.color_9));
                holder.explain_shopname_tip.setTextColor(mContext.getResources().getColor(R.color.color_9));
                holder.explain_info_tip.setTextColor(mContext.getResources().getColor(R.color.color_9));
                holder.explain_time_tip.setTextColor(mContext.getResources().getColor(R.color.color_9));
                if (couponItem.ischeck) {
                    holder.coupon_explain_layout.setVisibility(View.VISIBLE);
                    holder.settlement_coupon_explain.setImageResource(R.drawable.not_use_coupon_open);
                } else {
                    holder.coupon_explain_layout.setVisibility(View.GONE);
                    holder.settlement_coupon_explain.setImageResource(R.drawable.not_use_coupon_closed);
                }
            }
        }
        return convertView;
    }

    /**
     * Caches the row's child views, including the explanation panel, its arrow icon and the three
     * value/label text pairs.
     */
    private final class ViewHolder {
        private TextView settlement_coupon_name;
        LinearLayout coupon_explain_layout;
        RelativeLayout layout_coupons;
        private ImageView settlement_coupon_explain;

        private TextView explain_shopname;
        private TextView explain_info;
        private TextView explain_time;

        private TextView explain_shopname_tip;
        private TextView explain_info_tip;
        private TextView explain_time_tip;
    }
}
