/*
 * Asks the trade pay endpoint for the key used to start a payment, and delivers the reply, parsed
 * into PayKeyBean, through the Volley listeners.
 */
package com.rendanix.global.manager.business.settlement;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.bean.pay.PayKeyBean;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;

import java.util.Map;

public class GetPayKeyBusiness {
    /**
     * 获取支付util key   bubugao.mobile.global.trade.pay
     * @param listener
     * @param errorListener
     */
    public static void getPayKey(String params,Response.Listener<PayKeyBean> listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        String url = URLs.getURL(URLs.API_USER_LOGIN,"bubugao.mobile.global.trade.pay");
        Map<String, String> baseParams = netCenter.getBaseParams();
        baseParams.put("method", "bubugao.mobile.global.trade.pay");
        // The caller's params string is sent as is: nothing here validates, wraps or adds to it,
        // so the caller must supply everything this endpoint expects.
        baseParams.put("params", params);
        netCenter.gson(Request.Method.POST, url, PayKeyBean.class,null , baseParams, listener, errorListener);
    }



}
