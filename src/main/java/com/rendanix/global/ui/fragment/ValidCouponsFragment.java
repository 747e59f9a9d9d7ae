/*
 * Lists the valid coupons held by CouponManager so one can be picked. The hosting activity must be
 * a UseCouponsActivity, because clicks cast activity to that type. loadData builds a
 * CouponAdapter, whose constructor pulls the coupons and switches the inherited screen between its
 * empty and content states; refreshData pulls them again into the same list and redraws. When
 * there are no coupons the adapter still reports one row of view type 0 as a placeholder. Real
 * rows use ITEM_VIEW_TYPE_ITEM and are filled by onBindViewHolder together with the bind helpers.
 */
package com.rendanix.global.ui.fragment;

import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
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
import com.rendanix.tools.Utils.DateFormatter;
import com.rendanix.tools.Utils.ResourceUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class ValidCouponsFragment extends CouponsBaseFragment {

    /**
     * Must differ from 0, which is the view type reserved for the empty placeholder.
     */
    private static final int ITEM_VIEW_TYPE_ITEM = 0x01;

    @Override
    protected void loadData() {
        // The adapter constructor already loads the coupons and sets the empty or content state.
        adapter = new CouponAdapter();
        adapter.notifyDataSetChanged();
    }

    /**
     * Refills the adapter's list from CouponManager, updates the empty or content state and
     * redraws every row.
     */
    public void refreshData() {
        ((CouponAdapter) adapter).loadData();
        adapter.notifyDataSetChanged();
    }

    /**
     * Keeps the views of one coupon row so that binding needs no further lookups.
     */
    private final class CouponViewHolder extends RecyclerView.ViewHolder {

        ImageView imgIcon;
        TextView moneyText;
        TextView activityText;
        TextView titleText;
        TextView descText;
        ImageView checkBox;
        TextView surplusTimeText;
        TextView dateText;
        TextView shareOrderText;
        View dividerView;
        View headerDivider;
        View footerDivider;
        /**
         * Clickable area for the whole row; bindCheckBox attaches the click handler to it.
         */
        ConstraintLayout container;

        public CouponViewHolder(View itemView) {
            super(itemView);
            imgIcon = (ImageView) itemView.findViewById(R.id.item_img);
            moneyText = (TextView) itemView.findViewById(R.id.item_money);
            activityText = (TextView) itemView.findViewById(R.id.item_activity);
            titleText = (TextView) itemView.findViewById(R.id.item_title);
            descText = (TextView) itemView.findViewById(R.id.item_desc);
            checkBox = (ImageView) itemView.findViewById(R.id.item_check_box);
            surplusTimeText = (TextView) itemView.findViewById(R.id.use_coupon_surplus_time);
            dateText = (TextView) itemView.findViewById(R.id.use_coupon_date);
            shareOrderText = (TextView) itemView.findViewById(R.id.use_coupon_share_order);
            dividerView = itemView.findViewById(R.id.item_use_coupon_divider);
            headerDivider = itemView.findViewById(R.id.header_divider);
            footerDivider = itemView.findViewById(R.id.footer_divider);
            container = (ConstraintLayout) itemView.findViewById(R.id.container);
        }
    }

    private class CouponAdapter extends RecyclerView.Adapter {

        /**
         * Row data; it is null only until the first loadData call.
         */
        private List<CouponBean.Items> items;

        private CouponAdapter() {
            loadData();
        }

        public void loadData() {
            // The first load keeps the list that the manager returns. Later loads clear and refill
            // that same list object, so the adapter keeps a single reference.
            if (items == null) {
                items = CouponManager.getInstance().getValidCoupons();
            } else {
                items.clear();
                items.addAll(CouponManager.getInstance().getValidCoupons());
            }
            // Sets the fragment's inherited empty or content state, which is separate from the
            // placeholder row inside the list.
            if (items.size() == 0) {
                showEmpty("很遗憾\n您暂时没有可以使用的优惠券", R.mipmap.coupon_null);
            } else {
                showContent();
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // view type 0: empty placeholder
            if (viewType == 0) {
                // Placeholder row: the refresh button is hidden and the view is sized to fill the
                // list.
                View view = LayoutInflater.from(activity).inflate(R.layout.include_empty_layout, null);
                view.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(view, View.VISIBLE);
                View refreshBtn = view.findViewById(R.id.empty_refresh_btn);
                refreshBtn.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(refreshBtn, View.GONE);
                TextView emptyTxt = (TextView) view.findViewById(R.id.empty_txt_show);
                ImageView emptyImg = (ImageView) view.findViewById(R.id.empty_img_show);
                emptyTxt.setText("您目前没有可用优惠券");
                emptyImg.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.order_null));
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // An anonymous holder is enough because the placeholder keeps no views.
                return new RecyclerView.ViewHolder(view) {
                };
            } else {
                View view = LayoutInflater.from(activity).inflate(R.layout.item_use_coupon, null);
                return new CouponViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The placeholder row is not a CouponViewHolder, so binding stops before the cast.
            if (items.size() == 0) {
                return;
            }
            CouponViewHolder viewHolder = (CouponViewHolder) holder;
            final CouponBean.Items item = items.get(position);
            // amount is formatted with separators; conAmountStr is shown exactly as given.
            viewHolder.moneyText.setText(MoneyFormatter.formatWithSeparators(item.amount));
            viewHolder.activityText.setText(item.conAmountStr);
            viewHolder.titleText.setText(item.name);
            // The remaining-time label is always hidden for coupons.
            viewHolder.surplusTimeText.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(viewHolder.surplusTimeText, View.GONE);
            String pattern = "yyyy.MM.dd HH:mm";
            String start = DateFormatter.format(pattern, item.effectStartTime);
            String end = DateFormatter.format(pattern, item.effectEndTime);
            // Shows the validity window as start-end, each part in yyyy.MM.dd HH:mm form.
            viewHolder.dateText.setText(start + "-" + end);
            // Selectable coupons get the red icon and the rest get the gray one.
            if (item.canSelect) {
                viewHolder.imgIcon.setBackgroundResource(R.mipmap.shop_coupon_red);
            } else {
                viewHolder.imgIcon.setBackgroundResource(R.mipmap.shop_coupon_gary);
            }
            // Colors and checkbox visibility are set on every bind because recycled holders may
            // still carry values from another row.
            viewHolder.titleText.setTextColor(ResourceUtils.getColor(R.color.color_3));
            viewHolder.dateText.setTextColor(ResourceUtils.getColor(R.color.color_9));
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            bindTips(item, viewHolder);
            bindDividers(position, viewHolder);
            bindCheckBox(item, viewHolder);
            // Runs last so that the tagged title replaces the plain name set above.
            bindTitle(item, viewHolder);
        }

        @Override
        public int getItemViewType(int position) {
            // Empty data reports type 0 so that onCreateViewHolder builds the placeholder.
            if (items.size() == 0) {
                return 0;
            }
            return ITEM_VIEW_TYPE_ITEM;
        }

        @Override
        public int getItemCount() {
            // Reports one row when there is no data, so the placeholder appears.
            if (items.size() == 0) {
                return 1;
            }
            return items.size();
        }
    }

    /**
     * Puts typeName, when present, in front of the name and tags only those characters. For
     * example, typeName "AB" with name "X" gives "ABX", with the span over 0 to 2. The tag is red
     * for selectable coupons and gray otherwise.
     */
    private void bindTitle(CouponBean.Items item, CouponViewHolder holder) {
        String prefix = "";
        if (!TextUtils.isEmpty(item.typeName)) {
            prefix = item.typeName;
        }
        SpannableString text = new SpannableString(prefix + item.name);
        Object tt;
        if (item.canSelect) {
            tt = new FilledTagSpan(activity, R.color.theme_red, R.color.white, prefix);
        } else {
            tt = new FilledTagSpan(activity, R.color.color_c, R.color.white, prefix);
        }
        text.setSpan(tt, 0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.titleText.setText(text);
    }

    private void bindTips(CouponBean.Items item, CouponViewHolder holder) {
        // The description and its divider are shown or hidden together, depending on whether tips
        // has text.
        if (TextUtils.isEmpty(item.tips)) {
            holder.descText.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.descText, View.GONE);
            holder.dividerView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.dividerView, View.GONE);
        } else {
            holder.descText.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.descText, View.VISIBLE);
            holder.descText.setText(item.tips);
            holder.dividerView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.dividerView, View.VISIBLE);
        }
    }

    private void bindDividers(int position, CouponViewHolder holder) {
        // Only the first row shows a header divider. Both branches set visibility because holders
        // are reused.
        if (position == 0) {
            holder.headerDivider.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.headerDivider, View.VISIBLE);
        } else {
            holder.headerDivider.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.headerDivider, View.GONE);
        }
        // Every row shows its footer divider.
        holder.footerDivider.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(holder.footerDivider, View.VISIBLE);
    }

    private void bindCheckBox(final CouponBean.Items item, CouponViewHolder holder) {
        // A selected coupon shows the tick image; otherwise the disabled checkbox image is shown.
        if (item.selected) {
            holder.checkBox.setImageResource(R.mipmap.newcoupon_tick);
        } else {
            holder.checkBox.setImageResource(R.drawable.common_checkbox_disabled);
        }
        // The click is handled by the whole row container, not just the checkbox. A selected
        // coupon goes to the activity's cancelCoupon. An unselected one goes through
        // onCouponSelected and then the activity's initEmptyLayout.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (item.selected) {
                    ((UseCouponsActivity) activity).cancelCoupon(item);
                } else {
                    onCouponSelected(item);
                    ((UseCouponsActivity) activity).initEmptyLayout();
                }
            }
        });
    }

    /**
     * Calls updateSelectedCoupon with false for selectable coupons and true for the others,
     * passing the item itself each time.
     */
    public void onCouponSelected(CouponBean.Items item) {
        if (item.canSelect) {
            CouponManager.getInstance().updateSelectedCoupon(false, item);
        } else {
            CouponManager.getInstance().updateSelectedCoupon(true, item);
        }
    }
}
