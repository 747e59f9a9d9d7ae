/*
 * Checks all delivery types for a settlement. It sends the caller's params string under the method
 * name that also forms the URL, and passes the reply, parsed into SettleAccountsBean, to separate
 * success and error listeners.
 */
package com.rendanix.global.manager.offline;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

public class DeliveryTypeApi {
    /**
     * 校验全部配送方式。
     *
     * @param paramsStr         参数
     * @param responseListener  回调
     */
    public static void checkDeliveryTypes(LifecycleTransformer observable, String paramsStr, final Callbacks.ResponseListener<SettleAccountsBean> responseListener, final Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.trade.support.check.deleveryType.all");
        // The URL and the "method" field carry the same "deleveryType" string, spelled as shown,
        // so a rename must change both lines.
        Map<String, String> userParams = HttpRequestHelper.buildUserParams();
        userParams.put("method", "bubugao.mobile.global.trade.support.check.deleveryType.all");
        userParams.put("params", paramsStr);
        HttpRequestHelper.create().requestLegacy(1, url, SettleAccountsBean.class, null, userParams, responseListener, errorListener, observable);
    }
}
