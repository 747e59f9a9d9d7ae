/*
 * Lists the member's own coupons through trade.member.coupon.get, posting the caller's params
 * unchanged. The parsed MyCouponBean goes to the listener, and a failure goes to the error
 * listener.
 */
package com.rendanix.global.manager.business.usercenter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.bean.usercenter.MyCouponBean;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;

import java.util.Map;

public class MyCouponBusiness {

    public static void getMyCouponList(String params, Response.Listener<MyCouponBean> listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        // This differs from the settlement coupon.get call: the endpoint has the extra member
        // segment.
        String url = URLs.getURL(URLs.API_USER_LOGIN,"bubugao.mobile.global.trade.member.coupon.get");
        Map<String, String> baseParams = netCenter.getBaseParams();
        baseParams.put("method", "bubugao.mobile.global.trade.member.coupon.get");
        baseParams.put("params", params);
        netCenter.gson(Request.Method.POST, url, MyCouponBean.class,null , baseParams, listener, errorListener);
    }




}
