/*
 * Requests the coupons offered for a trade from the server. The reply, parsed into GetCouponBean,
 * goes to the listener, and a failure goes to the error listener.
 */
package com.rendanix.global.manager.business.settlement;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.bean.settlement.GetCouponBean;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;

import java.util.Map;

public class GetCouponsBusiness {
    public static void getCoupons(String params, Response.Listener<GetCouponBean> listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        // The same endpoint name feeds this URL and the method field below, so the two literals
        // must stay identical.
        String url = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.trade.coupon.get");
        Map<String, String> baseParams = netCenter.getBaseParams();
        baseParams.put("method", "bubugao.mobile.global.trade.coupon.get");
        baseParams.put("params", params);
        netCenter.gson(Request.Method.POST, url, GetCouponBean.class, null, baseParams, listener, errorListener);
    }
}
