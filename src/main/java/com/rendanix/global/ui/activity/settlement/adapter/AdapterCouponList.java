/*
 * Feeds an ExpandableListView of coupons: each group is a heading string, and its children are
 * GetCouponBean.Items taken from the nested list at the same group index. getChildType decides
 * from mCouponStatus and the group position whether a row is drawn and selectable as usable (1) or
 * unusable (2). The coupon passed to setCoupon is highlighted by matching its code. Each row's
 * explanation panel opens or closes by flipping the item's ischeck flag and redrawing. The setters
 * replace lists and flags without refreshing, so callers must notify the adapter afterwards.
 */
package com.rendanix.global.ui.activity.settlement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.manager.bean.settlement.GetCouponBean;
import com.rendanix.global.utils.DateUtils;

import java.util.List;

/**
 * 优惠券adapter
 *
 */
public class AdapterCouponList extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * One inner list per group, in the same order as mCouponGroupList; getChildrenCount and
     * getChild index it by group position, so both lists need the same length.
     */
    private List<List<GetCouponBean.Items>> mCouponItemList;
    private List<String> mCouponGroupList;
    /**
     * When true, getChildType treats the second group, or a lone group, as unusable coupons; when
     * false, every row is drawn as usable.
     */
    private boolean mCouponStatus;
    /**
     * Compared by code in getChildView to highlight the chosen coupon; when it is null, no row is
     * highlighted.
     */
    private SettleAccountsBean.Coupon coupon;

    public SettleAccountsBean.Coupon getCoupon() {
        return coupon;
    }

    /**
     * 选中的优惠券
     *
     * @param coupon
     */
    public void setCoupon(SettleAccountsBean.Coupon coupon) {
        this.coupon = coupon;
    }

    public List<List<GetCouponBean.Items>> getmCouponItemList() {
        return mCouponItemList;
    }

    public void setmCouponItemList(List<List<GetCouponBean.Items>> mCouponItemList) {
        this.mCouponItemList = mCouponItemList;
    }

    public List<String> getmCouponGroupList() {
        return mCouponGroupList;
    }

    public void setmCouponGroupList(List<String> mCouponGroupList) {
        this.mCouponGroupList = mCouponGroupList;
    }

    public boolean getmCouponStatus() {
        return mCouponStatus;
    }

    public void setmCouponStatus(boolean mCouponStatus) {
        this.mCouponStatus = mCouponStatus;
    }

    private LayoutInflater mInflater;

    public AdapterCouponList(Context context, List<String> mCouponGroupList, List<List<GetCouponBean.Items>> mCouponItemList) {
        this.mContext = context;
        this.mCouponItemList = mCouponItemList;
        this.mCouponGroupList = mCouponGroupList;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getGroupCount() {
        return mCouponGroupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mCouponItemList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mCouponGroupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mCouponItemList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds reports false, so the list cannot keep track of
        // rows across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewGroupHolder groupHolder = null;
        // Group rows reuse the recycled view and its holder, so only the heading text is rebound.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_coupons_group_layout, null);
            groupHolder = new ViewGroupHolder();
            groupHolder.coupons_group_tip = (TextView) convertView.findViewById(R.id.coupons_group_tip);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (ViewGroupHolder) convertView.getTag();
        }
        groupHolder.coupons_group_tip.setText(mCouponGroupList.get(groupPosition));
        return convertView;
    }


    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The item is fetched first so the click listeners below can capture it as a final
        // reference.
        final GetCouponBean.Items mData = mCouponItemList.get(groupPosition).get(childPosition);
        ViewHolder holder = null;
        // Every field bound below is set in both type branches, because a recycled view may come
        // from any row and would otherwise keep another coupon's colours, background or panel
        // state.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_settlement_coupon, null);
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
        if (getChildType(groupPosition, childPosition) == 1) {//可使用的优惠券
            if (mData != null) {
                //优惠券名字
                holder.settlement_coupon_name.setText(mData.name);
                // Matching codes mark the selected coupon with white text on the selected
                // background; rows without a code or without a selection use color_f03468 text on
                // the normal background.
                if (coupon != null && coupon.code != null && coupon.code.equals(mData.code)) {
                    holder.settlement_coupon_name.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.layout_coupons.setBackgroundResource(R.drawable.use_coupon_selected_bg);
                } else {
                    holder.settlement_coupon_name.setTextColor(mContext.getResources().getColor(R.color.color_f03468));
                    holder.layout_coupons.setBackgroundResource(R.drawable.use_coupon_bg);
                }

                //说明模块点击
                holder.settlement_coupon_explain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!mData.ischeck) {
                            mData.ischeck = true;
                        } else {
                            mData.ischeck = false;
                        }
                        // Redrawing reruns getChildView for visible rows, which reads ischeck to
                        // show or hide the panel and to swap the open or closed icon.
                        notifyDataSetChanged();
                    }
                });

                //说明模块数据
                holder.explain_shopname.setText(mData.shopName);
                holder.explain_info.setText(mData.info);
                // The start and end times are both formatted as yyyy-MM-dd and joined with "至"
                // into one range string.
                holder.explain_time.setText(DateUtils.transferLongToDate("yyyy-MM-dd", mData.effectStartTime) + "至" + DateUtils.transferLongToDate("yyyy-MM-dd", mData.effectEndTime));

                //说明文字颜色
                holder.explain_shopname.setTextColor(mContext.getResources().getColor(R.color.color_6));
                holder.explain_info.setTextColor(mContext.getResources().getColor(R.color.color_6));
                holder.explain_time.setTextColor(mContext.getResources().getColor(R.color.color_6));
                holder.explain_shopname_tip.setTextColor(mContext.getResources().getColor(R.color.color_6));
                holder.explain_info_tip.setTextColor(mContext.getResources().getColor(R.color.color_6));
                holder.explain_time_tip.setTextColor(mContext.getResources().getColor(R.color.color_6));

                if (mData.ischeck) {
                    holder.coupon_explain_layout.setVisibility(View.VISIBLE);
                    holder.settlement_coupon_explain.setImageResource(R.drawable.use_coupon_open);
                } else {
                    holder.coupon_explain_layout.setVisibility(View.GONE);
                    holder.settlement_coupon_explain.setImageResource(R.drawable.use_coupon_closed);
                }
            }
        } else {//不可使用的优惠券
            // Unusable rows use the same layout and toggle logic, but with color_9 text, the
            // not-use background and their own open and closed icons.
            if (mData != null) {
                holder.settlement_coupon_name.setText(mData.name);

                holder.settlement_coupon_name.setTextColor(mContext.getResources().getColor(R.color.color_9));
                holder.layout_coupons.setBackgroundResource(R.drawable.not_use_coupon_bg);

                //说明模块点击
                holder.settlement_coupon_explain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!mData.ischeck) {
                            mData.ischeck = true;
                        } else {
                            mData.ischeck = false;
                        }
                        notifyDataSetChanged();
                    }
                });

                //说明模块数据
                holder.explain_shopname.setText(mData.shopName);
                holder.explain_info.setText(mData.info);
                holder.explain_time.setText(DateUtils.transferLongToDate("yyyy-MM-dd", mData.effectStartTime) + "至" + DateUtils.transferLongToDate("yyyy-MM-dd", mData.effectEndTime));

                //说明文字颜色
                holder.explain_shopname.setTextColor(mContext.getResources().getColor(R.color.color_9));
                holder.explain_info.setTextColor(mContext.getResources().getColor(R.color.color_9));
                holder.explain_time.setTextColor(mContext.getResources().getColor(R.color.color_9));
                holder.explain_shopname_tip.setTextColor(mContext.getResources().getColor(R.color.color_9));
                holder.explain_info_tip.setTextColor(mContext.getResources().getColor(R.color.color_9));
                holder.explain_time_tip.setTextColor(mContext.getResources().getColor(R.color.color_9));

                if (mData.ischeck) {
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
     * With mCouponStatus true, two groups give group 0 type 1 and group 1 type 2, while a single
     * group gives all its rows type 2. With mCouponStatus false, every row is type 1.
     */
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        int type = 0;
        if (mCouponStatus) {
            //可使用
            //2个group可用，不可用的时候，不可用为2
            if (getGroupCount() <= 1 || groupPosition == 1) {
                type = 2;
            } else {
                type = 1;
            }
        } else {
            type = 1;
        }
        return type;
    }

    @Override
    public int getChildTypeCount() {
        // Four view types are declared, while getChildType returns only 1 or 2; the list keeps a
        // separate recycle pool for each type value.
        return 4;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Only type 1 rows respond to selection, so unusable coupons can still expand their
        // explanation through the icon but cannot be chosen.
        return getChildType(groupPosition, childPosition) == 1 ? true : false;


    }


    /**
     * Caches the child row's views so recycled rows skip findViewById; the explanation part holds
     * both the value fields and their label fields, all of which are recoloured for each row type.
     */
    private final class ViewHolder {
        private TextView settlement_coupon_name, explain_shopname, explain_info, explain_time, explain_shopname_tip, explain_info_tip, explain_time_tip;
        private ImageView settlement_coupon_explain;
        LinearLayout coupon_explain_layout;
        RelativeLayout layout_coupons;
    }

    private final class ViewGroupHolder {
        private TextView coupons_group_tip;
    }


}
