/*
 * Forwards point-of-sale device requests, each keyed by a device id, to MemberScanRequests and
 * reports each outcome to a PosScanCallback view. All three methods follow the same path. The
 * parsed response goes through ResponseCodeHandler.handleResponse, and its success flag picks the
 * success or the error callback. A NetworkException sends its message to that same error callback.
 * The view and the lifecycle transformer are set once in the constructor and shared by every
 * request.
 */
package com.rendanix.global.manager.c.posmachine;

import com.rendanix.global.manager.memberscan.MemberScanRequests;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.posmachine.ScanDeviceInfoBean;
import com.rendanix.global.manager.contract.PosMachineCallback.PosBindCallback;
import com.rendanix.global.manager.contract.PosMachineCallback.PosScanCallback;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class ScanDevicePresenterImpl implements PosBindCallback {

    /**
     * Receives every result and is dereferenced in each callback, so it must be non-null when a
     * response or error arrives.
     */
    private PosScanCallback view;
    /**
     * Handed unchanged to each MemberScanRequests call, so every request is tied to the owner's
     * lifecycle.
     */
    private LifecycleTransformer lifecycle;

    public ScanDevicePresenterImpl(PosScanCallback v,
                                   LifecycleTransformer t) {
        view = v;
        lifecycle = t;
    }

    @Override
    public void checkLogin(String deviceId) {
        MemberScanRequests.checkLogin(lifecycle, deviceId, new Callbacks.ResponseListener<ResponseBean>() {
            @Override
            public void onResponse(ResponseBean bean) {
                // The handled bean replaces the original, so both the success check and msg below
                // come from what handleResponse returns.
                bean = ResponseCodeHandler.handleResponse(bean);
                if (bean.success) {
                    view.onBindSuccess(bean);
                } else {
                    view.onBindError(bean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.onBindError(error.getMessage());
            }
        });
    }

    @Override
    public void scanCheck(String deviceId) {
        MemberScanRequests.scanCheck(lifecycle, deviceId, new Callbacks.ResponseListener<ScanDeviceInfoBean>() {
            @Override
            public void onResponse(ScanDeviceInfoBean bean) {
                // Unlike checkLogin, the handled result is kept separate: success and msg are read
                // from it, but the view receives the original ScanDeviceInfoBean.
                ResponseBean response = ResponseCodeHandler.handleResponse(bean);
                if (response.success) {
                    view.onScanSuccess(bean);
                } else {
                    view.onScanError(response.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.onScanError(error.getMessage());
            }
        });
    }

    @Override
    public void scanNewCheck(final String key, String deviceId) {
        MemberScanRequests.scanNewCheck(lifecycle, deviceId, new Callbacks.ResponseListener<ScanDeviceInfoBean>() {
            @Override
            public void onResponse(ScanDeviceInfoBean bean) {
                ResponseBean response = ResponseCodeHandler.handleResponse(bean);
                if (response.success) {
                    view.onScanNewSuccess(key, bean);
                } else {
                    view.onScanNewError(response.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.onScanNewError(error.getMessage());
            }
        });
    }
}
