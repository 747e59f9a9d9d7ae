/*
 * Sends order-list and order-action requests, each a NetCenter POST whose reply is parsed into
 * OrderBean whichever action it was. Each method builds its URL from URLs.API_USER_LOGIN and its
 * method name, adds method and the caller's params to the base parameter map, and returns at once,
 * so callers see the result only in the listeners. Nothing is shared between calls apart from the
 * NetCenter instance.
 */
package com.rendanix.global.manager.business.order;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.bean.usercenter.order.OrderBean;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;

import java.util.Map;

public class OrderBusiness {
    public static void loadOrder(final String params,
            final Response.Listener<OrderBean> listener,
            final Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        // params is passed through unchanged; the server reads whatever the caller put in it.
        String URL = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.trade.order.list.get");
        Map<String, String> map = netCenter.getBaseParams();
        map.put("method", "bubugao.mobile.global.trade.order.list.get");
        map.put("params", params);
        netCenter.gson(Request.Method.POST, URL, OrderBean.class, null, map, listener, errorListener);
    }

    public static void confirmSign(final String params,
                                final Response.Listener<OrderBean> listener,
                                final Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        // Same markship.success method as OrderDetailBusiness.confirmOrder, which parses the reply
        // as OrderDetailBean instead.
        String URL = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.trade.order.markship.success");
        Map<String, String> map = netCenter.getBaseParams();
        map.put("method", "bubugao.mobile.global.trade.order.markship.success");
        map.put("params", params);
        netCenter.gson(Request.Method.POST, URL, OrderBean.class, null, map, listener, errorListener);
    }

    public static void cancelOrder(final String params,
            final Response.Listener<OrderBean> listener,
            final Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        String URL = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.trade.order.delete");
        Map<String, String> map = netCenter.getBaseParams();
        map.put("method", "bubugao.mobile.global.trade.order.delete");
        map.put("params", params);
        netCenter.gson(Request.Method.POST, URL, OrderBean.class, null, map, listener, errorListener);
    }

    public static void buyAgain(final String params,
            final Response.Listener<OrderBean> listener,
            final Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        // Uses the cart method trade.cart.order.add.new, the one OrderDetailBusiness.addToCart
        // sends, and still parses the reply as OrderBean.
        String URL = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.trade.cart.order.add.new");
        Map<String, String> map = netCenter.getBaseParams();
        map.put("method", "bubugao.mobile.global.trade.cart.order.add.new");
        map.put("params", params);
        netCenter.gson(Request.Method.POST, URL, OrderBean.class, null, map, listener, errorListener);
    }
}
