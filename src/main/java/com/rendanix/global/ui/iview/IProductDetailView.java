/*
 * Product detail callbacks in five success and failure pairs: the detail itself, its description,
 * favourite state, a direct product add, and spec data.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.bean.product.ProductDetail;
import com.rendanix.global.manager.bean.product.goods.FavoriteProduct;
import com.rendanix.global.manager.bean.product.goods.GlobalSimpleGoodsDetail;
import com.rendanix.global.manager.bean.product.goods.ProductDetailDesc;

public interface IProductDetailView extends IBaseView {
    void getProductDetailSuccess(ProductDetail mProductDetail);

    void getProductDetailFail(String msg);

    void onLoadProductDescGetSuccess(ProductDetailDesc desc);

    void onLoadProductDescGetFailure(String errorMsg);

    void onLoadProductFavGetSuccess(FavoriteProduct favProduct);

    void onLoadProductFavGetFailure(String errorMsg);

    /**
     * Direct add success carries nothing; its failure passes a message.
     */
    void addDirectProductSuccess();

    void addDirectProductFailure(String message);

    /**
     * Spec data arrives as a GlobalSimpleGoodsDetail.
     */
    void getProductSpecSuccess(GlobalSimpleGoodsDetail product);

    void getProductSpecFail(String msg);

}
