/*
 * Asks MemberScanRequests to take a device offline and reports to a PosResultCallback view,
 * separating success, a missing login token and other failures. Network failures report their
 * message through onError.
 */
package com.rendanix.global.manager.c.posmachine;

import com.rendanix.global.manager.memberscan.MemberScanRequests;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.contract.PosMachineCallback.PosResultCallback;
import com.rendanix.global.manager.contract.PosMachineCallback.PosStatusCallback;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class TokenPresenterImpl implements PosStatusCallback {

    private PosResultCallback view;
    private LifecycleTransformer lifecycle;

    public TokenPresenterImpl(PosResultCallback v,
                              LifecycleTransformer t) {
        view = v;
        lifecycle = t;
    }

    @Override
    public void toOffline(String deviceId) {
        MemberScanRequests.toOffline(lifecycle, deviceId, new Callbacks.ResponseListener<ResponseBean>() {
            @Override
            public void onResponse(ResponseBean bean) {
                // Reassigning bean means the flags and msg tested below come from the handled
                // response rather than the raw one.
                bean = ResponseCodeHandler.handleResponse(bean);
                // success is tested before tokenMiss, so a handled bean with both flags set
                // reports onSuccess. Only a failed response with tokenMiss set reaches
                // onLoginRequired.
                if (bean.success) {
                    view.onSuccess();
                } else if (bean.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.onError(bean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.onError(error.getMessage());
            }
        });
    }

}
