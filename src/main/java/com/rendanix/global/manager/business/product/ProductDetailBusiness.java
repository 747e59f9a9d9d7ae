/*
 * Requests product data in separate calls: basic info, description, favorite info, spec-filtered
 * goods info and a direct cart add. Each call builds its own JSON body and stores its string under
 * "params", alongside the base parameters and method name. It then posts through NetCenter with
 * the matching response bean. None of the calls reads another's result, so each one can be issued
 * on its own.
 */
package com.rendanix.global.manager.business.product;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.product.ProductDetail;
import com.rendanix.global.manager.bean.product.goods.FavoriteProduct;
import com.rendanix.global.manager.bean.product.goods.GlobalSimpleGoodsDetail;
import com.rendanix.global.manager.bean.product.goods.ProductDetailDesc;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;
import com.rendanix.global.utils.Utils;
import com.google.gson.JsonObject;

import java.util.Map;

public class ProductDetailBusiness {

    /**
     * Unlike the other calls here, the body is wrapped as {"query":{...}} and may carry a goods id
     * in place of a product id.
     */
    public static void loadProductDetail(String productId, String goodsId, String bn, String barCode, Response.Listener<ProductDetail> listener, Response.ErrorListener errorListener) {
        String url = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.goods.detailInfo.basicget");
        Map<String, String> param = NetCenter.getInstance().getBaseParams();
        param.put("method", "bubugao.mobile.global.goods.detailInfo.basicget");
        JsonObject json = new JsonObject();
        // A missing or "0" product id falls back to querying by goods id
        if (!Utils.isNull(productId) && !"0".equals(productId)) {
            json.addProperty("productId", productId);
        } else {
            json.addProperty("goodsId", goodsId);
        }
        // bn and barCode are always added, and a null String becomes JSON null instead of being
        // left out.
        json.addProperty("bn", bn);
        json.addProperty("barCode", barCode);
        // Fixes the comment page size at 5 for comments returned with the basic detail.
        json.addProperty("commentPageSize", 5);
        // Example: productId "0", goodsId "g9" and null bn and barCode give
        // {"query":{"goodsId":"g9","bn":null,"barCode":null,"commentPageSize":5}}.
        JsonObject json1 = new JsonObject();
        json1.add("query", json);
        param.put("params", json1.toString());
        NetCenter.getInstance().gson(Request.Method.POST, url, ProductDetail.class, null, param, listener, errorListener);
    }

    public static void loadProductDetailDescget(String productId, Response.Listener<ProductDetailDesc> listener, Response.ErrorListener errorListener) {
        String url = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.goods.detailInfo.descget");
        Map<String, String> param = NetCenter.getInstance().getBaseParams();
        param.put("method", "bubugao.mobile.global.goods.detailInfo.descget");
        JsonObject json = new JsonObject();
        // The body is the bare object {"productId":...} with no "query" wrapper, and the response
        // is parsed as ProductDetailDesc.
        json.addProperty("productId", productId);
        param.put("params", json.toString());
        NetCenter.getInstance().gson(Request.Method.POST, url, ProductDetailDesc.class, null, param, listener, errorListener);
    }

    /**
     * Uses the same flat productId body as the description call but a different method name, and
     * the response is parsed as FavoriteProduct.
     */
    public static void loadProductDetailFavget(String productId, Response.Listener<FavoriteProduct> listener, Response.ErrorListener errorListener) {
        String url = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.goods.detailInfo.favget");
        Map<String, String> param = NetCenter.getInstance().getBaseParams();
        param.put("method", "bubugao.mobile.global.goods.detailInfo.favget");
        JsonObject json = new JsonObject();
        json.addProperty("productId", productId);
        param.put("params", json.toString());
        NetCenter.getInstance().gson(Request.Method.POST, url, FavoriteProduct.class, null, param, listener, errorListener);
    }

    /**
     * specQueryStr is sent under the key "filterText" next to goodsId, and the response is parsed
     * as GlobalSimpleGoodsDetail.
     */
    public static void loadProductSpec(String goodsId, String specQueryStr, Response.Listener<GlobalSimpleGoodsDetail> listener, Response.ErrorListener errorListener) {
        String url = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.goods.simpleInfo.getWithSpec");
        Map<String, String> param = NetCenter.getInstance().getBaseParams();
        param.put("method", "bubugao.mobile.global.goods.simpleInfo.getWithSpec");
        JsonObject json = new JsonObject();
        json.addProperty("goodsId", goodsId);
        json.addProperty("filterText", specQueryStr);
        param.put("params", json.toString());
        NetCenter.getInstance().gson(Request.Method.POST, url, GlobalSimpleGoodsDetail.class, null, param, listener, errorListener);
    }

    /**
     * Sends only productId, with quantity fixed at 1, to the direct cart-add method and returns a
     * plain ResponseBean.
     */
    public static void addDirectProduct(String productId, String goodsId, Response.Listener<ResponseBean> listener, Response.ErrorListener errorListener) {
        String url = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.trade.cart.direct.add.new");
        Map<String, String> param = NetCenter.getInstance().getBaseParams();
        param.put("method", "bubugao.mobile.global.trade.cart.direct.add.new");
        JsonObject json = new JsonObject();
        json.addProperty("productId", productId);
        json.addProperty("quantity", 1);
        param.put("params", json.toString());
        NetCenter.getInstance().gson(Request.Method.POST, url, ResponseBean.class, null, param, listener, errorListener);
    }
}
