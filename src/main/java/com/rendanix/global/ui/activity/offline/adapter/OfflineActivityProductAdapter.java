/*
 * Binds one promotional-activity product per list row. convert casts each item to the product bean
 * and passes it to convertProduct, which loads the product image and fills the two price views. A
 * price of zero or less is shown as blank text, and the crossed price is drawn struck through.
 */
package com.rendanix.global.ui.activity.offline.adapter;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.offline.OfflineStoreHomeBean;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class OfflineActivityProductAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items in the data list must be this product bean type; any other object fails this cast
        // with a ClassCastException.
        convertProduct(helper, (OfflineStoreHomeBean.DataBean.ActivityBean.ProductListBean) item);
    }

    public OfflineActivityProductAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }


    protected void convertProduct(BaseViewHolder helper, OfflineStoreHomeBean.DataBean.ActivityBean.ProductListBean item) {

        //加载商品图片
        ImageLoader.load((SimpleDraweeView) helper.getView(R.id.item_product_img), UrlUtils.formatUrl(item.goodsImageUrl));
        //价格显示
        TextView unCrossedPriceText = (TextView) helper.getView(R.id.item_product_uncrossed_price);
        // This view's paint is set to anti-aliasing plus strike-through on every bind. setFlags
        // replaces the paint's earlier flags, so the line stays on recycled rows even when the
        // price is blank.
        TextView crossedPriceText = (TextView) helper.getView(R.id.item_product_crossed_price);

        //价格
        if (item.unCrossedPrice>0l){
            unCrossedPriceText.setText("" + MoneyFormatter.formatPrice(item.unCrossedPrice, false));
        }else {
            // The price is cleared rather than left alone because rows are recycled; otherwise the
            // previous row's price would remain.
            unCrossedPriceText.setText("");
        }
        if (item.crossedPrice>0l){
            crossedPriceText.setText("" + MoneyFormatter.formatPrice(item.crossedPrice, false));
        }else {
            crossedPriceText.setText("");
        }

        //中划线
        crossedPriceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
