/*
 * Requests one order's details and tracking, and sends order actions (confirm, cancel, add to
 * cart, delete and mark shipped), each as a single NetCenter POST. Every method follows the same
 * steps: build the URL from URLs.API_USER_LOGIN and a method name, take NetCenter's base parameter
 * map, add the same name as method plus the caller's params string, then pass the reply class to
 * NetCenter.gson. Five of the seven parse into OrderDetailBean; getOrderTrackInfo uses
 * OrderTrackInfoBean and MarkOrderShipSucess uses OrderShipSucessMarkBean. The class holds no
 * state, and each call returns before the reply arrives.
 */
package com.rendanix.global.manager.business.order;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.bean.usercenter.order.OrderDetailBean;
import com.rendanix.global.manager.bean.usercenter.order.OrderShipSucessMarkBean;
import com.rendanix.global.manager.bean.usercenter.order.OrderTrackInfoBean;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;

import java.util.Map;

public class OrderDetailBusiness {
    /**
     * Reads trade.order.info.get and parses the reply as OrderDetailBean, the type the action
     * calls below also use.
     */
    public static void getOrderDetail(final String params,
            final Response.Listener<OrderDetailBean> listener,
            final Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        String URL = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.trade.order.info.get");
        // The only values added on top of NetCenter's base map are method and params.
        Map<String, String> map = netCenter.getBaseParams();
        map.put("method", "bubugao.mobile.global.trade.order.info.get");
        map.put("params", params);
        netCenter.gson(Request.Method.POST, URL, OrderDetailBean.class, null, map, listener, errorListener);
    }

    public static void getOrderTrackInfo(final String params,
            final Response.Listener<OrderTrackInfoBean> listener,
            final Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        // Tracking comes from trade.order.track.get and is parsed into its own OrderTrackInfoBean.
        String URL = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.trade.order.track.get");
        Map<String, String> map = netCenter.getBaseParams();
        map.put("method", "bubugao.mobile.global.trade.order.track.get");
        map.put("params", params);
        netCenter.gson(Request.Method.POST, URL, OrderTrackInfoBean.class, null, map, listener, errorListener);
    }

    public static void confirmOrder(final String params,
            final Response.Listener<OrderDetailBean> listener,
            final Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        // Sends trade.order.markship.success, the same method OrderBusiness.confirmSign sends.
        String URL = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.trade.order.markship.success");
        Map<String, String> map = netCenter.getBaseParams();
        map.put("method", "bubugao.mobile.global.trade.order.markship.success");
        map.put("params", params);
        netCenter.gson(Request.Method.POST, URL, OrderDetailBean.class, null, map, listener, errorListener);
    }

    public static void cancelOrder(final String params,
            final Response.Listener<OrderDetailBean> listener,
            final Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        // This one sends trade.order.cancel, whereas deleteOrder below sends trade.order.delete.
        String URL = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.trade.order.cancel");
        Map<String, String> map = netCenter.getBaseParams();
        map.put("method", "bubugao.mobile.global.trade.order.cancel");
        map.put("params", params);
        netCenter.gson(Request.Method.POST, URL, OrderDetailBean.class, null, map, listener, errorListener);
    }

    public static void addToCart(final String params,
            final Response.Listener<OrderDetailBean> listener,
            final Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        // Posts trade.cart.order.add.new, shared with OrderBusiness.buyAgain.
        String URL = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.trade.cart.order.add.new");
        Map<String, String> map = netCenter.getBaseParams();
        map.put("method", "bubugao.mobile.global.trade.cart.order.add.new");
        map.put("params", params);
        netCenter.gson(Request.Method.POST, URL, OrderDetailBean.class, null, map, listener, errorListener);
    }

    public static void deleteOrder(final String params,
                                   final Response.Listener<OrderDetailBean> listener,
                                   final Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        String URL = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.trade.order.delete");
        Map<String, String> map = netCenter.getBaseParams();
        map.put("method", "bubugao.mobile.global.trade.order.delete");
        map.put("params", params);
        netCenter.gson(Request.Method.POST, URL, OrderDetailBean.class, null, map, listener, errorListener);
    }

    public static void MarkOrderShipSucess(final String params,
                                           final Response.Listener<OrderShipSucessMarkBean> listener,
                                           final Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        // A different method from the markship.success used by confirmOrder:
        // trade.shipsucess.mark, read into OrderShipSucessMarkBean.
        String URL = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.trade.shipsucess.mark");
        Map<String, String> map = netCenter.getBaseParams();
        map.put("method", "bubugao.mobile.global.trade.shipsucess.mark");
        // params is the caller's string, put into the map unchanged; the listener gets the parsed
        // bean and the error listener any failure NetCenter reports.
        map.put("params", params);
        netCenter.gson(Request.Method.POST, URL, OrderShipSucessMarkBean.class, null, map, listener, errorListener);
    }
}
