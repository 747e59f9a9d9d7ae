/*
 * Binds a list of coupon beans to recycled rows of the item_my_coupon layout, and couponType,
 * fixed in the constructor, chooses among the styles for values 1, 2 and 3. getView inflates a row
 * once, keeps its child views in a CouponViewHolder stored as the row's tag, then fills in amount,
 * title tag, status badge, date range and the expandable info text from the bean. Expansion state
 * lives in each bean's isStretch flag, so a toggle survives row reuse and updateExpandState
 * reapplies it on every bind. toHoursCeil is a standalone static helper that rounds a millisecond
 * span up to whole hours.
 */
package com.rendanix.global.ui.activity.usercenter.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.usercenter.MyCouponBean;
import com.rendanix.global.ui.widget.textview.FilledTagSpan;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.DateUtils2;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Date;
import java.util.List;

public class CouponAdapter extends BaseAdapter {
    public static final int MAX_COUPON_LINES = 24;

    /**
     * Holds the caller's list reference as given; getCount and getView read it live, so the caller
     * must call notifyDataSetChanged after changing it.
     */
    private List<MyCouponBean.CouponItem> coupons;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Value 1 gives the red style with a visible use button; 2 and 3 give the grey style; any
     * other value matches no case in getView's style switch.
     */
    private int couponType;

    public CouponAdapter(Context context, List<MyCouponBean.CouponItem> coupons, int couponType) {
        this.context = context;
        this.coupons = coupons;
        this.inflater = LayoutInflater.from(this.context);
        this.couponType = couponType;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons == null ? null : coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever rows are inserted or removed.
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder holder = null;
        // Child views are looked up only for a freshly inflated row; a recycled row reuses the
        // holder saved in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_coupon, null);
            convertView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            holder = new CouponViewHolder();
            holder.amountText = (TextView) convertView.findViewById(R.id.tv_money);
            holder.amountSymbolText = (TextView) convertView.findViewById(R.id.tv_moneyfh);
            holder.detailText = (TextView) convertView.findViewById(R.id.tv_detail);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.timeIcon = (SimpleDraweeView) convertView.findViewById(R.id.item_my_coupon_time_icon);
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl_couponlist);
            holder.useButton = (TextView) convertView.findViewById(R.id.tv_use_coupon);
            holder.infoText = (TextView) convertView.findViewById(R.id.tv_coupon_info);
            holder.contractIcon = (ImageView) convertView.findViewById(R.id.iv_contract);
            holder.detailButton = (TextView) convertView.findViewById(R.id.item_my_coupon_detail_button);
            holder.newIcon = (ImageView) convertView.findViewById(R.id.iv_new_coupon);
            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }
        // getCount bounds the positions the list asks for, so this index is within the list's
        // size.
        final MyCouponBean.CouponItem item = coupons.get(position);
        if (item != null) {
            holder.titleText.setText(item.conAmountStr);
            // The amount is widened to a long for the shared money formatter, which builds the
            // displayed text.
            holder.amountText.setText(MoneyFormatter.spanFormattedLong(Long.valueOf(item.amount)));
            // The figure shrinks only when amount / 100 has exactly four characters: 123456 gives
            // 1234 and size 34, while 99900 gives 999 and size 44, as does any five-character
            // value.
            if ((item.amount / 100 + "").length() == 4) {
                holder.amountText.setTextSize(34);
            } else {
                holder.amountText.setTextSize(44);
            }
            if (!TextUtils.isEmpty(item.info)) {
                holder.infoText.setText(item.info);
                // The click listener needs a final reference to this row's holder. It flips the
                // bean's isStretch and redraws only this row.
                final CouponViewHolder holderRef = holder;
                holder.detailButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.isStretch = !item.isStretch;
                        updateExpandState(holderRef, item);
                    }
                });
                // The stored expansion state is applied on every bind, because a recycled row may
                // still show the previous coupon's state.
                updateExpandState(holder, item);
                holder.detailButton.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the button's space in the layout when the
                // coupon has no info text.
                holder.detailButton.setVisibility(View.INVISIBLE);
            }

            // Statuses 1 to 4 each pick their own badge image, and any other value hides the
            // badge. Every branch sets visibility, so a reused row never keeps an old badge.
            if (item.couponShowStatus == 1) {
                holder.newIcon.setVisibility(View.VISIBLE);
                holder.newIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.shop_coupon_new));
            } else if (item.couponShowStatus == 2) {
                holder.newIcon.setVisibility(View.VISIBLE);
                holder.newIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.shop_coupon_expired));
            } else if (item.couponShowStatus == 3) {
                holder.newIcon.setVisibility(View.VISIBLE);
                holder.newIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.pic_used));
            } else if (item.couponShowStatus == 4) {
                holder.newIcon.setVisibility(View.VISIBLE);
                holder.newIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.pic_expired));
            } else {
                holder.newIcon.setVisibility(View.GONE);
            }
        }

        switch (couponType) {
            case 1:
                setTitleSpan(item, holder);
                holder.rootLayout.setBackground(ResUtils.getDrawable(R.mipmap.shop_coupon_red));
                holder.detailText.setTextColor(ResUtils.getColor(R.color.color_3));
                holder.useButton.setVisibility(View.VISIBLE);
                // A negative difference means the start time is still ahead. For example, a start
                // one hour away gives about -3600000 ms, so the row shows the clock icon and the
                // before-use label.
                if (new Date().getTime() - item.effectStartTime < 0) {
                    holder.timeIcon.setVisibility(View.VISIBLE);
                    ImageLoader.loadResImage(holder.timeIcon, R.drawable.item_coupon_clock, ScreenUtils.dp2px(10), ScreenUtils.dp2px(10));
                    String date;
                    // Tips text, when present, replaces the start-to-end date range.
                    if (!TextUtils.isEmpty(item.beforeCanUseTips)) {
                        date = item.beforeCanUseTips;
                    } else {
                        date = DateUtils2.formatDate(item.effectStartTime) + " - " + DateUtils2.formatDate(item.effectEndTime);
                    }
                    holder.dateText.setText(date);
                    holder.useButton.setText("可用商品");
                } else {
                    holder.timeIcon.setVisibility(View.GONE);
                    holder.dateText.setText(DateUtils2.formatDate(item.effectStartTime) + " - " + DateUtils2.formatDate(item.effectEndTime));
                    holder.useButton.setText("去使用");
                }
                holder.infoText.setTextColor(ResUtils.getColor(R.color.color_2));
                break;
            case 2:
                setTitleSpan(item, holder);
                holder.rootLayout.setBackground(ResUtils.getDrawable(R.mipmap.shop_coupon_gary));
                holder.detailText.setTextColor(ResUtils.getColor(R.color.color_9));
                holder.useButton.setVisibility(View.INVISIBLE);
                holder.infoText.setTextColor(ResUtils.getColor(R.color.color_9));
                holder.timeIcon.setVisibility(View.GONE);
                // This style ends the range at useTime instead of effectEndTime.
                holder.dateText.setText(DateUtils2.formatDate(item.effectStartTime) + " - " + DateUtils2.formatDate(item.useTime));
                break;
            case 3:
                setTitleSpan(item, holder);
                holder.rootLayout.setBackground(ResUtils.getDrawable(R.mipmap.shop_coupon_gary));
                holder.detailText.setTextColor(ResUtils.getColor(R.color.color_9));
                holder.useButton.setVisibility(View.INVISIBLE);
                holder.infoText.setTextColor(ResUtils.getColor(R.color.color_9));
                holder.timeIcon.setVisibility(View.GONE);
                holder.dateText.setText(DateUtils2.formatDate(item.effectStartTime) + " - " + DateUtils2.formatDate(item.effectEndTime));
                break;
        }
        return convertView;
    }

    /**
     * Puts the type name in front of the coupon name and draws that prefix as a filled tag: the
     * theme_red fill for couponType 1, the color_c fill otherwise. A null or empty typeName
     * becomes "", so the span then covers zero characters and only the name shows.
     */
    private void setTitleSpan(MyCouponBean.CouponItem item, CouponViewHolder holder) {
        String typeName = "";
        if (!TextUtils.isEmpty(item.typeName)) {
            typeName = item.typeName;
        }
        SpannableString title = new SpannableString(typeName + item.name);
        FilledTagSpan typeNameSpan = null;
        if (couponType == 1) {
            typeNameSpan = new FilledTagSpan(context, R.color.theme_red, R.color.white, typeName);
        } else {
            typeNameSpan = new FilledTagSpan(context, R.color.color_c, R.color.white, typeName);
        }
        title.setSpan(typeNameSpan, 0, typeName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.detailText.setText(title);
    }

    /**
     * Shows or hides infoText and swaps the arrow icon on the detail button. setCompoundDrawables
     * uses the drawable's existing bounds, so each icon is first given an 8 x 5 dp box; without
     * setBounds it would draw with no size.
     */
    private void updateExpandState(CouponViewHolder holder, MyCouponBean.CouponItem item) {
        if (item.isStretch) {
            holder.infoText.setVisibility(View.VISIBLE);
            Drawable drawable = context.getResources().getDrawable(R.mipmap.common_icon_more_m_unfold);
            drawable.setBounds(0, 0, ScreenUtils.dp2px(8), ScreenUtils.dp2px(5));
            holder.detailButton.setCompoundDrawables(null, null, drawable, null);
        } else {
            holder.infoText.setVisibility(View.GONE);
            Drawable drawable = context.getResources().getDrawable(R.mipmap.common_icon_msg_more_s);
            drawable.setBounds(0, 0, ScreenUtils.dp2px(8), ScreenUtils.dp2px(5));
            holder.detailButton.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * Converts milliseconds to hours, rounding up any leftover second. 3,601,000 ms is 3601 s,
     * which leaves 1 s over 3600 and gives 2; 7,200,000 ms gives exactly 2. The sub-second part is
     * dropped first, so 999 ms gives 0, and zero or negative input returns 0.
     */
    public static long toHoursCeil(long t) {
        long h = 0;
        if (t > 0) {
            t = t / 1000;
            h = t % 3600 > 0 ? (t / 3600 + 1) : t / 3600;
        }
        return h;
    }

    /**
     * One instance lives in each row's tag, so binding a recycled row skips the findViewById
     * calls.
     */
    private final class CouponViewHolder {
        TextView detailButton;
        RelativeLayout rootLayout;
        TextView amountText;
        TextView amountSymbolText;
        TextView detailText;
        TextView titleText;
        TextView dateText;
        TextView useButton;
        TextView infoText;
        ImageView contractIcon;
        ImageView newIcon;
        SimpleDraweeView timeIcon;
    }
}
