/*
 * Shows the lucky packages supplied by UseLuckyPackageActivity in a RecyclerView, mixing group
 * header rows with package cards. loadData creates a LuckyAdapter, whose constructor asks the host
 * activity for both the mark positions and the list, so the host must be a
 * UseLuckyPackageActivity. refresh repeats that load once the adapter exists. getItemViewType
 * makes a position equal to one of the first four mark positions a header, and onBindViewHolder
 * fills either the header text or the card through the helpers below. An empty list yields one
 * empty-state row of type 0, and the fragment switches to its empty view.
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
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.ui.activity.settlement.UseLuckyPackageActivity;
import com.rendanix.global.ui.widget.textview.FilledTagSpan;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.DateUtils2;
import com.rendanix.tools.Utils.ResUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LuckyPackageSelectFragment extends BaseListFragment {

    /**
     * Mark positions shared with the adapter and replaced on every reloadItems. getItemViewType
     * reads entries 0 to 3, so the array must hold at least four values whenever the list is
     * non-empty.
     */
    private int markPositions[];

    /**
     * Returns without effect if loadData has not yet created the adapter. Otherwise it reloads
     * from the activity and redraws every row.
     */
    public void refresh() {
        if(adapter == null) return;
        ((LuckyAdapter) adapter).reloadItems();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void loadData() {
        // The constructor already loads the data through reloadItems, so the list is filled before
        // the notify call.
        adapter = new LuckyAdapter();
        adapter.notifyDataSetChanged();
    }

    /**
     * Type 0 is kept for the empty-state row, so these two must stay non-zero and distinct.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_MARK = 11;

    /**
     * Static, because the holder touches no fragment state. It holds the single header text view.
     */
    private static final class LuckyMarkHolder extends RecyclerView.ViewHolder {

        TextView markText;

        public LuckyMarkHolder(View itemView) {
            super(itemView);
            markText = itemView.findViewById(R.id.mark_text);
        }
    }

    /**
     * Caches the views of one item_use_package_lucky card, looked up once per inflation, so
     * binding does no view lookups.
     */
    private static final class LuckyHolder extends RecyclerView.ViewHolder {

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

        public LuckyHolder(View itemView) {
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

    private class LuckyAdapter extends RecyclerView.Adapter {

        /**
         * Packages in display order, with header entries at the mark positions, so an adapter
         * position is used directly as a list index.
         */
        private List<SettleAccountsBean.LuckyValid> luckyPackages;

        private LuckyAdapter() {
            reloadItems();
        }

        /**
         * Mark positions come from the activity's registerNetworkReceiver() result and packages
         * from its showEmptyView() result. The list object is created once, then cleared and
         * refilled, so the adapter keeps a single reference.
         */
        public void reloadItems() {
            markPositions = ((UseLuckyPackageActivity)activity).registerNetworkReceiver();
            if (luckyPackages == null) {
                luckyPackages = new ArrayList<>();
            }
            luckyPackages.clear();
            luckyPackages.addAll(((UseLuckyPackageActivity)activity).showEmptyView());
            if (luckyPackages.size() == 0) {
                showEmpty("您目前没有可用红包", R.mipmap.order_null);
            } else {
                showContent();
            }

        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Type 0 only occurs when the list is empty. It gives a full-size empty card with its
            // refresh button hidden.
            if (viewType == 0) {
                View view = LayoutInflater.from(activity).inflate(R.layout.include_empty_layout, null);
                view.setVisibility(View.VISIBLE);
                view.findViewById(R.id.empty_refresh_btn).setVisibility(View.GONE);
                TextView textView = (TextView) view.findViewById(R.id.empty_txt_show);
                ImageView imageView = view.findViewById(R.id.empty_img_show);
                textView.setText("您目前没有可用红包");
                imageView.setImageDrawable(ResUtils.getDrawable2(R.mipmap.order_null));
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The holder is an anonymous subclass because RecyclerView.ViewHolder is abstract.
                // Nothing is bound to it.
                return new RecyclerView.ViewHolder(view) {
                };
            } else if (viewType == TYPE_ITEM) {
                View view = LayoutInflater.from(activity).inflate(R.layout.item_use_package_lucky, null);
                return new LuckyHolder(view);
            } else {
                View view = LayoutInflater.from(activity).inflate(R.layout.item_use_coupons_mark, null);
                return new LuckyMarkHolder(view);
            }

        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Each holder class has its own branch. The empty-state holder matches neither and
            // stays as inflated.
            if (holder instanceof LuckyHolder) {
                if (luckyPackages.size() == 0) return;
                LuckyHolder luckyHolder = (LuckyHolder) holder;
                final SettleAccountsBean.LuckyValid luckyValid = luckyPackages.get(position);
                // The big amount and the threshold text both come from luckyMoney, passed to
                // spanFormattedLong as long.
                luckyHolder.moneyText.setText(MoneyFormatter.spanFormattedLong((long) luckyValid.luckyMoney.amount));
                luckyHolder.activityText.setText(""+ MoneyFormatter.spanFormattedLong((long) luckyValid.luckyMoney.useAmount) + "");
                luckyHolder.titleText.setText(luckyValid.luckyMoney.name);
                // The remaining-time text is hidden on every package card.
                luckyHolder.surplusTimeText.setVisibility(View.GONE);
                // Start and end times come from luckyMoneyScheme. A not-yet-started package in the
                // invalidUnexpired group shows the grey cover and only its start date. Every other
                // package shows the red cover and a range of two yyyy.MM.dd HH:mm values joined by
                // a hyphen.
                if ("invalidUnexpired".equals(luckyValid.groupType) && luckyValid.luckyMoneyScheme.effectStartTime >= System.currentTimeMillis()) {
                    luckyHolder.coverImage.setBackground(ResUtils.getDrawable2(R.drawable.amg_lucky_package_gray));
                    String times = DateUtils2.formatDate(new Date(luckyValid.luckyMoneyScheme.effectStartTime));
                    luckyHolder.dateText.setText(times);
                } else {
                    luckyHolder.coverImage.setBackground(ResUtils.getDrawable2(R.drawable.amg_lucky_package_red));
                    String startTime = DateUtils2.formatDateTime("yyyy.MM.dd HH:mm", luckyValid.luckyMoneyScheme.effectStartTime);
                    String endTime = DateUtils2.formatDateTime("yyyy.MM.dd HH:mm", luckyValid.luckyMoneyScheme.effectEndTime);
                    luckyHolder.dateText.setText(startTime + "-" + endTime);
                }
                luckyHolder.titleText.setTextColor(ResUtils.getColor2(R.color.color_3));
                luckyHolder.dateText.setTextColor(ResUtils.getColor2(R.color.color_9));
                // Order matters here: hideCheckBox hides this box again, and bindTitle replaces
                // the plain title set above with a spanned one.
                luckyHolder.checkBox.setVisibility(View.VISIBLE);
                bindTips(luckyValid, luckyHolder);
                bindDivider(position, luckyHolder);
                hideCheckBox(luckyValid, luckyHolder);
                bindTitle(luckyValid, luckyHolder);
                bindUseButton(luckyValid, luckyHolder);
            }
            if (holder instanceof LuckyMarkHolder) {
                LuckyMarkHolder markHolder = (LuckyMarkHolder) holder;
                // The header label is getInvalidMessage for the group plus diffAmount in
                // parentheses. This differs from the coupon fragment, which shows amount.
                String name = getInvalidMessage(luckyPackages.get(position).groupType).concat("(").concat(luckyPackages.get(position).diffAmount + "").concat(")");
                markHolder.markText.setText(name);
            }

        }

        @Override
        public int getItemViewType(int position) {
            // With no packages, position 0 is the only row, and it is the empty-state row.
            if (luckyPackages.size() == 0) return 0;
            // Only the first four mark positions are checked. A position equal to any of them is a
            // header.
            if (position == markPositions[0]
                    || position == markPositions[1]
                    || position == markPositions[2]
                    || position == markPositions[3]) {
                return TYPE_MARK;
            }
            return TYPE_ITEM;
        }

        @Override
        public int getItemCount() {
            // Reports one row when the list is empty, so the type 0 empty card is drawn.
            if (luckyPackages.size() == 0) return 1;
            return luckyPackages.size();
        }
    }

    /**
     * groupName is always empty here, so the span covers zero characters and the title shows only
     * luckyMoney.name. The colour branch still picks grey or red by group.
     */
    private void bindTitle(final SettleAccountsBean.LuckyValid luckyPackage, LuckyHolder couponHolder) {
        String groupName = "";
        SpannableString sp = new SpannableString(groupName + luckyPackage.luckyMoney.name);
        FilledTagSpan span;
        if ("invalidUnexpired".equals(luckyPackage.groupType)) {
            span = new FilledTagSpan(activity, R.color.color_c, R.color.white, groupName);
        } else {
            span = new FilledTagSpan(activity, R.color.theme_red, R.color.white, groupName);
        }
        sp.setSpan(span, 0, groupName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        couponHolder.titleText.setText(sp);
    }

    /**
     * 可以使用的优惠券是否显示使用商品按钮
     *
     * @param luckyValid
     * @param couponHolder
     */
    private void bindUseButton(final SettleAccountsBean.LuckyValid luckyValid, LuckyHolder couponHolder) {
        // Reset first, because holders are recycled. promotionProducts is read without a null
        // check, so it must be non-null on every bound card. A click passes the package to
        // UseLuckyPackageActivity.showProductTips.
        couponHolder.productListText.setVisibility(View.GONE);
        if (luckyValid.promotionProducts.size() != 0) {
            couponHolder.productListText.setVisibility(View.VISIBLE);
            couponHolder.productListText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((UseLuckyPackageActivity)activity).showProductTips(luckyValid);
                }
            });
        }
    }

    /**
     * 锦囊文案
     *
     * @param luckyValid
     * @param couponHolder
     */
    private void bindTips(final SettleAccountsBean.LuckyValid luckyValid, LuckyHolder couponHolder) {
        // The description and its divider are shown or hidden together, depending on whether tips
        // is null or empty.
        if (TextUtils.isEmpty(luckyValid.tips)) {
            couponHolder.descText.setVisibility(View.GONE);
            couponHolder.useCouponDivider.setVisibility(View.GONE);
        } else {
            couponHolder.descText.setVisibility(View.VISIBLE);
            couponHolder.descText.setText(luckyValid.tips);
            couponHolder.useCouponDivider.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The top divider shows only on the first row. The bottom divider shows on every card.
     */
    private void bindDivider(int position, LuckyHolder couponHolder) {
        if (position == 0) {
            couponHolder.headerDivider.setVisibility(View.VISIBLE);
        } else {
            couponHolder.headerDivider.setVisibility(View.GONE);
        }
        couponHolder.footerDivider.setVisibility(View.VISIBLE);
    }


    /**
     * Ignores its item and hides the check box on every card.
     */
    private void hideCheckBox(final SettleAccountsBean.LuckyValid luckyValid, LuckyHolder couponHolder) {
        couponHolder.checkBox.setVisibility(View.GONE);
    }
}
