/*
 * Requests seckill data in two forms through NetCenter POST calls: getSecKillProducts uses method
 * secKillActivity.get and parses into SecKillProductBean, getHomeSecKillProducts uses
 * mobileSecKill.get and parses into HomeRecomSeckillBean. Both follow the same steps, URL from
 * URLs.API_USER_LOGIN and the method name, base params plus method and params, and both report
 * only through the listeners.
 */
package com.rendanix.global.manager.business.homepage;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.bean.homepage.HomeRecomSeckillBean;
import com.rendanix.global.manager.bean.homepage.SecKillProductBean;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;

import java.util.Map;

public class SecKillBusiness {

    public static void getSecKillProducts(final String params, final Response.Listener<SecKillProductBean> listener,
            final Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        String URL = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.index.secKillActivity.get");
        Map<String, String> map = netCenter.getBaseParams();
        map.put("method", "bubugao.mobile.global.index.secKillActivity.get");
        map.put("params", params);
        netCenter.gson(Request.Method.POST, URL, SecKillProductBean.class, null, map, listener, errorListener);
    }

    public static void getHomeSecKillProducts(final String params,
            final Response.Listener<HomeRecomSeckillBean> listener,
            final Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        // A separate endpoint from the one above, with its own reply class, so the two listeners
        // are not interchangeable.
        String URL = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.index.mobileSecKill.get");
        Map<String, String> map = netCenter.getBaseParams();
        map.put("method", "bubugao.mobile.global.index.mobileSecKill.get");
        map.put("params", params);
        netCenter.gson(Request.Method.POST, URL, HomeRecomSeckillBean.class, null, map, listener, errorListener);
    }
}
