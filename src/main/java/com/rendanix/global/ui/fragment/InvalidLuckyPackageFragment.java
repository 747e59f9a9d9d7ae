/*
 * Lists the red packets that cannot be used, grouped in a RecyclerView under header rows, in the
 * same way as the invalid coupons list. LuckyPackageAdapter gets its rows and header positions
 * from the host UseLuckyPackageActivity. It stores the positions in markPositions and switches the
 * base fragment between its empty and content states. getItemViewType turns a position into a
 * header row, a packet row, or one placeholder when empty. onBindViewHolder fills packet rows
 * through a chain of private helpers sharing one LuckyItemHolder.
 */
package com.rendanix.global.ui.fragment;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.ui.activity.settlement.UseLuckyPackageActivity;
import com.rendanix.global.ui.activity.usercenter.adapter.CouponAdapter;
import com.rendanix.global.ui.widget.textview.FilledTagSpan;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.DateFormatter;
import com.rendanix.tools.Utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InvalidLuckyPackageFragment extends CouponsBaseFragment {
    /**
     * View type codes; 0 stays reserved for the empty placeholder returned by getItemViewType.
     */
    private static final int MARK_VIEW_TYPE = 11;//item 里面有标记
    private static final int ITEM_VIEW_TYPE = 1;//item 里没有标记
    /**
     * Adapter positions of the header rows, taken from the host activity. At least four entries
     * are required because getItemViewType reads indexes 0 to 3.
     */
    private int[] markPositions;


    /**
     * refresh may be called before loadData has built the adapter, so a null adapter makes it a
     * no-op.
     */
    public void refresh() {
        if (adapter == null) {
            return;
        }
        ((LuckyPackageAdapter) adapter).loadItems();
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void loadData() {
        // The constructor already loads the rows and sets the empty/content state, so the adapter
        // is ready when assigned.
        adapter = new LuckyPackageAdapter();
        adapter.notifyDataSetChanged();
    }


    private class LuckyPackageAdapter extends RecyclerView.Adapter {
        private List<SettleAccountsBean.LuckyValid> items;

        private LuckyPackageAdapter() {
            loadItems();
        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Type 0 is used only for an empty list. It builds a full-size placeholder with the
            // refresh button hidden, wrapped in an anonymous holder that binding ignores.
            if (viewType == 0) {
                View empty = LayoutInflater.from(activity).inflate(R.layout.include_empty_layout, null);
                empty.setVisibility(View.VISIBLE);
                empty.findViewById(R.id.empty_refresh_btn).setVisibility(View.GONE);
                TextView viewById = empty.findViewById(R.id.empty_txt_show);
                ImageView imageView = empty.findViewById(R.id.empty_img_show);
                viewById.setText("您目前没有可用红包");
                imageView.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.order_null));
                empty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return new RecyclerView.ViewHolder(empty) {
                };
            } else if (viewType == ITEM_VIEW_TYPE) {
                View view = LayoutInflater.from(activity).inflate(R.layout.item_use_package_lucky, null);
                return new LuckyItemHolder(view);
            } else {
                View view = LayoutInflater.from(activity).inflate(R.layout.item_use_coupons_mark, null);
                return new LuckyMarkHolder(view);

            }

        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // 处理业务，绑定数据
            if (holder instanceof LuckyItemHolder) {
                // This stops a packet row from binding against an empty list.
                if (items.size() == 0) {
                    return;
                }
                LuckyItemHolder couponItemHolder = (LuckyItemHolder) holder;
                // Header rows also occupy entries in items, so the position indexes the list
                // directly.
                SettleAccountsBean.LuckyValid item = items.get(position);

                // The amounts are cast to long before formatting, which drops any fractional part.
                // The second line reads "满" plus the formatted use amount plus "可用".
                couponItemHolder.moneyText.setText(MoneyFormatter.formatWithSeparators((long) item.luckyMoney.amount));
                couponItemHolder.activityText.setText("满" + MoneyFormatter.formatWithSeparators((long) item.luckyMoney.useAmount) + "可用");
                couponItemHolder.titleText.setText(item.luckyMoney.name);
                // The remaining-hours badge shows only for values from 1 to 24. For example, 5
                // gives "剩5小时", while 0 or 30 hides the badge.
                long hourPoor = CouponAdapter.toHoursCeil(item.luckyMoneyScheme.actHoursLimit);
                if (hourPoor <= 24 && hourPoor > 0) {
                    couponItemHolder.surplusTimeText.setText("剩" + hourPoor + "小时");
                    couponItemHolder.surplusTimeText.setVisibility(View.VISIBLE);
                } else {
                    couponItemHolder.surplusTimeText.setVisibility(View.GONE);
                }
                // A packet in the invalidUnexpired group that has not yet started gets the gray
                // background and only its start time. All other packets get the red background and
                // a "yyyy.MM.dd HH:mm" start-end range.
                if ("invalidUnexpired".equals(item.groupType) && item.luckyMoneyScheme.effectStartTime >= System.currentTimeMillis()) {
                    couponItemHolder.itemImage.setBackground(ResourceUtils.getDrawable(R.drawable.amg_lucky_package_gray));
                    String text = DateFormatter.format(new Date(item.luckyMoneyScheme.effectStartTime));
                    couponItemHolder.dateText.setText(text);
                } else {
                    couponItemHolder.itemImage.setBackground(ResourceUtils.getDrawable(R.drawable.amg_lucky_package_red));
                    String value1 = DateFormatter.format("yyyy.MM.dd HH:mm", item.luckyMoneyScheme.effectStartTime);
                    String value2 = DateFormatter.format("yyyy.MM.dd HH:mm", item.luckyMoneyScheme.effectEndTime);
                    couponItemHolder.dateText.setText(value1 + "-" + value2 + "");
                }
                couponItemHolder.titleText.setTextColor(ResourceUtils.getColor(R.color.color_3));
                couponItemHolder.dateText.setTextColor(ResourceUtils.getColor(R.color.color_9));
                // This is made visible here, then hidden again by hideCheckBox later in the chain.
                couponItemHolder.checkBox.setVisibility(View.VISIBLE);
                // bindTitle runs after the plain name was set, so it replaces the name with the
                // spanned title. Each helper sets the visibility of the views it handles on every
                // call, so a recycled holder starts fresh for those views.
                bindTips(item, couponItemHolder);
                bindDividers(position, couponItemHolder);
                hideCheckBox(item, couponItemHolder);
                bindTitle(item, couponItemHolder);
                bindPromotionButton(item, couponItemHolder);
            }
            if (holder instanceof LuckyMarkHolder) {
                LuckyMarkHolder luckyMarkHolder = (LuckyMarkHolder) holder;
                // A header row shows the reason text for its entry's groupType, with that entry's
                // diffAmount in parentheses.
                String markText = getInvalidReasonText(items.get(position).groupType)
                        .concat("(")
                        .concat(items.get(position).diffAmount + "")
                        .concat(")");
                luckyMarkHolder.markText.setText(markText);
            }


        }


        @Override
        public int getItemViewType(int position) {
            if (items.size() == 0) {
                return 0;
            }
            // For example, with markPositions {0, 2, 6, 9}, position 6 is a header (11) and
            // position 7 is a packet row (1).
            if (position == markPositions[0] || position == markPositions[1] || position == markPositions[2] || position == markPositions[3]) {
                return MARK_VIEW_TYPE;
            }
            return ITEM_VIEW_TYPE;

        }

        @Override
        public int getItemCount() {
            // An empty list reports one row so that the placeholder is shown.
            if (items.size() == 0) {
                return 1;

            }
            return items.size();
        }

        public void loadItems() {
            // The header positions come from the host's registerNetworkReceiver and the rows from
            // its showEmptyView. The host must therefore be a UseLuckyPackageActivity.
            markPositions = ((UseLuckyPackageActivity) activity).registerNetworkReceiver();
            // The list object is created once and then cleared and refilled, so the adapter keeps
            // a single reference across refreshes.
            if (items == null) {
                items = new ArrayList<>();
            }
            items.clear();
            items.addAll(((UseLuckyPackageActivity) activity).showEmptyView());
            if (items.size() == 0) {
                showEmpty("您目前没有可用红包", R.mipmap.order_null);
            } else {
                showContent();
            }
        }
    }

    /**
     * 绑定商品列表按钮
     *
     * @param item
     * @param holder
     */
    private void bindPromotionButton(SettleAccountsBean.LuckyValid item, LuckyItemHolder holder) {
        // This is hidden first so a recycled row drops the button. It is shown only when
        // promotionProducts is non-empty, which also requires that list to be non-null here. A
        // click passes the packet to the host activity.
        holder.productListText.setVisibility(View.GONE);
        if (item.promotionProducts.size() == 0) {
            return;
        }
        holder.productListText.setVisibility(View.VISIBLE);
        holder.productListText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((UseLuckyPackageActivity) activity).showProductTips(item);
            }
        });
    }

    /**
     * The header divider appears only above position 0, while the footer divider appears on every
     * packet row.
     */
    private void bindDividers(int position, LuckyItemHolder couponItemHolder) {
        // header divider
        couponItemHolder.headerDivider.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        couponItemHolder.footerDivider.setVisibility(View.VISIBLE);
    }

    /**
     * 绑定优惠说明
     *
     * @param item
     * @param couponItemHolder
     */
    private void bindTips(SettleAccountsBean.LuckyValid item, LuckyItemHolder couponItemHolder) {
        // Null or empty tips hide the description together with its divider. Otherwise both are
        // shown with the tips text.
        if (TextUtils.isEmpty(item.tips)) {
            couponItemHolder.descText.setVisibility(View.GONE);
            couponItemHolder.itemDivider.setVisibility(View.GONE);
        } else {
            couponItemHolder.descText.setVisibility(View.VISIBLE);
            couponItemHolder.descText.setText(item.tips);
            couponItemHolder.itemDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定标题样式
     *
     * @param item
     * @param couponItemHolder
     */
    private void bindTitle(SettleAccountsBean.LuckyValid item, LuckyItemHolder couponItemHolder) {
        // The label is always empty here, so the tag span covers zero characters and the title is
        // just the packet name.
        String label = "";
        SpannableString title = new SpannableString(label + item.luckyMoney.name);
        // The tag color follows the group: color_c for invalidUnexpired, theme_red for all others.
        if ("invalidUnexpired".equals(item.groupType)) {
            title.setSpan(new FilledTagSpan(activity, R.color.color_c, R.color.white, label), 0, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        } else {
            title.setSpan(new FilledTagSpan(activity, R.color.theme_red, R.color.white, label), 0, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        couponItemHolder.titleText.setText(title);
    }

    /**
     * 数据选择框图片
     */
    private void hideCheckBox(SettleAccountsBean.LuckyValid item, LuckyItemHolder holder) {

        // This overrides the visible state set just before the helper chain in onBindViewHolder.
        holder.checkBox.setVisibility(View.GONE);

    }


    /**
     * Holder for a header row, holding only the label view.
     */
    private static final class LuckyMarkHolder extends RecyclerView.ViewHolder {
        TextView markText;

        public LuckyMarkHolder(View itemView) {
            super(itemView);
            markText = itemView.findViewById(R.id.mark_text);
        }
    }

    /**
     * Caches the views of item_use_package_lucky once per inflated row. Being static, it holds no
     * reference to the fragment.
     */
    private static final class LuckyItemHolder extends RecyclerView.ViewHolder {
        ImageView itemImage;
        TextView moneyText;
        TextView activityText;
        TextView titleText;
        TextView descText;
        ImageView checkBox;
        TextView surplusTimeText;
        TextView dateText;
        TextView shareOrderText;
        View itemDivider;
        View headerDivider;
        View footerDivider;
        TextView groupNameText;
        TextView productListText;

        public LuckyItemHolder(View itemView) {
            super(itemView);
            itemImage = itemView.findViewById(R.id.item_img);
            moneyText = itemView.findViewById(R.id.item_money);
            activityText = itemView.findViewById(R.id.item_activity);
            titleText = itemView.findViewById(R.id.item_title);
            descText = itemView.findViewById(R.id.item_desc);
            checkBox = itemView.findViewById(R.id.item_check_box);
            surplusTimeText = itemView.findViewById(R.id.use_coupon_surplus_time);
            dateText = itemView.findViewById(R.id.use_coupon_date);
            shareOrderText = itemView.findViewById(R.id.use_coupon_share_order);
            itemDivider = itemView.findViewById(R.id.item_use_coupon_divider);
            headerDivider = itemView.findViewById(R.id.header_divider);
            footerDivider = itemView.findViewById(R.id.footer_divider);
            groupNameText = itemView.findViewById(R.id.group_name);
            productListText = itemView.findViewById(R.id.use_coupon_product_list);
        }
    }

}
