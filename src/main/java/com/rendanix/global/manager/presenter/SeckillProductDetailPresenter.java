/*
 * Drives the flash-sale product detail screen: loading the detail by item and activity id, loading
 * its description by gid, and submitting an order with an address id. All three requests go
 * through SeckillProductDetailImpl using the same ISeckillProductDetailListener interface, and
 * each listener reacts to the callbacks matching its request. A returned bean is classified by
 * ResponseCodeHandler and any tmessage is shown first. Then a token miss, a success carrying the
 * bean, or a failure carrying the bean's msg is reported to the view.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.product.AddSeckillOrderBean;
import com.rendanix.global.manager.bean.product.SeckillProductDetailBean;
import com.rendanix.global.manager.bean.product.goods.ProductDetailDesc;
import com.rendanix.global.manager.listener.ISeckillProductDetailListener;
import com.rendanix.global.manager.model.ISeckillProductDetailMode;
import com.rendanix.global.manager.model.impl.SeckillProductDetailImpl;
import com.rendanix.global.ui.iview.ISeckillProductDetailView;
import com.rendanix.global.utils.Utils;
import com.rendanix.global.utils.ResponseCodeHandler;

/**
 * Description :秒杀商详 M+P
 */

public class SeckillProductDetailPresenter {

    private static final String TAG = SeckillProductDetailPresenter.class.getSimpleName();

    private ISeckillProductDetailView seckillProductDetailView;
    /**
     * Always the concrete SeckillProductDetailImpl built in the constructor, while the view passed
     * in receives every result.
     */
    private ISeckillProductDetailMode seckillProductDetailMode;

    public SeckillProductDetailPresenter(ISeckillProductDetailView view) {
        this.seckillProductDetailView = view;
        seckillProductDetailMode = new SeckillProductDetailImpl();
    }

    /**
     * 获取秒杀商详入口
     *
     * @param itemId
     * @param activityId
     */
    public void getSeckillProductDetail(String itemId, String activityId) {
        // itemId and activityId go to the model as given; the outcome comes back asynchronously
        // through onSuccess, onFailure or parseError.
        seckillProductDetailMode.getSeckillProductDetail(itemId, activityId, new ISeckillProductDetailListener() {
            @Override
            public void onSuccess(SeckillProductDetailBean productDetail) {

                ResponseBean rs = ResponseCodeHandler.handleResponse(productDetail);

                if (!Utils.isNull(productDetail) && !Utils.isNull(productDetail.tmessage)) {
                    seckillProductDetailView.showTMessage(productDetail.tmessage);
                }

                // tokenMiss is tested before success, so a response the handler flags as both is
                // treated as an expired token, the reverse of the order in
                // SearchListFilterPresenter.
                if (rs.tokenMiss) {
                    seckillProductDetailView.tokenInvalid();
                } else if (rs.success) {
                    seckillProductDetailView.getSeckillProductDetailSuccess(productDetail);
                } else {
                    // The failure path reads msg from the bean itself, so the server's own text,
                    // not a fixed message, reaches the view.
                    seckillProductDetailView.getSeckillProductDetailFail(productDetail.msg);
                }
            }

            @Override
            public void onFailure(String result) {
                // The failure text is not forwarded; the view shows its own network error.
                seckillProductDetailView.showNetError();
            }

            @Override
            public void parseError() {
                seckillProductDetailView.showParseError();
            }

            @Override
            public void onDescGetSuccess(ProductDetailDesc productDetailDesc) {

            }

            @Override
            public void onDescGetFailure(String result) {

            }

            @Override
            public void onaddOrderSuccess(AddSeckillOrderBean seckillOrder) {

            }

            @Override
            public void onaddOrderFailure(String result) {

            }
        });
    }

    /**
     * 获取秒杀商详 描述
     *
     * @param gid
     */
    public void getSeckillProductDescGetDetail(String gid) {
        // The description result returns through onDescGetSuccess as a ProductDetailDesc and uses
        // the same token-first branching as the detail request.
        seckillProductDetailMode.getSeckillProductDescGetDetail(gid, new ISeckillProductDetailListener() {
            @Override
            public void onSuccess(SeckillProductDetailBean productDetail) {

            }

            @Override
            public void onFailure(String result) {
            }

            @Override
            public void onDescGetSuccess(ProductDetailDesc productDetailDesc) {
                ResponseBean rs = ResponseCodeHandler.handleResponse(productDetailDesc);

                if (!Utils.isNull(productDetailDesc) && !Utils.isNull(productDetailDesc.tmessage)) {
                    seckillProductDetailView.showTMessage(productDetailDesc.tmessage);
                }

                if (rs.tokenMiss) {
                    seckillProductDetailView.tokenInvalid();
                } else if (rs.success) {
                    seckillProductDetailView.getSeckillProductDetailDescGetSuccess(productDetailDesc);
                } else {
                    seckillProductDetailView.getSeckillProductDetailDescGetFail(productDetailDesc.msg);
                }
            }

            @Override
            public void onDescGetFailure(String result) {
                // A transport failure here reuses the same fail callback as a server-side refusal,
                // passing the raw failure text instead of calling showNetError.
                seckillProductDetailView.getSeckillProductDetailDescGetFail(result);
            }

            @Override
            public void parseError() {
                seckillProductDetailView.showParseError();
            }

            @Override
            public void onaddOrderSuccess(AddSeckillOrderBean seckillOrder) {

            }

            @Override
            public void onaddOrderFailure(String result) {

            }
        });
    }

    /**
     * 提交秒杀订单
     *
     * @param itemId
     * @param activityId
     * @param addressId
     */
    public void addSeckillOrder(String itemId, String activityId, String addressId) {
        // itemId, activityId and addressId pass through unchanged; the order result returns
        // through onaddOrderSuccess and a transport failure through onaddOrderFailure.
        seckillProductDetailMode.addSeckillOrderDetail(itemId, activityId, addressId, new ISeckillProductDetailListener() {
            @Override
            public void onSuccess(SeckillProductDetailBean productDetail) {
            }

            @Override
            public void onFailure(String result) {

            }

            @Override
            public void parseError() {
                seckillProductDetailView.showParseError();
            }

            @Override
            public void onDescGetSuccess(ProductDetailDesc productDetailDesc) {

            }

            @Override
            public void onDescGetFailure(String result) {

            }

            @Override
            public void onaddOrderSuccess(AddSeckillOrderBean seckillOrder) {

                ResponseBean rs = ResponseCodeHandler.handleResponse(seckillOrder);

                if (!Utils.isNull(seckillOrder) && !Utils.isNull(seckillOrder.tmessage)) {
                    seckillProductDetailView.showTMessage(seckillOrder.tmessage);
                }

                // Same order as the other two handlers: token first, then success with the
                // AddSeckillOrderBean, otherwise addSeckillOrderFail with the bean's msg.
                if (rs.tokenMiss) {
                    seckillProductDetailView.tokenInvalid();
                } else if (rs.success) {
                    seckillProductDetailView.addSeckillOrderSuccess(seckillOrder);
                } else {
                    seckillProductDetailView.addSeckillOrderFail(seckillOrder.msg);
                }
            }

            @Override
            public void onaddOrderFailure(String result) {
                // As with the detail request, the failure text is dropped in favour of the view's
                // network error.
                seckillProductDetailView.showNetError();
            }
        });
    }

}
