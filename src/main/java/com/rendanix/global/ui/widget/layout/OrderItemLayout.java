/*
 * Inflates the row layout into itself, keeps its five views, and fills them from one order item on
 * each setOrderItem call.
 */
package com.rendanix.global.ui.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rendanix.global.R;
import com.rendanix.global.manager.bean.usercenter.order.OrderBean;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.image.ImageLoader;

/**
 * One goods row of an order in the order list: picture, name, spec, price (cents) and count.
 */
public class OrderItemLayout extends LinearLayout {

    private SimpleDraweeView imageView;
    private TextView nameText;
    private TextView specText;
    private TextView priceText;
    private TextView numText;

    public OrderItemLayout(Context context) {
        this(context, null);
    }

    public OrderItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // With attachToRoot true the inflated views become children of this row, so the ids below
        // must be in that layout.
        LayoutInflater.from(context).inflate(R.layout.layout_order_item, this, true);
        imageView = (SimpleDraweeView) findViewById(R.id.item_goods_iamge);
        nameText = (TextView) findViewById(R.id.item_goods_name);
        specText = (TextView) findViewById(R.id.item_goods_spec);
        priceText = (TextView) findViewById(R.id.item_goods_price);
        numText = (TextView) findViewById(R.id.item_goods_num);
    }

    public void setOrderItem(OrderBean.OrderItems item) {
        // A null item leaves the row showing whatever it held before.
        if (item == null) {
            return;
        }
        ImageLoader.loadImage(imageView, item.imageUrl);
        nameText.setText(item.name);
        specText.setText(item.specText);
        // The price shown is unCrossedPrice, formatted by MoneyFormatter and prefixed with the
        // yuan sign.
        priceText.setText("￥" + MoneyFormatter.formatPrice(item.unCrossedPrice, true));
        // A buyNum of 3 shows "x3".
        numText.setText("x" + item.buyNum);
    }
}
