/*
 * Lists the lucky packages offered at settlement, taking them from the host
 * UseLuckyPackageActivity and passing taps back to it. loadData builds the adapter, whose
 * constructor fills its own list from the activity's initEmptyLayout result and switches the base
 * list between content and empty states. reload refills that list and redraws it. With no items
 * the adapter shows one placeholder row of view type 0; otherwise each package gets one row, bound
 * by the bindTips, bindDividers, bindCheckBox and bindTitle helpers. The host must be a
 * UseLuckyPackageActivity, because loadItems and the click handler cast activity to it.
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
import java.util.List;

public class LuckyPackageSelectFragment2 extends BaseListFragment {
    /**
     * View type of package rows; type 0 is the empty placeholder.
     */
    private static final int ITEM_TYPE_DATA = 1;

    @Override
    protected void loadData() {
        adapter = new LuckyAdapter();
        adapter.notifyDataSetChanged();
    }

    public void reload() {
        // reload may be called before loadData has built the adapter, and it then does nothing.
        if (adapter == null) {
            return;
        }
        ((LuckyAdapter) adapter).loadItems();
        adapter.notifyDataSetChanged();
    }

    private class LuckyAdapter extends RecyclerView.Adapter {
        private List<SettleAccountsBean.LuckyValid> items;

        /**
         * The adapter owns its ArrayList and refills it in place on each call, so the elements the
         * activity returns are added to it rather than the returned list being kept.
         */
        public void loadItems() {
            if (items == null) {
                items = new ArrayList<>();
            }
            items.clear();
            // The packages come from the return value of the activity's initEmptyLayout.
            items.addAll(((UseLuckyPackageActivity) activity).initEmptyLayout());
            if (items.size() == 0) {
                showEmpty("您目前没有可用红包", R.mipmap.order_null);
            } else {
                showContent();
            }
        }

        private LuckyAdapter() {
            loadItems();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Type 0 is the placeholder, shown only when there are no items.
            if (viewType == 0) {
                View view = LayoutInflater.from(activity).inflate(R.layout.include_empty_layout, null);
                view.setVisibility(View.VISIBLE);
                view.findViewById(R.id.empty_refresh_btn).setVisibility(View.GONE);
                TextView emptyText = view.findViewById(R.id.empty_txt_show);
                ImageView emptyImage = view.findViewById(R.id.empty_img_show);
                emptyText.setText("您目前没有可用红包");
                emptyImage.setImageDrawable(ResUtils.getDrawable2(R.mipmap.order_null));

                // MATCH_PARENT both ways, needed because inflating with a null parent drops the
                // XML layout params.
                view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                return new RecyclerView.ViewHolder(view) {
                };
            } else {
                View view = LayoutInflater.from(activity).inflate(R.layout.item_use_package_lucky, null);
                return new LuckyViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // There is nothing to bind on the placeholder row, and the cast below would fail on
            // it.
            if (items.size() == 0) {
                return;
            }
            LuckyViewHolder h = (LuckyViewHolder) holder;
            SettleAccountsBean.LuckyValid item = items.get(position);
            // Both amounts are cast to long before formatting.
            h.moneyText.setText(MoneyFormatter.spanFormattedLong((long) item.luckyMoney.amount));
            // String concatenation turns the formatted use amount into a plain String, so any
            // spans the formatter adds are not kept here, unlike in moneyText.
            h.activityText.setText("" + MoneyFormatter.spanFormattedLong((long) item.luckyMoney.useAmount) + "");
            h.titleText.setText(item.luckyMoney.name);
            h.surplusTimeText.setVisibility(View.GONE);
            String stgime = "yyyy.MM.dd HH:mm";
            // The validity dates come from luckyMoneyScheme, not luckyMoney. Both use one pattern
            // and are joined by a hyphen.
            String time = DateUtils2.format(stgime, item.luckyMoneyScheme.effectStartTime);
            String time2 = DateUtils2.format(stgime, item.luckyMoneyScheme.effectEndTime);
            h.dateText.setText(time + "-" + time2);
            // Packages that can be selected get the red drawable, and the rest get the gray one.
            if (item.canSelect) {
                h.itemImage.setBackground(ResUtils.getDrawable2(R.drawable.amg_lucky_package_red));
            } else {
                h.itemImage.setBackground(ResUtils.getDrawable2(R.drawable.amg_lucky_package_gray));
            }
            h.titleText.setTextColor(ResUtils.getColor2(R.color.color_3));
            h.dateText.setTextColor(ResUtils.getColor2(R.color.color_9));
            h.checkBox.setVisibility(View.VISIBLE);

            bindTips(item, h);

            bindDividers(position, h);

            bindCheckBox(item, h);

            // bindTitle runs last and replaces the title set above.
            bindTitle(item, h);

        }

        @Override
        public int getItemViewType(int position) {
            if (items.size() == 0) {
                return 0;
            } else {
                return ITEM_TYPE_DATA;
            }
        }

        @Override
        public int getItemCount() {
            // Reports one row when the list is empty, so the placeholder appears.
            if (items.size() == 0) {
                return 1;
            } else {
                return items.size();
            }
        }
    }

    /**
     * tagStr is always empty here, so the title equals the package name and the span covers no
     * characters; only the span's color follows canSelect.
     */
    private void bindTitle(SettleAccountsBean.LuckyValid item, LuckyViewHolder holder) {
        String tagStr = "";
        SpannableString ss = new SpannableString(tagStr + item.luckyMoney.name);
        FilledTagSpan tag;
        if (item.canSelect) {
            tag = new FilledTagSpan(activity, R.color.theme_red, R.color.white, tagStr);
        } else {
            tag = new FilledTagSpan(activity, R.color.color_c, R.color.white, tagStr);
        }

        ss.setSpan(tag, 0, tagStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.titleText.setText(ss);
    }

    /**
     * The description and its divider are shown or hidden together, depending on whether tips has
     * text.
     */
    private void bindTips(SettleAccountsBean.LuckyValid item, LuckyViewHolder holder) {
        if (TextUtils.isEmpty(item.tips)) {
            holder.descText.setVisibility(View.GONE);
            holder.useCouponDivider.setVisibility(View.GONE);
        } else {
            holder.descText.setVisibility(View.VISIBLE);
            holder.descText.setText(item.tips);
            holder.useCouponDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the first row gets the top divider; every row gets the bottom one.
     */
    private void bindDividers(int position, LuckyViewHolder holder) {
        if (position == 0) {
            holder.headerDivider.setVisibility(View.VISIBLE);
        } else {
            holder.headerDivider.setVisibility(View.GONE);
        }
        holder.footerDivider.setVisibility(View.VISIBLE);
    }

    /**
     * The tick icon reflects selected, but only the check box takes taps. Every tap goes to
     * useLuckyPackage on the activity, whether or not the item is selected.
     */
    private void bindCheckBox(SettleAccountsBean.LuckyValid item, LuckyViewHolder holder) {
        if (item.selected) {
            holder.checkBox.setImageResource(R.mipmap.newcoupon_tick);
        } else {
            holder.checkBox.setImageResource(R.drawable.common_checkbox_disabled);
        }
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((UseLuckyPackageActivity) activity).useLuckyPackage(item);
            }
        });
    }


    /**
     * Row views from item_use_package_lucky, looked up once per holder; this holder has no
     * container view.
     */
    private final class LuckyViewHolder extends RecyclerView.ViewHolder {
        ImageView itemImage;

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

        public LuckyViewHolder(View itemView) {
            super(itemView);
            itemImage = (ImageView) itemView.findViewById(R.id.item_img);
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
        }
    }
}
