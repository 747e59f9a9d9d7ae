/*
 * Cart requests sent to URLs built with URLs.API_USER_LOGIN. Two generic helpers take the caller's
 * JsonObject and the name of a remote method. add2Cart and getSimplecartProductData build their
 * own JSON for fixed methods. Every request here adds source=android to its params before turning
 * them into a string, then POSTs them through NetCenter along with the base parameters.
 */
package com.rendanix.global.manager.business.cart;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.cart.Cart;
import com.rendanix.global.manager.bean.cart.SimplenessCart;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;
import com.google.gson.JsonObject;

import java.util.Map;

public class CartBusiness {

    /**
     * Sends any cart method whose reply is typed as Cart. The method string is used both to build
     * the URL and as the "method" entry.
     */
    public static void onFullCartRequest(JsonObject js, String method, Response.Listener<Cart> listener,
                                         Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        String url = URLs.getURL(URLs.API_USER_LOGIN, method);
        // This writes source into the caller's own JsonObject, so that object is changed after the
        // call. With Gson, an existing source value is replaced.
        js.addProperty("source", "android");
        Map<String, String> map = netCenter.getBaseParams();
        map.put("method", method);
        map.put("params", js.toString());
        netCenter.gson(Request.Method.POST, url, Cart.class, null, map, listener, errorListener);
    }

    /**
     * Identical to onFullCartRequest except that the reply is typed as the base ResponseBean, for
     * callers that need only that type.
     */
    public static void onFullCartRequest2(JsonObject js, String method, Response.Listener<ResponseBean> listener,
                                          Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        String url = URLs.getURL(URLs.API_USER_LOGIN, method);
        js.addProperty("source", "android");
        Map<String, String> map = netCenter.getBaseParams();
        map.put("method", method);
        map.put("params", js.toString());
        netCenter.gson(Request.Method.POST, url, ResponseBean.class, null, map, listener, errorListener);
    }

    /**
     * Adds quantity units of the product to the cart and replies with SimplenessCart. Note that
     * skuCode is sent under the key productId.
     */
    public static void add2Cart(String skuCode, int quantity, Response.Listener<SimplenessCart> listener,
                                Response.ErrorListener errorListener) {
        String url = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.trade.cart.add.new");

        Map<String, String> map = NetCenter.getInstance().getBaseParams();
        map.put("method", "bubugao.mobile.global.trade.cart.add.new");
        JsonObject json = new JsonObject();
        json.addProperty("productId", skuCode);
        // quantity is written as a JSON number and is not checked here, so zero or negative values
        // are sent as given.
        json.addProperty("quantity", quantity);
        json.addProperty("source", "android");
        map.put("params", json.toString());

        NetCenter.getInstance().gson(Request.Method.POST, url, SimplenessCart.class, null, map, listener, errorListener);
    }

    /**
     * Fetches the simple cart. Its params JSON holds nothing but source.
     */
    public static void getSimplecartProductData(
            Response.Listener<SimplenessCart> listener,
            Response.ErrorListener errorListener) {

        String url = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.trade.cart.simplecart.get.new");

        Map<String, String> map = NetCenter.getInstance().getBaseParams();
        map.put("method", "bubugao.mobile.global.trade.cart.simplecart.get.new");
        JsonObject json = new JsonObject();
        json.addProperty("source", "android");
        map.put("params", json.toString());

        NetCenter.getInstance().gson(Request.Method.POST, url, SimplenessCart.class, null, map, listener, errorListener);
    }
}
