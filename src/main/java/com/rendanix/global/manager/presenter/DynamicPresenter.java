/*
 * Relays a dynamic-data request to a model and turns each of the model's three listener callbacks
 * into calls on the view it was built with. The model is created in the constructor.
 * getDynamicData hands the raw params string to it unchanged. A parsed response is classified
 * through ResponseCodeHandler, while network failure and parse failure each go to their own view
 * hook. Every callback path calls onRefreshComplete, whatever the outcome.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.dynamic.DynamicBean;
import com.rendanix.global.manager.listener.IDynamicListener;
import com.rendanix.global.manager.model.IDynamicModel;
import com.rendanix.global.manager.model.impl.DynamicModelImpl;
import com.rendanix.global.ui.iview.IDynamicView;
import com.rendanix.global.utils.Utils;
import com.rendanix.global.utils.ResponseCodeHandler;

public class DynamicPresenter {

    private IDynamicView iDynamicVIew;

    private IDynamicModel model;

    public DynamicPresenter(IDynamicView iView) {
        this.iDynamicVIew = iView;
        this.model = new DynamicModelImpl();
    }

    public void getDynamicData(String params) {
        model.getDynamicData(params, new IDynamicListener() {
            @Override
            public void onSucess(DynamicBean t) {
                // handleResponse classifies the bean into success, missing token or failure with a
                // msg, and only that result decides which view method runs below.
                ResponseBean resp = ResponseCodeHandler.handleResponse(t);
                iDynamicVIew.onRefreshComplete();
                // A server tmessage is shown whenever it is present, whether or not the request
                // counts as a success.
                if (!Utils.isNull(t) && !Utils.isNull(t.tmessage)) {
                    iDynamicVIew.showTMessage(t.tmessage);
                }
                if (resp.success) {
                    iDynamicVIew.onGetDynamicDataSuccess(t);
                } else {
                    // A missing token goes to tokenInvalid instead of the failure callback, so the
                    // view gets a distinct signal rather than an error text.
                    if (resp.tokenMiss) {
                        iDynamicVIew.tokenInvalid();
                    } else
                        iDynamicVIew.onGetDynamicDataFailed(resp.msg);
                }
            }

            @Override
            public void onFailure(String result) {
                // The concatenation turns a null result into the text "null" rather than passing
                // null to the view.
                iDynamicVIew.onGetDynamicDataFailed("" + result);
                iDynamicVIew.onRefreshComplete();
            }

            @Override
            public void parseError() {
                iDynamicVIew.showParseError();
                iDynamicVIew.onRefreshComplete();
            }
        });
    }
}
