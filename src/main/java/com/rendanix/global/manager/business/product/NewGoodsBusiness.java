/*
 * Fetches a group of new-goods recommendations: it posts the caller's params string under a
 * versioned method name with the base parameters, then hands a NewGoodsListBean to the listener.
 */
package com.rendanix.global.manager.business.product;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.bean.goodslist.NewGoodsListBean;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;

import java.util.Map;

public class NewGoodsBusiness {

    public static void SearchNewGoods(String params, Response.Listener<NewGoodsListBean> listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        // The "V1.1" suffix is part of the method name itself and is used for both the URL and the
        // "method" field.
        String url = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.index.newRecommendProduct.groupgetV1.1");
        Map<String, String> param = netCenter.getBaseParams();
        param.put("method", "bubugao.mobile.global.index.newRecommendProduct.groupgetV1.1");
        param.put("params", params);
        netCenter.gson(Request.Method.POST, url, NewGoodsListBean.class, null, param, listener, errorListener);
    }
}
