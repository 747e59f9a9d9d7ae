/*
 * Applies or withdraws coupons on an order being settled. Both calls post the caller's couponsJson
 * under the params field and parse the reply into SettleAccountsBean, so one listener type can
 * serve both outcomes.
 */
package com.rendanix.global.manager.business.settlement;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;

import java.util.Map;

public class UseCouponsBusiness {
    /**
     * 使用优惠券
     * @param couponsJson
     * @param errorListener
     */
    public static void useCoupons(String couponsJson,Response.Listener<SettleAccountsBean> listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        // This endpoint name appears again in the method field, and both copies must match.
        String url = URLs.getURL(URLs.API_USER_LOGIN,"bubugao.mobile.global.trade.coupon.use.new");
        Map<String, String> baseParams = netCenter.getBaseParams();
        baseParams.put("method", "bubugao.mobile.global.trade.coupon.use.new");
        // couponsJson is forwarded untouched; it is not parsed or checked here.
        baseParams.put("params",couponsJson);
        netCenter.gson(Request.Method.POST, url, SettleAccountsBean.class,null , baseParams, listener, errorListener);
    }

    /**
     * 不使用优惠券
     * @param couponsJson
     * @param listener
     * @param errorListener
     */
    public static void notUseCoupons(String couponsJson,Response.Listener<SettleAccountsBean> listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        // Uses the cancel endpoint, the counterpart of the use endpoint above; the request is
        // otherwise built the same way.
        String url = URLs.getURL(URLs.API_USER_LOGIN,"bubugao.mobile.global.trade.coupon.cancel.new");
        Map<String, String> baseParams = netCenter.getBaseParams();
        baseParams.put("method", "bubugao.mobile.global.trade.coupon.cancel.new");
        baseParams.put("params",couponsJson);
        netCenter.gson(Request.Method.POST, url, SettleAccountsBean.class,null , baseParams, listener, errorListener);
    }
}
