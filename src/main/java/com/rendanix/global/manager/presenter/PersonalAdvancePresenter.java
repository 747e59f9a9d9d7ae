/*
 * Requests the member's pre-deposit index through MemberApi.getPredepositIndex and routes the
 * reply to the view's personal-advance callbacks. showError takes a ready-made parameter string
 * and sends it without change. The view and lifecycle transformer are fixed in the constructor.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.api2.MemberApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.advance.PersonalAdvanceBean;
import com.rendanix.global.manager.contract.AdvanceCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class PersonalAdvancePresenter implements AdvanceCallbacks.AdvanceErrorListener {
    private AdvanceCallbacks.PersonalAdvanceListener view;
    private LifecycleTransformer lifecycleProvider;

    public PersonalAdvancePresenter(AdvanceCallbacks.PersonalAdvanceListener view, LifecycleTransformer lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public void showError(String param) {
        // The param string is forwarded as it is; no JSON is assembled here, so its format is set
        // entirely by the caller.
        MemberApi.getPredepositIndex(lifecycleProvider,param, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handlePersonalAdvance((PersonalAdvanceBean) response);
            }

            public void handlePersonalAdvance(PersonalAdvanceBean bean) {
                ResponseBean methodName=ResponseCodeHandler.handleResponse(bean);
                // Success is tested before tokenMiss. Other replies and network errors both end at
                // showPersonalAdvanceError, the first with the handler's msg and the second with
                // getMessage.
                if(methodName.success){
                    view.showPersonalAdvance(bean);
                }else if (methodName.tokenMiss){
                    view.onLoginRequired();
                }else {
                    view.showPersonalAdvanceError(methodName.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.showPersonalAdvanceError(error.getMessage());
            }
        });
    }


}
