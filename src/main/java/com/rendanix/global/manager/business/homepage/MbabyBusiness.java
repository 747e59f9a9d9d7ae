/*
 * Makes two independent POST requests through NetCenter: loadMbabyData asks for a tab by tag and
 * parses the reply into MbabyBean, while loadMoreProductData asks for general products and parses
 * them into the nested MbabyBean.MbabyProductBean. Neither keeps state; each takes the caller's
 * params string, returns at once, and leaves the outcome to the listeners.
 */
package com.rendanix.global.manager.business.homepage;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.bean.motherandbaby.MbabyBean;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;

import java.util.Map;

public class MbabyBusiness {
    public static void loadMbabyData(final String params, final Response.Listener<MbabyBean> listener,
                                     final Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        String URL = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.index.info.getTabByTag");
        Map<String, String> map = netCenter.getBaseParams();
        map.put("method", "bubugao.mobile.global.index.info.getTabByTag");
        map.put("params", params);
        netCenter.gson(Request.Method.POST, URL, MbabyBean.class, null, map, listener, errorListener);
    }

    public static void loadMoreProductData(final String params,
                                           final Response.Listener<MbabyBean.MbabyProductBean> listener,
                                           final Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        // Same method name HomePageBusiness.loadNormalProductData sends; only the bean class the
        // reply is parsed into differs.
        String URL = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.index.product.getGeneralProduct");
        Map<String, String> map = netCenter.getBaseParams();
        map.put("method", "bubugao.mobile.global.index.product.getGeneralProduct");
        map.put("params", params);
        netCenter.gson(Request.Method.POST, URL, MbabyBean.MbabyProductBean.class, null, map, listener, errorListener);
    }

}
