/*
 * Product detail requests that all report to one IProductDetailListener, covering the description,
 * favourable info by coupon id, the full detail, a spec by sku and a direct add.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.IProductDetailListener;

public interface IProductDetailMode {

    void getProductDetailDescget(String productId, IProductDetailListener listener);

    void getProductDetailFavget(String couponId, IProductDetailListener listener);

    /**
     * The full detail needs the product, shop, coupon and favourable ids together, passed in that
     * order, all as strings.
     */
    void getProductDetail(String productId, String shopId, String couponId, String favourableId, IProductDetailListener listener);

    void getProductSpec(String productId, String skuId, IProductDetailListener listener);

    void addDirectProduct(String skuList, String memberList, IProductDetailListener listener);

}
