/*
 * Fills one row of a RecyclerView list of products that can no longer be bought: the constructor
 * looks up the row's five views once, and bind copies an InvalidProduct's image, name, status tip
 * and price into them. Image, status and name are only written when their data is present, so an
 * empty field leaves that view with whatever it already showed.
 */
package com.rendanix.global.ui.activity.offline.settlement;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.cart.NewCart;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

public class InvalidGoodsViewHolder extends RecyclerView.ViewHolder {

    private final TextView invalidContent;  //  描述信息
    private final TextView invalidPrice;  //  价格信息
    private final SimpleDraweeView invalidImage; //  商品头图
    private final ImageView invalidTypeIcon;  //  失效类型图标
    private final TextView invalidTypeText;  //  失效类型文字

    public InvalidGoodsViewHolder(View itemView) {
        super(itemView);
        invalidContent = (TextView) itemView.findViewById(R.id.tv_invalid_content);
        invalidPrice = (TextView) itemView.findViewById(R.id.tv_invalid_price);
        invalidImage = (SimpleDraweeView) itemView.findViewById(R.id.invalid_draweeview);
        invalidTypeIcon = (ImageView) itemView.findViewById(R.id.image_invalid_type);
        invalidTypeText = (TextView) itemView.findViewById(R.id.tv_invalid_type);
    }

    public void bind( NewCart.NewCartData.InvalidProduct nature  ){

        if( !TextUtils.isEmpty( nature.productImage ) ){
            ImageLoader.load(invalidImage, nature.productImage );
        }
        // The status icon and tip text are set together, only when the status code is below 100
        // and a tip exists; otherwise both views keep their current content.
        if( nature.productStatus < 100 && !TextUtils.isEmpty(nature.statusTip) ){
            invalidTypeIcon.setImageResource(R.mipmap.bg_cart_invalid_type);
            invalidTypeText.setText(nature.statusTip);
        }

        if( !TextUtils.isEmpty(nature.productName) ){
            invalidContent.setText( nature.productName);
        }
        // 商品价格
        invalidPrice.setText(String.format("¥%s", MoneyFormatter.formatPrice(nature.unCrossedPrice, true)));
    }
}
