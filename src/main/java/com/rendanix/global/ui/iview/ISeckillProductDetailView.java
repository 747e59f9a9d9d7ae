/*
 * Declares three pairs of success and failure callbacks for a seckill product page. The detail
 * arrives as a SeckillProductDetailBean, the description as a ProductDetailDesc, and order
 * placement returns an AddSeckillOrderBean. Every failure callback receives only a message string.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.bean.product.AddSeckillOrderBean;
import com.rendanix.global.manager.bean.product.SeckillProductDetailBean;
import com.rendanix.global.manager.bean.product.goods.ProductDetailDesc;

public interface ISeckillProductDetailView extends IBaseView {
    void getSeckillProductDetailSuccess(SeckillProductDetailBean data);

    void getSeckillProductDetailFail(String msg);

    void addSeckillOrderSuccess(AddSeckillOrderBean data);

    void addSeckillOrderFail(String msg);

    void getSeckillProductDetailDescGetSuccess(ProductDetailDesc data);

    void getSeckillProductDetailDescGetFail(String msg);
}
