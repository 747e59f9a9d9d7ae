/*
 * Obtains vouchers through CouponApi with a parameter string supplied by the caller, and reports
 * the result to the view. showError sends the string unchanged and, on success, hands the same
 * string back to the view with the bean.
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

public final class VouchersPresenter implements VouchersCallbacks.VouchersErrorListener {
    private VouchersCallbacks.VouchersListener view;
    private LifecycleTransformer lifecycleProvider;

    public VouchersPresenter(VouchersCallbacks.VouchersListener view, LifecycleTransformer lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public void showError(String param) {
        // The param string is sent as it is; this class builds no request body of its own.
        CouponApi.obtainVouchers(lifecycleProvider,param, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleVouchers((VouchersBean)response);
            }

            public void handleVouchers(VouchersBean bean) {
                ResponseBean methodName=ResponseCodeHandler.handleResponse(bean);
                if(methodName.success){
                    // The view receives the same param string that was sent, read here by the
                    // anonymous class from the enclosing method's argument.
                    view.showVouchers(bean,param);
                }else if (methodName.tokenMiss){
                    view.onLoginRequired();
                }else{
                    view.showVouchersError(methodName.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Network failures pass the exception's toString text, while server-side failures
                // above pass the handler's msg.
                view.showVouchersError(error.toString());
            }
        });
    }
}
