/*
 * Shows the items of an order being settled in a bottom popup window with a total quantity header,
 * a rounded top and a dimmed screen behind it. Call setup first, because it stores the context,
 * list and sale type and builds the adapter that updateProducts and show both use. Each show call
 * inflates a fresh window through initPopup, counts the quantities, lowers the screen dim to 0.5
 * and binds the list to the adapter. Dismissing the window or tapping the close icon sets the dim
 * back to 1.0.
 */
package com.rendanix.global.ui.activity.settle;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.ui.radiusview.RCLinearLayout;
import com.rendanix.global.ui.widget.wheel.WheelUtils;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹出产品列表
 */

public class ProductListPopup {
    private Context context;
    private PopupWindow popupWindow;
    /**
     * Both the quantity total and the adapter's data come from this list, so updateProducts
     * changes what the next show counts as well as the rows on screen.
     */
    private List<SettleAccountsBean.Product> products = new ArrayList<>();
    private View popupView;
    private TextView productNumView;
    /**
     * The default matches neither presell value, so rows show the bargain price unless setup
     * receives a presell type.
     */
    private String saleType = "a";

    public void updateProducts(List<SettleAccountsBean.Product> products) {
        this.products = products;
        adapter.setNewData(products);
        adapter.notifyDataSetChanged();
    }

    /**
     * @param saleType  活动类型(presell_deposit:定金预售,presell_balance:尾款预售 时显示原价)
     */
    public void setup(Context context, List<SettleAccountsBean.Product> products,
                      String saleType) {
        // An empty or null sale type keeps whatever value was there before, so the field is never
        // empty.
        if (!TextUtils.isEmpty(saleType)) {
            this.saleType = saleType;
        }
        this.products = products;
        this.context = context;
        initAdapter();
    }

    /**
     * Null until setup runs initAdapter, so updateProducts or show called before setup would have
     * no adapter to use.
     */
    private BaseQuickAdapter<SettleAccountsBean.Product, BaseViewHolder> adapter;

    private void initAdapter() {
        adapter = new BaseQuickAdapter<SettleAccountsBean.Product, BaseViewHolder>(R.layout.item_settle_goodslist) {

            @Override
            protected void convert(BaseViewHolder baseViewHolder, SettleAccountsBean.Product product) {
                bindItem(baseViewHolder, product);
            }

            protected void bindItem(BaseViewHolder holder, SettleAccountsBean.Product data) {
                SimpleDraweeView iamgeView = (SimpleDraweeView) holder.getView(R.id.item_goods_iamge);
                SimpleDraweeView iamgeSpecialView = (SimpleDraweeView) holder.getView(R.id.item_goods_image_special);
                TextView nameView = (TextView) holder.getView(R.id.item_goods_name);
                TextView priceView = (TextView) holder.getView(R.id.item_goods_price);
                TextView numView = (TextView) holder.getView(R.id.item_goods_num);
                TextView specView = (TextView) holder.getView(R.id.item_goods_spec);
                TextView spec_goods_text = (TextView) holder.getView(R.id.spec_goods_text);
                // A type other than 1, or a missing type, counts as an ordinary product. Type 1
                // uses the second image view and a badge.
                if (NavigationHelper.isEmptyObject(data.type) || data.type != 1) {
                    iamgeView.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(iamgeView, data.productImage);
                    iamgeSpecialView.setVisibility(View.GONE);
                    if (data.productName != null) {
                        nameView.setText(data.productName);
                    } else {
                        nameView.setText("");
                    }
                    spec_goods_text.setVisibility(View.GONE);
                } else {
                    iamgeView.setVisibility(View.GONE);
                    iamgeSpecialView.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(iamgeSpecialView, data.productImage);
                    // The badge shows the exchange-purchase label when the bargain price parses
                    // above zero, and the gift label otherwise.
                    if (MoneyFormatter.parseCentsToFloat(data.bargainPrice) > 0) {
                        spec_goods_text.setText("换购");
                    } else {
                        spec_goods_text.setText("赠品");
                    }
                    if (data.productName != null) {
                        nameView.setText(" " + data.productName);
                    } else {
                        nameView.setText("");
                    }
                    spec_goods_text.setVisibility(View.VISIBLE);
                }
                // For presell types the row shows price, which the setup Javadoc describes as the
                // original price. For any other type it shows bargainPrice. When bargainPrice is
                // null, both cases fall back to a zero amount.
                if (data.bargainPrice != null) {
                    if ("presell_deposit".equals(saleType) || "presell_balance".equals(saleType)) {
                        priceView.setText(formatPrice(Long.valueOf(data.price)));
                    } else {
                        priceView.setText(formatPrice(Long.valueOf(data.bargainPrice)));
                    }
                }else {
                    priceView.setText(formatPrice(0));
                }

                if (data.quantity != null) {
                    numView.setText("×" + data.quantity);
                } else {
                    numView.setText("×" + 0);
                }

                // Joins the spec values with commas and drops the trailing one. For example,
                // values Red and XL build "Red,XL," and display "Red,XL". A null or empty list
                // leaves the text empty.
                String specs = "";
                if (data.specList != null) {
                    for (SettleAccountsBean.Spec spec : data.specList) {
                        specs += spec.value + ",";
                    }
                    if (!specs.equals("")) {
                        specs = specs.substring(0, specs.length() - 1);
                    }
                }
                specView.setText(specs);
            }
        };
    }

    private void initPopup() {
        popupView = LayoutInflater.from(context).inflate(R.layout.pop_settle_products, null);
        productNumView = (TextView) popupView.findViewById(R.id.product_num);
        // Adds the parsed quantity of every product, so quantities 2 and 3 give a header total of
        // 5.
        int productNum = 0;
        for (SettleAccountsBean.Product product : products) {
            productNum += Integer.valueOf(product.quantity);
        }
        productNumView.setText("共".concat(productNum + "").concat("件"));
        // The height is fixed at 550dp whatever the number of items, so a long list scrolls inside
        // the RecyclerView.
        int height = ScreenUtils.dp2px(550);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, height);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        // Restores full screen brightness however the window closes, which undoes the 0.5 dim set
        // further down.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WheelUtils.setDimAmount(context, 1.0f);
            }
        });
        ImageView closeImgView = (ImageView) popupView.findViewById(R.id.close_img);
        closeImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hidePopup();
                WheelUtils.setDimAmount(context, 1.0f);
            }
        });
        // The inflated root must be an RCLinearLayout or this cast throws. Only its top corners
        // are rounded, to 16dp.
        RCLinearLayout mBgLayout = (RCLinearLayout) popupView;
        mBgLayout.setTopRadius(ScreenUtils.dp2px(16));
        WheelUtils.setDimAmount(context, 0.5f);

        RecyclerView productlistView = (RecyclerView) popupView.findViewById(R.id.item_settle_shop_product);
        productlistView.setLayoutManager(new LinearLayoutManager(context));
        // The list is kept from taking focus in touch mode, and requestFocus is then called on it.
        productlistView.setFocusableInTouchMode(false);
        productlistView.requestFocus();
        productlistView.setAdapter(adapter);
    }

    private void hidePopup() {
        // Dismisses only when the window is showing, so a repeated close does nothing. popupWindow
        // must already exist, which means show has run.
        if (isPopupShowing()) {
            popupWindow.dismiss();
        }
    }

    private boolean isPopupShowing() {
        return popupWindow.isShowing();
    }

    /**
     * Rebuilds the window on every call, then refreshes the adapter with the current products
     * before showing it at the bottom edge.
     */
    public void show() {
        initPopup();
        if (!isPopupShowing()) {
            adapter.setNewData(products);
            adapter.notifyDataSetChanged();
            popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * The price is prefixed with a yuan sign and the integer digits are enlarged 1.8x. For
     * example, if the formatter returns 12.50, the string is ¥12.50, the part before the dot is
     * ¥12 with length 3, and characters 1 to 3 ("12") are enlarged. The whole string is then
     * coloured theme red.
     */
    private static SpannableString formatPrice(long queryDepositPrice) {
        String price = MoneyFormatter.formatPrice(queryDepositPrice, true);
        String singlePrice = "¥".concat(price);
        SpannableString spannableString = new SpannableString(singlePrice);
        // If the formatted price has no dot, the split returns the whole string, so every digit
        // after the sign is enlarged.
        int length = singlePrice.split("\\.")[0].length();
        spannableString.setSpan(new RelativeSizeSpan(1.8f), 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ResUtils.getColor2(R.color.theme_red)), 0, singlePrice.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

}
