/*
 * Renders a block of products as stacked rows inside a LinearLayout that sits in one RecyclerView
 * row. bindProducts copies the incoming list, removes the rows from an earlier bind and inflates
 * one row view per product. Each row shows the product's image, name, price, quantity and joined
 * spec values.
 */
package com.rendanix.global.ui.activity.settle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class BondedProductViewHolder extends RecyclerView.ViewHolder{

    private LinearLayout productContainer;
    /**
     * Own copy of the last non-empty list passed to bindProducts.
     */
    private List<SettleAccountsBean.Product> products = new ArrayList<>();

    private final Context context;

    public BondedProductViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        bindViews(itemView);
    }

    private void bindViews(View itemView){
        productContainer = (LinearLayout) itemView.findViewById(R.id.settle_unable_list);
    }

    /**
     * A null or empty list returns at once, so the rows from the previous bind stay on screen.
     * Otherwise the old rows are removed before new ones are added, so rebinding does not stack
     * duplicate rows.
     */
    public void bindProducts(List<SettleAccountsBean.Product> plist){
        if(plist == null || plist.size() == 0){
            return;
        }

        products.clear();
        products.addAll(plist);
        productContainer.removeAllViews();

        addProductViews();
    }

    private void addProductViews() {
        for (SettleAccountsBean.Product product : products) {
            View v = LayoutInflater.from(context).inflate(R.layout.view_settle_bonded,null);
            SimpleDraweeView icon = (SimpleDraweeView) v.findViewById(R.id.item_goods_iamge);
            TextView name = (TextView) v.findViewById(R.id.item_goods_name);
            TextView price = (TextView) v.findViewById(R.id.item_goods_price);
            TextView num = (TextView) v.findViewById(R.id.item_goods_num);
            TextView spec = (TextView) v.findViewById(R.id.item_goods_spec);

            ImageLoader.loadImage(icon, product.productImage);
            if (product.productName != null) {
                name.setText(product.productName);
            } else {
                name.setText("");
            }
            // bargainPrice must hold a whole number as text. Long.parseLong throws
            // NumberFormatException on null or any other text, which ends the loop part way
            // through.
            price.setText(MoneyFormatter.formatPriceSpanned(Long.parseLong(product.bargainPrice),true));
            if (product.quantity != null) {
                num.setText("×" + product.quantity);
            } else {
                num.setText("×0");
            }

            // Spec values are joined with commas and the trailing comma is cut off, so values Red
            // and L give "Red,L". A null or empty specList leaves the string empty, and the spec
            // view is then hidden.
            String specString = "";
            if (product.specList != null) {
                for (SettleAccountsBean.Spec spec1 : product.specList) {
                    specString += spec1.value + ",";
                }
                if (!specString.equals("")) {
                    specString = specString.substring(0, specString.length() - 1);
                }
            }

            if (!TextUtils.isEmpty(specString)) {
                spec.setText(specString);
                spec.setVisibility(View.VISIBLE);
            } else {
                spec.setVisibility(View.GONE);
            }

            productContainer.addView(v);
        }
    }


}
