/*
 * A ListView adapter for the settlement coupon picker that shows either the available or the
 * unavailable coupons. The caller stores both lists, then calls setCouponType, which points
 * dataSource at one of them; getCount and getView read only dataSource. In available mode, each
 * row is compared with the selectedCoupons list. The row then shows as selected, as selectable, or
 * as blocked by a conflicting selection, and the outcome is also written into the item's selected
 * and selectEnable fields. In unavailable mode, each row shows the shop name, any positive
 * diffAmount in red, and a description that expands on click, stored in the item's isExpand field.
 * When diffAmount is positive, a link opens SearchListFilterActivity for that coupon and finishes
 * the host Activity.
 */
package com.rendanix.global.ui.activity.settlement.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.settlement.CouponBean;
import com.rendanix.global.ui.activity.finding.SearchListFilterActivity;
import com.rendanix.global.ui.activity.usercenter.adapter.CouponAdapter;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.DateFormatter;
import com.rendanix.tools.Utils.ResourceUtils;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;

import java.util.ArrayList;
import java.util.List;

public final class UseCouponAdapter extends BaseAdapter {
    /**
     * Only the values 1 (available) and 2 (unavailable) select a list and a binding branch. Any
     * other value leaves dataSource unchanged, and getView then binds only the shared fields.
     */
    private int couponType;
    private List<CouponBean.Items> availableCoupons = new ArrayList<>();
    private List<CouponBean.Items> unavailableCoupons = new ArrayList<>();
    /**
     * Selected coupons are matched to rows by their code, and platform and shop coupons among them
     * are checked for conflicts in getView.
     */
    private ArrayList<CouponBean.Items> selectedCoupons = new ArrayList<>();
    private Context context;

    /**
     * Refers to availableCoupons or unavailableCoupons itself, not a copy. It stays null until
     * setCouponType is called with 1 or 2, and getCount returns 0 while it is null.
     */
    private List<CouponBean.Items> dataSource;


    public UseCouponAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public int getCount() {
        return dataSource == null ? 0 : dataSource.size();
    }

    /**
     * Returns null when no source is chosen. Otherwise an out-of-range position throws, as
     * List.get does.
     */
    public CouponBean.Items getItemAt(int position) {
        return dataSource == null ? null : dataSource.get(position);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final CouponViewHolder holder;

        // Rows are recycled, so the child views are looked up once and cached in the tag. Every
        // visibility, image and color must be set again below for each item, or values from a
        // previous coupon remain.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_use_coupon, null);

            //使用软件层绘制
            convertView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            holder = new CouponViewHolder();
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.item_coupon_type);  //可用优惠券用的
            holder.backgroundImage = (ImageView) convertView.findViewById(R.id.item_img);
            holder.moneyText = (TextView) convertView.findViewById(R.id.item_money);
            holder.activityText = (TextView) convertView.findViewById(R.id.item_activity);
            holder.titleText = (TextView) convertView.findViewById(R.id.item_title);
            holder.descText = (TextView) convertView.findViewById(R.id.item_desc);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.item_check_box);
            holder.surplusTimeText = (TextView) convertView.findViewById(R.id.use_coupon_surplus_time);
            holder.dateText = (TextView) convertView.findViewById(R.id.use_coupon_date);
            holder.unusableMask = convertView.findViewById(R.id.use_coupon_unuse_background);

            holder.expandArrow = (ImageView) convertView.findViewById(R.id.use_coupon_contract);
            holder.shareOrderText = (TextView) convertView.findViewById(R.id.use_coupon_share_order);

            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }

        // getView is only called while getCount is positive, so dataSource is non-null here.
        final CouponBean.Items item = dataSource.get(position);

        holder.typeIcon.setVisibility(View.VISIBLE);
        // Integer division drops the remainder; for example, an amount of 1990 is shown as 19.
        holder.moneyText.setText(String.valueOf(item.amount / 100));
        holder.activityText.setText(item.conAmountStr);
        holder.titleText.setText(item.name);

        // The value from CouponAdapter.toHoursCeil is shown only when it is between 1 and 48; for
        // example, 30 is shown, while 0 or 72 hides the text.
        long t = CouponAdapter.toHoursCeil(item.surplusTime);
        if (t <= 48 && t > 0) {
            holder.surplusTimeText.setText(t + "");
            holder.surplusTimeText.setVisibility(View.VISIBLE);
        } else {
            holder.surplusTimeText.setVisibility(View.GONE);
        }

        // The start is shown as a date only and the end as a date with time, joined by a hyphen.
        String start = DateFormatter.format("yyyy.MM.dd", item.effectStartTime);
        String end = DateFormatter.format("yyyy.MM.dd HH:mm", item.effectEndTime);
        holder.dateText.setText(start + "-" + end);


        switch (couponType) {
            case 1: //可用
            {
                holder.backgroundImage.setImageResource(R.mipmap.amg_coupon_red);
                holder.titleText.setTextColor(ResourceUtils.getColor(R.color.color_3));
                holder.dateText.setTextColor(ResourceUtils.getColor(R.color.color_9));
                holder.typeIcon.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.expandArrow.setVisibility(View.GONE);
                holder.descText.setVisibility(View.GONE);
                holder.shareOrderText.setVisibility(View.GONE);


                // Platform coupons get the coupon tag icon.
                if (item.plat) {
                    holder.typeIcon.setVisibility(View.VISIBLE);
                    holder.typeIcon.setImageResource(R.mipmap.coupon_tag);
                } else if (item.name.contains("") && item.info.contains("")) {
                    holder.typeIcon.setVisibility(View.VISIBLE);
                    holder.typeIcon.setImageResource(R.mipmap.ic_coupon_type_sign);
                } else {
                    holder.typeIcon.setVisibility(View.GONE);
                }

                // Stays true unless a selected coupon conflicts with this one, in which case the
                // row is blocked below.
                boolean b = true;
                for (CouponBean.Items selectedCoupon : selectedCoupons) {
                    // A matching code means this coupon is already selected. It is ticked and the
                    // method returns at once, so the selectable and blocked handling below is
                    // skipped.
                    if (selectedCoupon.code.equals(item.code)) {
                        item.selected = true;
                        item.selectEnable = true;
                        holder.checkBox.setImageResource(R.mipmap.newcoupon_tick);
                        holder.unusableMask.setVisibility(View.GONE);

                        return convertView;
                    }
                    // Two platform coupons conflict with each other.
                    if (item.plat && selectedCoupon.plat) {
                        b = false;
                        break;
                    } else if (!item.plat && selectedCoupon.plat) {
                        if (selectedCoupon.useShop != null) {
                            for (Long shop : selectedCoupon.useShop) {
                                if (String.valueOf(shop).equals(item.shopId)) {
                                    b = false;
                                    break;
                                }
                            }
                        } else {
                            if (selectedCoupon.shopId != null && selectedCoupon.shopId.equals(item.shopId)) {
                                b = false;
                                break;
                            }
                        }
                    } else if (item.plat && !selectedCoupon.plat) {
                        if (item.useShop == null) {
                            continue;
                        }
                        for (Long shop : item.useShop) {
                            if (String.valueOf(shop).equals(selectedCoupon.shopId)) {
                                b = false;
                                break;
                            }
                        }
                    } else if (selectedCoupon.shopId.equals(item.shopId)) {
                        break;
                    }
                }


                // Not selected and not blocked: the empty tick is shown and the item is marked as
                // selectable.
                if (b) {
                    item.selectEnable = true;
                    item.selected = false;
                    holder.checkBox.setImageResource(R.mipmap.newcoupon_tick_no);
                    holder.unusableMask.setVisibility(View.GONE);
                } else {
                    item.selectEnable = false;
                    item.selected = false;
                    holder.unusableMask.setVisibility(View.VISIBLE);
                    holder.checkBox.setImageResource(R.mipmap.newcoupon_tick_no);
                }
                break;
            }
            // Unavailable coupons have no check box, type icon or mask, and show the arrow,
            // description and share-order link.
            case 2://不可用
            {
                holder.backgroundImage.setImageResource(R.mipmap.amg_coupon_gray);
                holder.titleText.setTextColor(ResourceUtils.getColor(R.color.item_coupon_date));
                holder.checkBox.setVisibility(View.GONE);
                holder.typeIcon.setVisibility(View.GONE);
                holder.unusableMask.setVisibility(View.GONE);

                holder.expandArrow.setVisibility(View.VISIBLE);
                holder.descText.setVisibility(View.VISIBLE);
                holder.shareOrderText.setVisibility(View.VISIBLE);

                if (item.plat) {
                    holder.descText.setText("");
                } else {
                    // Shop coupons start their description with the shop name in brackets.
                    holder.descText.setText("[" + item.shopName + "]");
                }

                // The text already in the description is passed through Html.fromHtml together
                // with the formatted diffAmount inside a red font tag.
                if (item.diffAmount != null && item.diffAmount > 0) {
                    Spanned font = Html.fromHtml(holder.descText.getText() + "<font color='#e6465a'>" + MoneyFormatter.formatWithSeparators(item.diffAmount) + "");
                    holder.descText.setText(font);

                    holder.shareOrderText.setVisibility(View.VISIBLE);
                    // A new listener is set on each bind, so the click always uses this row's item
                    // and position. The context must be an Activity, or the cast to finish it
                    // fails.
                    holder.shareOrderText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            EventTracker.trackEvent(UseCouponAdapter.this.context, "", "", "", position, "", item.couponId + "", PageRoute.SETTLEMENT.getPagePath(), PageRoute.COUPON.getPagePath(), PageRoute.SEARCH_COUPON.getPagePath());

                            Intent intent = new Intent(context, SearchListFilterActivity.class);
                            intent.putExtra("couponId", item.couponId);
                            intent.putExtra("ref_page", PageRoute.COUPON.getPagePath());
                            context.startActivity(intent);
                            ((Activity) context).finish();
                            ((Activity) context).finish();
                        }
                    });
                } else {
                    // With no positive diffAmount, the link is hidden and the coupon info is
                    // appended to the description when it is present.
                    holder.descText.setMaxLines(Integer.MAX_VALUE);
                    holder.shareOrderText.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(item.info)) {
                        holder.descText.setText(holder.descText.getText() + item.info);
                    }
                }


                // The expanded state is kept on the item, not on the view, so it survives row
                // recycling and is applied again on every bind.
                final CouponViewHolder finalHolder = holder;
                holder.descText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        item.isExpand = !item.isExpand;
                        updateExpandState(finalHolder, item.isExpand);
                    }
                });

                updateExpandState(holder, item.isExpand);

                // Sets the final title and date colors for unavailable rows, replacing the title
                // color set at the start of this branch.
                holder.titleText.setTextColor(ResourceUtils.getColor(R.color.color_c));
                holder.dateText.setTextColor(ResourceUtils.getColor(R.color.color_c));
            }
        }


        return convertView;
    }

    /**
     * Collapsed rows show one line with a down arrow; expanded rows show every line with an up
     * arrow.
     */
    private void updateExpandState(CouponViewHolder holder, boolean isExpand) {
        if (isExpand) {
            holder.descText.setMaxLines(Integer.MAX_VALUE);
            holder.expandArrow.setImageDrawable(context.getResources().getDrawable(R.mipmap.coupon_arrow_up));
        } else {
            holder.descText.setMaxLines(1);
            holder.expandArrow.setImageDrawable(context.getResources().getDrawable(R.mipmap.coupon_arrow_down));
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The given coupons are copied into the adapter's own list; null or empty clears the
     * selection. Rows are refreshed only when a data source with items is already set.
     */
    public void setSelectedCoupons(ArrayList<CouponBean.Items> coupons) {
        selectedCoupons.clear();
        if (null != coupons && coupons.size() > 0) {
            selectedCoupons.addAll(coupons);
        }
        if (null != dataSource && dataSource.size() > 0) {
            notifyDataSetChanged();
        }
    }

    /**
     * Stores the caller's list itself, with no refresh. Because dataSource still refers to the old
     * list, setCouponType must be called again before the new items appear.
     */
    public void setAvailableCoupons(List<CouponBean.Items> items) {
        if (items == null) {
            availableCoupons = new ArrayList<>();
        } else {
            availableCoupons = items;
        }
    }

    /**
     * Same rule as setAvailableCoupons: the list is stored as is, and setCouponType must follow
     * before the rows change.
     */
    public void setUnavailableCoupons(List<CouponBean.Items> items) {
        if (items == null) {
            unavailableCoupons = new ArrayList<>();
        } else {
            unavailableCoupons = items;
        }
    }

    /**
     * Returns the stored list itself, so changes to it also change the rows when it is the current
     * data source.
     */
    public List<CouponBean.Items> getAvailableCoupons() {
        return availableCoupons;
    }

    public List<CouponBean.Items> getUnavailableCoupons() {
        return unavailableCoupons;
    }

    /**
     * 根据类型切换数据源，notifyDataSetChanged之前必须执行此方法，否则数据不会发生变化
     *
     * @param couponType 1：可用  2：不可用
     */
    public void setCouponType(int couponType) {
        // couponType is always stored, but only 1 or 2 change dataSource; any other value keeps
        // the previous list.
        this.couponType = couponType;
        switch (couponType) {
            case 1:
                this.dataSource = availableCoupons;
                break;

            case 2:
                this.dataSource = unavailableCoupons;
                break;
        }
    }

    /**
     * Caches the child views of one inflated row, stored in the row's tag.
     */
    private final class CouponViewHolder {

        ImageView checkBox;
        ImageView typeIcon;
        ImageView backgroundImage;

        ImageView expandArrow;
        TextView moneyText;
        TextView descText;
        TextView titleText;
        TextView activityText;
        TextView surplusTimeText;
        TextView dateText;
        TextView shareOrderText;
        View unusableMask;
    }
}
