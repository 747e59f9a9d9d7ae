/*
 * Runs a goods search under the "searchs.sjzx" method: it forwards the caller's params string
 * unchanged with the base parameters and returns a MobileExclusiveGoodsListBean to the listener.
 */
package com.rendanix.global.manager.business.product;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.bean.goodslist.MobileExclusiveGoodsListBean;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;

import java.util.Map;

public class MobileExclusiveBusiness {
    public static void SearchMobileExclusive(String params, Response.Listener<MobileExclusiveGoodsListBean> listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        // The body holds only the base parameters plus "method" and "params", so every search
        // option must arrive inside the params string.
        String url = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.searchs.sjzx");
        Map<String, String> param = netCenter.getBaseParams();
        param.put("method", "bubugao.mobile.global.searchs.sjzx");
        param.put("params", params);
        netCenter.gson(Request.Method.POST, url, MobileExclusiveGoodsListBean.class, null, param, listener, errorListener);
    }
}
