/*
 * Sends four member and QR-scan calls to the remote service: an offline switch, a login check and
 * two scan checks. Each static method puts the method name under "method" and the caller's params
 * under "params" in the user parameter map, resolves the URL from the same name, and lets
 * requestLegacy parse the reply. toOffline and checkLogin both answer with the generic
 * ResponseBean, while scanCheck and scanNewCheck both answer with ScanDeviceInfoBean. The calls
 * keep no state, so the code itself imposes no order between them.
 */
package com.rendanix.global.manager.memberscan;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.posmachine.ScanDeviceInfoBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

public class MemberScanRequests {
    /**
     * Sends the offline request; the only outcome is the ResponseBean handed to listener or a
     * failure reported to errorListener.
     */
    public static void toOffline(LifecycleTransformer lifecycle, String params,
                                 Callbacks.ResponseListener<ResponseBean> listener,
                                 Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(
                NetworkConfig.servicePath,
                "bubugao.mobile.global.member.get.toOffline");
        Map<String, String> paramMap = HttpRequestHelper.buildUserParams();
        paramMap.put("method", "bubugao.mobile.global.member.get.toOffline");
        paramMap.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, url,
                ResponseBean.class, null, paramMap, listener, errorListener,
                lifecycle);
    }

    /**
     * Same request shape as toOffline, differing only in method name; the ResponseBean reply goes
     * to listener.
     */
    public static void checkLogin(LifecycleTransformer lifecycle, String params,
                                  Callbacks.ResponseListener<ResponseBean> listener,
                                  Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(
                NetworkConfig.servicePath,
                "bubugao.mobile.global.member.check.login");
        Map<String, String> paramMap = HttpRequestHelper.buildUserParams();
        paramMap.put("method", "bubugao.mobile.global.member.check.login");
        paramMap.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, url,
                ResponseBean.class, null, paramMap, listener, errorListener,
                lifecycle);
    }

    /**
     * Whatever identifies the scan must already be inside params, since no other argument is sent.
     */
    public static void scanCheck(LifecycleTransformer lifecycle, String params,
                                 Callbacks.ResponseListener<ScanDeviceInfoBean> listener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(
                NetworkConfig.servicePath,
                "bubugao.mobile.global.trade.qrcode.scan.check");
        Map<String, String> paramMap = HttpRequestHelper.buildUserParams();
        paramMap.put("method", "bubugao.mobile.global.trade.qrcode.scan.check");
        paramMap.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, url,
                ScanDeviceInfoBean.class, null, paramMap, listener, errorListener,
                lifecycle);
    }
    /**
     * Calls a separate method name with the same arguments and reply type as scanCheck; nothing
     * here links the two, so the caller picks which to use.
     */
    public static void scanNewCheck(LifecycleTransformer lifecycle, String params,
                                    Callbacks.ResponseListener<ScanDeviceInfoBean> listener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(
                NetworkConfig.servicePath,
                "bubugao.mobile.global.trade.qrcode.scan.new.check");
        Map<String, String> paramMap = HttpRequestHelper.buildUserParams();
        paramMap.put("method", "bubugao.mobile.global.trade.qrcode.scan.new.check");
        paramMap.put("params", params);
        // Both scan checks parse into ScanDeviceInfoBean, so one listener type serves either.
        HttpRequestHelper.create().requestLegacy(1, url,
                ScanDeviceInfoBean.class, null, paramMap, listener, errorListener,
                lifecycle);
    }
}
