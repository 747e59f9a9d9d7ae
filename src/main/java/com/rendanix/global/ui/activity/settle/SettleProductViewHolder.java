/*
 * Shows the products of one settlement group as either a row of up to four thumbnails with an
 * expand button, or a full nested list. bindViews runs once from the constructor: it collects the
 * four thumbnail views and builds the adapter whose row binder fills in image, name, price,
 * quantity, specs, coupon note, tariff and status for each product. bindData then copies the
 * product list into the holder, refreshes the adapter and loads the thumbnails. It also chooses
 * which of the two layouts is visible. presellType is stored by bindData and read later by the row
 * binder, so price and visibility rules follow the last bound value.
 */
package com.rendanix.global.ui.activity.settle;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.IdfaAbManager;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.TextFormatUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.toast.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class SettleProductViewHolder extends RecyclerView.ViewHolder {

    /**
     * Matches the four thumbnail views added to hideImages in bindViews; bindData indexes that
     * list up to this count, so raising it without adding views would go out of bounds.
     */
    private final static int MAX_IMAGE_COUNT = 4;

    /**
     * Owned by the holder and handed to the adapter through setNewData, so the adapter displays
     * this same list; bindData clears and refills it instead of replacing it.
     */
    private List<SettleAccountsBean.Product> products = new ArrayList<>();
    private RelativeLayout expandButton;
    private RecyclerView unableList;
    private List<SimpleDraweeView> hideImages = new ArrayList<>();
    private RelativeLayout hideImageLayout;
    private BaseQuickAdapter<SettleAccountsBean.Product, BaseViewHolder> adapter;
    /**
     * Set at the start of bindData and read inside bindItem whenever a row binds, so rows bound
     * later use the newest value.
     */
    private String presellType;
    private final Context context;

    public SettleProductViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        bindViews(itemView);
    }


    /**
     * Runs once from the constructor, so the adapter and the thumbnail list exist before any
     * bindData call.
     */
    private void bindViews(View itemView) {
        this.hideImageLayout = (RelativeLayout) itemView.findViewById(R.id.layout_settle_product_hide_image);
        SimpleDraweeView hideImage1 = (SimpleDraweeView) itemView.findViewById(R.id.settle_shop_hide_image1);
        SimpleDraweeView hideImage2 = (SimpleDraweeView) itemView.findViewById(R.id.settle_shop_hide_image2);
        SimpleDraweeView hideImage3 = (SimpleDraweeView) itemView.findViewById(R.id.settle_shop_hide_image3);
        SimpleDraweeView hideImage4 = (SimpleDraweeView) itemView.findViewById(R.id.settle_shop_hide_image4);
        hideImages.add(hideImage1);
        hideImages.add(hideImage2);
        hideImages.add(hideImage3);
        hideImages.add(hideImage4);
        this.expandButton = (RelativeLayout) itemView.findViewById(R.id.settle_shop_expand_button);
        this.unableList = (RecyclerView) itemView.findViewById(R.id.settle_unable_list);


        unableList.setLayoutManager(new LinearLayoutManager(context));

        unableList.setFocusableInTouchMode(false);
        unableList.requestFocus();
        // Each row is inflated from view_settle_unable and filled by bindItem, which reads the
        // holder's presellType field.
        adapter = new BaseQuickAdapter<SettleAccountsBean.Product, BaseViewHolder>(R.layout.view_settle_unable) {
            @Override
            protected void convert(BaseViewHolder holder, SettleAccountsBean.Product product) {
                bindItem(holder, product);
            }

            protected void bindItem(BaseViewHolder holder, SettleAccountsBean.Product item) {
                ImageView bottomArrows = (ImageView) holder.getView(R.id.settle_unable_item_bottom_arrows);
                TextView bottomLayout = (TextView) holder.getView(R.id.settle_unable_item_bottom_layout);
                SimpleDraweeView goodsImage = (SimpleDraweeView) holder.getView(R.id.item_goods_iamge);
                TextView goodsName = (TextView) holder.getView(R.id.item_goods_name);
                TextView goodsPrice = (TextView) holder.getView(R.id.item_goods_price);
                TextView goodsNum = (TextView) holder.getView(R.id.item_goods_num);
                TextView goodsSpec = (TextView) holder.getView(R.id.item_goods_spec);
                TextView goodsTariff = (TextView) holder.getView(R.id.item_goods_tarrif);
                TextView goodsNoCoupon = (TextView) holder.getView(R.id.item_goods_no_coupon);

                ImageLoader.loadImage(goodsImage, item.productImage);
                // A null name becomes an empty string; the gift prefix further down reads this
                // text back from the view.
                if (item.productName != null) {
                    goodsName.setText(item.productName);
                } else {
                    goodsName.setText("");
                }

                // The null check is on bargainPrice even in the presell branch, which shows price;
                // for a presell_deposit item with a null bargainPrice the row shows ¥0.00 whatever
                // price holds.
                if (item.bargainPrice != null) {
                    if (!"presell_deposit".equals(presellType) && !"presell_balance".equals(presellType)) {
                        goodsPrice.setText("¥" + NavigationHelper.formatPrice(MoneyFormatter.parseCentsToFloat(item.bargainPrice)));
                    } else {
                        goodsPrice.setText("¥" + NavigationHelper.formatPrice(MoneyFormatter.parseCentsToFloat(item.price)));
                    }
                } else {
                    goodsPrice.setText("¥0.00");
                }

                if (item.quantity != null) {
                    goodsNum.setText("×" + item.quantity);
                } else {
                    goodsNum.setText("×0");
                }

                // Spec values are joined with commas and the trailing comma is cut, so values
                // "red" and "L" build "red,L," and end as "red,L"; a null or empty specList leaves
                // an empty label.
                String specString = "";
                if (item.specList != null) {
                    for (SettleAccountsBean.Spec spec : item.specList) {
                        specString += spec.value + ",";
                    }
                    if (!specString.equals("")) {
                        specString = specString.substring(0, specString.length() - 1);
                    }
                }
                goodsSpec.setText(specString);
                // The note is visible only for products that cannot take coupons; tapping it shows
                // a fixed toast using the adapter's context.
                goodsNoCoupon.setVisibility(item.canUserCounpons ? View.GONE : View.VISIBLE);
                goodsNoCoupon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.showMessage(mContext, "本商品参与的促销活动不支持叠加优惠券");
                    }
                });
                // Both branches leave the tariff view GONE; the second one only fills its text,
                // with a null tariff giving a zero amount.
                if (IdfaAbManager.getInstance().isIdfaAbControl()) {
                    goodsTariff.setVisibility(View.GONE);
                } else {
                    goodsTariff.setVisibility(View.GONE);
                    if (item.tariff != null) {
                        goodsTariff.setText("税费 ¥" + NavigationHelper.formatPrice(MoneyFormatter.parseCentsToFloat(item.tariff)));
                    } else {
                        goodsTariff.setText("税费 ¥0.00");
                    }
                }
                // Runs after the coupon and tariff rules above, so for deposit presell items both
                // views end hidden whatever those rules set.
                if ("presell_deposit".equals(presellType)) {
                    goodsNoCoupon.setVisibility(View.GONE);
                    goodsTariff.setVisibility(View.GONE);
                }

                // Type 1 items get a four-character bracketed tag, chosen by whether the parsed
                // bargainPrice is above zero, and the span from 0 to 4 colors exactly that tag
                // red.
                if (!NavigationHelper.isEmptyObject(item.type) && item.type == 1) {
                    String temp;
                    if (MoneyFormatter.parseCentsToFloat(item.bargainPrice) > 0) {
                        temp = "[换购]" + goodsName.getText();
                    } else {
                        temp = "[赠品]" + goodsName.getText();
                    }
                    goodsName.setText(TextFormatUtils.createColorSpan(mContext, temp, R.color.theme_red, 0, 4));
                }

                // The arrow view is only ever hidden here; when a status message exists its
                // visibility stays as the layout or an earlier bind left it.
                if (!TextUtils.isEmpty(item.productStatusMsg)) {
                    bottomLayout.setText(item.productStatusMsg);
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                    bottomArrows.setVisibility(View.GONE);
                }
            }
        };
        unableList.setAdapter(adapter);
    }

    /**
     * Keeps the full list and the thumbnail row mutually exclusive: exactly one of the two is
     * visible.
     */
    private void setUnableListVisible(boolean isVisible) {
        unableList.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        hideImageLayout.setVisibility(!isVisible ? View.VISIBLE : View.GONE);
    }


    /**
     * An empty or null list returns after storing presellType, leaving the previous products,
     * thumbnails and visibility untouched.
     */
    public void bindData(String presellType, List<SettleAccountsBean.Product> productList) {
        this.presellType = presellType;
        if (productList == null || productList.size() == 0) {
            return;
        }

        products.clear();
        products.addAll(productList);
        adapter.setNewData(products);
        adapter.notifyDataSetChanged();

        // Six products give imageCount 4, two products give 2; thumbnails past imageCount keep
        // whatever they showed before.
        int imageCount = products.size() > MAX_IMAGE_COUNT ? MAX_IMAGE_COUNT : products.size();
        // Thumbnails are requested as 73dp squares converted to pixels, one size used for width
        // and height.
        int imageWidth = ScreenUtils.dp2px(73f);
        for (int i = 0; i < imageCount; i++) {
            ImageLoader.loadImageWithSize(hideImages.get(i), products.get(i).productImage, imageWidth, imageWidth);
        }

        // With fewer products than thumbnails the full list is shown and no expand button is needed
        boolean isLessFour = products.size() < MAX_IMAGE_COUNT;
        setUnableListVisible(isLessFour);
        expandButton.setVisibility(isLessFour ? View.GONE : View.VISIBLE);
    }


}
