/*
 * Declares the product detail page's request and display methods. Model loads the detail,
 * description, consulting, comments, SKU, collect and share data. View2 shows each result, with
 * refresh and empty-state hooks. Most sections have their own error method on View2, so failures
 * can be reported per section.
 */
package com.rendanix.global.manager.contract.product;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.product.DeliveryStateBean;
import com.rendanix.global.manager.bean.product.ProductDetail;
import com.rendanix.global.manager.bean.product.ResponseComments;
import com.rendanix.global.manager.bean.product.goods.GlobalSimpleGoodsDetail;
import com.rendanix.global.manager.bean.product.goods.HelpConsulting;
import com.rendanix.global.manager.bean.product.goods.ProductDetailDesc;

/**
 * 商品详情页的契约接口
 */
public interface ProductDetailContract {

    /**
     * 商品详情页的Model接口
     */
    interface Model {

        void requestProductDetail();

        void requestProductDetailById(long productId);//获取商品详情

        void requestProductDesc(String goodsId, String sourceId, String skuId, String deviceId);

        /**
         * Argument order differs from requestProductDesc, since skuId comes first here, and count
         * is passed as a string, so callers must match this signature exactly.
         */
        void requestProductConsult(String skuId, String sourceId, String goodsId, String deviceId, String count);//商品咨询

        void requestProductComment(String goodsId, String sourceId, String skuId, int pageNum, int pageSize);//商品评论的请求

        /**
         * Unlike the other requests, goodsId and sourceId are numeric here and moduleId is an int.
         */
        void requestProductSku(long goodsId, int moduleId, String skuId, long sourceId);//获取商品详情SKU

        void requestProductCollect(String sourceId, String skuId, boolean addCollect);//收藏的请求

        void requestProductShare(String sourceId, String goodsId, String skuId, String deviceId);//分享
    }

    /**
     * 商品详情页的view接口
     */
    interface View2 extends LoadingView {

        void showProductRefresh();//页面刷新

        void showProductDetail(ProductDetail data);//展示商品详情

        void showSimpleDetail(GlobalSimpleGoodsDetail data, boolean isHealth);

        void showProductDesc(ProductDetailDesc data);//商品详情描述

        void showConsulting(HelpConsulting tagsBean);//显示商品咨询

        void showDetailError(String errors);

        void showProductEmpty();//商品详情为空

        void showDeliveryState(DeliveryStateBean data);

        void showDeliveryError(String errors);

        void showCommentError(String errors);

        void showComments(ResponseComments data);//显示评论列表内容

        void showConsultError(String errors);

        void showSkuError(String errors);

        void showShareError(String errors);//商品详情的分享

        /**
         * Receives only a success flag, so the view must track which collect action was requested.
         */
        void showCollectState(boolean success);//是否收藏成功提示信息

        void showCollectError(String errors);

    }
}
