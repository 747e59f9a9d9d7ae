/*
 * Posts a custom-page request, method bubugao.mobile.global.custom.page.get with an empty first
 * URL argument, and parses the reply into MakeUpBrandBean for the listener.
 */
package com.rendanix.global.manager.business.homepage;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.bean.makeup.MakeUpBrandBean;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;

import java.util.Map;

public class MakeUpBrandBusiness {
    public static void loadMakeupBrandData(final String params, final Response.Listener<MakeUpBrandBean> listener,
            final Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        String URL = URLs.getURL("", "bubugao.mobile.global.custom.page.get");
        Map<String, String> map = netCenter.getBaseParams();
        // Repeats the name given to URLs.getURL above; when changing the method, change both
        // together.
        map.put("method", "bubugao.mobile.global.custom.page.get");
        map.put("params", params);
        netCenter.gson(Request.Method.POST, URL, MakeUpBrandBean.class, null, map, listener, errorListener);
    }
}
