/*
 * Requests a pay key for the given order ids and payment method, then reports it to the pay view.
 * getPaykey serializes its two arguments as JSON and hands the string to the model. The listener
 * shows any server tmessage. It then delivers the paykey on success, calls tokenInvalid on a
 * missing token, or passes the handler's msg on other failures.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.pay.PayKeyBean;
import com.rendanix.global.manager.listener.GetPayKeyListener;
import com.rendanix.global.manager.model.IGetPaykeyModel;
import com.rendanix.global.manager.model.impl.GetPaykeyModelImpl;
import com.rendanix.global.ui.iview.IGetPaykeyView;
import com.rendanix.global.utils.Utils;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.google.gson.JsonObject;

public class GetPaykeyPresenter {
    private IGetPaykeyView mIGetPaykeyView;

    private IGetPaykeyModel mGetPaykeyModel;

    public GetPaykeyPresenter(IGetPaykeyView getPaykeyView) {
        this.mIGetPaykeyView = getPaykeyView;
        this.mGetPaykeyModel = new GetPaykeyModelImpl();
    }

    public void getPaykey(String orderIds, String payment) {
        JsonObject js = new JsonObject();
        js.addProperty("orderIds", orderIds);
        // The argument is sent under the key paymentMethod, so orderIds "1,2" with payment "x"
        // gives {"orderIds":"1,2","paymentMethod":"x"}.
        js.addProperty("paymentMethod", payment);
        String params = js.toString();
        mGetPaykeyModel.getPaykeyModel(params, new GetPayKeyListener() {
            @Override
            public void getPaykeySuccess(PayKeyBean result) {
                // A null result produces no view call at all: no success, no failure and no
                // tmessage.
                if (result != null) {
                    ResponseBean resp = ResponseCodeHandler.handleResponse(result);
                    if (!Utils.isNull(result) && !Utils.isNull(result.tmessage)) {
                        mIGetPaykeyView.showTMessage(result.tmessage);
                    }
                    if (resp.success) {
                        // Only the paykey field is passed on, and the rest of the bean stays
                        // hidden from the view.
                        mIGetPaykeyView.getPaykeySuccess(result.paykey);
                    } else {
                        if (resp.tokenMiss)
                            mIGetPaykeyView.tokenInvalid();
                        else {
                            // The failure text comes from the handler's ResponseBean rather than
                            // from the PayKeyBean itself.
                            mIGetPaykeyView.getPaykeyFailure(resp.msg);
                        }
                    }
                }

            }

            @Override
            public void getPaykeyFailure(String result) {
                // Whatever text the model reports, the view is told only of a network error.
                mIGetPaykeyView.showNetError();
            }

            @Override
            public void parseError() {
                mIGetPaykeyView.showParseError();
            }
        });
    }
}
