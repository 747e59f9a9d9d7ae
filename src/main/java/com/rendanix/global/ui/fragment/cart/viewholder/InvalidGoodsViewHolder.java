/*
 * Shows the cart's section of products that can no longer be bought, and lets the user remove or
 * favourite all of them at once. bindInvalidGroups rebuilds the section: it inflates one row per
 * product into a LinearLayout, grouped by shop, and records each product ID in invalidIds. The
 * clear and collect buttons are wired once in bindViews and hand that same list to the listener's
 * onProductChanged with an operation name, so they act on the IDs from the latest bind. Row taps
 * open product detail only outside full-height mode, and shop headers open the shop.
 */
package com.rendanix.global.ui.fragment.cart.viewholder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.cart.NewCart;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.ui.activity.offline.OfflineStoreActivity;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.activity.product.ShopContainerActivity;
import com.rendanix.global.ui.fragment.cart.CartAdapter;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.dialog.ConfirmDialogManager;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.seldevan.bi.analytics.PageRoute;

import java.util.ArrayList;
import java.util.List;

/**
 * 失效商品区 ViewHolder。
 *
 * <p>展示失效商品列表，并提供清空与收藏操作。
 */
public class InvalidGoodsViewHolder extends BaseCartViewHolder {

    /**
     * 缓存当前展示的失效商品 ID，供清空与收藏操作使用。
     */
    private List<Long> invalidIds = new ArrayList<>();

    /**
     * 失效商品区域标题。
     */
    private TextView titleView;

    /**
     * 承载失效商品行的容器。
     */
    private LinearLayout listContainer;

    public InvalidGoodsViewHolder(Context context, View self, CartAdapter.CartActionListener listener, boolean fullHeight, String pageSource) {
        super(context, self, listener, fullHeight, pageSource);
        bindViews(self);
    }

    private void bindViews(View view) {
        titleView = view.findViewById(R.id.cart_invalid_product_list_title);
        listContainer = view.findViewById(R.id.cart_invalid_list_layout);
        // The null check on the listener happens on the tap, before the confirmation dialog. The
        // remove call is made only when the user confirms.
        TextView cleanButton = view.findViewById(R.id.item_cart_invalid_product_clean);
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    ConfirmDialogManager.getInstance().showConfirmDialog(context2, "清空失效商品", "确定要清空所有失效商品吗？", "确认", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The null and -1 arguments are passed as they are; the operation name
                            // tells the listener which action to run.
                            actionListener.onProductChanged( invalidIds, null,  -1, "amg.mobile.global.trade.cart.item.remove");
                        }
                    }, null);
                }
            }
        });
        TextView collectButton = view.findViewById(R.id.item_cart_invalid_product_collect);
        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    // Unlike clear, collect fires immediately, without a confirmation dialog.
                    actionListener.onProductChanged( invalidIds, null,  -1, "amg.mobile.global.trade.cart.praise.save");
                }
            }
        });
    }

    public void bindInvalidGroups(List<NewCart.NewCartData.InvalidGroups> invalidGroups) {
        // A null or empty list returns before anything is cleared, so the previous rows, title and
        // IDs stay as they were.
        if (invalidGroups == null || invalidGroups.size() <= 0) {
            return;
        }
        // IDs and rows are both reset, so a rebind never doubles them.
        invalidIds.clear();
        if (listContainer.getChildCount() > 0) {
            listContainer.removeAllViews();
        }
        for (int groupIndex = 0; groupIndex < invalidGroups.size(); groupIndex++) {
            NewCart.NewCartData.InvalidGroups invalidGroup = invalidGroups.get(groupIndex);
            // Null groups, groups without a product list and null products are skipped, adding
            // neither a row nor an ID.
            if (invalidGroup == null || invalidGroup.invalidProducts == null) {
                continue;
            }
            for (int i = 0; i < invalidGroup.invalidProducts.size(); i++) {
                NewCart.NewCartData.InvalidProduct outInvalidProduct = invalidGroup.invalidProducts.get(i);
                if (outInvalidProduct == null) {
                    continue;
                }
                invalidIds.add(outInvalidProduct.productId);
                // Inflated without a parent, so the root layout attributes of the row layout are
                // dropped and the container's default params apply when the row is added.
                View invalidProductView = inflater.inflate(R.layout.item_cart_invalid_product, null);
                CommonViewHolder invalidProductHolder = new CommonViewHolder(invalidProductView);

                // An empty image, name or status field leaves the row's value from the layout
                // unchanged.
                if (!TextUtils.isEmpty(outInvalidProduct.productImage)) {
                    ImageLoader.loadImage(invalidProductHolder.findView(R.id.item_cart_invalid_product_image), outInvalidProduct.productImage);
                }
                if (!TextUtils.isEmpty(outInvalidProduct.productName)) {
                    invalidProductHolder.setText2(R.id.item_cart_invalid_product_name, outInvalidProduct.productName);
                }
                if (!TextUtils.isEmpty(outInvalidProduct.statusTip)) {
                    invalidProductHolder.setText2(R.id.item_cart_invalid_product_status, outInvalidProduct.statusTip);
                }

                boolean showCartGoodsTitle = false;
                final NewCart.NewCartData.InvalidProduct product = outInvalidProduct;
                // In full-height mode, rows get no tap handler.
                if (!fullHeight) {
                    invalidProductHolder.setOnClickListener(R.id.item_cart_invalid_product_layout, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 跳转商品详情页
                            Intent intent = new Intent(context2, ProductDetailActivity.class);
                            intent.putExtra("key_product_id", product.productId + "");
                            intent.putExtra("ref_page", PageRoute.CART.getPagePath());
                            //带上来源参数
                            intent = ProductDetailActivity.addSourceExtras(intent, EventNames.EVENT_F, "");
                            context2.startActivity(intent);
                        }
                    });
                }

                // 每组第一个商品显示店铺标题
                if (i == 0) {
                    // The header depends on index 0 of the group's product list. If that entry is
                    // null, it is skipped, and none of the group's other rows shows a shop header.
                    showCartGoodsTitle = true;
                    invalidProductHolder.setVisibility(R.id.item_cart_invalid_product_shop_title, View.VISIBLE);
                    invalidProductHolder.setOnClickListener(R.id.item_cart_invalid_product_shop_title, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Shops with an id of 0 or less open nothing. hasPhysicalShop == 1
                            // opens OfflineStoreActivity; any other value opens
                            // ShopContainerActivity with view type 1001.
                            if (product.shopId > 0) {
                                if (invalidGroup.hasPhysicalShop == 1) {
                                    Intent intent = new Intent(context2, OfflineStoreActivity.class);
                                    intent.putExtra("extra_shop_id", product.shopId);
                                    context2.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(context2, ShopContainerActivity.class);
                                    intent.putExtra("extra_view_type", 1001);
                                    intent.putExtra("intent_index", Long.valueOf(product.shopId));
                                    context2.startActivity(intent);
                                }
                            }
                        }
                    });
                    invalidProductHolder.setText2(R.id.item_cart_invalid_product_title_shop_name, outInvalidProduct.shopName);
                    // selfOperated == 1 picks icon_shop_autarky; every other value uses
                    // icon_store_business.
                    if (invalidGroup.selfOperated == 1) {
                        invalidProductHolder.setImageResource2(R.id.item_cart_invalid_product_title_shop_icon, R.mipmap.icon_shop_autarky);
                    } else {
                        invalidProductHolder.setImageResource2(R.id.item_cart_invalid_product_title_shop_icon, R.mipmap.icon_store_business);
                    }
                } else {
                    invalidProductHolder.setVisibility(R.id.item_cart_invalid_product_shop_title, View.GONE);
                }
                // The divider shows only on a header row of a group whose index is not 0. For
                // example, groups A (2 products) and B (1 product) give: A1 with a header and no
                // divider, A2 with no header, and B1 with a header and a divider. Because the test
                // uses the group index, a skipped null group 0 still leaves group 1's header with
                // a divider.
                if (groupIndex != 0 && showCartGoodsTitle) {
                    invalidProductView.findViewById(R.id.item_cart_invalid_goods_divider).setVisibility(View.VISIBLE);
                } else {
                    invalidProductView.findViewById(R.id.item_cart_invalid_goods_divider).setVisibility(View.GONE);
                }

                listContainer.addView(invalidProductView);

            }

        }

        // The count is the number of IDs collected, one per non-null product; the example above
        // gives "失效商品3件".
        titleView.setText(String.format("失效商品%d件", invalidIds.size()));
    }
}
