/*
 * Shows the grouped coupon list from CouponManager in a RecyclerView, mixing group header rows
 * with coupon cards. loadData builds a CouponAdapter, whose constructor pulls the grouped list and
 * the group start indexes. refresh pulls both again and redraws. getItemViewType makes a position
 * a header when it equals one of the first four start indexes, and onBindViewHolder then fills
 * either the header text or the coupon card through the bind helpers below. An empty list still
 * yields one row of type 0, an inflated empty-state card, and reloadItems also switches the
 * fragment to its empty view.
 */
package com.rendanix.global.ui.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.CouponManager;
import com.rendanix.global.manager.bean.settlement.CouponBean;
import com.rendanix.global.ui.activity.settlement.UseCouponsActivity;
import com.rendanix.global.ui.widget.textview.FilledTagSpan;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.DateUtils2;
import com.rendanix.tools.Utils.ResUtils;

import java.util.List;

public class CouponSelectFragment extends BaseListFragment {

    /**
     * Group start indexes shared with the adapter and rewritten on every reloadItems.
     * getItemViewType reads entries 0 to 3, so the array must hold at least four values whenever
     * the list is non-empty.
     */
    private int markPositions[];

    /**
     * Casts adapter to CouponAdapter, so loadData must have run first. It reloads the coupons and
     * indexes, then redraws every row.
     */
    public void refresh() {
        ((CouponAdapter) adapter).reloadItems();
        adapter.notifyDataSetChanged();
    }

    /**
     * Set back to empty on every reloadItems.
     */
    String hintText = "";

    @Override
    protected void loadData() {
        // The constructor already fills the adapter through reloadItems, so the data is in place
        // before the notify call.
        adapter = new CouponAdapter();
        adapter.notifyDataSetChanged();
    }

    /**
     * View types from getItemViewType. Type 0 is kept for the empty-state row, so these two must
     * stay non-zero and distinct.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_MARK = 11;

    /**
     * Holder for a group header row. Its one text view is filled in onBindViewHolder.
     */
    private final class CouponMarkHolder extends RecyclerView.ViewHolder {

        TextView markText;

        public CouponMarkHolder(View itemView) {
            super(itemView);
            markText = itemView.findViewById(R.id.mark_text);
        }
    }

    /**
     * Caches the views of one item_use_coupon card, looked up once per inflation, so binding does
     * no view lookups.
     */
    private final class CouponHolder extends RecyclerView.ViewHolder {

        ImageView coverImage;
        TextView moneyText;
        TextView activityText;
        TextView titleText;
        TextView descText;
        ImageView checkBox;
        TextView surplusTimeText;
        TextView dateText;
        TextView shareOrderText;
        View useCouponDivider;
        View headerDivider;
        View footerDivider;
        TextView groupNameText;
        TextView productListText;

        public CouponHolder(View itemView) {
            super(itemView);

            coverImage = (ImageView) itemView.findViewById(R.id.item_img);
            moneyText = (TextView) itemView.findViewById(R.id.item_money);
            activityText = (TextView) itemView.findViewById(R.id.item_activity);
            titleText = (TextView) itemView.findViewById(R.id.item_title);
            descText = (TextView) itemView.findViewById(R.id.item_desc);
            checkBox = (ImageView) itemView.findViewById(R.id.item_check_box);
            surplusTimeText = (TextView) itemView.findViewById(R.id.use_coupon_surplus_time);
            dateText = (TextView) itemView.findViewById(R.id.use_coupon_date);
            shareOrderText = (TextView) itemView.findViewById(R.id.use_coupon_share_order);
            useCouponDivider = itemView.findViewById(R.id.item_use_coupon_divider);
            headerDivider = itemView.findViewById(R.id.header_divider);
            footerDivider = itemView.findViewById(R.id.footer_divider);

            groupNameText = (TextView) itemView.findViewById(R.id.group_name);
            productListText = (TextView)itemView.findViewById(R.id.use_coupon_product_list);
        }
    }

    private class CouponAdapter extends RecyclerView.Adapter {

        /**
         * Grouped coupons in display order, with the header entries at the mark positions
         * included, so an adapter position is used directly as a list index. Once created, the
         * list is cleared and refilled rather than replaced.
         */
        private List<CouponBean.Items> coupons;

        private CouponAdapter() {
            reloadItems();
        }

        /**
         * The first call keeps the list reference the manager returns. Later calls clear it and
         * copy in the manager's current list. The new size then decides between the fragment's
         * empty view and its content view.
         */
        public void reloadItems() {
            hintText = "";
            if (coupons == null) {
                coupons = CouponManager.getInstance().getGroupedCoupons();
            } else {
                coupons.clear();
                coupons.addAll(CouponManager.getInstance().getGroupedCoupons());
            }
           markPositions = CouponManager.getInstance().getGroupStartIndexes();
            if (coupons.size() == 0) {
                showEmpty("很遗憾\n您暂时没有不可以使用的优惠券", R.mipmap.coupon_null);
            } else {
                showContent();
            }

        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Type 0 only occurs when coupons is empty. It gives a full-size empty card with its
            // refresh button hidden.
            if (viewType == 0) {
                View view = LayoutInflater.from(activity).inflate(R.layout.include_empty_layout, null);
                view.setVisibility(View.VISIBLE);
                view.findViewById(R.id.empty_refresh_btn).setVisibility(View.GONE);
                TextView textView = (TextView) view.findViewById(R.id.empty_txt_show);
                ImageView imageView = view.findViewById(R.id.empty_img_show);
                textView.setText("您目前没有可用优惠券");
                imageView.setImageDrawable(ResUtils.getDrawable2(R.mipmap.order_null));
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The holder is an anonymous subclass because RecyclerView.ViewHolder is abstract.
                // It needs no fields, since nothing is bound to it.
                return new RecyclerView.ViewHolder(view) {
                };
            } else if (viewType == TYPE_ITEM) {
                View view = LayoutInflater.from(activity).inflate(R.layout.item_use_coupon, null);
                return new CouponHolder(view);
            } else {
                // Any other type, which getItemViewType only returns as TYPE_MARK, inflates the
                // group header row.
                View view = LayoutInflater.from(activity).inflate(R.layout.item_use_coupons_mark, null);
                return new CouponMarkHolder(view);
            }

        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Each holder class has its own branch. The empty-state holder matches neither, so it
            // stays as inflated.
            if (holder instanceof CouponHolder) {
                if (coupons.size() == 0) return;
                CouponHolder couponHolder = (CouponHolder) holder;
                final CouponBean.Items items = coupons.get(position);
                couponHolder.moneyText.setText(MoneyFormatter.spanFormattedLong(items.amount));
                couponHolder.activityText.setText(items.conAmountStr);
                couponHolder.titleText.setText(items.name);
                // Coupons in the invalidUnexpired group whose start time is now or later get the
                // grey cover. Their date text is beforeCanUseTips when that is non-empty, else a
                // day range. Every other coupon gets the red cover and a range of two yyyy.MM.dd
                // HH:mm values joined by a hyphen.
                if ("invalidUnexpired".equals(items.groupType) && items.effectStartTime >= System.currentTimeMillis()) {
                    couponHolder.coverImage.setBackgroundResource(R.mipmap.shop_coupon_gary);
                    String times = !TextUtils.isEmpty(items.beforeCanUseTips) ? items.beforeCanUseTips :
                            DateUtils2.formatDay(items.effectStartTime) + " - " + DateUtils2.formatDay(items.effectEndTime);
                    couponHolder.dateText.setText(times);
                } else {
                    couponHolder.coverImage.setBackgroundResource(R.mipmap.shop_coupon_red);
                    String startTime = DateUtils2.formatDateTime("yyyy.MM.dd HH:mm", items.effectStartTime);
                    String endTime = DateUtils2.formatDateTime("yyyy.MM.dd HH:mm", items.effectEndTime);
                    couponHolder.dateText.setText(startTime + "-" + endTime);
                }
                couponHolder.titleText.setTextColor(ResUtils.getColor2(R.color.color_3));
                couponHolder.dateText.setTextColor(ResUtils.getColor2(R.color.color_9));
                // Order matters here, because later helpers override earlier settings.
                // hideCheckBox hides this box again, and bindTitle replaces the plain title set
                // above with a tagged span.
                couponHolder.checkBox.setVisibility(View.VISIBLE);
                bindTips(items,couponHolder);
                bindDivider(position,couponHolder);
                hideCheckBox(items,couponHolder);
                bindTitle(items,couponHolder);
                hideGroupName(position,items,couponHolder);
                bindUseButton(items,couponHolder);
            }
            if(holder instanceof CouponMarkHolder){
                CouponMarkHolder markHolder = (CouponMarkHolder) holder;
                // The header label is getInvalidMessage for the row's group plus the row's amount
                // in parentheses; for example, amount 3 gives "label(3)". The entry at a mark
                // position is read as group info, not as a coupon.
                String name = getInvalidMessage(coupons.get(position).groupType).concat("(").concat(coupons.get(position).amount+"").concat(")");
                markHolder.markText.setText(name);
            }

        }

        @Override
        public int getItemViewType(int position) {
            // With no coupons, position 0 is the only row, and it is the empty-state row.
            if(coupons.size() == 0) return 0;
            // Only the first four start indexes are checked. A position equal to any of them is a
            // header.
            if(position == markPositions[0]
                    || position == markPositions[1]
                    || position == markPositions[2]
                    || position == markPositions[3]){
                return TYPE_MARK;
            }
            return TYPE_ITEM;
        }

        @Override
        public int getItemCount() {
            // Reports one row when the list is empty, so the type 0 empty card is drawn.
            if(coupons.size() == 0) return 1;
            return coupons.size();
        }
    }

    /**
     * Puts typeName, if present, in front of the name and draws that prefix as a filled tag: grey
     * for invalidUnexpired, theme red otherwise. The span covers [0, groupName.length()), so an
     * empty typeName gives a zero-length span and only the plain name shows.
     */
    private void bindTitle(final CouponBean.Items items, CouponHolder couponHolder) {
        String groupName = "";
        if(!TextUtils.isEmpty(items.typeName)){
            groupName = items.typeName;
        }
        SpannableString sp = new SpannableString(groupName + items.name);
        FilledTagSpan span;
        if("invalidUnexpired".equals(items.groupType)){
            span = new FilledTagSpan(activity,R.color.color_c,R.color.white, groupName);
        }else {
            span = new FilledTagSpan(activity,R.color.theme_red,R.color.white, groupName);
        }
        sp.setSpan(span,0,groupName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        couponHolder.titleText.setText(sp);
    }

    /**
     * 可以使用的优惠券是否显示使用商品按钮
     *
     * @param items
     * @param couponHolder
     */
    private void bindUseButton(final CouponBean.Items items, CouponHolder couponHolder) {
        // Reset first, because holders are recycled. The link appears only when promotionProducts
        // is non-null and non-empty. A click passes this coupon to
        // UseCouponsActivity.showProductTips, so the host activity must be that class.
        couponHolder.productListText.setVisibility(View.GONE);
       if(items.promotionProducts != null && items.promotionProducts.size() != 0){
           couponHolder.productListText.setVisibility(View.VISIBLE);
           couponHolder.productListText.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   ((UseCouponsActivity)activity).showProductTips(items);
               }
           });
       }
    }

    /**
     * 锦囊文案
     *
     * @param items
     * @param couponHolder
     */
    private void bindTips(final CouponBean.Items items, CouponHolder couponHolder) {
        // The description and its divider are shown or hidden together, depending on whether tips
        // is null or empty.
        if (TextUtils.isEmpty(items.tips)) {
            couponHolder.descText.setVisibility(View.GONE);
            couponHolder.useCouponDivider.setVisibility(View.GONE);
        } else {
            couponHolder.descText.setVisibility(View.VISIBLE);
            couponHolder.descText.setText(items.tips);
            couponHolder.useCouponDivider.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The top divider shows only at position 0, the first row of the list. The bottom divider
     * shows on every card.
     */
    private void bindDivider(int position,CouponHolder couponHolder) {
        if(position == 0){
            couponHolder.headerDivider.setVisibility(View.VISIBLE);
        }
        else{
            couponHolder.headerDivider.setVisibility(View.GONE);
        }
        couponHolder.footerDivider.setVisibility(View.VISIBLE);
    }


    /**
     * Ignores its arguments and hides the group name on every card.
     */
    private void hideGroupName(int position, final CouponBean.Items items, CouponHolder couponHolder) {
       couponHolder.groupNameText.setVisibility(View.GONE);
    }

    /**
     * Ignores its item and hides the check box on every card, overriding the VISIBLE set in
     * onBindViewHolder.
     */
    private void hideCheckBox(final CouponBean.Items items, CouponHolder couponHolder) {
        couponHolder.checkBox.setVisibility(View.GONE);
    }
}
