/*
 * Three callback pairs deliver a SeckillProductDetailBean, a ProductDetailDesc and an
 * AddSeckillOrderBean. Each failure method takes a message string, and parseError is inherited
 * from BaseListener.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.product.AddSeckillOrderBean;
import com.rendanix.global.manager.bean.product.SeckillProductDetailBean;
import com.rendanix.global.manager.bean.product.goods.ProductDetailDesc;

public interface ISeckillProductDetailListener extends BaseListener {
    void onSuccess(SeckillProductDetailBean bean);

    void onFailure(String msg);

    void onDescGetSuccess(ProductDetailDesc bean);

    void onDescGetFailure(String msg);

    void onaddOrderFailure(String msg);

    void onaddOrderSuccess(AddSeckillOrderBean bean);
}
