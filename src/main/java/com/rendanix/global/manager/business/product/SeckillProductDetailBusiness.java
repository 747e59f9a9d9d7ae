/*
 * Loads seckill product detail and its description, and places a fast seckill order. Detail and
 * order both key on productId plus activityId, while the description reuses the descget method
 * that ProductDetailBusiness also calls. Each call builds a flat JSON body and stores it under
 * "params" with the base parameters and method name. It then posts the request through NetCenter.
 */
package com.rendanix.global.manager.business.product;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.bean.product.AddSeckillOrderBean;
import com.rendanix.global.manager.bean.product.SeckillProductDetailBean;
import com.rendanix.global.manager.bean.product.goods.ProductDetailDesc;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;
import com.google.gson.JsonObject;

import java.util.Map;

public class SeckillProductDetailBusiness {

    /**
     * The body holds only productId and activityId, and the result is parsed as
     * SeckillProductDetailBean. A null id is sent as JSON null instead of being left out.
     */
    public static void loadSeckillProductDetail(String productId, String activityId, Response.Listener<SeckillProductDetailBean> listener, Response.ErrorListener errorListener) {
        String url = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.seckill.product.get");
        Map<String, String> param = NetCenter.getInstance().getBaseParams();
        param.put("method", "bubugao.mobile.global.seckill.product.get");
        JsonObject json = new JsonObject();
        json.addProperty("productId", productId);
        json.addProperty("activityId", activityId);
        param.put("params", json.toString());
        NetCenter.getInstance().gson(Request.Method.POST, url, SeckillProductDetailBean.class, null, param, listener, errorListener);
    }

    /**
     * Builds the same request as ProductDetailBusiness.loadProductDetailDescget, so changing one
     * without the other makes the two diverge.
     */
    public static void loadSeckillProductDetailDescGet(String productId, Response.Listener<ProductDetailDesc> listener, Response.ErrorListener errorListener) {
        String url = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.goods.detailInfo.descget");
        Map<String, String> param = NetCenter.getInstance().getBaseParams();
        param.put("method", "bubugao.mobile.global.goods.detailInfo.descget");
        JsonObject json = new JsonObject();
        json.addProperty("productId", productId);
        param.put("params", json.toString());
        NetCenter.getInstance().gson(Request.Method.POST, url, ProductDetailDesc.class, null, param, listener, errorListener);
    }

    /**
     * Example: productId "p1", activityId "a2" and addressId "d3" give
     * {"productId":"p1","activityId":"a2","addrId":"d3"}; the address goes under the key "addrId",
     * not "addressId".
     */
    public static void addSeckillOrder(String productId, String activityId, String addressId, Response.Listener<AddSeckillOrderBean> listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        String url = URLs.getURL("", "bubugao.mobile.global.seckill.product.fast");
        Map<String, String> param = netCenter.getBaseParams();
        param.put("method", "bubugao.mobile.global.seckill.product.fast");
        JsonObject json = new JsonObject();
        json.addProperty("productId", productId);
        json.addProperty("activityId", activityId);
        json.addProperty("addrId", addressId);
        param.put("params", json.toString());
        netCenter.gson(Request.Method.POST, url, AddSeckillOrderBean.class, null, param, listener, errorListener);
    }
}
