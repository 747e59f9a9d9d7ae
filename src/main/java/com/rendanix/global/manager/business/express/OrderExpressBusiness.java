/*
 * Calls trade.order.list.get by POSTing the base parameters, the method name and a params string
 * built by the caller, with the reply typed as OrderExpressBean.
 */
package com.rendanix.global.manager.business.express;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.bean.express.OrderExpressBean;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;

import java.util.Map;

public class OrderExpressBusiness {

    public static void queryOrderExpress(String params, Response.Listener<OrderExpressBean> listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        String url = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.trade.order.list.get");
        Map<String, String> map = netCenter.getBaseParams();
        map.put("method", "bubugao.mobile.global.trade.order.list.get");
        // params is passed through untouched, so every field the remote method needs must already
        // be in it.
        map.put("params", params);
        netCenter.gson(Request.Method.POST, url, OrderExpressBean.class, null, map, listener, errorListener);
    }
}
