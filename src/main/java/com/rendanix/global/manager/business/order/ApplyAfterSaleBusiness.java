/*
 * Sends two after-sale return requests, each one NetCenter POST: returnProduct sends
 * trade.return.product.get and parses into OrderReturnProductBean, and applysave sends
 * trade.reverseapply.save and parses into ReturnApplySaveBean. Neither method checks that the
 * other ran first; the class holds no state, so any order between them is up to the caller.
 */
package com.rendanix.global.manager.business.order;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.bean.usercenter.order.OrderReturnProductBean;
import com.rendanix.global.manager.bean.usercenter.order.ReturnApplySaveBean;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;

import java.util.Map;

public class ApplyAfterSaleBusiness {
    public static void returnProduct(final String params,
            final Response.Listener<OrderReturnProductBean> listener,
            final Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        String URL = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.trade.return.product.get");
        Map<String, String> map = netCenter.getBaseParams();
        map.put("method", "bubugao.mobile.global.trade.return.product.get");
        map.put("params", params);
        netCenter.gson(Request.Method.POST, URL, OrderReturnProductBean.class, null, map, listener, errorListener);
    }

    public static void applysave(final String params,
            final Response.Listener<ReturnApplySaveBean> listener,
            final Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        // The save method shares the reverseapply prefix used by the list, cancel and detail
        // requests in the other order classes.
        String URL = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.trade.reverseapply.save");
        Map<String, String> map = netCenter.getBaseParams();
        map.put("method", "bubugao.mobile.global.trade.reverseapply.save");
        map.put("params", params);
        netCenter.gson(Request.Method.POST, URL, ReturnApplySaveBean.class, null, map, listener, errorListener);
    }
}
