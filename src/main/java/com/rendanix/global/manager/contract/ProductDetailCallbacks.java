/*
 * The listener receives a seckill order result, seckill product detail or a product description,
 * with separate error, warning and hint messages. The error listener adds a message-plus-detail
 * variant and one taking three detail Strings.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.product.AddSeckillOrderBean;
import com.rendanix.global.manager.bean.product.SeckillProductDetailBean;
import com.rendanix.global.manager.bean.product.goods.ProductDetailDesc;

public interface ProductDetailCallbacks {
    interface ProductDetailListener extends LoadingView {
        void showSeckillOrder(AddSeckillOrderBean bean);
        void showSeckillDetail(SeckillProductDetailBean bean);
        void showDescription(ProductDetailDesc bean);
        void showProductError(String message);
        void showProductWarning(String message);
        void showProductHint(String message);
    }

    interface ProductDetailErrorListener {
        void showError(String message);
        void showErrorWithDetail(String message, String detail);
        void showErrorWithDetails(String detail1, String detail2, String detail3);
    }
}
