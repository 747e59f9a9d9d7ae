/*
 * Seckill product detail, its description and adding an order, all reporting to
 * ISeckillProductDetailListener.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.ISeckillProductDetailListener;

public interface ISeckillProductDetailMode {

    void getSeckillProductDetail(String productId, String skuId, ISeckillProductDetailListener listener);

    void getSeckillProductDescGetDetail(String productId, ISeckillProductDetailListener listener);

    /**
     * The order call is keyed by mobile and sku id plus an optTime string, not by product id.
     */
    void addSeckillOrderDetail(String mobile, String skuId, String optTime, ISeckillProductDetailListener listener);

}
