/*
 * Lists the coupons that cannot be used, grouped in a RecyclerView under header rows.
 * CouponAdapter takes the grouped list and the group start indexes from CouponManager. It stores
 * the indexes in the fragment's markPositions and switches the base fragment between its empty and
 * content states. getItemViewType maps each position to a header row, a coupon row, or a lone
 * placeholder when the list is empty, and onBindViewHolder fills the matching holder. Coupon rows
 * are filled by a fixed chain of private bind helpers that share one holder. refresh reloads the
 * same adapter in place and redraws it.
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
import com.rendanix.global.manager.CouponManager;
import com.rendanix.global.manager.bean.settlement.CouponBean;
import com.rendanix.global.ui.activity.settlement.UseCouponsActivity;
import com.rendanix.global.ui.widget.textview.FilledTagSpan;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.DateFormatter;
import com.rendanix.tools.Utils.ResourceUtils;

import java.util.List;

public class InvalidCouponsFragment extends CouponsBaseFragment {
    /**
     * View type codes returned by getItemViewType. Code 0 is kept for the empty placeholder, so
     * neither of these may be 0.
     */
    private static final int MARK_VIEW_TYPE = 11;//item 里面有标记
    private static final int ITEM_VIEW_TYPE = 1;//item 里没有标记
    /**
     * Adapter positions of the group header rows, set by loadItems. getItemViewType reads indexes
     * 0 to 3, so the array must hold at least four entries.
     */
    private int[] markPositions;

    /**
     * Reloads the list into the existing adapter, then redraws every row. This assumes loadData
     * has already created the adapter.
     */
    public void refresh() {
        ((CouponAdapter) adapter).loadItems();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void loadData() {
        // The constructor calls loadItems, so the adapter holds data and the empty/content state
        // is set before it is assigned to the inherited adapter field.
        adapter = new CouponAdapter();
        adapter.notifyDataSetChanged();
    }

    /**
     * Looks up every view of item_use_coupon once per inflated row, so binding reuses the cached
     * references.
     */
    private final class CouponItemHolder extends RecyclerView.ViewHolder {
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

        public CouponItemHolder(View itemView) {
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

    /**
     * Holder for a group header row; it only needs the label view.
     */
    private final class CouponMarkHolder extends RecyclerView.ViewHolder {

        TextView markText;

        public CouponMarkHolder(View itemView) {
            super(itemView);
            markText = itemView.findViewById(R.id.mark_text);
        }
    }

    private class CouponAdapter extends RecyclerView.Adapter {
        private List<CouponBean.Items> items;

        /**
         * The first call adopts the list returned by getGroupedCoupons. Later calls clear and
         * refill that same list object, so the adapter keeps a single reference. The header
         * positions are read after the rows, and the empty check then chooses between showEmpty
         * and showContent.
         */
        public void loadItems() {
            groupKey = "";
            if (items == null) {
                items = CouponManager.getInstance().getGroupedCoupons();
            } else {
                items.clear();
                items.addAll(CouponManager.getInstance().getGroupedCoupons());
            }
            markPositions = CouponManager.getInstance().getGroupStartIndexes();
            if (items.size() == 0) {
                showEmpty("很遗憾\n您暂时没有不可以使用的优惠券", R.mipmap.coupon_null);
            } else {
                showContent();
            }
        }

        private CouponAdapter() {
            loadItems();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Type 0 only occurs when the list is empty. The placeholder is built full size with
            // the refresh button hidden. It gets an anonymous holder that onBindViewHolder skips,
            // because it is neither holder subclass.
            if (viewType == 0) {
                View empty = LayoutInflater.from(activity).inflate(R.layout.include_empty_layout, null);
                empty.setVisibility(View.VISIBLE);
                empty.findViewById(R.id.empty_refresh_btn).setVisibility(View.GONE);
                TextView viewById = empty.findViewById(R.id.empty_txt_show);
                ImageView imageView = empty.findViewById(R.id.empty_img_show);
                viewById.setText("您目前没有可用优惠券");
                imageView.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.order_null));
                empty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return new RecyclerView.ViewHolder(empty) {
                };
            } else if (viewType == ITEM_VIEW_TYPE) {
                View view = LayoutInflater.from(activity).inflate(R.layout.item_use_coupon, null);
                return new CouponItemHolder(view);
            } else {
                View view = LayoutInflater.from(activity).inflate(R.layout.item_use_coupons_mark, null);
                return new CouponMarkHolder(view);

            }

        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // 处理业务，绑定数据
            if (holder instanceof CouponItemHolder) {
                // This guards against binding a coupon row while the list is empty.
                if (items.size() == 0) {
                    return;
                }
                CouponItemHolder couponItemHolder = (CouponItemHolder) holder;
                // Header rows take up entries in items too, so the adapter position indexes the
                // list directly.
                CouponBean.Items item = items.get(position);
                couponItemHolder.moneyText.setText(MoneyFormatter.formatWithSeparators(item.amount));
                couponItemHolder.activityText.setText(item.conAmountStr);
                couponItemHolder.titleText.setText(item.name);
                // A coupon in the invalidUnexpired group whose start time is now or later has not
                // begun yet. Such a coupon gets the gray image, plus either its beforeCanUseTips
                // text or a formatDate start-to-end range. Every other coupon gets the red image
                // and a "yyyy.MM.dd HH:mm" range joined by a bare dash.
                if ("invalidUnexpired".equals(item.groupType) && item.effectStartTime >= System.currentTimeMillis()) {
                    couponItemHolder.itemImage.setBackgroundResource(R.mipmap.shop_coupon_gary);
                    String text = "";
                    if (!TextUtils.isEmpty(item.beforeCanUseTips)) {
                        text = item.beforeCanUseTips;
                    } else {
                        String value1 = DateFormatter.formatDate(item.effectStartTime);
                        String value2 = DateFormatter.formatDate(item.effectEndTime);
                        text = value1 + " - " + value2;
                    }
                    couponItemHolder.dateText.setText(text);
                } else {
                    couponItemHolder.itemImage.setBackgroundResource(R.mipmap.shop_coupon_red);
                    String value1 = DateFormatter.format("yyyy.MM.dd HH:mm", item.effectStartTime);
                    String value2 = DateFormatter.format("yyyy.MM.dd HH:mm", item.effectEndTime);
                    couponItemHolder.dateText.setText(value1 + "-" + value2 + "");
                }
                couponItemHolder.titleText.setTextColor(ResourceUtils.getColor(R.color.color_3));
                couponItemHolder.dateText.setTextColor(ResourceUtils.getColor(R.color.color_9));
                // This is set to visible here, but hideCheckBox runs later in the chain and hides
                // it, so the final state is hidden.
                couponItemHolder.checkBox.setVisibility(View.VISIBLE);
                // The helpers run in this order. bindTitle replaces the plain name set earlier
                // with a tagged title. Each helper sets the visibility of the views it handles on
                // every call, so a recycled holder does not keep those settings from an earlier
                // coupon.
                bindTips(item, couponItemHolder);
                bindDividers(position, couponItemHolder);
                hideCheckBox(item, couponItemHolder);
                bindTitle(item, couponItemHolder);
                hideGroupName(position, item, couponItemHolder);
                bindPromotionButton(item, couponItemHolder);
            }
            if (holder instanceof CouponMarkHolder) {
                CouponMarkHolder couponMarkHolder = (CouponMarkHolder) holder;
                // A header row shows the reason text for its entry's groupType, followed by that
                // entry's amount in parentheses.
                String markText = getInvalidReasonText(items.get(position).groupType)
                        .concat("(")
                        .concat(items.get(position).amount + "")
                        .concat(")");
                couponMarkHolder.markText.setText(markText);
            }


        }


        @Override
        public int getItemViewType(int position) {

            if (items.size() == 0) {
                return 0;
            }
            // For example, with markPositions {0, 3, 5, 8}, position 3 yields MARK_VIEW_TYPE (11)
            // and position 4 yields ITEM_VIEW_TYPE (1).
            if (position == markPositions[0] || position == markPositions[1] || position == markPositions[2] || position == markPositions[3]) {
                return MARK_VIEW_TYPE;
            }
            return ITEM_VIEW_TYPE;

        }

        @Override
        public int getItemCount() {
            // An empty list still reports one row, so the placeholder from onCreateViewHolder can
            // be shown.
            if (items.size() == 0) {
                return 1;

            }
            return items.size();
        }
    }


    /**
     * Reset to empty by every loadItems call.
     */
    String groupKey = "";

    /**
     * 隐藏组名
     *
     * @param position
     * @param item
     * @param holder
     */
    private void hideGroupName(int position, CouponBean.Items item, CouponItemHolder holder) {
        // The group name is hidden on every coupon row, because header rows already carry the
        // grouping.
        holder.groupNameText.setVisibility(View.GONE);
    }

    /**
     * 绑定商品列表按钮
     *
     * @param item
     * @param holder
     */
    private void bindPromotionButton(CouponBean.Items item, CouponItemHolder holder) {
        // This starts hidden so a recycled row loses the button when the new coupon has no
        // promotion products. A null or empty list leaves it hidden. Otherwise the click hands the
        // coupon to the host, which must be a UseCouponsActivity for the cast.
        holder.productListText.setVisibility(View.GONE);
        if (item.promotionProducts == null || item.promotionProducts.size() == 0) {
            return;
        }
        holder.productListText.setVisibility(View.VISIBLE);
        holder.productListText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((UseCouponsActivity) activity).showProductTips(item);
            }
        });
    }

    /**
     * 数据选择框图片
     */
    private void hideCheckBox(CouponBean.Items item, CouponItemHolder holder) {

        // This overrides the visible state set earlier in onBindViewHolder.
        holder.checkBox.setVisibility(View.GONE);

    }

    /**
     * 绑定分割线
     *
     * @param position
     * @param couponItemHolder
     */
    private void bindDividers(int position, CouponItemHolder couponItemHolder) {
        // header divider
        couponItemHolder.headerDivider.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        // The header divider set just above appears only on position 0, while the footer divider
        // appears on every coupon row.
        couponItemHolder.footerDivider.setVisibility(View.VISIBLE);
    }

    /**
     * 绑定优惠说明
     *
     * @param item
     * @param couponItemHolder
     */
    private void bindTips(CouponBean.Items item, CouponItemHolder couponItemHolder) {
        // Empty or null tips hide both the description and its divider, so no blank line is left.
        // Non-empty tips show both.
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
    private void bindTitle(CouponBean.Items item, CouponItemHolder couponItemHolder) {
        // The title is typeName prepended to the name. The span covers only the typeName
        // characters, so with no typeName the span covers zero characters.
        String label = "";
        if (!TextUtils.isEmpty(item.typeName)) {
            label = item.typeName;
        }

        SpannableString title = new SpannableString(label + item.name);

        // The tag is drawn gray (color_c) for the invalidUnexpired group and in theme_red for
        // every other group, with white text in both cases.
        if ("invalidUnexpired".equals(item.groupType)) {
            title.setSpan(new FilledTagSpan(activity, R.color.color_c, R.color.white, label), 0, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        } else {
            title.setSpan(new FilledTagSpan(activity, R.color.theme_red, R.color.white, label), 0, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        couponItemHolder.titleText.setText(title);
    }
}
