/*
 * Checkout requests: fetching the settlement data, switching the delivery address and placing the
 * order. Each one gets the base parameter map, records the method name, sets "params" and POSTs
 * through NetCenter. getSettleData and selectAddress both reply with SettleAccountsBean, while
 * addOrder replies with AddOrderBean.
 */
package com.rendanix.global.manager.business;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.manager.bean.product.AddOrderBean;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * 描述：去结算相关
 */
public class SettleBusiness {

    public static void getSettleData(String params, Response.Listener<SettleAccountsBean> listener,
                                     Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        String url = URLs.getURL("", "bubugao.mobile.global.trade.checkout.get.new");
        Map<String, String> map = netCenter.getBaseParams();
        map.put("method", "bubugao.mobile.global.trade.checkout.get.new");
        map.put("params", params);
        netCenter.gson(Request.Method.POST, url, SettleAccountsBean.class, null, map, listener, errorListener);
    }

    /**
     * Unlike the other two methods, this one builds its own params JSON from the address id and
     * the buy type. Callers therefore pass raw values here, not a JSON string.
     */
    public static void selectAddress(String id, String recharge, Response.Listener<SettleAccountsBean> listener,
                                     Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        String url = URLs.getURL("", "bubugao.mobile.global.trade.address.select.new");
        Map<String, String> map = netCenter.getBaseParams();
        map.put("method", "bubugao.mobile.global.trade.address.select.new");
        JsonObject json = new JsonObject();
        json.addProperty("addrId", id);
        json.addProperty("buyType", recharge);
        // source is fixed to android, the same value every cart request adds.
        json.addProperty("source", "android");
        map.put("params", json.toString());
        netCenter.gson(Request.Method.POST, url, SettleAccountsBean.class, null, map, listener, errorListener);
    }

    /**
     * Places the order from a params string built by the caller. The reply is typed as
     * AddOrderBean rather than the settlement bean.
     */
    public static void addOrder(String params, Response.Listener<AddOrderBean> listener,
                                Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        String url = URLs.getURL("", "bubugao.mobile.global.trade.order.add");
        Map<String, String> map = netCenter.getBaseParams();
        map.put("method", "bubugao.mobile.global.trade.order.add");
        map.put("params", params);
        netCenter.gson(Request.Method.POST, url, AddOrderBean.class, null, map, listener, errorListener);
    }

}
