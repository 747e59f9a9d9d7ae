/*
 * Fetches a custom page: the caller's params string is posted with the method name
 * bubugao.mobile.global.custom.page.get, and the reply reaches the listener as a MakeUpBrandBean
 * or the error listener on failure.
 */
package com.rendanix.global.manager.business.homepage;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.bean.makeup.MakeUpBrandBean;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;

import java.util.Map;

public class FoodBusiness {
    public static void loadFoodData(final String params, final Response.Listener<MakeUpBrandBean> listener,
            final Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        // Unlike the index requests, the URL is built from an empty first argument rather than
        // URLs.API_USER_LOGIN.
        String URL = URLs.getURL("", "bubugao.mobile.global.custom.page.get");
        Map<String, String> map = netCenter.getBaseParams();
        map.put("method", "bubugao.mobile.global.custom.page.get");
        map.put("params", params);
        netCenter.gson(Request.Method.POST, URL, MakeUpBrandBean.class, null, map, listener, errorListener);
    }
}
