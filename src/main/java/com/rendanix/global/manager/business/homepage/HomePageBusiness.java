/*
 * Loads home-page data with two POST calls of one shape: build the URL from URLs.API_USER_LOGIN
 * and a method name, take NetCenter's base parameter map, add method and params, and hand the
 * request to NetCenter.gson with the bean class the reply is parsed into. Both methods return
 * nothing, so results come back only through the listener callbacks.
 */
package com.rendanix.global.manager.business.homepage;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.bean.homepage.HomePageBean;
import com.rendanix.global.manager.bean.homepage.NormalProductBean;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;

import java.util.Map;

public class HomePageBusiness {

    public static void loadHomePageData(final String params, final Response.Listener<HomePageBean> listener,
            final Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        String URL = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.index.recommend.get");
        Map<String, String> map = netCenter.getBaseParams();
        map.put("method", "bubugao.mobile.global.index.recommend.get");
        map.put("params", params);
        netCenter.gson(Request.Method.POST, URL, HomePageBean.class, null, map, listener, errorListener);
    }

    public static void loadNormalProductData(final String params,
            final Response.Listener<NormalProductBean> listener,
            final Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        // Same getGeneralProduct method as MbabyBusiness.loadMoreProductData, but the reply is
        // parsed into NormalProductBean.
        String URL = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.index.product.getGeneralProduct");
        Map<String, String> map = netCenter.getBaseParams();
        map.put("method", "bubugao.mobile.global.index.product.getGeneralProduct");
        map.put("params", params);
        netCenter.gson(Request.Method.POST, URL, NormalProductBean.class, null, map, listener, errorListener);
    }

}
