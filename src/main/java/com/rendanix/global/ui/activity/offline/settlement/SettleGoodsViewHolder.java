/*
 * Binds one product row of the settlement list. The constructor finds the row's views and creates
 * a ShopDeliveryView and a LeaveMessageView on the same item view. bind hides the row for a null
 * product; otherwise it binds the shop's delivery choice and message box, shows the warehouse
 * title only at position 0, fills image, name, price, quantity and specs, and finally prefixes
 * type 1 items with a coloured tag. The message box is shown only when the delivery view reports a
 * delivery option, so the delivery binding must run first.
 */
package com.rendanix.global.ui.activity.offline.settlement;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.TextFormatUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.toast.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class SettleGoodsViewHolder extends RecyclerView.ViewHolder {

    private final RelativeLayout warehouseLayout; //  出库信息
    private final TextView warehouseName;// 出库仓库
    private LinearLayout container;  //  最外层容器
    private final SimpleDraweeView goodsImage; // 商品图片
    private final TextView goodsName; // 商品标题
    private final TextView goodsSpec; // 颜色型号 多个 逗号分隔
    private final TextView priceText; // 商品价格 格式 ¥0.00
    private final TextView noCouponText; // 是否支持优惠券
    private final TextView quantityText; // 数量
    private Context context;
    private ShopDeliveryView deliveryHolder; // 配送方式

    private LeaveMessageView messageHolder; // 留言

    /**
     * The context is kept for the toast and for the coloured span built in bind.
     */
    public SettleGoodsViewHolder(Context con, View itemView) {
        super(itemView);
        context = con;
        container = (LinearLayout)itemView.findViewById(R.id.container);
        warehouseName = (TextView)itemView.findViewById(R.id.settle_shop_warehouses_name);
        warehouseLayout = (RelativeLayout) itemView.findViewById(R.id.settle_shop_warehouses_layout);
        goodsImage = (SimpleDraweeView) itemView.findViewById(R.id.item_goods_iamge);
        goodsName = (TextView) itemView.findViewById(R.id.item_goods_name);
        goodsSpec = (TextView) itemView.findViewById(R.id.item_goods_spec);
        noCouponText = (TextView) itemView.findViewById(R.id.item_goods_no_coupon);
        priceText = (TextView) itemView.findViewById(R.id.item_goods_price);
        quantityText = (TextView) itemView.findViewById(R.id.item_goods_num);
        deliveryHolder = new ShopDeliveryView(); // 配送方式
        deliveryHolder.bind( con , itemView );
        messageHolder = new LeaveMessageView(); // 留言
        messageHolder.bind( itemView );
    }

    /**
     * 赋值
     */
    public void bind( SettleAccountsBean.Product product , int position , String shopTitle ){

        // A null product hides the outer container and skips all other binding; a non-null one
        // makes it visible again, which matters when a hidden holder is reused.
        if( product == null ){
            container.setVisibility(View.GONE);
            return ;
        }else{
            container.setVisibility(View.VISIBLE);
        }

        // Delivery and message views are rebound only when the product has a shop id; otherwise
        // they keep the state from the previous binding.
        if( !TextUtils.isEmpty( product.shopId ) ){
            deliveryHolder.bindShop( product.shopId );
            messageHolder.setJsonKey( product.shopId );
            messageHolder.setLayoutVisible( deliveryHolder.hasDeliveryOption() );
        }

        // 0的时候显示 仓库的标题; 其它的时候隐藏掉;
        if( position == 0 && !TextUtils.isEmpty( shopTitle ) ){
            warehouseName.setText(shopTitle);
            warehouseLayout.setVisibility(View.VISIBLE);
        }else{
            warehouseLayout.setVisibility(View.GONE);
        }

        // 商品图片
        ImageLoader.load(goodsImage, product.productImage );
        // 商品标题
        if ( product.productName != null ) {
            goodsName.setText( product.productName);
        }else{
            goodsName.setText("");
        }
        // 商品价格
        if ( product.bargainPrice != null ) {
            // bargainPrice is parsed as cents into a float, formatted by NavigationHelper and
            // prefixed with ¥; a null price shows ¥0.00.
            priceText.setText("¥" + NavigationHelper.formatPrice( MoneyFormatter.parseCentsToFloat( product.bargainPrice ) ));
        }else{
            priceText.setText("¥0.00");
        }
        // 商品数量
        if ( product.quantity != null ) {
            // Quantity is shown with a × prefix, e.g. 3 becomes ×3; a null quantity shows ×0.
            quantityText.setText( "×" + product.quantity);
        }else{
            quantityText.setText("×0");
        }

        // Spec values are joined with commas, e.g. red and XL give "red,XL"; the trailing comma is
        // cut off, and a null or empty list leaves the text empty.
        String specStrs = "";
        //商品属性是否存，不存在不显示
        if (product.specList != null) {
            for (SettleAccountsBean.Spec spec : product.specList ) {
                String s = spec.value;
                specStrs += (s + ",");
            }
            if (!specStrs.equals("")) {
                specStrs = specStrs.substring(0, specStrs.length() - 1);
            }
        }
        goodsSpec.setText( specStrs );

        noCouponText.setVisibility(product.canUserCounpons ? View.GONE : View.VISIBLE);
        // Tapping the no-coupon label shows a toast saying the promotion this product is in cannot
        // be combined with coupons.
        noCouponText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.show(context, "本商品参与的促销活动不支持叠加优惠券");
            }
        });
        noCouponText.setVisibility(View.GONE);

        // Type 1 marks an attached item: a price above zero gives the trade-in tag [换购], otherwise
        // the gift tag [赠品], put in front of the name already set above.
        if(!NavigationHelper.isEmptyObject(product.type) ){

            if (product.type == 1) {
                String title;
                if(MoneyFormatter.parseCentsToFloat(product.bargainPrice)>0){
                    title="[换购]"+goodsName.getText() ;
                }else{
                    title="[赠品]"+goodsName.getText();
                }
                // Characters 0 to 4 are coloured theme red, which covers exactly the
                // four-character bracketed tag.
                SpannableString spanString = TextFormatUtils.createColorSpan(context, title, R.color.theme_red, 0, 4);
                goodsName.setText(spanString);
            }

        }

    }
}
