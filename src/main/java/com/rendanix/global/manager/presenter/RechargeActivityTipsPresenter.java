/*
 * Fetches the tip text for a chosen recharge amount and reports it to the view.
 * chooseRechargeAmount passes the activity id, the recharge coupon and the amount to
 * RechargeActivityApi. ResponseCodeHandler routes the reply to showRechargeTips, onLoginRequired
 * or showRechargeTipsError. Network failures go to showRechargeTipsError with the exception
 * message.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.delivery.homepage.RechargeActivityApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.rechargeactivity.RechargeActivityTipsBean;
import com.rendanix.global.manager.contract.AdvanceCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * description:get recharge act tip
 */
public final class RechargeActivityTipsPresenter implements AdvanceCallbacks.RechargeAmountCallback {

    private AdvanceCallbacks.RechargeTipsListener view;
    private LifecycleTransformer lifecycle;

    public RechargeActivityTipsPresenter(AdvanceCallbacks.RechargeTipsListener view,
                                         LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void chooseRechargeAmount(int actId, String rechargeCoupon, double amount) {
        // All three values are passed through unchanged; the amount stays a double, with no
        // rounding here.
        RechargeActivityApi.getRechargeActivityTips(lifecycle, actId, rechargeCoupon, amount, new Callbacks.ResponseListener<RechargeActivityTipsBean>() {
            @Override
            public void onResponse(RechargeActivityTipsBean response) {
                handleTips(response);
            }

            private void handleTips(RechargeActivityTipsBean response) {
                ResponseBean result = ResponseCodeHandler.handleResponse(response);

                // success is tested before tokenMiss, so success wins if both are set.
                if (result.success) {
                    view.showRechargeTips(response);
                } else if (result.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    // Uses the handler's message for other failures.
                    view.showRechargeTipsError(result.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // getMessage omits the exception class name and may be null.
                view.showRechargeTipsError(error.getMessage());
            }
        });

    }
}
