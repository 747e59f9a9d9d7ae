/*
 * Asks whether the member has an order for given goods by posting the caller's params. The answer
 * returns as CheckHasOrderBean through the listener, and a failure goes through the error
 * listener.
 */
package com.rendanix.global.manager.business.usercenter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.bean.usercenter.CheckHasOrderBean;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;

import java.util.Map;

public class CheckHasOrderBusiness {
    public static void checkHasOrder(String params, Response.Listener<CheckHasOrderBean> listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        String url = URLs.getURL(URLs.API_USER_LOGIN,"bubugao.mobile.global.member.product.hasOrderForGoods");
        Map<String, String> baseParams = netCenter.getBaseParams();
        baseParams.put("method", "bubugao.mobile.global.member.product.hasOrderForGoods");
        // The goods to check are carried only in params.
        baseParams.put("params", params);
        netCenter.gson(Request.Method.POST, url, CheckHasOrderBean.class,null , baseParams, listener, errorListener);
    }
}
