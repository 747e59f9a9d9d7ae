/*
 * Shows a goods-list component of a shop page as a titled ListView inside a RecyclerView row. bind
 * copies the component's goods into goodsList and the adapter, and the adapter draws each product
 * with a square image, its two prices and an optional member-price label. Tapping a row opens the
 * product detail screen with the product id and source extras, then reports a tracking event
 * carrying the row rank and page routes.
 */
package com.rendanix.global.ui.widget.shophome;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.product.shop.ShopHomeListBean;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.adapter.BaseListAdapter;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public final class ShopProductListHolder extends RecyclerView.ViewHolder {

    /**
     * Mirrors the adapter's contents so item clicks can look up the product by position; bind
     * refills both together.
     */
    private List<ShopHomeListBean.DataBean.ComponentsBean.GoodsListVoBean> goodsList = new ArrayList<>();
    private BaseListAdapter<ShopHomeListBean.DataBean.ComponentsBean.GoodsListVoBean> goodsAdapter;
    private LinearLayout titleLayout;
    private TextView titleText;
    private Context context;
    private String pageId;

    public ShopProductListHolder(View itemView, Context context, long pageId) {
        super(itemView);
        this.pageId = "" + pageId;
        this.context = context;
        titleText = (TextView) itemView.findViewById(R.id.tv_product_title);
        titleLayout = (LinearLayout) itemView.findViewById(R.id.layout_product_title);
        ListView listView = (ListView) itemView.findViewById(R.id.listview);

        // Built without data; bind fills it through clear and addAll.
        goodsAdapter = new BaseListAdapter<ShopHomeListBean.DataBean.ComponentsBean.GoodsListVoBean>(ShopProductListHolder.this.context, R.layout.item_shop_home_product_one) {
            @Override
            public void convert(CommonViewHolder holder, ShopHomeListBean.DataBean.ComponentsBean.GoodsListVoBean item, int position) {
                TextView salePrice = (TextView) holder.findView(R.id.tv_price_sale);
                SimpleDraweeView imageImage = (SimpleDraweeView) holder.findView(R.id.image_product);
                ViewGroup.LayoutParams bannerParam = imageImage.getLayoutParams();
                // The cast requires the image's parent in the item layout to be a LinearLayout.
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) bannerParam;
                // The image is square, screen width minus 20 dp on both sides; for example, a 1080
                // px screen with 20 dp equal to 60 px gives 1020 × 1020.
                param.width = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(20.0F);
                param.height = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(20.0F);
                imageImage.setLayoutParams(param);
                holder.setText2(R.id.tv_price_normal, String.format("", MoneyFormatter.formatPrice(item.unCrossedPrice, false)));
                salePrice.setText(String.format("", MoneyFormatter.formatPrice(item.crossedPrice, false)));
                // setFlags replaces every paint flag with strike-through alone, so anti-aliasing
                // is switched back on in the next line.
                salePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                salePrice.getPaint().setAntiAlias(true);
                holder.setText2(R.id.tv_product_desc, item.goodsName);
                ImageLoader.loadImage(imageImage, UrlUtils.formatUrl(item.goodsImageUrl));
                TextView vipPrice = (TextView) holder.findView(R.id.tv_vip_price_check);
                // The label is made visible again on each row because rows are reused. It is then
                // hidden unless a new-user price shows while isLoginRequired is true, or an
                // old-user price shows while it is false.
                vipPrice.setVisibility(View.VISIBLE);
                if (item.showNewUserPrice && UserManager.getInstance().isLoginRequired()) {
                    vipPrice.setText("");
                } else if (item.showOldUserPrice && !UserManager.getInstance().isLoginRequired()) {
                    vipPrice.setText("");
                } else {
                    vipPrice.setVisibility(View.GONE);
                }
            }
        };
        listView.setAdapter(goodsAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes goodsList, which holds the same items in the same order as the
                // adapter.
                String objGoodsId = String.valueOf(goodsList.get(position).productId);
                // Both referral routes append the page id; refPage equals the ref_page extra set
                // below.
                String refPageId = PageRoute.SHOP_DECORATE.appendSubPath(String.valueOf(pageId));
                String refPage = PageRoute.SHOP_DECORATE_HOME.appendSubPath(String.valueOf(pageId));

                Intent goDetail = new Intent(ShopProductListHolder.this.context, ProductDetailActivity.class);
                goDetail.putExtra("key_product_id", objGoodsId);
                goDetail.putExtra("ref_page", PageRoute.SHOP_DECORATE_HOME.appendSubPath(String.valueOf(pageId)));
                goDetail = ProductDetailActivity.addSourceExtras(goDetail, EventNames.EVENT_G, "");
                ShopProductListHolder.this.context.startActivity(goDetail);
                // position + 1 reports the tapped product's rank counting from 1.
                EventTracker.trackEvent(ShopProductListHolder.this.context, "", "", "", position + 1, "", objGoodsId, refPageId, refPage, PageRoute.GOODS.appendSubPath(objGoodsId));
            }
        });
    }

    public void bind(final ShopHomeListBean.DataBean.ComponentsBean item) {
        // A null component or goods list leaves the previous content in place.
        if (item == null) {
            return;
        }
        if (item.goodsListVo == null) {
            return;
        }

        goodsList.clear();
        goodsList.addAll(item.goodsListVo);

        // Nothing here makes the title layout visible again, so once hidden it stays hidden for
        // later binds of this holder.
        if (!TextUtils.isEmpty(item.templateTitle)) {
            titleText.setText(item.templateTitle);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
        goodsAdapter.clear();
        goodsAdapter.addAll(goodsList);
    }

}
