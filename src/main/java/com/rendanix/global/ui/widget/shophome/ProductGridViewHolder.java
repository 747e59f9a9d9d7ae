/*
 * Shows a shop home component's products in a two-column grid, with an optional title above it.
 * bind sets or hides the title and replaces the adapter's data with the component's goods list.
 * The adapter casts each untyped item to GoodsListVoBean, sizes a square image from the screen
 * width, fills name, prices and a member-price label, and wires a tap that opens
 * ProductDetailActivity with the product id and referring page, then sends tracking and analytics
 * events.
 */
package com.rendanix.global.ui.widget.shophome;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.product.shop.ShopHomeListBean;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

public class ProductGridViewHolder extends RecyclerView.ViewHolder {
    private Context context;
    /**
     * A raw adapter: items are stored as Object and cast in convert, so anything other than
     * GoodsListVoBean in its data fails there with a ClassCastException.
     */
    private final BaseQuickAdapter adapter;
    private String shopId;
    private TextView titleView;
    private LinearLayout titleLayout;

    public ProductGridViewHolder(Context context, View itemView, long shopId) {
        super(itemView);
        this.shopId = String.valueOf(shopId);
        this.context = context;
        RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.gridview);
        titleView = (TextView) itemView.findViewById(R.id.tv_product_title);
        titleLayout = (LinearLayout) itemView.findViewById(R.id.layout_product_title);
        // Built without an initial list; bind fills it through getData and addData.
        adapter = new BaseQuickAdapter(R.layout.item_shop_home_product_two) {
            @Override
            protected void convert(BaseViewHolder helper, Object item) {
                ShopHomeListBean.DataBean.ComponentsBean.GoodsListVoBean bean = (ShopHomeListBean.DataBean.ComponentsBean.GoodsListVoBean) item;
                bindProduct(helper, bean);
            }

            protected void bindProduct(final BaseViewHolder helper, final ShopHomeListBean.DataBean.ComponentsBean.GoodsListVoBean goods) {
                TextView tvDesc = (TextView) helper.getView(R.id.tv_product_desc);
                TextView tvNormal = (TextView) helper.getView(R.id.tv_price_normal);
                TextView tvSale = (TextView) helper.getView(R.id.tv_price_sale);

                SimpleDraweeView image = (SimpleDraweeView) helper.getView(R.id.image_product);
                TextView tv_vip_price_check = (TextView) helper.getView(R.id.tv_vip_price_check);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) image.getLayoutParams();
                // Square image edge: (screen width - 60dp) / 2. Example: a 1080px screen at
                // density 3 gives (1080 - 180) / 2 = 450, so each image is 450 x 450.
                int dimens30 = (int) (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(60.0F)) / 2;
                layoutParams.width = (int) (dimens30 + 0.5F);
                layoutParams.height = (int) (dimens30 + 0.5F);
                image.setLayoutParams(layoutParams);

                tvNormal.setText(String.format("", MoneyFormatter.formatPrice(goods.unCrossedPrice, false)));
                tvSale.setText(String.format("", MoneyFormatter.formatPrice(goods.crossedPrice, false)));
                // setFlags replaces all paint flags with these two, striking through the crossed
                // price while the uncrossed price is drawn normally.
                tvSale.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                tvDesc.setText(goods.goodsName);
                ImageLoader.load(image, goods.goodsImageUrl);

                // The label starts visible and is hidden unless one case matches: the new-user
                // flag while isLoginRequired is true, or the old-user flag while it is false.
                tv_vip_price_check.setVisibility(View.VISIBLE);
                if (goods.showNewUserPrice && UserManager.getInstance().isLoginRequired()) {//新人价
                    tv_vip_price_check.setText("");
                } else if (goods.showOldUserPrice && !UserManager.getInstance().isLoginRequired()) {
                    tv_vip_price_check.setText("");
                } else {
                    tv_vip_price_check.setVisibility(View.GONE);
                }

                // The listener is reset on every bind so a recycled cell opens the goods it
                // currently shows, which the final parameter captures.
                helper.getView(R.id.item_shop_home_product_two_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String productId = String.valueOf(goods.productId);
                        // Both referring routes are built from the shop id; the intent's ref_page
                        // below carries the same value as refPageTab.
                        String refPage = PageRoute.SHOP_DECORATE.appendSubPath(String.valueOf(shopId));
                        String refPageTab = PageRoute.SHOP_DECORATE_HOME.appendSubPath(String.valueOf(shopId));

                        Intent i = new Intent(mContext, ProductDetailActivity.class);
                        i.putExtra("key_product_id", productId);
                        i.putExtra("ref_page", PageRoute.SHOP_DECORATE_HOME.appendSubPath(String.valueOf(shopId)));
                        // addSourceExtras returns the intent that is actually started.
                        Intent intent = ProductDetailActivity.addSourceExtras(i, EventNames.SHOP_DECORATE_HOME, "");
                        mContext.startActivity(intent);
                        // The reported position is one-based, taken from the cell's current layout
                        // position.
                        EventTracker.trackEvent(mContext, "", "", "", helper.getLayoutPosition() + 1, "", productId, refPage, refPageTab, PageRoute.GOODS.appendSubPath(productId));

                        Analytics.onEvent(mContext, "12_1_1");
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        GridLayoutManager linearLayoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    public void bind(final ShopHomeListBean.DataBean.ComponentsBean mData) {
        if (mData == null) {
            return;
        }

        // An empty title hides the title row; a non-empty one only sets the text and leaves the
        // row's visibility as it is.
        if (TextUtils.isEmpty(mData.templateTitle)) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleView.setText(mData.templateTitle);
        }

        // A null or empty goods list returns before the adapter is touched, so previously shown
        // goods stay in the grid.
        if (null == mData.goodsListVo || mData.goodsListVo.size() == 0) {
            return;
        }
        // Clearing the adapter's own list and then adding replaces the data rather than appending
        // to it.
        adapter.getData().clear();
        adapter.addData(mData.goodsListVo);
        adapter.notifyDataSetChanged();
    }
}
