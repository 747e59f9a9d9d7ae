/*
 * Fetches, by uuid, the coupon that can be shared after payment and reports it to a
 * ShareCouponListener. The request goes through PaySuccessApi with the shared lifecycle
 * transformer, and the reply passes through ResponseCodeHandler to choose between success, login
 * and error callbacks.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.payment.PaySuccessApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.pay.ShareCouponBean;
import com.rendanix.global.manager.contract.ShareCouponCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 获取支付后可分享的优惠券信息。
 */

public class ShareCouponPresenter implements ShareCouponCallbacks.ShareCouponErrorListener {

    private ShareCouponCallbacks.ShareCouponListener view;
    private LifecycleTransformer lifecycle;

    public ShareCouponPresenter(ShareCouponCallbacks.ShareCouponListener v, LifecycleTransformer lifecycle) {
        this.view = v;
        this.lifecycle = lifecycle;

    }

    /**
     * Despite its name, this method starts the share-coupon request for the given uuid rather than
     * showing an error.
     */
    @Override
    public void showError(String uuid) {
        PaySuccessApi.loadShareCoupon(lifecycle, uuid, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                final ShareCouponBean result = (ShareCouponBean) response;
                ResponseBean handler = ResponseCodeHandler.handleResponse(result);

                if (handler.success) {
                    // Only the reply's data part is passed to the view, not the whole bean.
                    view.showShareCoupon(result.data);
                } else {
                    if (handler.tokenMiss) {
                        view.onLoginRequired();
                    } else {
                        view.showShareCouponError(handler.msg);
                    }
                }
            }

        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Network failures use the exception's toString text, while server failures use
                // the handler's message.
                view.showShareCouponError(error.toString());
            }
        });

    }


}
