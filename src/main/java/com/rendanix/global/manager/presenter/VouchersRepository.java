/*
 * Fetches voucher detail for a caller-built request body and reports success, missing login or
 * failure to the listener. Replies are sorted by ResponseCodeHandler. Network errors pass
 * error.toString(), which includes the exception class name.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.api.CouponApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.product.goods.VouchersBean;
import com.rendanix.global.manager.contract.VouchersCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 优惠券详情加载
 */
public final class VouchersRepository implements VouchersCallbacks.VouchersErrorListener {
    private VouchersCallbacks.VouchersDetailListener listener;
    private LifecycleTransformer lifecycle;

    public VouchersRepository(VouchersCallbacks.VouchersDetailListener listener, LifecycleTransformer lifecycle) {
        this.listener = listener;
        this.lifecycle = lifecycle;
    }

    @Override
    public void showError(String body) {
        // This CouponApi comes from the api package, not the payment package used by the
        // settlement repository; the body is forwarded unchanged.
        CouponApi.obtainVouchers(lifecycle, body, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleVouchers((VouchersBean) response);
            }

            void handleVouchers(VouchersBean response) {
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(response);
                // Success is checked first, so onLoginRequired fires only for failed replies that
                // also have tokenMiss set.
                if (responseBean.success) {
                    listener.showVouchersDetail(response);
                } else {
                    if (responseBean.tokenMiss) {
                        listener.onLoginRequired();
                    } else {
                        listener.showVouchersDetailError(responseBean.msg);
                    }
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                listener.showVouchersDetailError(error.toString());
            }
        });
    }

}
