/*
 * Five success and failure pairs. ProductDetail, GlobalSimpleGoodsDetail, ProductDetailDesc,
 * FavoriteProduct and ResponseBean each arrive through their own success method. Each failure
 * passes a string, which the first pair names code and the others name msg.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.product.ProductDetail;
import com.rendanix.global.manager.bean.product.goods.FavoriteProduct;
import com.rendanix.global.manager.bean.product.goods.GlobalSimpleGoodsDetail;
import com.rendanix.global.manager.bean.product.goods.ProductDetailDesc;

public interface IProductDetailListener extends BaseListener {
    void onSuccess(ProductDetail productDetail);

    void onFailure(String code);

    void onLoadSpecSuccess(GlobalSimpleGoodsDetail bean);

    void onLoadSpecFailure(String msg);

    void onLoadProductDescGetSuccess(ProductDetailDesc bean);

    void onLoadProductDescGetFailure(String msg);

    void onLoadProductFavGetSuccess(FavoriteProduct bean);

    void onLoadProductFavGetFailure(String msg);

    void addDirectProductSuccess(ResponseBean bean);

    void addDirectProductFailure(String msg);
}
